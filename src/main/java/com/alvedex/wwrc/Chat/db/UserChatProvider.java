package com.alvedex.wwrc.Chat.db;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * The people met in chat, by ox_user (alvedex_user_chat).
 */
public class UserChatProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.user_chat.provider/user_chat");

    public UserChatProvider() {
        super("alvedex_user_chat");
    }
}
