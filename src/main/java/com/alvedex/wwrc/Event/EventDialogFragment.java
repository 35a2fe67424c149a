/*
 * Shows an attachment's details in a dialog. newInstance stores the Attachment in the fragment
 * arguments as a Parcelable under "Attachment", and onCreateDialog reads it back to fill the
 * title, description, size, uploader and upload-date fields of an inflated layout. The close image
 * cancels the dialog.
 */
package com.alvedex.wwrc.Event;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alvedex.wwrc.R;

public class EventDialogFragment extends DialogFragment {

    private ImageView mBtnCancel;
    private TextView mTxtTitle, mTxtDetails, mTxtSize, mTxtUploadedBy, mTxtUploadedDate;
    private Attachment mAttachment;

    public static EventDialogFragment newInstance(Attachment attachment, Context context) {
        EventDialogFragment frag = new EventDialogFragment();
        Bundle arg = new Bundle();
        arg.putParcelable("Attachment", attachment);
        frag.setArguments(arg);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only the attachment is kept in the fragment arguments. The builder is created here from
        // the hosting activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Depends on newInstance having set the arguments; a fragment created any other way has no
        // "Attachment" to read.
        mAttachment = (Attachment) getArguments().getParcelable("Attachment");
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.window_catalogue, null);
        mTxtTitle = (TextView) view.findViewById(R.id.txtTitle);
        mTxtTitle.setText(mAttachment.getTitle());
        mTxtDetails = (TextView) view.findViewById(R.id.txtDetails);
        mTxtDetails.setText(mAttachment.getDescription());
        mTxtSize = (TextView) view.findViewById(R.id.txtSize);
        mTxtSize.setText(mAttachment.getFileSize());
        mTxtUploadedBy = (TextView) view.findViewById(R.id.txtUploadedBy);
        mTxtUploadedBy.setText(mAttachment.getUploadBy());
        mTxtUploadedDate = (TextView) view.findViewById(R.id.txtUploadedDate);
        // The upload date is shown as the stored string, without the reformatting the list row
        // applies.
        mTxtUploadedDate.setText(mAttachment.getUploadDate());
        mBtnCancel = (ImageView) view.findViewById(R.id.btnCancel);
        mBtnCancel.setOnClickListener(btnCancelOnClickListener);
        builder.setView(view);
        Dialog dialog = builder.create();
        Window window = dialog.getWindow();
        // Asks for the soft keyboard to be shown when the dialog window appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // cancel is used rather than dismiss, so any cancel listener on the dialog runs as
            // well.
            getDialog().cancel();
        }
    };
}
