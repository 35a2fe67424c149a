/*
 * Shows one catalogue entry's details in an alert dialog. newInstance stores the Catalogue in the
 * fragment arguments as a Parcelable; onCreateDialog reads it back, inflates the layout, fills
 * title, description, size, uploader and upload date, and wires the close image to cancel the
 * dialog.
 */
package com.alvedex.wwrc.Catalogue;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alvedex.wwrc.R;

public class SubCatalogueDialogFragment extends DialogFragment {

    private Catalogue mCatalogue;
    private TextView mTxtTitle;
    private TextView mTxtDetails;
    private TextView mTxtSize;
    private TextView mTxtUploadedBy;
    private TextView mTxtUploadedDate;
    private ImageView mBtnCancel;

    public static SubCatalogueDialogFragment newInstance(Catalogue catalogue, Context context) {
        SubCatalogueDialogFragment fragment = new SubCatalogueDialogFragment();
        Bundle args = new Bundle();
        // Kept in the arguments so the entry survives fragment re-creation; the key must match the
        // one read in onCreateDialog.
        args.putParcelable("Catalogue", catalogue);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Depends on the fragment having been made through newInstance, since it reads the
        // arguments without a null check.
        mCatalogue = this.getArguments().getParcelable("Catalogue");

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // No parent is given because the AlertDialog takes the view through setView.
        View dialogView = inflater.inflate(R.layout.window_catalogue, null);

        mTxtTitle = (TextView) dialogView.findViewById(R.id.txtTitle);
        mTxtTitle.setText(mCatalogue.getTitle());

        mTxtDetails = (TextView) dialogView.findViewById(R.id.txtDetails);
        mTxtDetails.setText(mCatalogue.getDescription());

        mTxtSize = (TextView) dialogView.findViewById(R.id.txtSize);
        mTxtSize.setText(mCatalogue.getFileSize());

        mTxtUploadedBy = (TextView) dialogView.findViewById(R.id.txtUploadedBy);
        mTxtUploadedBy.setText(mCatalogue.getCreatedBy());

        mTxtUploadedDate = (TextView) dialogView.findViewById(R.id.txtUploadedDate);
        mTxtUploadedDate.setText(mCatalogue.getCreatedDate());

        mBtnCancel = (ImageView) dialogView.findViewById(R.id.btnCancel);
        mBtnCancel.setOnClickListener(btnCancelOnClickListener);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);


        AlertDialog dialog = builder.create();

        // Asks for the soft keyboard to be shown when the dialog window gains focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // cancel rather than dismiss, so any cancel listener on the dialog also runs.
            getDialog().cancel();
        }
    };
}
