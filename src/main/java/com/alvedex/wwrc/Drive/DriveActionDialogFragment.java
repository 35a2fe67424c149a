/*
 * Shows the actions for one remote file and hands each choice on. Download starts
 * DownloadIntentService with the file and the parent path for the current level. Rename opens
 * RenameDialogFragment, and remove opens DriveRemoveDialogFragment. newInstance puts the file,
 * path lists, level and id into arguments, and onCreateDialog reads them back and decides whether
 * the download button shows.
 */
package com.alvedex.wwrc.Drive;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;
import com.owncloud.android.lib.common.OwnCloudClient;

import java.util.ArrayList;

/**
 * Action menu for one file. The remove operation and client are static, so the most recent
 * newInstance call sets them for every instance. The follow-up dialogs go to the fragment manager
 * that holds this one. The context is the instance's own; onCreateDialog sets it again from the
 * hosting activity.
 */
public class DriveActionDialogFragment extends DialogFragment {

    private TextView mTxtTitle;
    private TextView mTxtName;
    private LinearLayout mBtnDownload;
    private LinearLayout mBtnShare;
    private LinearLayout mBtnRename;
    private LinearLayout mBtnMove;
    private LinearLayout mBtnCopy;
    private LinearLayout mBtnRemove;
    private ImageView mBtnCancel;
    private View mDownloadDivider;
    private OCFile mFile;
    private ArrayList<String> mParentLevel = new ArrayList<>();
    private ArrayList<String> mRemotePathLevel = new ArrayList<>();
    /**
     * Index into both path lists that selects the parent id and remote path passed on by the
     * download and other actions.
     */
    private int mLevel = 0;
    /**
     * Id from the caller, forwarded to the download intent as the "id" extra.
     */
    private int mId = 0;

    // context
    private static RemoveOperation mRemoveOperation;
    private Context mContext;
    public static OwnCloudClient mClient;

    /**
     * Only bundle-friendly values go into the arguments. The context is set directly on the
     * instance, so after Android re-creates the fragment it is filled in again only when
     * onCreateDialog runs.
     */
    public static DriveActionDialogFragment newInstance(OCFile file, Context context, FragmentManager fragmentManager, ArrayList<String> parentLevel, ArrayList<String> remotePathLevel, int level, RemoveOperation removeOperation, OwnCloudClient client, int mId) {
        DriveActionDialogFragment f = new DriveActionDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("file", file);
        args.putStringArrayList("parentLevel", parentLevel);
        args.putStringArrayList("remotePathLevel", remotePathLevel);
        args.putInt("level", level);
        args.putInt("id", mId);
        f.setArguments(args);
        f.mContext = context;
        mRemoveOperation = removeOperation;
        mClient = client;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mFile = getArguments().getParcelable("file");
        mParentLevel = getArguments().getStringArrayList("parentLevel");
        mRemotePathLevel = getArguments().getStringArrayList("remotePathLevel");
        mLevel = getArguments().getInt("level");
        mId = getArguments().getInt("id");

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.window_action, null);
        mTxtName = v.findViewById(R.id.txtName);
        // Shows the last path segment as the name: "/Docs/report.pdf" gives "report.pdf". Because
        // split drops trailing empty strings, a folder path such as "/Docs/" gives "Docs".
        String[] paths = mFile.getRemotePath().split("/");
        mTxtName.setText(paths[paths.length - 1]);
        mBtnDownload = (LinearLayout) v.findViewById(R.id.btnDownload);
        mDownloadDivider = v.findViewById(R.id.downloadDivider);

        if (!mFile.getMimeType().equals("DIR")) {
            mBtnDownload.setVisibility(View.VISIBLE);
            mDownloadDivider.setVisibility(View.VISIBLE);
        } else {
            mBtnDownload.setVisibility(View.GONE);
            mDownloadDivider.setVisibility(View.GONE);
        }

        // This check runs after the mime-type check and decides the final visibility: download is
        // hidden for folders and when a local copy exists at the storage path.
        if(mFile.getMimeType().equals("DIR") || Utils.localFileExists(mFile.getStoragePath())) {
            mBtnDownload.setVisibility(View.GONE);
            mDownloadDivider.setVisibility(View.GONE);
        } else {
            mBtnDownload.setVisibility(View.VISIBLE);
            mDownloadDivider.setVisibility(View.VISIBLE);
        }
        mBtnDownload.setOnClickListener(mBtnDownloadOnClickListener);

        mBtnShare = v.findViewById(R.id.btnShare);

        mBtnRename = (LinearLayout) v.findViewById(R.id.btnRename);
        mBtnMove = (LinearLayout) v.findViewById(R.id.btnMove);
        mBtnCopy = (LinearLayout) v.findViewById(R.id.btnCopy);

        mBtnRemove = (LinearLayout) v.findViewById(R.id.btnRemove);
        mBtnRename.setOnClickListener(mBtnRenamOnClickListener);
        mBtnRemove.setOnClickListener(mBtnRemoveOnClickListener);

        mBtnCancel = (ImageView) v.findViewById(R.id.btnCancel);
        mBtnCancel.setOnClickListener(btnCancelOnClickListener);
        // Points mContext at the hosting activity, so the click handlers use the current activity
        // even when newInstance was given another context.
        mContext = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(v);
        final Dialog dialog = builder.create();

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;

    }

    private View.OnClickListener mBtnDownloadOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog closes first, whatever the connection state.
            DriveActionDialogFragment.this.getDialog().cancel();
            if(!Utils.isConnectingToInternet(mContext)) {
                Utils.showNoConnection(mContext);
            } else {
                // The service reads OCFile, remoteId, parentId and parentRemotePath from these
                // extras. The cast picks the Parcelable overload of putExtra, so the file travels
                // inside the intent.
                Intent intent = new Intent(mContext, DownloadIntentService.class);
                intent.putExtra("remoteId", mFile.getRemoteId());
                // The parent id and remote path are both taken at index mLevel, matching what the
                // service uses to place the file.
                intent.putExtra("parentId", mParentLevel.get(mLevel));
                intent.putExtra("parentRemotePath", mRemotePathLevel.get(mLevel));
                intent.putExtra("OCFile", (Parcelable) mFile);
                intent.putExtra("id", mId);
                mContext.startService(intent);
            }
        }
    };

    private View.OnClickListener mBtnRemoveOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DriveActionDialogFragment.this.getDialog().cancel();
            // The remove dialog receives the shared static operation and client, and this
            // dialog's context, rather than its arguments.
            DriveRemoveDialogFragment.newInstance(mFile, mContext, mRemoveOperation, mParentLevel, mRemotePathLevel, mLevel, mClient ).show(getFragmentManager(), "");
        }
    };

    private View.OnClickListener mBtnRenamOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DriveActionDialogFragment.this.getDialog().cancel();
            // Rename gets only the file, level and path lists, with no client, operation or
            // context, unlike remove.
            RenameDialogFragment.newInstance(mFile, mLevel, mParentLevel, mRemotePathLevel).show(getFragmentManager(), "");
        }
    };

    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Closes the menu without acting on the file.
            DriveActionDialogFragment.this.getDialog().cancel();
        }
    };
}
