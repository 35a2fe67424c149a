package com.alvedex.wwrc.Chat.db;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * Read only: the chat messages joined with their sender (alvedex_group_user_view).
 */
public class GroupUserProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.group_user.provider/group_user");

    public GroupUserProvider() {
        super("alvedex_group_user_view");
    }
}
