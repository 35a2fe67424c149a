/*
 * Holds one message, built either by the constructor from a sent or received message or by
 * getForJson from a cursor row read by column name. getMessageModel reuses getForJson on the same
 * cursor and then adds the sender's name. ChatDBHelper.addMessage writes these fields back as
 * columns, with the flags stored as "true" or "false" text that getForJson parses again. Only the
 * cursor path fills id, isSuccess and employeeName.
 */
package com.alvedex.wwrc.Chat.model;

import android.content.Context;
import android.database.Cursor;

import com.alvedex.wwrc.Utils.Utils;

/**
 * One chat message. Built from a received or sent XMPP message by MessageProcessing, or read back
 * from the chat table (alvedex_chat) or its view with the sender (alvedex_group_user_view). The
 * thread id is the message's stanza id, which keys the message in the table.
 */
public class MessageModel {
    /**
     * Row id from the "chat_id" column. It stays 0 for a model built by a constructor, and
     * addMessage never writes it.
     */
    private int id;
    private String threadId;
    private String from;
    private String to;
    private String time;
    private String type;
    private String status;
    private String message;
    /**
     * The unread count the message carries, as text; a new message carries "0".
     */
    private String extra = "0";
    /**
     * Decides in ChatDBHelper.addLastMsg which party names the conversation: the recipient when
     * true, the sender when false. It also decides whether the unread count is cleared or raised
     * by one, and whether an image is stored as "pending".
     */
    private boolean mine;
    private String groupId;
    private String groupName;
    /**
     * The four flags are stored as text. Boolean.valueOf turns null or any text other than "true"
     * (case ignored) into false, so a missing value reads back as false.
     */
    private boolean isImage;
    private boolean isGroup;
    private boolean isDelete;
    private boolean isGroupUpdate;
    /**
     * "pending" while an own image uploads, then "success" or "fail".
     */
    private String isSuccess;
    /**
     * Filled only by getMessageModel; stays null on every other path.
     */
    private String employeeName;

    public MessageModel() {
    }

    /**
     * Leaves id at 0, isSuccess and employeeName null, and extra at "0". The id argument becomes
     * the thread id, not the row id.
     */
    public MessageModel(String id, String from, String to, String time, String type, String status, String msg,
                        boolean isSelf, String groupId, String groupName, boolean isImage, boolean isGroup,
                        boolean isDelete, boolean groupUpdate) {
        this.threadId = id;
        this.from = from;
        this.to = to;
        this.time = time;
        this.type = type;
        this.status = status;
        this.message = msg;
        this.mine = isSelf;
        this.groupId = groupId;
        this.groupName = groupName;
        this.isImage = isImage;
        this.isGroup = isGroup;
        this.isDelete = isDelete;
        this.isGroupUpdate = groupUpdate;
    }

    /**
     * The chat table row at position. Mine is worked out from the signed-in OX user, as the table
     * keeps only the sender.
     */
    public static MessageModel getForJson(Context context, Cursor cursor, int position) {
        // moveToPosition fails for a position outside the rows, for example -1, or the count
        // itself on a 3-row cursor. In that case null is returned and no field is read.
        if (!cursor.moveToPosition(position)) {
            return null;
        }
        MessageModel model = new MessageModel();
        model.id = cursor.getInt(cursor.getColumnIndex("chat_id"));
        model.threadId = cursor.getString(cursor.getColumnIndex("threadId"));
        model.from = cursor.getString(cursor.getColumnIndex("from_jid"));
        model.to = cursor.getString(cursor.getColumnIndex("to_jid"));
        model.time = cursor.getString(cursor.getColumnIndex("time"));
        model.type = cursor.getString(cursor.getColumnIndex("msg_type"));
        model.status = cursor.getString(cursor.getColumnIndex("status"));
        model.message = cursor.getString(cursor.getColumnIndex("msg"));
        model.extra = cursor.getString(cursor.getColumnIndex("msg_extra"));
        // addMessage writes null here for a message that is not a group message, so both group
        // fields read back as null.
        model.groupId = cursor.getString(cursor.getColumnIndex("group_id"));
        model.groupName = cursor.getString(cursor.getColumnIndex("group_name"));
        model.isImage = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("is_image")));
        model.isGroup = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("is_group")));
        model.isDelete = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("is_delete")));
        model.isGroupUpdate = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("is_update")));
        model.isSuccess = cursor.getString(cursor.getColumnIndex("is_success"));
        // Compares the stored sender with the signed-in OX user. For example, from "a@x" with OX
        // user "a@x" gives true. A null sender gives false without calling equals.
        model.mine = model.from != null && model.from.equals(Utils.getProfile(context).getOXUser());
        return model;
    }

    /**
     * The row at position of the messages view, which adds the sender's name.
     */
    public static MessageModel getMessageModel(Context context, Cursor cursor, int position) {
        MessageModel model = getForJson(context, cursor, position);
        if (model != null) {
            // Reads from the cursor still at position, since getForJson moved it there and leaves
            // it there.
            model.employeeName = cursor.getString(cursor.getColumnIndex("employee_name"));
        }
        return model;
    }

    public int getId() {
        return id;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * The room of a group message is its group.
     */
    public String getRoomId() {
        // Returns the same field as getGroupId, so setGroupId changes the room too.
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean getIsImage() {
        return isImage;
    }

    public void setIsImage(boolean isImage) {
        this.isImage = isImage;
    }

    public boolean getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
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

    public String getIsSuccess() {
        return isSuccess;
    }

    public String getEmployeeName() {
        return employeeName;
    }
}
