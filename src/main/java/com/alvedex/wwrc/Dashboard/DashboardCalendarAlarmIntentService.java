/*
 * Handles a calendar alarm delivered as an intent carrying a message, a parcelable calendar event
 * and its attendees, which DashboardCalendarAlarmReceiver forwards here. The event and its
 * attendees are first written to the local calendar and attendee content providers when the event
 * is not yet stored, and only then is the user alerted. The alert depends on app state: a system
 * notification when the app's activity is not open, a sound, vibration and local broadcast when
 * the dashboard is showing, and otherwise a notification titled with the event. All notifications
 * share one id, so a newer alarm replaces the one still on screen.
 */
package com.alvedex.wwrc.Dashboard;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.Calendar.Attendee;
import com.alvedex.wwrc.Calendar.AttendeesProvider;
import com.alvedex.wwrc.Calendar.Calendar;
import com.alvedex.wwrc.Calendar.CalendarProvider;
import com.alvedex.wwrc.Calendar.MonthFragment;
import com.alvedex.wwrc.Calendar.ScheduleFragment;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.DBHelper;
import com.alvedex.wwrc.Utils.Utils;

import java.util.ArrayList;

/**
 * As an IntentService, onHandleIntent runs on a single worker thread and queued alarms are handled
 * one at a time.
 */
public class DashboardCalendarAlarmIntentService extends IntentService {
    /**
     * Reassigned on every notifying path, so it only ever holds the builder of the latest
     * notification.
     */
    NotificationCompat.Builder notification;
    /**
     * Fixed notification id for every calendar alert; a second alarm replaces the first
     * notification instead of stacking next to it.
     */
    private static final int UNIQUEID = 45615;
    private String TAG = "DASHBOARD CALENDAR ALARM";

