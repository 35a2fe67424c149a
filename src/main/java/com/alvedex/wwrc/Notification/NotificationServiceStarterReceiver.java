/*
 * Hands every broadcast it receives to NotificationEventReceiver.setupAlarm, passing the receiving
 * context and ignoring the intent.
 */
package com.alvedex.wwrc.Notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationServiceStarterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationEventReceiver.setupAlarm(context);
    }
}
