/*
 * Tests the calendar feature end to end: each test seeds data by calling the server API as a given
 * user, signs one user in, then drives the real activities and fragments and checks both what the
 * screens show and what the server tables hold. Activities are started one at a time: an action
 * that starts a screen is followed by building that screen from the intent awaitStarted returns.
 * Times are built in local time and sent or compared as UTC strings through local, at and utc.
 * Private view-tree helpers find rows, day cells, dots and picker dialogs, and reminderAlarm is
 * public so other code can read the scheduled reminder too.
 */
package com.alvedex.wwrc.Calendar;

import static com.alvedex.wwrc.AppChecks.dialog;
import static com.alvedex.wwrc.AppChecks.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.ImageDotSpan;
import com.alvedex.wwrc.Leave.EditApplicationActivity;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.StandInTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Predicate;

/**
 * Calendar: the month's list, the month with its dots, creating and editing an entry
 * with its attendees, an entry's details, attending, rejecting, deleting and re-inviting, and the
 * reminder alarm, through the app's screens against the stand-in server. What another user does
 * comes through the API, as that user's app sends it.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class CalendarTest extends StandInTest {

    /**
     * The seeded entry invites employee 1, which the attend and reject tests read back as the
     * attendee of the user signed in with EMAIL, so the entry appears in that user's month list.
     */
    @Test
    public void monthListShowsItsEntriesChangesMonthAndRefreshes() throws Exception {
        entry(BEN, "Sales meeting", at(0, 9), at(0, 10), "&Attendees[0]=1");
        signedIn(EMAIL);
        CalendarActivity calendar = openCalendar();
        ScheduleFragment schedule = fragment(calendar, ScheduleFragment.class);
        RecyclerView list = schedule.getView().findViewById(R.id.recyclerView);
        TextView month = schedule.getView().findViewById(R.id.calendar_month_year_textview);
        await("the entry in the list", () -> texts(list, R.id.txtTitle).contains("Sales meeting"));
        // The month label is kept so that going forward and then back can be checked against it.
        String thisMonth = month.getText().toString();

        schedule.getView().findViewById(R.id.calendar_right_arrow).performClick();
        // Only this month holds entries, so an empty list shows that the next month has loaded.
        await("the next month", () -> texts(list, R.id.txtTitle).isEmpty());
        assertFalse(thisMonth.equals(month.getText().toString()));
        schedule.getView().findViewById(R.id.calendar_left_arrow).performClick();
        await("this month again", () -> texts(list, R.id.txtTitle).contains("Sales meeting"));
        assertEquals(thisMonth, month.getText().toString());

        entry(BEN, "Budget review", at(0, 14), at(0, 15), "&Attendees[0]=1");
        // Calls the refresh handler directly, as a pull from the top would, so the list refetches
        // and picks up the entry added after it first loaded.
        schedule.onRefresh(SwipyRefreshLayoutDirection.TOP);
        await("the new entry", () -> texts(list, R.id.txtTitle).contains("Budget review"));
    }

    @Test
    public void monthShowsDotOnDaysWithEntriesAndListsTheDay() throws Exception {
        CalendarDay today = CalendarDay.today();
        // Picks a day in this month other than today: when today is the 1st this is the 2nd,
        // otherwise the 1st.
        int other = today.getDay() == 1 ? 2 : 1;
        // A third day distinct from both: the 3rd, or the 4th when today is the 3rd. Neither
        // choice can equal other, because other is 1 or 2.
        int none = today.getDay() == 3 ? 4 : 3;
        entry(EMAIL, "Team lunch", at(0, 12), at(0, 13), "&Attendees");
        // Offsets the day from today, so when today is the 15th and other is 1 the entry lands 14
        // days back, on the 1st.
        entry(EMAIL, "Offsite", at(other - today.getDay(), 12), at(other - today.getDay(), 13), "&Attendees");
        signedIn(EMAIL);
        CalendarActivity calendar = openCalendar();
        SpecialMonthFragment month = fragment(calendar, SpecialMonthFragment.class);
        MaterialCalendarView widget = month.getView().findViewById(R.id.calendarView);
        // dots returns -1 while the cell is not yet shown, so this waits both for the cell and for
        // its dot.
        await("a dot on today", () -> dots(dayView(widget, today)) == 1);
        assertEquals(1, dots(dayView(widget, CalendarDay.from(today.getYear(), today.getMonth(), other))));
        assertEquals(0, dots(dayView(widget, CalendarDay.from(today.getYear(), today.getMonth(), none))));

        dayView(widget, today).performClick();
        RecyclerView day = month.getView().findViewById(R.id.recyclerView);
        // Tapping a day narrows the list to that day's entries, so Offsite, on another day, must
        // not appear.
        await("the day's entries", () -> texts(day, R.id.txtTitle).equals(List.of("Team lunch")));
    }

    @Test
    public void leaveOfTheMonthOpensTheLeave() throws Exception {
        // Uses the first leave already in the server data; its LeaveFrom string starts with a
        // yyyy-MM-dd date, which the parse below reads.
        JsonObject leave = serverTable("leaves").get(0).getAsJsonObject();
        signedIn(EMAIL);
        CalendarActivity calendar = openCalendar();
        SpecialMonthFragment month = fragment(calendar, SpecialMonthFragment.class);
        MaterialCalendarView widget = month.getView().findViewById(R.id.calendarView);
        CalendarDay first = CalendarDay.from(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(leave.get("LeaveFrom").getAsString()));
        // Moves the month widget to the leave's month, which may differ from the current one.
        widget.setCurrentDate(first);
        await("the leave's day", () -> dayView(widget, first) != null);
        RecyclerView day = month.getView().findViewById(R.id.recyclerView);
        dayView(widget, first).performClick();
        await("the leave in the day's list", () -> texts(day, R.id.txtTitle).contains("Annual Leave"));
        row(day, R.id.txtTitle, "Annual Leave").performClick();
        Intent opened = awaitStarted(calendar);
        assertEquals(EditApplicationActivity.class.getName(), opened.getComponent().getClassName());
        // The started editor must carry the same leave, matched by id through the parcelled
        // "leave" extra.
        assertEquals(leave.get("Id").getAsInt(), ((com.alvedex.wwrc.Leave.Leave) opened.getParcelableExtra("leave")).getId().intValue());
    }

    @Test
    public void createEntryWithDatesLocationReminderAndTwoFavouriteAttendees() throws Exception {
        signedIn(BEN);
        // The controller is kept so the calendar can be paused and resumed after the form closes,
        // which reloads its list.
        ActivityController<CalendarActivity> back = Robolectric.buildActivity(CalendarActivity.class, menuIntent()).setup();
        CalendarActivity calendar = back.get();
        // The New menu item starts the entry form; the form is built from the intent that click
        // started.
        shadowOf(calendar).clickMenuItem(R.id.action_new);
        ActivityController<CalendarDetailsActivity> controller = Robolectric.buildActivity(CalendarDetailsActivity.class, awaitStarted(calendar)).setup();
        CalendarDetailsActivity form = controller.get();
        ((EditText) form.findViewById(R.id.ediTitle)).setText("Quarterly review");
        // Sets today from 9:00 to 10:30.
        pickToday(form, 9, 0, 10, 30);
        ((Spinner) form.findViewById(R.id.spReminder)).setSelection(2);

        form.findViewById(R.id.btnLocation).performClick();
        AddLocationActivity location = Robolectric.buildActivity(AddLocationActivity.class, awaitStarted(form)).setup().get();
        ((EditText) location.findViewById(R.id.ediLocation)).setText("Board room");
        location.findViewById(R.id.btnSubmit).performClick();
        // Cycling the form through pause and resume runs its onResume, and the next assertion
        // expects the entered location to be shown afterwards.
        controller.pause().resume();
        assertEquals("Board room", ((EditText) form.findViewById(R.id.ediLocation)).getText().toString());

        form.findViewById(R.id.btnPlus).performClick();
        AddContactActivity picker = Robolectric.buildActivity(AddContactActivity.class, awaitStarted(form)).setup().get();
        View favourites = fragment(picker, MyFavoriteFragment.class).getView();
        RecyclerView contacts = favourites.findViewById(R.id.recyclerView);
        await("the favourites", () -> texts(contacts, R.id.txtName).contains("Eva Lee"));
        row(contacts, R.id.txtName, "Alice Tan").findViewById(R.id.btnAddId).performClick();
        row(contacts, R.id.txtName, "Eva Lee").findViewById(R.id.btnAddId).performClick();
        favourites.findViewById(R.id.btnSubmit).performClick();
        // Submitting the favourites closes the picker, handing the two picks back to the form.
        assertTrue(picker.isFinishing());
        // The invite label ends with the count of invited attendees, here ": 2".
        await("the invited attendees", () -> ((TextView) form.findViewById(R.id.txtInvite)).getText().toString().endsWith(": 2"));

        form.findViewById(R.id.btnSubmit).performClick();
        await("the form to close", form::isFinishing);
        JsonObject entry = serverTable("calendars").get(0).getAsJsonObject();
        assertEquals("Quarterly review", entry.get("Title").getAsString());
        assertEquals("Board room", entry.get("Location").getAsString());
        assertEquals(at(0, 9), entry.get("CalendarFrom").getAsString());
        // The end is 10:00 today plus 30 minutes, that is 10:30 local time, formatted in UTC.
        assertEquals(utc(local(0, 10).getTimeInMillis() + 30 * 60000L), entry.get("CalendarTo").getAsString());
        // A 9:00 start with the one-hour choice gives 8:00.
        assertEquals(at(0, 8), entry.get("Reminder").getAsString());
        // The creator's id is stored as a string; 2 is the id of the user signed in with BEN.
        assertEquals("2", entry.get("CreateById").getAsString());
        List<String> invited = new ArrayList<>();
        for (JsonElement attendee : entry.getAsJsonArray("Attendees")) {
            invited.add(attendee.getAsJsonObject().get("EmployeyName").getAsString() + " " + attendee.getAsJsonObject().get("Status").getAsString());
        }
        // Fresh invitations are "pending" and are stored in the order they were picked.
        assertEquals(List.of("Alice Tan pending", "Eva Lee pending"), invited);
        // Resuming the calendar again makes its list refetch, which is how the new entry shows up.
        back.pause().resume();
        RecyclerView list = fragment(calendar, ScheduleFragment.class).getView().findViewById(R.id.recyclerView);
        await("the new entry in the list", () -> texts(list, R.id.txtTitle).contains("Quarterly review"));
    }

    @Test
    public void editOwnEntryAndChangeItsAttendees() throws Exception {
        int id = entry(BEN, "Sales meeting", at(0, 9), at(0, 10), "&Attendees[0]=1");
        signedIn(BEN);
        CalendarEventDetailsActivity details = openDetails("Sales meeting");
        details.findViewById(R.id.btnEdit).performClick();
        CalendarDetailsActivity form = Robolectric.buildActivity(CalendarDetailsActivity.class, awaitStarted(details)).setup().get();
        EditText title = form.findViewById(R.id.ediTitle);
        assertEquals("Sales meeting", title.getText().toString());
        // The label is the invited_attendees string, then " : " and the count.
        assertEquals(getString(R.string.invited_attendees) + " : 1", ((TextView) form.findViewById(R.id.txtInvite)).getText().toString());
        title.setText("Sales meeting (moved)");
        pickTime(form, R.id.txtStartTime, 11, 0);
        pickTime(form, R.id.txtEndTime, 12, 0);

        // Alice out (from the picker's list of picks, which opens the picker again), Eva in.
        form.findViewById(R.id.btnPlus).performClick();
        AddContactActivity picker = Robolectric.buildActivity(AddContactActivity.class, awaitStarted(form)).setup().get();
        // The screen's own panel of picks (the branch tab has views of the same ids).
        View panel = ((ViewGroup) picker.findViewById(R.id.sliding_layout)).getChildAt(1);
        // The staff button shows the current picks in the sliding panel.
        panel.findViewById(R.id.btnStaff).performClick();
        RecyclerView picks = panel.findViewById(R.id.slidingRecyclerView);
        await("Alice among the picks", () -> row(picks, R.id.txtName, "Alice Tan") != null);
        // Tapping add on an existing pick removes Alice and, as the comment above notes, opens the
        // picker again, built from the intent the picker started.
        row(picks, R.id.txtName, "Alice Tan").findViewById(R.id.btnAddId).performClick();
        AddContactActivity again = Robolectric.buildActivity(AddContactActivity.class, awaitStarted(picker)).setup().get();
        View favourites = fragment(again, MyFavoriteFragment.class).getView();
        RecyclerView contacts = favourites.findViewById(R.id.recyclerView);
        await("the favourites", () -> texts(contacts, R.id.txtName).contains("Eva Lee"));
        row(contacts, R.id.txtName, "Eva Lee").findViewById(R.id.btnAddId).performClick();
        favourites.findViewById(R.id.btnSubmit).performClick();
        RecyclerView invited = form.findViewById(R.id.recyclerView);
        // Only Eva is left invited, so Alice's removal and Eva's addition both reached the form.
        await("Eva invited instead of Alice", () -> texts(invited, R.id.txtName).equals(List.of("Eva Lee")));

        form.findViewById(R.id.btnSubmit).performClick();
        await("the form to close", form::isFinishing);
        JsonObject entry = serverTable("calendars").get(0).getAsJsonObject();
        // The same id shows that the edit updated the entry rather than creating a second one.
        assertEquals(id, entry.get("Id").getAsInt());
        assertEquals("Sales meeting (moved)", entry.get("Title").getAsString());
        assertEquals(at(0, 11), entry.get("CalendarFrom").getAsString());
        assertEquals(1, entry.getAsJsonArray("Attendees").size());
        // Eva is employee 5.
        assertEquals(5, entry.getAsJsonArray("Attendees").get(0).getAsJsonObject().get("EmployeeId").getAsInt());
    }

    @Test
    public void editOwnEntryKeepsItsFourHourReminder() throws Exception {
        // A 5:00 reminder for a 9:00 start is four hours before it.
        entry(BEN, "Sales meeting", at(0, 9), at(0, 10), "&Reminder=" + at(0, 5) + "&Attendees[0]=1");
        signedIn(BEN);
        CalendarEventDetailsActivity details = openDetails("Sales meeting");
        details.findViewById(R.id.btnEdit).performClick();
        CalendarDetailsActivity form = Robolectric.buildActivity(CalendarDetailsActivity.class, awaitStarted(details)).setup().get();
        Spinner reminder = form.findViewById(R.id.spReminder);
        // Running posted work lets the form finish loading the entry before the spinner is read.
        idle();
        assertEquals("4 hours before", reminder.getSelectedItem());

        form.findViewById(R.id.btnSubmit).performClick();
        await("the form to close", form::isFinishing);
        // Saving without touching the spinner keeps the 5:00 reminder.
        assertEquals(at(0, 5), serverTable("calendars").get(0).getAsJsonObject().get("Reminder").getAsString());
    }

    @Test
    public void formRefusesEmptyTitleAndEndBeforeStart() throws Exception {
        signedIn(EMAIL);
        // Built without an intent, so the form starts empty, as a new entry.
        CalendarDetailsActivity form = Robolectric.buildActivity(CalendarDetailsActivity.class).setup().get();
        form.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals("Title is required", errorMessage(form));

        // The error dialog from the first attempt is closed so that errorMessage reads only the
        // second one.
        dismissDialogs(form);
        ((EditText) form.findViewById(R.id.ediTitle)).setText("Quarterly review");
        // The start is 10:00 and the end 9:00 on the same day, so the end comes before the start.
        pickToday(form, 10, 0, 9, 0);
        form.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertTrue(errorMessage(form).startsWith("End date should be later than "));
        assertFalse(form.isFinishing());
        // Both refusals happen before anything is sent to the server.
        assertEquals(0, serverTable("calendars").size());
    }

    @Test
    public void detailsShowEntryAndAttendeesAndTrackReading() throws Exception {
        // The entry runs from 9:00 today to 10:00 tomorrow and invites employees 1 and 5.
        int id = entry(BEN, "Sales meeting", at(0, 9), at(1, 10), "&Attendees[0]=1&Attendees[1]=5");
        signedIn(EMAIL);
        CalendarEventDetailsActivity details = openDetails("Sales meeting");
        RecyclerView list = details.findViewById(R.id.recyclerView);
        await("the attendees", () -> texts(list, R.id.txtName).equals(List.of("Alice Tan", "Eva Lee")));
        // The creator's name shows up once in the list.
        assertEquals(List.of("Ben Lim"), texts(list, R.id.txtCreator));
        // The signed-in user is only invited, so the first button row shows and the second stays
        // hidden; the delete test shows the reverse for a creator.
        assertEquals(View.VISIBLE, details.findViewById(R.id.btnButton1).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.btnButton2).getVisibility());
        // Opening the details must log a "read" of this entry in the tracking table.
        await("the reading tracked", () -> tracked("calendar", "read", id));
    }

    @Test
    public void invitedUserAttendsWithReminder() throws Exception {
        // The entry is tomorrow, so a reminder 30 minutes before it still lies ahead.
        int id = entry(BEN, "Sales meeting", at(1, 9), at(1, 10), "&Attendees[0]=1");
        signedIn(EMAIL);
        CalendarEventDetailsActivity details = openDetails("Sales meeting");
        details.findViewById(R.id.btnAttend).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) dialog(details, CalendarDialogFragment.class);
        ((Spinner) dialog.findViewById(R.id.spReminder)).setSelection(1);
        dialog.findViewById(R.id.btnSubmit).performClick();
        // After attending, the details screen starts the calendar.
        assertEquals(CalendarActivity.class.getName(), awaitStarted(details).getComponent().getClassName());

        // 30 minutes before
        long reminder = local(1, 9).getTimeInMillis() - 30 * 60000L;
        JsonObject alice = attendee(id, 1);
        assertEquals("attend", alice.get("Status").getAsString());
        assertEquals(utc(reminder), alice.get("Reminder").getAsString());
        // The alarm fires at that same instant.
        assertEquals(reminder, reminderAlarm().getTriggerAtMs());
    }

    @Test
    public void invitedUserRejectsAndNoLongerGetsTheEntry() throws Exception {
        int id = entry(BEN, "Sales meeting", at(1, 9), at(1, 10), "&Attendees[0]=1");
        signedIn(EMAIL);
        // the screens' own fetches are answered before the entry is rejected, as a user sees them
        Set<Object> open = openRequests();
        CalendarEventDetailsActivity details = openDetails("Sales meeting");
        await("the details fetched", open::isEmpty);
        details.findViewById(R.id.btnReject).performClick();
        assertEquals(CalendarActivity.class.getName(), awaitStarted(details).getComponent().getClassName());
        JsonObject alice = attendee(id, 1);
        assertEquals("reject", alice.get("Status").getAsString());
        // Queries the user's list from midnight yesterday to midnight two days ahead, a range that
        // covers tomorrow's entry; a rejected entry must no longer be returned.
        assertEquals(0, api(EMAIL, "GET", "Calendar/Month/List?FromDate=" + at(-1, 0) + "&ToDate=" + at(2, 0), null).getAsJsonArray("items").size());
        // The app's own lookup must no longer find the entry either.
        assertFalse(MonthFragment.isCalendarExists(id, details));
    }

    @Test
    public void creatorDeletesOwnEntry() throws Exception {
        // The user signed in with EMAIL creates the entry and invites employee 2, so that user is
        // the creator here.
        entry(EMAIL, "Team lunch", at(1, 12), at(1, 13), "&Attendees[0]=2");
        signedIn(EMAIL);
        CalendarEventDetailsActivity details = openDetails("Team lunch");
        assertEquals(View.VISIBLE, details.findViewById(R.id.btnButton2).getVisibility());
        details.findViewById(R.id.btnDelete).performClick();
        idle();
        // Deleting asks for confirmation first; Yes in that dialog carries out the delete.
        dialog(details, CalendarRejectDeleteDialogFragment.class).findViewById(R.id.btnYes).performClick();
        assertEquals(CalendarActivity.class.getName(), awaitStarted(details).getComponent().getClassName());
        assertEquals(0, serverTable("calendars").size());
    }

    @Test
    public void creatorSeesTheAnswersAndReinvitesWhoRejected() throws Exception {
        int id = entry(BEN, "Sales meeting", at(1, 9), at(1, 10), "&Attendees[0]=1&Attendees[1]=5");
        // Alice rejects and asks to be removed from the list, and Eva attends, each through their
        // own API calls.
        api(EMAIL, "PUT", "Calendar/Attendees/Rejected?id=" + id + "&RemoveFromList=true", "");
        api("eva@wwrc.example", "PUT", "Calendar/Attendees/Attend?id=" + id, "");
        signedIn(BEN);
        CalendarEventDetailsActivity details = openDetails("Sales meeting");
        RecyclerView list = details.findViewById(R.id.recyclerView);
        await("the answers", () -> row(list, R.id.txtName, "Eva Lee") != null);
        // The info_a icon marks an attendee who attends; such a row offers no reinvite.
        assertEquals(R.mipmap.info_a, shadowOf(((ImageView) row(list, R.id.txtName, "Eva Lee").findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, row(list, R.id.txtName, "Eva Lee").findViewById(R.id.txtReinvite).getVisibility());
        View alice = row(list, R.id.txtName, "Alice Tan");
        // The info_r icon marks an attendee who rejected.
        assertEquals(R.mipmap.info_r, shadowOf(((ImageView) alice.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
        alice.findViewById(R.id.txtReinvite).performClick();
        idle();
        // A reinvite from the details screen asks for confirmation first.
        dialog(details, CalendarRejectDialogFragment.class).findViewById(R.id.btnYes).performClick();
        await("the new invitation", () -> {
            try {
                // The Gson reads inside attendee throw IOException, which a lambda cannot let
                // through, so it is wrapped as an AssertionError.
                return attendee(id, 1).get("Status").getAsString().equals("pending");
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        // Reinviting brings the entry back into Alice's month list.
        assertEquals(1, api(EMAIL, "GET", "Calendar/Month/List?FromDate=" + at(-1, 0) + "&ToDate=" + at(2, 0), null).getAsJsonArray("items").size());
    }

    @Test
    public void creatorReinvitesWhoRejectedFromTheEditForm() throws Exception {
        int id = entry(BEN, "Sales meeting", at(1, 9), at(1, 10), "&Attendees[0]=1");
        api(EMAIL, "PUT", "Calendar/Attendees/Rejected?id=" + id + "&RemoveFromList=true", "");
        signedIn(BEN);
        CalendarEventDetailsActivity details = openDetails("Sales meeting");
        details.findViewById(R.id.btnEdit).performClick();
        CalendarDetailsActivity form = Robolectric.buildActivity(CalendarDetailsActivity.class, awaitStarted(details)).setup().get();
        RecyclerView invited = form.findViewById(R.id.recyclerView);
        await("Alice among the invited", () -> row(invited, R.id.txtName, "Alice Tan") != null);
        View reinvite = row(invited, R.id.txtName, "Alice Tan").findViewById(R.id.txtReinvite);
        // The reinvite link shows on the form only for an attendee who rejected.
        assertEquals(View.VISIBLE, reinvite.getVisibility());
        // On the form the reinvite is sent with no dialog tap, unlike on the details screen.
        reinvite.performClick();
        await("the new invitation", () -> {
            try {
                return attendee(id, 1).get("Status").getAsString().equals("pending");
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void entryWithoutAllDayIsParcelledAsNotAllDay() {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        new Calendar().writeToParcel(parcel, 0);
        // The parcel is rewound to the start so reading begins where writing began.
        parcel.setDataPosition(0);
        // A Calendar with AllDay never set must read back as not all day.
        assertFalse(((Calendar) Calendar.CREATOR.createFromParcel(parcel)).getAllDay());
    }

    @Test
    public void reminderAlarmPostsNotificationThatOpensTheEntry() throws Exception {
        // On a five-minute mark, as the reminder choices are
        Date start = new Date((System.currentTimeMillis() + 2 * 3600000L) / 300000L * 300000L);
        // The reminder is one hour before the start, so the alarm should fire one hour before it.
        int id = entry(EMAIL, "Client visit", utc(start.getTime()), utc(start.getTime() + 3600000L), "&Reminder=" + utc(start.getTime() - 3600000L) + "&Attendees");
        signedIn(EMAIL);
        openCalendar();
        await("the reminder alarm", () -> reminderAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = reminderAlarm();
        // The trigger may be up to a minute off, to allow for rounding in the app.
        assertEquals(start.getTime() - 3600000L, alarm.getTriggerAtMs(), 60000L);

        // Fires the alarm's PendingIntent as AlarmManager would; the receiver then starts the
        // service.
        alarm.operation.send();
        idle();
        Context app = RuntimeEnvironment.getApplication();
        Intent service;
        // Started services are queued, so others are skipped until AlarmIntentService turns up; an
        // exhausted queue fails the assertNotNull.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("the alarm's service started", service);
        } while (!AlarmIntentService.class.getName().equals(service.getComponent().getClassName()));
        // startCommand with flags 0 and startId 1 runs the service once with the intent the
        // receiver built.
        Robolectric.buildService(AlarmIntentService.class, service).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await("the notification", () -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The notification title is "Calendar: " followed by the entry's title.
        assertEquals("Calendar: Client visit", shadowOf(notification).getContentTitle().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CalendarEventDetailsActivity.class.getName(), open.getComponent().getClassName());
        // Tapping the notification opens the details of the same entry, by id.
        assertEquals(id, ((com.alvedex.wwrc.Calendar.Calendar) open.getParcelableExtra("calendar")).getId());
    }

    // --- the app's screens

    /** The calendar as the side menu opens it. */
    private static Intent menuIntent() {
        // Position 3 is the extra this intent carries for the calendar.
        return new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class).putExtra("Position", 3);
    }

    private static CalendarActivity openCalendar() {
        return Robolectric.buildActivity(CalendarActivity.class, menuIntent()).setup().get();
    }

    /** The entry's details, opened from the month's list as a tap there opens them. */
    private static CalendarEventDetailsActivity openDetails(String title) {
        CalendarActivity calendar = openCalendar();
        RecyclerView list = fragment(calendar, ScheduleFragment.class).getView().findViewById(R.id.recyclerView);
        // Waits for the row, because the list fills in after the month is fetched.
        await(title + " in the list", () -> row(list, R.id.txtTitle, title) != null);
        row(list, R.id.txtTitle, title).performClick();
        // The details screen is built from the intent that tap started.
        CalendarEventDetailsActivity details = Robolectric.buildActivity(CalendarEventDetailsActivity.class, awaitStarted(calendar)).setup().get();
        RecyclerView rows = details.findViewById(R.id.recyclerView);
        // The details are ready once the entry's title shows in their list.
        await("the details", () -> texts(rows, R.id.txtTitle).contains(title));
        return details;
    }

    /** Today from the start time to the end time, through the form's date and time pickers. */
    private static void pickToday(FragmentActivity form, int startHour, int startMinute, int endHour, int endMinute) {
        // Today's date from the current clock; only year, month and day are used.
        java.util.Calendar today = java.util.Calendar.getInstance();
        pickDate(form, R.id.txtStartDate, today);
        pickTime(form, R.id.txtStartTime, startHour, startMinute);
        pickDate(form, R.id.txtEndDate, today);
        pickTime(form, R.id.txtEndTime, endHour, endMinute);
    }

    private static void pickDate(FragmentActivity form, int field, java.util.Calendar day) {
        form.findViewById(field).performClick();
        idle();
        // The picker dialog is looked up by the tag the form shows it under, after idle has let
        // the fragment transaction run.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag(CalendarDetailsActivity.DATEPICKER_TAG)).getDialog();
        ((DatePicker) find(dialog.getWindow().getDecorView(), DatePicker.class::isInstance)).updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        // The positive button applies the picked date to the form field.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void pickTime(FragmentActivity form, int field, int hour, int minute) {
        form.findViewById(field).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag(CalendarDetailsActivity.TIMEPICKER_TAG)).getDialog();
        // The TimePicker is searched for in the dialog's views, because the dialog exposes no
        // direct reference to it.
        TimePicker picker = (TimePicker) find(dialog.getWindow().getDecorView(), TimePicker.class::isInstance);
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Failing here names the missing fragment type, instead of a later NullPointerException.
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static void dismissDialogs(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                ((DialogFragment) f).dismiss();
            }
        }
        // Idling lets the dismiss transactions complete before the caller goes on.
        idle();
    }

    /** The day's cell of the month shown, or null. */
    private static TextView dayView(View widget, CalendarDay day) {
        // Matches the widget's day cells by class name; isShown drops cells of months that are not
        // on screen, and the date is read by reflection through dateOf.
        return (TextView) find(widget, view -> view.getClass().getSimpleName().equals("DayView") && view.isShown() && day.equals(dateOf(view)));
    }

    private static Object dateOf(View dayView) {
        try {
            // getDeclaredMethod looks only at the cell's own class, and setAccessible allows the
            // call even when the method is not public.
            java.lang.reflect.Method getDate = dayView.getClass().getDeclaredMethod("getDate");
            getDate.setAccessible(true);
            return getDate.invoke(dayView);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int dots(TextView day) {
        // -1 marks a missing cell, so callers can wait for it to appear and tell it apart from a
        // cell with no dots.
        if (day == null) {
            return -1;
        }
        // Counts ImageDotSpan spans over the cell's text; plain unstyled text has none, so it
        // counts 0.
        return day.getText() instanceof Spanned ? ((Spanned) day.getText()).getSpans(0, day.length(), ImageDotSpan.class).length : 0;
    }

    /** The texts of the views with the id, in the order shown. */
    private static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<>();
        // Hidden views are skipped, so a row's hidden text does not count.
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return texts;
    }

    /** The row of the list whose view with the id shows the text, or null. */
    private static View row(RecyclerView list, int id, String text) {
        // Only rows currently attached to the list are searched; rows scrolled off are not
        // children and so never match.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), id).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The first view of the tree that matches, or null. */
    private static View find(View view, Predicate<View> match) {
        // Depth-first and pre-order, so the outermost match in the first branch wins.
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        // Runs every task due on the main looper, such as fragment transactions and posted
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The calendar's reminder alarm (to AlarmReceiver), or null. */
    public static ShadowAlarmManager.ScheduledAlarm reminderAlarm() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Alarms with no PendingIntent are skipped; the rest match when their saved intent
            // targets AlarmReceiver.
            if (alarm.operation != null && AlarmReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    // --- dates: the app works in local time and sends UTC

    private static java.util.Calendar local(int days, int hour) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, days);
        // Sets the hour in the local zone after moving the date, and the lines below zero the
        // minutes, seconds and milliseconds, so the result is exactly on the hour.
        day.set(java.util.Calendar.HOUR_OF_DAY, hour);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        return day;
    }

    /** The local time, days from today at the hour, as the app sends it (UTC). */
    private static String at(int days, int hour) {
        // For example, at(1, 9) is 9:00 tomorrow, local time, written in UTC.
        return utc(local(days, hour).getTimeInMillis());
    }

    private static String utc(long time) {
        // The trailing Z is a literal; the time zone set below is what makes the time UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    // --- the stand-in, as another user's app or the server's data

    /** An entry made by the user as the app's form sends it; its id. */
    private static int entry(String email, String title, String from, String to, String more) throws IOException {
        // Spaces in the title become +, as form encoding expects. Location is sent empty and more
        // is appended after it, so more can add fields such as "&Attendees[0]=1" or a bare
        // "&Attendees", which invites no one.
        return api(email, "POST", "Calendar", "Title=" + title.replace(" ", "+") + "&Description=&AllDay=false&CalendarFrom=" + from
                + "&CalendarTo=" + to + "&Location=" + more).get("Id").getAsInt();
    }

    private static JsonObject attendee(int calendarId, int employeeId) throws IOException {
        // Looks through every stored entry for the one with this id and returns its attendee with
        // this employee id.
        for (JsonElement e : serverTable("calendars")) {
            if (e.getAsJsonObject().get("Id").getAsInt() == calendarId) {
                for (JsonElement a : e.getAsJsonObject().getAsJsonArray("Attendees")) {
                    if (a.getAsJsonObject().get("EmployeeId").getAsInt() == employeeId) {
                        return a.getAsJsonObject();
                    }
                }
            }
        }
        // Reaching here means no entry with this id has that attendee, which fails the test.
        throw new AssertionError("no attendee " + employeeId + " of " + calendarId);
    }

    private static JsonObject api(String email, String method, String path, String form) throws IOException {
        // Each call is made with the token for the given email, so the API sees it as coming from
        // that user.
        return JsonParser.parseString(call(method, "/mintranet/api/" + path, token(email), form)).getAsJsonObject();
    }
}
