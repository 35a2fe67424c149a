/*
 * Uploads a chat file for a message thread and records the outcome in the local message store and
 * over XMPP. onHandleIntent reads the file and thread id, checks usable space, and calls
 * postChatImage, which queues a Volley multipart POST with a bearer token. Progress returns
 * through transferred as a notification keyed by the hash of the file name. On success, the
 * thread's stored message is reloaded, marked as a successful image whose text is the server
 * response, and sent over XMPP. On error, it is marked failed and written back as both a message
 * and the last message.
 */
package com.alvedex.wwrc.Messenger.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.core.app.NotificationCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.Chat.xmpp.MultiPartChat;
import com.alvedex.wwrc.Messenger.database.CRUDHelper;
import com.alvedex.wwrc.Messenger.model.MessengerList;
import com.alvedex.wwrc.Messenger.provider.MessengerProvider;
import com.alvedex.wwrc.Messenger.xmpp.XMPPService;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MessengerUploadService extends IntentService implements MultiPartChat.MultipartProgressListener {

    private String TAG = MessengerUploadService.class.getSimpleName();
    private File mFile;
    private String mThread;

    public MessengerUploadService() {
        super(MessengerUploadService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The file arrives as a Serializable extra, and when it is absent nothing is uploaded. The
        // thread id is held in a field so the listeners built later can capture it.
        mFile = (File) intent.getSerializableExtra("file");
        mThread = intent.getStringExtra("thread");

        // If the file is larger than the usable space, the upload is skipped and error "124" is
        // shown. Otherwise the XMPP user name from the saved profile is passed to the request.
        if (mFile != null)
            if (Utils.getUsableSpace() < mFile.length())
                Utils.showError(getBaseContext(), "124", "The file is exceeded the local storage size.");
            else
                postChatImage(mFile, Utils.getProfile(getBaseContext()).getOXUser());
    }

    @Override
    public void transferred(long num, long percentage) {

        NotificationManager mNotifyManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder
                (this);

        mBuilder.setContentTitle(mFile.getName())
                .setContentText("Upload in progress")
                .setSmallIcon(R.mipmap.icon);

        mBuilder.setProgress(100, (int) percentage, false);


        if (100 == percentage) {

            mBuilder.setContentText("Upload complete")
                    .setProgress(0, 0, false);
        }
        // The id is the hashCode of the file name, so updates for one file replace a single
        // notification while different files usually get separate ones.
        mNotifyManager.notify(mFile.getName().hashCode(), mBuilder.build());
    }

    /**
     * Posts the file as multipart with a bearer token. Volley runs it asynchronously, so the
     * listeners fire after onHandleIntent returns and use the mThread captured when they are built.
     */
    public void postChatImage(File file, String xmppUserName) {
        String token = Utils.getToken(getBaseContext());

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + token);

        MultiPartChat<String> multipartRequest = new MultiPartChat<String>(Request.Method.POST,
                "https://upload-server.example/api/Messenger/UploadFile", String.class, headers, responseListener(),
                errorListener(), file, this, xmppUserName) {
        };
        // The timeout comes from Utils.INTERNET_LOADING, while the retry count and backoff use
        // Volley's defaults.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // add the request object to the queue to be executed
        AppController.getInstance().addToRequestQueue(multipartRequest, TAG);
    }

    private Response.Listener<String> responseListener() {
        // Copying the field into a final local fixes the thread id when the listener is built. A
        // later onHandleIntent that overwrites mThread therefore cannot change which thread this
        // response updates.
        final String thread = mThread;
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Re-fetch from local db
                MessengerList mList = getMessageList(thread);
                // The server's response body becomes the message text, and that text is what
                // XMPPService sends.
                mList.setMessage(response);
                mList.setIsImage(true);
                mList.setIsSuccess("success");
                // Send the uploaded file reference over XMPP
                XMPPService.sendMessage(getBaseContext(), mList, TAG, true);
            }
        };
    }

    private Response.ErrorListener errorListener() {
        final String thread = mThread;
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Utils reports the network error first. The stored message is then marked "fail"
                // and saved both as a message and as the thread's last message.
                Utils.serverHandlingError(getBaseContext(), error);
                MessengerList mList = getMessageList(thread);
                mList.setIsImage(true);
                mList.setIsSuccess("fail");

                CRUDHelper.addMessage(mList, getBaseContext(), TAG);
                CRUDHelper.addLastMessage(mList, getBaseContext(), TAG);
            }
        };
    }

    /**
     * Returns the first row whose thread_id matches. It returns null when no row matches, when the
     * cursor is null, or when the query throws. The finally block closes the cursor in every case.
     */
    private MessengerList getMessageList(String mThread) {
        Cursor cursor = null;
        MessengerList mList = null;

        try {
            cursor = getContentResolver().query(MessengerProvider.CONTENT_URI, null,
                    "thread_id=?", new String[]{mThread}, null);

            if (cursor != null && cursor.moveToFirst()) {
                mList = MessengerList.getMessenger(cursor, 0);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return mList;
    }
}
