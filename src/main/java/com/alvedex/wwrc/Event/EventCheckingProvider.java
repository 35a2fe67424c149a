package com.alvedex.wwrc.Event;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * One row per fetched page of events (alvedex_event_checking): its level and the server's last update.
 */
public class EventCheckingProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.event_checking.provider/event_checking");

    public EventCheckingProvider() {
        super("alvedex_event_checking");
    }
}
