/*
 * Shows a read-only details window for one Download. newInstance stores the Download as a
 * Parcelable argument. onCreateDialog reads it back, inflates window_download, and fills the
 * title, description, file size, uploader and upload date fields. The only control is the cancel
 * image. Because the Download travels in the arguments bundle, the fragment can rebuild the dialog
 * from them when it is recreated.
 */
package com.alvedex.wwrc.Download;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alvedex.wwrc.R;

public class FolderDialogFragment extends DialogFragment {
    /**
     * Attached to the cancel image. cancel() dismisses the dialog through its cancel path, so any
     * cancel listener on the dialog also fires.
     */
    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getDialog().cancel();
        }
    };
    private Download mDownload;
    private TextView mTxtTitle, mTxtDetails, mTxtSize, mTxtUploadedBy, mTxtUploadedDate;
    private ImageView mBtnCancel;

    /**
     * The Download goes into the fragment arguments under "Download", where onCreateDialog reads
     * it back.
     */
    public static FolderDialogFragment newInstance(Download pDownload, Context pContext) {
        FolderDialogFragment fragment = new FolderDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("Download", pDownload);


        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fragment must be created through newInstance so that the "Download" argument is
        // present here.
        mDownload = getArguments().getParcelable("Download");

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // A null parent is passed because the AlertDialog supplies the container through setView.
        View rootView = inflater.inflate(R.layout.window_download, null);
        mTxtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
        mTxtTitle.setText(mDownload.getTitle());
        mTxtDetails = (TextView) rootView.findViewById(R.id.txtDetails);
        mTxtDetails.setText(mDownload.getDescription());
        mTxtSize = (TextView) rootView.findViewById(R.id.txtSize);
        mTxtSize.setText(mDownload.getFileSize());
        mTxtUploadedBy = (TextView) rootView.findViewById(R.id.txtUploadedBy);
        mTxtUploadedBy.setText(mDownload.getCreatedBy());
        mTxtUploadedDate = (TextView) rootView.findViewById(R.id.txtUploadedDate);
        mTxtUploadedDate.setText(mDownload.getCreatedDate());
        mBtnCancel = (ImageView) rootView.findViewById(R.id.btnCancel);
        mBtnCancel.setOnClickListener(btnCancelOnClickListener);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(rootView);
        AlertDialog dialog = builder.create();
        // The window asks for the soft keyboard to be shown when the dialog appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialog;
    }

}
