/*
 * Shows a calendar event's details in a dialog and lets the user respond. Events of type "C" or
 * "B" offer only an acknowledge action; all other types offer accept, reject and remind-later.
 * Remind-later and acknowledge write a row keyed by calendar id into the calendar reminder
 * provider. Reject sends a PUT request to the server and, once it succeeds, marks the current
 * user's attendee row as rejected. Accept opens DashboardCalendarAcceptDialogFragment. Cancel,
 * remind-later, acknowledge and a successful reject each send a local DashboardActivity.ACTION
 * broadcast carrying isCalendar and the list position, so the dashboard can refresh that entry.
 */
package com.alvedex.wwrc.Dashboard;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.Calendar.AttendeesProvider;
import com.alvedex.wwrc.Calendar.Calendar;
import com.alvedex.wwrc.Calendar.db.HttpHelper;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class DashboardCalendarDialogFragment extends DialogFragment {
    private TextView mTxtTitle, mTxtStartDate, mTxtEndDate, mTxtLocation, mTxtDesc, mTxtCreator, mTxtAllDay;
    private LinearLayout mLvAcceptReject;
    private LinearLayout mBtnAccept, mBtnReject, mBtnLater, mBtnAcknowledge, mLvAcknowdge;
    private ImageView mBtnCancel;
    private Calendar mCalendar;
    /**
     * mContext is the instance's own. newInstance sets it, and onCreateDialog sets it again from
     * the current activity, so a recreated dialog does not use a destroyed one.
     */
    private Context mContext;
    /**
     * List position of the event on the dashboard, passed back in every broadcast so the receiver
     * knows which entry changed.
     */
    private int mPosition;
    /**
     * Used both as the log tag and as the Volley request tag for the reject call.
     */
    private String TAG = "REJECT_DELETE";

    /**
     * The calendar and position go into the arguments bundle so they survive recreation.
     */
    public static DashboardCalendarDialogFragment newInstance(Context context, Calendar calendar, int position) {
        DashboardCalendarDialogFragment frag = new DashboardCalendarDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("calendar", calendar);
        args.putInt("position", position);
        frag.setArguments(args);
        frag.mContext = context;
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle saveState) {
        // Calendar and position come from the arguments, which survive recreation; the builder and
        // the context are taken from the current activity.
        mCalendar = getArguments().getParcelable("calendar");
        mPosition = getArguments().getInt("position");
        mContext = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.window_accept_reject_calendar, null);

        mTxtTitle = (TextView) view.findViewById(R.id.txtTitle);
        mTxtStartDate = (TextView) view.findViewById(R.id.txtStartDate);
        mTxtEndDate = (TextView) view.findViewById(R.id.txtEndDate);
        mTxtLocation = (TextView) view.findViewById(R.id.txtLocation);
        mTxtDesc = (TextView) view.findViewById(R.id.txtDesc);
        mTxtCreator = (TextView) view.findViewById(R.id.txtCreator);

        mTxtTitle.setText(mCalendar.getTitle());
        // For all-day events the end date is shown without a time of day.
        if (mCalendar.getAllDay()) {
            mTxtStartDate.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM yyyy h:mm a", mCalendar.getCalendarFrom()));
            mTxtEndDate.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM yyyy", mCalendar.getCalendarTo()));
        } else {
            mTxtStartDate.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM yyyy h:mm a", mCalendar.getCalendarFrom()));
            mTxtEndDate.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM yyyy h:mm a", mCalendar.getCalendarTo()));
        }
        mTxtLocation.setText(mCalendar.getLocation());
        mTxtDesc.setText(mCalendar.getDescription());
        mTxtCreator.setText(mCalendar.getCreateByName());
        
        mLvAcceptReject = (LinearLayout) view.findViewById(R.id.lvAcceptReject);
        mLvAcknowdge = (LinearLayout) view.findViewById(R.id.lvAcknowledge);
        // The two action rows are exclusive: one is shown and the other hidden, depending on the
        // event type.
        if (mCalendar.getType().equals("C") || mCalendar.getType().equals("B")) {
            mLvAcceptReject.setVisibility(View.GONE);
            mLvAcknowdge.setVisibility(View.VISIBLE);
        } else {
            mLvAcceptReject.setVisibility(View.VISIBLE);
            mLvAcknowdge.setVisibility(View.GONE);
        }

        mBtnAcknowledge = (LinearLayout) view.findViewById(R.id.btnAcknowledge);
        mBtnAccept = (LinearLayout) view.findViewById(R.id.btnAccept);
        mBtnReject = (LinearLayout) view.findViewById(R.id.btnReject);
        mBtnLater = (LinearLayout) view.findViewById(R.id.btnLater);
        mBtnCancel = (ImageView) view.findViewById(R.id.btnCancel);

        mBtnCancel.setOnClickListener(btnCancelOnClickListener);
        mBtnAccept.setOnClickListener(btnAcceptOnClickListener);
        mBtnReject.setOnClickListener(btnRejectOnClickListener);
        mBtnLater.setOnClickListener(btnLaterOnClickListener);
        mBtnAcknowledge.setOnClickListener(btnKnowledgeOnClickListener);

        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    /**
     * Stores a reminder 30 minutes from now and resets is_seen to false, updating the event's
     * existing reminder row or inserting a new one.
     */
    private View.OnClickListener btnLaterOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String reminder = getReminder();
            // If the formatted reminder comes back empty, no row is written, but the broadcast and
            // the closing of the dialog still happen.
            if (!reminder.equals("")) {
                ContentValues values = new ContentValues();
                values.put("calendar_id", mCalendar.getId());
                values.put("calendar_reminder", reminder);
                values.put("is_seen", false);
                if (DashboardCalendarReminderDialogFragment.isCalendarReminderExists(mCalendar.getId(), mContext)) {
                    mContext.getContentResolver().update(CalendarReminderProvider.CONTENT_URI, values, "calendar_id=?", new String[]{mCalendar.getId() + ""});
                } else {
                    mContext.getContentResolver().insert(CalendarReminderProvider.CONTENT_URI, values);
                }
            }
            Intent intent = new Intent(DashboardActivity.ACTION);
            intent.putExtra("isCalendar", true);
            intent.putExtra("isEmployeeLeave", false);
            intent.putExtra("position", mPosition);
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
            localBroadcastManager.sendBroadcast(intent);
            getDialog().cancel();
        }
    };

    /**
     * Marks the reminder row as seen without touching calendar_reminder, so an existing row keeps
     * its reminder time.
     */
    private View.OnClickListener btnKnowledgeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(DashboardActivity.ACTION);
            intent.putExtra("isCalendar", true);
            intent.putExtra("isEmployeeLeave", false);
            intent.putExtra("isMyLeave", false);
            intent.putExtra("position", mPosition);
            ContentValues values = new ContentValues();
            values.put("calendar_id", mCalendar.getId());
            values.put("is_seen", true);
            if (DashboardCalendarReminderDialogFragment.isCalendarReminderExists(mCalendar.getId(), mContext)) {
                mContext.getContentResolver().update(CalendarReminderProvider.CONTENT_URI, values, "calendar_id=?", new String[]{mCalendar.getId() + ""});
            } else {
                mContext.getContentResolver().insert(CalendarReminderProvider.CONTENT_URI, values);
            }
            // Reports the read to the server only when the "calendar_read" status is enabled (see
            // setRead).
            setRead(mContext, mCalendar, TAG);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            getDialog().cancel();
        }
    };

    private View.OnClickListener btnRejectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dialog closes at once, before the server answers; the response listener still
            // works because mContext and mCalendar stay set on this fragment object.
            rejectEvent(true);
            getDialog().cancel();
        }
    };


    private View.OnClickListener btnAcceptOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Passes the start time reformatted without the trailing 'Z' and the attendee looked
            // up for this event; this dialog stays open underneath the accept dialog.
            DashboardCalendarAcceptDialogFragment dialogFragment = DashboardCalendarAcceptDialogFragment.newInstance(mCalendar, mContext, Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss", mCalendar.getCalendarFrom()), mPosition, DashboardActivity.getAttendee(mCalendar.getId(), mContext));
            dialogFragment.show(getActivity().getSupportFragmentManager(), "");
        }
    };

    /**
     * Closing only notifies the dashboard; no reminder or attendee data is changed.
     */
    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(DashboardActivity.ACTION);
            intent.putExtra("isCalendar", true);
            intent.putExtra("isEmployeeLeave", false);
            intent.putExtra("isMyLeave", false);
            intent.putExtra("position", mPosition);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            getDialog().cancel();
        }
    };

    /**
     * Returns the current time plus 30 minutes in the server date layout; for example, 09:45
     * becomes 10:15 of the same day, and 23:50 rolls over to 00:20 of the next day.
     */
    public static String getReminder() {
        Date date = new Date();
        java.util.Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.add(java.util.Calendar.MINUTE, 30);

        return Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", calendar.getTime());
    }

    /**
     * The read report is a network call issued through HttpHelper, and it is skipped entirely when
     * the "calendar_read" status is off.
     */
    public static void setRead(final Context context, Calendar calendar, final String TAG) {
        if (Utils.getStatus("calendar_read", context)) {
            HttpHelper.getCalendarGsonReading(context, calendar.getId(), TAG);
        }

    }

    /**
     * Sends an authenticated PUT with a bearer token; isRejectDelete becomes the RemoveFromList
     * query parameter, so true is sent as "RemoveFromList=true".
     */
    public void rejectEvent(boolean isRejectDelete) {
        String token = Utils.getToken(mContext);

        final Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + token);
        String url = "https://app.example/mintranet/api/Calendar/Attendees/Rejected?id=" + mCalendar.getId() + "&RemoveFromList=" + isRejectDelete;
        Log.i(TAG, url);

        GsonRequest<JsonObject> jsonObjectRequest = new GsonRequest<JsonObject>(Request.Method.PUT
                , url, JsonObject.class, headers, responseRejectListener(), errorRejectListener()) {
        };
        // Volley's DefaultRetryPolicy takes the initial timeout, the retry count and the backoff
        // multiplier, so the request is tried at most twice, both times with the same timeout.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
        // Tagging the request with TAG lets the shared queue cancel it by tag.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    private Response.Listener<JsonObject> responseRejectListener() {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // Only the current user's attendee row for this event is set to "reject", matched
                // by event id and the profile's employee id.
                ContentValues values = new ContentValues();
                values.put("status", "reject");
                mContext.getContentResolver().update(AttendeesProvider.CONTENT_URI, values, "calendar_id=? AND employee_id=?", new String[]{mCalendar.getId() + "", Utils.getProfile(mContext).getId() + ""});
                Intent intent = new Intent(DashboardActivity.ACTION);
                intent.putExtra("isCalendar", true);
                intent.putExtra("isEmployeeLeave", false);
                intent.putExtra("isMyLeave", false);
                intent.putExtra("position", mPosition);
                setRead(mContext, mCalendar, TAG);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

            }
        };
    }

    private Response.ErrorListener errorRejectListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure no local row is changed and no broadcast is sent; the error is handed
                // to Utils.serverHandlingError.
                Utils.serverHandlingError(mContext, error);
            }
        };
    }
}
