package com.alvedex.wwrc.Drive;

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
import com.alvedex.wwrc.Utils.Utils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Read-only details for one file: name, remote path, size and modified date.
 */
public class DriveDetailsDialogFragment extends DialogFragment{

    private TextView txtUrl, mTxtModifiedDate, txtName;
    private ImageView mBtnCancel;

    private TextView txtTitle, txtSize;

    private OCFile mFile;

    /**
     * onCreateDialog builds its dialog from the hosting activity. Only the file goes through the
     * arguments bundle.
     */
    public static DriveDetailsDialogFragment newInstance(OCFile pFile, Context pContext) {
        DriveDetailsDialogFragment frag = new DriveDetailsDialogFragment();
        Bundle args = new Bundle();

        // add parameters to bundle
        args.putParcelable("file", pFile);

        // finish
        frag.setArguments(args);

        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // get parcelable
        mFile = getArguments().getParcelable("file");

        // initialize
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.window_drive, null);

        // initialize and set custom components
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtUrl = (TextView) view.findViewById(R.id.txtUrl);
        txtUrl.setText(mFile.getRemotePath());

        // set title and details
        txtTitle.setText(mFile.getName());
        txtSize = (TextView) view.findViewById(R.id.txtSize);
        txtSize.setText(Utils.bytesIntoHumanReadable(mFile.getLength()));
        mTxtModifiedDate = (TextView) view.findViewById(R.id.txtModifiedDate);
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtName.setText(mFile.getName());
        // The modified value is taken as epoch milliseconds. It is formatted in the device time
        // zone, with English month names because of Locale.US. For example, 0 shows as "1 January
        // 1970" under UTC.
        Timestamp ts = new Timestamp(mFile.getModifiedTimestamp());
        Date date = new Date(ts.getTime());
        SimpleDateFormat df2 = new SimpleDateFormat("d MMMM yyyy", Locale.US);
        mTxtModifiedDate.setText(df2.format(date));

        // initialize and set listener for cancel button
        mBtnCancel = (ImageView) view.findViewById(R.id.btnCancel);
        mBtnCancel.setOnClickListener(btnCancelOnClickListener);


        // This sets the view on a builder tied to the current hosting activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);



        final Dialog dialog = builder.create();
        // set soft input mode to visible
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    // button listener
    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // cancel this dialog
            getDialog().cancel();
        }
    };
}
