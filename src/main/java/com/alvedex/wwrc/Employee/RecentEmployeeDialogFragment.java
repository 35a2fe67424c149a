/*
 * Confirmation dialog for removing one recent entry. newInstance stores the message and the
 * numeric id in the fragment arguments; onCreateDialog reads them back, fills a shared dialog
 * layout with a fixed remove title and that message, and wires three buttons. Yes sends the delete
 * request for the id and closes the dialog; Cancel and No close it without a request.
 */
package com.alvedex.wwrc.Employee;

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

import com.alvedex.wwrc.R;

public class RecentEmployeeDialogFragment extends DialogFragment {
    private String mMessage;
    private int mId;
    private ImageView mBtnCancel;
    private LinearLayout mBtnYes;
    private LinearLayout mBtnNo;
    private TextView mTxtTitle;
    private TextView mTxtMessage;
    /**
     * Passed as the tag argument of the delete request.
     */
    private String TAG = "DOWNLOAD CATALOGUE";
    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getDialog().cancel();
        }
    };
    private View.OnClickListener btnYesOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The request is started and the dialog is cancelled right away; the id is sent as a
            // string, so id 7 becomes "7".
            HttpHelper.deleteSingleRecent(String.valueOf(mId), getActivity(), TAG);
            getDialog().cancel();
        }
    };
    private View.OnClickListener btnNoOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getDialog().cancel();
        }
    };

    /**
     * Only the message and the id go into the arguments, which must be set before the fragment is
     * shown.
     */
    public static RecentEmployeeDialogFragment newInstance(String message, Context context, int id) {
        RecentEmployeeDialogFragment fragment = new RecentEmployeeDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Message and id come from the arguments bundle, so they survive fragment recreation.
        mMessage = getArguments().getString("message");
        mId = getArguments().getInt("id");
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View content = getActivity().getLayoutInflater().inflate(R.layout.window_dialog, null);
        mTxtTitle = (TextView) content.findViewById(R.id.txtTitle);
        mTxtMessage = (TextView) content.findViewById(R.id.txtMessage);
        // The title is always the remove string; only the message varies between uses.
        mTxtTitle.setText(getString(R.string.remove));
        mTxtMessage.setText(mMessage);
        mBtnCancel = (ImageView) content.findViewById(R.id.btnCancel);
        mBtnYes = (LinearLayout) content.findViewById(R.id.btnYes);
        mBtnNo = (LinearLayout) content.findViewById(R.id.btnNo);

        mBtnCancel.setOnClickListener(btnCancelOnClickListener);
        mBtnYes.setOnClickListener(btnYesOnClickListener);
        mBtnNo.setOnClickListener(btnNoOnClickListener);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(content);

        AlertDialog alertDialog = builder.create();
        // Asks for the soft keyboard to be shown when the dialog's window opens.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return alertDialog;
    }
}
