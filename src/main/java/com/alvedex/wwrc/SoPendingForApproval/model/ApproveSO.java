/*
 * Holds a status string and a message string and carries them between Android components as a
 * Parcelable, written and rebuilt through a Parcel in a fixed field order.
 */
package com.alvedex.wwrc.SoPendingForApproval.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ApproveSO implements Parcelable {

    private String Status;
    private String Message;

    public ApproveSO(){}


    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Reads Status first and Message second, the same order writeToParcel writes them; a Parcel
     * holds no field names, so changing one order without the other swaps the two values.
     */
    public ApproveSO(Parcel in) {
        Status = in.readString();
        Message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(Status);
        dest.writeString(Message);
    }

    /**
     * Android looks up this public static field by name to rebuild instances; newArray only
     * allocates, leaving every slot null.
     */
    public static final Parcelable.Creator<ApproveSO> CREATOR
            = new Parcelable.Creator<ApproveSO>() {

        @Override
        public ApproveSO createFromParcel(Parcel source) {
            return new ApproveSO(source);
        }

        @Override
        public ApproveSO[] newArray(int size) {
            return new ApproveSO[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }
}
