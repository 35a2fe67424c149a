package com.alvedex.wwrc.Chat.db;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * The chat groups, by group_id; is_delete holds "true" once the group is closed or left (alvedex_group).
 */
public class GroupProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.group.provider/group");

    public GroupProvider() {
        super("alvedex_group");
    }
}
