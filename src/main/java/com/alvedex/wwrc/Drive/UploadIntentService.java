/*
 * Uploads one local file to a server through an ownCloud client on the IntentService worker thread
 * and reports progress in a notification. onHandleIntent builds the client from a server URL
 * resource, the profile email and a stored password, then reads the target OCFile, parent id and
 * local path from the intent extras. It registers itself as the progress listener of an
 * UploadFileOperation and runs the operation only when usable space is at least the file's length.
 * onTransferProgress reads mStoragePath, so it depends on onHandleIntent having set it first.
 */
package com.alvedex.wwrc.Drive;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.OwnCloudClientFactory;
import com.owncloud.android.lib.common.authentication.OwnCloudCredentialsFactory;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;

import java.io.File;

public class UploadIntentService extends IntentService implements OnDatatransferProgressListener {

    public UploadIntentService(){
        super("UploadIntentService");
    }

    /**
     * Set from each handled intent and kept for the progress callbacks of that upload.
     */
    private OwnCloudClient mClient;
    private OCFile mOCFile;
    private String mParentId, mStoragePath;

    /**
     * Reassigned to the same fixed value on every progress call, so all updates and the final
     * message replace one notification.
     */
    private int id;

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        mClient = OwnCloudClientFactory.createOwnCloudClient(Uri.parse(getString(R.string.server_base_url)), getBaseContext(), true);
        // Credentials are set before the extras are read, so they are in place before the
        // operation runs.
        mClient.setCredentials(OwnCloudCredentialsFactory.newBasicCredentials(Utils.getProfile(getBaseContext()).getEmail(), DriveActivity.pref.getString("own_password", null)));

        mOCFile = extras.getParcelable("OCFile");
        mParentId = extras.getString("ParentId");
        mStoragePath = extras.getString("StoragePath");

        UploadFileOperation uploadFileOperation = new UploadFileOperation(getBaseContext(), true, mOCFile, mParentId, mStoragePath, false);
        uploadFileOperation.addDatatransferProgressListener(this);

        // File.length() returns 0 for a path that does not exist, so such a path passes this check
        // and goes on to execute.
        if (Utils.getUsableSpace() < new File(mStoragePath).length()) {
            Utils.showError(getBaseContext(), "124", "The file is exceeded the local storage size.");
        } else {
            uploadFileOperation.execute(mClient);
        }
    }

    @Override
    public void onTransferProgress(long l, long l1, long totalToTransfer, String s) {
        id = 123456789;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        // The title is the last path segment, e.g. "/sdcard/docs/a.pdf" gives "a.pdf".
        String[] splitted = mStoragePath.split("/");
        builder.setContentTitle(splitted[splitted.length-1])
                .setContentText("Upload in progress")
                .setSmallIcon(R.mipmap.icon);

        // setProgress takes ints, so the byte counts are scaled to a percentage here.
        int totalTransferred = 100;
        // For example, l1 = 512 and totalToTransfer = 2048 give 25; a total of 0 or less is shown
        // as 100.
        int transferred = totalToTransfer > 0 ? (int) (l1 * 100 / totalToTransfer) : 100;
        builder.setProgress(totalTransferred, transferred, false);

        notificationManager.notify(id, builder.build());

        // At 100 percent the same notification is posted again with new text, and setProgress(0,
        // 0, false) removes the bar.
        if (totalTransferred == transferred){
            builder.setContentText("Upload complete")
                    .setProgress(0, 0, false);
            notificationManager.notify(id, builder.build());
        }
    }
}
