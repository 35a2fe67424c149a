package com.alvedex.wwrc.Chat.db;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * The members of each chat group, by group_id and ox_user (alvedex_group_chat).
 */
public class GroupChatProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.group_chat.provider/group_chat");

    public GroupChatProvider() {
        super("alvedex_group_chat");
    }
}
