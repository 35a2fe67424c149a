package com.alvedex.wwrc.Messenger.provider;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * One row per messenger conversation (a jid, or a group_id), with its last message and total_unread (alvedex_messenger_list).
 */
public class MessengerListProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.messenger_list.provider/messenger_list");

    public MessengerListProvider() {
        super("alvedex_messenger_list");
    }
}
