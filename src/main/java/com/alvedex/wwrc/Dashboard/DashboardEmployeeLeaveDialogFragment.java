/*
 * Fills the dialog with the fields of one leave taken from its arguments and routes its buttons.
 * Approve and reject open the remarks dialog on top with status 2 or 3. Later saves the chosen
 * reminder, notifies the dashboard and closes. The close icon notifies the dashboard and closes.
 * setRead is static so that the remarks dialog can call it after the server accepts a decision.
 */
package com.alvedex.wwrc.Dashboard;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.Leave.HttpHelper;
import com.alvedex.wwrc.Leave.Leave;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

/**
 * Dialog showing one employee leave application with approve, reject and later actions. The
 * context is set from the current activity each time the dialog is built.
 */
public class DashboardEmployeeLeaveDialogFragment extends DialogFragment {

    private Leave mLeave;
    private LinearLayout mBtnApprove, mBtnReject, mBtnLater;
    private ImageView mBtnCancel;
    private Context mContext;

    private TextView mTxtName;
    private TextView mTxtStartDate;
    private TextView mTxtEndDate;
    private TextView mTxtType;
    private TextView mTxtRemarks;
    private TextView mTxtDays;
    private String TAG = "REJECT_DELETE";
    private int mPosition;

    public static DashboardEmployeeLeaveDialogFragment newInstance(Context context, Leave leave, int position) {
        DashboardEmployeeLeaveDialogFragment frag = new DashboardEmployeeLeaveDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("leave", leave);
        args.putInt("position", position);

        frag.setArguments(args);
        // The context stored here is replaced by the activity in onCreateDialog, and the listeners
        // use the replacement.
        frag.mContext = context;
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mLeave = getArguments().getParcelable("leave");
        mPosition = getArguments().getInt("position");
        // Rebinding to the current activity keeps the broadcasts and provider calls tied to the
        // live host after a rebuild.
        mContext = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.window_accept_reject_employee_leave, null);

        mTxtName = (TextView) view.findViewById(R.id.txtName);
        mTxtStartDate = (TextView) view.findViewById(R.id.txtStartDate);
        mTxtEndDate = (TextView) view.findViewById(R.id.txtEndDate);
        mTxtType = (TextView) view.findViewById(R.id.txtType);
        mTxtRemarks = (TextView) view.findViewById(R.id.txtRemarks);
        mTxtDays = (TextView) view.findViewById(R.id.txtDays);

        mTxtName.setText(mLeave.getName());
        // Server timestamps in the ISO pattern with a literal Z are reformatted to day, short
        // month name and year for display.
        mTxtStartDate.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM yyyy", mLeave.getLeaveFrom()));
        mTxtEndDate.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM yyyy", mLeave.getLeaveTo()));
        mTxtType.setText(mLeave.getType());
        mTxtRemarks.setText(mLeave.getRemarks());
        mTxtDays.setText(String.valueOf(mLeave.getLeaveDays()));

        mBtnApprove = (LinearLayout) view.findViewById(R.id.btnApprove);
        mBtnReject = (LinearLayout) view.findViewById(R.id.btnReject);
        mBtnLater = (LinearLayout) view.findViewById(R.id.btnLater);
        mBtnCancel = (ImageView) view.findViewById(R.id.btnCancel);

        mBtnCancel.setOnClickListener(btnCancelOnClickListener);
        mBtnApprove.setOnClickListener(btnApproveOnClickListener);
        mBtnReject.setOnClickListener(btnRejectOnClickListener);
        mBtnLater.setOnClickListener(btnLaterOnClickListener);
        // Set the inflated layout for the dialog
        builder.setView(view);
        AlertDialog mAlertDialog = builder.create();
        mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return mAlertDialog;
    }

    private View.OnClickListener btnLaterOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the reminder value from the calendar dialog. An empty value stores nothing,
            // yet the dashboard is still notified and this dialog still closes.
            String mReminder = DashboardCalendarDialogFragment.getReminder();
            if (!mReminder.equals("")) {
                ContentValues values = new ContentValues();
                values.put("leave_id", mLeave.getId());
                values.put("leave_reminder", mReminder);
                values.put("is_seen", false);
                // Checks for an existing reminder row for this leave, updating it if found and
                // inserting otherwise, so this path never adds a second row for the same leave.
                if (DashboardLeaveReminderDialogFragment.isLeaveReminderExists(mLeave.getId(), mContext)) {
                    mContext.getContentResolver().update(LeaveReminderProvider.CONTENT_URI, values, "leave_id=?", new String[]{String.valueOf(mLeave.getId())});
                } else {

                    mContext.getContentResolver().insert(LeaveReminderProvider.CONTENT_URI, values);
                }
            }
            // Unlike the close-icon path, this broadcast carries no isMyLeave extra, so the
            // receiver sees whatever default it reads for a missing extra.
            Intent intent = new Intent(DashboardActivity.ACTION);
            intent.putExtra("isCalendar", false);
            intent.putExtra("isEmployeeLeave", true);
            intent.putExtra("position", mPosition);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            DashboardEmployeeLeaveDialogFragment.this.getDialog().cancel();

        }
    };

    private View.OnClickListener btnRejectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // status 3 = reject
            DashboardEmployeeLeaveApproveRejectDialogFragment.newInstance(3, mLeave, mContext, mPosition)
                    .show(getActivity().getSupportFragmentManager(), "");

        }
    };

    private View.OnClickListener btnApproveOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // status 2 = approve
            DashboardEmployeeLeaveApproveRejectDialogFragment.newInstance(2, mLeave, mContext, mPosition)
                    .show(getActivity().getSupportFragmentManager(), "");

        }
    };

    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closing with the icon still sends the dashboard the position of this leave before
            // the dialog is cancelled.
            Intent intent = new Intent(DashboardActivity.ACTION);
            intent.putExtra("isCalendar", false);
            intent.putExtra("isEmployeeLeave", true);
            intent.putExtra("isMyLeave", false);
            intent.putExtra("position", mPosition);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            DashboardEmployeeLeaveDialogFragment.this.getDialog().cancel();
        }
    };

    /**
     * Called with the caller's own context and tag. It calls HttpHelper.getGsonReading for the
     * leave's id only when the leave_read status flag is set, and otherwise does nothing.
     */
    public static void setRead(final Context context, Leave leave, String TAG) {
        if (Utils.getStatus("leave_read", context)) {
            HttpHelper.getGsonReading(context, leave.getId(), TAG);
        }
    }

}
