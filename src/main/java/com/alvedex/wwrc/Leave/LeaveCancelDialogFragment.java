/*
 * Asks the user to confirm cancelling a leave. The dialog shows a fixed title and the message from
 * its arguments. The close icon and No simply cancel it, while Yes opens a RemarksDialogFragment
 * for the leave's id and page number and then cancels this dialog. The leave, message and page
 * number travel in the arguments bundle, and onCreateDialog unpacks them before any button can be
 * pressed.
 */
package com.alvedex.wwrc.Leave;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alvedex.wwrc.R;

public class LeaveCancelDialogFragment extends DialogFragment {
    /**
     * mLeave, mPageNo and mMessage are filled from the arguments in onCreateDialog. The Yes
     * listener reads mLeave and mPageNo, so it only works after the dialog has been built.
     */
    private Leave mLeave;
    private int mPageNo;

    private TextView mTxtTitle, mTxtMessage;
    private String mMessage;

    private ImageView mBtnCancel;
    private LinearLayout mBtnYes, mBtnNo;

    /**
     * The close icon and the No button both just cancel the dialog and do nothing else.
     */
    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            LeaveCancelDialogFragment.this.getDialog().cancel();
        }
    };

    private View.OnClickListener btnYesOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The remarks dialog is shown through the FragmentManager that holds this dialog, and
            // only then is this dialog cancelled.
            RemarksDialogFragment remarksDialog = RemarksDialogFragment.newInstance(1, mLeave.getId(), getActivity(), mPageNo);
            remarksDialog.show(getFragmentManager(), "");
            getDialog().cancel();
        }
    };

    private View.OnClickListener btnNoOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            getDialog().cancel();
        }
    };

    /**
     * The leave, message and page number go into the arguments bundle. The dialog takes its
     * context and FragmentManager from where it is shown.
     */
    public static LeaveCancelDialogFragment newInstance(Leave leave, Context context, String message, int pageNo, FragmentManager fm) {
        LeaveCancelDialogFragment passedInstance = new LeaveCancelDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("Leave", leave);
        args.putString("message", message);
        args.putInt("pageNo", pageNo);
        passedInstance.setArguments(args);
        return passedInstance;
    }

    public LeaveCancelDialogFragment() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance, or given the same three keys, before it is shown.
        mMessage = getArguments().getString("message");
        // The Leave is rebuilt through Leave.CREATOR, so its null numeric fields arrive as 0.
        mLeave = getArguments().getParcelable("Leave");
        mPageNo = getArguments().getInt("pageNo");
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.window_dialog, null);

        mTxtTitle = (TextView) v.findViewById(R.id.txtTitle);
        mTxtMessage = (TextView) v.findViewById(R.id.txtMessage);
        mTxtTitle.setText(getString(R.string.attention));
        mTxtMessage.setText(mMessage);
        mBtnCancel = (ImageView) v.findViewById(R.id.btnCancel);
        mBtnYes = (LinearLayout) v.findViewById(R.id.btnYes);
        mBtnNo = (LinearLayout) v.findViewById(R.id.btnNo);
        mBtnCancel.setOnClickListener(btnCancelOnClickListener);
        mBtnYes.setOnClickListener(btnYesOnClickListener);
        mBtnNo.setOnClickListener(btnNoOnClickListener);

        // The view goes onto a builder of the hosting activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(v);
        Dialog window = builder.create();
        // SOFT_INPUT_STATE_VISIBLE asks the system to show the soft keyboard when this window
        // gains focus.
        window.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return window;
    }
}
