/*
 * Shows a confirm dialog for rejecting a calendar event and sends that choice to the server. Both
 * answer buttons send the same PUT request and differ only in the RemoveFromList flag. The
 * request's success listener changes the current employee's local attendee row: it deletes the row
 * when the flag is true and sets its status to "reject" when it is false. The listener then calls
 * setRead and broadcasts DashboardActivity.ACTION with the list position so the dashboard can
 * refresh. The exit and cancel controls only close the dialog. Build instances through
 * newInstance, because onCreateDialog reads the calendar and position from the arguments it
 * stores.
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
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class DashboardCalendarRejectDialogFragment extends DialogFragment {
    public static DashboardCalendarRejectDialogFragment newInstance(Calendar calendar, Context mContext, int position) {
        DashboardCalendarRejectDialogFragment f = new DashboardCalendarRejectDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("calendar", calendar);
        args.putInt("position", position);
        f.setArguments(args);
        // onCreateDialog sets the context again from the current activity.
        f.mContext = mContext;
        return f;
    }

    /**
     * Serves as the log tag, the request queue tag and the tag passed to setRead.
     */
    private String TAG = "REJECT_DELETE";
    private Calendar mCalendar;
    private int mPosition;
    private Context mContext;

    private TextView mTxtTitle, mTxtDetails;
    private LinearLayout mBtnYes, mBtnNo, mBtnExit;
    private ImageView mBtnCancel;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The keys "calendar" and "position" must match those written in newInstance.
        mCalendar = getArguments().getParcelable("calendar");
        mPosition = getArguments().getInt("position");
        mContext = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.window_calendar_event_details, null);

        mTxtTitle = layout.findViewById(R.id.txtTitle);
        mTxtDetails = layout.findViewById(R.id.txtDetails);
        mBtnYes = layout.findViewById(R.id.btnYes);
        mBtnNo = layout.findViewById(R.id.btnNo);
        mBtnExit = layout.findViewById(R.id.btnExit);
        mBtnCancel = layout.findViewById(R.id.btnCancel);

        mBtnYes.setOnClickListener(btnYesOnClickListener);
        mBtnNo.setOnClickListener(btnNoOnClickListener);
        mBtnExit.setOnClickListener(btnExitOnClickListener);
        mBtnCancel.setOnClickListener(btnCancelOnClickListener);

        mTxtTitle.setText(getResources().getString(R.string.reject));
        mTxtDetails.setText(getResources().getString(R.string.reject_msg));

        builder.setView(layout);


        AlertDialog dialog = builder.create();
        // Asks for the soft keyboard to be shown when the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialog;
    }


    /**
     * "Yes" passes true, so the server removes the event from the list and, on success, the local
     * attendee row is deleted.
     */
    private View.OnClickListener btnYesOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            rejectEvent(true);
            // The request is only queued here; its listener uses the context this fragment keeps,
            // so it can still run after the dialog is closed.
            getDialog().cancel();
        }
    };

    /**
     * "No" passes false, so the local attendee row is kept and its status is set to "reject" once
     * the server answers.
     */
    private View.OnClickListener btnNoOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            rejectEvent(false);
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
     * Builds an authorised PUT whose query carries the event id and the flag as text; for example,
     * id 42 and false give "?id=42&RemoveFromList=false". The request is queued on the shared
     * AppController queue, and the result arrives later in the listeners below.
     */
    public void rejectEvent(final boolean removeFromList) {
        final String token = Utils.getToken(mContext);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        String url =
                "https://app.portal.example/mintranet/api/Calendar/Attendees/Rejected" +
                        "?id=" + mCalendar.getId() +
                        "&RemoveFromList=" + removeFromList;
        Log.i(TAG, url);

        // The anonymous subclass adds nothing; the response is parsed as a JsonObject, but the
        // success listener never reads it.
        GsonRequest<JsonObject> GSONRejectEvent = new GsonRequest<JsonObject>(Request.Method.PUT,
                url, JsonObject.class, headers, responseRejectListener(removeFromList), errorRejectListener()) {
        };

        // The timeout is Utils.INTERNET_LOADING, with one retry and a backoff multiplier of 1.0,
        // so the retry keeps the same timeout.
        GSONRejectEvent.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING,
                1, 1.0f));
        AppController.getInstance().addToRequestQueue(GSONRejectEvent, TAG);
    }

    /**
     * =============================================
     * ==================== APIs ===================
     * =============================================
     */

    private Response.Listener<JsonObject> responseRejectListener(final boolean removeFromList) {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {

                // Used only by the update branch; the delete branch ignores it.
                ContentValues values = new ContentValues();
                values.put("status", "reject");

                if (removeFromList) {
                    // The selection matches both the event id and the logged-in profile's id, so
                    // only this user's attendee row is removed.
                    mContext.getContentResolver().delete(AttendeesProvider.CONTENT_URI,
                            "calendar_id=?" + " AND " +
                                    "employee_id=?",
                            new String[]{String.valueOf(mCalendar.getId()),
                                    String.valueOf(Utils.getProfile(mContext).getId())});
                } else {
                    mContext.getContentResolver().update(AttendeesProvider.CONTENT_URI, values,
                            "calendar_id=?" + " AND " +
                                    "employee_id=?",
                            new String[]{String.valueOf(mCalendar.getId()),
                                    String.valueOf(Utils.getProfile(mContext).getId())});
                }

                // The flags tell the dashboard receiver that a calendar item at mPosition changed,
                // not a leave entry.
                Intent intent = new Intent(DashboardActivity.ACTION);
                intent.putExtra("isCalendar", true);
                intent.putExtra("isEmployeeLeave", false);
                intent.putExtra("isMyLeave", false);
                intent.putExtra("position", mPosition);
                // setRead runs before the broadcast, so the event is marked before the dashboard
                // reacts.
                DashboardCalendarDialogFragment.setRead(mContext, mCalendar, TAG);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        };
    }

    private Response.ErrorListener errorRejectListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure no local row is changed and nothing is broadcast; the error goes to
                // the shared handler.
                Utils.serverHandlingError(mContext, error);
            }
        };
    }
}
