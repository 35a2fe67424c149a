/*
 * Asks the user whether to upload a file and reports the answer through a local broadcast on
 * BackupActivity.ACTION. Yes sends isUpload, while No and Cancel both send isFail. Each button
 * then cancels the dialog. The static mContext is shared by all instances and is only used to
 * obtain the LocalBroadcastManager for these broadcasts.
 */
package com.alvedex.wwrc.Settings;

import android.app.Dialog;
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

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

public class UploadDialogFragment extends DialogFragment {

    private TextView mTxtTitle, mTxtMessage;
    private ImageView mBtnCancel;
    private String TAG = "DOWNLOAD CATALOGUE", mUrl, mFolderName, mFileName, mMessage;
    private LinearLayout mBtnYes, mBtnNo;
    private int mId;
    private static Context mContext;


    public UploadDialogFragment() {}

    /**
     * The application context goes into a static field, so the latest call decides the context
     * every instance uses, until onCreateDialog sets it from the hosting activity for the button
     * listeners.
     */
    public static UploadDialogFragment newInstance(Context context){
        UploadDialogFragment f = new UploadDialogFragment();
        Bundle args = new Bundle();
        mContext = context.getApplicationContext();
        f.setArguments(args);
        mContext = context.getApplicationContext();

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //region ALERT
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // The view is inflated with no parent because the AlertDialog builder attaches it as the
        // dialog's content.
        View view = inflater.inflate(R.layout.window_dialog, null);

        mTxtTitle = view.findViewById(R.id.txtTitle);
        mTxtMessage = view.findViewById(R.id.txtMessage);

        mTxtTitle.setText(getResources().getString(R.string.upload));

        // The message text comes from Utils.getDialogMessage using code "165" and the fallback
        // sentence shown.
        mTxtMessage.setText(Utils.getDialogMessage(getActivity(), "165", "Do you want to upload this file to my drive?"));

        mBtnCancel = view.findViewById(R.id.btnCancel);
        mBtnYes = view.findViewById(R.id.btnYes);
        mBtnNo = view.findViewById(R.id.btnNo);

        mBtnCancel.setOnClickListener(btnCancelOnClickListener);
        mBtnYes.setOnClickListener(btnYesOnClickListener);
        mBtnNo.setOnClickListener(btnNoOnClickListener);

        // This refreshes the shared context just before the buttons become clickable, so their
        // broadcasts go through the current application's manager.
        mContext = getActivity().getApplicationContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        // create alert dialog
        AlertDialog alertDialog = builder.create();
        // The dialog asks for the soft keyboard to be shown as soon as its window appears.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        //endregion

        // Create the AlertDialog object and return it
        return alertDialog ;
    }

    /**
     * Cancel sends the same isFail payload as No, so a receiver cannot tell the two apart.
     */
    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent localIntent = new Intent(BackupActivity.ACTION);
            localIntent.putExtra("isFail", true);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(localIntent);
            // The dialog is cancelled only after the broadcast is sent, so the result goes out
            // before dismissal.
            getDialog().cancel();
        }
    };

    /**
     * Yes only signals isUpload; the receiver decides what to upload and starts the work.
     */
    private View.OnClickListener btnYesOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent localIntent = new Intent(BackupActivity.ACTION);
            localIntent.putExtra("isUpload", true);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(localIntent);
            getDialog().cancel();
        }
    };

    private View.OnClickListener btnNoOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent localIntent = new Intent(BackupActivity.ACTION);
            localIntent.putExtra("isFail", true);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(localIntent);
            getDialog().cancel();
        }
    };
}
