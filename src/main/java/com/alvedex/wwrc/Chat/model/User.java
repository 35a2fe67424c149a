/*
 * Models a chat partner or chat group for the chat screens and passes it between components as a
 * Parcelable. Two static factories build instances from a Cursor. getUser maps every column of a
 * chat list row, while getGroupUser maps only the person columns. The fields have getters and no
 * setters, so an instance built from a cursor or a parcel is not changed through this class.
 * writeToParcel and the Parcel constructor must walk the fields in the same order.
 */
package com.alvedex.wwrc.Chat.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chat partner or chat group as the chat screens show it. getUser reads a row of the chat list
 * view (alvedex_user_view); getGroupUser reads a person row, of a group's members
 * (alvedex_group_chat) or of the people met in chat (alvedex_user_chat). The jid is the person's
 * OX user, and a null group id marks a one-to-one chat.
 */
public class User implements Parcelable {
    /**
     * The row key, read from _id in the chat list view and from id in the person tables.
     */
    private int id;
    private String jid;
    private String groupId;
    private String groupName;
    private String groupImage;
    private String employeeName;
    private int employeeId;
    private String image;
    private String countryImage;
    /**
     * Kept as text, exactly as the cursor returned it, not as a number.
     */
    private String unread;
    private String last_msg;
    private String last_seen;
    private String contactNo;
    private String officeNo;
    private String position;

    public User() {
    }

    /**
     * The chat list row at position. In the view the list's own columns come first, so the
     * shared names (group_id, group_name) are the list's.
     */
    public static User getUser(Cursor cursor, int position) {
        // Moves the caller's cursor, which is left at this row afterwards. For a position outside
        // 0 to count - 1, moveToPosition returns false and the reads below throw
        // CursorIndexOutOfBoundsException.
        cursor.moveToPosition(position);
        User user = new User();
        // getColumnIndex returns -1 for a name the cursor lacks, and reading index -1 throws.
        // Every name below must therefore exist in the view.
        user.id = cursor.getInt(cursor.getColumnIndex("_id"));
        user.jid = cursor.getString(cursor.getColumnIndex("jid"));
        user.groupId = cursor.getString(cursor.getColumnIndex("group_id"));
        user.groupName = cursor.getString(cursor.getColumnIndex("group_name"));
        user.groupImage = cursor.getString(cursor.getColumnIndex("icon"));
        user.employeeName = cursor.getString(cursor.getColumnIndex("employee_name"));
        user.employeeId = cursor.getInt(cursor.getColumnIndex("employee_id"));
        user.image = cursor.getString(cursor.getColumnIndex("image"));
        user.countryImage = cursor.getString(cursor.getColumnIndex("country_image"));
        user.unread = cursor.getString(cursor.getColumnIndex("unread"));
        user.last_msg = cursor.getString(cursor.getColumnIndex("last_msg"));
        user.last_seen = cursor.getString(cursor.getColumnIndex("last_Seen"));
        user.contactNo = cursor.getString(cursor.getColumnIndex("contact_no"));
        user.officeNo = cursor.getString(cursor.getColumnIndex("office_no"));
        user.position = cursor.getString(cursor.getColumnIndex("position"));
        return user;
    }

    /**
     * The person row at position. A row of alvedex_user_chat has no group_id, and its group id
     * stays null.
     */
    public static User getGroupUser(Cursor cursor, int position) {
        // Positions the cursor as getUser does. The key comes from id and the jid from ox_user, as
        // the person tables name them, not the view.
        cursor.moveToPosition(position);
        User user = new User();
        user.id = cursor.getInt(cursor.getColumnIndex("id"));
        user.jid = cursor.getString(cursor.getColumnIndex("ox_user"));
        // Looked up on its own so that the -1 of a missing column is caught before any read.
        // Passing -1 to getString would throw.
        int groupIdIndex = cursor.getColumnIndex("group_id");
        user.groupId = groupIdIndex == -1 ? null : cursor.getString(groupIdIndex);
        // Unlike getUser, this leaves groupName, groupImage, unread, last_msg and last_seen null,
        // because person rows do not carry them.
        user.employeeName = cursor.getString(cursor.getColumnIndex("employee_name"));
        user.employeeId = cursor.getInt(cursor.getColumnIndex("employee_id"));
        user.image = cursor.getString(cursor.getColumnIndex("image"));
        user.countryImage = cursor.getString(cursor.getColumnIndex("country_image"));
        user.contactNo = cursor.getString(cursor.getColumnIndex("contact_no"));
        user.officeNo = cursor.getString(cursor.getColumnIndex("office_no"));
        user.position = cursor.getString(cursor.getColumnIndex("position"));
        return user;
    }

    public int getId() {
        return id;
    }

    public String getJid() {
        return jid;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupImage() {
        return groupImage;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public String getImage() {
        return image;
    }

    public String getCountryImage() {
        return countryImage;
    }

    public String getUnread() {
        return unread;
    }

    public String getLast_msg() {
        return last_msg;
    }

    public String getLast_seen() {
        return last_seen;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getOfficeNo() {
        return officeNo;
    }

    public String getPosition() {
        return position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id and employeeId go through writeInt and cannot be null. The other thirteen fields are
        // strings, which writeString and readString carry as null when null, so a User from
        // getGroupUser keeps its empty chat fields across the parcel.
        dest.writeInt(id);
        dest.writeString(jid);
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(groupImage);
        dest.writeString(employeeName);
        dest.writeInt(employeeId);
        dest.writeString(image);
        dest.writeString(countryImage);
        dest.writeString(unread);
        dest.writeString(last_msg);
        dest.writeString(last_seen);
        dest.writeString(contactNo);
        dest.writeString(officeNo);
        dest.writeString(position);
    }

    /**
     * Mirrors writeToParcel: fifteen reads, two ints and thirteen strings, in the same order.
     * Changing one side alone shifts every later field.
     */
    protected User(Parcel in) {
        id = in.readInt();
        jid = in.readString();
        groupId = in.readString();
        groupName = in.readString();
        groupImage = in.readString();
        employeeName = in.readString();
        employeeId = in.readInt();
        image = in.readString();
        countryImage = in.readString();
        unread = in.readString();
        last_msg = in.readString();
        last_seen = in.readString();
        contactNo = in.readString();
        officeNo = in.readString();
        position = in.readString();
    }

    /**
     * Lets Android rebuild User objects from a parcel. newArray returns a typed array of the
     * requested size with null slots.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
