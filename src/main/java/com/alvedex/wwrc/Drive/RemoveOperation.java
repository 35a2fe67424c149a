/*
 * Mode 2 never calls the server, because the result starts as OK. Any failed server removal goes
 * to RefreshOperation.handleFailure and returns before local files or the listing are touched. A
 * mode other than 2 or 3 takes every step, like mode 1.
 */
package com.alvedex.wwrc.Drive;

import android.content.ContentValues;
import android.content.Context;

import com.alvedex.wwrc.Utils.Utils;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.files.RemoveRemoteFileOperation;

import java.io.File;

/**
 * Removes one file or folder. Mode 1 removes it on the server and its local copy, mode 2 the
 * local copy only, and mode 3 the server's only. A server removal refreshes the parent folder's
 * listing, which drops the row.
 */
public class RemoveOperation extends RemoteOperation {
    private Context mContext;
    private String mRemoteId, mParentId, mParentRemotePath, mRemotePath;
    private boolean mIgnoreEtag;
    private OCFile mOCFile;
    private int mMode;

    public RemoveOperation(Context mContext, String mRemoteId, boolean mIgnoreEtag, String mParentId, String mParentRemotePath, String mRemotePath, OCFile mOCFile, int mMode) {
        this.mContext = mContext;
        this.mRemoteId = mRemoteId;
        this.mIgnoreEtag = mIgnoreEtag;
        this.mParentId = mParentId;
        this.mParentRemotePath = mParentRemotePath;
        this.mRemotePath = mRemotePath;
        this.mOCFile = mOCFile;
        this.mMode = mMode;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        // Starting from OK lets mode 2 pass the success check below without a network call.
        RemoteOperationResult result = new RemoteOperationResult(RemoteOperationResult.ResultCode.OK);
        if (mMode != 2)
            result = new RemoveRemoteFileOperation(mRemotePath).execute(client);

        // Returning here leaves the local copy and its media_path in place when the server refused
        // the removal.
        if (!result.isSuccess()) {
            RefreshOperation.handleFailure(mContext, result, true);
            return result;
        }

        // Local cleanup runs only when a storage path exists; deleteDirAll receives the path
        // whether it names a file or a folder.
        if (mMode != 3 && mOCFile.getStoragePath() != null) {
            Utils.deleteDirAll(new File(mOCFile.getStoragePath()));
            ContentValues values = new ContentValues();
            values.putNull("media_path");
            // Clearing media_path is keyed on the mRemoteId passed in, not on mOCFile's own remote
            // id, so the caller must keep the two in step.
            mContext.getContentResolver().update(FileProvider.CONTENT_URI, values, "remote_id=?", new String[]{mRemoteId});
        }

        // Relists the parent folder at mParentRemotePath under mParentId; mIgnoreEtag is only
        // passed through.
        if (mMode != 2)
            new RefreshOperation(mContext, mIgnoreEtag, mParentId, mParentRemotePath, null, null, false).execute(client);

        return result;
    }
}
