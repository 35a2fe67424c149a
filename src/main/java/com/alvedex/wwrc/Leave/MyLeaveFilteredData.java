/*
 * Carries one filter status string between screens as a Parcelable; MyLeaveFragment reads it from
 * the filter screen's result Intent and applies it to its leave query.
 */
package com.alvedex.wwrc.Leave;

import android.os.Parcel;
import android.os.Parcelable;

public class MyLeaveFilteredData implements Parcelable {

    private String status;

    public MyLeaveFilteredData() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Rebuilds instances when Android unparcels them, through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<MyLeaveFilteredData> CREATOR
            = new Parcelable.Creator<MyLeaveFilteredData>() {
        public MyLeaveFilteredData createFromParcel(Parcel in) {
            return new MyLeaveFilteredData(in);
        }

        public MyLeaveFilteredData[] newArray(int size) {
            return new MyLeaveFilteredData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /** parcelling part */
    @Override
    public void writeToParcel(Parcel out, int index) {
        out.writeString(status);
    }

    /**
     * Must read values in the same order writeToParcel writes them; here status is the only one.
     */
    protected MyLeaveFilteredData(Parcel in) {
        status = in.readString();
    }
}
