/*
 * Uploads a chat group's image and name to the server as a multipart PUT, shows upload progress in
 * a notification, and on success copies the group name into the local group, chat-list and chat
 * tables. onHandleIntent reads the intent extras into instance fields, checks free space, then
 * calls putChatImage to queue the request. Volley later calls the success or error listener. Those
 * callbacks read the same fields and report the outcome with a CHAT_ACTION local broadcast. The
 * isNew flag goes both into the request and into the success listener, where it decides whether
 * the group-notification call is made.
 */
package com.alvedex.wwrc.Chat.xmpp;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.Chat.db.ChatListProvider;
import com.alvedex.wwrc.Chat.db.ChatProvider;
import com.alvedex.wwrc.Chat.db.GroupProvider;
import com.alvedex.wwrc.Chat.db.HttpHelper;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.Utils;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ChatGroupUploadService extends IntentService implements
        MultiPartGroup.MultipartProgressListener {

    private File mFile;

    /**
     * Public and static, so it can be read from outside the service; it is assigned again on every
     * handled intent, and the lint suppression covers keeping an Android object in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    public static LocalBroadcastManager mgr;
    private String mFilePath, mGroupId, mGroupName;
    private boolean mIsNew = false;

    /**
     * Used as the request-queue tag and passed as the tag to the HttpHelper calls.
     */
    private String TAG = "EDIT PROFILE";

    public ChatGroupUploadService() {
        super("ChatGroupUploadService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // Gets data from the incoming Intent
        Bundle bundle = workIntent.getExtras();
        mgr = LocalBroadcastManager.getInstance(this);

        mFilePath = bundle.getString("filePath");
        mGroupId = bundle.getString("groupId");
        mGroupName = bundle.getString("groupName");
        // getBoolean yields false when the "isNew" key is absent, matching the field's default.
        mIsNew = bundle.getBoolean("isNew");
        // A missing "filePath" extra leaves mFile null, so the space check is skipped and
        // putChatImage is still called with a null file.
        mFile = mFilePath != null ? new File(mFilePath) : null;
        if (mFile != null) {
            // If Utils.getUsableSpace() returns less than the file length, an error is shown and
            // the method returns before any request is queued.
            if (Utils.getUsableSpace() < new File(mFilePath).length()) {
                Utils.showError(getBaseContext(), "124", "The file is exceeded the local storage size.");
                return;
            }
        }
        putChatImage(mFile, mGroupId, mGroupName, mIsNew);
    }

    /**
     * Called by the multipart request as bytes are sent. It rebuilds the notification from scratch
     * each time and posts it under one fixed id, so each update replaces the previous one. It
     * reads mFile, so it depends on a file having been set.
     */
    @Override
    public void transferred(long num_bytes, long percentage) {
        NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle(mFile.getName())
                .setContentText("Upload in progress")
                .setSmallIcon(R.mipmap.icon);
        mBuilder.setProgress(100, (int) percentage, false);
        mNotifyManager.notify(123456789, mBuilder.build());
        // At exactly 100 the same id is posted again with the progress bar cleared, so the
        // finished state replaces the in-progress one.
        if (100 == percentage) {
            mBuilder.setContentText("Upload complete")
                    // Removes the progress bar
                    .setProgress(0, 0, false);
            mNotifyManager.notify(123456789, mBuilder.build());
        }
    }

    /**
     * update a chat group image
     */

    public void putChatImage(File file, String groupId, String groupName, boolean isNew) {

        String token = Utils.getToken(getBaseContext());

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        // The anonymous subclass body is empty. The request carries the file, group id, name and
        // isNew, with this service as its progress listener.
        MultiPartGroup<JsonObject> connGrp = new MultiPartGroup<JsonObject>(
                Method.PUT, "https://chat.example/mintranet/api/Messenger/Group", JsonObject.class, headers,
                responseListener(isNew), errorListener(), file, ChatGroupUploadService.this, groupId, groupName, isNew) {
        };
        // The timeout comes from Utils.INTERNET_LOADING; retries use Volley's default count and
        // backoff multiplier.
        connGrp.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(connGrp, TAG);
    }

    private Response.Listener<JsonObject> responseListener(final boolean isNew) {
        return new Response.Listener<JsonObject>() {

            @SuppressWarnings("unused")
            @Override
            public void onResponse(JsonObject t) {

                // HttpHelper.NotificationGroup is called with the group id only for groups that
                // already existed, not for new ones.
                if (!isNew) {
                    HttpHelper.NotificationGroup(getBaseContext(), TAG, mGroupId);
                }

                // A null group name skips every local table write, but the refetch and broadcast
                // below still happen.
                if (mGroupName != null) {
                    ContentValues mGroup = new ContentValues();
                    mGroup.put("group_id", mGroupId);
                    mGroup.put("name", mGroupName);
                    // is_delete is stored as the string "false", not as a numeric flag.
                    mGroup.put("is_delete", String.valueOf(false));


                    // Upsert: the group row is updated when HttpHelper reports it exists,
                    // otherwise a new row is inserted.
                    if (HttpHelper.isGroupExist(getBaseContext(), mGroupId)) {
                        getBaseContext().getContentResolver().update(GroupProvider.CONTENT_URI, mGroup, "group_id=?", new String[]{mGroupId});
                    } else {
                        getBaseContext().getContentResolver().insert(GroupProvider.CONTENT_URI, mGroup);
                    }
                    // Copies the new name onto every chat-list row and chat row with this
                    // group_id, so both tables agree with the group table.
                    ContentValues values = new ContentValues();
                    values.put("group_name", mGroupName);
                    getBaseContext().getContentResolver().update(ChatListProvider.CONTENT_URI, values, "group_id=?", new String[]{mGroupId});
                    ContentValues values1 = new ContentValues();
                    values1.put("group_name", mGroupName);
                    getBaseContext().getContentResolver().update(ChatProvider.CONTENT_URI, values1, "group_id=?", new String[]{mGroupId});
                }

                // Only when an image was sent is the single group fetched again through
                // HttpHelper.GetSingleGroup.
                if (mFilePath != null) {
                    HttpHelper.GetSingleGroup(getBaseContext(), TAG, mGroupId, false);
                }
                // Sends both isBack and refresh, which separates this success broadcast from the
                // error path's isFail broadcast.
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getBaseContext());
                Intent intent1 = new Intent("CHAT_ACTION");
                intent1.putExtra("isBack", true);
                intent1.putExtra("refresh", true);
                localBroadcastManager.sendBroadcast(intent1);
            }
        };
    }

    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Utils.serverHandlingError handles the Volley error, then listeners receive a
                // CHAT_ACTION broadcast flagged isFail; no local table is changed.
                Utils.serverHandlingError(getBaseContext(), error);
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getBaseContext());
                Intent intent1 = new Intent("CHAT_ACTION");
                intent1.putExtra("isFail", true);
                localBroadcastManager.sendBroadcast(intent1);
            }
        };
    }

}
