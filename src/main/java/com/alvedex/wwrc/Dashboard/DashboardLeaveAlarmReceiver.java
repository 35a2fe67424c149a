/*
 * Hands every broadcast it receives to DashboardLeaveAlarmIntentService by retargeting that same
 * intent, so the service sees the original extras.
 */
package com.alvedex.wwrc.Dashboard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class DashboardLeaveAlarmReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName comp = new ComponentName(context.getPackageName(),
                DashboardLeaveAlarmIntentService.class.getName());
        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, (intent.setComponent(comp)));
        // A result code only has effect when the broadcast was sent as an ordered broadcast.
        setResultCode(Activity.RESULT_OK);

    }
}
