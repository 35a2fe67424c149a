/*
 * Holds a status and a message string and makes them Parcelable so Android can pass them between
 * components; writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.alvedex.wwrc.PRPendingforApproval.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ApprovePQ implements Parcelable {

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    private String Message;
    
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    private String Status;

    public ApprovePQ() {
    }

    /**
     * Reads Status before Message, the order writeToParcel writes them, so swapping either side
     * would put each string into the other field.
     */
    public ApprovePQ(Parcel in) {
        Status = in.readString();
        Message = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Status);
        dest.writeString(Message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls CREATOR to rebuild single objects and arrays of this type from a Parcel.
     */
    public static final Creator<ApprovePQ> CREATOR = new Creator<ApprovePQ>() {
        @Override
        public ApprovePQ createFromParcel(Parcel in) {
            return new ApprovePQ(in);
        }

        @Override
        public ApprovePQ[] newArray(int size) {
            return new ApprovePQ[size];
        }
    };
}
