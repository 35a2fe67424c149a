/*
 * Shows a dialog for accepting a calendar event with an optional reminder, then reports the
 * acceptance to the server. newInstance packs the event, its start date, its list position and its
 * attendees into the fragment arguments, and onCreateDialog unpacks them and fills a reminder
 * spinner. Submit queues an authenticated PUT through the shared Volley queue and closes the
 * dialog at once. On success, the dashboard is told by broadcast to update the item at that
 * position, a local alarm is set if a reminder was picked and the event has not yet started, and
 * the event is marked read. Failures go to Utils.serverHandlingError.
 */
package com.alvedex.wwrc.Dashboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.Calendar.Attendee;
import com.alvedex.wwrc.Calendar.Calendar;
import com.alvedex.wwrc.Calendar.CalendarActivity;
import com.alvedex.wwrc.Calendar.CalendarDetailsActivity;
import com.alvedex.wwrc.Calendar.CalendarSpinnerAdapter;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DashboardCalendarAcceptDialogFragment extends DialogFragment {

    private ImageView mBtnCancel;
    private LinearLayout mBtnExit, mBtnSubmit;
    /**
     * Used for the token lookup, the alarm, marking the event read and error handling. newInstance
     * sets it, and onCreateDialog replaces it with the host activity, which is the only value it
     * gets after the fragment is recreated.
     */
    private Context mContext;
    private String TAG = "CALENDAR ATTEND";
    private Spinner mSpReminder;
    private Calendar mCalendar;
    private String mStartDate;
    private int mPosition;
    private CalendarSpinnerAdapter calendarSpinnerAdapter;
    private ArrayList<Attendee> mArrAttendee;

    /**
     * The event, start date, position and attendees go into the arguments Bundle so they survive
     * fragment recreation. The context field is not kept across recreation.
     */
    public static DashboardCalendarAcceptDialogFragment newInstance(Calendar calendar, Context context, String startDate,
                                                   int position, ArrayList<Attendee> arrAttendee) {
        DashboardCalendarAcceptDialogFragment frag = new DashboardCalendarAcceptDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("calendar", calendar);
        args.putString("startDate", startDate);
        args.putInt("position", position);
        args.putParcelableArrayList("arrAttendee", arrAttendee);
        frag.setArguments(args);
        frag.mContext = context;
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // These fields are refilled from the arguments every time the dialog is built. The
        // position later tells the dashboard which item to refresh.
        mCalendar = getArguments().getParcelable("calendar");
        mStartDate = getArguments().getString("startDate");
        mPosition = getArguments().getInt("position");
        mArrAttendee = getArguments().getParcelableArrayList("arrAttendee");

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.window_reminder, null);
        mSpReminder = (Spinner) view.findViewById(R.id.spReminder);
        // The spinner's index is later passed to the getReminder methods, so the order of this
        // list decides which reminder each choice means. Index 0 skips alarm scheduling in the
        // success callback.
        calendarSpinnerAdapter = new CalendarSpinnerAdapter(CalendarDetailsActivity.getListReminder(), getActivity());
        mSpReminder.setAdapter(calendarSpinnerAdapter);

        mBtnSubmit = (LinearLayout) view.findViewById(R.id.btnSubmit);
        mBtnExit = (LinearLayout) view.findViewById(R.id.btnExit);
        mBtnCancel = (ImageView) view.findViewById(R.id.btnCancel);

        mBtnSubmit.setOnClickListener(btnSubmitOnClickListener);
        mBtnExit.setOnClickListener(btnExitOnClickListener);
        mBtnCancel.setOnClickListener(btnCancelOnClickListener);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mContext = getActivity();
        builder.setView(view);

        Dialog dialog = builder.create();
        // Asks for the soft keyboard to be shown when the dialog window gains focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialog;
    }

    private View.OnClickListener btnSubmitOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The request is only queued here and the dialog is cancelled straight away. The
            // response callbacks still read fields of this fragment, such as the spinner
            // selection, after the dialog has closed.
            attendEvent(CalendarDetailsActivity.getReminder(mStartDate, mSpReminder.getSelectedItemPosition()));
            getDialog().cancel();
        }
    };

    private View.OnClickListener btnExitOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getDialog().cancel();
        }
    };

    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getDialog().cancel();
        }
    };

    /**
     * reminderParams is appended directly after the encoded event id, so any extra query
     * parameters it carries need their own leading separator.
     */
    public void attendEvent(String reminderParams) {
        String token = Utils.getToken(mContext);
        Map<String, String> headers = new HashMap<String, String>();
        // The request carries the stored token as a Bearer Authorization header.
        headers.put("Authorization", "Bearer " + token);

        String url = "https://intranet.example/mintranet/api/Calendar/Attendees/Attend?id=" + Utils.encode(mCalendar.getId()) +
                reminderParams;

        final GsonRequest<JsonObject> jsonObjectRequest = new GsonRequest<JsonObject>(
                Request.Method.PUT, url, JsonObject.class, headers,
                responseAttendListener(), errorAttendListener()) {
        };

        // Waits Utils.INTERNET_LOADING milliseconds, allows one retry, and uses a backoff
        // multiplier of 1.0.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
        // Tagging with TAG lets every request from this dialog be cancelled together through the
        // queue.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    private Response.Listener<JsonObject> responseAttendListener() {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // The flags mark this as a calendar update, not a leave update, and carry the list
                // position so the dashboard can refresh that entry.
                Intent intent1 = new Intent(DashboardActivity.ACTION);
                intent1.putExtra("isCalendar", true);
                intent1.putExtra("isEmployeeLeave", false);
                intent1.putExtra("isMyLeave", false);
                intent1.putExtra("position", mPosition);
                DashboardActivity.mgr.sendBroadcast(intent1);

                // A reminder index of 0 means no alarm.
                if (mSpReminder.getSelectedItemPosition() != 0) {
                    // Reformats the start date into the 'Z' pattern and parses it. The alarm is
                    // set only when the event start is later than now, so accepting a past event
                    // schedules nothing.
                    String startDate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss",
                            "yyyy-MM-dd'T'HH:mm:ss'Z'", mStartDate);
                    Date date = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", startDate);
                    Date currentDate = new Date();
                    if (date.after(currentDate)) {
                        // This uses DashboardActivity.getReminder, while submit built the request
                        // from CalendarDetailsActivity.getReminder. The reminder string is split
                        // into year, month, day, hour and minutes for setAlarm. The alarm text is
                        // "On " plus the start date, and the time of day is added only when the
                        // event is not all-day.
                        String reminder = DashboardActivity.getReminder(mStartDate, mSpReminder.getSelectedItemPosition());
                        CalendarActivity.setAlarm(CalendarActivity.getYear(reminder), CalendarActivity.getMonth(reminder),
                                CalendarActivity.getDay(reminder), CalendarActivity.getHour(reminder, 0),
                                CalendarActivity.getMinutes(reminder, 0),
                                mCalendar.getAllDay() ? "On " + Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "d MMM yyyy",
                                        mCalendar.getCalendarFrom()) + "\n" :
                                "On " + Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "d MMM yyyy 'at' h:mm a",
                                        mCalendar.getCalendarFrom()) + "\n", mCalendar, mArrAttendee, mContext);
                    }
                }

                // Runs on every successful response, whether or not an alarm was set.
                DashboardCalendarDialogFragment.setRead(mContext, mCalendar, TAG);
            }
        };
    }

    private Response.ErrorListener errorAttendListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No broadcast is sent on failure, and the dialog is already closed by then.
                Utils.serverHandlingError(mContext, error);
            }
        };
    }
}
