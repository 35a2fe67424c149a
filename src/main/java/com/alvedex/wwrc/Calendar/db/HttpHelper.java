/*
 * Static helpers that send authenticated Volley requests to the intranet API and copy the answers
 * into the app's content providers. They cover calendar events, month-view day markers, leave
 * applications, favourite contacts, department and country employees, and countries. Each fetch
 * method builds a bearer-token header, picks a URL, attaches a success and error listener from a
 * matching factory method, and queues the request under the caller's tag. The success listener
 * clears stale rows and hands the parsed body to an insert method, while the error listener passes
 * the failure to Utils. Local row counts and the newest stored timestamps, read through small
 * cursor helpers, set the ReturnEmpty flag and feed the refresh checks. Some listeners end by
 * sending a local broadcast or by finishing the calling Activity, so on those paths the Context
 * passed in must be an Activity.
 */
package com.alvedex.wwrc.Calendar.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.Calendar.Attendee;
import com.alvedex.wwrc.Calendar.AttendeesProvider;
import com.alvedex.wwrc.Calendar.Calendar;
import com.alvedex.wwrc.Calendar.CalendarActivity;
import com.alvedex.wwrc.Calendar.CalendarChecking;
import com.alvedex.wwrc.Calendar.CalendarCheckingProvider;
import com.alvedex.wwrc.Calendar.CalendarDetailsActivity;
import com.alvedex.wwrc.Calendar.CalendarEventDetailsActivity;
import com.alvedex.wwrc.Calendar.CalendarProvider;
import com.alvedex.wwrc.Calendar.Month;
import com.alvedex.wwrc.Calendar.MonthChecking;
import com.alvedex.wwrc.Calendar.MonthCheckingProvider;
import com.alvedex.wwrc.Calendar.MonthFragment;
import com.alvedex.wwrc.Calendar.MonthProvider;
import com.alvedex.wwrc.Calendar.PlaceProvider;
import com.alvedex.wwrc.Calendar.SpecialMonthFragment;
import com.alvedex.wwrc.Calendar.TempAttendeesProvider;
import com.alvedex.wwrc.Dashboard.DashboardActivity;
import com.alvedex.wwrc.Dashboard.DashboardProvider;
import com.alvedex.wwrc.Employee.BranchEmployeeProvider;
import com.alvedex.wwrc.Employee.CountryChecking;
import com.alvedex.wwrc.Employee.CountryCheckingProvider;
import com.alvedex.wwrc.Employee.CountryProvider;
import com.alvedex.wwrc.Employee.DepartmentEmployeeProvider;
import com.alvedex.wwrc.Employee.EmployeeChecking;
import com.alvedex.wwrc.Employee.EmployeeCheckingProvider;
import com.alvedex.wwrc.Favorite.ContactProvider;
import com.alvedex.wwrc.Favorite.FavoriteContact;
import com.alvedex.wwrc.Favorite.FavoriteContactProvider;
import com.alvedex.wwrc.Leave.EditApplicationActivity;
import com.alvedex.wwrc.Leave.Leave;
import com.alvedex.wwrc.Leave.LeaveActivity;
import com.alvedex.wwrc.Leave.LeaveProvider;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.DBHelper;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Holds no state: every method is static, and each request's context, views and tag travel only
 * through the method arguments that the anonymous listeners capture.
 */
public class HttpHelper {


    /**
     * Requests the calendar events between two dates and stores them under the month key of
     * dateStart through responseCalendarListener. The number of rows already stored for that month
     * sets ReturnEmpty: a month with no stored rows sends true.
     */
    public static void getScheduleGson(final Context context, final String TAG, final TextView txtError, Date dateStart, Date dateEnd) {

        // Every request in this class sends the stored token as a bearer Authorization header
        // built from the same three steps.
        String token = Utils.getToken(context);
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + token);

        // Counts rows whose month column equals the month key of dateStart. This is the same
        // full-month-name-plus-year key that the listener deletes by and insertCalendar writes, so
        // the count reflects what an earlier fetch of this month stored.
        int size = getCalendarRow(context, Utils.setCalendarDate("MMMMyyyy", dateStart));

        // Both bounds are formatted and then passed through Utils.setCalendarDate and
        // Utils.setToUTCDate with the same ISO-style pattern for input and output, so the query
        // bounds keep that pattern.
        String startDateStr = Utils.setCalendarDate(
                "yyyy-MM-dd'T'HH:mm:ss'Z'", dateStart);
        String endDateStr = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", dateEnd);

        startDateStr = Utils.setToUTCDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",
                Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", startDateStr));
        endDateStr = Utils.setToUTCDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",
                Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", endDateStr));
        // LastUpdated is a constant rather than a stored sync time. ReturnEmpty is true only when
        // size is 0.
        String url = "https://intranet.example/mintranet/api/" + "Calendar/Month/List?FromDate=" + startDateStr + "&ToDate=" + endDateStr +
                "&LastUpdated=" + Utils.encode("2000-09-09T10:16:25z") + "&ReturnEmpty=" + Utils.encode(size == 0);
        Log.i(TAG, url);

