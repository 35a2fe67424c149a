/*
 * Lets the user pick a reminder offset for a calendar event and stores the resulting reminder time
 * in CalendarReminderProvider. On submit, DashboardActivity.getReminder turns the start date and
 * the selected spinner index into a date-time string. A non-empty result is written as the single
 * row for that calendar id (updated if present, inserted otherwise) with is_seen reset to false.
 * An alarm is scheduled only when that time is still in the future. A DashboardActivity.ACTION
 * broadcast follows in every case. Three static helpers query the same provider by calendar id,
 * read only the first matching row, close the cursor in finally and fall back to a default on any
 * exception.
 */
package com.alvedex.wwrc.Dashboard;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alvedex.wwrc.Calendar.Attendee;
import com.alvedex.wwrc.Calendar.Calendar;
import com.alvedex.wwrc.Calendar.CalendarActivity;
import com.alvedex.wwrc.Calendar.CalendarSpinnerAdapter;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

import java.util.ArrayList;
import java.util.Date;

public class DashboardCalendarReminderDialogFragment extends DialogFragment {
    public static DashboardCalendarReminderDialogFragment newInstance(Calendar calendar, Context context, String startDate,
                                                                      int position, ArrayList<Attendee> arrAttendee) {
        DashboardCalendarReminderDialogFragment f = new DashboardCalendarReminderDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("Calendar", calendar);
        args.putParcelableArrayList("arrAttendee", arrAttendee);
        args.putString("startDate", startDate);
        args.putInt("position", position);
        f.setArguments(args);
        // onCreateDialog sets the context again from the current activity.
        f.mContext = context;
        return f;
    }

    private String TAG = "CALENDAR ATTEND";
    private Calendar mCalendar;
    private int mPosition;
    /**
     * Replaced in onCreateDialog by the list passed through newInstance; the attendees are handed
     * on to the alarm.
     */
    private ArrayList<Attendee> mArrAttendee = new ArrayList<>();
    private String mStartDate;
    private Spinner mSpReminder;
    private LinearLayout mBtnSubmit;
    private LinearLayout mBtnExit;
    private ImageView mBtnCancel;
    private Context mContext;
    private CalendarSpinnerAdapter calendarSpinnerAdapter;

