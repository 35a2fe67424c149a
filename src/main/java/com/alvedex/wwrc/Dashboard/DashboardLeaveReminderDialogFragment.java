/*
 * Shows a dialog for setting a reminder on a leave and stores that reminder in
 * LeaveReminderProvider, keyed by leave_id. newInstance packs the leave, position and ownership
 * flag into the arguments. onCreateDialog unpacks them before any button listener reads mLeave or
 * mPosition. On submit, the reminder text is inserted or updated, an alarm is set through
 * DashboardActivity.setLeaveAlarm if the time is still ahead, and DashboardActivity.ACTION is
 * broadcast before the dialog closes. The static helpers run the same leave_id query, always close
 * the cursor, and return a default (false or null) when there is no row or the query throws.
 */
package com.alvedex.wwrc.Dashboard;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alvedex.wwrc.Calendar.CalendarActivity;
import com.alvedex.wwrc.Calendar.CalendarSpinnerAdapter;
import com.alvedex.wwrc.Leave.Leave;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

import java.util.Date;

public class DashboardLeaveReminderDialogFragment extends DialogFragment {

    /**
     * Each instance's own, from its newInstance call.
     * onCreateDialog sets it again from the current activity.
     */
    private Context mContext;
    private LinearLayout mBtnSubmit;
    private LinearLayout mBtnExit;
    private ImageView mBtnCancel;
    private Spinner mSpReminder;
    private String TAG = "CALENDAR ATTEND";
    private CalendarSpinnerAdapter calendarSpinnerAdapter;
    /**
     * This value is not used to pick anything here; it is sent back unchanged in the broadcast's
     * "position" extra.
     */
    private int mPosition;
    private Leave mLeave;

    /**
     * The broadcast sends this flag inverted, so a leave of one's own goes out as
     * isEmployeeLeave=false.
     */
    private boolean mIsMyLeave;
    private String mStartDate;


    /**
     * Leave, start date, position and the ownership flag go into the arguments bundle and survive
     * re-creation. The context lives in a field.
     */
    public static DashboardLeaveReminderDialogFragment newInstance(Leave pLeave, Context context, String startDate, int position, boolean MyLeave) {
        DashboardLeaveReminderDialogFragment f = new DashboardLeaveReminderDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("leave", pLeave);
        args.putString("startDate", startDate);
        args.putInt("position", position);
        args.putBoolean("isMyLeave", MyLeave);
        f.setArguments(args);

        f.mContext = context;
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // All four values are read from the arguments rather than trusted from fields, because a
        // fragment that Android re-creates does not pass through newInstance.
        mLeave = getArguments().getParcelable("leave");
        mStartDate = getArguments().getString("startDate");
        mPosition = getArguments().getInt("position");
        mIsMyLeave = getArguments().getBoolean("isMyLeave");
        mContext = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View v = getActivity().getLayoutInflater().inflate(R.layout.window_reminder, null);
        mSpReminder = v.findViewById(R.id.spReminder);
        // The spinner's entries come from DashboardActivity.getListReminder().
        calendarSpinnerAdapter = new CalendarSpinnerAdapter(DashboardActivity.getListReminder(), getActivity());
        mSpReminder.setAdapter(calendarSpinnerAdapter);
        mBtnSubmit = v.findViewById(R.id.btnSubmit);
        mBtnExit = v.findViewById(R.id.btnExit);
        mBtnCancel = v.findViewById(R.id.btnCancel);
        mBtnSubmit.setOnClickListener(btnSubmitOnClickListener);
        mBtnExit.setOnClickListener(btnExitOnClickListener);
        mBtnCancel.setOnClickListener(btnCancelOnClickListener);
        builder.setView(v);

        Dialog dialog = builder.create();
        // This asks for the soft keyboard to be shown when the dialog window gets focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialog;
    }

