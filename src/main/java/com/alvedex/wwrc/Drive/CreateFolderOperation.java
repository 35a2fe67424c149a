package com.alvedex.wwrc.Drive;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.Settings.BackupActivity;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.files.CreateRemoteFolderOperation;

/**
 * Creates the folder name under parentRemotePath, which ends with "/". For a backup it then
 * broadcasts BackupActivity.ACTION with isCreated, also when the folder was already there (405),
 * or with isFail; otherwise it refreshes the parent folder's listing. createFullPath is not read:
 * every caller creates the folder in one that exists.
 */
public class CreateFolderOperation extends RemoteOperation {
    private Context mContext;
    private boolean mIgnoreEtag, mIsBackup;
    private String mParentId, mParentRemotePath, mName;

    public CreateFolderOperation(Context mContext, boolean mIgnoreEtag, String mParentId, String mParentRemotePath, String mName, boolean createFullPath, boolean mIsBackup) {
        this.mContext = mContext;
        this.mIgnoreEtag = mIgnoreEtag;
        this.mParentId = mParentId;
        this.mParentRemotePath = mParentRemotePath;
        this.mName = mName;
        this.mIsBackup = mIsBackup;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RemoteOperationResult result = new CreateRemoteFolderOperation(mParentRemotePath + mName + "/").execute(client);

        if (mIsBackup) {
            Intent intent = new Intent(BackupActivity.ACTION);
            intent.putExtra(result.isSuccess() || result.getHttpCode() == 405 ? "isCreated" : "isFail", true);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } else if (result.isSuccess()) {
            new RefreshOperation(mContext, mIgnoreEtag, mParentId, mParentRemotePath, null, null, false).execute(client);
        } else {
            RefreshOperation.handleFailure(mContext, result, true);
        }
        return result;
    }
}
