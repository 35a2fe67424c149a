/*
 * A Parcelable wrapper around one customer name. SelectCreateCustomerActivity reads a list of
 * these from the "CustomerName" extra. The only constructor takes a Parcel, so in this code
 * instances come from CREATOR. writeToParcel and the constructor each handle the single string.
 */
package com.alvedex.wwrc.CustomerVisit.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomerItems implements Parcelable {
    private String CustomerName;


    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CustomerName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads back the one string that writeToParcel wrote. A null name survives the round trip as
     * null.
     */
    protected CustomerItems(Parcel in) {
        CustomerName = in.readString();
    }
    public static final Creator<CustomerItems> CREATOR = new Creator<CustomerItems>() {
        @Override
        public CustomerItems createFromParcel(Parcel in) {
            return new CustomerItems(in);
        }

        @Override
        public CustomerItems[] newArray(int size) {
            return new CustomerItems[size];
        }
    };

}
