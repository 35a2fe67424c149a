/*
 * Shows a yes/no confirmation dialog before a handbook file is downloaded. newInstance packs the
 * message, URL, file name, folder name and id into the arguments bundle. onCreateDialog copies
 * them into fields, inflates the shared dialog layout and wires its three buttons. The yes
 * listener reads those fields when clicked, starts the download through Utils and may report it to
 * the server through HttpHelper. Every button closes the dialog.
 */
package com.alvedex.wwrc.EmployeeHandbook;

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

public class DownloadHandbookDialogFragment extends DialogFragment{

    /**
     * Passed as the last argument to HttpHelper.getHandbookGsonDownload when the download is
     * reported.
     */
    private String TAG = "DOWNLOAD CATALOGUE";

    //attributes
    private String mMessage;
    /**
     * Filled from the arguments in onCreateDialog and read only when the yes button is clicked, so
     * they always hold the values given to newInstance.
     */
    private String mUrl;
    private String mFileName;
    private String mFolderName;
    private int mId;

    //UI variables
    private TextView mTxtMessage;
    private ImageView mBtnCancel;
    private LinearLayout mBtnNo;
    private LinearLayout mBtnYes;
    private TextView mTxtTitle;

    //context
    private Context mContext;

    /**
     * The arguments bundle carries message, url, fileName, folderName and id into onCreateDialog,
     * which takes the context from the hosting activity and builds the dialog with it.
     */
    public static DownloadHandbookDialogFragment newInstance( String message,
                                                              Context context,
                                                              String url,
                                                              String fileName,
                                                              String folderName,
                                                              int id) {
        DownloadHandbookDialogFragment fragment = new DownloadHandbookDialogFragment();

        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("url", url);
        args.putString("fileName", fileName);
        args.putString("folderName", folderName);
        args.putInt("id", id);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Expects the fragment to have been built by newInstance: without an arguments bundle,
     * getArguments() returns null and these reads throw.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //get attributes
        mMessage = getArguments().getString("message");
        mUrl = getArguments().getString("url");
        mFileName = getArguments().getString("fileName");
        mFolderName = getArguments().getString("folderName");
        mId = getArguments().getInt("id");

        //for dialog view
        View mView = getActivity().getLayoutInflater().inflate(R.layout.window_dialog, null);

        //init UI
        mTxtTitle = (TextView) mView.findViewById(R.id.txtTitle);
        mTxtMessage = (TextView) mView.findViewById(R.id.txtMessage);


        //fill data
        mTxtTitle.setText(getResources().getString(R.string.download));
        mTxtMessage.setText(mMessage);

        //init
        mBtnCancel = (ImageView) mView.findViewById(R.id.btnCancel);
        mBtnYes = (LinearLayout) mView.findViewById(R.id.btnYes);
        mBtnNo = (LinearLayout) mView.findViewById(R.id.btnNo);

        //listeners
        mBtnCancel.setOnClickListener(btnCancelOnClickListener);
        mBtnYes.setOnClickListener(btnYesOnClickListener);
        mBtnNo.setOnClickListener(btnNoOnClickListener);

        //set builder to view
        mContext = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(mView);

        Dialog dialog =  builder.create();
        // Asks for the soft keyboard to be shown when the dialog window gets focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Create the AlertDialog object and return it
        return dialog;
    }

    /**
     * cancel() closes the dialog as a cancellation, so the DialogFragment's onCancel runs before
     * it is dismissed.
     */
    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getDialog().cancel();
        }
    };

    /**
     * The download starts first. The server is told only when Utils.getStatus reports the
     * "product_download" flag as set. The dialog is closed in either case.
     */
    private View.OnClickListener btnYesOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            //process download
            Utils.downloadFile(mUrl, mContext, mFileName, mFolderName,"Catalogue",mId);

            //update server
            if(Utils.getStatus("product_download",mContext)){
                HttpHelper.getHandbookGsonDownload(mContext,mId,TAG);
            }
            getDialog().cancel();
        }
    };


    /**
     * Behaves the same as the close icon.
     */
    private View.OnClickListener btnNoOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getDialog().cancel();
        }
    };
}
