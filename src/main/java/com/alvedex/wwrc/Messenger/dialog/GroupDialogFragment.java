/*
 * Offers two image-source choices and reports the one picked as a local broadcast, then closes.
 * The caller picks the broadcast action: newInstance stores it in the arguments, and
 * onCreateDialog copies it into the TAG field, so only receivers registered for that action hear
 * the result. The camera button sends "isCamera" set to true and the edit button sends "isPhoto"
 * set to true; cancel closes the dialog without sending anything.
 */
package com.alvedex.wwrc.Messenger.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.R;

public class GroupDialogFragment extends DialogFragment {
    private String TAG = GroupDialogFragment.class.getSimpleName();

    private ImageView mBtnCancel;
    private LinearLayout mBtnCamera;
    private LinearLayout mBtnEdit;

    /**
     * Each instance's own, from its newInstance call; onCreateDialog sets it again to the hosting
     * activity.
     */
    private Context mContext;

    /**
     * The TAG parameter is the broadcast action for the result, not a log tag. It is kept in the
     * argument bundle so it survives recreation.
     */
    public static GroupDialogFragment newInstance(Context context, String TAG) {
        //create new instance
        GroupDialogFragment fragment = new GroupDialogFragment();

        //add the arguments of the fragment (TAG)
        Bundle args = new Bundle();
        args.putString("TAG", TAG);
        fragment.setArguments(args);

        fragment.mContext = context;

        return fragment;
    }

    private View.OnClickListener btnCameraOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mContext);
            // The action is whatever onCreateDialog loaded into TAG. Before that runs, TAG holds
            // this class's simple name.
            Intent intent = new Intent(TAG);
            intent.putExtra("isCamera", true);
            // The broadcast is sent before the dialog is cancelled, so the receiver gets the
            // choice even though the dialog then goes away.
            broadcastManager.sendBroadcast(intent);

            //close the dialog
            getDialog().cancel();
        }
    };

    private View.OnClickListener btnEditOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mContext);
            Intent intent = new Intent(TAG);
            intent.putExtra("isPhoto", true);
            broadcastManager.sendBroadcast(intent);

            //close the dialog
            getDialog().cancel();
        }
    };

    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //close the dialog
            getDialog().cancel();
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //get TAG from argument
        TAG = getArguments().getString("TAG");

        //inflate dialog layout
        View view = getActivity().getLayoutInflater().inflate(R.layout.window_upload_image, null);

        //reference layout components
        mBtnEdit = (LinearLayout) view.findViewById(R.id.btnEdit);
        mBtnCamera = (LinearLayout) view.findViewById(R.id.btnCamera);
        mBtnCancel = (ImageView) view.findViewById(R.id.btnCancel);
        mBtnCancel.setOnClickListener(btnCancelOnClickListener);
        mBtnEdit.setOnClickListener(btnEditOnClickListener);
        mBtnCamera.setOnClickListener(btnCameraOnClickListener);

        //build alert dialog with the inflated layout
        mContext = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        final Dialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        //return alert dialog
        return dialog;
    }
}