    /**
     * Returns true only when the first matching row's is_seen text is exactly "true". A null or
     * empty value, any other text, no row or a failed query all give false.
     */
    public static boolean isCalendarIsSeen(Object calendarId, Context mContext) {
        Cursor cursor = null;

        boolean isSeen = false;

        try {
            cursor = mContext.getContentResolver().query(CalendarReminderProvider.CONTENT_URI, null,
                    "calendar_id=?", new String[]{String.valueOf(calendarId)},
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                if (cursor.getString(cursor.getColumnIndex("is_seen")) != null
                        && !cursor.getString(cursor.getColumnIndex("is_seen")).equals("")) {

                    isSeen = cursor.getString(cursor.getColumnIndex("is_seen")).equals("true");
                }
                return isSeen;
            }
        } catch (Exception e) {
            // The exception is not rethrown or logged, so the method falls through to return
            // false.
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return isSeen;
    }

    /**
     * Returns the stored calendar_reminder text of the first matching row, or null when no row
     * matches or the query fails.
     */
    public static String getReminder(Object calendarId, Context mContext) {
        Cursor cursor = null;
        String reminder = null;

        try {
            cursor = mContext.getContentResolver().query(CalendarReminderProvider.CONTENT_URI, null,
                    "calendar_id=?", new String[]{String.valueOf(calendarId)},
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                reminder = cursor.getString(cursor.getColumnIndex("calendar_reminder"));
                return reminder;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return reminder;
    }

    /**
     * True as soon as any row matches; otherwise, including on a query error, `exists` stays
     * false.
     */
    public static boolean isCalendarReminderExists(Object calendarId, Context mContext) {
        Cursor cursor = null;

        boolean exists = false;

        try {
            cursor = mContext.getContentResolver().query(CalendarReminderProvider.CONTENT_URI, null,
                    "calendar_id=?", new String[]{String.valueOf(calendarId)},
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return exists;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The key here is "Calendar" with a capital C, matching this class's newInstance and not
        // the reject dialog's key.
        mCalendar = getArguments().getParcelable("Calendar");
        mStartDate = getArguments().getString("startDate");
        mPosition = getArguments().getInt("position");
        mContext = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        mArrAttendee = getArguments().getParcelableArrayList("arrAttendee");

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.window_reminder, null);

        mSpReminder = layout.findViewById(R.id.spReminder);
        // The spinner's selected index is later passed to DashboardActivity.getReminder, so this
        // list and that method must agree on item order.
        calendarSpinnerAdapter = new CalendarSpinnerAdapter(DashboardActivity.getListReminder(), getActivity());
        mSpReminder.setAdapter(calendarSpinnerAdapter);

        mBtnSubmit = layout.findViewById(R.id.btnSubmit);
        mBtnExit = layout.findViewById(R.id.btnExit);
        mBtnCancel = layout.findViewById(R.id.btnCancel);

        mBtnSubmit.setOnClickListener(btnSubmitOnClickListener);
        mBtnExit.setOnClickListener(btnExitOnClickListener);
        mBtnCancel.setOnClickListener(btnCancelOnClickListener);

        builder.setView(layout);

        AlertDialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialog;
    }

    private View.OnClickListener btnSubmitOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // An empty string skips storing and scheduling, but the broadcast and close below
            // still run.
            String mDateTime = DashboardActivity.getReminder(mStartDate, mSpReminder.getSelectedItemPosition());

            if (!mDateTime.equals("")) {
                ContentValues values = new ContentValues();
                values.put("calendar_id", mCalendar.getId());
                values.put("calendar_reminder", mDateTime);
                // Resetting is_seen makes a new or changed reminder count as unseen to
                // isCalendarIsSeen.
                values.put("is_seen", false);

                // Updating when a row exists keeps at most one reminder row per calendar id
                // through this path.
                if (isCalendarReminderExists(mCalendar.getId(), mContext)) {
                    mContext.getContentResolver().update(CalendarReminderProvider.CONTENT_URI, values,
                            "calendar_id=?", new String[]{String.valueOf(mCalendar.getId())});
                } else {
                    mContext.getContentResolver().insert(CalendarReminderProvider.CONTENT_URI, values);
                }

                // Parses the stored string with the pattern it was saved in, with 'Z' taken as a
                // literal character.
                Date date = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", mDateTime);

                // A reminder time already in the past is still stored, but no alarm is set for it.
                boolean isAfter = date.after(new Date());
                if (isAfter) {
                    // The alarm text is "On " plus the event start in the form dd MMM yyyy at h:mm
                    // a (dd MMM yyyy alone for an all-day event), followed by a newline.
                    DashboardActivity.setCalendarAlarm(CalendarActivity.getYear(mDateTime),
                            CalendarActivity.getMonth(mDateTime), CalendarActivity.getDay(mDateTime),
                            CalendarActivity.getHour(mDateTime, 0), CalendarActivity.getMinutes(mDateTime, 0),
                            mCalendar.getAllDay() ? "On " + Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM yyyy",
                                    mCalendar.getCalendarFrom()) + "\n" :
                                    "On " + Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM yyyy 'at' h:mm a",
                                            mCalendar.getCalendarFrom()) + "\n",
                            mCalendar, mArrAttendee, getActivity());
                }
            }

            // Sent through the shared DashboardActivity.mgr so the dashboard refreshes the item at
            // mPosition, whether or not a reminder was saved.
            Intent intent = new Intent(DashboardActivity.ACTION);
            intent.putExtra("isCalendar", true);
            intent.putExtra("isEmployeeLeave", false);
            intent.putExtra("position", mPosition);
            DashboardActivity.mgr.sendBroadcast(intent);
            getDialog().cancel();
        }
    };

    /**
     * Exit and cancel close the dialog without storing a reminder or broadcasting.
     */
    private View.OnClickListener btnExitOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            getDialog().cancel();
        }
    };

    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            getDialog().cancel();
        }
    };
}
