/*
 * Runs the download through the ownCloud library, handing it every progress listener added so far.
 * On success it writes the saved path into the row whose remote_id is the file's. On failure it
 * passes the result to RefreshOperation.handleFailure with the no-connection message enabled.
 * getSavedPath is recomputed on each call, so the download target and the stored media_path come
 * from the same concatenation.
 */
package com.alvedex.wwrc.Drive;

import android.content.ContentValues;
import android.content.Context;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.files.DownloadRemoteFileOperation;

import java.util.HashSet;
import java.util.Set;

/**
 * Downloads one file to the save path plus its remote path, and records that local copy as the
 * media_path of the file's row. parentRemotePath is not read: the remote path names the file.
 */
public class DownloadFileOperation extends RemoteOperation {
    private Context mContext;
    private String mRemotePath;
    private OCFile mOCFile;
    /**
     * A set, so adding the same listener twice registers it once; listeners added after run has
     * started are not passed on.
     */
    private Set<OnDatatransferProgressListener> mDataTransferListeners = new HashSet<>();

    public DownloadFileOperation(Context mContext, String mRemotePath, String mParentRemotePath, OCFile mOCFile) {
        this.mContext = mContext;
        this.mRemotePath = mRemotePath;
        this.mOCFile = mOCFile;
    }

    public String getSavedPath() {
        // Plain concatenation with no separator added, e.g. a save path "/s" and a remote path
        // "/Docs/a.pdf" give "/s/Docs/a.pdf".
        return FileStorageManager.getSavePath(mContext) + mRemotePath;
    }

    public void addDatatransferProgressListener(OnDatatransferProgressListener listener) {
        mDataTransferListeners.add(listener);
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        DownloadRemoteFileOperation downloadOperation = new DownloadRemoteFileOperation(mRemotePath, getSavedPath());
        for (OnDatatransferProgressListener listener : mDataTransferListeners)
            downloadOperation.addDatatransferProgressListener(listener);

        RemoteOperationResult result = downloadOperation.execute(client);
        if (result.isSuccess()) {
            ContentValues values = new ContentValues();
            values.put("media_path", getSavedPath());
            // Only the success branch reads mOCFile, so it must be non-null whenever the download
            // can succeed.
            mContext.getContentResolver().update(FileProvider.CONTENT_URI, values, "remote_id=?", new String[]{mOCFile.getRemoteId()});
        } else {
            RefreshOperation.handleFailure(mContext, result, true);
        }
        return result;
    }
}
