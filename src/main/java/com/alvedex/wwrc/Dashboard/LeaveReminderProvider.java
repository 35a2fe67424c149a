package com.alvedex.wwrc.Dashboard;

import android.net.Uri;

import com.alvedex.wwrc.Utils.TableProvider;

/**
 * The reminders set on leaves from the dashboard (alvedex_leave_reminder: leave_id, leave_reminder,
 * is_seen).
 */
public class LeaveReminderProvider extends TableProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alvedex.wwrc.leave_reminder.provider/leave_reminder");

    public LeaveReminderProvider() {
        super("alvedex_leave_reminder");
    }
}
