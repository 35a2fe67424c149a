/*
 * Shows a reminder-picker dialog for joining a calendar event, then sends a PUT to the attend
 * endpoint with the event id and the reminder string built from the chosen spinner position.
 * newInstance packs the event, start date, page and attendee list into the fragment arguments, and
 * onCreateDialog reads them back before inflating the view. On a successful response an alarm is
 * scheduled through CalendarActivity.setAlarm, unless the first spinner entry was chosen. The exit
 * and cancel buttons, and the request's success and error listeners, each end by broadcasting
 * CalendarEventDetailsActivity.ACTION locally with "isSuccess" or "isFail" set true, so the
 * listening screen learns the outcome.
 */
package com.alvedex.wwrc.Calendar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.Dashboard.DashboardActivity;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

public class CalendarDialogFragment extends DialogFragment {


    /**
     * Tag under which attendEvent queues its request on the shared AppController queue.
     */
    private String TAG="CALENDAR ATTEND";
    private Context mContext;
    private AlertDialog.Builder builder;
    private String mStartDate;
    private Calendar mCalendar;
    private int mPage;
    /**
     * Restored from the arguments and handed to setAlarm on success.
     */
    private ArrayList<Attendee> mArrAttendee=new ArrayList<>();
    /**
     * The keys "Calendar", "startDate", "page" and "arrAttendee" must match the ones
     * onCreateDialog reads. mContext is assigned straight onto the instance and is not in the
     * bundle, so a fragment recreated by the system starts with it null.
     */
    public static CalendarDialogFragment newInstance(Calendar mCalendar
            ,Context mContext,String pStartDate,int page,ArrayList<Attendee> arrAttendee) {

        CalendarDialogFragment f = new CalendarDialogFragment();
        Bundle bundle=new Bundle();
        bundle.putParcelable("Calendar",mCalendar);
        bundle.putString("startDate",pStartDate);
        bundle.putInt("page",page);
        bundle.putParcelableArrayList("arrAttendee",arrAttendee);
        f.setArguments(bundle);
        f.mContext = mContext;
        return f;

    }

    private Spinner mSpReminder;
    private CalendarSpinnerAdapter calendarSpinnerAdapter;
    private LinearLayout mBtnSubmit;
    private LinearLayout mBtnExit;
    private ImageView mBtnCancel;



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // mContext survives only when newInstance created this object, so fall back to the host
        // activity.
        if (mContext == null) {
            mContext = getActivity();
        }
        builder = new AlertDialog.Builder(mContext);
        mCalendar=getArguments().getParcelable("Calendar");
        mStartDate=getArguments().getString("startDate");
        mPage=getArguments().getInt("page");
        mArrAttendee=getArguments().getParcelableArrayList("arrAttendee");
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View v= getActivity().getLayoutInflater().inflate(R.layout.window_reminder, null);
        mSpReminder=(Spinner)v.findViewById(R.id.spReminder);
        // The spinner position is later passed to getReminder, so the position is the only link
        // between the entry shown and the reminder sent.
        ArrayList<String> listReminder=CalendarDetailsActivity.getListReminder();
        calendarSpinnerAdapter= new CalendarSpinnerAdapter(listReminder,getActivity());
        mSpReminder.setAdapter(calendarSpinnerAdapter);
        mBtnSubmit=(LinearLayout)v.findViewById(R.id.btnSubmit);
        mBtnExit=(LinearLayout)v.findViewById(R.id.btnExit);
        mBtnCancel=(ImageView)v.findViewById(R.id.btnCancel);
        mBtnSubmit.setOnClickListener(btnSubmitOnClickListener);
        mBtnExit.setOnClickListener(btnExitOnClickListener);
        mBtnCancel.setOnClickListener(btnCancelOnClickListener);
        builder.setView(v);

