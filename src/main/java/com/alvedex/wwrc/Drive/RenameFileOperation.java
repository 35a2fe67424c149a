/*
 * Renames a file or folder on the server, then mirrors the change locally and refreshes the parent
 * listing. run sends a RenameRemoteFileOperation whose new name is the typed name plus the old
 * path's suffix. On failure, timeouts and missing network show a delayed error, while
 * host-unavailable and unauthorized results broadcast an error intent. On success, renameLocalFile
 * moves the local copy, updates its provider row and FileStorageManager, and then a
 * RefreshOperation reloads the parent path. Everything runs on the caller's thread.
 */
package com.alvedex.wwrc.Drive;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alvedex.wwrc.Utils.Utils;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.owncloud.android.lib.resources.files.RenameRemoteFileOperation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RenameFileOperation extends RemoteOperation
{
    private OCFile mOCFile, mRemoteFile;
    private Context mContext;
    /**
     * mIsFolder becomes true only when the mime type is exactly "DIR".
     */
    private boolean mIgnoreETag,mIsFolder = false;
    private String mNewName, mParentRemotePath, mParentId, TAG = "RENAME";
    private Message msg = new Message();

    public RenameFileOperation(Context mContext, boolean mIgnoreETag, String mParentId, OCFile mOCFile, String mNewName, String mParentRemotePath) {
        this.mNewName = mNewName;
        this.mParentRemotePath = mParentRemotePath;
        this.mOCFile = mOCFile;
        this.mContext = mContext;
        this.mIgnoreETag = mIgnoreETag;
        this.mParentId = mParentId;
        // mRemoteFile refers to the same object as mOCFile; its remote id selects the provider row
        // updated in renameLocalFile.
        this.mRemoteFile = mOCFile;

        if(mOCFile.getMimeType().equals("DIR"))
            mIsFolder = true;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {

        // The old name is the last segment of the remote path. The new name is mNewName followed
        // by Utils.suffixOf of the old path, so the typed name is given without that suffix.
        RemoteOperationResult result = new RenameRemoteFileOperation(
                new File(mOCFile.getRemotePath()).getName(),
                mOCFile.getRemotePath(),
                mNewName+ Utils.suffixOf(mOCFile.getRemotePath()),
                mIsFolder
        ).execute(client);

        if (!result.isSuccess())
        {
            // Timeout and no-network share code "101" and one message. Other failure codes reach
            // the user through no branch here and are only logged below.
            if (result.getCode() == RemoteOperationResult.ResultCode.TIMEOUT)
                handlerOperation("101", "No connection, please try again.");
            else if (result.getCode() == RemoteOperationResult.ResultCode.NO_NETWORK_CONNECTION)
                handlerOperation("101", "No connection, please try again.");
            else if (result.getCode() == RemoteOperationResult.ResultCode.HOST_NOT_AVAILABLE) {
                // Host-unavailable and unauthorized send the same "error" broadcast through
                // DriveActivity.mgr, so that static field must be set before run.
                Intent intent = new Intent(DriveActivity.ACTION);
                intent.putExtra("error", true);
                DriveActivity.mgr.sendBroadcast(intent);
            } else if (result.getCode() == RemoteOperationResult.ResultCode.UNAUTHORIZED) {
                Intent intent = new Intent(DriveActivity.ACTION);
                intent.putExtra("error", true);
                DriveActivity.mgr.sendBroadcast(intent);
            }
        }

        // The local rename and the refresh run only when the server rename succeeded.
        if (!result.isSuccess()) {
            Log_OC.e(TAG, "Checked 1"+ result.getLogMessage(), result.getException());
        } else {
            // The local copy is renamed before the refresh runs.
            renameLocalFile();

            Log_OC.e(TAG, "Checked 2"+ result.getLogMessage());

            // Refreshes the parent folder by id and path; the two nulls and false are the refresh
            // options used for a rename.
            RefreshOperation refreshOperation = new RefreshOperation(
                    mContext,
                    mIgnoreETag,
                    mParentId,
                    mParentRemotePath,
                    null,
                    null,
                    false
            );

            // Runs synchronously on the same client. Its result is not checked; run returns the
            // rename result.
            refreshOperation.execute(client);
        }

        return result;
    }

    /**
     * Posting to the main looper lets the error UI run on the UI thread even though run executes
     * on a worker thread; the error appears 1000 ms later.
     */
    public void handlerOperation(final String code, final String message) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showError(mContext, code, message);
            }
        }, 1000);
    }

    /**
     * Does nothing when no local copy exists at save path plus remote path. A server rename
     * therefore needs no downloaded file.
     */
    private void renameLocalFile()
    {
        if(Utils.localFileExists(FileStorageManager.getSavePath(mContext)+mOCFile.getRemotePath()))
        {
            String localPath = FileStorageManager.getSavePath(mContext)+mOCFile.getRemotePath();
            // The parent directory is rebuilt by splitting on "/", dropping the last segment and
            // rejoining the rest. For ".../docs/a.txt", the segment "a.txt" is dropped and the
            // result ends in "/docs".
            List<String> tempPath = new ArrayList<String>(Arrays.asList(localPath.split("/")));
            File oldFileName = new File(localPath);
            tempPath.remove(tempPath.size()-1);

            String newPath = "";
            for(int a=0; a<tempPath.size(); a++)
                newPath += "/"+tempPath.get(a);

            File newFileName = new File(newPath+"/"+mNewName+ Utils.suffixOf(mOCFile.getRemotePath()));
            // renameTo reports failure by returning false rather than throwing. In that case the
            // provider and FileStorageManager are left untouched and only a log line is written.
            boolean rename = oldFileName.renameTo(newFileName);
            if (rename)
            {
                // Points media_path at the new absolute path for every row whose remote_id matches
                // the file.
                ContentValues values = new ContentValues();
                values.put("media_path", newFileName.getAbsolutePath());
                mContext.getContentResolver().update(
                        FileProvider.CONTENT_URI,
                        values,
                        "remote_id=?",
                        new String[]{mRemoteFile.getRemoteId()}
                );

                FileStorageManager storageManager = new FileStorageManager(mContext, mContext.getContentResolver());
                storageManager.renameAll(mOCFile, newFileName);

                Log.i(TAG, "Success to rename");
            }
            else
            {
                Log.i(TAG, "Unsuccess to rename");
            }
        }
    }
}
