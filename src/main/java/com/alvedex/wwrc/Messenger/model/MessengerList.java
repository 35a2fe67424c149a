/*
 * Holds one message or conversation head as plain fields, with static builders that read cursor
 * rows and a Parcelable form for passing it between components. read fills the columns both tables
 * share; getMessengerList then adds the other party from jid and the unread total, while
 * getMessenger adds msg_from and msg_to. Flags are stored as text in the tables and turned into
 * booleans with Boolean.valueOf. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.alvedex.wwrc.Messenger.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One messenger message, or the head of one conversation. It comes from the Messenger/List and
 * history answers (Parser), from a received or sent XMPP message (CRUDHelper.processMessage), or
 * from the local tables: a conversation row of alvedex_messenger_list (getMessengerList) or a
 * message row of alvedex_messenger (getMessenger). Version 2 marks a message of this messenger;
 * older versions belong to the old chat tables.
 */
public class MessengerList implements Parcelable {
    private String groupId;
    private String groupName;
    private boolean isGroup;
    /**
     * When true, message holds a picture's address or local path instead of text, as RoomAdapter
     * uses it.
     */
    private boolean isImage;
    private boolean isDelete;
    private boolean isGroupUpdate;
    private String messageFrom;
    private String messageTo;
    private String messageId;
    /**
     * Has a getter but no setter; of the code here, only the Parcel constructor fills it.
     */
    private String msgId;
    private String message;
    private String thread;
    private String sendDate;
    private String createDate;
    /**
     * Unread total of a conversation row; the message-row builders leave it at 0.
     */
    private int unread;
    private String userId;
    private String userName;
    private String avatar;
    private String countryImage;
    /**
     * Upload result kept as raw text; RoomAdapter treats "fail" as a failed send and anything else
     * on an own local picture as still pending.
     */
    private String isSuccess;
    /**
     * Every cursor builder here sets 2; other sources can set another value through setVersion.
     */
    private int version;
    private String type;

    public MessengerList() {
    }

