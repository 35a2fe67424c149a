/*
 * Downloads one remote file in the background from an intent and reports progress in a
 * notification. IntentService runs each intent on its own worker thread, one after another, so the
 * blocking execute call is allowed in onHandleIntent. That method builds a client with the stored
 * credentials and reads the OCFile and parent path from the extras. It downloads only when
 * external storage is mounted and usable space covers the file length, and shows an error
 * otherwise. The operation calls onTransferProgress, which rebuilds and reposts the notification.
 */
package com.alvedex.wwrc.Drive;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.core.app.NotificationCompat;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.OwnCloudClientFactory;
import com.owncloud.android.lib.common.authentication.OwnCloudCredentialsFactory;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;

public class DownloadIntentService extends IntentService
        implements OnDatatransferProgressListener {

    private String TAG = "DOWNLOAD";
    private OCFile file;
    private String remoteId;
    private String parentId;
    private String filePath;
    /**
     * Notification id, set to a fixed value in onHandleIntent, so all downloads share one
     * notification and a newer one replaces the older.
     */
    private int id;
    private String parentRemotePath;
    private OwnCloudClient mClient;
    private DownloadFileOperation operation;

    public DownloadIntentService() {
        super("DownloadIntentService");
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle b = intent.getExtras();
        Uri uri = Uri.parse(getString(R.string.server_base_url));
        mClient = OwnCloudClientFactory.createOwnCloudClient(uri, getBaseContext(), true);
        mClient.setCredentials( OwnCloudCredentialsFactory.newBasicCredentials(Utils.getProfile(getBaseContext()).getEmail(), DriveActivity.pref.getString("own_password", null)));
        file = b.getParcelable("OCFile");
        remoteId = b.getString("remoteId");
        parentId  = b.getString("parentId");
        id = 123456789;
        parentRemotePath = b.getString("parentRemotePath");
        operation = new DownloadFileOperation(getBaseContext(), file.getRemotePath(), parentRemotePath, file);
        // The local path is read before the download starts, so every progress notification can
        // open the saved copy.
        filePath = operation.getSavedPath();
        // Registered before execute, so progress from the very start reaches onTransferProgress.
        operation.addDatatransferProgressListener(this);
        if (isExternalStorageWritable()) {
            // The download goes ahead when usable space equals or exceeds the remote file length.
            if (Utils.getUsableSpace() < file.getLength()) {
                Utils.showError(getBaseContext(), "124", "The file is exceeded the local storage size.");
            } else {
                operation.execute(mClient);
            }
        } else {
            Utils.showError(getBaseContext(), "", "External Storage is not available");
        }
    }

    /**
     * Only the mounted state counts; a read-only mount or any other state returns false.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    @Override
    public void onTransferProgress(long progressRate, long totalTransferredSoFar, long totalToTransfer, String fileName) {
        NotificationManager mNotifyManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent intent = PendingIntent.getActivity(this, 0, Utils.getIntent(filePath, getBaseContext()), PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        String[] path = file.getRemotePath().split("/");
        mBuilder.setContentTitle(path[path.length - 1])
                .setContentText("Download in progress")
                .setSmallIcon(R.mipmap.icon)
                .setContentIntent(intent)
                .build();
        int max = 100;
        // Integer percentage of the bytes done, for example 512 of 2048 gives 25. A total of zero
        // or below counts as 100, so the completed notice follows at once.
        int progress = totalToTransfer > 0 ? (int) (totalTransferredSoFar * 100 / totalToTransfer) : 100;
        mBuilder.setProgress(max, progress, false);
        mNotifyManager.notify(id, mBuilder.build());
        // At 100 the same notification id is posted again with the bar removed and the completed
        // text.
        if(max == progress) {
            mBuilder.setContentText("Download complete")
                    .setProgress(0, 0, false);
            mNotifyManager.notify(id, mBuilder.build());
        }
    }
}
