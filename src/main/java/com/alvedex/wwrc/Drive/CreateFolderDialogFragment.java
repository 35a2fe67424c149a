/*
 * Shows a dialog that asks for a folder name and creates that folder on the server, inside the
 * folder picked by level from the two path lists. newInstance packs the level and lists into
 * arguments. onCreateDialog reads them back, builds a WebDAV client from the profile email and the
 * password stored in DriveActivity.pref, and wires three buttons. Submit validates the name with
 * DriveActivity.nameChecking, starts a CreateFolderOperation on a new thread and closes the dialog
 * without waiting; the other two buttons just hide the keyboard and close.
 */
package com.alvedex.wwrc.Drive;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.OwnCloudClientFactory;
import com.owncloud.android.lib.common.authentication.OwnCloudCredentialsFactory;

import java.util.ArrayList;

public class CreateFolderDialogFragment extends DialogFragment {

    /**
     * Index into both path lists that picks the folder to create in, so it must be valid for both
     * lists.
     */
    private int mLevel;
    /**
     * Per-level parent ids and remote paths, read at index mLevel; onCreateDialog replaces both
     * with the lists from the arguments.
     */
    private ArrayList<String> mParentLevel = new ArrayList<>();
    private ArrayList<String> mRemotePathLevel = new ArrayList<>();
    private EditText mEdiName;
    private LinearLayout mBtnSubmit;
    private LinearLayout mBtnExit;
    private ImageView mBtnCancel;
    private TextView mTxtTitle;
    private TextView mTxtError;
    private LinearLayout mLvError;
    //WebDav
    private OwnCloudClient mClient;
    /**
     * Kept in a field so the background thread started by submit can reach it; each submit
     * replaces it.
     */
    private CreateFolderOperation mCreateOperation;

    /**
     * Values go into the arguments bundle rather than fields because Android keeps arguments when
     * it re-creates a fragment, and onCreateDialog reads everything from there.
     */
    public static CreateFolderDialogFragment newInstance(int level, ArrayList<String> parentLevel, ArrayList<String> remotePathLevel) {
        CreateFolderDialogFragment f = new CreateFolderDialogFragment();
        Bundle args = new Bundle();
        args.putInt("level", level);
        args.putStringArrayList("parentLevel", parentLevel);
        args.putStringArrayList("remotePathLevel", remotePathLevel);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new client is built every time the dialog is created. The password is read from
        // DriveActivity's static preferences, so those must be set up before this dialog opens.
        Uri uri = Uri.parse(getString(R.string.server_base_url));
        mClient = OwnCloudClientFactory.createOwnCloudClient(uri, getActivity(), true);
        mClient.setCredentials( OwnCloudCredentialsFactory.newBasicCredentials(Utils.getProfile(getActivity()).getEmail(), DriveActivity.pref.getString("own_password", null)));

        mParentLevel = getArguments().getStringArrayList("parentLevel");
        mRemotePathLevel = getArguments().getStringArrayList("remotePathLevel");
        mLevel = getArguments().getInt("level");

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.window_folder, null);
        mTxtTitle = v.findViewById(R.id.txtTitle);
        mTxtTitle.setText(getResources().getString(R.string.create_folder));
        mEdiName = v.findViewById(R.id.ediName);
        mEdiName.requestFocus();
        mEdiName.setHint(getResources().getString(R.string.name1));
        mEdiName.requestFocus();
        mTxtError = v.findViewById(R.id.txtError);
        mLvError = v.findViewById(R.id.lvError);
        mBtnSubmit = v.findViewById(R.id.btnSubmit);
        mBtnExit = v.findViewById(R.id.btnExit);
        mBtnCancel = (ImageView) v.findViewById(R.id.btnCancel);
        mBtnSubmit.setOnClickListener(btnSubmitOnClickListener);
        mBtnExit.setOnClickListener(btnExitOnClickListener);
        mBtnCancel.setOnClickListener(btnCancelOnClickListener);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(v);
        final Dialog dialog = builder.create();
        // Asks for the soft keyboard as the dialog opens, so the name can be typed at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    private View.OnClickListener btnSubmitOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            // nameChecking gets the bare name and also the full remote path, made by appending the
            // name to the current folder path ("/Docs/" + "New" gives "/Docs/New"). An empty
            // string means valid; any other string is shown in the error row and the dialog stays
            // open.
            String mErrorMessage = DriveActivity.nameChecking(mEdiName.getText().toString(), mRemotePathLevel.get(mLevel) + mEdiName.getText().toString(), mClient, false, getActivity());
            if (!mErrorMessage.equals("")) {
                mLvError.setVisibility(View.VISIBLE);
                mTxtError.setText(mErrorMessage);
            } else {
                mLvError.setVisibility(View.GONE);
                // With no connection a notice is shown and the dialog stays open with the typed
                // name still in it.
                if(!Utils.isConnectingToInternet(getActivity())) {
                    Utils.showNoConnection(getActivity());
                } else {
                    // The operation gets the parent id and remote path stored at mLevel, plus the
                    // typed name.
                    mCreateOperation = new CreateFolderOperation(getActivity(), true, mParentLevel.get(mLevel), mRemotePathLevel.get(mLevel), mEdiName.getText().toString(), false, false);
                    // The network call runs on a plain thread because Android forbids network work
                    // on the UI thread. A failure is only printed, and the dialog is cancelled
                    // straight away, before the folder exists.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                mCreateOperation.execute(mClient);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    CreateFolderDialogFragment.this.getDialog().cancel();
                }
            }
        }
    };

    /**
     * Exit and the cancel icon act alike: hide the keyboard and cancel the dialog without creating
     * anything.
     */
    private View.OnClickListener btnExitOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            CreateFolderDialogFragment.this.getDialog().cancel();
        }
    };

    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            CreateFolderDialogFragment.this.getDialog().cancel();
        }
    };

}
