/*
 * Asks the user to confirm re-inviting an attendee. The attendee travels in the arguments as a
 * Parcelable and is read back in onCreateDialog. Yes hands its calendar id and employee id to
 * HttpHelper.reinviteAttendee under the tag "REINVITE" and closes the dialog. No and the cancel
 * icon only close it.
 */
package com.alvedex.wwrc.Calendar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alvedex.wwrc.Calendar.db.HttpHelper;
import com.alvedex.wwrc.R;

public class CalendarRejectDialogFragment extends DialogFragment{
    private TextView mTxtTitle, mTxtMessage;
    private LinearLayout mBtnYes, mBtnNo;
    private ImageView mBtnCancel;
    /**
     * The instance's own; onCreateDialog sets it again from the hosting activity before using it.
     */
    private Context mContext;
    /**
     * Read from the "message" argument; its view is hidden, so only the title is shown.
     */
    private String mMessage;
    /**
     * Restored from the arguments in onCreateDialog; the Yes handler reads both of its ids.
     */
    private Attendee mAttendee;
    private String TAG = "REINVITE";

    /* newInstance constructor for creating fragment with arguments */
    public static CalendarRejectDialogFragment newInstance(Attendee attendee, Context context) {
        CalendarRejectDialogFragment frag = new CalendarRejectDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("attendee", attendee);
        frag.setArguments(args);
        frag.mContext = context;
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mMessage = getArguments().getString("message");
        // The Parcelable is cast back to Attendee, so the argument must hold that type.
        mAttendee = (Attendee) getArguments().getParcelable("attendee");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mContext = getActivity();
        View v = (getActivity()).getLayoutInflater().inflate(R.layout.window_dialog, null);
        mTxtTitle = v.findViewById(R.id.txtTitle);
        mTxtMessage = v.findViewById(R.id.txtMessage);

        mTxtTitle.setText(getResources().getString(R.string.confirmation_reinvite));
        mTxtMessage.setText(mMessage);
        mTxtMessage.setVisibility(View.GONE);

        mBtnCancel = v.findViewById(R.id.btnCancel);
        mBtnYes = v.findViewById(R.id.btnYes);
        mBtnNo = v.findViewById(R.id.btnNo);

        mBtnCancel.setOnClickListener(btnCancelOnClickListener);
        mBtnYes.setOnClickListener(btnYesOnClickListener);
        mBtnNo.setOnClickListener(btnNoOnClickListener);

        builder.setView(v);
        Dialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    private View.OnClickListener btnYesOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog closes without waiting; any result of the request is left to HttpHelper.
            HttpHelper.reinviteAttendee(mContext, mAttendee.getCalendarId(),mAttendee.getEmployeeId(), TAG);
            getDialog().cancel();
        }
    };

    private View.OnClickListener btnNoOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No sends no request and no broadcast; it only closes the dialog.
            getDialog().cancel();
        }
    };

    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same as No: the dialog closes and nothing else happens.
            getDialog().cancel();
        }
    };

}
