/*
 * Shows a confirmation dialog for a calendar event, either to delete it (condition 1) or to reject
 * it (condition 2). The result goes to CalendarEventDetailsActivity as a local broadcast on its
 * ACTION, carrying "isSuccess" or "isFail". newInstance puts id, condition and page in the
 * arguments, and onCreateDialog reads them back and picks the texts. For a delete, Yes sends an
 * authenticated Volley DELETE; on success the local rows are deleted or marked inactive through
 * CalendarProvider. Rejection is passed to HttpHelper.rejectEvent with true for Yes and false for
 * No.
 */
package com.alvedex.wwrc.Calendar;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.alvedex.wwrc.Calendar.db.HttpHelper;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class CalendarRejectDeleteDialogFragment extends DialogFragment{
    private TextView mTxtTitle, mTxtDetails;
    private LinearLayout mBtnYes, mBtnNo, mBtnExit;
    private ImageView mBtnCancel;
    /**
     * A condition other than 1 or 2 keeps the layout's own texts and makes Yes only close the
     * dialog.
     */
    private int mId, mCondition = 1, mPage = 1;
    /**
     * The instance's own; onCreateDialog sets it again from the hosting activity before using it.
     */
    private Context mContext;
    /**
     * Used as the Volley request tag and passed on to HttpHelper, so requests from this dialog
     * share one tag.
     */
    private String TAG = "REJECT_DELETE";

    /**
     * The three ints go into the arguments Bundle, which onCreateDialog reads back.
     */
    public static CalendarRejectDeleteDialogFragment newInstance(int id, Context context, int condition, int page) {
        CalendarRejectDeleteDialogFragment frag = new CalendarRejectDeleteDialogFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putInt("page", page);
        args.putInt("condition", condition);
        frag.setArguments(args);
        frag.mContext = context;
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Bundle.getInt returns 0 for a missing key, so absent arguments leave id and condition at
        // 0.
        mId = getArguments().getInt("id");
        mCondition = getArguments().getInt("condition");
        mPage = getArguments().getInt("page");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mContext = getActivity();
        View v = (getActivity()).getLayoutInflater().inflate(R.layout.window_calendar_event_details, null);
        mTxtTitle = v.findViewById(R.id.txtTitle);
        mTxtDetails = v.findViewById(R.id.txtDetails);
        mBtnYes = v.findViewById(R.id.btnYes);
        mBtnNo = v.findViewById(R.id.btnNo);
        mBtnExit = v.findViewById(R.id.btnExit);
        mBtnCancel = v.findViewById(R.id.btnCancel);
        mBtnYes.setOnClickListener(btnYesOnClickListener);
        mBtnNo.setOnClickListener(btnNoOnClickListener);
        mBtnExit.setOnClickListener(btnExitOnClickListener);
        mBtnCancel.setOnClickListener(btnCancelOnClickListener);

        // condition 1: delete, condition 2: reject
        if(mCondition == 1) {
            mTxtTitle.setText(getResources().getString(R.string.confirmation_delete));
            // Text comes from Utils.getDialogMessage with a code and a fallback string, but the
            // view is hidden at once, so only the title asks the question.
            mTxtDetails.setText(Utils.getDialogMessage(mContext, "168", "Delete calendar with Attendees?"));
            mTxtDetails.setVisibility(View.GONE);
        } else if(mCondition == 2){
            mTxtTitle.setText(getResources().getString(R.string.reject));
            mTxtDetails.setText(getResources().getString(R.string.reject_msg));
            mTxtDetails.setVisibility(View.VISIBLE);
        }

        builder.setView(v);
        Dialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    private View.OnClickListener btnYesOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog closes right after the request is started; the answer arrives later in a
            // listener that uses mContext, not the dialog.
            if(mCondition == 1)
                deleteCalendar(true);
            else if(mCondition == 2)
                HttpHelper.rejectEvent(true, mContext, mId, TAG);
            getDialog().cancel();
        }
    };

    private View.OnClickListener btnNoOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a rejection sends a request on No. Both conditions then broadcast "isFail" so
            // the details screen treats the action as not completed.
            if(mCondition == 2){
                HttpHelper.rejectEvent(false, mContext, mId, TAG);
            }
            Intent intent = new Intent(CalendarEventDetailsActivity.ACTION);
            intent.putExtra("isFail", true);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            getDialog().cancel();
        }
    };

    private View.OnClickListener btnExitOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Exit and the cancel icon behave the same: broadcast "isFail" and close without any
            // request.
            Intent intent = new Intent(CalendarEventDetailsActivity.ACTION);
            intent.putExtra("isFail", true);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            getDialog().cancel();
        }
    };

    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(CalendarEventDetailsActivity.ACTION);
            intent.putExtra("isFail", true);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            getDialog().cancel();
        }
    };

    /**
     * Builds "Calendar/<id>?Remove=<fromServer>"; for example id 42 with true gives
     * "Calendar/42?Remove=true". The stored token is sent as a Bearer Authorization header.
     */
    public void deleteCalendar(boolean fromServer) {
        String token = Utils.getToken(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("Authorization", "Bearer " + token);
        String path = "Calendar/" + mId + "?Remove=" + String.valueOf(fromServer);
        GsonRequest<JsonObject> gsonRequest = new GsonRequest<JsonObject>(Request.Method.DELETE, "https://app.example/mintranet/api/" + path, JsonObject.class,
                params, responseDeleteListener(fromServer), errorDeleteListener()){};
        // Timeout is Utils.INTERNET_LOADING with one retry; a backoff multiplier of 1.0 keeps the
        // retry's timeout the same.
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                Utils.INTERNET_LOADING,
                1,
                1.0f));
        // Queued under TAG, so anything cancelling by that tag also drops this request.
        AppController.getInstance().addToRequestQueue(gsonRequest, TAG);
    }

    /**
     * Targets the collection URI with a "calendar_id" filter rather than a single-row URI, so
     * every local row for this event is affected. When fromServer is true the rows are deleted;
     * otherwise their status is set to "inactive".
     */
    private Response.Listener<JsonObject> responseDeleteListener(boolean fromServer)
    {return new Response.Listener<JsonObject>() {
        @Override
        public void onResponse(JsonObject response) {
            if(fromServer) {
                mContext.getContentResolver().delete(CalendarProvider.CONTENT_URI, "calendar_id" + "=?",
                        new String[]{String.valueOf(mId)});
            } else {
                ContentValues values = new ContentValues();
                values.put("status", "inactive");
                mContext.getContentResolver().update(CalendarProvider.CONTENT_URI, values,
                        "calendar_id" + "=?",
                        new String[]{String.valueOf(mId)});
            }
            Intent intent = new Intent(CalendarEventDetailsActivity.ACTION);
            intent.putExtra("isSuccess", true);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    };
    }

    /**
     * Lets Utils.serverHandlingError handle the error, then broadcasts "isFail" so the details
     * screen learns the delete did not happen.
     */
    private Response.ErrorListener errorDeleteListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.serverHandlingError(mContext, error);
                Intent intent = new Intent(CalendarEventDetailsActivity.ACTION);
                intent.putExtra("isFail", true);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        };
    }

}