        AlertDialog d = builder.create();
        // Asks for the soft keyboard to be shown when the dialog window appears.
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return d;
    }
    private View.OnClickListener btnSubmitOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The returned string is concatenated directly after the encoded id in attendEvent, so
            // any extra query parameter it adds has to bring its own separator.
            String reminder = CalendarDetailsActivity.getReminder(mStartDate, mSpReminder.getSelectedItemPosition());
            attendEvent(reminder);
            // Dismiss the dialog
            CalendarDialogFragment.this.getDialog().cancel();
        }
    };
    private View.OnClickListener btnExitOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Sends the same extras as the error listener, so a receiver cannot tell from the
            // extras alone whether the user backed out or the server failed.
            Intent intent = new Intent(CalendarEventDetailsActivity.ACTION);
            intent.putExtra("isFail",true);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

            CalendarDialogFragment.this.getDialog().cancel();
        }
    };
    private View.OnClickListener btnCancelOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Same failure broadcast as the exit button, so both ways of closing without
            // submitting look identical to the receiver.
            Intent intent = new Intent(CalendarEventDetailsActivity.ACTION);
            intent.putExtra("isFail",true);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            CalendarDialogFragment.this.getDialog().cancel();
        }
    };
    /**
     * Builds the URL as base + "?id=" + encoded calendar id + reminder (for example id 42 gives
     * "?id=42" followed by the reminder text), adds a Bearer token header, and queues a PUT that
     * expects a JSON object back.
     */
    public void attendEvent(String reminder){

        String url="https://app.intranet.example/mintranet/api/Calendar/Attendees/Attend";
        String token=Utils.getToken(mContext);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        String urlParameters = "?id=" + Utils.encode(mCalendar.getId());
        urlParameters += reminder;
        url += urlParameters;
        GsonRequest<JsonObject> mCalendarRequest = new GsonRequest<JsonObject>(
                Request.Method.PUT,
                url,
                JsonObject.class,
                headers,
                responseAttendListener(),
                errorAttendListener()) {
        };

        // DefaultRetryPolicy takes timeout, retry count and backoff multiplier:
        // Utils.INTERNET_LOADING milliseconds, one retry, and a multiplier of 1, so the retry
        // keeps the same timeout.
        mCalendarRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1));
        AppController.getInstance().addToRequestQueue(mCalendarRequest, TAG);

    }
    private Response.Listener<JsonObject> responseAttendListener() {
        return new Response.Listener<JsonObject>() {

            @Override
            public void onResponse(JsonObject response) {
                // Spinner position 0 skips the alarm; any other position schedules one before the
                // success broadcast.
                if (mSpReminder.getSelectedItemPosition() != 0) {


                    String startDate = "";
                    String output = "yyyy-MM-dd'T'HH:mm:ss'Z'";
                    // mStartDate is expected in the pattern yyyy-MM-dd'T'HH:mm:ss. The alarm's
                    // fields are read from the chosen reminder's moment before it.
                    startDate = DashboardActivity.getReminder(mStartDate, mSpReminder.getSelectedItemPosition());
                    int year = CalendarActivity.getYear(startDate);
                    int month = CalendarActivity.getMonth(startDate);
                    int day = CalendarActivity.getDay(startDate);
                    int hour = CalendarActivity.getHour(startDate, 0);
                    int minutes = CalendarActivity.getMinutes(startDate, 0);

                    String ticket = null;
                    // The alarm text shows only the date for all-day events and adds the time for
                    // timed ones, both parsed from getCalendarFrom in the server's 'Z' pattern.
                    if (mCalendar.getAllDay().booleanValue() == true) {
                        ticket = "On " + Utils.setCalendarDate(output, "dd MMM yyyy",
                                mCalendar.getCalendarFrom()) + "\n";
                    } else {

                        ticket = "On " + Utils.setCalendarDate(output, "dd MMM yyyy 'at' h:mm a",
                                mCalendar.getCalendarFrom()) + "\n";

                    }

                    // The alarm fields come from the reminder moment, not the event start, while
                    // the text shows the event start.
                    CalendarActivity.setAlarm(year, month, day, hour, minutes, ticket, mCalendar, mArrAttendee, mContext);


                }
                // Sent whether or not an alarm was set.
                Intent intent = new Intent(CalendarEventDetailsActivity.ACTION);
                intent.putExtra("isSuccess", true);
               LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

            }
        };
    }
    private Response.ErrorListener errorAttendListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Reports the error through Utils first, then tells the listening screen the
                // attend failed.
                Utils.serverHandlingError(mContext,error);
                Intent intent = new Intent(CalendarEventDetailsActivity.ACTION);
                intent.putExtra("isFail",true);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

            }
        };
    }

}
