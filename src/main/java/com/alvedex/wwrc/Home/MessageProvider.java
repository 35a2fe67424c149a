/*
 * Points the shared TableProvider behavior at the alvedex_message table under CONTENT_URI; as in
 * the other providers, only table name and URI differ.
 */
package com.alvedex.wwrc.Home;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * The server texts (alvedex_message).
 */
public class MessageProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.message.provider/message");

    public MessageProvider() {
        super("alvedex_message");
    }
}
