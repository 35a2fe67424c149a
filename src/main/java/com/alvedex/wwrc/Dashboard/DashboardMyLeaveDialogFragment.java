/*
 * Shows a read-only dialog with one leave's details and offers two actions: close or acknowledge.
 * Both actions broadcast DashboardActivity.ACTION through LocalBroadcastManager, with
 * isMyLeave=true, isEmployeeLeave=false and the list position passed in through newInstance, and
 * then cancel the dialog. Acknowledge first hands the leave id and the "REJECT_DELETE" tag to
 * HttpHelper.getGsonReading. onCreateDialog must run before either click, because it loads mLeave
 * and mPosition from the arguments and resets mContext to the activity.
 */
package com.alvedex.wwrc.Dashboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.Leave.HttpHelper;
import com.alvedex.wwrc.Leave.Leave;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

public class DashboardMyLeaveDialogFragment extends DialogFragment {

    /**
     * The context is the instance's own. onCreateDialog sets it again from the
     * current activity.
     */
    private Context mContext;
    private TextView mTxtName;
    private TextView mTxtStartDate;
    private TextView mTxtEndDate;
    private TextView mTxtType;
    private TextView mTxtRemarks;
    private TextView mTxtDays;
    private TextView mTxtStatus;
    private TextView mTxtReason;
    private ImageView mBtnCancel;
    private LinearLayout mBtnApprove;
    private LinearLayout mBtnReject;
    private LinearLayout mBtnLater;
    private LinearLayout mAcknowledge;
    private Leave mLeave;
    private int mPosition;
    /**
     * This tag is sent, together with the leave id, to HttpHelper.getGsonReading when the leave is
     * acknowledged.
     */
    private String TAG = "REJECT_DELETE";

    /**
     * Leave and position go in the arguments and survive re-creation. The context is kept in a field.
     */
    public static DashboardMyLeaveDialogFragment newInstance(Context context, Leave leave, int position) {
        DashboardMyLeaveDialogFragment fragment = new DashboardMyLeaveDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("leave",leave);
        args.putInt("position",position);
        fragment.setArguments(args);
        fragment.mContext = context;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The values are reloaded from the arguments, since a re-created fragment keeps only its
        // arguments and not the fields set in newInstance.
        mLeave = getArguments().getParcelable("leave");
        mPosition = getArguments().getInt("position");
        mContext = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View v = getActivity().getLayoutInflater().inflate(R.layout.window_my_leave,null);

        mTxtName = (TextView) v.findViewById(R.id.txtName);
        mTxtStartDate = (TextView) v.findViewById(R.id.txtStartDate);
        mTxtEndDate = (TextView) v.findViewById(R.id.txtEndDate);
        mTxtType = (TextView) v.findViewById(R.id.txtType);
        mTxtRemarks = (TextView) v.findViewById(R.id.txtRemarks);
        mTxtDays = (TextView) v.findViewById(R.id.txtDays);
        mTxtStatus = (TextView) v.findViewById(R.id.txtStatus);
        mTxtReason = (TextView) v.findViewById(R.id.txtReason);


        mTxtName.setText(mLeave.getName());
        // Start and end dates are converted from the stored ISO pattern to "dd MMM yyyy" for
        // display.
        mTxtStartDate.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM yyyy", mLeave.getLeaveFrom()));
        mTxtEndDate.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM yyyy", mLeave.getLeaveTo()));
        mTxtType.setText(mLeave.getType());
        mTxtRemarks.setText(mLeave.getRemarks());
        // Days, status and status remark go through String.valueOf before setText.
        mTxtDays.setText(String.valueOf(mLeave.getLeaveDays()));
        mTxtStatus.setText(String.valueOf(mLeave.getStatus()));
        mTxtReason.setText(String.valueOf(mLeave.getStatusRemark()));

        mBtnCancel = (ImageView) v.findViewById(R.id.btnCancel);
        mBtnCancel.setOnClickListener(btnCancelOnClickListener);

        mAcknowledge = (LinearLayout) v.findViewById(R.id.acknowledge);
        mAcknowledge.setOnClickListener(btnAcknowledgeOnClickListener);

        builder.setView(v);

        Dialog dialog = builder.create();
        // This asks for the soft keyboard to be shown when the dialog window gets focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialog;
    }

    /**
     * Closing sends the same broadcast as acknowledging but makes no HttpHelper call, so the
     * receiver is notified even when the user only dismisses the dialog.
     */
    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intentOutcome = new Intent(DashboardActivity.ACTION);
            intentOutcome.putExtra("isCalendar", false);
            intentOutcome.putExtra("isEmployeeLeave", false);
            intentOutcome.putExtra("isMyLeave", true);
            intentOutcome.putExtra("position", mPosition);
            // A local broadcast reaches only receivers registered in this app's process.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentOutcome);
            getDialog().cancel();
        }
    };

    private View.OnClickListener btnAcknowledgeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intentOutcome = new Intent(DashboardActivity.ACTION);
            intentOutcome.putExtra("isCalendar", false);
            intentOutcome.putExtra("isEmployeeLeave", false);
            intentOutcome.putExtra("isMyLeave", true);
            intentOutcome.putExtra("position", mPosition);
            //sending the leave ID and TAG
            HttpHelper.getGsonReading(mContext,mLeave.getId(),TAG);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentOutcome);
            getDialog().cancel();
        }
    };

}
