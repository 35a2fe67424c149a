/*
 * Runs on the IntentService worker thread: it reads a Group from the intent, checks that its
 * optional icon file fits in usable local space, and hands the group to HttpHelper.putGroupImage
 * with itself as the progress listener. Progress comes back through transferred, which reposts one
 * notification under TAG and id 0, so later updates replace earlier ones instead of stacking.
 */
package com.alvedex.wwrc.Messenger.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.Messenger.model.Group;
import com.alvedex.wwrc.Messenger.webapi.HttpHelper;
import com.alvedex.wwrc.Messenger.webapi.MultiPartGroup;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

/**
 * This IntentService is in charge of uploading the
 * group information, with the group icon if any, to the remote server.
 */

public class MessengerGroupUploadService extends IntentService implements MultiPartGroup.MultipartProgressListener {

    public static LocalBroadcastManager mgr;

    private String TAG = MessengerGroupUploadService.class.getSimpleName();
    private Group mGroup;

    public MessengerGroupUploadService(){
        super(MessengerGroupUploadService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The group is kept in a field because transferred later reads the icon file name from it.
        // The intent must carry the extra under the key "Group".
        mGroup = intent.getParcelableExtra("Group");

        if (mGroup.getFile() != null) {
            // When the icon is larger than the usable space, the upload is skipped and error "124"
            // is shown instead. A group with no icon goes straight to the upload.
            if (Utils.getUsableSpace() < mGroup.getFile().length())
                Utils.showError(getBaseContext(), "124", "The file is exceeded the local storage size.");
            else
                HttpHelper.putGroupImage(getBaseContext(), TAG, mGroup, this);
        } else
            HttpHelper.putGroupImage(getBaseContext(), TAG, mGroup, this);
    }

    @Override
    public void transferred(long num, long percentage) {

        NotificationManager mNotifyManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder
                (this);

        mBuilder.setContentTitle(mGroup.getFile().getName())
                .setContentText("Upload in progress")
                .setSmallIcon(R.mipmap.icon);

        // The bar's maximum is fixed at 100, so the percentage maps directly. For example, 37
        // fills 37% of the bar.
        mBuilder.setProgress(100, (int) percentage, false);

        // At 100, setProgress(0, 0, false) removes the bar and the text switches to completion.
        if (100 == percentage) {

            mBuilder.setContentText("Upload complete")
                    .setProgress(0, 0, false);
        }

        mNotifyManager.notify(TAG, 0, mBuilder.build());

    }

}
