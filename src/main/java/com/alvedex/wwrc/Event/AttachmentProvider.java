package com.alvedex.wwrc.Event;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * The attachments of the events (alvedex_event_attachment), with the local path of each file.
 */
public class AttachmentProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.attachment.provider/attachment");

    public AttachmentProvider() {
        super("alvedex_event_attachment");
    }
}
