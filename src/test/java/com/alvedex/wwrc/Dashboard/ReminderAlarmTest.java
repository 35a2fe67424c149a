/*
 * Tests that a reminder set in the dashboard's dialogs becomes an alarm, and that firing it runs a
 * receiver and an intent service that post a notification. Each test creates its data through the
 * server API with call(), opens DashboardActivity with the entry as an extra so the reminder
 * dialog appears, submits the dialog and pauses the activity. It then hands over to fire(). fire()
 * locates the scheduled alarm aimed at a receiver class and checks that its trigger time falls
 * inside a window from now. It then sends the alarm, runs the service the receiver started, and
 * returns the first notification posted.
 */
package com.alvedex.wwrc.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;


import com.alvedex.wwrc.Calendar.Calendar;
import com.alvedex.wwrc.Leave.Leave;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.StandInTest;
import com.alvedex.wwrc.Utils.Utils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Date;

/**
 * Reminders from the dashboard: a reminder set in the dashboard's reminder dialog is an
 * alarm (an invitation's before its start, a leave's 30 minutes ahead); when it fires, its receiver and service post the notification, with the app's sound.
 */
public class ReminderAlarmTest extends StandInTest {


    /** The alarm the app set for the receiver, fired, and the service it starts run; what it posts. */
    static Notification fire(Class<?> receiver, Class<? extends android.app.IntentService> service, long within) {
        Context app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // Every scheduled alarm is scanned, and the last one whose saved intent targets the
        // receiver class is kept. If the same receiver has two alarms, the one later in the list
        // is the one fired.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
                alarm = a;
            }
        }
        assertTrue("an alarm for " + receiver.getSimpleName(), alarm != null);
        // The trigger must lie in the future and less than `within` milliseconds away. In the
        // calendar test the event starts 32 minutes ahead and the reminder is 30 minutes before
        // it, so the alarm is about 2 minutes ahead, inside the 3-minute window.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() && alarm.getTriggerAtMs() - System.currentTimeMillis() < within);
        try {
            // Sending the PendingIntent delivers it as the system would at trigger time. A
            // cancelled intent is turned into a test failure instead of a checked exception.
            alarm.operation.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        // Idling the main looper lets the broadcast reach the receiver, which is what starts the
        // service.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started;
        // Started services are taken off the queue until one targets the wanted service, so
        // services the app started for other reasons are skipped.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!service.getName().equals(started.getComponent().getClassName()));
        // Robolectric does not run a started service by itself. create() followed by startCommand
        // with start id 1 drives onStartCommand, and an IntentService handles the intent on its
        // own worker thread. The notification is therefore awaited rather than read at once.
        Robolectric.buildService(service, started).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await("the notification", () -> !shadowOf(manager).getAllNotifications().isEmpty());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void calendarReminderBeforeTheStartPostsItsNotification() throws Exception {
        // The start time, 32 minutes from now, is formatted in the UTC pattern that the Calendar
        // API takes for CalendarFrom and CalendarTo.
        String start = Utils.setToUTCDate("yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'", new Date(System.currentTimeMillis() + 32 * 60000L));
        // One user creates the event with a single attendee, and the new event's Id is read from
        // the JSON reply.
        String id = com.google.gson.JsonParser.parseString(call("POST", "/mintranet/api/Calendar", token(BEN),
                "Title=Stand-up&Description=&AllDay=false&CalendarFrom=" + start + "&CalendarTo=" + start + "&Location=&Attendees[0]=1")).getAsJsonObject().get("Id").getAsString();
        // The invitee accepts and then fetches the event, so the dashboard receives the same
        // Calendar object the API returns to that user.
        call("PUT", "/mintranet/api/Calendar/Attendees/Attend?id=" + id, token(EMAIL), "");
        Calendar entry = new Gson().fromJson(call("GET", "/mintranet/api/Calendar/" + id, token(EMAIL), null), Calendar.class);

        // the dashboard as the reminder notification opens it: the reminder dialog, 30 minutes before
        Intent intent = awaitStarted(signIn(EMAIL, PASSWORD)).putExtra("calendar", entry);
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class, intent).setup();
        Dialog reminder = DashboardTest.awaitDialog(controller.get(), DashboardCalendarReminderDialogFragment.class);
        ((Spinner) reminder.findViewById(R.id.spReminder)).setSelection(1);
        reminder.findViewById(R.id.btnSubmit).performClick();
        controller.pause();

        Notification notification = fire(DashboardCalendarAlarmReceiver.class, DashboardCalendarAlarmIntentService.class, 3 * 60000L);
        assertEquals("Calendar Event", shadowOf(notification).getContentTitle().toString());
        // The expected sound is the raw resource URI built from the package name and
        // R.raw.notification, so the check fails if the default sound is used.
        assertEquals("android.resource://com.alvedex.wwrc/" + R.raw.notification, notification.sound.toString());
        // Tapping the notification must lead back to the dashboard.
        assertEquals(DashboardActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void leaveReminderPostsItsNotification() throws Exception {
        // Eva's leave, which Ben has read (the service notifies of leaves that are no longer new)
        call("POST", "/mintranet/api/Tracking", token(BEN), "employeeId=2&section=leave&action=read&id=2");
        Leave leave = new Gson().fromJson(call("GET", "/mintranet/api/Leave/2", token(BEN), null), Leave.class);
        Intent intent = awaitStarted(signIn(BEN, PASSWORD)).putExtra("leave", leave);
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class, intent).setup();
        // The leave dialog offers no choice, so submitting it is enough to set the alarm.
        DashboardTest.awaitDialog(controller.get(), DashboardLeaveReminderDialogFragment.class).findViewById(R.id.btnSubmit).performClick();
        controller.pause();

        // The window is 31 minutes, which gives a minute of slack over an alarm expected 30
        // minutes ahead.
        Notification notification = fire(DashboardLeaveAlarmReceiver.class, DashboardLeaveAlarmIntentService.class, 31 * 60000L);
        assertEquals("Applied leave by: Eva Lee", shadowOf(notification).getContentTitle().toString());
        assertEquals("android.resource://com.alvedex.wwrc/" + R.raw.notification, notification.sound.toString());
    }
}
