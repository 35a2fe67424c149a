/*
 * Hands incoming wakeful intents a release of their wake lock and holds helpers for showing a
 * toast, a plain notification or a custom-layout notification. onHandleIntent only reads the
 * extras and then calls GcmBroadcastReceiver.completeWakefulIntent. It posts no notification
 * itself. sendNotification posts under the fixed id UNIQUEID and CustomNotification posts under id
 * 0, so each one replaces only its own earlier notification. The builder field is shared state
 * that sendNotification overwrites on every call.
 */
package com.alvedex.wwrc.Notification;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.alvedex.wwrc.Dashboard.Dashboard;
import com.alvedex.wwrc.Dashboard.DashboardActivity;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

public class GcmIntentService extends IntentService {

    private static final int UNIQUEID = 45612;
    NotificationCompat.Builder notification;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // getExtras returns null when the intent carries no extras, so the null check guards the
        // touch that follows; the result of isEmpty is discarded.
        if (extras != null) {
            extras.isEmpty();  // has effect of unparcelling Bundle
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    protected void showToast(final String message) {
        // IntentService runs onHandleIntent on a worker thread, and a Toast needs a Looper thread,
        // so the toast is posted to the main looper instead of being shown directly.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void sendNotification(String msg) {
        Log.i("ALIVE", String.valueOf(Utils.getIsActivityOpen(getBaseContext())));
        // Builds an android.resource URI from the package name and the raw resource id, so
        // setSound can play the sound bundled in the app.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification);
        notification = new NotificationCompat.Builder(this);
        notification.setAutoCancel(true);
        notification.setSmallIcon(R.mipmap.icon);
        notification.setTicker("This is the ticker");
        notification.setWhen(System.currentTimeMillis());
        notification.setContentTitle("Here is the title");
        notification.setSound(uri);
        notification.setContentText(msg);
        // In a vibration pattern the first value is the delay before vibrating, and later values
        // alternate on and off, in milliseconds: wait 1 s, vibrate 1 s, pause 1 s, vibrate 1 s,
        // pause 1 s.
        notification.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

        Intent intent = new Intent(this, DashboardActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent for
        // the same target and replace its extras, rather than creating new ones.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setContentIntent(pIntent);

        // Build the notification
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // With a constant id, each call replaces the notification already shown instead of adding
        // another.
        nm.notify(UNIQUEID, notification.build());
    }

    private void CustomNotification(String msg){
        //Create remote view that will be displayed by the layout
        RemoteViews rview=new RemoteViews(getPackageName(),R.layout.custom_notification);

        //Create the intent for the pending intent
        Intent i=new Intent(this, Dashboard.class);
        // These extras ride in the pending intent; because the request code is 0 and
        // FLAG_UPDATE_CURRENT is set, the newest msg overwrites extras from an earlier
        // notification.
        i.putExtra("title", "Here is the Title");
        i.putExtra("text", msg);

        //Create the pending intent
        PendingIntent pIntent=PendingIntent.getActivity(this,0,i, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder=new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.icon)
                .setTicker(msg)
                .setAutoCancel(true)
                .setContentIntent(pIntent)
                .setContent(rview);

        // The custom_notification layout must contain txtTitle and txtDesc, or these setters fail
        // when the notification is inflated.
        rview.setTextViewText(R.id.txtTitle, "Here is the Title");
        rview.setTextViewText(R.id.txtDesc,msg);

        // Build the notification
        NotificationManager nm=(NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 differs from UNIQUEID, so this notification and the one from sendNotification do
        // not replace each other.
        nm.notify(0, builder.build());
    }
}
