/*
 * Shows a rename dialog for a drive file or folder and starts the server rename in the background.
 * newInstance packs the file, a level index and two string lists into the fragment arguments, and
 * onCreateDialog reads them back, builds an ownCloud client and wires the three buttons. On
 * submit, the typed name is first validated by DriveActivity.nameChecking. If it fails, the
 * message appears in the error row; if it passes and a connection exists, a RenameFileOperation
 * runs on a new thread and the dialog closes without waiting. mLevel indexes both lists, so each
 * must hold an entry at that index.
 */
package com.alvedex.wwrc.Drive;

import android.app.Activity;
import android.app.Dialog;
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

public class RenameDialogFragment extends DialogFragment
{
    private OCFile mOCFile;
    private TextView mTxtTitle, mTxtError;
    private LinearLayout mLvError, mBtnSubmit, mBtnExit;
    private EditText mEdiName;
    private int mLevel;
    /**
     * Built in onCreateDialog and used twice: for the name check on the UI thread and for the
     * rename on the background thread.
     */
    private OwnCloudClient mClient;
    /**
     * The empty lists are replaced by the argument lists in onCreateDialog. Entry mLevel of
     * mParentLevel is the parent id, and entry mLevel of mRemotePathLevel is the parent remote
     * path.
     */
    private ArrayList<String> mParentLevel = new ArrayList<>(), mRemotePathLevel = new ArrayList<>();
    private RenameFileOperation mRenameOperation;
    private ImageView mBtnCancel;

    /**
     * Stores everything in the argument Bundle so that the values are there when onCreateDialog
     * runs. The keys here must match the ones read there.
     */
    public static RenameDialogFragment newInstance(OCFile ocFile, int level, ArrayList<String> parentLevel, ArrayList<String> remotePathLevel)
    {
        RenameDialogFragment frag = new RenameDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("OCFile", ocFile);
        args.putInt("level", level);
        args.putStringArrayList("parentLevel", parentLevel);
        args.putStringArrayList("remotePathLevel", remotePathLevel);

        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The client targets the server_base_url string resource. It is created anew each time the
        // dialog is built.
        mClient = OwnCloudClientFactory.createOwnCloudClient(Uri.parse(getString(R.string.server_base_url)), getActivity(), true);
        // Basic credentials combine the profile email with the "own_password" preference. If that
        // preference is absent, null is passed as the password.
        mClient.setCredentials(
                OwnCloudCredentialsFactory.newBasicCredentials(
                        Utils.getProfile(getActivity()).getEmail(),
                        DriveActivity.pref.getString("own_password", null))
        );
        mOCFile = getArguments().getParcelable("OCFile");
        mParentLevel = getArguments().getStringArrayList("parentLevel");
        mRemotePathLevel = getArguments().getStringArrayList("remotePathLevel");
        mLevel = getArguments().getInt("level");

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.window_folder, null);

        mTxtTitle = view.findViewById(R.id.txtTitle);
        mTxtTitle.setText(getString(R.string.rename));

        mEdiName = view.findViewById(R.id.ediName);
        mEdiName.requestFocus();
        mEdiName.setHint(getResources().getString(R.string.name1));
        mEdiName.requestFocus();

        mTxtError = view.findViewById(R.id.txtError);
        mLvError = view.findViewById(R.id.lvError);
        mBtnSubmit = view.findViewById(R.id.btnSubmit);
        mBtnExit = view.findViewById(R.id.btnExit);
        mBtnCancel = view.findViewById(R.id.btnCancel);

        mBtnSubmit.setOnClickListener(btnSubmitOnClickListener);
        mBtnExit.setOnClickListener(btnExitOnClickListener);
        mBtnCancel.setOnClickListener(btnCancelOnClickListener);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        Dialog dialog = builder.create();
        // Together with requestFocus on the name field, this asks for the soft keyboard to show
        // when the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialog;
    }

    private View.OnClickListener btnSubmitOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The keyboard is hidden before validating, so an error message is not covered by it.
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            // Validation gets the bare name and the candidate path. For a level path "/docs" and
            // the typed name "b", the candidate path is "/docs/b". The flag is true for anything
            // whose mime type is not "DIR".
            String error = DriveActivity.nameChecking(
                    mEdiName.getText().toString(),
                    mRemotePathLevel.get(mLevel) + "/" + mEdiName.getText().toString(),
                    mClient,
                    !(mOCFile.getMimeType().equals("DIR")),
                    getActivity()
            );

            // An empty string means the name passed; any other string is shown as the error text.
            if(!error.equals(""))
            {
                mLvError.setVisibility(View.VISIBLE);
                mTxtError.setText(error);
            }
            else
            {
                mLvError.setVisibility(View.GONE);

                // Connectivity is checked only after the name passes. Without a connection the
                // dialog stays open.
                if(!Utils.isConnectingToInternet(getActivity()))
                    Utils.showNoConnection(getActivity());
                else
                {
                    mRenameOperation = new RenameFileOperation(
                            getActivity(),
                            true,
                            mParentLevel.get(mLevel),
                            mOCFile,
                            mEdiName.getText().toString(),
                            mRemotePathLevel.get(mLevel)
                    );

                    // execute does network I/O, so it runs off the UI thread. Its result is
                    // ignored here, because RenameFileOperation reports failures itself; thrown
                    // exceptions are only printed.
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run() {
                            try {
                                mRenameOperation.execute(mClient);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                    // Closes the dialog as soon as the thread starts, before the rename finishes.
                    getDialog().cancel();
                }
            }
        }
    };

    /**
     * Exit and the cancel icon behave the same: hide the keyboard and cancel the dialog.
     */
    private View.OnClickListener btnExitOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            getDialog().cancel();
        }
    };

    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            getDialog().cancel();
        }
    };
}
