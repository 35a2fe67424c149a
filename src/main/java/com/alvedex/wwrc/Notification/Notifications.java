/*
 * Moves one notification row between screens as a Parcelable, and add inserts a new unread row and
 * then runs the pop-up check at once. The five strings go into the Parcel in a fixed order (id,
 * create date, title, description, type) and are read back in that same order. createDate can be
 * set but has no getter here.
 */
package com.alvedex.wwrc.Notification;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvedex.wwrc.Utils.Utils;

import java.util.Date;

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

    /**
     * Reads the fields in exactly the order writeToParcel writes them. If the two orders differ,
     * every later field gets the wrong value.
     */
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
        // None of the fields is a file descriptor, so there are no special contents to flag.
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

    /**
     * Android finds this by its name, CREATOR, when it rebuilds a Notifications from a Parcel.
     */
    public static final Creator<Notifications> CREATOR = new Creator<Notifications>() {
        @Override
        public Notifications createFromParcel(Parcel in) {
            return new Notifications(in);
        }

        @Override
        public Notifications[] newArray(int size) {
            // Returns an array of nulls of the requested size, for the framework to fill.
            return new Notifications[size];
        }
    };

    /**
     * Stores an unread notification of type "leave", "calendar request" or "calendar status" (the
     * pop-up's pages) and, while a screen is open, has it pop up.
     */
    public static void add(Context context, String type, String title, String description) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("title", title);
        values.put("description", description);
        // 0 marks a row as not yet shown. NotificationEventReceiver counts rows with this value to
        // decide whether to broadcast.
        values.put("is_notify", 0);
        // In the pattern, T and Z are quoted literals. The Z is written as plain text, not
        // computed from a time zone.
        values.put("create_date", Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", new Date()));
        context.getContentResolver().insert(NotificationProvider.CONTENT_URI, values);
        // Calls the receiver directly right after the insert, so an open screen hears about the
        // new row now instead of at the next alarm. Passing a null Intent works because onReceive
        // never reads it.
        new NotificationEventReceiver().onReceive(context, null);
    }
}
