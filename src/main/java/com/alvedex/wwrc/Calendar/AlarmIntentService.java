/*
 * Handles alarm intents on the IntentService worker thread. Each intent carries a parcelled event,
 * a message and an attendee list. The event and its attendees are saved to the local content
 * providers when the event is not stored yet, HttpHelper.getSingleCalendarGson is called for it,
 * and a notification is posted that opens CalendarEventDetailsActivity for that event.
 * insertCalendar writes attendee rows first, inserting or updating each by calendar id and
 * employee id, and writes the event row last and only if it is still absent.
 */
package com.alvedex.wwrc.Calendar;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alvedex.wwrc.Calendar.db.HttpHelper;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.DBHelper;
import com.alvedex.wwrc.Utils.Utils;

import java.util.ArrayList;

public class AlarmIntentService extends IntentService {
    private static final int UNIQUEID = 45612;

    NotificationCompat.Builder notification;

    private String TAG = "DASHBOARD CALENDAR ALARM";

    public AlarmIntentService() {
        super("AlarmIntentService");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // With no import of java.util.Calendar, Calendar here resolves to the Calendar class of
        // this same package.
        Calendar calendar = intent.getParcelableExtra("calendar");
        sendNotification(intent.getStringExtra("msg"),calendar,intent.getParcelableArrayListExtra("attendees"));
    }

    private void sendNotification(String msg, Calendar calendar, ArrayList<Attendee> attendees) {
        // The attendees travel as a separate extra and are attached here before saving, so the
        // event's attendee rows come from this list.
        calendar.setAttendees(attendees);
        if(!MonthFragment.isCalendarExists(calendar.getId(),getBaseContext()))
         insertCalendar(calendar);

         // Runs whether or not the event was already stored locally.
         HttpHelper.getSingleCalendarGson(getBaseContext(), calendar, TAG, null);

        notification = new NotificationCompat.Builder(this);
        notification.setSmallIcon(R.mipmap.icon);
        notification.setAutoCancel(true);
        notification.setWhen(System.currentTimeMillis());
        notification.setContentTitle("Calendar: "+calendar.getTitle());
        notification.setContentText(msg);
        notification.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        Intent intent = new Intent(this, CalendarEventDetailsActivity.class);
        intent.putExtra("calendar", calendar);

        // Using the event id as the request code keeps one PendingIntent per event, and
        // FLAG_UPDATE_CURRENT makes an existing one carry the newest calendar extra.
        PendingIntent pendingIntent =  PendingIntent.getActivity(this, calendar.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The notification id is fixed, so a new alarm replaces the notification left by the
        // previous one instead of adding another.
        notificationManager.notify(123456789, notification.build());
    }

  public  void insertCalendar(Calendar calendar){
        new DBHelper(getBaseContext());
        try {
            ContentValues values = new ContentValues();

            String formatCalendarTo = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", calendar.getCalendarTo());
            String formatCalendarFrom = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'",calendar.getCalendarFrom());
            // Stays null when the event has no reminder, so the reminder column is written as
            // null.
            String formatReminder = null;
            if(calendar.getReminder() != null)
                formatReminder =  Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'",calendar.getReminder());

            values.put("calendar_id",calendar.getId());
            values.put("type", calendar.getType());
            values.put("title", calendar.getTitle());
            // The all-day value is stored as text through String.valueOf, as is new_create below.
            values.put("all_day", String.valueOf(calendar.getAllDay()));
            values.put("start_date", formatCalendarFrom);
            values.put("end_date", formatCalendarTo);
            values.put("location", calendar.getLocation());
            values.put("description", calendar.getDescription());
            values.put("reminder", formatReminder);
            values.put("status", calendar.getStatus());
            values.put("create_by_id", calendar.getCreateById());
            values.put("create_by_name", calendar.getCreateByName());
            values.put("update_by_id", calendar.getUpdateById());
            values.put("update_by_name", calendar.getUpdateByName());
            values.put("new_create", String.valueOf(calendar.getNewCreate()));

            String formatReminderattendees;

            if(calendar.getAttendees() != null){
                for(int z= 0; z< calendar.getAttendees().size(); z++) {

                    // Reset on every pass so an attendee with no reminder does not inherit the
                    // reminder of the previous attendee.
                    formatReminderattendees = null;
                    if(calendar.getAttendees().get(z).getReminder() != null)
                        formatReminderattendees = calendar.getAttendees().get(z).getReminder();

                    ContentValues contentValues = new ContentValues();
                    // Every attendee saved here is marked as both submitted and selected (1).
                    contentValues.put("is_submit",1);
                    contentValues.put("is_select",1);
                    contentValues.put("name", calendar.getAttendees().get(z).getEmployeyName());
                    contentValues.put("employee_id", calendar.getAttendees().get(z).getEmployeeId());
                    contentValues.put("calendar_id",calendar.getId());
                    contentValues.put("reminder",formatReminderattendees);
                    contentValues.put("status",calendar.getAttendees().get(z).getStatus());

                    // Existence is checked per pair of calendar id and employee id; existing rows
                    // are updated with a selection on that same pair, so rerunning this updates
                    // them rather than duplicating them.
                    if(!ScheduleFragment.isAttendeesExists(calendar.getId(), calendar.getAttendees().get(z).getEmployeeId(),getBaseContext())) {
                        getContentResolver().insert(AttendeesProvider.CONTENT_URI, contentValues);
                    }else{
                        getContentResolver().update(AttendeesProvider.CONTENT_URI,contentValues,"calendar_id=? AND employee_id=?",new String[]{String.valueOf(calendar.getId()),String.valueOf(calendar.getAttendees().get(z).getEmployeeId())});
                    }
                }
            }

            // Checked again even though sendNotification only calls this for absent events,
            // because insertCalendar is public and may be called when the event row already
            // exists.
            if(!MonthFragment.isCalendarExists(calendar.getId(), getBaseContext())){
                getContentResolver().insert(CalendarProvider.CONTENT_URI, values);
            }

        }catch (Exception ex){
            // Any exception stops the remaining writes; rows already written stay, since no
            // transaction is used, and sendNotification still posts the notification.
            Log.i(TAG,"Content Provider Error :"+ex.toString());
        }
    }
}
