package com.alvedex.wwrc.Notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the notification table, as the in-app notification pop-up pages through it.
 */
public class Notifications implements Parcelable {
    private String id;
    private String createDate;
    private String title;
    private String description;
    private String type;

    public Notifications() {
    }

    protected Notifications(Parcel in) {
        id = in.readString();
        createDate = in.readString();
        title = in.readString();
        description = in.readString();
        type = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(createDate);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(type);
    }

    public static final Creator<Notifications> CREATOR = new Creator<Notifications>() {
        @Override
        public Notifications createFromParcel(Parcel in) {
            return new Notifications(in);
        }

        @Override
        public Notifications[] newArray(int size) {
            return new Notifications[size];
        }
    };
}
