package com.alvedex.wwrc.Chat.db;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * Read only: the chat list joined with its person and its group (alvedex_user_view).
 */
public class UserViewProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.user_view.provider/user_view");

    public UserViewProvider() {
        super("alvedex_user_view");
    }
}
