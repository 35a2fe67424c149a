/*
 * Uploads one local file on the IntentService worker thread and reports progress in a
 * notification. onHandleIntent builds an ownCloud client the same way as the download service,
 * reads the OCFile, ParentId and StoragePath extras, and runs an UploadFileOperation with this
 * service as listener. mStoragePath must be set before execute, because onTransferProgress uses it
 * for the notification title. When transferred equals total, an isComplete broadcast is sent on
 * BackupActivity.ACTION without any file attached.
 */
package com.alvedex.wwrc.Settings;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.Drive.OCFile;
import com.alvedex.wwrc.Drive.UploadFileOperation;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.OwnCloudClientFactory;
import com.owncloud.android.lib.common.authentication.OwnCloudCredentials;
import com.owncloud.android.lib.common.authentication.OwnCloudCredentialsFactory;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;

import java.io.File;

public class UploadIntentService extends IntentService implements OnDatatransferProgressListener {

    private OwnCloudClient mClient;
    private int id;
    private OCFile mOCFile;
    private String mParentId, mStoragePath;

    public UploadIntentService() {
        super("UploadIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        Uri defaultUri = Uri.parse(getString(R.string.server_base_url));
        mClient = OwnCloudClientFactory.createOwnCloudClient(defaultUri, getBaseContext(), true);
        // The user name is the profile email and the password is the "own_password" entry in
        // BackupActivity.pref; a missing entry gives a null password.
        OwnCloudCredentials credentials = OwnCloudCredentialsFactory.newBasicCredentials(Utils.getProfile(getBaseContext()).getEmail(), BackupActivity.pref.getString("own_password", null));
        mClient.setCredentials(credentials);

        mOCFile = (OCFile) bundle.getParcelable("OCFile");
        mParentId = bundle.getString("ParentId");
        mStoragePath = bundle.getString("StoragePath");

        UploadFileOperation operation = new UploadFileOperation(getBaseContext(), true, mOCFile, mParentId, mStoragePath, true);
        operation.addDatatransferProgressListener(this);

        // Compares usable space with the local file's size. File.length returns 0 for a missing
        // path, so a missing path always passes this check.
        if (Utils.getUsableSpace() < new File(mStoragePath).length()) {
            Utils.showError(getBaseContext(), "124", "The file is exceeded the local storage size.");
        } else {
            operation.execute(mClient);
        }

    }

    @Override
    public void onTransferProgress(long progressRate, long totalTransferredSoFar, long totalToTransfer, String fileName) {
        // The id is reassigned to the same constant on every callback, so all updates replace a
        // single notification.
        id = 123456789;
        NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

        // The title is the file name at the end of the local path, e.g. "/sdcard/a/b.zip" gives
        // "b.zip".
        String [] temp = mStoragePath.split("/");

        mBuilder.setContentTitle(temp[(temp.length - 1)])
                .setContentText("Upload in progress")
                .setSmallIcon(R.mipmap.icon);
        mBuilder.setProgress((int) totalToTransfer, (int) totalTransferredSoFar, false);
        int total = (int) totalToTransfer;
        int transferred = (int) totalTransferredSoFar;

        // Completion needs an exact match of both counts. The progress bar is then cleared and
        // listeners are told the upload finished.
        if (total == transferred) {
            mBuilder.setContentText("Upload complete").setProgress(0, 0, false);

            Intent localIntent = new Intent(BackupActivity.ACTION);
            localIntent.putExtra("isComplete", true);
            LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(localIntent);
        }
        // The same id is used for progress and completion, so the final text overwrites the
        // in-progress notification.
        mNotifyManager.notify(id, mBuilder.build());

    }
}