    public DashboardCalendarAlarmIntentService() {
        super("DashboardCalendarAlarmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent must carry a parcelable "calendar"; "attendees" may be absent, because
        // insertCalendar checks the attendee list for null.
        String msg = intent.getStringExtra("msg");
        Calendar calendar = intent.getParcelableExtra("calendar");
        ArrayList<Attendee> attendees = intent.getParcelableArrayListExtra("attendees");
        sendNotification(msg, calendar, attendees);
    }

    private void sendNotification(String msg, Calendar calendar, ArrayList<Attendee> attendees) {

        // Attendees are attached before storing, because insertCalendar reads them from the
        // calendar rather than taking them as a parameter.
        calendar.setAttendees(attendees);

        if (!MonthFragment.isCalendarExists(calendar.getId(), getBaseContext())) {
            insertCalendar(calendar);
        }


        Uri soundUri;
        // Three outcomes: app not open gives a plain notification, open on the dashboard gives an
        // in-app alert, and open elsewhere gives a notification with the event title.
        if (!Utils.getIsActivityOpen(getBaseContext())) {
            soundUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notification);
            notification = new NotificationCompat.Builder(this);
            notification.setAutoCancel(true);
            notification.setSmallIcon(R.mipmap.icon);
            notification.setWhen(System.currentTimeMillis());
            notification.setContentTitle("Calendar Event");
            notification.setSound(soundUri);
            notification.setContentText(msg);
            // Android reads this pattern as alternating off and on durations in milliseconds: wait
            // 1 s, vibrate 1 s, pause 1 s, vibrate 1 s, pause 1 s.
            notification.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            String name = getBaseContext().getClass().getSimpleName();

            Intent intent2 = new Intent(this, DashboardActivity.class);
            intent2.putExtra("calendar", calendar);
            intent2.putExtra("isCalendar", true);
            intent2.putExtra("position", 0);

            // Using the event id as request code keeps PendingIntents for different events apart,
            // while FLAG_UPDATE_CURRENT replaces the extras when the same event alarms again.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, calendar.getId(), intent2, PendingIntent.FLAG_UPDATE_CURRENT);

            notification.setContentIntent(pendingIntent);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            manager.notify(UNIQUEID, notification.build());
        } else {
            if(Utils.getIsDashboad()){
                // Playback is posted to the main looper, which keeps running after this worker
                // thread finishes, so the completion callback that releases the player can still
                // be delivered.
                final Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MediaPlayer mp = MediaPlayer.create(getApplication(), R.raw.notification);
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                // Releasing on completion frees the player's native resources;
                                // each alarm creates a new player.
                                player.release();
                            }
                        });
                        mp.start();
                    }
                });
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
                // Carries the same extras as the notification tap intents, with position 0, so the
                // open dashboard gets the event without a tap.
                Intent intent = new Intent(DashboardActivity.ACTION);
                intent.putExtra("calendar", calendar);
                intent.putExtra("isCalendar", true);
                intent.putExtra("position", 0);
                localBroadcastManager.sendBroadcast(intent);
                Utils.vibrate(1000, getBaseContext());
            }else {
                // Unlike the first branch, this notification puts the event title in the heading
                // and sets no content text.
                soundUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notification);
                notification = new NotificationCompat.Builder(this);
                notification.setAutoCancel(true);
                notification.setSmallIcon(R.mipmap.icon);
                notification.setWhen(System.currentTimeMillis());
                notification.setContentTitle("Calendar event: " + calendar.getTitle());
                notification.setSound(soundUri);
                notification.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
                String name = getBaseContext().getClass().getSimpleName();

                Intent intent = new Intent(this, DashboardActivity.class);
                intent.putExtra("calendar", calendar);
                intent.putExtra("isCalendar", true);
                intent.putExtra("position", 0);

                PendingIntent pendingIntent = PendingIntent.getActivity(this, calendar.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

                notification.setContentIntent(pendingIntent);

                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                manager.notify(UNIQUEID, notification.build());
            }
        }
    }

    /**
     * Inserts each attendee that is not stored yet, then the event row if absent. Any exception is
     * only logged, so attendees inserted before a failure stay in place while the event row may be
     * missing.
     */
    public void insertCalendar(Calendar calendar) {
        ContentValues values = null;
        new DBHelper(getBaseContext());
        try {
            values = new ContentValues();

            // Input and output patterns are identical, so dates are stored in the same
            // yyyy-MM-dd'T'HH:mm:ss'Z' layout they arrive in.
            String calendarTo = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", calendar.getCalendarTo());
            String calendarFrom = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", calendar.getCalendarFrom());
            String calendarReminder = null;
            // A reminder is optional; without one the column is stored as null.
            if (calendar.getReminder() != null) {
                calendarReminder = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", calendar.getReminder());
            }

            values.put("calendar_id", calendar.getId());
            values.put("type", calendar.getType());
            values.put("title", calendar.getTitle());
            // Booleans are stored as text through string concatenation, so true becomes "true" and
            // false becomes "false".
            values.put("all_day", calendar.getAllDay() + "");
            values.put("start_date", calendarFrom);
            values.put("end_date", calendarTo);
            values.put("location", calendar.getLocation());
            values.put("description", calendar.getDescription());
            values.put("reminder", calendarReminder);
            values.put("status", calendar.getStatus());
            values.put("create_by_id", calendar.getCreateById());
            values.put("create_by_name", calendar.getCreateByName());
            values.put("update_by_id", calendar.getUpdateById());
            values.put("update_by_name", calendar.getUpdateByName());
            values.put("new_create", calendar.getNewCreate() + "");

            if (calendar.getAttendees() != null) {
                for (int i = 0; i < calendar.getAttendees().size(); i++) {

                    String attendeeReminder = null;
                    if (calendar.getAttendees().get(i).getReminder() != null)
                        attendeeReminder = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", calendar.getAttendees().get(i).getReminder());

                    ContentValues attendeeValues = new ContentValues();
                    // Stored attendees are marked as submitted and selected (1).
                    attendeeValues.put("is_submit", 1);
                    attendeeValues.put("is_select", 1);
                    attendeeValues.put("name", calendar.getAttendees().get(i).getEmployeyName());
                    attendeeValues.put("employee_id", calendar.getAttendees().get(i).getEmployeeId());
                    attendeeValues.put("calendar_id", calendar.getId());
                    attendeeValues.put("reminder", attendeeReminder);
                    attendeeValues.put("status", calendar.getAttendees().get(i).getStatus());
                    // Duplicates are checked per pair of event id and employee id, so repeated
                    // alarms for the same event add no second attendee row.
                    if (!ScheduleFragment.isAttendeesExists(calendar.getId(), calendar.getAttendees().get(i).getEmployeeId(), getBaseContext())) {
                        getContentResolver().insert(AttendeesProvider.CONTENT_URI, attendeeValues);
                    }

                }
            }

            // The existence check is repeated here, so the method also avoids a duplicate event
            // row when called directly.
            if (!MonthFragment.isCalendarExists(calendar.getId(), getBaseContext())) {
                getContentResolver().insert(CalendarProvider.CONTENT_URI, values);

            }
        } catch (Exception ex) {
            Log.i(TAG, "Content Provider Error :" + ex.toString());
        }
    }
}
