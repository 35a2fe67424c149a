package com.alvedex.wwrc.Chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alvedex.wwrc.Chat.model.MessageModel;
import com.alvedex.wwrc.Chat.model.User;
import com.alvedex.wwrc.Utils.DBHelper;

/**
 * The chat's reads and writes of the app database: messages (ChatProvider), the conversation list
 * with its unread counts (ChatListProvider), the people met in chat (UserChatProvider) and the
 * members of each group (GroupChatProvider).
 */
public class ChatDBHelper extends DBHelper {

    public ChatDBHelper(Context context) {
        super(context);
    }

    /**
     * Stores a message under its thread id, replacing the row of that id if there is one. An own
     * image is stored "pending" until ChatUploadService reports the upload; everything else is
     * "success".
     */
    public static void addMessage(MessageModel message, Context context) {
        ContentValues values = new ContentValues();
        values.put("threadId", message.getThreadId());
        values.put("from_jid", message.getFrom());
        values.put("to_jid", message.getTo());
        values.put("status", message.getStatus());
        values.put("time", message.getTime());
        values.put("msg", message.getMessage());
        values.put("is_success", message.isMine() && message.getIsImage() ? "pending" : "success");
        values.put("msg_extra", message.getExtra());
        values.put("group_id", message.getIsGroup() ? message.getGroupId() : null);
        values.put("group_name", message.getIsGroup() ? message.getGroupName() : null);
        values.put("is_image", String.valueOf(message.getIsImage()));
        values.put("is_group", String.valueOf(message.getIsGroup()));
        values.put("is_delete", String.valueOf(message.getIsDelete()));
        values.put("is_update", String.valueOf(message.getIsGroupUpdate()));
        values.put("msg_type", message.getType());

        int rowsUpdated = context.getContentResolver().update(ChatProvider.CONTENT_URI, values, "threadId=?", new String[]{message.getThreadId()});
        if (rowsUpdated == 0) {
            context.getContentResolver().insert(ChatProvider.CONTENT_URI, values);
        }
    }

    /**
     * Puts the message at the head of its conversation: the group's for a group message, else the
     * other person's (the recipient of an own message, the sender of a received one). A received
     * message adds one to the unread count, an own message clears it. Returns the conversation's
     * row id, which also serves as its notification id.
     */
    public static Integer addLastMsg(MessageModel message, Context context) {
        String jid = message.isMine() ? message.getTo() : message.getFrom();
        String where = message.getIsGroup() ? "group_id=?" : "jid=? AND is_group=?";
        String[] args = message.getIsGroup() ? new String[]{message.getGroupId()} : new String[]{jid, String.valueOf(false)};

        Integer id = null;
        int unread = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ChatListProvider.CONTENT_URI, null, where, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                id = cursor.getInt(cursor.getColumnIndex("_id"));
                String count = cursor.getString(cursor.getColumnIndex("unread"));
                unread = count == null ? 0 : Integer.valueOf(count);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        ContentValues values = new ContentValues();
        values.put("name", message.getIsGroup() ? message.getGroupId() : jid);
        values.put("jid", jid);
        values.put("group_id", message.getIsGroup() ? message.getGroupId() : null);
        values.put("group_name", message.getIsGroup() ? message.getGroupName() : null);
        values.put("last_Seen", message.getTime());
        values.put("threadId", message.getThreadId());
        values.put("last_msg", message.getIsImage() ? "[Image]" : message.getMessage());
        values.put("unread", String.valueOf(message.isMine() ? 0 : unread + 1));
        values.put("is_success", message.isMine() && message.getIsImage() ? "pending" : "success");
        values.put("is_image", String.valueOf(message.getIsImage()));
        values.put("is_group", String.valueOf(message.getIsGroup()));
        values.put("is_delete", String.valueOf(message.getIsDelete()));
        values.put("is_update", String.valueOf(message.getIsGroupUpdate()));
        values.put("extra1", message.getType());

        if (id != null) {
            context.getContentResolver().update(ChatListProvider.CONTENT_URI, values, "_id=?", new String[]{String.valueOf(id)});
        } else {
            id = (int) Long.parseLong(context.getContentResolver().insert(ChatListProvider.CONTENT_URI, values).getLastPathSegment());
        }
        return id;
    }

    public static boolean isMessageExists(String threadId, Context context) {
        return exists(context, ChatProvider.CONTENT_URI, "threadId=?", new String[]{threadId});
    }

    /**
     * The member may be given by employee id or by OX user.
     */
    public static boolean isGroupMemberExists(Context context, String groupId, Object member) {
        return exists(context, GroupChatProvider.CONTENT_URI, "group_id=? AND (employee_id=? OR ox_user=?)",
                new String[]{groupId, String.valueOf(member), String.valueOf(member)});
    }

    public static boolean isUserExist(Context context, String oxUser) {
        return exists(context, UserChatProvider.CONTENT_URI, "ox_user=?", new String[]{oxUser});
    }

    /**
     * The name of the person with this OX user, or null when the person is not known yet.
     */
    public static String getEmployeeName(Context context, String oxUser) {
        User user = getSingleUser(context, oxUser);
        return user == null ? null : user.getEmployeeName();
    }

    public static User getSingleUser(Context context, String oxUser) {
        User user = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(UserChatProvider.CONTENT_URI, null, "ox_user=?", new String[]{oxUser}, null);
            if (cursor != null && cursor.moveToFirst()) {
                user = User.getGroupUser(cursor, 0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return user;
    }

    /**
     * The row id of the person met last, or null before anyone was met.
     */
    public static String getLastUserId(Context context) {
        String id = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(UserChatProvider.CONTENT_URI, new String[]{"id"}, null, null, "id DESC");
            if (cursor != null && cursor.moveToFirst()) {
                id = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Marks a conversation read: the person's (jid) or, when groupId is given, the group's.
     */
    public static void resetCount(Context context, String jid, String groupId) {
        ContentValues values = new ContentValues();
        values.put("unread", "0");
        if (groupId == null) {
            context.getContentResolver().update(ChatListProvider.CONTENT_URI, values, "jid=? AND is_group=?", new String[]{jid, String.valueOf(false)});
        } else {
            context.getContentResolver().update(ChatListProvider.CONTENT_URI, values, "group_id=?", new String[]{groupId});
        }
    }

    /**
     * Marks every conversation read.
     */
    public static void resetCount(Context context) {
        ContentValues values = new ContentValues();
        values.put("unread", "0");
        context.getContentResolver().update(ChatListProvider.CONTENT_URI, values, null, null);
    }

    private static boolean exists(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, selection, args, null);
            return cursor != null && cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
