/*
 * Checks the notification table on a repeating alarm and sends a local broadcast when a screen is
 * open and at least one row still has is_notify 0. setupAlarm schedules the alarm, which delivers
 * a broadcast back to this receiver. onReceive never reads its Intent, so other code can also call
 * it directly to run the same check at once.
 */
package com.alvedex.wwrc.Notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.Utils.Utils;

/**
 * A repeating alarm that, while a screen of the app is open, tells it (Utils.NOTIFICATION_ACTION)
 * that there are notifications not yet shown, so that it pops them up.
 */
public class NotificationEventReceiver extends BroadcastReceiver {
    /**
     * The same value is both the delay before the first alarm and the gap between later ones.
     */
    private static final long INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;

    public static void setupAlarm(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT matches the same PendingIntent on each call, so
        // calling setupAlarm again replaces the earlier alarm instead of adding a second one.
        PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationEventReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // RTC_WAKEUP fires on wall-clock time and wakes the device. The first alarm comes one
        // interval after now.
        manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + INTERVAL, INTERVAL, intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // SettingsActivity, for one, sets this flag in onResume and clears it in onPause, so
        // alarms that fire while no screen is showing do nothing.
        if (!Utils.getIsActivityOpen(context)) {
            return;
        }
        // Only the id column is asked for, because only the number of not-yet-shown rows matters.
        Cursor cursor = context.getContentResolver().query(NotificationProvider.CONTENT_URI, new String[]{"id"}, "is_notify=?", new String[]{"0"}, null);
        if (cursor == null) {
            return;
        }
        try {
            // With zero matching rows nothing is sent, so the screen is never asked to pop up an
            // empty list.
            if (cursor.getCount() > 0) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Utils.NOTIFICATION_ACTION));
            }
        } finally {
            // Runs in finally, so the cursor is closed even if sendBroadcast throws.
            cursor.close();
        }
    }
}
