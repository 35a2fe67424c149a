package com.alvedex.wwrc.Messenger.provider;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * One row per messenger message, keyed by its thread_id (alvedex_messenger).
 */
public class MessengerProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.messenger.provider/messenger");

    public MessengerProvider() {
        super("alvedex_messenger");
    }
}
