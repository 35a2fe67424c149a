package com.alvedex.wwrc.Dashboard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * Receives calendar alarms. The intent itself is retargeted, so its "msg", "calendar" and
 * "attendees" extras reach the service unchanged.
 */
public class DashboardCalendarAlarmReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Forward the received intent with its extras to the service, keeping the device awake while it starts.
        ComponentName comp = new ComponentName(context.getPackageName(), DashboardCalendarAlarmIntentService.class.getName());
         startWakefulService(context, (intent.setComponent(comp)));
          setResultCode(Activity.RESULT_OK);
    }
}
