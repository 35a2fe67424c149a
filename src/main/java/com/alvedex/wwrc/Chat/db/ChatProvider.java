package com.alvedex.wwrc.Chat.db;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * One row per chat message of the old chat, keyed by its threadId (alvedex_chat).
 */
public class ChatProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.chat.provider/chat");

    public ChatProvider() {
        super("alvedex_chat");
    }
}
