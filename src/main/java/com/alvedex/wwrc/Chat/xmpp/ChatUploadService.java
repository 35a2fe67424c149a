/*
 * Uploads a chat attachment as a multipart POST, sends the server's reply text as a chat message
 * over XMPP, and records the outcome in the local chat tables. onHandleIntent stores the extras in
 * fields, queues postChatImage and, when a file is present, marks the message's rows as a pending
 * image through insertChatImage. The success listener looks up the stored message by thread id
 * with getMessageModel and passes the response text to BackgroundXMPPService.sendMessage. It then
 * writes either success with the returned thread id and time, or fail. The error listener writes
 * fail, and both listeners end with a CHAT_ACTION refresh broadcast through the static mgr, which
 * onHandleIntent sets first.
 */
package com.alvedex.wwrc.Chat.xmpp;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.Chat.db.ChatListProvider;
import com.alvedex.wwrc.Chat.db.ChatProvider;
import com.alvedex.wwrc.Chat.model.MessageModel;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChatUploadService extends IntentService implements
        MultiPartChat.MultipartProgressListener {

    private File mFile;

    /**
     * Public and static so it can be read outside the service; insertChatImage and both listeners
     * send through it, so it must be set before any of them runs.
     */
    @SuppressLint("StaticFieldLeak")
    public static LocalBroadcastManager mgr;
    private String mFilePath, mThreadId, mOxUser;

    /**
     * Used as the request-queue tag and passed as the tag to BackgroundXMPPService.sendMessage.
     */
    private String TAG = "EDIT PROFILE";

    public ChatUploadService() {
        super("ChatUploadService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // Gets data from the incoming Intent
        Bundle bundle = workIntent.getExtras();
        // Assigned before any other step, because insertChatImage and the listeners broadcast
        // through mgr.
        mgr = LocalBroadcastManager.getInstance(this);

        mFilePath = bundle.getString("filePath");
        mThreadId = bundle.getString("threadId");
        mOxUser = bundle.getString("oxUser");

        mFile = null;
        if (mFilePath != null)
            mFile = new File(mFilePath);

        if (mFile != null) {
            // If Utils.getUsableSpace() returns less than the file length, an error is shown and
            // nothing is queued or marked pending.
            if (Utils.getUsableSpace() < new File(mFilePath).length()) {
                Utils.showError(getBaseContext(), "124", "The file is exceeded the local storage size.");
                return;
            }
            // The request is only queued here; insertChatImage then flags the rows for mThreadId
            // as a pending image.
            postChatImage(mFile, mOxUser);
            insertChatImage(mThreadId);
        } else {
            // Without a file the request is still posted with a null file, but no rows are marked
            // pending.
            postChatImage(null, mOxUser);
        }
    }

    /**
     * Matches rows whose threadId equals the argument. In both the chat and chat-list tables it
     * sets is_success to the string "pending" and is_image to the string "true", then broadcasts a
     * refresh.
     */
    public void insertChatImage(String msgId) {

        ContentValues mChatList = new ContentValues();
        mChatList.put("is_success", "pending");
        mChatList.put("is_image", "true");

        getContentResolver().update(ChatProvider.CONTENT_URI, mChatList, "threadId=?", new String[]{msgId});


        ContentValues mUpdateList = new ContentValues();
        mUpdateList.put("is_success", "pending");
        mUpdateList.put("is_image", "true");

        getContentResolver().update(ChatListProvider.CONTENT_URI, mUpdateList,
                "threadId=?", new String[]{msgId});

        Intent intent1 = new Intent("CHAT_ACTION");
        intent1.putExtra("refresh", true);
        mgr.sendBroadcast(intent1);
    }

    /**
     * Builds a progress notification titled with the file name from the reported percentage. At
     * 100 the text changes to complete and the progress bar is cleared. It reads mFile, so it
     * depends on a file having been set.
     */
    @Override
    public void transferred(long num_bytes, long percentage) {
        NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle(mFile.getName())
                .setContentText("Upload in progress")
                .setSmallIcon(R.mipmap.icon);
        mBuilder.setProgress(100, (int) percentage, false);
        if (100 == percentage) {
            mBuilder.setContentText("Upload complete")
                    // Removes the progress bar
                    .setProgress(0, 0, false);
        }
    }

    /**
     * upload a chat file
     */

    public void postChatImage(File file, String oxUser) {

        String token = Utils.getToken(getBaseContext());

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        // Typed as String, so the response body reaches responseListener as plain text; oxUser is
        // passed to the multipart request with the file.
        MultiPartChat<String> connGrp = new MultiPartChat<String>(
                Method.POST, "https://chat.example/mintranet/api/Messenger/UploadFile", String.class, headers,
                responseListener(), errorListener(), file, ChatUploadService.this, oxUser) {
        };
        // The timeout comes from Utils.INTERNET_LOADING; retries use Volley's default count and
        // backoff multiplier.
        connGrp.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(connGrp, TAG);
    }

    private Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {
            // Captures the thread id when the listener is created. A later intent that reassigns
            // the service field does not change which rows this response updates.
            private final String mThreadId = ChatUploadService.this.mThreadId;

            @SuppressWarnings("unused")
            @Override
            public void onResponse(String t) {
                MessageModel model = getMessageModel(mThreadId);
                // When no chat row matches, rec stays null and the fail branch runs. The group and
                // image flags are passed as 1 or 0.
                ArrayList<String> rec = model == null ? null : BackgroundXMPPService.sendMessage(getBaseContext(), t, model.getTo(), model.getIsGroup() ? 1 : 0,
                        model.getIsImage() ? 1 : 0, model.getGroupName(), model.getGroupId(), TAG, null, null, 0, false);

                // rec holds the new thread id at index 0 and a time at index 1. Both are written
                // onto the rows still keyed by the old id; for example, rows with threadId T1 take
                // rec.get(0) as their new threadId.
                if (rec != null) {
                    ContentValues mUpdateList = new ContentValues();
                    mUpdateList.put("is_success", "success");
                    mUpdateList.put("threadId", rec.get(0)); //threadId
                    mUpdateList.put("last_Seen", rec.get(1));
                    getContentResolver().update(ChatListProvider.CONTENT_URI, mUpdateList,
                            "threadId=?", new String[]{mThreadId});

                    ContentValues msg = new ContentValues();
                    // The server's response text becomes the stored message body, replacing
                    // whatever the chat row held before.
                    msg.put("msg", t);
                    msg.put("is_success", "success");
                    msg.put("time", rec.get(1)); //lastSeen
                    msg.put("threadId", rec.get(0));
                    getContentResolver().update(ChatProvider.CONTENT_URI, msg, "threadId=?", new String[]{mThreadId});
                } else {
                    // Reached when the message row was missing or sendMessage returned null; both
                    // tables are marked "fail".
                    ContentValues mUpdateList = new ContentValues();
                    mUpdateList.put("is_success", "fail");
                    getContentResolver().update(ChatListProvider.CONTENT_URI, mUpdateList,
                            "threadId=?", new String[]{mThreadId});

                    ContentValues msg = new ContentValues();
                    msg.put("is_success", "fail");
                    getContentResolver().update(ChatProvider.CONTENT_URI, msg, "threadId=?", new String[]{mThreadId});
                }
                Intent intent1 = new Intent("CHAT_ACTION");
                intent1.putExtra("refresh", true);
                mgr.sendBroadcast(intent1);
            }
        };
    }

    /**
     * Returns the first chat row whose threadId matches, as a MessageModel, or null when none
     * matches. The cursor is closed on every path, including after an exception.
     */
    private MessageModel getMessageModel(String threadId) {
        Cursor userCr = null;
        MessageModel object = null;
        try {
            userCr = getContentResolver().query(ChatProvider.CONTENT_URI, null, "threadId=?", new String[]{threadId}, null);
            if (userCr != null && userCr.moveToFirst()) {
                object = new MessageModel();
                // The MessageModel created on the line above is replaced by the one getForJson
                // reads from cursor position 0. If getForJson throws, object keeps that empty
                // instance.
                object = MessageModel.getForJson(getBaseContext(), userCr, 0);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (userCr != null)
                userCr.close();
        }
        return object;
    }

    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            // Captured at creation for the same reason as in responseListener, so failures mark
            // the rows of the request that failed.
            private final String mThreadId = ChatUploadService.this.mThreadId;

            @Override
            public void onErrorResponse(VolleyError error) {
                // After Utils.serverHandlingError handles the error, both tables are marked "fail"
                // for the captured thread id and a refresh is broadcast.
                Utils.serverHandlingError(getBaseContext(), error);
                ContentValues mUpdateList = new ContentValues();
                mUpdateList.put("is_success", "fail");
                getContentResolver().update(ChatListProvider.CONTENT_URI, mUpdateList,
                        "threadId=?", new String[]{mThreadId});

                ContentValues msg = new ContentValues();
                msg.put("is_success", "fail");
                getContentResolver().update(ChatProvider.CONTENT_URI, msg, "threadId=?", new String[]{mThreadId});

                Intent intent1 = new Intent("CHAT_ACTION");
                intent1.putExtra("refresh", true);
                mgr.sendBroadcast(intent1);
            }
        };
    }

}