    private View.OnClickListener btnSubmitOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The reminder text comes from DashboardCalendarDialogFragment.getReminder(), not from
            // this dialog's spinner. An empty string skips the storing and the alarm, but the
            // broadcast below is still sent.
            String reminder = DashboardCalendarDialogFragment.getReminder();
            if(!reminder.equals("")) {

                // save reminder in database
                ContentValues values = new ContentValues();
                values.put("leave_id",mLeave.getId());
                values.put("leave_reminder", reminder);
                // Every save resets is_seen, so a saved or changed reminder counts as unseen
                // again.
                values.put("is_seen", false);

                // check if reminder exists
                boolean isExists = isLeaveReminderExists(mLeave.getId(),mContext);
                // Choosing update over insert means a leave that already has a row is rewritten in
                // place rather than getting a second row. If the existence check fails with an
                // exception, it reports false and this path inserts.
                if (isExists) {
                    mContext.getContentResolver().update(LeaveReminderProvider.CONTENT_URI,values,
                            "leave_id=?", new String[]{String.valueOf(mLeave.getId())});
                } else {
                    mContext.getContentResolver().insert(LeaveReminderProvider.CONTENT_URI,values);
                }
                // check if reminder date is later than current date and time
                Date mReminderDate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'",reminder);
                // A reminder time at or before the current moment is still stored, but no alarm is
                // scheduled for it.
                if(mReminderDate.after(new Date())) {
                    int year = CalendarActivity.getYear(reminder);
                    int month = CalendarActivity.getMonth(reminder);
                    int day = CalendarActivity.getDay(reminder);
                    int hour = CalendarActivity.getHour(reminder,0);
                    int minutes = CalendarActivity.getMinutes(reminder,0);
                    // getDescription supplies the alarm text, and the date and time parts are
                    // split out of the same reminder string.
                    DashboardActivity.setLeaveAlarm(year,month,day,hour,minutes,getDescription(mLeave),mLeave,getActivity());
                }
            }

            // This broadcast is sent whether or not a reminder was saved, so the dashboard
            // receiver is told about the closed dialog either way.
            Intent intentOutcome = new Intent(DashboardActivity.ACTION);
            intentOutcome.putExtra("isCalendar", false);
            intentOutcome.putExtra("isEmployeeLeave", !mIsMyLeave);
            intentOutcome.putExtra("position", mPosition);
            DashboardActivity.mgr.sendBroadcast(intentOutcome);
            getDialog().cancel();
        }
    };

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

    /**
     * Builds four newline-terminated lines: the leave type, "Applied by: " with the name, then the
     * From and To dates, each reformatted from the stored ISO pattern to "dd MMM yyyy".
     */
    public static String getDescription(Leave mLeave) {
        String description = mLeave.getType()+ "\n";
        description += "Applied by: "+ mLeave.getName() + "\n";
        description += "From: "+ Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'","dd MMM yyyy",mLeave.getLeaveFrom()) + "\n";
        description += "To: "+ Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'","dd MMM yyyy",mLeave.getLeaveTo()) + "\n";
        return description;
    }

    /**
     * Returns true only when the row's is_seen is "true"; false when no row matches or when the
     * query throws. The cursor is always closed.
     */
    public static boolean isLeaveReminderIsSeen (Object leave_id, Context context) {
        Cursor cursor = null;
        boolean isSeen = false;

        try {
            cursor = context.getContentResolver().query(LeaveReminderProvider.CONTENT_URI, null,
                    "leave_id=?",new String[]{String.valueOf(leave_id)}, null);

            // Only the first matching row is read, so if one leave_id had several rows, the rest
            // would be ignored.
            if (cursor != null && cursor.moveToFirst()) {
                String result = cursor.getString(cursor.getColumnIndex("is_seen"));
                if (result != null && !result.equals("")) {
                    isSeen = result.equals("true");
                }
            }
        } catch (Exception e) {
            // fillInStackTrace only resets the trace and logs nothing, so the failure is swallowed
            // and the default false is returned.
            e.fillInStackTrace();
        } finally {
            if(cursor!=null)
                cursor.close();
        }
        return isSeen;
    }

    /**
     * Returns the stored leave_reminder text of the first row for this leave_id, or null when no
     * row matches or the query throws. The cursor is closed in every case.
     */
    public static String getReminder (Object leave_id, Context context) {
        Cursor cursor = null;
        String reminder = null;

        try {
            cursor = context.getContentResolver().query(LeaveReminderProvider.CONTENT_URI, null,
                    "leave_id=?",new String[]{String.valueOf(leave_id)}, null);

            if (cursor != null && cursor.moveToFirst()) {
                reminder = cursor.getString(cursor.getColumnIndex("leave_reminder"));
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if(cursor!=null)
                cursor.close();
        }
        return reminder;
    }

    // check if reminder exists
    public static boolean isLeaveReminderExists(Object leave_id,Context context) {
        // Any matching row makes this true. No row, a null cursor, or an exception all give false.
        boolean exist = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(LeaveReminderProvider.CONTENT_URI,null,
                    "leave_id=?",new String[]{String.valueOf(leave_id)},null);

            if (cursor != null && cursor.moveToFirst()) {
                exist = true;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if(cursor!=null)
                cursor.close();
        }
        return exist;
    }
}