        // The anonymous subclass has an empty body, so the request behaves as a plain GsonRequest
        // that parses into CalendarChecking. dateStart and dateEnd are captured so the listener
        // can tell a month fetch from a same-object refresh.
        GsonRequest<CalendarChecking> gsObjRequest = new GsonRequest<CalendarChecking>(Request.Method.GET, url, CalendarChecking.class,
                header, responseCalendarListener(context, txtError, TAG, dateStart, dateEnd), errorCalendarListener(context, txtError)) {
        };
        // Every request uses Utils.INTERNET_LOADING as its initial timeout, one retry and a
        // backoff multiplier of 1.0. Volley adds the timeout times the multiplier on retry, so the
        // second attempt waits twice the initial time.
        gsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING,
                1, 1.0f));

        // Queued on the shared AppController queue under TAG, so all requests from one screen
        // carry the same tag.
        AppController.getInstance().addToRequestQueue(gsObjRequest, TAG);
    }

    /**
     * Builds the success handler for getScheduleGson. A non-null server message is shown as a
     * dialog and nothing is stored. An empty event list leaves the local tables untouched.
     * Otherwise the month's old rows are cleared (for a month fetch only) before insertCalendar
     * writes the new ones.
     */
    public static Response.Listener<CalendarChecking> responseCalendarListener(final Context context, final TextView txtError,
                                                                               final String TAG, final Date dateStart,
                                                                               final Date dateEnd) {
        return new Response.Listener<CalendarChecking>() {
            @Override
            public void onResponse(final CalendarChecking checking) {

                // txtError is optional; a null view means the caller has no inline error text to
                // hide.
                if (txtError != null)
                    txtError.setVisibility(View.GONE);

                // This month key scopes the deletes below. It must match the key used by
                // getCalendarRow and insertCalendar, or stale rows of the month survive.
                String startDateStr = Utils.setCalendarDate(
                        "MMMMyyyy", dateStart);

                if (checking != null) {
                    if (checking.getMessage() != null) {
                        Utils.alertDialog(checking.getMessage(), context);
                    } else {
                        if (checking.getCalendar().size() > 0) {

                            // This compares Date references, not instants. It is true unless the
                            // caller passed the same Date object for both bounds, and that
                            // same-object case skips the month-wide deletes below.
                            if (dateStart != dateEnd) {
                                // Rows with a NULL month are removed too. These include rows
                                // written by the single-event insertCalendar overload or by a
                                // same-object refresh, so the fresh month list replaces them.
                                context.getContentResolver().delete(CalendarProvider.CONTENT_URI,
                                        "month=? OR month IS NULL ",
                                        new String[]{startDateStr});

                                // Attendee rows and fetch-check rows are cleared with the same
                                // month rule, so all three tables stay in step with the calendar
                                // rows.
                                context.getContentResolver().delete(AttendeesProvider.CONTENT_URI,
                                        "month=? OR month IS NULL ",
                                        new String[]{startDateStr});

                                context.getContentResolver().delete(CalendarCheckingProvider.CONTENT_URI,
                                        "month=? OR month IS NULL "
                                        , new String[]{startDateStr});

                            }

                            // insertCalendar also schedules reminder alarms and sends the month
                            // refresh broadcast, so an empty event list triggers neither.
                            insertCalendar(checking, context, dateStart, dateEnd, TAG);
                        }
                    }
                }
            }
        };
    }

    /**
     * Returns how many calendar rows carry the given month key, or 0 when none match, the cursor
     * is null or the query throws. startDate is turned into text with String.valueOf, so callers
     * pass the formatted month string.
     */
    public static int getCalendarRow(Context context, Object startDate) {
        int total = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CalendarProvider.CONTENT_URI, null,
                    "month=?",
                    new String[]{String.valueOf(startDate)}, null);
            // moveToFirst is false for an empty cursor, which keeps total at 0. getCount then
            // gives the full match count, not just one row.
            if (cursor != null && cursor.moveToFirst()) {
                total = cursor.getCount();

            }

        } catch (Exception e) {
            // fillInStackTrace only records the trace on the exception object; nothing is logged
            // or rethrown. A failing query therefore looks the same as an empty table, and the
            // same holds for every similar cursor helper below.
            e.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return total;
    }

    /**
     * Error handler for calendar fetches. When a txtError view is given it is made visible and
     * Utils fills it; otherwise Utils handles the error with no inline view.
     */
    public static Response.ErrorListener errorCalendarListener(final Context context, final TextView txtError) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (txtError != null) {
                    txtError.setVisibility(View.VISIBLE);
                    Utils.serverHandlingError(context, volleyError, txtError);
                } else {
                    Utils.serverHandlingError(context, volleyError);
                }
            }
        };
    }

    /**
     * Writes a CalendarChecking answer into the local tables. The steps run in order: a
     * fetch-check row, one staged value set per event while that event's old rows are cleared,
     * attendee rows, and reminder alarms for the current profile. Next, each staged event is
     * expanded into one row per day it spans, and one merged marker row per day is built for the
     * month view. Everything runs inside one try, so the first exception stops the remaining steps
     * and is only logged.
     */
    public static void insertCalendar(CalendarChecking checking, Context context, Date dateStart, Date dateEnd, String TAG) {

        new DBHelper(context);

        // Full-month-name-plus-year key of dateStart. Every row written for a month fetch carries
        // it, so later deletes can target the month.
        String startDateStr = Utils.setCalendarDate(
                "MMMMyyyy", dateStart);

        try {
            // One fetch-check row records the server's last update and paging counts; level is
            // fixed at 1 for calendar data.
            ContentValues checkingValue = new ContentValues();
            checkingValue.put("last_update", checking.getLastUpdate());
            checkingValue.put("no_of_records", checking.getNoOfRecords());
            checkingValue.put("no_of_page", checking.getNoOfPage());
            checkingValue.put("level", 1);

            // Only a month fetch (two distinct Date objects) records a check row; a same-object
            // refresh writes nothing here.
            if (dateStart != dateEnd) {
                checkingValue.put("month", startDateStr);
                context.getContentResolver().insert(CalendarCheckingProvider.CONTENT_URI, checkingValue);
            }
            // calendarValues collects one staged value set per event and employeeValues one per
            // attendee. Both are bulk inserted after the loop, so every delete inside the loop
            // runs before any new row is written.
            ArrayList<ContentValues> calendarValues = new ArrayList<>();
            ArrayList<ContentValues> employeeValues = new ArrayList<>();

            // Each event is fully handled (row staging, attendee rows and alarms) before the next
            // one starts.
            for (int i = 0; i < checking.getCalendar().size(); i++) {

                ContentValues calendarValue = new ContentValues();

                String endDateStr = checking.getCalendar().get(i).getCalendarTo();
                String startDateAlertStr = checking.getCalendar().get(i).getCalendarFrom();
                // showDate is used only in the same-object refresh path, to find the existing
                // per-day row to update.
                String showDate = checking.getCalendar().get(i).getShowDate();
                // reminder stays null when the event has none, and the creator alarm block below
                // requires it to be non-null.
                String reminder = null;
                if (checking.getCalendar().get(i).getReminder() != null)
                    reminder = checking.getCalendar().get(i).getReminder();

                calendarValue.put("calendar_id", checking.getCalendar().get(i).getId());
                calendarValue.put("type", checking.getCalendar().get(i).getType());
                calendarValue.put("title", checking.getCalendar().get(i).getTitle());
                // Booleans are stored as the text true or false, the same text form that isBold
                // later reads back for new_create.
                calendarValue.put("all_day", String.valueOf(checking.getCalendar().get(i).getAllDay()));
                calendarValue.put("start_date", startDateAlertStr);
                calendarValue.put("end_date", endDateStr);
                calendarValue.put("location", checking.getCalendar().get(i).getLocation());
                calendarValue.put("description", checking.getCalendar().get(i).getDescription());
                calendarValue.put("reminder", reminder);
                calendarValue.put("status", checking.getCalendar().get(i).getStatus());
                calendarValue.put("create_by_id", checking.getCalendar().get(i).getCreateById());
                calendarValue.put("create_by_name", checking.getCalendar().get(i).getCreateByName());
                calendarValue.put("update_by_id", checking.getCalendar().get(i).getUpdateById());
                calendarValue.put("update_by_name", checking.getCalendar().get(i).getUpdateByName());
                calendarValue.put("new_create", String.valueOf(checking.getCalendar().get(i).getNewCreate()));

                // Only month fetches tag the row with the month key. Rows from a same-object
                // refresh keep a NULL month and are removed by the next month fetch's delete.
                if (dateStart != dateEnd)
                    calendarValue.put("month", startDateStr);

                calendarValue.put("level", 1);

                // For a month fetch, every stored copy of the event is deleted by id before the
                // fresh value set is staged, including copies kept under other months.
                if (dateStart != dateEnd) {
                    context.getContentResolver().delete(CalendarProvider.CONTENT_URI,
                            "calendar_id=?",
                            new String[]{String.valueOf(checking.getCalendar().get(i).getId())});

                    // contains relies on ContentValues equality over all keys, so an event listed
                    // twice with identical fields is staged only once.
                    if (!calendarValues.contains(calendarValue)) {
                        calendarValues.add(calendarValue);
                    }
                } else {
                    // For a same-object refresh, the existing row for this event and show date is
                    // updated in place. show_date itself is not in the value set, so the update
                    // leaves it as it was.
                    int updateRows = context.getContentResolver().update(CalendarProvider.CONTENT_URI,
                            calendarValue,
                            "calendar_id=? AND show_date=?",
                            new String[]{String.valueOf(checking.getCalendar().get(i).getId()), showDate});
                    // Only events that matched no existing per-day row are staged for insertion.
                    if (updateRows == 0) {
                        if (!calendarValues.contains(calendarValue)) {
                            calendarValues.add(calendarValue);
                        }
                    }
                }

                // All attendee rows of the event are removed before the fresh list is staged, so
                // attendees dropped on the server disappear locally.
                context.getContentResolver().delete(AttendeesProvider.CONTENT_URI,
                        "calendar_id=?",
                        new String[]{String.valueOf(checking.getCalendar().get(i).getId())});

                // add attendees
                if (checking.getCalendar().get(i).getAttendees() != null &&
                        checking.getCalendar().get(i).getAttendees().size() > 0) {
                    // Each attendee becomes a row keyed by event id and employee id, with
                    // is_submit and is_select both 1. Its month and level follow the same rules as
                    // the event row.
                    for (int j = 0; j < checking.getCalendar().get(i).getAttendees().size(); j++) {
                        ContentValues calendarPeopleValue = new ContentValues();
                        String reminderAttendees = null;
                        if (checking.getCalendar().get(i).getAttendees().get(j).getReminder() != null)
                            reminderAttendees = checking.getCalendar().get(i).getAttendees().get(j).getReminder();

                        calendarPeopleValue.put("is_submit", 1);
                        calendarPeopleValue.put("is_select", 1);
                        calendarPeopleValue.put("name", checking.getCalendar().get(i).
                                getAttendees().get(j).getEmployeyName());
                        if (dateStart != dateEnd)
                            calendarPeopleValue.put("month", startDateStr);

                        calendarPeopleValue.put("level", 1);
                        calendarPeopleValue.put("employee_id", checking.getCalendar().get(i).
                                getAttendees().get(j).getEmployeeId());
                        calendarPeopleValue.put("calendar_id",
                                checking.getCalendar().get(i).getId());
                        calendarPeopleValue.put("reminder", reminderAttendees);
                        calendarPeopleValue.put("status", checking.getCalendar().get(i).
                                getAttendees().get(j).getStatus());

                        // A duplicate attendee value set is skipped. The alarm check and the
                        // per-attendee delete below run only for the first copy.
                        if (!employeeValues.contains(calendarPeopleValue)) {
                            employeeValues.add(calendarPeopleValue);


                            // An attendee alarm is set only when this attendee is the current
                            // profile, the invitation is still pending, a reminder exists and the
                            // event is active. A null attendee status would throw here and end the
                            // whole insert through the outer catch.
                            if (checking.getCalendar().get(i).getAttendees().get(j).getStatus().equals("pending") &&
                                    checking.getCalendar().get(i).getAttendees().get(j).getEmployeeId().equals(Utils.getProfile(context).getId()) &&
                                    reminderAttendees != null && checking.getCalendar().get(i).getStatus().equals("active")) {

                                // Both strings pass through Utils.setDate with the same pattern in
                                // and out. startDateAlertStr is overwritten here, and the creator
                                // block below reads this rewritten value.
                                reminderAttendees = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", reminderAttendees);
                                startDateAlertStr = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", startDateAlertStr);

                                // The reminder is parsed into a Date so it can be compared with
                                // the current time.
                                Date reminderDateTime = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", reminderAttendees);

                                // Reminders already in the past set no alarm, so a resync does not
                                // schedule alarms for old reminders.
                                if (reminderDateTime.after(new Date())) {
                                    // The alarm's year, month, day, hour and minute come from the
                                    // reminder string, not from the event start, so the alarm is
                                    // set at the reminder moment.
                                    int year = CalendarActivity.getYear(reminderAttendees);
                                    int month = CalendarActivity.getMonth(reminderAttendees);
                                    int day = CalendarActivity.getDay(reminderAttendees);
                                    int hour = CalendarActivity.getHour(reminderAttendees, 0);
                                    int minute = CalendarActivity.getMinutes(reminderAttendees, 0);

                                    String alertMessage;
                                    // The alarm text names the event start: the date only for
                                    // all-day events, the date and clock time otherwise, each
                                    // followed by a newline.
                                    if (checking.getCalendar().get(i).getAllDay()) {
                                        alertMessage = "On " + Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM yyyy", startDateAlertStr) + "\n";
                                    } else alertMessage = "On " + Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'",
                                            "dd MMM yyyy 'at' h:mm a", startDateAlertStr) + "\n";


                                    // Events titled testing also log the alarm text under TAG.
                                    if (checking.getCalendar().get(i).getTitle().equals("testing"))
                                        Log.i(TAG, "Testing: " + alertMessage);

                                    // setAlarm receives a new ArrayList built from the event's
                                    // attendees, so adding or removing entries in the response
                                    // list later does not change the list it was given.
                                    CalendarActivity.setAlarm(year, month, day, hour, minute, alertMessage, checking.getCalendar().get(i),
                                            new ArrayList<Attendee>(checking.getCalendar().get(i).getAttendees()), context);
                                }
                            }

                            // Deletes this attendee's stored row for the event. The staged value
                            // set is bulk inserted after the loop, so the row is replaced, not
                            // duplicated.
                            context.getContentResolver().delete(AttendeesProvider.CONTENT_URI,
                                    "calendar_id=? AND employee_id=?",
                                    new String[]{String.valueOf(checking.getCalendar().get(i).getId()),
                                            String.valueOf(checking.getCalendar().get(i).getAttendees().get(j).getEmployeeId())});
                        }


                    }
                }
                //for this user (for those who created event and category in list)
                if ((checking.getCalendar().get(i).getCreateById().equals(String.valueOf(Utils.getProfile(context).getId()))
                        || checking.getCalendar().get(i).getType().equals("C") || checking.getCalendar().get(i).getType().equals("B"))
                        && reminder != null && checking.getCalendar().get(i).getStatus().equals("active")) {

                    // The event-level reminder, not the attendee one, drives this alarm.
                    // startDateDetailsStr holds the rewritten start in its own variable, so
                    // startDateAlertStr is not changed again.
                    reminder = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", reminder);
                    String startDateDetailsStr = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", startDateAlertStr);

                    Date reminderDateTime = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", reminder);

                    // Same future-only rule as the attendee alarm. If both blocks match, setAlarm
                    // is called twice for the event, once for each reminder.
                    if (reminderDateTime.after(new Date())) {
                        int year = CalendarActivity.getYear(reminder);
                        int month = CalendarActivity.getMonth(reminder);
                        int day = CalendarActivity.getDay(reminder);
                        int hour = CalendarActivity.getHour(reminder, 0);
                        int minute = CalendarActivity.getMinutes(reminder, 0);

                        String alertMessage;
                        // Same message shapes as the attendee alarm, with the condition written
                        // the other way round: timed events get the date and time, all-day events
                        // the date only.
                        if (!checking.getCalendar().get(i).getAllDay()) {
                            alertMessage = "On " + Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM yyyy 'at' h:mm a", startDateDetailsStr) + "\n";
                        } else
                            alertMessage = "On " + Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'",
                                    "dd MMM yyyy", startDateDetailsStr) + "\n";

                        if (checking.getCalendar().get(i).getTitle().equals("testing"))
                            Log.i(TAG, "Testing: " + alertMessage);

                        CalendarActivity.setAlarm(year, month, day, hour, minute, alertMessage, checking.getCalendar().get(i),
                                new ArrayList<Attendee>(checking.getCalendar().get(i).getAttendees()), context);
                    }
                }

            }


            // one row per day that each event spans
            ArrayList<ContentValues> dateArrayList = new ArrayList<>();
            // Expands each staged event into per-day rows. The first row reuses the start
            // timestamp as show_date. The start is then moved forward one day at a time while it
            // is still before the end, and a row is added whenever the moved day is not after the
            // end's date. Example: a start on the 3rd at 22:00 and an end on the 5th at 01:00
            // steps to the 4th and the 5th at 22:00, keeps both, then stops, giving three rows:
            // the 3rd, 4th and 5th.
            for (int i = 0; i < calendarValues.size(); i++) {
                ContentValues contentValues = new ContentValues();
                // Each row is a copy, so the show_date set on it never leaks into the staged value
                // set that later copies are made from.
                contentValues.putAll(calendarValues.get(i));
                // Utils.setDate parses the stored strings back to Dates with one pattern. An end
                // at or before the start yields only the first row.
                Date startDate = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", contentValues.getAsString("start_date"));
                Date endDate = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", contentValues.getAsString("end_date"));

                contentValues.put("show_date", contentValues.getAsString("start_date"));
                dateArrayList.add(contentValues);
                while (startDate.before(endDate)) {
                    startDate = addDay(startDate, 1);
                    // Formatting to yyyy-MM-dd and parsing back drops the time, so the test below
                    // compares calendar days. A moved start on the 5th at 22:00 therefore still
                    // counts as not after an end on the 5th at 01:00.
                    Date startDateBefore = Utils.setCalendarDate("yyyy-MM-dd", Utils.setCalendarDate("yyyy-MM-dd", startDate));
                    Date endDateBefore = Utils.setCalendarDate("yyyy-MM-dd", Utils.setCalendarDate("yyyy-MM-dd", endDate));
                    if (!startDateBefore.after(endDateBefore)) {
                        ContentValues betweenContentValues = new ContentValues();
                        betweenContentValues.putAll(calendarValues.get(i));
                        // Rows for the days after the first keep the start's clock time and pass
                        // through Utils.setToUTCDate, while the first row keeps the raw server
                        // string.
                        betweenContentValues.put("show_date", Utils.setToUTCDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",
                                Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", startDate)));
                        dateArrayList.add(betweenContentValues);
                    }
                }

            }

            // monthValues and monthValues2 receive the same Month objects, so flags set through
            // one list are seen through the other.
            ArrayList<ContentValues> monthArrayList = new ArrayList<>();
            ArrayList<Month> monthValues = new ArrayList<>();
            ArrayList<Month> monthValues2 = new ArrayList<>();

            // Day markers are built only for a month fetch.
            if (dateStart != dateEnd) {
                for (int i = 0; i < dateArrayList.size(); i++) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.putAll(dateArrayList.get(i));

                    // show_date is cut to its date and given a midnight time, so every entry of
                    // one day, whatever its hour, produces the same show-date key.
                    String date = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'",
                            "yyyy-MM-dd", Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'",
                                    "yyyy-MM-dd'T'HH:mm:ss'Z'", contentValues.getAsString("show_date")));
                    date = date + "T00:00:00Z";

                    // Each entry marks exactly one of P, B or C according to its event type; any
                    // other type leaves all three false.
                    boolean p = contentValues.getAsString("type").equals("P");
                    boolean b = contentValues.getAsString("type").equals("B");
                    boolean c = contentValues.getAsString("type").equals("C");

                    // Month objects carry only the three flags and the show date, and the merge
                    // below depends on both lists sharing them.
                    Month month = new Month();
                    month.setB(b);
                    month.setP(p);
                    month.setC(c);
                    // The midnight text is passed through Utils.setToUTCDate, so the stored show
                    // date is the converted value, not the local midnight string.
                    month.setShowDate(Utils.setToUTCDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", date));
                    monthValues.add(month);
                    monthValues2.add(month);
                }

                // merge the type flags of entries that fall on the same day
                for (int i = 0; i < monthValues.size(); i++) {
                    // For each Month, every Month with the same show date gets its true flags
                    // added. Example: a P event and a B event on one day start as P-only and
                    // B-only; after the pass both objects have P and B true. The pass is quadratic
                    // in the number of day entries.
                    String showDate1a = monthValues.get(i).getShowDate();
                    Month month1a = monthValues.get(i);
                    for (int g = 0; g < monthValues2.size(); g++) {
                        String showDate2b = monthValues2.get(g).getShowDate();
                        Month month2b = monthValues2.get(g);
                        if (showDate2b.equals(showDate1a)) {
                            if (month1a.getB())
                                month2b.setB(true);
                            if (month1a.getP())
                                month2b.setP(true);
                            if (month1a.getC())
                                month2b.setC(true);
                        }
                    }
                }

                // The month's old markers, and any with a NULL month, are removed just before the
                // new ones are built. A failure earlier in the try therefore leaves the old
                // markers in place.
                context.getContentResolver().delete(MonthProvider.CONTENT_URI,
                        "month=? OR month IS NULL ", new String[]{startDateStr});

                // Only the first Month per show date is written. Since merging gave every copy the
                // same flags, which copy is kept does not change the stored flags.
                ArrayList<String> addedShowDates = new ArrayList<>();
                for (int i = 0; i < monthValues2.size(); i++) {
                    if (addedShowDates.contains(monthValues2.get(i).getShowDate()))
                        continue;
                    addedShowDates.add(monthValues2.get(i).getShowDate());
                    ContentValues monthValue = new ContentValues();
                    monthValue.put("show_date", monthValues2.get(i).getShowDate());
                    // Flags are stored as the text true or false, the same form insertMonth
                    // writes.
                    monthValue.put("b", monthValues2.get(i).getB().toString());
                    monthValue.put("p", monthValues2.get(i).getP().toString());
                    monthValue.put("c", monthValues2.get(i).getC().toString());
                    monthValue.put("month", startDateStr);
                    monthArrayList.add(monthValue);
                }

            }


            // Every element of the array is a non-null value set, so isEmpty ends false exactly
            // when the list has at least one entry. The same holds for the two later checks.
            ContentValues[] values = dateArrayList.toArray(new ContentValues[dateArrayList.size()]);
            boolean isEmpty = true;
            for (ContentValues temp : values) {
                if (temp != null) {
                    isEmpty = false;
                }
            }
            // Per-day calendar rows are bulk inserted only for a month fetch; the logged number is
            // the count the provider reports.
            if (!isEmpty && dateStart != dateEnd) {
                long total_inserted = context.getContentResolver().bulkInsert(CalendarProvider.CONTENT_URI, values);
                Log.i(TAG, String.valueOf(total_inserted));
            }

            // Attendee rows are inserted for either kind of fetch, after all the per-attendee
            // deletes in the loop have run.
            if (employeeValues.size() > 0) {
                ContentValues[] values2 = employeeValues.toArray(new ContentValues[employeeValues.size()]);
                boolean isEmpty2 = true;
                for (ContentValues temp : values2) {
                    if (temp != null) {
                        isEmpty2 = false;
                    }
                }
                if (!isEmpty2) {
                    long total_inserted = context.getContentResolver().bulkInsert(AttendeesProvider.CONTENT_URI, values2);
                    Log.i(TAG, String.valueOf(total_inserted));
                }
            }

            // Day markers exist only for a month fetch, so this block does nothing otherwise.
            if (monthArrayList.size() > 0) {
                ContentValues[] values3 = monthArrayList.toArray(new ContentValues[monthArrayList.size()]);
                boolean isEmpty3 = true;
                for (ContentValues temp : values3) {
                    if (temp != null) {
                        isEmpty3 = false;
                    }
                }
                if (!isEmpty3) {
                    long total_inserted = context.getContentResolver().bulkInsert(MonthProvider.CONTENT_URI, values3);
                    Log.i(TAG, String.valueOf(total_inserted));
                    // When any marker was inserted, a local broadcast whose action is
                    // SpecialMonthFragment's simple class name carries isRefresh true to that
                    // screen.
                    if (total_inserted > 0) {
                        Intent intent = new Intent(SpecialMonthFragment.class.getSimpleName());
                        intent.putExtra("isRefresh", true);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }
            }

        } catch (Exception ex) {

            // Any exception, from a provider call, a null field or a parse, ends the whole insert
            // here and is only logged. Rows deleted earlier in this method stay deleted.
            Log.i(TAG, "Content Provider Error :" + ex.toString());
        }

    }

    /**
     * Adds days through java.util.Calendar in the default time zone, so the clock time is kept
     * across a daylight-saving change; a negative count moves backward.
     */
    public static Date addDay(Date startDate, int days) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(startDate);
        cal.add(java.util.Calendar.DATE, days);
        return cal.getTime();
    }

    /**
     * Maps the gap between a reminder and an event start to a spinner index. Both strings are
     * reformatted by Utils and parsed, then reminder minus start is cut to whole minutes. Gaps of
     * 30, 60, 120, 180, 240, 300, 360, 420 and 480 map to 1 through 9, and any other gap,
     * negatives included, maps to 0. Example: a reminder 120 minutes after the start gives 3,
     * while 119.9 minutes truncates to 119 and gives 0.
     */
    public static int getAlarmPosition(String reminderStr, String scheduleStartDate) {
        Date remindDate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'",
                Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", reminderStr)
        );
        Date startDate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'",
                Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'",
                        "yyyy-MM-dd'T'HH:mm:ss'Z'", scheduleStartDate));

        long diffInMins = TimeUnit.MILLISECONDS.toMinutes(remindDate.getTime() - startDate.getTime());

        int spinnerPosition = 0;
        if (diffInMins == 30)
            spinnerPosition = 1;
        if (diffInMins == 60)
            spinnerPosition = 2;
        if (diffInMins == 120)
            spinnerPosition = 3;
        if (diffInMins == 180)
            spinnerPosition = 4;
        if (diffInMins == 240)
            spinnerPosition = 5;
        if (diffInMins == 300)
            spinnerPosition = 6;
        if (diffInMins == 360)
            spinnerPosition = 7;
        if (diffInMins == 420)
            spinnerPosition = 8;
        if (diffInMins == 480)
            spinnerPosition = 9;

        return spinnerPosition;
    }

    /**
     * Returns a Date on day 1 of the given month and year in the default time zone, keeping the
     * current clock time. month is a java.util.Calendar month index, so 0 is January. Both
     * arguments are read through their text form, so a non-numeric value throws
     * NumberFormatException.
     */
    public static Date getFirstDate(Object month, Object year) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(java.util.Calendar.YEAR, Integer.valueOf(String.valueOf(year)));
        cal.set(java.util.Calendar.MONTH, Integer.valueOf(String.valueOf(month)));
        cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    /**
     * Same as getFirstDate, but returns the month's last day.
     */
    public static Date getLastDate(Object month, Object year) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(java.util.Calendar.YEAR, Integer.valueOf(String.valueOf(year)));
        cal.set(java.util.Calendar.MONTH, Integer.valueOf(String.valueOf(month)));
        // Day 1 is set first so the month cannot roll over. Example: on the 31st, setting month
        // index 3 without it leaves day 31 of April, which normalises to May 1 and would report
        // May's 31 days.
        cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
        cal.set(java.util.Calendar.DAY_OF_MONTH, cal.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

    /**
     * Requests the month-view day markers between two dates; insertMonth stores the answer under
     * dateStart's month key. Unlike getScheduleGson, size counts every stored calendar row, and
     * ReturnEmpty is true when that count is above 0.
     */
    public static void getMonthGson(final Context context, final String TAG, Date dateStart, Date dateEnd) {

        String token = Utils.getToken(context);
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + token);

        int size = getCalendarRow(context);

        String startDateStr = Utils.setCalendarDate(
                "yyyy-MM-dd'T'HH:mm:ss'Z'", dateStart);
        String endDateStr = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", dateEnd);

        startDateStr = Utils.setToUTCDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",
                Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", startDateStr));
        endDateStr = Utils.setToUTCDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",
                Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", endDateStr));

        String url = "https://intranet.example/mintranet/api/" + "Calendar/Month?FromDate=" + startDateStr + "&ToDate=" + endDateStr +
                "&LastUpdated=" + Utils.encode("2000-09-09T10:16:25z") + "&ReturnEmpty=" + Utils.encode(size > 0);
        Log.i(TAG, url);

        // Success goes to responseMonthListener, which uses dateStart for the month key; failures
        // go to errorMonthListener, which has no inline error view.
        GsonRequest<MonthChecking> gsObjRequest = new GsonRequest<MonthChecking>(Request.Method.GET, url, MonthChecking.class,
                header, responseMonthListener(context, TAG, dateStart), errorMonthListener(context)) {
        };
        gsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING,
                1, 1.0f));

        AppController.getInstance().addToRequestQueue(gsObjRequest, TAG);
    }

    /**
     * A server message is shown and nothing changes. A non-empty month list replaces the month's
     * marker and check rows through insertMonth. An empty list with zero records only deletes
     * them, and an empty list with a non-zero record count leaves them as they are.
     */
    public static Response.Listener<MonthChecking> responseMonthListener(final Context context, final String TAG, final Date dateStart) {
        return new Response.Listener<MonthChecking>() {
            @Override
            public void onResponse(final MonthChecking checking) {
                String startDateStr = Utils.setCalendarDate(
                        "MMMMyyyy", dateStart);
                if (checking != null) {
                    if (checking.getMessage() != null) {
                        Utils.alertDialog(checking.getMessage(), context);
                    } else {
                        if (checking.getMonths().size() > 0) {
                            // Unlike the calendar path, these deletes match the month key only, so
                            // markers with a NULL month are kept.
                            context.getContentResolver().delete(MonthProvider.CONTENT_URI,
                                    "month=?", new String[]{startDateStr});
                            context.getContentResolver().delete(MonthCheckingProvider.CONTENT_URI,
                                    "month=?", new String[]{startDateStr});

                            insertMonth(checking, context, TAG, dateStart);

                        } else if (checking.getNoOfRecords() == 0) {
                            context.getContentResolver().delete(MonthProvider.CONTENT_URI,
                                    "month=?", new String[]{startDateStr});
                            context.getContentResolver().delete(MonthCheckingProvider.CONTENT_URI,
                                    "month=?", new String[]{startDateStr});
                        }
                    }
                }
            }
        };
    }


    /**
     * Counts all calendar rows regardless of month; returns 0 for an empty table, a null cursor or
     * a query error.
     */
    public static int getCalendarRow(Context context) {
        int total = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CalendarProvider.CONTENT_URI, null,
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                total = cursor.getCount();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return total;
    }

    /**
     * True when at least one attendee row exists for the event and employee pair. Both ids are
     * compared as text through String.valueOf, and a failed query reports false.
     */
    public static boolean isAttendeesExists(Context context, Object calendarId, Object employeeId) {
        boolean isExists = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(AttendeesProvider.CONTENT_URI, null,
                    "calendar_id=? AND employee_id=?",
                    new String[]{String.valueOf(calendarId), String.valueOf(employeeId)},
                    null);
            if (cursor != null && cursor.moveToFirst())
                isExists = true;

        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return isExists;
    }


    /**
     * Month fetch failures reach Utils only, with no inline error view.
     */
    public static Response.ErrorListener errorMonthListener(final Context context) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utils.serverHandlingError(context, volleyError);
            }
        };
    }

    /**
     * Stores a MonthChecking answer: one check row for the month, then one marker row per day with
     * p, b and c as text. The finally block sends CalendarActivity.ACTION with refresh true even
     * when an insert threw, so the screen reloads whatever was stored.
     */
    public static void insertMonth(MonthChecking checking, Context context, String TAG, Date dateStart) {

        new DBHelper(context);
        String startDateStr = Utils.setCalendarDate(
                "MMMMyyyy", dateStart);

        try {
            ContentValues checkingValue = new ContentValues();
            checkingValue.put("last_update", checking.getLastUpdate());
            checkingValue.put("no_of_records", checking.getNoOfRecords());
            checkingValue.put("no_of_page", checking.getNoOfPage());
            checkingValue.put("month", startDateStr);
            checkingValue.put("level", 1);

            // The check row is inserted before the markers and is not removed if a marker insert
            // fails.
            context.getContentResolver().insert(MonthCheckingProvider.CONTENT_URI, checkingValue);

            // The array is sized to the month list and every slot is filled, so isEmpty below is
            // false exactly when the list has entries.
            ContentValues[] values = new ContentValues[checking.getMonths().size()];

            for (int i = 0; i < checking.getMonths().size(); i++) {

                ContentValues monthValue = new ContentValues();
                monthValue.put("show_date", checking.getMonths().get(i).getShowDate());
                monthValue.put("p", String.valueOf(checking.getMonths().get(i).getP()));
                monthValue.put("b", String.valueOf(checking.getMonths().get(i).getB()));
                monthValue.put("c", String.valueOf(checking.getMonths().get(i).getC()));
                // This path always stores l as false.
                monthValue.put("l", String.valueOf(false));
                monthValue.put("month", startDateStr);

                values[i] = monthValue;
            }

            boolean isEmpty = true;
            for (ContentValues temp : values) {
                if (temp != null) {
                    isEmpty = false;
                }
            }
            if (!isEmpty) {
                long total_inserted = context.getContentResolver().bulkInsert(MonthProvider.CONTENT_URI, values);
                Log.i(TAG, String.valueOf(total_inserted));
            }

        } catch (Exception ex) {

            Log.i(TAG, "Content Provider Error :" + ex.toString());
        } finally {
            Intent intent = new Intent(CalendarActivity.ACTION);
            intent.putExtra("refresh", true);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }


    }

    /**
     * True when any month marker row has this show date, in any month; the date is matched as
     * text.
     */
    public static boolean isMonthExists(Context context, Object date) {
        boolean isExists = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MonthProvider.CONTENT_URI, null,
                    "show_date=?",
                    new String[]{String.valueOf(date)}, null);
            if (cursor != null && cursor.moveToFirst())
                isExists = true;
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return isExists;
    }

    /**
     * Reads one stored leave by id through Leave.getLeave at cursor position 0; returns null when
     * none exists or the query fails.
     */
    public static Leave getLeave(int leaveId, Context context) {
        Leave leave = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(LeaveProvider.CONTENT_URI, null,
                    "leave_id=?", new String[]{String.valueOf(leaveId)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                leave = new Leave();
                leave = Leave.getLeave(cursor, 0);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return leave;
    }

    /**
     * Fetches one leave application by id; the listener stores it and opens the edit screen. The
     * request is queued under the fixed tag MONTH instead of a caller tag.
     */
    public static void getLeaveGson(final int leaveId, final Context context) {
        String token = Utils.getToken(context);
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + token);

        GsonRequest<Leave> gsObjRequest = new GsonRequest<Leave>(Request.Method.GET,
                "https://intranet.example/mintranet/api/" + "Leave/" + Utils.encode(leaveId),
                Leave.class, header, responseLeaveListener(context, leaveId), errorLeaveListener(context)) {
        };
        gsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING,
                1, 1.0f));
        AppController.getInstance().addToRequestQueue(gsObjRequest, "MONTH");
    }

    /**
     * Handles the leave answer. A null body, or a body for a different id, opens LeaveActivity and
     * finishes the current screen, so context must be an Activity. Otherwise the leave is written
     * to the local table and EditApplicationActivity is opened with flags describing the current
     * profile's role.
     */
    public static Response.Listener<Leave> responseLeaveListener(final Context context, final int id) {
        return new Response.Listener<Leave>() {
            @Override
            public void onResponse(final Leave leave) {
                if (leave == null) {
                    context.startActivity(new Intent(context, LeaveActivity.class));
                    ((Activity) context).finish();
                } else if (leave.getId() != id) {
                    context.startActivity(new Intent(context, LeaveActivity.class));
                    ((Activity) context).finish();
                } else {

                    try {
                        ContentValues values = new ContentValues();
                        values.put("leave_id", leave.getId());
                        values.put("name", leave.getName());
                        values.put("employee_id", leave.getEmployeeId());
                        values.put("department", leave.getDepartment());
                        values.put("position", leave.getPosition());
                        values.put("superior", leave.getSuperior());
                        values.put("superior_id", leave.getSuperiorId());
                        values.put("type_code", leave.getTypeCode());
                        values.put("type", leave.getType());
                        values.put("remarks", leave.getRemarks());
                        values.put("leave_days", leave.getLeaveDays());
                        values.put("leave_from", leave.getLeaveFrom());
                        values.put("leave_to", leave.getLeaveTo());
                        values.put("status", leave.getStatus());
                        values.put("status_remarks", leave.getStatusRemark());
                        values.put("status_update_by", leave.getStatusUpdateBy());
                        values.put("status_update_on", leave.getStatusUpdateOn());
                        values.put("last_update", leave.getLastUpdate());


                        // is_employee_leave is true when the profile is the superior, true when it
                        // is neither superior nor applicant, and false when it is the applicant
                        // but not the superior. Example: a profile that is both superior and
                        // applicant takes the first branch and gets true. The ids are compared
                        // with equals, so their boxed types must match.
                        if (leave.getSuperiorId().equals(Utils.getProfile(context).getId())) {
                            values.put("is_employee_leave", String.valueOf(true));
                        } else if (!leave.getSuperiorId().equals(Utils.getProfile(context).getId()) &&
                                !leave.getEmployeeId().equals(Utils.getProfile(context).getId())) {
                            values.put("is_employee_leave", String.valueOf(true));
                        } else if (!leave.getSuperiorId().equals(Utils.getProfile(context).getId()) &&
                                leave.getEmployeeId().equals(Utils.getProfile(context).getId())) {
                            values.put("is_employee_leave", String.valueOf(false));
                        }

                        values.put("create_date", leave.getCreateDate());

                        // The row is inserted each time this listener runs; no earlier row for the
                        // same id is removed here.
                        context.getContentResolver().insert(LeaveProvider.CONTENT_URI, values);

                        Intent intent = new Intent(context, EditApplicationActivity.class);
                        intent.putExtra("leave", leave);
                        // isCancelled is true only when the leave type is exactly cancelled.
                        intent.putExtra("isCancelled", leave.getType().equals("cancelled"));
                        // The intent flags follow the same role rules. isBoss is true for a
                        // profile that is neither superior nor applicant, false for the applicant,
                        // and left unset when the profile is the superior.
                        if (leave.getSuperiorId().equals(Utils.getProfile(context).getId())) {
                            intent.putExtra("isEmployeeLeave", true);
                        } else if (!leave.getSuperiorId().equals(Utils.getProfile(context).getId()) &&
                                !leave.getEmployeeId().equals(Utils.getProfile(context).getId())) {
                            intent.putExtra("isEmployeeLeave", true);
                            intent.putExtra("isBoss", true);
                        } else if (!leave.getSuperiorId().equals(Utils.getProfile(context).getId()) &&
                                leave.getEmployeeId().equals(Utils.getProfile(context).getId())) {
                            intent.putExtra("isEmployeeLeave", false);
                            intent.putExtra("isBoss", false);
                        }
                        // Screens opened from this path always receive page -1.
                        intent.putExtra("page", -1);
                        context.startActivity(intent);

                    } catch (Exception ex) {
                        // Failures are logged under the fixed tag MONTH, and the edit screen is
                        // not opened.
                        Log.i("MONTH", "Content Provider Edit Application Error :" + ex.toString());
                    }
                }
            }
        };
    }

    /**
     * Leave fetch failures go to Utils only; the current screen stays open.
     */
    public static Response.ErrorListener errorLeaveListener(final Context context) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utils.serverHandlingError(context, volleyError);

            }
        };
    }

    /**
     * Sends a DELETE for the event with Remove=true and pairs it with responseDeleteListener in
     * remove mode, so success deletes the local rows instead of marking them inactive.
     */
    public static void deleteCalendar(final Context context, final int id, String TAG) {
        String token = Utils.getToken(context);
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + token);

        GsonRequest<JsonObject> gsObjRequest = new GsonRequest<JsonObject>(Request.Method.DELETE,
                "https://intranet.example/mintranet/api/" + "Calendar/" + id + "?Remove=" + String.valueOf(true),
                JsonObject.class, header, responseDeleteListener(context, true, id), errorDeleteListener(context)) {
        };
        gsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING,
                1, 1.0f));
        AppController.getInstance().addToRequestQueue(gsObjRequest, TAG);
    }

    /**
     * With remove true, the calendar rows of the id are deleted; with false, their status becomes
     * inactive and the rows stay. Attendee rows are untouched either way. Success is reported
     * through Utils.showError with an empty title.
     */
    public static Response.Listener<JsonObject> responseDeleteListener(final Context context, final boolean remove, final int id) {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(final JsonObject checking) {
                if (remove) {
                    context.getContentResolver().delete(CalendarProvider.CONTENT_URI, "calendar_id=?",
                            new String[]{String.valueOf(id)});
                } else {
                    ContentValues values = new ContentValues();
                    values.put("status", "inactive");
                    context.getContentResolver().update(CalendarProvider.CONTENT_URI, values,
                            "calendar_id=?",
                            new String[]{String.valueOf(id)});

                }
                Utils.showError(context, "", "Success deleted");
            }
        };
    }

    public static Response.ErrorListener errorDeleteListener(final Context context) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utils.serverHandlingError(context, volleyError);

            }
        };
    }

    /**
     * Sends a PUT to the attendee-rejection endpoint with removeFromList as true or false text.
     * The listeners report back to CalendarEventDetailsActivity by local broadcast.
     */
    public static void rejectEvent(final boolean removeFromList, final Context context, final int id, String TAG) {

        String token = Utils.getToken(context);
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + token);

        String url = "https://intranet.example/mintranet/api/" + "Calendar/Attendees/Rejected?id=" + id + "&RemoveFromList=" + removeFromList;
        Log.i(TAG, url);

        GsonRequest<JsonObject> gsObjRequest = new GsonRequest<JsonObject>(Request.Method.PUT,
                url, JsonObject.class, header, responseRejectListener(context, id), errorRejectListener(context)) {
        };
        gsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING,
                1, 1.0f));
        AppController.getInstance().addToRequestQueue(gsObjRequest, TAG);
    }

    /**
     * On success, every calendar and attendee row of the event is deleted locally, whatever
     * removeFromList was, and isSuccess is broadcast.
     */
    public static Response.Listener<JsonObject> responseRejectListener(final Context context, final int id) {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(final JsonObject checking) {
                context.getContentResolver().delete(CalendarProvider.CONTENT_URI, "calendar_id=?",
                        new String[]{String.valueOf(id)});
                context.getContentResolver().delete(AttendeesProvider.CONTENT_URI, "calendar_id=?",
                        new String[]{String.valueOf(id)});

                Intent intent = new Intent(CalendarEventDetailsActivity.ACTION);
                intent.putExtra("isSuccess", true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }

    /**
     * Failures are shown by Utils and also broadcast as isFail, so the details screen hears about
     * both outcomes.
     */
    public static Response.ErrorListener errorRejectListener(final Context context) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utils.serverHandlingError(context, volleyError);
                Intent intent = new Intent(CalendarEventDetailsActivity.ACTION);
                intent.putExtra("isFail", true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            }
        };
    }

    /**
     * Requests one page of favourite contacts. size is the number of stored contacts on that page,
     * and ReturnEmpty is true when that page already has rows.
     */
    public static void getFavoriteGson(final int pageNo, final Context context, final String TAG, final TextView txtError) {

        String token = Utils.getToken(context);
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + token);

        int size = getContactRow(context, pageNo);

        GsonRequest<FavoriteContact> gsObjRequest = new GsonRequest<FavoriteContact>(Request.Method.GET,
                "https://intranet.example/mintranet/api/" + "Employee/FavouriteContact?NoPerPage=" + Utils.encode(Utils.PAGING_NUMBER) +
                        "&PageNo=" + Utils.encode(pageNo) + "&LastUpdated=" + Utils.encode("2000-09-09T10:16:25z") +
                        "&ReturnEmpty=" + Utils.encode(size > 0) + "",
                FavoriteContact.class, header, responseFavoriteListener(context, pageNo, TAG, txtError), errorListener(context, TAG, txtError)) {
        };
        gsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING,
                1, 1.0f));

        AppController.getInstance().addToRequestQueue(gsObjRequest, TAG);
    }

    /**
     * A server message is shown and nothing changes. A non-empty page is stored by
     * insertFavoriteContact after clearing. Page 1 empties both the contact and check tables,
     * while a later page empties only the check table, so contacts from earlier pages remain. The
     * same clearing and insert run whether the stored last update is older, newer or missing. An
     * empty page 1 with zero records empties both tables.
     */
    public static Response.Listener<FavoriteContact> responseFavoriteListener(final Context context, final int pageNo, final String TAG, final TextView txtError) {
        return new Response.Listener<FavoriteContact>() {
            @Override
            public void onResponse(final FavoriteContact checking) {
                if (txtError != null)
                    txtError.setVisibility(View.GONE);
                if (checking != null) {
                    if (checking.getMessage() != null) {
                        Utils.alertDialog(checking.getMessage(), context);
                    } else {
                        if (checking.getContacts().size() > 0) {
                            Date lastUpdateNew = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", checking.getLastUpdate());
                            Date lastUpdate = getFavoriteLastUpdate(context);
                            if (lastUpdate != null) {
                                if (lastUpdate.before(lastUpdateNew)) {
                                    // A page number of 0 or less clears nothing, but the page is
                                    // still inserted.
                                    if (pageNo == 1) {
                                        context.getContentResolver().delete(ContactProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(FavoriteContactProvider.CONTENT_URI, null, null);
                                    } else if (pageNo > 1)
                                        context.getContentResolver().delete(FavoriteContactProvider.CONTENT_URI, null, null);
                                    insertFavoriteContact(context, checking, pageNo, TAG);
                                } else {
                                    if (pageNo == 1) {
                                        context.getContentResolver().delete(ContactProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(FavoriteContactProvider.CONTENT_URI, null, null);
                                    } else if (pageNo > 1)
                                        context.getContentResolver().delete(FavoriteContactProvider.CONTENT_URI, null, null);
                                    insertFavoriteContact(context, checking, pageNo, TAG);
                                }
                            } else {
                                if (pageNo == 1) {
                                    context.getContentResolver().delete(ContactProvider.CONTENT_URI, null, null);
                                    context.getContentResolver().delete(FavoriteContactProvider.CONTENT_URI, null, null);
                                } else if (pageNo > 1)
                                    context.getContentResolver().delete(FavoriteContactProvider.CONTENT_URI, null, null);
                                insertFavoriteContact(context, checking, pageNo, TAG);
                            }

                        } else if (pageNo == 1 && checking.getNoOfRecords() == 0) {
                            context.getContentResolver().delete(ContactProvider.CONTENT_URI, null, null);
                            context.getContentResolver().delete(FavoriteContactProvider.CONTENT_URI, null, null);
                        }

                    }
                }
            }
        };
    }

    /**
     * Returns the newest last_update stored in the favourite check table, or null when the table
     * is empty or the read fails. All values are parsed, sorted newest first, and the first one is
     * taken.
     */
    public static Date getFavoriteLastUpdate(Context context) {
        ArrayList<Date> lastUpdatesDate = new ArrayList<>();
        Date lastUpdate = null;
        String[] projection = {"last_update"};
        Cursor cursor = null;
        try {

            cursor = context.getContentResolver().query(FavoriteContactProvider.CONTENT_URI, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {

                cursor.moveToFirst();
                // The do-while reads the current row before advancing, because moveToFirst has
                // already placed the cursor on the first row.
                do {
                    lastUpdatesDate.add(Utils.setCalendarDate(
                            "yyyy-MM-dd'T'HH:mm:ss'Z'",
                            cursor.getString(cursor.getColumnIndex("last_update"))));
                } while (cursor.moveToNext());

            }

        } catch (Exception ex) {
            ex.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        // Reverse natural order puts the latest Date at index 0.
        Collections.sort(lastUpdatesDate, Collections.<Date>reverseOrder());


        if (lastUpdatesDate.size() != 0) {
            lastUpdate = lastUpdatesDate.get(0);
        }


        return lastUpdate;
    }

    /**
     * Counts stored contacts whose page_no matches, projecting only id; returns 0 when nothing
     * matches or on error.
     */
    public static int getContactRow(Context context, int pageNo) {
        int total = 0;
        Cursor cursor = null;
        String[] projection = new String[1];
        projection[0] = "id";
        try {
            cursor = context.getContentResolver().query(ContactProvider.CONTENT_URI, projection,
                    "page_no=?", new String[]{String.valueOf(pageNo)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                total = cursor.getCount();

            }

        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return total;
    }

    /**
     * Shows the error in txtError when one is given, and through Utils alone otherwise.
     */
    public static Response.ErrorListener errorListener(final Context context, final String TAG, final TextView txtError) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (txtError != null) {
                    txtError.setVisibility(View.VISIBLE);
                    Utils.serverHandlingError(context, volleyError, txtError);
                } else {
                    Utils.serverHandlingError(context, volleyError);
                }

            }
        };
    }

    /**
     * Writes one favourite-contact page: a check row with the paging counts and page number, then
     * every contact with page_no set, so getContactRow can count the page. No existing contact row
     * is removed here; the listener does the clearing.
     */
    public static void insertFavoriteContact(Context context, FavoriteContact checking, int pageNo, String TAG) {
        new DBHelper(context);
        try {

            ContentValues checkingValue = new ContentValues();
            checkingValue.put("last_update", checking.getLastUpdate());
            checkingValue.put("no_of_page", checking.getNoOfPage());
            checkingValue.put("no_of_records", checking.getNoOfRecords());
            checkingValue.put("no_per_page", checking.getNoPerPage());
            checkingValue.put("page_no", pageNo);
            context.getContentResolver().insert(FavoriteContactProvider.CONTENT_URI, checkingValue);

            // Every slot gets a value set in the loop, so isEmpty below is false exactly when the
            // page has contacts.
            ContentValues[] values = new ContentValues[checking.getContacts().size()];

            for (int i = 0; i < checking.getContacts().size(); i++) {

                ContentValues employeeValue = new ContentValues();
                employeeValue.put("all_branch", checking.getContacts().get(i).getAllBranch());
                employeeValue.put("branch_id", checking.getContacts().get(i).getDefaultBranchId());
                employeeValue.put("branch_name", checking.getContacts().get(i).getDefaultBranchName());
                employeeValue.put("contact_no", checking.getContacts().get(i).getContactNo());
                employeeValue.put("country", checking.getContacts().get(i).getCountry());
                employeeValue.put("country_image", checking.getContacts().get(i).getCountryImage());
                employeeValue.put("department", checking.getContacts().get(i).getDepartment());
                employeeValue.put("page_no", pageNo);
                employeeValue.put("email", checking.getContacts().get(i).getEmail());
                employeeValue.put("favorite_id", checking.getContacts().get(i).getFavouriteId());
                employeeValue.put("gender", checking.getContacts().get(i).getGender());
                employeeValue.put("name", checking.getContacts().get(i).getName());
                employeeValue.put("last_updated", checking.getContacts().get(i).getLastUpdated());
                employeeValue.put("image", checking.getContacts().get(i).getProfileImage());
                employeeValue.put("position", checking.getContacts().get(i).getPosition());
                employeeValue.put("employee_no", checking.getContacts().get(i).getEmployeeNo());
                employeeValue.put("country_name", checking.getContacts().get(i).getCountryName());
                employeeValue.put("dob", checking.getContacts().get(i).getDOB());
                employeeValue.put("office_no", checking.getContacts().get(i).getOfficeNo());
                employeeValue.put("hod_id", checking.getContacts().get(i).getHODId());
                employeeValue.put("hod_name", checking.getContacts().get(i).getHODName());
                employeeValue.put("ox_user", checking.getContacts().get(i).getOXUser());
                employeeValue.put("id", checking.getContacts().get(i).getId());

                values[i] = employeeValue;
            }

            boolean isEmpty = true;
            for (ContentValues temp : values) {
                if (temp != null) {
                    isEmpty = false;
                }
            }
            // The count returned by bulkInsert is not used here, unlike the calendar path, which
            // logs it.
            if (!isEmpty)
                context.getContentResolver().bulkInsert(ContactProvider.CONTENT_URI, values);


        } catch (Exception ex) {
            Log.i(TAG, "Content Provider Error :" + ex.toString());
        }
    }

    /**
     * Requests one page of employees. Without a search, it lists the current profile's country,
     * and ReturnEmpty is true when that page is already stored. With isSearch, the URL is replaced
     * by the FilterNameDepartment query over the profile's default branch with exceptBranch false,
     * and no ReturnEmpty is sent.
     */
    public static void getDepartmentGson(final int pageNo, boolean isSearch, final Context context, String searchKey, final String TAG, final TextView txtError) {

        String token = Utils.getToken(context);
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + token);

        String url;
        int size;

        // size is computed even for a search, because the default URL is built first.
        size = getDepartmentEmployeeRow(context, pageNo);

        // LastUpdated is appended here without Utils.encode, unlike the favourite and country
        // URLs.
        url = "https://intranet.example/mintranet/api/" + "Employee/ByCountry?CountryCode=" + Utils.encode(Utils.getProfile(context).getCountry()) +
                "&NoPerPage=" + Utils.encode(Utils.PAGING_NUMBER) + "&PageNo=" + Utils.encode(pageNo) +
                "&LastUpdated=" + "2000-09-09T10:16:25z" + "&ReturnEmpty=" + Utils.encode(size > 0);

        if (isSearch) {
            url = "https://intranet.example/mintranet/api/" + "Employee/FilterNameDepartment?SearchKey=" + Utils.encode(searchKey) + "&branchId=" +
                    Utils.encode(Utils.getProfile(context).getDefaultBranchId()) + "&exceptBranch=" + Utils.encode(false) +
                    "&NoPerPage=" + Utils.encode(Utils.PAGING_NUMBER) + "&PageNo=" +
                    Utils.encode(pageNo);
        }

        GsonRequest<EmployeeChecking> gsObjRequest = new GsonRequest<EmployeeChecking>(Request.Method.GET, url,
                EmployeeChecking.class, header, responseDepartmentListener(context, pageNo, txtError, TAG, isSearch, searchKey)
                , errorDepartmentListener(context, txtError)) {
        };
        gsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING,
                1, 1.0f));

        AppController.getInstance().addToRequestQueue(gsObjRequest, TAG);
    }

    /**
     * Counts department-employee rows stored for the page; returns 0 when none match or on error.
     */
    public static int getDepartmentEmployeeRow(Context context, int pageNo) {
        int total = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DepartmentEmployeeProvider.CONTENT_URI, null,
                    "page_no=?", new String[]{String.valueOf(pageNo)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                total = cursor.getCount();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return total;
    }

    /**
     * Returns the newest last_update among check rows whose is_department column is the text true,
     * or null when there are none.
     */
    public static Date getDepartmentLastUpdate(Context context) {
        ArrayList<Date> lastUpdatesDate = new ArrayList<>();
        Date lastUpdate = null;
        String[] projection = {"last_update"};
        Cursor cursor = null;
        try {

            cursor = context.getContentResolver().query(EmployeeCheckingProvider.CONTENT_URI, projection,
                    "is_department=?", new String[]{String.valueOf(true)}, null);
            if (cursor != null && cursor.moveToFirst()) {

                cursor.moveToFirst();
                do {
                    lastUpdatesDate.add(Utils.setCalendarDate(
                            "yyyy-MM-dd'T'HH:mm:ss'Z'",
                            cursor.getString(cursor.getColumnIndex("last_update"))));
                } while (cursor.moveToNext());

            }

        } catch (Exception ex) {
            ex.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        Collections.sort(lastUpdatesDate, Collections.<Date>reverseOrder());


        if (lastUpdatesDate.size() != 0) {
            lastUpdate = lastUpdatesDate.get(0);
        }


        return lastUpdate;
    }

    /**
     * Same visibility rule as the other error handlers: the inline view when one is given,
     * otherwise Utils alone.
     */
    public static Response.ErrorListener errorDepartmentListener(final Context context, final TextView txtError) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (txtError != null) {
                    txtError.setVisibility(View.VISIBLE);
                    Utils.serverHandlingError(context, volleyError, txtError);
                } else {
                    Utils.serverHandlingError(context, volleyError);
                }

            }
        };
    }

    /**
     * Same flow as the favourite listener, applied to department employees. Page 1 clears the
     * department table and the department check rows, later pages clear only those check rows, and
     * insertEmployee writes the page. Search results are stored the same way; isSearch and
     * searchKey are only passed on.
     */
    public static Response.Listener<EmployeeChecking> responseDepartmentListener(final Context context, final int pageNo,
                                                                                 final TextView txtError, final String TAG,
                                                                                 final boolean isSearch, final String searchKey) {
        return new Response.Listener<EmployeeChecking>() {
            @Override
            public void onResponse(final EmployeeChecking checking) {

                if (txtError != null)
                    txtError.setVisibility(View.GONE);

                if (checking != null) {
                    if (checking.getMessage() != null) {
                        Utils.alertDialog(checking.getMessage(), context);
                    } else {
                        if (checking.getEmployees().size() > 0) {
                            Date lastUpdateNew = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", checking.getLastUpdate());
                            Date lastUpdate = getDepartmentLastUpdate(context);
                            if (lastUpdate != null) {
                                if (lastUpdate.before(lastUpdateNew)) {
                                    if (pageNo == 1) {
                                        context.getContentResolver().delete(DepartmentEmployeeProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                                "is_department=?", new String[]{String.valueOf(true)});
                                    } else if (pageNo > 1)
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                                "is_department=?", new String[]{String.valueOf(true)});
                                    insertEmployee(context, checking, pageNo, TAG, isSearch, searchKey);
                                } else {
                                    if (pageNo == 1) {
                                        context.getContentResolver().delete(DepartmentEmployeeProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                                "is_department=?", new String[]{String.valueOf(true)});
                                    } else if (pageNo > 1)
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                                "is_department=?", new String[]{String.valueOf(true)});
                                    insertEmployee(context, checking, pageNo, TAG, isSearch, searchKey);
                                }
                            } else {
                                if (pageNo == 1) {
                                    context.getContentResolver().delete(DepartmentEmployeeProvider.CONTENT_URI, null, null);
                                    context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                            "is_department=?", new String[]{String.valueOf(true)});
                                } else if (pageNo > 1)
                                    context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                            "is_department=?", new String[]{String.valueOf(true)});
                                insertEmployee(context, checking, pageNo, TAG, isSearch, searchKey);
                            }
                        } else if (pageNo == 1 && checking.getNoOfRecords() == 0) {
                            context.getContentResolver().delete(DepartmentEmployeeProvider.CONTENT_URI, null, null);
                            context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                    "is_department=?", new String[]{String.valueOf(true)});
                        }

                    }
                }
            }
        };
    }

    /**
     * Stores one page of department employees: a check row flagged is_department true with the
     * paging counts, then each employee. Any stored row with the same employee_id is deleted
     * first, so an employee appears once even if an earlier page listed it. is_selected is true
     * when the favourite id is above 0.
     */
    public static void insertEmployee
            (Context context, EmployeeChecking checking, int pageNo,
             String TAG, boolean isSearch, String searchKey) {
        new DBHelper(context);
        try {

            ContentValues checkingValue = new ContentValues();
            checkingValue.put("last_update", checking.getLastUpdate());
            checkingValue.put("no_of_records", checking.getNoOfRecords());
            checkingValue.put("no_of_page", checking.getNoOfPage());
            checkingValue.put("page_no", pageNo);
            checkingValue.put("is_department", String.valueOf(true));

            context.getContentResolver().insert(EmployeeCheckingProvider.CONTENT_URI, checkingValue);

            ContentValues[] values = new ContentValues[checking.getEmployees().size()];

            for (int i = 0; i < checking.getEmployees().size(); i++) {

                ContentValues employeeValue = new ContentValues();
                employeeValue.put("employee_id", checking.getEmployees().get(i).getId());
                employeeValue.put("favorite_id", checking.getEmployees().get(i).getFavouriteId());
                employeeValue.put("image", checking.getEmployees().get(i).getProfileImage());
                employeeValue.put("favorite_id", checking.getEmployees().get(i).getFavouriteId());
                employeeValue.put("branch_id", checking.getEmployees().get(i).getDefaultBranchId());
                employeeValue.put("page_no", pageNo);
                employeeValue.put("branch_name", checking.getEmployees().get(i).getDefaultBranchName());
                employeeValue.put("email", checking.getEmployees().get(i).getEmail());
                employeeValue.put("department", checking.getEmployees().get(i).getDepartment());
                employeeValue.put("name", checking.getEmployees().get(i).getName());
                employeeValue.put("contact_no", checking.getEmployees().get(i).getContactNo());
                employeeValue.put("gender", checking.getEmployees().get(i).getGender());
                employeeValue.put("country", checking.getEmployees().get(i).getCountry());
                employeeValue.put("country_image", checking.getEmployees().get(i).getCountryImage());
                employeeValue.put("ox_user", checking.getEmployees().get(i).getOXUser());
                employeeValue.put("position", checking.getEmployees().get(i).getPosition());
                employeeValue.put("all_branch", checking.getEmployees().get(i).getAllBranch());
                employeeValue.put("last_updated", checking.getEmployees().get(i).getLastUpdated());

                employeeValue.put("employee_no", checking.getEmployees().get(i).getEmployeeNo());
                employeeValue.put("country_name", checking.getEmployees().get(i).getCountryName());
                employeeValue.put("dob", checking.getEmployees().get(i).getDOB());
                employeeValue.put("office_no", checking.getEmployees().get(i).getOfficeNo());
                employeeValue.put("hod_id", checking.getEmployees().get(i).getHODId());
                employeeValue.put("hod_name", checking.getEmployees().get(i).getHODName());

                employeeValue.put("is_selected", checking.getEmployees().get(i).getFavouriteId() > 0 ?
                        String.valueOf(true) : String.valueOf(false)); //is selected

               // The existence check and delete run for each employee before the bulk insert, so
               // rows from earlier pages for these ids are replaced.
               if (isDepartmentExists(checking.getEmployees().get(i).getId(), context))
                    context.getContentResolver().delete(DepartmentEmployeeProvider.CONTENT_URI, "employee_id=?",
                            new String[]{String.valueOf(checking.getEmployees().get(i).getId())});

                values[i] = employeeValue;
            }

            boolean isEmpty = true;
            for (ContentValues temp : values) {
                if (temp != null) {
                    isEmpty = false;
                }
            }
            if (!isEmpty)
                context.getContentResolver().bulkInsert(DepartmentEmployeeProvider.CONTENT_URI, values);

        } catch (Exception ex) {

            Log.i(TAG, "Content Provider Error :" + ex.toString());
        }
    }


    /**
     * True when any department-employee row has this employee id; compared as text, and false on
     * error.
     */
    public static boolean isDepartmentExists(Object employeeId, Context context) {
        boolean isExists = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DepartmentEmployeeProvider.CONTENT_URI, null,
                    "employee_id=? ", new String[]{String.valueOf(employeeId)}, null);
            if (cursor != null && cursor.moveToFirst())
                isExists = true;

        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return isExists;
    }

    /**
     * Requests one page of countries. size counts all stored countries, and ReturnEmpty is true
     * only when none are stored.
     */
    public static void getCountryGson(final Context context, final int pageNo, final String TAG, final TextView txtError) {

        String token = Utils.getToken(context);

        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + token);

        int size = getCountryRow(context);

        GsonRequest<CountryChecking> gsObjRequest = new GsonRequest<CountryChecking>(Request.Method.GET,
                "https://intranet.example/mintranet/api/" + "Country?NoPerPage=" + Utils.encode(Utils.PAGING_NUMBER) + "&PageNo=" + Utils.encode(pageNo) + "&LastUpdated=" +
                        Utils.encode("2000-09-09T10:16:25z") + "&ReturnEmpty=" + Utils.encode(size == 0),
                CountryChecking.class, header, responseListener(context, pageNo, TAG, txtError), errorListener(context, txtError)) {
        };
        gsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING,
                1, 1.0f));

        AppController.getInstance().addToRequestQueue(gsObjRequest, TAG);
    }

    /**
     * Same clearing pattern as the other list listeners, on the country and country-check tables.
     * Page 1 clears both, later pages clear only the check table, and an empty page 1 with zero
     * records clears both without inserting. Here lastUpdateNew is parsed with Utils.setDate, not
     * setCalendarDate.
     */
    public static Response.Listener<CountryChecking> responseListener(final Context context, final int pageNo, final String TAG, final TextView txtError) {
        return new Response.Listener<CountryChecking>() {
            @Override
            public void onResponse(final CountryChecking checking) {

                if (txtError != null)
                    txtError.setVisibility(View.GONE);

                if (checking != null) {
                    if (checking.getMessage() != null) {
                        Utils.alertDialog(checking.getMessage(), context);
                    } else {
                        if (checking.getCountry().size() > 0) {
                            Date lastUpdateNew = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", checking.getLastUpdate());
                            Date lastUpdate = getCountryLastUpdate(context);
                            if (lastUpdate != null) {
                                if (lastUpdate.before(lastUpdateNew)) {
                                    if (pageNo == 1) {
                                        context.getContentResolver().delete(CountryProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(CountryCheckingProvider.CONTENT_URI, null, null);
                                    } else if (pageNo > 1)
                                        context.getContentResolver().delete(CountryCheckingProvider.CONTENT_URI, null, null);
                                    insertCountry(checking, context, pageNo, TAG);
                                } else {
                                    if (pageNo == 1) {
                                        context.getContentResolver().delete(CountryProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(CountryCheckingProvider.CONTENT_URI, null, null);
                                    } else if (pageNo > 1)
                                        context.getContentResolver().delete(CountryCheckingProvider.CONTENT_URI, null, null);
                                    insertCountry(checking, context, pageNo, TAG);
                                }
                            } else {
                                if (pageNo == 1) {
                                    context.getContentResolver().delete(CountryProvider.CONTENT_URI, null, null);
                                    context.getContentResolver().delete(CountryCheckingProvider.CONTENT_URI, null, null);
                                } else if (pageNo > 1)
                                    context.getContentResolver().delete(CountryCheckingProvider.CONTENT_URI, null, null);
                                insertCountry(checking, context, pageNo, TAG);
                            }

                        } else if (pageNo == 1 && checking.getNoOfRecords() == 0) {
                            context.getContentResolver().delete(CountryProvider.CONTENT_URI, null, null);
                            context.getContentResolver().delete(CountryCheckingProvider.CONTENT_URI, null, null);
                        }

                    }
                }
            }
        };
    }

    /**
     * Counts all stored countries, projecting only id; returns 0 when the table is empty or on
     * error.
     */
    public static int getCountryRow(Context context) {
        int total = 0;
        Cursor cursor = null;
        String[] projection = new String[1];
        projection[0] = "id";
        try {
            cursor = context.getContentResolver().query(CountryProvider.CONTENT_URI, projection,
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                total = cursor.getCount();

            }

        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return total;
    }

    /**
     * Returns the newest last_update among the country check rows, or null when there are none or
     * the read fails.
     */
    public static Date getCountryLastUpdate(Context context) {
        ArrayList<Date> lastUpdatesDate = new ArrayList<>();
        Date lastUpdate = null;
        String[] projection = {"last_update"};
        Cursor cursor = null;
        try {

            cursor = context.getContentResolver().query(CountryCheckingProvider.CONTENT_URI, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {

                cursor.moveToFirst();
                do {
                    lastUpdatesDate.add(Utils.setCalendarDate(
                            "yyyy-MM-dd'T'HH:mm:ss'Z'",
                            cursor.getString(cursor.getColumnIndex("last_update"))));
                } while (cursor.moveToNext());

            }

        } catch (Exception ex) {
            ex.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        Collections.sort(lastUpdatesDate, Collections.<Date>reverseOrder());


        if (lastUpdatesDate.size() != 0) {
            lastUpdate = lastUpdatesDate.get(0);
        }


        return lastUpdate;
    }

    /**
     * True when a country row with this id exists, matched as text.
     */
    public static boolean isCountryExist(Context context, Object countryId) {
        boolean isExists = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CountryProvider.CONTENT_URI, null,
                    "country_id=?", new String[]{String.valueOf(countryId)}, null);
            if (cursor != null && cursor.moveToFirst())
                isExists = true;

        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return isExists;
    }


    /**
     * Stores one country page: a check row and one row per country, both with level set to the
     * page number. Any stored row with the same country_id is deleted first, so each country is
     * kept once.
     */
    public static void insertCountry(CountryChecking checking, Context context, int pageNo, String TAG) {

        new DBHelper(context);
        try {

            ContentValues checkingValue = new ContentValues();
            checkingValue.put("last_update", checking.getLastUpdate());
            checkingValue.put("no_of_records", checking.getNoOfRecords());
            checkingValue.put("no_of_page", checking.getNoOfPage());
            checkingValue.put("level", pageNo);

            context.getContentResolver().insert(CountryCheckingProvider.CONTENT_URI, checkingValue);


            ContentValues[] values = new ContentValues[checking.getCountry().size()];

            for (int i = 0; i < checking.getCountry().size(); i++) {

                ContentValues countryValue = new ContentValues();
                countryValue.put("country_id", checking.getCountry().get(i).getId());
                countryValue.put("country_code", checking.getCountry().get(i).getCountryCode());
                countryValue.put("level", pageNo);
                countryValue.put("country_name", checking.getCountry().get(i).getCountryName());
                countryValue.put("country_image", checking.getCountry().get(i).getCountryImage());
                countryValue.put("last_updated", checking.getCountry().get(i).getLastUpdated());


                if (isCountryExist(context, checking.getCountry().get(i).getId()))
                    context.getContentResolver().delete(CountryProvider.CONTENT_URI, "country_id=?",
                            new String[]{String.valueOf(checking.getCountry().get(i).getId())});

                values[i] = countryValue;
            }

            boolean isEmpty = true;
            for (ContentValues temp : values) {
                if (temp != null) {
                    isEmpty = false;
                }
            }
            if (!isEmpty)
                context.getContentResolver().bulkInsert(CountryProvider.CONTENT_URI, values);


        } catch (Exception ex) {
            Log.i(TAG, "Content Provider Country Error :" + ex.toString());
        }

    }

    /**
     * Overload without TAG, used by the country fetch, with the same inline-or-Utils error
     * handling.
     */
    public static Response.ErrorListener errorListener(final Context context, final TextView txtError) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (txtError != null) {
                    txtError.setVisibility(View.VISIBLE);
                    Utils.serverHandlingError(context, volleyError, txtError);
                } else {
                    Utils.serverHandlingError(context, volleyError);
                }
            }
        };
    }


    /**
     * Requests one page of employees for a country code. Without a search, size counts that page
     * for that country and ReturnEmpty is true when it is stored. With isSearch, the URL becomes
     * the filter query for the profile's default branch with exceptBranch true, and countryStr is
     * not sent.
     */
    public static void getCountryEmployeeGson
            (final Context context, final int pageNo, final boolean isSearch, String countryStr,
             final String TAG, String searchKey, final TextView txtError) {

        String token = Utils.getToken(context);
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + token);


        int size;
        String url;

        // The count covers the requested page and country, and is computed before the search
        // check, so it also runs for searches.
        size = getBranchEmployeeRow(context, pageNo, countryStr);

        url = "https://intranet.example/mintranet/api/" + "Employee/ByCountry?CountryCode=" + Utils.encode(countryStr) + "&NoPerPage=" + Utils.encode(Utils.PAGING_NUMBER) +
                "&PageNo=" + Utils.encode(pageNo) + "&LastUpdated=" + "2000-09-09T10:16:25z" + "&ReturnEmpty=" + Utils.encode(size > 0);

        if (isSearch) {
            url = "https://intranet.example/mintranet/api/" + "Employee/FilterNameDepartment?SearchKey=" + Utils.encode(searchKey) + "&branchId=" +
                    Utils.encode(Utils.getProfile(context).getDefaultBranchId()) + "&exceptBranch=" + Utils.encode(true) + "&NoPerPage=" +
                    Utils.encode(Utils.PAGING_NUMBER) + "&PageNo=" + Utils.encode(pageNo);
        }
        Log.i(TAG, "Url: " + url);
        GsonRequest<EmployeeChecking> gsObjRequest = new GsonRequest<EmployeeChecking>(Request.Method.GET, url,
                EmployeeChecking.class, header,
                responseBranchEmployeeListener(context, pageNo, isSearch, TAG, searchKey, countryStr, txtError),
                errorBranchEmployeeListener(context, txtError)) {
        };
        gsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING,
                1, 1.0f));

        AppController.getInstance().addToRequestQueue(gsObjRequest, TAG);

    }


    /**
     * Counts branch-employee rows matching both the page number and the country code; returns 0
     * when none match or on error.
     */
    public static int getBranchEmployeeRow(Context context, int pageNo, String countryCode) {
        int total = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(BranchEmployeeProvider.CONTENT_URI, null,
                    "page_no=? AND country=?",
                    new String[]{String.valueOf(pageNo), countryCode}, null);
            if (cursor != null && cursor.moveToFirst()) {
                total = cursor.getCount();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return total;
    }

    /**
     * Returns the newest last_update among check rows flagged is_branch true, or null when there
     * are none. These check rows are shared by all countries.
     */
    public static Date getBranchEmployeeLastUpdate(Context context) {
        ArrayList<Date> lastUpdatesDate = new ArrayList<>();
        Date lastUpdate = null;
        String[] projection = {"last_update"};
        Cursor cursor = null;
        try {

            cursor = context.getContentResolver().query(EmployeeCheckingProvider.CONTENT_URI, projection,
                    "is_branch=?", new String[]{String.valueOf(true)}, null);
            if (cursor != null && cursor.moveToFirst()) {

                cursor.moveToFirst();
                do {
                    lastUpdatesDate.add(Utils.setCalendarDate(
                            "yyyy-MM-dd'T'HH:mm:ss'Z'",
                            cursor.getString(cursor.getColumnIndex("last_update"))));
                } while (cursor.moveToNext());

            }

        } catch (Exception ex) {
            ex.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        Collections.sort(lastUpdatesDate, Collections.<Date>reverseOrder());


        if (lastUpdatesDate.size() != 0) {
            lastUpdate = lastUpdatesDate.get(0);
        }


        return lastUpdate;
    }

    /**
     * Same flow as the department listener, but for one country. Page 1 removes that country's
     * branch employees and all is_branch check rows, later pages remove only the check rows, and
     * the seven-argument insertEmployee stores the page. Branch employees of other countries are
     * not touched by these deletes.
     */
    public static Response.Listener<EmployeeChecking> responseBranchEmployeeListener
            (final Context context, final int pageNoEmployee, final boolean isSearch, final String TAG,
             final String searchKey, final String countryCode, final TextView txtError) {
        return new Response.Listener<EmployeeChecking>() {
            @Override
            public void onResponse(EmployeeChecking checking) {

                if (txtError != null)
                    txtError.setVisibility(View.GONE);

                if (checking != null) {
                    if (checking.getMessage() != null) {
                        Utils.alertDialog(checking.getMessage(), context);
                    } else {
                        if (checking.getEmployees().size() > 0) {
                            Date lastUpdateNew = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", checking.getLastUpdate());
                            Date lastUpdate = getBranchEmployeeLastUpdate(context);
                            if (lastUpdate != null) {
                                if (lastUpdate.before(lastUpdateNew)) {
                                    if (pageNoEmployee == 1) {
                                        context.getContentResolver().delete(BranchEmployeeProvider.CONTENT_URI,
                                                "country=?", new String[]{countryCode});
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                                "is_branch=?", new String[]{String.valueOf(true)});
                                    } else if (pageNoEmployee > 1)
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                                "is_branch=?", new String[]{String.valueOf(true)});
                                    insertEmployee(context, checking, pageNoEmployee, isSearch, TAG, searchKey, countryCode);
                                } else {
                                    if (pageNoEmployee == 1) {
                                        context.getContentResolver().delete(BranchEmployeeProvider.CONTENT_URI,
                                                "country=?", new String[]{countryCode});
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                                "is_branch=?", new String[]{String.valueOf(true)});
                                    } else if (pageNoEmployee > 1)
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                                "is_branch=?", new String[]{String.valueOf(true)});
                                    insertEmployee(context, checking, pageNoEmployee, isSearch, TAG, searchKey, countryCode);
                                }
                            } else {
                                if (pageNoEmployee == 1) {
                                    context.getContentResolver().delete(BranchEmployeeProvider.CONTENT_URI,
                                            "country=?", new String[]{countryCode});
                                    context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                            "is_branch=?", new String[]{String.valueOf(true)});
                                } else if (pageNoEmployee > 1)
                                    context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                            "is_branch=?", new String[]{String.valueOf(true)});
                                insertEmployee(context, checking, pageNoEmployee, isSearch, TAG, searchKey, countryCode);
                            }
                        } else if (pageNoEmployee == 1 && checking.getNoOfRecords() == 0) {
                            context.getContentResolver().delete(BranchEmployeeProvider.CONTENT_URI,
                                    "country=?", new String[]{countryCode});
                            context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                    "is_branch=?", new String[]{String.valueOf(true)});
                        }

                    }
                }
            }
        };
    }

    /**
     * Stores a page of country employees: an is_branch check row with no page number, then each
     * employee. Before the bulk insert, any stored branch-employee row with the same employee id
     * is deleted, whatever its country.
     */
    public static void insertEmployee
            (Context context, EmployeeChecking checking, int pageNo, boolean isSearch, String TAG, String searchKey, String countryCode) {

        new DBHelper(context);

        try {

            ContentValues checkingValue = new ContentValues();
            checkingValue.put("last_update", checking.getLastUpdate());
            checkingValue.put("no_of_records", checking.getNoOfRecords());
            checkingValue.put("no_of_page", checking.getNoOfPage());
            checkingValue.put("is_branch", String.valueOf(true));

            context.getContentResolver().insert(EmployeeCheckingProvider.CONTENT_URI, checkingValue);


            ContentValues[] values = new ContentValues[checking.getEmployees().size()];

            for (int i = 0; i < checking.getEmployees().size(); i++) {

                ContentValues employeeValue = new ContentValues();
                employeeValue.put("employee_id", checking.getEmployees().get(i).getId());
                employeeValue.put("favorite_id", checking.getEmployees().get(i).getFavouriteId());
                employeeValue.put("image", checking.getEmployees().get(i).getProfileImage());
                employeeValue.put("favorite_id", checking.getEmployees().get(i).getFavouriteId());
                employeeValue.put("branch_id", checking.getEmployees().get(i).getDefaultBranchId());
                employeeValue.put("page_no", pageNo);
                employeeValue.put("branch_name", checking.getEmployees().get(i).getDefaultBranchName());
                employeeValue.put("email", checking.getEmployees().get(i).getEmail());
                employeeValue.put("department", checking.getEmployees().get(i).getDepartment());
                employeeValue.put("name", checking.getEmployees().get(i).getName());
                employeeValue.put("contact_no", checking.getEmployees().get(i).getContactNo());
                employeeValue.put("gender", checking.getEmployees().get(i).getGender());
                employeeValue.put("country", checking.getEmployees().get(i).getCountry());
                employeeValue.put("country_image", checking.getEmployees().get(i).getCountryImage());
                employeeValue.put("ox_user", checking.getEmployees().get(i).getOXUser());
                employeeValue.put("position", checking.getEmployees().get(i).getPosition());
                employeeValue.put("all_branch", checking.getEmployees().get(i).getAllBranch());
                employeeValue.put("last_updated", checking.getEmployees().get(i).getLastUpdated());

                employeeValue.put("employee_no", checking.getEmployees().get(i).getEmployeeNo());
                employeeValue.put("country_name", checking.getEmployees().get(i).getCountryName());
                employeeValue.put("dob", checking.getEmployees().get(i).getDOB());
                employeeValue.put("office_no", checking.getEmployees().get(i).getOfficeNo());
                employeeValue.put("hod_id", checking.getEmployees().get(i).getHODId());
                employeeValue.put("hod_name", checking.getEmployees().get(i).getHODName());

                employeeValue.put("is_selected", checking.getEmployees().get(i).getFavouriteId() > 0 ?
                        String.valueOf(true) : String.valueOf(false)); //is selected
                if (isBanchExists(checking.getEmployees().get(i).getId(), context))
                    context.getContentResolver().delete(BranchEmployeeProvider.CONTENT_URI, "employee_id=?",
                            new String[]{String.valueOf(checking.getEmployees().get(i).getId())});

                values[i] = employeeValue;
            }

            boolean isEmpty = true;
            for (ContentValues temp : values) {
                if (temp != null) {
                    isEmpty = false;
                }
            }
            if (!isEmpty)
                context.getContentResolver().bulkInsert(BranchEmployeeProvider.CONTENT_URI, values);

        } catch (Exception ex) {
            Log.i(TAG, "Content Provider Error :" + ex.toString());
        }
    }


    /**
     * True when any branch-employee row has this employee id, in any country; false on error.
     */
    public static boolean isBanchExists(Object employeeId, Context context) {
        boolean isExists = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(BranchEmployeeProvider.CONTENT_URI, null,
                    "employee_id=?", new String[]{String.valueOf(employeeId)}, null);
            if (cursor != null && cursor.moveToFirst())
                isExists = true;

        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return isExists;
    }

    /**
     * Inline-or-Utils error handling for the country employee list.
     */
    public static Response.ErrorListener errorBranchEmployeeListener(final Context context, final TextView txtError) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (txtError != null) {
                    txtError.setVisibility(View.VISIBLE);
                    Utils.serverHandlingError(context, volleyError, txtError);
                } else {
                    Utils.serverHandlingError(context, volleyError);
                }
            }
        };
    }

    /**
     * Sends an edited event as a form body with PUT. reminder and attendees are appended as given
     * after Location, so each must already be an encoded fragment starting with & or be empty. The
     * success listener is shared with postCalendarData.
     */
    public static void putCalendarData(final Context context, final String idStr, final String title, final String startDate, final String endDate,
                                       final boolean allDay, final String location, final String description, final String attendees, final String reminder,
                                       final String TAG, final int update, final int size, final SharedPreferences.Editor editor,
                                       final ProgressBar progressBar, final RelativeLayout fadeRL) {
        String token = Utils.getToken(context);
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + token);


        GsonRequest<JsonObject> gsObjRequest = new GsonRequest<JsonObject>(Request.Method.PUT,
                "https://intranet.example/mintranet/api/" + "Calendar",
                JsonObject.class, header, responsePutCalendarListener(idStr, title, startDate, endDate, allDay, location, description, attendees, reminder,
                update, context, TAG, size, editor), errorPutCalendarListener(context, fadeRL, progressBar)) {
            @Override
            public byte[] getBody() {

                // Only this PUT body carries the event Id and AlertAttendees=true; the POST body
                // in postCalendarData sends neither.
                String params = "Id=" + Utils.encode(idStr) +
                        "&Title=" + Utils.encode(title) +
                        "&Description=" + Utils.encode(description) +
                        "&AllDay=" + Utils.encode(String.valueOf(allDay).toLowerCase()) +
                        "&CalendarFrom=" + Utils.encode(startDate) +
                        "&CalendarTo=" + Utils.encode(endDate) +
                        "&Location=" + Utils.encode(location) +
                        reminder + attendees + "&AlertAttendees=true";
                Log.i(TAG, params);

                // getBytes uses the platform default charset, so any text in reminder or attendees
                // that is not encoded is sent in that charset.
                return params.getBytes();
            }
        };

        gsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING,
                1, 1.0f));

        AppController.getInstance().addToRequestQueue(gsObjRequest, TAG);
    }

    /**
     * Success handler for both create and edit. It clears every key in the given SharedPreferences
     * editor. For an update (update above 0) it refetches the event by id to refresh the local
     * row, shows a toast and empties the temporary attendee table. A non-empty location not yet in
     * the place table is added there. The finally block always finishes the Activity, so context
     * must be one.
     */
    public static Response.Listener<JsonObject> responsePutCalendarListener(final String idStr, final String title, final String startDate,
                                                                            final String endDate, final boolean allDay, final String location,
                                                                            final String description, final String attendees, final String reminder, final int update,
                                                                            final Context context, final String TAG, final int size, final SharedPreferences.Editor editor) {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(final JsonObject checking) {

                try {

                    // apply writes the cleared preferences asynchronously, and every key in that
                    // preferences file is removed.
                    editor.clear();
                    editor.apply();
                    ContentValues values = new ContentValues();
                    values.put("title", title);
                    values.put("calendar_id", idStr);
                    values.put("description", description);
                    values.put("all_day", String.valueOf(allDay));
                    values.put("location", location);
                    values.put("start_date", startDate);
                    values.put("reminder", reminder);
                    values.put("end_date", endDate);

                    if (update > 0) {
                        Calendar calendar = new Calendar();
                        // Integer.valueOf throws for a non-numeric idStr. The catch swallows it,
                        // so the refetch, toast and temporary-table clear are skipped.
                        calendar.setId(Integer.valueOf(idStr));
                        // getSingleCalendarGson is given no error view, so its failures go to
                        // Utils only.
                        getSingleCalendarGson(context, calendar, TAG, null);
                        Toast.makeText(context, "Success updated", Toast.LENGTH_LONG).show();
                        context.getContentResolver().delete(TempAttendeesProvider.CONTENT_URI, null, null);
                    }

                    // Null or empty locations are never stored as places; Utils.isPlaceExits
                    // decides whether the name is already present.
                    if (location != null && !location.equals("")) {
                        if (!Utils.isPlaceExits(context, location)) {
                            ContentValues value = new ContentValues();
                            value.put("name", location);
                            // The last path segment of the returned Uri is parsed as the new row
                            // id for the log. A null Uri or a non-numeric segment throws and is
                            // swallowed by the catch.
                            Uri uri = context.getContentResolver().insert(PlaceProvider.CONTENT_URI, value);
                            long insertId = Long.valueOf(uri.getLastPathSegment());
                            Log.i(TAG, String.valueOf(insertId));
                        }

                    }

                } catch (Exception ex) {
                    ex.fillInStackTrace();
                } finally {
                    ((Activity) context).finish();
                }

            }
        };
    }


    /**
     * Copies the temporary attendees saved for calendarId into the attendee table under
     * calendarIdNew, in id order. Each copy is marked submitted and pending and keeps its
     * is_select, employee_id and name. The temporary rows are left in place.
     */
    public static void insertBackOriAttendees(String calendarIdNew, int calendarId, Context context) {
        // The query runs outside the try, so an exception here propagates. The finally below only
        // closes a cursor that was actually obtained.
        Cursor cursor = context.getContentResolver().query(TempAttendeesProvider.CONTENT_URI, null,
                "calendar_id=?", new String[]{String.valueOf(calendarId)}, "id ASC ");
        try {
            if (cursor != null && cursor.moveToFirst()) {
                ContentValues[] values = new ContentValues[cursor.getCount()];
                // moveToPosition walks the rows by index and fills one value set per row, so no
                // slot in values stays null.
                for (int j = 0; j < cursor.getCount(); j++) {
                    cursor.moveToPosition(j);

                    ContentValues employeeValue = new ContentValues();

                    employeeValue.put("is_submit", "1");
                    employeeValue.put("is_select", cursor.getString(cursor.getColumnIndex("is_select")));
                    employeeValue.put("employee_id", cursor.getString(cursor.getColumnIndex("employee_id")));
                    employeeValue.put("calendar_id", calendarIdNew);
                    employeeValue.put("name", cursor.getString(cursor.getColumnIndex("name")));
                    employeeValue.put("status", "pending");
                    values[j] = employeeValue;

                }

                boolean isEmpty = true;
                for (ContentValues temp : values) {
                    if (temp != null) {
                        isEmpty = false;
                    }
                }
                if (!isEmpty)
                    context.getContentResolver().bulkInsert(AttendeesProvider.CONTENT_URI, values);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Failure handler for create and edit. Utils reports the error, and in every case the overlay
     * and the progress bar are hidden, so both views must be non-null.
     */
    public static Response.ErrorListener errorPutCalendarListener(final Context context, final RelativeLayout fadeRL,
                                                                  final ProgressBar progressBar) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    Utils.serverHandlingError(context, volleyError);
                } catch (Exception ex) {
                    ex.fillInStackTrace();
                } finally {

                    fadeRL.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }

            }
        };
    }

    /**
     * Creates an event with POST. The form body matches putCalendarData's without Id and
     * AlertAttendees, and the same success and error handlers are used.
     */
    public static void postCalendarData(final Context context, final String idStr, final String title, final String startDate, final String endDate,
                                        final boolean allDay, final String location, final String description, final String attendees, final String reminder,
                                        final String TAG, final int update, final int size, final SharedPreferences.Editor editor,
                                        final ProgressBar progressBar, final RelativeLayout fadeRL) {
        String token = Utils.getToken(context);
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + token);


        GsonRequest<JsonObject> gsObjRequest = new GsonRequest<JsonObject>(Request.Method.POST,
                "https://intranet.example/mintranet/api/" + "Calendar",
                JsonObject.class, header, responsePutCalendarListener(idStr, title, startDate, endDate, allDay,
                location, description, attendees, reminder, update, context, TAG, size, editor),
                errorPutCalendarListener(context, fadeRL, progressBar)) {
            @Override
            public byte[] getBody() {

                String params = "Title=" + Utils.encode(title) +
                        "&Description=" + Utils.encode(description) +
                        "&AllDay=" + Utils.encode(String.valueOf(allDay).toLowerCase()) +
                        "&CalendarFrom=" + Utils.encode(startDate) +
                        "&CalendarTo=" + Utils.encode(endDate) +
                        "&Location=" + Utils.encode(location) +
                        reminder + attendees;
                Log.i(TAG, params);

                return params.getBytes();
            }
        };

        gsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING,
                1, 1.0f));

        AppController.getInstance().addToRequestQueue(gsObjRequest, TAG);
    }

    /**
     * Fetches one event by id and upserts it through the three-argument insertCalendar; calendar
     * supplies the id and is passed on as the key for the update.
     */
    public static void getSingleCalendarGson(final Context context, final Calendar calendar, final String TAG, final TextView txtError) {

        String token = Utils.getToken(context);
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + token);

        GsonRequest<Calendar> gsObjRequest = new GsonRequest<Calendar>(Request.Method.GET,
                "https://intranet.example/mintranet/api/" + "Calendar/" + calendar.getId(), Calendar.class, header, responseSingleCalendarListener(context, txtError, calendar),
                errorSingleCalendarListener(context, txtError)) {
        };
        gsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING,
                1, 1.0f));

        AppController.getInstance().addToRequestQueue(gsObjRequest, TAG);
    }

    /**
     * Upserts a single event and its attendees. calendars is the server copy and calendar is the
     * requested one. The existence check uses the server id, while the update and the attendee
     * check use the requested id; the two differ only if the server returns another id. No month,
     * level or show_date is written, so rows inserted here have a NULL month.
     */
    public static void insertCalendar(Calendar calendars, Context context, Calendar calendar) {
        try {
            String endDate = calendars.getCalendarTo();
            String startDate = calendars.getCalendarFrom();
            String reminder = null;
            if (calendars.getReminder() != null)
                reminder = calendars.getReminder();

            ContentValues calendarValue = new ContentValues();
            calendarValue.put("calendar_id", calendars.getId());
            calendarValue.put("type", calendars.getType());
            calendarValue.put("title", calendars.getTitle());
            calendarValue.put("all_day", String.valueOf(calendars.getAllDay()));
            calendarValue.put("start_date", startDate);
            calendarValue.put("end_date", endDate);
            calendarValue.put("location", calendars.getLocation());
            calendarValue.put("description", calendars.getDescription());
            calendarValue.put("reminder", reminder);
            calendarValue.put("status", calendars.getStatus());
            calendarValue.put("create_by_id", calendars.getCreateById());
            calendarValue.put("create_by_name", calendars.getCreateByName());
            calendarValue.put("update_by_id", calendars.getUpdateById());
            calendarValue.put("update_by_name", calendars.getUpdateByName());
            calendarValue.put("new_create", String.valueOf(calendars.getNewCreate()));


            // An existing event is updated in all of its per-day rows, because the where clause
            // matches calendar_id alone.
            if (MonthFragment.isCalendarExists(calendars.getId(), context)) {
                context.getContentResolver().update(CalendarProvider.CONTENT_URI, calendarValue,
                        "calendar_id=?", new String[]{String.valueOf(calendar.getId())});


            } else {
                context.getContentResolver().insert(CalendarProvider.CONTENT_URI, calendarValue);

            }


            // A null attendee list skips this part. Attendees missing from the server list are not
            // removed here.
            if (calendars.getAttendees() != null) {
                for (int j = 0; j < calendars.getAttendees().size(); j++) {

                    ContentValues employeeValue = new ContentValues();

                    String reminderAttendees = null;
                    if (calendars.getAttendees().get(j).getReminder() != null)
                        reminderAttendees = calendars.getAttendees().get(j).getReminder();

                    // Attendee rows from this path get is_submit and is_select 1, as in the month
                    // sync, but no month or level.
                    employeeValue.put("is_submit", 1);
                    employeeValue.put("is_select", 1);
                    employeeValue.put("name", calendars.getAttendees().get(j).getEmployeyName());
                    employeeValue.put("employee_id", calendars.getAttendees().get(j).getEmployeeId());
                    employeeValue.put("calendar_id", calendars.getId());
                    employeeValue.put("reminder", reminderAttendees);
                    employeeValue.put("status", calendars.getAttendees().get(j).getStatus());

                    // Each attendee row is updated when one exists for the event and employee, and
                    // inserted otherwise.
                    if (isAttendeesExists(context, calendar.getId(), calendars.getAttendees().get(j).getEmployeeId()))
                        context.getContentResolver().update(AttendeesProvider.CONTENT_URI, employeeValue,
                                "calendar_id=? AND employee_id=?",
                                new String[]{String.valueOf(calendars.getId()),
                                        String.valueOf(calendars.getAttendees().get(j).getEmployeeId())});
                    else
                        context.getContentResolver().insert(AttendeesProvider.CONTENT_URI, employeeValue);
                }
            }

        } catch (Exception ex) {
            // A null response body throws on its first getter and ends up here, so nothing is
            // stored.
            ex.fillInStackTrace();
        }
    }

    /**
     * Hides the optional error view and stores the returned event; the body is passed on even when
     * it is null.
     */
    public static Response.Listener<Calendar> responseSingleCalendarListener(final Context context, final TextView txtError, final Calendar calendar) {
        return new Response.Listener<Calendar>() {
            @Override
            public void onResponse(final Calendar checking) {
                if (txtError != null)
                    txtError.setVisibility(View.GONE);

                insertCalendar(checking, context, calendar);
            }
        };
    }

    public static Response.ErrorListener errorSingleCalendarListener(final Context context, final TextView txtError) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (txtError != null) {
                    txtError.setVisibility(View.VISIBLE);
                    Utils.serverHandlingError(context, volleyError, txtError);
                } else {
                    Utils.serverHandlingError(context, volleyError);
                }

            }
        };
    }

    /**
     * Asks the server to reinvite one attendee with a PUT form body of the event id and employee
     * id. Results reach CalendarDetailsActivity as isSuccess or isFail broadcasts.
     */
    public static void reinviteAttendee(Context context, final int calendarId, final int employeeId, final String TAG) {
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + Utils.getToken(context));
        GsonRequest<JSONObject> gsObjRequest = new GsonRequest<JSONObject>(Request.Method.PUT,
                "https://intranet.example/mintranet/api/" + "Calendar/Reinvite",
                JSONObject.class, header, responseListenerReinvite(context, calendarId, employeeId),
                errorListenerReinvite(context, TAG)) {
            @Override
            public byte[] getBody() {

                // Both values are ints, so the body needs no encoding.
                String params = "Id=" + calendarId + "&Attendees=" + employeeId;
                Log.i(TAG, params);
                return params.getBytes();
            }
        };
        gsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING,
                1, 1.0f));
        AppController.getInstance().addToRequestQueue(gsObjRequest, TAG);
    }

    /**
     * On success, the attendee's status is set back to pending in both the attendee table and the
     * temporary attendee table, so either table shows the reinvite.
     */
    public static Response.Listener<JSONObject> responseListenerReinvite(final Context context, final int calendarId, final int employeeId) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {

                ContentValues valuesA = new ContentValues();
                valuesA.put("status", "pending");
                context.getContentResolver().update(AttendeesProvider.CONTENT_URI, valuesA,
                        "calendar_id=? AND employee_id=?",
                        new String[]{String.valueOf(calendarId), String.valueOf(employeeId)});

                ContentValues valuesB = new ContentValues();
                valuesB.put("status", "pending");
                context.getContentResolver().update(TempAttendeesProvider.CONTENT_URI, valuesB,
                        "calendar_id=? AND employee_id=?",
                        new String[]{String.valueOf(calendarId), String.valueOf(employeeId)});

                Intent intent = new Intent(CalendarDetailsActivity.ACTION);
                intent.putExtra("isSuccess", true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }

    public static Response.ErrorListener errorListenerReinvite(final Context context, final String TAG) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utils.serverHandlingError(context, volleyError);
                Intent intent = new Intent(CalendarDetailsActivity.ACTION);
                intent.putExtra("isFail", true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }

    /**
     * Reports that the current profile read an event, using a POST whose body is JSON built by
     * string concatenation: employeeId, section calendar, action read and a one-element id array.
     */
    public static void getCalendarGsonReading(final Context context, final int calendarId, final String TAG) {
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + Utils.getToken(context));
        GsonRequest<JSONObject> gsObjRequest = new GsonRequest<JSONObject>(Request.Method.POST, "https://intranet.example/mintranet/api/" + "Tracking",
                JSONObject.class, header, responseListenerReading(context, calendarId, TAG),
                errorListenerReading(TAG)) {
            @Override
            public byte[] getBody() {
                // The profile id and calendarId are inserted without quotes, so they appear as
                // JSON numbers only when their text forms are numeric. Example: profile id 7 and
                // event 12 give employeeId 7 and id [12].
                String params = "{\"" + "employeeId\":" + Utils.getProfile(context).getId() + ",\"" + "section\":\"calendar\",\"" +
                        "action\":\"read\",\"id\":[" + calendarId + "]" + "}";
                Log.i(TAG, params);
                return params.getBytes();
            }

            // The content type is overridden so the body is sent as JSON rather than as form data.
            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        gsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING,
                1, 1.0f));
        AppController.getInstance().addToRequestQueue(gsObjRequest, TAG);
    }

    /**
     * Once the server accepts the read, this calls the dashboard helper getIndicator, refreshes
     * the dashboard's Calendar count if the event was still marked new, and then sets new_create
     * to false. The isBold check has to run before that update, because afterwards it would always
     * read false and the count would never be refreshed.
     */
    public static Response.Listener<JSONObject> responseListenerReading(final Context context, final int calendarId, final String TAG) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {

                ContentValues values = new ContentValues();
                // The dashboard helper is called with the same TAG and no error view, before the
                // local counters change.
                com.alvedex.wwrc.Dashboard.HttpHelper.getIndicator(context, TAG, null);
                if (isBold(context, calendarId)) {
                    // Stores whatever DashboardActivity.getNumber returns for Calendar at this
                    // moment, read before new_create is cleared.
                    values.put("no", DashboardActivity.getNumber(context, "Calendar"));
                    context.getContentResolver().update(DashboardProvider.CONTENT_URI, values,
                            "title=?", new String[]{"Calendar"});
                }

                ContentValues valuesA = new ContentValues();
                valuesA.put("new_create", "false");
                // Clears the new flag on every per-day row of the event, since they all share the
                // calendar_id.
                context.getContentResolver().update(CalendarProvider.CONTENT_URI, valuesA,
                        "calendar_id=?", new String[]{String.valueOf(calendarId)});

                Log.i(TAG, "Success send reading status");
            }
        };
    }

    /**
     * True only when the event's first matching row has new_create text equal to true, ignoring
     * case. A NULL column, a missing row or a failed query gives false.
     */
    public static boolean isBold(Context context, Object calendarId) {
        boolean isBold = false;
        Cursor cursor = null;
        try {

            cursor = context.getContentResolver().query(CalendarProvider.CONTENT_URI, null,
                    "calendar_id=?", new String[]{String.valueOf(calendarId)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                if (!cursor.isNull(cursor.getColumnIndex("new_create")))
                    isBold = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("new_create")));
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return isBold;
    }

    /**
     * Failures of the read report are only logged, never shown. NoConnectionError is tested
     * together with TimeoutError and logged under the TimeoutError label. Because
     * NoConnectionError is a kind of NetworkError, this order keeps it out of the NetworkError
     * branch. Error types not listed log nothing.
     */
    public static Response.ErrorListener errorListenerReading(final String TAG) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if (e instanceof TimeoutError || e instanceof NoConnectionError) {
                    Log.i(TAG, "TimeoutError");
                } else if (e instanceof AuthFailureError) {
                    Log.i(TAG, "AuthFailureError");
                } else if (e instanceof ServerError) {
                    Log.i(TAG, "ServerError");
                } else if (e instanceof NetworkError) {
                    Log.i(TAG, "NetworkError");
                } else if (e instanceof ParseError) {
                    Log.i(TAG, "ParseError");
                }
            }
        };
    }

}
