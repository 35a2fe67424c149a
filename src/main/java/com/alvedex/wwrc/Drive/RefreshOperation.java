package com.alvedex.wwrc.Drive;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.Utils.Utils;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.files.ReadRemoteFolderOperation;
import com.owncloud.android.lib.resources.files.RemoteFile;

import java.util.ArrayList;

/**
 * Reads one remote folder and stores its entries under parentId in the FileProvider table, which
 * broadcasts DRIVE_REFRESH. The entry at uploadedRemotePath gets localPath as its local copy.
 * Every refresh rewrites the listing, so ignoreEtag changes nothing here. A manual refresh (pull
 * to refresh) also tells the user when the connection failed.
 */
public class RefreshOperation extends RemoteOperation {
    private Context mContext;
    private String mParentId, mRemotePath, mUploadedRemotePath, mLocalPath;
    private boolean mManual;

    public RefreshOperation(Context mContext, boolean mIgnoreEtag, String mParentId, String mRemotePath, String mUploadedRemotePath, String mLocalPath, boolean mManual) {
        this.mContext = mContext;
        this.mParentId = mParentId;
        this.mRemotePath = mRemotePath;
        this.mUploadedRemotePath = mUploadedRemotePath;
        this.mLocalPath = mLocalPath;
        this.mManual = mManual;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RemoteOperationResult<ArrayList<RemoteFile>> result = new ReadRemoteFolderOperation(mRemotePath).execute(client);
        if (result.isSuccess()) {
            FileStorageManager storageManager = new FileStorageManager(mContext, mContext.getContentResolver());
            storageManager.insertFile(result.getData(), mParentId, mRemotePath, mUploadedRemotePath, mLocalPath);
        } else {
            handleFailure(mContext, result, mManual);
        }
        return result;
    }

    /**
     * The failure handling of the drive operations: a timeout or no network shows a message 1000
     * ms later when showNoConnection is set, and host-unavailable or unauthorized broadcast
     * DRIVE_REFRESH with error=true. Other codes show nothing.
     */
    static void handleFailure(final Context context, RemoteOperationResult result, boolean showNoConnection) {
        if (result.getCode() == RemoteOperationResult.ResultCode.TIMEOUT || result.getCode() == RemoteOperationResult.ResultCode.NO_NETWORK_CONNECTION) {
            if (showNoConnection) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showError(context, "101", "No connection, please try again.");
                    }
                }, 1000);
            }
        } else if (result.getCode() == RemoteOperationResult.ResultCode.HOST_NOT_AVAILABLE || result.getCode() == RemoteOperationResult.ResultCode.UNAUTHORIZED) {
            Intent intent = new Intent(DriveActivity.ACTION);
            intent.putExtra("error", true);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
