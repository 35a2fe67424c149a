package com.alvedex.wwrc.Chat.db;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * One row per conversation of the old chat (a jid, or a group_id), with its last message and unread count (alvedex_chat_list).
 */
public class ChatListProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.chat_list.provider/chat_list");

    public ChatListProvider() {
        super("alvedex_chat_list");
    }
}
