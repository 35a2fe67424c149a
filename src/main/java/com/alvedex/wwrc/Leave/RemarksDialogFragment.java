/*
 * Shows a dialog that collects a remark and then cancels, approves or rejects one leave by id,
 * depending on the status argument: 1 sends a DELETE, 2 a PUT to the approve endpoint, and any
 * other value a PUT to the reject endpoint. newInstance stores status, id and page in the
 * arguments Bundle, and onCreateDialog reads them back. On submit the request is queued,
 * LeaveActivity starts with the page, and the hosting activity finishes. The response listener
 * later writes the new status and remark to the matching LeaveProvider row.
 */
package com.alvedex.wwrc.Leave;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class RemarksDialogFragment extends DialogFragment {

    private EditText mEdiRemarks;
    private TextView mTxtTitle;
    private LinearLayout mBtnSubmit;
    private LinearLayout mBtnExit;
    private ImageView mBtnCancel;
    /**
     * mContext belongs to each instance. It is set in newInstance and again in onCreateDialog to
     * the hosting activity.
     */
    private Context mContext;
    private String TAG = "REMARKS";
    private int mStatus;
    private int mId;
    private int mPage = 0;

    /**
     * Use this rather than the constructor, because onCreateDialog reads status, id and page from
     * the Bundle set here; page is handed to LeaveActivity after submit.
     */
    public static RemarksDialogFragment newInstance(int status, int id, Context context, int page) {
        RemarksDialogFragment frag = new RemarksDialogFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        args.putInt("id", id);
        args.putInt("page", page);
        frag.setArguments(args);

        frag.mContext = context;

        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // These values come from the arguments Bundle, which survives recreation; the context is
        // taken from the hosting activity below.
        mStatus = getArguments().getInt("status");
        mId = getArguments().getInt("id");
        mPage = getArguments().getInt("page");

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.window_leave_reason, null);

        mEdiRemarks = (EditText) view.findViewById(R.id.ediRemarks);
        mTxtTitle = (TextView) view.findViewById(R.id.txtTitle);

        mEdiRemarks = (EditText) view.findViewById(R.id.ediRemarks);
        mEdiRemarks.requestFocus();

        //show keyboard on dialog open
        mEdiRemarks.requestFocus();

        // Title and hint come from R.string.remarks1 whatever the status.
        if (mStatus == 1) {
            mTxtTitle.setText(getString(R.string.remarks1));
            mEdiRemarks.setHint(getString(R.string.remarks1));
        } else if (mStatus == 2) {
            mTxtTitle.setText(getString(R.string.remarks1));
            mEdiRemarks.setHint(getString(R.string.remarks1));
        } else {
            mTxtTitle.setText(getString(R.string.remarks1));
            mEdiRemarks.setHint(getString(R.string.remarks1));
        }

        mBtnSubmit = (LinearLayout) view.findViewById(R.id.btnSubmit);
        mBtnExit = (LinearLayout) view.findViewById(R.id.btnExit);
        mBtnCancel = (ImageView) view.findViewById(R.id.btnCancel);

        mBtnSubmit.setOnClickListener(btnSubmitOnClickListener);
        mBtnExit.setOnClickListener(btnExitOnClickListener);
        mBtnCancel.setOnClickListener(btnCancelOnClickListener);

        mContext = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        Dialog dialog = builder.create();
        // requestFocus gives the remarks field the input, and this mode asks the window to show
        // the keyboard for it when the dialog appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialog;
    }

    private View.OnClickListener btnSubmitOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Status 1 and the default branch refuse an empty remark and show error 160 while
            // keeping the dialog open; status 2 sends whatever is typed, even nothing.
            if (mStatus == 1) {
                // Deleted
                if (mEdiRemarks.getText().toString().length() > 0) {
                    deleteLeave(mId, mEdiRemarks.getText().toString());
                    // Navigation happens right after the request is queued rather than in the
                    // response listener, so LeaveActivity opens before the server has answered.
                    Intent intent = new Intent(new Intent(mContext, LeaveActivity.class));
                    intent.putExtra("page", mPage);
                    startActivity(intent);
                    ((Activity) mContext).finish();
                } else {
                    Utils.showError(mContext, "160",
                            "Remarks field is required");
                }
            } else if (mStatus == 2) {
                // Approved
                putApprove(mId, mEdiRemarks.getText().toString());
                Intent intent = new Intent(new Intent(mContext, LeaveActivity.class));
                intent.putExtra("page", mPage);
                startActivity(intent);
                ((Activity) mContext).finish();
            } else {
                // Rejected
                if (mEdiRemarks.getText().toString().length() > 0) {
                    putReject(mId, mEdiRemarks.getText().toString());
                    Intent intent = new Intent(new Intent(mContext, LeaveActivity.class));
                    intent.putExtra("page", mPage);
                    startActivity(intent);
                    ((Activity) mContext).finish();
                } else {
                    Utils.showError(mContext,
                            "160", "Remarks field is required");
                }
            }
            // The keyboard is hidden after every submit, including when an error was shown.
            InputMethodManager imm =(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    };

    private View.OnClickListener btnExitOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager imm =(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // cancel dismisses the dialog without sending any request.
            getDialog().cancel();
        }
    };

    /**
     * Same steps as the exit button.
     */
    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager imm =(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            getDialog().cancel();
        }
    };

    /**
     * Cancels a leave by sending id and remark as URL query parameters on a DELETE, with the
     * stored token in a Bearer Authorization header. For id 42 and remark "sick", the query is
     * ?id= plus Utils.encode(42), then &Remark= plus Utils.encode("sick").
     */
    public void deleteLeave(int id, String remarks) {
        String token = Utils.getToken(mContext);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        String url = "https://intranet.example/mintranet/api/Leave/My" + "?id=" +
                Utils.encode(id) + "&Remark=" + Utils.encode(remarks);

        Response.Listener<JsonObject> response = responseDeleteListener(id, remarks);
        Response.ErrorListener errorResponse = errorDeleteListener();

        GsonRequest request = new GsonRequest<JsonObject>(
                Request.Method.DELETE, url, JsonObject.class, headers, response, errorResponse) {
        };

        Log.i(TAG, url);

        // Timeout starts at Utils.INTERNET_LOADING with one retry; Volley adds the timeout times
        // the multiplier of 1 before retrying, so a first timeout T becomes 2T on the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1f));
        AppController.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * On success, sets status to "cancelled" and stores the remark on the local row whose leave_id
     * equals id; an exception from the update is caught and not reported.
     */
    private Response.Listener<JsonObject> responseDeleteListener(int id, String remarks) {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("status", "cancelled");
                    values.put("status_remarks", remarks);
                    mContext.getContentResolver().update(LeaveProvider.CONTENT_URI,
                            values,
                            "leave_id=?",
                            new String[]{String.valueOf(id)});
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }
        };
    }

    /**
     * Errors from each of the three requests go to Utils.serverHandlingError with the dialog's
     * stored context.
     */
    private Response.ErrorListener errorDeleteListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.serverHandlingError(mContext, error);
            }
        };
    }

    /**
     * Approves a leave with a PUT whose form-style body is built in getBody; id and remarks are
     * copied to final locals that the anonymous subclass reads.
     */
    public void putApprove(int id, String remarks) {
        final int idApprove = id;
        final String remarks2 = remarks;
        String token = Utils.getToken(mContext);
        Log.i(TAG, "Id: " + idApprove);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        Response.Listener<JsonObject> response = responseApproveListener(id, remarks);
        Response.ErrorListener errorResponse = errorApproveListener();

        GsonRequest request = new GsonRequest<JsonObject>(
                Request.Method.PUT, "https://intranet.example/mintranet/api/Leave/Other/Approved", JsonObject.class,
                headers, response, errorResponse) {
            @Override
            public byte[] getBody() {
                // For id 42 the body is Id=42&Remark= followed by the encoded remark: the id is
                // sent as is and only the remark is encoded. getBytes uses the platform default
                // charset, which is UTF-8 on Android.
                String param = "Id=" + idApprove + "&Remark=" + Utils.encode(remarks2);
                Log.i(TAG, param);
                return param.getBytes();
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1f));
        AppController.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * On success, writes status "approved" and the remark to the local row for id, with the same
     * silent catch as the delete listener.
     */
    private Response.Listener<JsonObject> responseApproveListener(int id, String remarks) {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("status", "approved");
                    values.put("status_remarks", remarks);
                    mContext.getContentResolver().update(LeaveProvider.CONTENT_URI,
                            values,
                            "leave_id=?",
                            new String[]{String.valueOf(id)});
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }
        };
    }

    private Response.ErrorListener errorApproveListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.serverHandlingError(mContext, error);
            }
        };
    }

    /**
     * Same request shape as putApprove, sent to the reject endpoint.
     */
    public void putReject(int id, String remarks) {
        final int idReject = id;
        final String remarks2 = remarks;
        String token = Utils.getToken(mContext);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        Response.Listener<JsonObject> response = responseRejectListener(id, remarks);
        Response.ErrorListener errorResponse = errorRejectListener();

        GsonRequest request = new GsonRequest<JsonObject>(
                Request.Method.PUT, "https://intranet.example/mintranet/api/Leave/Other/Reject", JsonObject.class,
                headers, response, errorResponse) {
            @Override
            public byte[] getBody() {
                String param = "Id=" + idReject + "&Remark=" + Utils.encode(remarks2);
                Log.i(TAG, param);
                return param.getBytes();
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1f));
        AppController.getInstance().addToRequestQueue(request, TAG);

    }

    /**
     * On success, writes status "rejected" and the remark to the local row for id.
     */
    private Response.Listener<JsonObject> responseRejectListener(int id, String remarks) {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("status", "rejected");
                    values.put("status_remarks", remarks);
                    mContext.getContentResolver().update(LeaveProvider.CONTENT_URI,
                            values,
                            "leave_id=?",
                            new String[]{String.valueOf(id)});
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }
        };
    }

    private Response.ErrorListener errorRejectListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.serverHandlingError(mContext, error);
            }
        };
    }
}
