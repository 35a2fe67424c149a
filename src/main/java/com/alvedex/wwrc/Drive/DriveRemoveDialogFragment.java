package com.alvedex.wwrc.Drive;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;
import com.owncloud.android.lib.common.OwnCloudClient;

import java.util.ArrayList;

/**
 * Removal choices for one file. With no local copy only remote removal is offered. With a local
 * copy only remove-all and remove-local are offered. Exit and cancel are always present.
 */
public class DriveRemoveDialogFragment extends DialogFragment {

    private LinearLayout mBtnRemoveAll, mBtnRemoveLocal, mBtnRemoveRemote, mBtnExit;
    private ImageView mBtnCancel;

    private Context mContext;
    /**
     * Client and operation are static, so they are shared by every instance and replaced by each
     * newInstance call. Unlike the bundle arguments, they are not restored when the fragment is
     * recreated; the context is the instance's own, and onCreateDialog sets it again from the
     * hosting activity.
     */
    private static RemoveOperation mRemoveOperation;
    public static OwnCloudClient mClient;

    private OCFile mFile;

    private ArrayList<String> mParentLevel = new ArrayList<>();
    private ArrayList<String> mRemotePathLevel = new ArrayList<>();
    private int mLevel = 0;

    /**
     * pLevel indexes both lists. Each list needs more than pLevel entries, or a remove click
     * throws IndexOutOfBoundsException.
     */
    public static DriveRemoveDialogFragment newInstance(OCFile pFile, Context pContext, RemoveOperation pRemoveOperation, ArrayList<String> pParentLevel, ArrayList<String> pRemotePathLevel, int pLevel, OwnCloudClient pClient) {
        DriveRemoveDialogFragment frag = new DriveRemoveDialogFragment();
        Bundle args = new Bundle();

        // add parameters to bundle
        args.putParcelable("file", pFile);
        args.putStringArrayList("parentLevel", pParentLevel);
        args.putStringArrayList("remotePathLevel", pRemotePathLevel);
        args.putInt("level", pLevel);

        // finish
        frag.setArguments(args);

        frag.mContext = pContext;
        mRemoveOperation = pRemoveOperation;
        mClient = pClient;

        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // get parcelable
        mFile = getArguments().getParcelable("file");
        mParentLevel = getArguments().getStringArrayList("parentLevel");
        mRemotePathLevel = getArguments().getStringArrayList("remotePathLevel");
        mLevel = getArguments().getInt("level");

        // initialize
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.window_remove, null);

        // initialize and set custom components
        mBtnRemoveAll = (LinearLayout) view.findViewById(R.id.btnRemoveAll);
        mBtnRemoveLocal = (LinearLayout) view.findViewById(R.id.btnRemoveLocal);
        mBtnRemoveRemote = (LinearLayout) view.findViewById(R.id.btnRemoveRemote);
        mBtnExit = (LinearLayout) view.findViewById(R.id.btnExit);

        // Visibility only picks which buttons show. Listeners are attached to all three whatever
        // is visible.
        if(!Utils.localFileExists(mFile.getStoragePath())) {
            mBtnRemoveAll.setVisibility(View.GONE);
            mBtnRemoveLocal.setVisibility(View.GONE);
        } else {
            mBtnRemoveRemote.setVisibility(View.GONE);
        }

        // set listeners for the buttons
        mBtnRemoveAll.setOnClickListener(mBtnRemoveAllOnClickListener);
        mBtnRemoveLocal.setOnClickListener(mBtnRemoveLocalOnClickListener);
        mBtnRemoveRemote.setOnClickListener(mBtnRemoveRemoteOnClickListener);

        mBtnCancel = (ImageView) view.findViewById(R.id.btnCancel);
        mBtnCancel.setOnClickListener(btnCancelOnClickListener);
        mBtnExit.setOnClickListener(btnCancelOnClickListener);

        mContext = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        final Dialog dialog = builder.create();
        // set soft input mode to visible
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    // button listener
    private View.OnClickListener mBtnRemoveRemoteOnClickListener = new View.OnClickListener() {
        // The dialog is cancelled before the connectivity check, so the no-connection notice
        // appears on its own. The three remove listeners differ only in the last RemoveOperation
        // argument: 3 here, 2 for local, 1 for all.
        @Override
        public void onClick(View v) {
            // cancel this dialog
            getDialog().cancel();

            // check internet connection
            if(!Utils.isConnectingToInternet(mContext))
                Utils.showNoConnection(mContext);
            else {
                // create operation
                mRemoveOperation = new RemoveOperation(mContext, mFile.getRemoteId(), true, mParentLevel.get(mLevel), mRemotePathLevel.get(mLevel), mFile.getRemotePath(), mFile, 3);
                // run operation on a background thread
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        // The worker thread gets its own Looper, so anything in execute that needs
                        // one can run off the main thread. quitSafely() runs before loop(), so
                        // loop() only drains messages already posted (those already due) and the
                        // thread then ends.
                        Looper.prepare();

                        // execute operation
                        mRemoveOperation.execute(mClient);

                        Looper.myLooper().quitSafely();
                        Looper.loop();
                    }
                };
                thread.start();
            }
        }
    };

    /**
     * Same flow as the remote option, with 2 as the last argument.
     */
    private View.OnClickListener mBtnRemoveLocalOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // cancel this dialog
            getDialog().cancel();

            // check internet connection
            if(!Utils.isConnectingToInternet(mContext))
                Utils.showNoConnection(mContext);
            else {
                // create operation
                mRemoveOperation = new RemoveOperation(mContext, mFile.getRemoteId(), true, mParentLevel.get(mLevel), mRemotePathLevel.get(mLevel), mFile.getRemotePath(), mFile, 2);
                // run operation on a background thread
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        Looper.prepare();

                        // execute operation
                        mRemoveOperation.execute(mClient);

                        Looper.myLooper().quitSafely();
                        Looper.loop();
                    }
                };
                thread.start();
            }
        }
    };

    /**
     * Same flow as the remote option, with 1 as the last argument.
     */
    private View.OnClickListener mBtnRemoveAllOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // cancel this dialog
            getDialog().cancel();

            // check internet connection
            if(!Utils.isConnectingToInternet(mContext))
                Utils.showNoConnection(mContext);
            else {
                // create operation
                mRemoveOperation = new RemoveOperation(mContext, mFile.getRemoteId(), true, mParentLevel.get(mLevel), mRemotePathLevel.get(mLevel), mFile.getRemotePath(), mFile, 1);
                // run operation on a background thread
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        Looper.prepare();

                        // execute operation
                        mRemoveOperation.execute(mClient);

                        Looper.myLooper().quitSafely();
                        Looper.loop();
                    }
                };
                thread.start();
            }
        }
    };
    // button listener
    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // cancel this dialog
            getDialog().cancel();
        }
    };
}
