/*
 * Uploads a local file to the server after a quota check, then mirrors it locally. run asks
 * quotaStatus whether the file fits, and only status 0 uploads. It then picks a free remote name,
 * hands any registered progress listeners and a pending cancel to an inner
 * UploadRemoteFileOperation, and executes it. On success, it copies the file into the local save
 * area and, unless this is a backup, refreshes the parent listing. Error outcomes show delayed
 * messages on the main thread; quota failures also broadcast a failure to BackupActivity. cancel
 * and the listener methods may be called from other threads while run executes.
 */
package com.alvedex.wwrc.Drive;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.Settings.BackupActivity;
import com.alvedex.wwrc.Utils.Utils;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.owncloud.android.lib.resources.files.UploadRemoteFileOperation;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class UploadFileOperation extends RemoteOperation {
    private OCFile mOCFile;
    private Context mContext;
    private String TAG = "UPLOAD", mParentId, mStoragePath;
    /**
     * When mIsBackup is true, the listing refresh after a successful upload is skipped.
     */
    private boolean mIgnoreTag, mIsBackup = false;
    private Message msg = new Message();
    /**
     * Guarded by locking on the set itself, in add and remove and while copying listeners into the
     * upload.
     */
    private Set<OnDatatransferProgressListener> mDataTransferListeners = new HashSet<>();
    private long mModificationTimestamp = 0;
    /**
     * Atomic so that a cancel arriving from another thread before mUploadOperation exists is still
     * seen when run creates it.
     */
    private AtomicBoolean mCancellationRequested = new AtomicBoolean(false);
    /**
     * Null until run creates it, which is why cancel checks for null.
     */
    private UploadRemoteFileOperation mUploadOperation;

    public UploadFileOperation(Context mContext, boolean mIgnoreTag, OCFile mOCFile, String mParentId, String mStoragePath, boolean mIsBackup) {
        this.mContext = mContext;
        this.mOCFile = mOCFile;
        this.mStoragePath = mStoragePath;
        this.mParentId = mParentId;
        this.mIgnoreTag = mIgnoreTag;
        this.mIsBackup = mIsBackup;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RemoteOperationResult result = null;

        try {
            // The size used is the length of mStoragePath; a missing file counts as 0 bytes.
            int quota = quotaStatus(client, new File(mStoragePath));
            if(quota == 0) {
                // May ask the server several times until a free name is found.
                String availableRemotePath = getAvailableRemotePath(client, mOCFile.getRemotePath());
                mUploadOperation = new UploadRemoteFileOperation(mStoragePath, availableRemotePath, mOCFile.getMimeType());
                // Forwards a cancel that was requested before the inner operation existed.
                if (mCancellationRequested.get())
                    mUploadOperation.cancel();

                // Listeners added after this copy are not attached to this upload.
                synchronized (mDataTransferListeners) {
                    Iterator<OnDatatransferProgressListener> listener = mDataTransferListeners.iterator();
                    while (listener.hasNext())
                        mUploadOperation.addDatatransferProgressListener(listener.next());
                }

                // Blocks until the upload ends or is cancelled.
                result = mUploadOperation.execute(client);

                if (result.isSuccess()) {
                    Log.i(TAG, "Success");

                    // The local copy goes under the save path at the chosen remote path, so it
                    // carries the same numbered name as on the server.
                    File fileSource = new File(mStoragePath);
                    File fileDestination = new File(FileStorageManager.getSavePath(mContext) + availableRemotePath);
                    Utils.copyDirectory(fileSource, fileDestination);

                    // Parent folder of the original path with a trailing slash: "/docs/a.txt"
                    // gives "/docs/". Numbering changes only the file name, so this is also the
                    // chosen path's parent.
                    String mRemotePath = new File(mOCFile.getRemotePath()).getParent() + "/";
                    if (!mIsBackup) {
                        // Unlike the rename refresh, this passes the new remote path and its local
                        // absolute path.
                        RefreshOperation refreshOperation = new RefreshOperation(
                                mContext,
                                mIgnoreTag,
                                mParentId,
                                mRemotePath,
                                availableRemotePath,
                                fileDestination.getAbsolutePath(),
                                false
                        );

                        refreshOperation.execute(client);
                    }
                } else {
                    // Same mapping as the rename: network and timeout show "101"; host-unavailable
                    // and unauthorized broadcast an error; other codes are only logged below.
                    if (result.getCode() == RemoteOperationResult.ResultCode.NO_NETWORK_CONNECTION)
                        handlerOperation("101", "No connection, please try again.");
                    else if (result.getCode() == RemoteOperationResult.ResultCode.TIMEOUT)
                        handlerOperation("101", "No connection, please try again.");
                    else if (result.getCode() == RemoteOperationResult.ResultCode.HOST_NOT_AVAILABLE) {
                        Intent intent = new Intent(DriveActivity.ACTION);
                        intent.putExtra("error", true);
                        DriveActivity.mgr.sendBroadcast(intent);
                    } else if (result.getCode() == RemoteOperationResult.ResultCode.UNAUTHORIZED) {
                        Intent intent = new Intent(DriveActivity.ACTION);
                        intent.putExtra("error", true);
                        DriveActivity.mgr.sendBroadcast(intent);
                    }

                    if (result.isException())
                        Log_OC.e(TAG, "Checked " + result.getLogMessage(), result.getException());
                    else
                        Log_OC.e(TAG, "Checked " + result.getLogMessage());
                }
            } else if(quota == 1) {
                // Status 1 means the file does not fit in the quota; status 2 means the quota
                // could not be read. In both cases run returns null, because no upload ran.
                handlerOperation("128");
            } else if(quota == 2) {
                handlerOperation("129");
            }
        } catch (Exception e) {
            // Any exception is printed and returned as the failed result.
            e.printStackTrace();
            result = new RemoteOperationResult(e);
        }
        return result;
    }

    public void handlerOperation(final String code, final String message) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showError(mContext, code, message);
            }
        }, 1000);
    }

    /**
     * "128" gets a size message and "129" shows its own code as the text. Any other code shows
     * nothing but still broadcasts the failure. The isFail broadcast goes out even when the upload
     * is not a backup.
     */
    public void handlerOperation(final String code) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(code.equals("128")) {
                    Utils.showError(mContext, code, "The file size is exceeded the server storage size.");
                } else if(code.equals("129")) {
                    Utils.showError(mContext, code, "129");
                }

                Intent refreshIntent = new Intent(BackupActivity.ACTION);
                refreshIntent.putExtra("isFail", true);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(refreshIntent);
            }
        }, 1000);
    }

    /**
     * Returns the path unchanged if it is free. Otherwise it appends " (n)" before the last dot,
     * starting at 2, and checks each candidate on the server until one is free. For example,
     * "/docs/a.txt" becomes "/docs/a (2).txt", then "/docs/a (3).txt", and so on. A file name with
     * no dot gets the number at the end.
     */
    private String getAvailableRemotePath(OwnCloudClient client, String remotePath) throws Exception {
        boolean check = DriveActivity.existsFile(client, remotePath);
        if (!check) {
            return remotePath;   // file name is fine as is
        }

        String fileExtension = "";
        // The name is split only when Utils.suffixOf finds a suffix. The split point is the last
        // dot anywhere in the path.
        int extensionPosition = Utils.suffixOf(remotePath).isEmpty() ? -1 : remotePath.lastIndexOf(".");
        if (extensionPosition >= 0) {
            fileExtension = remotePath.substring(extensionPosition + 1);
            remotePath = remotePath.substring(0, extensionPosition);
        }

        int sequentialNumberToAppend = 2;    // file (2).ext, file (3).ext, ...
        String proposedRemotePath;
        do {
            proposedRemotePath = remotePath + " (" + sequentialNumberToAppend + ")";
            if (extensionPosition >= 0) {
                proposedRemotePath += ("." + fileExtension);
            }
            check = DriveActivity.existsFile(client, proposedRemotePath);
            // Incremented after each check. When the loop stops, proposedRemotePath holds the
            // first number that was free, not the incremented one.
            sequentialNumberToAppend++;

        } while (check);

        return proposedRemotePath;
    }

    /**
     * Setting the flag first covers a run that has not yet built mUploadOperation; otherwise the
     * running upload is cancelled directly.
     */
    public void cancel() {
        mCancellationRequested.set(true);
        if (mUploadOperation != null)
            mUploadOperation.cancel();
    }

    /**
     * Returns the live set rather than a copy; the add and remove methods guard it by locking on
     * the set.
     */
    public Set<OnDatatransferProgressListener> getDataTransferListeners() {
        return mDataTransferListeners;
    }

    public void addDatatransferProgressListener(OnDatatransferProgressListener listener) {
        synchronized (mDataTransferListeners) {
            mDataTransferListeners.add(listener);
        }
    }

    public void removeDatatransferProgressListener(OnDatatransferProgressListener listener) {
        synchronized (mDataTransferListeners) {
            mDataTransferListeners.remove(listener);
        }
    }

    /**
     * Returns 0 when the file fits, 1 when used plus file size reaches or exceeds the available
     * bytes, and 2 when the result is null or an error message is set. For example, used 900 plus
     * a 100-byte file against 1000 available compares as equal, so the result is 1.
     */
    private int quotaStatus(OwnCloudClient client, File file) {
        CheckQuotaOperation quotaOperation = new CheckQuotaOperation();
        RemoteOperationResult result = quotaOperation.execute(client);
        if(result != null && quotaOperation.getErrorMessage() == null) {
            if(quotaOperation.getQuotaUsedBytes().add(BigDecimal.valueOf(file.length())).compareTo(quotaOperation.getQuotaAvailableBytes()) >= 0)
                return 1;
            else
                return 0;
        } else {
            return 2;
        }
    }
}
