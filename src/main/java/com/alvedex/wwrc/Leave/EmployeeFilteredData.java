/*
 * Carries a status and a customer name, both strings, through a Parcel so the object can travel in
 * intents or bundles.
 */
package com.alvedex.wwrc.Leave;

import android.os.Parcel;
import android.os.Parcelable;

public class EmployeeFilteredData implements Parcelable {

    private String status;
    private String customerName;

    public EmployeeFilteredData() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /*Implement the Parcelable interface*/
    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only two strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, status then customerName, must match the read order in the Parcel
        // constructor.
        dest.writeString(this.status);
        dest.writeString(this.customerName);
    }

    public static final Parcelable.Creator<EmployeeFilteredData> CREATOR
            = new Parcelable.Creator<EmployeeFilteredData>() {
        public EmployeeFilteredData createFromParcel(Parcel in) {
            return new EmployeeFilteredData(in);
        }

        public EmployeeFilteredData[] newArray(int size) {
            return new EmployeeFilteredData[size];
        }
    };

    /*Using the Parcelable interface*/
    protected EmployeeFilteredData(Parcel in) {
        // Reads in the same order writeToParcel wrote, so swapping the lines would put each value
        // into the other field.
        status = in.readString();
        customerName = in.readString();
    }
}
