/*
 * Shows a confirmation dialog built from the window_dialog layout, titled with the download string
 * and showing a message supplied by the caller. newInstance stores the message, url, file name,
 * folder name and id as fragment arguments. onCreateDialog reads them back into fields and wires
 * the three buttons, and the Yes button passes those fields to Utils.downloadFile. The cancel icon
 * and the No button only close the dialog.
 */
package com.alvedex.wwrc.Download;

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
import com.alvedex.wwrc.Utils.Utils;

public class DownloadDialogFragment extends DialogFragment {
    private Context mContext=null;
    /**
     * The context is the instance's own, from this call, until onCreateDialog sets it to the
     * hosting activity.
     */
    public static DownloadDialogFragment newInstance(String msg,Context context,String url,String file,String folder,int  id) {
        DownloadDialogFragment f = new DownloadDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", msg);
        args.putString("url", url);
        args.putString("fileName", file);
        args.putString("folderName", folder);
        args.putInt("id",id);
        // The argument Bundle is restored when the framework recreates the fragment, so
        // onCreateDialog reads every value from it and not from fields set here.
        f.setArguments(args);
        f.mContext = context;  //get context
        return f;
    }

    private String mMessage,TAG="DOWNLOAD CATALOGUE",mUrl,mFileName,mFolderName;
    private TextView mTxtTitle,mTxtMessage;
    private LinearLayout mBtnYes,mBtnNo;
    private ImageView mBtnCancel;
    private int mId;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A missing key yields null for the strings and 0 for the id.
        mMessage = getArguments().getString("message");
        mUrl= getArguments().getString("url");
        mFileName=getArguments().getString("fileName");
        mFolderName=getArguments().getString("folderName");
        mId=getArguments().getInt("id");
        // Use the Builder class for convenient dialog construction
        //Create custom dialog box alert
        View v =getActivity().getLayoutInflater().inflate(R.layout.window_dialog,null);
        mTxtTitle = (TextView) v.findViewById(R.id.txtTitle);
        mTxtMessage = (TextView) v.findViewById(R.id.txtMessage);
        mTxtTitle.setText(getResources().getString(R.string.download));
        mTxtMessage.setText(mMessage);
        mBtnCancel = (ImageView) v.findViewById(R.id.btnCancel);
        mBtnYes = (LinearLayout) v.findViewById(R.id.btnYes);
        mBtnNo = (LinearLayout) v.findViewById(R.id.btnNo);

        mBtnCancel.setOnClickListener(btnCancelOnClickListener);
        mBtnYes.setOnClickListener(btnYesOnClickListener);
        mBtnNo.setOnClickListener(btnNoOnClickListener);

        // Builds the dialog with the hosting activity as its context, and takes it as the context
        // for the buttons, so a recreated fragment does not depend on newInstance.
        mContext = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(v);
        final AlertDialog alertDialog = builder.create();

        // Asks for the soft keyboard to be shown when the dialog window opens.
        alertDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return alertDialog;
    }

    /**
     * The listeners are created along with the fragment, before onCreateDialog, but they read the
     * fields only on click, by which time onCreateDialog has filled them.
     */
    private View.OnClickListener btnCancelOnClickListener=(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            getDialog().cancel();
        }
    });
    private View.OnClickListener btnYesOnClickListener=(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Starts the download with the values from the arguments and the literal "Download";
            // the HttpHelper call that follows runs only when Utils.getStatus returns true for
            // "download_download".
            Utils.downloadFile(mUrl,mContext,mFileName,mFolderName,"Download",mId);

            if(Utils.getStatus("download_download",mContext)) {
                HttpHelper.getDownloadGsonDownload(mId, mContext, TAG);
            }

            // The dialog closes after these calls return, whether or not the status check passed.
            getDialog().cancel();
        }
    });
    private View.OnClickListener btnNoOnClickListener=(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            getDialog().cancel();
        }
    });
}