    /**
     * The conversations of the cursor, in its order. A conversation row keeps the other person in
     * jid, which becomes the sender here, as a received message would have it.
     */
    public static ArrayList<MessengerList> getMessengerList(Context context, Cursor cursor) {
        // Reads from row 0 whatever the cursor's present position, and leaves the cursor on its
        // last row.
        ArrayList<MessengerList> list = new ArrayList<>();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            MessengerList item = read(cursor);
            // read leaves messageFrom unset, so each builder fills it from its own column.
            item.messageFrom = cursor.getString(cursor.getColumnIndex("jid"));
            item.unread = cursor.getInt(cursor.getColumnIndex("total_unread"));
            list.add(item);
        }
        return list;
    }

    /**
     * The messages of the cursor, in its order.
     */
    public static ArrayList<MessengerList> getMessenger(Context context, Cursor cursor) {
        ArrayList<MessengerList> list = new ArrayList<>();
        for (int i = 0; i < cursor.getCount(); i++) {
            // Each row goes through the single-row getMessenger, which moves the cursor itself.
            list.add(getMessenger(cursor, i));
        }
        return list;
    }

    /**
     * The message row at position.
     */
    public static MessengerList getMessenger(Cursor cursor, int position) {
        // Moves the shared cursor, so a caller iterating the same cursor must not rely on its
        // position afterward.
        cursor.moveToPosition(position);
        MessengerList item = read(cursor);
        item.messageFrom = cursor.getString(cursor.getColumnIndex("msg_from"));
        item.messageTo = cursor.getString(cursor.getColumnIndex("msg_to"));
        return item;
    }

    /**
     * The columns a message row and a conversation row share, from the cursor's present row.
     * Both tables hold messages of this messenger, version 2.
     */
    private static MessengerList read(Cursor cursor) {
        MessengerList item = new MessengerList();
        item.thread = cursor.getString(cursor.getColumnIndex("thread_id"));
        item.userId = cursor.getString(cursor.getColumnIndex("user_id"));
        item.userName = cursor.getString(cursor.getColumnIndex("user_name"));
        item.countryImage = cursor.getString(cursor.getColumnIndex("country_image"));
        item.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
        item.sendDate = cursor.getString(cursor.getColumnIndex("send_date"));
        item.message = cursor.getString(cursor.getColumnIndex("message"));
        item.groupId = cursor.getString(cursor.getColumnIndex("group_id"));
        item.groupName = cursor.getString(cursor.getColumnIndex("group_name"));
        // Only "true" in any case becomes true, so null, "1" or "yes" all read as false.
        item.isImage = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("is_image")));
        item.isGroup = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("is_group")));
        item.isDelete = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("is_delete")));
        item.isGroupUpdate = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("is_update")));
        // Kept as text because the table value is compared with "fail", not parsed.
        item.isSuccess = cursor.getString(cursor.getColumnIndex("is_success"));
        // No version column is read; every row from these tables counts as version 2.
        item.version = 2;
        return item;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public boolean getIsImage() {
        return isImage;
    }

    public void setIsImage(boolean isImage) {
        this.isImage = isImage;
    }

    public boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public boolean getIsGroupUpdate() {
        return isGroupUpdate;
    }

    public void setIsGroupUpdate(boolean isGroupUpdate) {
        this.isGroupUpdate = isGroupUpdate;
    }

    public String getMessageFrom() {
        return messageFrom;
    }

    public void setMessageFrom(String messageFrom) {
        this.messageFrom = messageFrom;
    }

    public String getMessageTo() {
        return messageTo;
    }

    public void setMessageTo(String messageTo) {
        this.messageTo = messageTo;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getThread() {
        return thread;
    }

    public void setThread(String thread) {
        this.thread = thread;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCountryImage() {
        return countryImage;
    }

    public void setCountryImage(String countryImage) {
        this.countryImage = countryImage;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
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

    /**
     * The order must match the Parcel constructor. The flags travel as one byte each.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(groupName);
        // Each flag is written as 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (isGroup ? 1 : 0));
        dest.writeByte((byte) (isImage ? 1 : 0));
        dest.writeByte((byte) (isDelete ? 1 : 0));
        dest.writeByte((byte) (isGroupUpdate ? 1 : 0));
        dest.writeString(messageFrom);
        dest.writeString(messageTo);
        dest.writeString(messageId);
        dest.writeString(msgId);
        dest.writeString(message);
        dest.writeString(thread);
        dest.writeString(sendDate);
        dest.writeString(createDate);
        // Ints sit between the strings at fixed points; moving one write without its read shifts
        // every later field.
        dest.writeInt(unread);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(avatar);
        dest.writeString(countryImage);
        dest.writeString(isSuccess);
        dest.writeInt(version);
        dest.writeString(type);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote; null strings come back as null because
     * writeString and readString carry null.
     */
    protected MessengerList(Parcel in) {
        groupId = in.readString();
        groupName = in.readString();
        isGroup = in.readByte() != 0;
        isImage = in.readByte() != 0;
        isDelete = in.readByte() != 0;
        isGroupUpdate = in.readByte() != 0;
        messageFrom = in.readString();
        messageTo = in.readString();
        messageId = in.readString();
        msgId = in.readString();
        message = in.readString();
        thread = in.readString();
        sendDate = in.readString();
        createDate = in.readString();
        unread = in.readInt();
        userId = in.readString();
        userName = in.readString();
        avatar = in.readString();
        countryImage = in.readString();
        isSuccess = in.readString();
        version = in.readInt();
        type = in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild the object from a parcel; newArray
     * makes typed arrays of it.
     */
    public static final Creator<MessengerList> CREATOR = new Creator<MessengerList>() {
        @Override
        public MessengerList createFromParcel(Parcel in) {
            return new MessengerList(in);
        }

        @Override
        public MessengerList[] newArray(int size) {
            return new MessengerList[size];
        }
    };
}
