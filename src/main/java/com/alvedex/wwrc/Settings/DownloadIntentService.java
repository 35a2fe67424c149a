/*
 * Downloads one remote file on the IntentService worker thread and reports progress in a
 * notification. onHandleIntent builds an ownCloud client for the server base URL with basic
 * credentials and reads the OCFile extra. It then runs a DownloadFileOperation into the backup
 * folder, with this service registered as the progress listener. onTransferProgress runs during
 * execute and reads the file and filePath fields, so both must be set before execute. When
 * transferred equals total, it broadcasts isDownloaded with the file on BackupActivity.ACTION.
 */
package com.alvedex.wwrc.Settings;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.Drive.DownloadFileOperation;
import com.alvedex.wwrc.Drive.OCFile;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.OwnCloudClientFactory;
import com.owncloud.android.lib.common.authentication.OwnCloudCredentials;
import com.owncloud.android.lib.common.authentication.OwnCloudCredentialsFactory;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;

public class DownloadIntentService extends IntentService implements OnDatatransferProgressListener {

    private DownloadFileOperation operation;
    private OwnCloudClient mClient;
    private String TAG = "DOWNLOAD";
    private OCFile file;
    private String filePath;
    private int id;

    public DownloadIntentService() {
        super("DownloadIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Gets data from the incoming Intent
        Bundle bundle = intent.getExtras();

        //region PROCESSES THE DOWNLOAD FILE OPERATION

        Uri defaultUri = Uri.parse(getString(R.string.server_base_url));
        mClient = OwnCloudClientFactory.createOwnCloudClient(defaultUri, getBaseContext(), true);
        // The user name is the profile email and the password is the "own_password" entry in
        // BackupActivity.pref. A missing entry passes null as the password.
        OwnCloudCredentials credentials = OwnCloudCredentialsFactory.newBasicCredentials(Utils.getProfile(getBaseContext()).getEmail(), BackupActivity.pref.getString("own_password", null));
        mClient.setCredentials(credentials);

        // The caller must put the file under the "OCFile" key, because every later step
        // dereferences it.
        file = (OCFile) bundle.getParcelable("OCFile");

        // A fixed id makes every progress update replace the same notification instead of stacking
        // new ones.
        id = 123456789;

        operation = new DownloadFileOperation(getBaseContext(), file.getRemotePath(),"/" + getBaseContext().getString(R.string.messenger_backup_folder), file);
        // The local destination path is kept so the notification's tap intent can open the
        // downloaded file.
        filePath = operation.getSavedPath();
        operation.addDatatransferProgressListener(this);

        // Compares free local space with the remote file length. When space is short, an error is
        // shown and no transfer, notification or broadcast happens.
        if (Utils.getUsableSpace() < file.getLength()) {
            Utils.showError(getBaseContext(), "124", "The file is exceeded the local storage size.");
        } else {
            operation.execute(mClient);
        }

        //endregion
    }

    @Override
    public void onTransferProgress(long progressRate, long totalTransferredSoFar, long totalToTransfer, String fileName) {
        NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // FLAG_CANCEL_CURRENT replaces the previous PendingIntent on each callback, so the tap
        // always targets filePath.
        PendingIntent pi = PendingIntent.getActivity(this, 0,
                Utils.getIntent(filePath, getBaseContext()),
                PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

        // The title is the last path segment, e.g. "/Backups/chat.db" splits to [, Backups,
        // chat.db] and yields "chat.db".
        String [] temp = file.getRemotePath().split("/");

        mBuilder.setContentTitle(temp[(temp.length - 1)])
                .setContentText("Download in progress")
                .setSmallIcon(R.mipmap.icon)
                .setContentIntent(pi)
                .build();
        mBuilder.setProgress((int) totalToTransfer, (int) totalTransferredSoFar, false);
        int total = (int) totalToTransfer;
        int transferred = (int) totalTransferredSoFar;

        // Completion is detected only when both counts match exactly. The progress bar is then
        // cleared and the file is sent back to listeners.
        if (total == transferred) {
            mBuilder.setContentText("Download complete")
                    // Removes the progress bar
                    .setProgress(0, 0, false);

            Intent localIntent = new Intent(BackupActivity.ACTION);
            localIntent.putExtra("isDownloaded", true);
            localIntent.putExtra("OCFile", (Parcelable) file);
            LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(localIntent);
        }
        // Posting under the same id updates the one notification in place for both progress and
        // completion.
        mNotifyManager.notify(id, mBuilder.build());

    }


}
