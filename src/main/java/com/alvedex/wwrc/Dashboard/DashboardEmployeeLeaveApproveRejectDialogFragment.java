/*
 * Collects remarks for approving or rejecting one leave and sends that decision to the server. The
 * caller passes a status, where 2 takes the approve path and any other value the reject path,
 * along with the leave and its list position. On Submit the dialog broadcasts the position to the
 * dashboard, queues an authenticated PUT and closes. When the server accepts, the matching local
 * leave row is updated through LeaveProvider and setRead may report the leave. The listeners read
 * fields that onCreateDialog fills, so they only work once the dialog has been built.
 */
package com.alvedex.wwrc.Dashboard;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.alvedex.wwrc.Leave.Leave;
import com.alvedex.wwrc.Leave.LeaveProvider;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class DashboardEmployeeLeaveApproveRejectDialogFragment extends DialogFragment {

    private Leave mLeave;
    private EditText mEdiRemarks;
    private TextView mTxtTitle;
    private LinearLayout mBtnSubmit, mBtnExit;
    private ImageView mBtnCancel;
    /**
     * Assigned from the hosting activity in onCreateDialog and used later by the broadcasts, the
     * content-resolver updates and the Volley callbacks.
     */
    private Context mContext;
    /**
     * Serves as the log tag, as the tag both requests are queued under, and as the tag handed on
     * to setRead.
     */
    private String TAG = "REMARKS";
    /**
     * Read from the arguments on each build. The value 2 selects approve in the submit listener,
     * and every other value selects reject.
     */
    private int mStatus;
    private int mPosition;

    /**
     * Status, leave and position go into the argument Bundle. The context is kept on this instance
     * only, and onCreateDialog takes it from the hosting activity.
     */
    public static DashboardEmployeeLeaveApproveRejectDialogFragment newInstance(int status, Leave leave, Context context, int position) {
        DashboardEmployeeLeaveApproveRejectDialogFragment frag = new DashboardEmployeeLeaveApproveRejectDialogFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        args.putParcelable("leave", leave);
        args.putInt("position", position);

        frag.setArguments(args);
        return frag;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments are re-read on every build, so status, position and leave survive the
        // fragment being recreated from its saved state.
        mStatus = getArguments().getInt("status");
        mPosition = getArguments().getInt("position");
        mLeave = getArguments().getParcelable("leave");
        mContext = getActivity();

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog builder attaches the view as its
        // content.
        View view = inflater.inflate(R.layout.window_leave_reason, null);

        mEdiRemarks = (EditText) view.findViewById(R.id.ediRemarks);
        mTxtTitle = (TextView) view.findViewById(R.id.txtTitle);

        mEdiRemarks = (EditText) view.findViewById(R.id.ediRemarks);

        mEdiRemarks.requestFocus();

        mEdiRemarks.requestFocus();

        // The Done key only hides the keyboard and does not submit the decision.
        mEdiRemarks.setOnEditorActionListener(ediSearchOnEditActionListener);
        // status 2 = approve, otherwise reject
        if (mStatus == 2) {
            mTxtTitle.setText(getResources().getString(R.string.remarks1));
            mEdiRemarks.setHint(getResources().getString(R.string.remarks1));
        } else {
            mTxtTitle.setText(getResources().getString(R.string.remarks1));
            mEdiRemarks.setHint(getResources().getString(R.string.remarks1));
        }
        mBtnSubmit = (LinearLayout) view.findViewById(R.id.btnSubmit);
        mBtnExit = (LinearLayout) view.findViewById(R.id.btnExit);
        mBtnCancel = (ImageView) view.findViewById(R.id.btnCancel);

        mBtnSubmit.setOnClickListener(btnSubmitOnClickListener);
        mBtnExit.setOnClickListener(btnExitOnClickListener);
        mBtnCancel.setOnClickListener(btnCancelOnClickListener);
        // Set the inflated layout for the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        // The builder is created from the current activity each time the dialog is built.
        AlertDialog mAlertDialog = builder.create();
        // Asks for the soft keyboard to be shown as soon as the dialog window appears, so remarks
        // can be typed straight away.
        mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return mAlertDialog;
    }

    private View.OnClickListener btnSubmitOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Approve accepts any remarks, including an empty string, while reject needs at least
            // one character. For example, status 3 with an empty field shows the error and returns
            // before the keyboard is hidden, so the dialog stays open for input.
            if (mStatus == 2) {
                // The dashboard broadcast goes out before the request is queued, so the receiver
                // gets it whether or not the server later succeeds. The position tells it which
                // list entry was handled.
                Intent intent = new Intent(DashboardActivity.ACTION);
                intent.putExtra("isCalendar", false);
                intent.putExtra("isEmployeeLeave", true);
                intent.putExtra("isMyLeave", false);
                intent.putExtra("position", mPosition);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                putApprove(mLeave.getId(), mEdiRemarks.getText().toString());
            } else {
                if (mEdiRemarks.getText().toString().length() > 0) {
                    Intent intent = new Intent(DashboardActivity.ACTION);
                    intent.putExtra("isCalendar", false);
                    intent.putExtra("isEmployeeLeave", true);
                    intent.putExtra("isMyLeave", false);
                    intent.putExtra("position", mPosition);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    putReject(mLeave.getId(), mEdiRemarks.getText().toString());
                } else {
                    Utils.showError(mContext, "160", "Remarks field is required");
                    return;
                }
            }

            // The keyboard is hidden and the dialog closed once the decision has been sent.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // The dialog is closed with cancel() on both decision paths.
            DashboardEmployeeLeaveApproveRejectDialogFragment.this.getDialog().cancel();
        }
    };

    private TextView.OnEditorActionListener ediSearchOnEditActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                return true;
            }
            return false;
        }
    };

    private View.OnClickListener btnExitOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            DashboardEmployeeLeaveApproveRejectDialogFragment.this.getDialog().cancel();
        }
    };

    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            DashboardEmployeeLeaveApproveRejectDialogFragment.this.getDialog().cancel();
        }
    };

    /**
     * Queues the request and returns at once, and the outcome arrives later on the Volley
     * listeners. The id and remarks are captured by the response listener so that the local row
     * can be updated with the same values that were sent.
     */
    public void putApprove(int id, final String remarks) {
        String mToken = Utils.getToken(mContext);
        Log.i(TAG, "Id: " + id);
        String url = "https://app.leaveportal.example/mintranet/api/Leave/Other/Approved";
        Map<String, String> headers = new HashMap<String, String>();
        // The bearer token from Utils.getToken is sent in the header map given to GsonRequest.
        headers.put("Authorization", "Bearer " + mToken);
        GsonRequest<JsonObject> mGsonRequest = new GsonRequest<JsonObject>(Request.Method.PUT, url,
                JsonObject.class, headers,
                responseApproveListener(id, remarks), errorApproveListener()) {
            @Override
            public byte[] getBody() {
                // The body is form-style text. For id 42 it is "Id=42&Remark=" followed by the
                // remarks after Utils.encode has processed them.
                String requestBody = "Id=" + id +
                        "&Remark=" + Utils.encode(remarks);
                Log.i(TAG, requestBody);

                // String.getBytes() with no argument encodes using the platform default charset.
                return requestBody.getBytes();
            }
        };
        // The arguments are a timeout of Utils.INTERNET_LOADING milliseconds, one retry and a
        // backoff multiplier of 1.0. That allows at most two attempts, and both get the same
        // timeout.
        mGsonRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(mGsonRequest, TAG);
    }

    private Response.Listener<JsonObject> responseApproveListener(final int id, final String remarks) {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                try {
                    // On success the cached row whose leave_id equals the id sent is set to
                    // approved, with the remarks. An exception from the provider is caught here,
                    // so setRead still runs afterwards.
                    ContentValues values = new ContentValues();
                    values.put("status", "approved");
                    values.put("remarks", remarks);
                    mContext.getContentResolver().update(LeaveProvider.CONTENT_URI, values, "leave_id=?", new String[]{String.valueOf(id)});

                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                // Runs after the local update, whether or not that update threw.
                DashboardEmployeeLeaveDialogFragment.setRead(mContext, mLeave, TAG);
            }
        };
    }

    private Response.ErrorListener errorApproveListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures go to the shared handler. The local row keeps its old status, and the
                // broadcast already sent is not reversed.
                Utils.serverHandlingError(mContext, error);
            }
        };
    }

    /**
     * Works like putApprove but uses the reject endpoint, and it does not log the id. On success
     * the local row is marked rejected.
     */
    public void putReject(int id, final String remarks) {
        String mToken = Utils.getToken(mContext);
        String url = "https://app.leaveportal.example/mintranet/api/Leave/Other/Reject";
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + mToken);
        GsonRequest<JsonObject> mGsonRequest = new GsonRequest<JsonObject>(Request.Method.PUT, url,
                JsonObject.class, headers,
                responseRejectListener(id, remarks), errorRejectListener()) {
            @Override
            public byte[] getBody() {
                String requestBody = "Id=" + id +
                        "&Remark=" + Utils.encode(remarks);
                Log.i(TAG, requestBody);

                return requestBody.getBytes();
            }
        };
        mGsonRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(mGsonRequest, TAG);
    }

    private Response.Listener<JsonObject> responseRejectListener(final int id, final String remarks) {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {

                try {
                    ContentValues values = new ContentValues();
                    // The remarks stored here are the ones that were sent in the request body.
                    values.put("status", "rejected");
                    values.put("remarks", remarks);
                    mContext.getContentResolver().update(LeaveProvider.CONTENT_URI, values, "leave_id=?", new String[]{String.valueOf(id)});

                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                DashboardEmployeeLeaveDialogFragment.setRead(mContext, mLeave, TAG);
            }
        };
    }

    private Response.ErrorListener errorRejectListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // As with approve, a failure leaves the cached leave untouched.
                Utils.serverHandlingError(mContext, error);
            }
        };

    }
}
