/*
 * Sends the user's contact number, reminder setting and optional new profile photo to the account
 * endpoint as one multipart PUT through the shared Volley queue. onHandleIntent reads the extras
 * on the IntentService worker thread, checks free space when a photo path is given, and then calls
 * putProfileImage. MultiPartRequest reports progress through transferred, which drives an upload
 * notification. Success shows a toast and broadcasts "EDIT_PROFILE" with status true; errors go to
 * Utils.serverHandlingError and send no broadcast.
 */
package com.alvedex.wwrc.Profile;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.MultiPartRequest;
import com.alvedex.wwrc.Utils.Utils;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;

public class ProfileUploadService extends IntentService implements MultiPartRequest.MultipartProgressListener {
    private String mFilePath;
    private String mContactNo;
    private String mReminder;
    private File mFile;
    private int id;
    private String TAG = "EDIT PROFILE";
    /**
     * Static so the response listener can reach it; it is assigned on each intent before the
     * request is queued.
     */
    public static LocalBroadcastManager mgr;

    public ProfileUploadService() {
        super("ProfileUploadService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        mgr = LocalBroadcastManager.getInstance(this);

        // All three extras are optional; a missing filePath means no photo is sent.
        mFilePath = bundle.getString("filePath");
        mContactNo = bundle.getString("contactNo");
        mReminder = bundle.getString("reminder");

        if (mFilePath != null) {
            mFile = new File(mFilePath);
        } else {
            mFile = null;
        }

        if (mFile != null) {
            /**
             * Checking the file space.
             */
            if (Utils.getUsableSpace() < new File(mFilePath).length()) {
                //showing the error details.
                Utils.showError(getBaseContext(), "124", "The file is exceeded the local storage size.");
            }
            /**
             * Update profile with image file.
             */
            else {
                putProfileImage(mFile, mContactNo, mReminder);
            }
        } else {
            /**
             * Update profile with no image file.
             */
            putProfileImage(null, mContactNo, mReminder);
        }
    }

    @Override
    public void transferred(long num, long percentage) {
        // An update without a photo has no upload to show.
        if (mFile == null) {
            return;
        }
        // A fixed notification id makes every progress call replace the same notification instead
        // of adding new ones.
        id = 123456789;
        NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle(mFile.getName())
                .setContentText("Upload in progress")
                .setSmallIcon(R.mipmap.icon);
        // percentage is drawn against a maximum of 100. At exactly 100 the text switches to
        // complete and the bar is removed.
        mBuilder.setProgress(100, (int) percentage, false);
        mNotifyManager.notify(id, mBuilder.build());
        if (100 == percentage) {
            mBuilder.setContentText("Upload complete")
                    .setProgress(0, 0, false);
            mNotifyManager.notify(id, mBuilder.build());
        }
    }


    /**
     * file may be null to update only the contact number and reminder; the bearer token is read
     * from Utils at call time.
     */
    public void putProfileImage(File file, final String contactNo, final String reminder) {
        String url = "https://app.intranet.example/mintranet/api/Account";
        String token = Utils.getToken(this.getBaseContext());
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        MultiPartRequest<JsonObject> request = new MultiPartRequest<JsonObject>(Request.Method.PUT, url, JsonObject.class, headers, responseListener(), errorListener(), file, this, contactNo, reminder) {
        };

        // The timeout comes from Utils.INTERNET_LOADING, with Volley's default retry count and
        // backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queuing under TAG lets pending profile requests be cancelled by that tag.
        AppController.getInstance().addToRequestQueue(request, TAG);
    }

    private Response.Listener<JsonObject> responseListener() {
        return new Response.Listener<JsonObject>() {

            @Override
            public void onResponse(JsonObject response) {
                // Confirms success with a toast and tells local listeners through the
                // "EDIT_PROFILE" broadcast.
                Toast.makeText(getBaseContext(), "Success Updated.", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent("EDIT_PROFILE");
                intent.putExtra("status", true);
                mgr.sendBroadcast(intent);
            }
        };
    }

    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.serverHandlingError(getBaseContext(), error);
            }
        };
    }
}
