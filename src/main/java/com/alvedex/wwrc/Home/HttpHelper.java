/*
 * Fetches the records that a push message points at (a gallery page, a news item, an event, a
 * calendar entry or a leave application), mirrors them into local content providers and posts a
 * system notification; it also handles logout and the sync of system messages and settings. Each
 * getXGson method reads the "id" from the message data and queues an authorized Volley GsonRequest
 * through AppController. The matching listener factory then decides whether to delete stale rows
 * before calling the insertX method, which writes through the ContentResolver and posts the
 * notification in its finally block. Logout runs through setLogOut, logOutGson and the
 * single-Context listeners and ends at LoginActivity. insertSystem compares stored timestamps with
 * the server's and triggers setMessageSetting and setMasterSetting. The only static state in the
 * class is the set of notification lists at its end.
 */
package com.alvedex.wwrc.Home;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.Calendar.Attendee;
import com.alvedex.wwrc.Calendar.AttendeesProvider;
import com.alvedex.wwrc.Calendar.Calendar;
import com.alvedex.wwrc.Calendar.CalendarActivity;
import com.alvedex.wwrc.Calendar.CalendarEventDetailsActivity;
import com.alvedex.wwrc.Calendar.CalendarProvider;
import com.alvedex.wwrc.Calendar.MonthFragment;
import com.alvedex.wwrc.Chat.xmpp.XMPPConn;
import com.alvedex.wwrc.Event.Attachment;
import com.alvedex.wwrc.Event.AttachmentProvider;
import com.alvedex.wwrc.Event.Event;
import com.alvedex.wwrc.Event.EventActivity;
import com.alvedex.wwrc.Event.EventDetailsActivity;
import com.alvedex.wwrc.Event.EventProvider;
import com.alvedex.wwrc.Gallery.GalleryActivity;
import com.alvedex.wwrc.Gallery.GalleryCheckingProvider;
import com.alvedex.wwrc.Gallery.ImageChecking;
import com.alvedex.wwrc.Gallery.ImageCheckingProvider;
import com.alvedex.wwrc.Gallery.ImageProvider;
import com.alvedex.wwrc.Leave.EditApplicationActivity;
import com.alvedex.wwrc.Leave.Leave;
import com.alvedex.wwrc.Leave.LeaveActivity;
import com.alvedex.wwrc.Leave.LeaveProvider;
import com.alvedex.wwrc.Notification.Notifications;
import com.alvedex.wwrc.Login.LoginActivity;
import com.alvedex.wwrc.Login.TokenProvider;
import com.alvedex.wwrc.News.News;
import com.alvedex.wwrc.News.NewsActivity;
import com.alvedex.wwrc.News.NewsDetailsActivity;
import com.alvedex.wwrc.News.NewsImageProvider;
import com.alvedex.wwrc.News.NewsProvider;
import com.alvedex.wwrc.Profile.ProfileProvider;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.DBHelper;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.json.JSONObject;

/**
 * All members are static. Each listener factory captures its Context, tag and push message in an
 * anonymous Volley listener, so the callback later works against those captured values.
 */
public class HttpHelper {


    /**
     * Logs the user out; the Context must be an Activity, since it is cast and finished on every
     * online path. With a non-empty push token it saves that token on the profile row and leaves
     * the server call and local cleanup to logOutGson and its listeners. With a null token it
     * clears local credentials itself and opens LoginActivity without contacting the server. A
     * non-null but empty token does neither, so only the finish below runs. Offline, nothing
     * changes and Utils.showNoConnection is called.
     */
    public static void setLogOut(final Context context) {
        if (Utils.isConnectingToInternet(context)) {
            // FirebaseInstanceId.getToken returns null until a registration token has been
            // generated, and that null is what selects the local-only branch below.
            String push_bot_api = FirebaseInstanceId.getInstance().getToken();
            if (push_bot_api != null) {
                if (push_bot_api.length() > 0) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("api_key", push_bot_api);
                    // Stores the push token as api_key on the row whose id equals the current
                    // profile id, before the logout request is queued.
                    context.getContentResolver().update(ProfileProvider.CONTENT_URI
                            , contentValues, "id=?", new String[]{String.valueOf(Utils.getProfile(context).getId())});
                    logOutGson(context, push_bot_api);
                }
            } else {
                // Local cleanup used when no push token exists: the "OWNCLOUD PASSWORD"
                // preferences are emptied with a synchronous commit, so they are gone before the
                // activity switch.
                final SharedPreferences.Editor saveOwncloudPassword = context.getSharedPreferences("OWNCLOUD PASSWORD", Context.MODE_PRIVATE).edit();
                saveOwncloudPassword.clear();
                saveOwncloudPassword.commit();
                // On this path the token rows are only marked status 0, whereas the
                // server-confirmed path in responseListener deletes them.
                ContentValues contentValues = new ContentValues();
                contentValues.put("status", 0);
                context.getContentResolver().update(TokenProvider.CONTENT_URI,contentValues,null,null);
                Intent intent = new Intent(new Intent(context, LoginActivity.class));
                // CLEAR_TASK together with NEW_TASK makes LoginActivity the only activity in a
                // fresh task, so Back cannot return to the logged-in screens.
                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TASK | intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
            ((Activity) context).finish();
        } else {
            Utils.showNoConnection(context);
        }
    }

    /**
     * Sends the logout POST, authorized with the stored bearer token, with a body that names the
     * push token. Success is handled by responseListener(Context) and failure by
     * errorListener(Context).
     */
    public static void logOutGson(final Context context, final String push_bot_api) {
        Log.i("Log Out","Push Bot Api: "+push_bot_api);
        final String api_Key = Utils.getToken(context);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + api_Key);

        GsonRequest<JSONObject> logOutGson = new GsonRequest<JSONObject>(Request.Method.POST, "https://app.intranet.example/mintranet/api/Account/Logout", JSONObject.class, headers,
                responseListener(context), errorListener(context)) {
            @Override
            public byte[] getBody() throws AuthFailureError {

                // The body is the single form-style pair Token=<push token>; for a token abc it is
                // Token=abc.
                final String requestBody = "Token="+push_bot_api;
                Log.i("Log Out",requestBody);

                // getBytes with no charset uses the platform default, which is UTF-8 on Android.
                return requestBody.getBytes();
            }
        };

        // The timeout in milliseconds comes from Utils.INTERNET_LOADING, and the retry count and
        // backoff multiplier are Volley's defaults. Every request in this class gets the same
        // policy.
        logOutGson.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING
                , DefaultRetryPolicy.DEFAULT_MAX_RETRIES
                , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is queued under the tag "Log Out" on the shared queue held by AppController.
        AppController.getInstance().addToRequestQueue(logOutGson, "Log Out");
    }

    /**
     * Listener for a successful logout: it ends the chat session, erases stored credentials and
     * every token row, then restarts at LoginActivity. The captured Context must be an Activity
     * because it is finished at the end. This is a different overload from the three-argument
     * responseListener used for leave records.
     */
    public static Response.Listener<JSONObject> responseListener(final Context context) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The XMPP connection is disconnected only when one exists and is connected;
                // otherwise this step is skipped.
                AbstractXMPPConnection connection = XMPPConn.getInstance().getConn();
                if(connection != null){
                    if(connection.isConnected()){
                        connection.disconnect();
                    }
                }

                SharedPreferences.Editor saveOwncloudPassword = context.getSharedPreferences("OWNCLOUD PASSWORD", Context.MODE_PRIVATE).edit();
                saveOwncloudPassword.clear();
                saveOwncloudPassword.commit();
                // The selection is null, so every token row is deleted, not just the current one.
                context.getContentResolver().delete(TokenProvider.CONTENT_URI,null,null);
                Intent intent = new Intent(new Intent(context, LoginActivity.class));
                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TASK | intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        };
    }

    /**
     * Failure handler for logout, in which the user stays logged in locally. It broadcasts
     * ChangePasswordActivity.ACTION with isFail set, so a registered receiver can react, then
     * passes the error to Utils.serverHandlingError.
     */
    public static Response.ErrorListener errorListener(final Context context) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Intent intent = new Intent(com.alvedex.wwrc.Profile.ChangePasswordActivity.ACTION);
                intent.putExtra("isFail", true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                Utils.serverHandlingError(context, error);
            }
        };
    }


    /**
     * Counts cached gallery image rows whose level column equals the page number, since each image
     * row stores the page it came from in level. Returns 0 when no rows match or the query throws.
     * Example: page 2 holding 20 cached images gives 20, which getImageGson turns into
     * ReturnEmpty=true.
     */
    public static int getImageRow(Context context , int page){
        Cursor cursor = null;
        int rows = 0;
        try{
            cursor = context.getContentResolver().query(ImageProvider.CONTENT_URI,null,"level=?",new String[]{String.valueOf(page)},null);
            if(cursor != null && cursor.moveToFirst()){
                rows = cursor.getCount();
            }
        }catch (Exception e){
            // fillInStackTrace only refreshes the exception's trace. Nothing is logged, and the
            // method falls through to return the count gathered so far, which is 0.
            e.fillInStackTrace();
        }finally {
            if(cursor !=null){
                cursor.close();
            }
        }

        return rows;
    }
    /**
     * Returns the newest last_update among all gallery checking rows, or null when there are none
     * or the query fails. Each stored value is parsed with the ISO pattern ending in a literal Z,
     * the dates are sorted newest first and the head is taken. With stored times A earlier than B
     * earlier than C, the order becomes C, B, A and C is returned.
     */
    public static Date getImageLastUpdate(Context context){
        ArrayList<Date> dateArrayList = new ArrayList<Date>();
        Date date = null;
        Cursor cursor = null;

        try {
            String[] column = {"last_update"};
            cursor = context.getContentResolver().query(GalleryCheckingProvider.CONTENT_URI, column, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                cursor.moveToFirst();
                do {
                    Date date1 = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", cursor.getString(cursor.getColumnIndex("last_update")));
                    dateArrayList.add(date1);
                } while (cursor.moveToNext());
            }
        }catch(Exception e){
            e.fillInStackTrace();
        }finally {
            if(cursor !=null){
                cursor.close();
            }
        }

        // reverseOrder reverses Date's natural order, so index 0 holds the latest date.
        Collections.sort(dateArrayList, Collections.reverseOrder());
        if(dateArrayList.size() != 0) {
            date = dateArrayList.get(0);
        }else{
            date = null;
        }

        return date;
    }
    /**
     * Requests one page of a gallery album. The album id comes from the push message's "id" entry
     * by way of a Bundle, and with a null message the id is null. The page size is
     * Utils.PAGING_NUMBER, LastUpdated is a fixed value, and ReturnEmpty is true when the page
     * already has cached rows. The response goes to responseImageListener and failures go to
     * errorListener with module "Media".
     */
    public static void getImageGson(final Context context, final int page ,final String TAG, final RemoteMessage remoteMessage) {
        Bundle bundle = new Bundle();
       if(remoteMessage != null){
           bundle.putString("id",remoteMessage.getData().get("id"));
       }
        String id = bundle.getString("id");
        String token = Utils.getToken(context);
        int NoPerPage = Utils.PAGING_NUMBER;
        int PageNo = page;

        final String url = "https://app.intranet.example/mintranet/api/Gallery/" + Utils.encode(id)
                + "?NoPerPage=" + Utils.encode(NoPerPage)
                + "&PageNo=" + Utils.encode(PageNo)
                + "&LastUpdated=" + Utils.encode("2000-09-09T10:16:25z")
                + "&ReturnEmpty=" + Utils.encode(getImageRow(context, page) > 0)
                + "";

        Map<String, String> headers = new HashMap<String, String>();
        // Only the bearer token goes in the headers; the GET carries no body.
        headers.put("Authorization", "Bearer " + token);


        GsonRequest<ImageChecking> imageCheckingGsonRequest = new GsonRequest<ImageChecking>(Request.Method.GET, url, ImageChecking.class, headers,
                responseImageListener(context, page , remoteMessage, TAG), errorListener(context,"Media",remoteMessage)) {

        };

        imageCheckingGsonRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING
                , DefaultRetryPolicy.DEFAULT_MAX_RETRIES
                , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(imageCheckingGsonRequest, TAG);
    }

    /**
     * Handles a gallery page. A server message is shown in a dialog but does not stop processing.
     * When images arrive, the three branches below perform the same steps whatever the timestamp
     * comparison gives: page 1 wipes both the checking table and every cached image, a later page
     * drops only its own rows, and then insertImage stores the page and posts the notification. An
     * empty first page reporting zero records clears both tables, and any empty page posts a
     * notification without text.
     */
    public static Response.Listener<ImageChecking> responseImageListener(final Context context, final int page ,final RemoteMessage remoteMessage, final String TAG) {
        return new Response.Listener<ImageChecking>() {
            @Override
            public void onResponse(ImageChecking response) {
                if (response != null) {
                    if(response.getMessage()!= null) {
                        Utils.alertDialog(response.getMessage(), context);
                    }
                    // getImages must be non-null here; its size decides between storing a page and
                    // the empty-result handling.
                    if (response.getImages().size() > 0) {
                        // server is the response's last-update time and local is the newest stored
                        // one; local is null on a first fetch, which takes the outer else.
                        Date server = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", response.getLastUpdate());
                        Date local = getImageLastUpdate(context);
                        if(local!=null) {
                        if (local.before(server)) {
                        // Page 1 resets the whole cache so rows from earlier fetches of any album
                        // or page do not linger. Pages above 1 replace only rows whose level
                        // matches, and a page of 0 or less deletes nothing before inserting.
                        if (page == 1) {
                        context.getContentResolver().delete(ImageCheckingProvider.CONTENT_URI, null, null);
                        context.getContentResolver().delete(ImageProvider.CONTENT_URI, null, null);
                        }else if(page > 1){
                        context.getContentResolver().delete(ImageProvider.CONTENT_URI, "level=?", new String[]{String.valueOf(page)});
                        }
                        insertImage(response, context, page, remoteMessage,TAG);
                        } else {
                        if (page == 1) {
                        context.getContentResolver().delete(ImageCheckingProvider.CONTENT_URI, null, null);
                        context.getContentResolver().delete(ImageProvider.CONTENT_URI, null, null);
                        }else if(page> 1){
                        context.getContentResolver().delete(ImageProvider.CONTENT_URI, "level=?", new String[]{String.valueOf(page)});
                        }
                        insertImage(response, context, page, remoteMessage,TAG);
                        }
                        }else {
                            if (page == 1) {
                                context.getContentResolver().delete(ImageCheckingProvider.CONTENT_URI, null, null);
                                context.getContentResolver().delete(ImageProvider.CONTENT_URI, null, null);
                            }else if(page > 1){
                                context.getContentResolver().delete(ImageProvider.CONTENT_URI, "level=?", new String[]{String.valueOf(page)});
                            }

                            insertImage(response, context, page, remoteMessage,TAG);
                        }
                    }else{
                        // Only a first page reporting zero records clears the caches; an empty
                        // later page leaves stored pages as they are.
                        if(page == 1 && response.getNoOfRecords() == 0) {
                            context.getContentResolver().delete(ImageCheckingProvider.CONTENT_URI, null, null);
                            context.getContentResolver().delete(ImageProvider.CONTENT_URI, null, null);
                        }
                        // This notification has no content text and opens GalleryActivity without
                        // an album id.
                        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
                        notification.setSmallIcon(R.mipmap.icon);
                        notification.setAutoCancel(true);
                        notification.setWhen(System.currentTimeMillis());
                        notification.setContentTitle(context.getString(R.string.app_name));
                        notification.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                        Intent intent = new Intent(context, GalleryActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        notification.setContentIntent(pendingIntent);
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // Every notification in this class except the calendar-removal one uses
                        // this same fixed id, so each newly posted notification replaces the
                        // previous one instead of stacking.
                        notificationManager.notify(123456789, notification.build());
                    }
                }
            }


        };
    }

    /**
     * Stores one gallery page. It requires a non-null message whose "id" parses as an int, because
     * that value is read before the try; a parse failure throws before anything is written and no
     * notification is posted. Inside the try, a checking row records the page's metadata and then
     * the images are bulk-inserted. The finally block posts a notification opening GalleryActivity
     * for the album, even when an insert failed and was only logged.
     */
    public static void insertImage(ImageChecking response, Context context, int PageNo,final RemoteMessage remoteMessage, String TAG) {
       int id = Integer.valueOf(remoteMessage.getData().get("id"));
        new DBHelper(context);
        try {
            // One checking row is added per stored page, and getImageLastUpdate later reads the
            // last_update values of these rows.
            ContentValues values1 = new ContentValues();
            values1.put("last_update", response.getLastUpdate());
            values1.put("level", PageNo);
            values1.put("no_of_page", response.getNoOfPage());
            values1.put("no_of_records", response.getNoOfRecords());
            context.getContentResolver().insert(ImageCheckingProvider.CONTENT_URI, values1);

            int size = response.getImages().size();
            ContentValues[] values = new ContentValues[size];
            for (int x = 0; x < response.getImages().size(); x++) {
                ContentValues cv = new ContentValues();
                // album_id comes from the push message, not the response, so every image in the
                // page is tagged with the album the message named.
                cv.put("album_id" , id);
                cv.put("image_id", response.getImages().get(x).getId());
                cv.put("image_small", response.getImages().get(x).getPhotoSmall());
                cv.put("level", PageNo);
                // is_default is stored as the string form of the server value.
                cv.put("is_default", String.valueOf(response.getImages().get(x).getIsDefault()));
                cv.put("image_large", response.getImages().get(x).getPhotoLarge());
                cv.put("created_date", response.getImages().get(x).getCreatedDate());
                cv.put("updated_date", response.getImages().get(x).getUpdatedDate());
                // An image already cached under any page is deleted first, so an image that moved
                // to another page ends up with a single row at its new level.
                if (isImageExists(context, response.getImages().get(x).getId())) {
                    context.getContentResolver().delete(ImageProvider.CONTENT_URI, "image_id=?", new String[]{String.valueOf(response.getImages().get(x).getId())});
                }

                values[x] = cv;

            }

            // flag stays true only when every slot is null. The loop fills each slot, so that
            // happens only for an empty array, and then bulkInsert is skipped.
            boolean flag = true;
            for (ContentValues v : values) {
                if (v != null) flag = false;
            }
            if (!flag) {
                // bulkInsert returns the number of rows inserted, which is only logged.
                long rows = context.getContentResolver().bulkInsert(ImageProvider.CONTENT_URI, values);

                Log.i(TAG, String.valueOf(rows));
            }
        } catch (Exception error) {
            Log.i(TAG, "Content Provider Error :" + error.toString());
        } finally {
            NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
            notification.setSmallIcon(R.mipmap.icon);
            notification.setAutoCancel(true);
            notification.setWhen(System.currentTimeMillis());
            notification.setContentTitle(context.getString(R.string.app_name));
            notification.setContentText(remoteMessage.getData().get("body"));
            notification.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            Intent intent = new Intent(context, GalleryActivity.class);
            // The album id travels as an int extra. With request code 0 and FLAG_UPDATE_CURRENT,
            // an existing PendingIntent for GalleryActivity has its extras replaced by this one.
            intent.putExtra("id", id);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(123456789, notification.build());
        }
    }

    /**
     * True when at least one cached image row has the given image_id; false when none match or the
     * query throws. value is converted with String.valueOf, so an Integer 42 becomes "42".
     */
    public static boolean isImageExists(Context context, Object value) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ImageProvider.CONTENT_URI,
                    null, "image_id=?",
                    new String[]{String.valueOf(value)}, null);

            if (cursor != null && cursor.moveToFirst()) {
                result = true;
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Requests the single news item named by the push message's "id" and hands it to
     * responseNewsListener; failures go to errorListener with module "News".
     */
    public static void getNewsGson(final Context context, final String TAG, final RemoteMessage remoteMessage) {
        Bundle bundle = new Bundle();
        if(remoteMessage != null){
            bundle.putString("id",remoteMessage.getData().get("id"));
        }
        String id = bundle.getString("id");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + Utils.getToken(context));
        String url = "https://app.intranet.example/mintranet/api/News/" + Utils.encode(id);
        GsonRequest<News> newsGsonRequest = new GsonRequest<News>
                (Request.Method.GET, url, News.class, headers,
                        responseNewsListener(context, remoteMessage, TAG), errorListener(context, "News", remoteMessage)) {
        };

        newsGsonRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING
                , DefaultRetryPolicy.DEFAULT_MAX_RETRIES
                , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(newsGsonRequest, TAG);
    }

    /**
     * The message must be non-null here because its id is read unconditionally. A server message
     * is shown as a dialog and nothing is stored. Otherwise the cached images of that news item
     * are removed first, so insertNews bulk-inserts the fresh set without keeping images the
     * server no longer lists.
     */
    public static Response.Listener<News> responseNewsListener(final Context context, final RemoteMessage remoteMessage, final String TAG) {
        return new Response.Listener<News>() {
            @Override
            public void onResponse(News response) {
                String id = remoteMessage.getData().get("id");
                if(response != null) {
                    if(response.getMessage()!= null) {
                        Utils.alertDialog(response.getMessage(), context);
                    }else {
                        context.getContentResolver().delete(NewsImageProvider.CONTENT_URI, "news_id=?", new String[]{id});
                        insertNews(response, context, TAG, remoteMessage);
                    }
                }
            }


        };
    }

    /**
     * Upserts a news item and adds its image rows. The news row is updated when getNewsData finds
     * an existing news_id and inserted otherwise. Each image row records a local path made from
     * the external-storage folder named by the folder_name and news_gallery string resources plus
     * the last segment of the image URL. The finally block posts a notification opening
     * NewsDetailsActivity for this news id, also after a logged failure.
     */
    public static void insertNews(News response, Context context, String TAG, final RemoteMessage remoteMessage) {
        new DBHelper(context);
        try {
            // Only the path is computed here; nothing in this method creates the folder or writes
            // a file.
            File mediaStorage = new File(
                    Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.folder_name) + "/" + context.getResources().getString(R.string.news_gallery));
            ContentValues cvz = new ContentValues();
            cvz.put("news_id", response.getId());
            cvz.put("title", response.getTitle());
            cvz.put("description", response.getDescription());
            cvz.put("author", response.getAuthor());
            cvz.put("no_of_image", response.getNoOfImage());
            cvz.put("create_date", response.getCreatedDate());
            cvz.put("new_create", String.valueOf(response.getNewCreate()));

            // getNewsData returns a row count, so 0 means insert and any positive count means
            // update every row with that news_id.
            if (getNewsData(String.valueOf(response.getId()), context) == 0) {
                Uri uri = context.getContentResolver().insert(NewsProvider.CONTENT_URI, cvz);
                // parseId reads the trailing numeric segment of the returned content URI, which is
                // the new row's id.
                Log.i(TAG, String.valueOf(ContentUris.parseId(uri)));
            } else {
                context.getContentResolver().update(NewsProvider.CONTENT_URI
                        , cvz
                        , "news_id=?"
                        , new String[]{String.valueOf(response.getId())});
            }


            int size = response.getNewsImages().size();
            ContentValues[] cv = new ContentValues[size];
            if (response.getNewsImages() != null) {
                for (int x = 0; x < response.getNewsImages().size(); x++) {
                    ContentValues values = new ContentValues();
                    values.put("image_id", response.getNewsImages().get(x).getId());
                    values.put("description", response.getNewsImages().get(x).getDescription());
                    values.put("image", response.getNewsImages().get(x).getImage());
                    values.put("image_thumb", response.getNewsImages().get(x).getImageThumb());
                    // news_id for each image is taken from the image itself, not from the parent
                    // response.
                    values.put("news_id", response.getNewsImages().get(x).getNewsId());
                    values.put("upload_by", response.getNewsImages().get(x).getUploadBy());
                    values.put("upload_date", response.getNewsImages().get(x).getUploadDate());

                    // The file name is the text after the last "/", so a/b/photo.jpg gives
                    // photo.jpg; a name without any "/" is used whole.
                    String[] fileExtension = response.getNewsImages().get(x).getImage().split("/");
                    values.put("path", mediaStorage.getAbsolutePath() + "/" + fileExtension[fileExtension.length - 1]);
                    cv[x] = values;
                }
                boolean flag = true;
                for (ContentValues v : cv) {
                    if (v != null) flag = false;
                }
                if (!flag) {
                    context.getContentResolver().bulkInsert(NewsImageProvider.CONTENT_URI, cv);
                }
            }

        } catch (Exception error) {
            Log.i(TAG, "Content Provider News Error :" + error.toString());
        } finally {
            NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
            notification.setSmallIcon(R.mipmap.icon);
            notification.setAutoCancel(true);
            notification.setWhen(System.currentTimeMillis());
            notification.setContentTitle(context.getString(R.string.app_name));
            notification.setContentText(remoteMessage.getData().get("body"));
            notification.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            Intent intent = new Intent(context, NewsDetailsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Integer.valueOf turns the news id into an Integer before it is stored as the "id"
            // extra.
            intent.putExtra("id", Integer.valueOf(response.getId()));
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(123456789, notification.build());
        }
    }


    /**
     * Returns how many news rows carry the given news_id, or 0 when none match or the query fails;
     * insertNews uses it only as an existence test.
     */
    public static int getNewsData(String id, Context context) {
        Cursor cursor = null;
        int row = 0;
        try {
            cursor = context.getContentResolver().query(NewsProvider.CONTENT_URI, null, "news_id=?", new String[]{id}, null);
            if (cursor != null && cursor.moveToFirst()) {
                row = cursor.getCount();
                cursor.close();
            }


        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return row;
    }
    /**
     * Counts cached news images for a news_id. It asks only for the id column because just the
     * count is needed, and returns 0 on no match or error.
     */
    public static int getImageData(String id, Context context) {
        Cursor cursor = null;
        int row = 0;
        try {
            cursor = context.getContentResolver().query(NewsImageProvider.CONTENT_URI, new String[]{"id"}, "news_id=?", new String[]{id}, null);
            if (cursor != null && cursor.moveToFirst()) {
                row = cursor.getCount();
            }


        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return row;
    }
    /**
     * Requests the single event named by the push message's "id" and logs the URL. The result goes
     * to responseEventListener and failures to errorListener with module "Event".
     */
    public static void getEventGson(final Context context, final String TAG, final RemoteMessage remoteMessage) {
        Bundle bundle = new Bundle();
        if(remoteMessage != null){
            bundle.putString("id",remoteMessage.getData().get("id"));
        }
        String id = bundle.getString("id");
        String token = Utils.getToken(context);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + token);
        String url ="https://app.intranet.example/mintranet/api/Event/" + Utils.encode(id);
        GsonRequest<Event> eventGsonRequest = new GsonRequest<Event>(Request.Method.GET, url, Event.class, headers,
                responseEventListener(context , remoteMessage, TAG), errorListener(context ,"Event",remoteMessage)) {
        };

        Log.i(TAG,url);
        eventGsonRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING
                , DefaultRetryPolicy.DEFAULT_MAX_RETRIES
                , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(eventGsonRequest, TAG);
    }

    /**
     * The message must be non-null because its id is read first. A server message becomes a dialog
     * and nothing is stored. Otherwise the event's cached attachments are deleted when any exist,
     * and insertAttachment writes the event and the fresh attachment list.
     */
    private static Response.Listener<Event> responseEventListener(final Context context, final RemoteMessage remoteMessage, final String TAG) {
        return new Response.Listener<Event>() {
            @Override
            public void onResponse(Event response) {
                String id = remoteMessage.getData().get("id");
                if(response != null) {
                    if(response.getMessage()!= null) {
                        Utils.alertDialog(response.getMessage(), context);
                    }else {
                        if(getAttachmentRow(context ,id) > 0) {
                            context.getContentResolver().delete(AttachmentProvider.CONTENT_URI, "event_id=?", new String[]{String.valueOf(id)});
                        }
                        insertAttachment(response, context, TAG, remoteMessage);
                    }
                }
            }


        };
    }

    /**
     * Returns how many event rows carry the given event_id, or 0 when none match or the query
     * fails; insertAttachment uses it to choose between insert and update.
     */
    public static int getEventData(String id, Context context) {
        Cursor cursor = null;
        int row = 0;
        try {
            cursor = context.getContentResolver().query(EventProvider.CONTENT_URI, null, "event_id=?", new String[]{id}, null);
            if (cursor != null && cursor.moveToFirst()) {
                row = cursor.getCount();
                cursor.close();
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return row;
    }

    /**
     * Counts attachment rows for an event by reading getCount directly, which gives 0 for no match
     * without needing moveToFirst. The id DESC ordering has no effect on the count.
     */
    public static int getAttachmentRow(Context context , String id) {
        Cursor cursor = null;
        int row = 0;
        try {
            cursor = context.getContentResolver().query(AttachmentProvider.CONTENT_URI, null, "event_id=?", new String[]{String.valueOf(id)}, "id DESC ");
            if (cursor != null) {
                row = cursor.getCount();
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return row;
    }
    /**
     * Upserts an event and bulk-inserts its attachments. Each attachment row gets a local path
     * built from the external-storage folder named by the folder_name and attachment string
     * resources plus the last URL segment of the attachment. Errors are logged, and the finally
     * block posts a notification opening EventDetailsActivity for the event id.
     */
    public static void insertAttachment(Event response, Context context, String TAG ,final RemoteMessage remoteMessage) {
        new DBHelper(context);

        try {

            File mediaStorage = new File(
                    Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.folder_name) +"/"+context.getResources().getString(R.string.attachment));

            String fromDate = response.getStartDateTime();
            String toDate = response.getEndDateTime();

            // The start, end and created dates are stored as the strings the server sent, without
            // reformatting.
            String formatDate = response.getCreatedDate();
            ContentValues values0 = new ContentValues();
            values0.put("event_id", response.getId());
            values0.put("title", response.getTitle());
            values0.put("description", response.getDescription());
            values0.put("location", response.getLocation());
            values0.put("start_date", fromDate);
            values0.put("end_date", toDate);
            values0.put("type_id", response.getTypeId());
            values0.put("type", response.getType());
            values0.put("all_day", response.getAllDay());
            values0.put("feature_image", response.getFeatureImage());
            values0.put("banner", response.getBanner());
            values0.put("create_date", formatDate);
            values0.put("new_create", String.valueOf(response.getNewCreate()));

            // response.getId is passed straight to getEventData as the selection value, so it is a
            // String here.
            if (getEventData(response.getId(), context) == 0) {
                context.getContentResolver().insert(EventProvider.CONTENT_URI, values0);
            } else {
                context.getContentResolver().update(EventProvider.CONTENT_URI
                        , values0, "event_id=?"
                        , new String[]{response.getId()});
            }
            int size = response.getAttachments().size();
            ContentValues[] cv = new ContentValues[size];
            List<Attachment> attachmentList = response.getAttachments();

            for (int x = 0; x < attachmentList.size(); x++) {
                String upload_date = attachmentList.get(x).getUploadDate();
                ContentValues values1 = new ContentValues();

                values1.put("attachment_id", attachmentList.get(x).getId());
                // event_id comes from each attachment's own event id, so rows are linked by what
                // the server reports for the attachment.
                values1.put("event_id", attachmentList.get(x).getEventId());
                values1.put("file_size", attachmentList.get(x).getFileSize());
                values1.put("title", attachmentList.get(x).getTitle());
                values1.put("description", attachmentList.get(x).getDescription());
                values1.put("attachment", attachmentList.get(x).getAttachment());
                values1.put("upload_by", attachmentList.get(x).getUploadBy());
                values1.put("upload_date", upload_date);
                // The stored file name is everything after the last "/" of the attachment URL.
                String[] fileExtension = attachmentList.get(x).getAttachment().split("/");
                values1.put("path",mediaStorage.getAbsolutePath()+"/"+fileExtension[fileExtension.length-1]);
                cv[x] = values1;

            }
            // bulkInsert runs only when the array has at least one entry, which is the same as a
            // non-empty attachment list.
            boolean flag = true;
            for (ContentValues v : cv) {
                if ( v != null) flag = false;
            }
            if (!flag) {
                long rows = context.getContentResolver().bulkInsert(AttachmentProvider.CONTENT_URI, cv);

                Log.i(TAG, String.valueOf(rows));
            }
        } catch (Exception e) {
            Log.i(TAG, "Content Provider Error :" + e.toString());
        } finally {
            NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
            notification.setSmallIcon(R.mipmap.icon);
            notification.setAutoCancel(true);
            notification.setWhen(System.currentTimeMillis());
            notification.setContentTitle(context.getString(R.string.app_name));
            notification.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            Intent intent = new Intent(context,EventDetailsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Integer.valueOf parses the String event id; a non-numeric id throws inside finally,
            // and then the notification is not posted.
            intent.putExtra("id", Integer.valueOf(response.getId()));
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(123456789, notification.build());
        }
    }

    /**
     * True when an attendee row exists for this calendar_id and employee_id pair, which is the key
     * insertCalendar upserts on. Both values are converted with String.valueOf.
     */
    public static boolean isAttendeesExists(Context context, Object CalendarID, Object EmpID) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(AttendeesProvider.CONTENT_URI,
                    null, "calendar_id=? AND " +
                            "employee_id=?",
                    new String[]{String.valueOf(CalendarID), String.valueOf(EmpID)}, null);

            if (cursor != null && cursor.moveToFirst()) {
                result = true;
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }
    /**
     * Requests the calendar entry named by the push message's "id", appended to the path directly
     * rather than through Utils.encode. Success goes to responseCalendarListener and failure to
     * errorListener with module "Calendar".
     */
    public static void getCalendarGson(final Context context, final String TAG, final RemoteMessage remoteMessage) {
        Bundle bundle = new Bundle();
        if(remoteMessage != null){
            bundle.putString("id" ,remoteMessage.getData().get("id"));
        }

        String id = bundle.getString("id");
        String token = Utils.getToken(context);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + token);
        GsonRequest<Calendar> calendarGsonRequest = new GsonRequest<Calendar>(Request.Method.GET, "https://app.intranet.example/mintranet/api/Calendar/" + id, Calendar.class, headers,
                responseCalendarListener(context ,TAG, remoteMessage), errorListener(context, "Calendar",remoteMessage)) {
        };

        calendarGsonRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING
                , DefaultRetryPolicy.DEFAULT_MAX_RETRIES
                , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(calendarGsonRequest, TAG);
    }


    /**
     * Upserts a calendar entry and its attendees, records an in-app notification entry and posts a
     * system notification. Dates pass through Utils.setDate with the same pattern on both sides,
     * and a missing reminder stays null. The entry is updated when MonthFragment.isCalendarExists
     * finds its calendar_id and inserted otherwise. An exception is logged and skips
     * Notifications.add, but the finally block still posts the notification.
     */
    public static void insertCalendar(Calendar calendar, Context context ,String TAG, final RemoteMessage remoteMessage){

        try{
            String to = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", calendar.getCalendarTo());
            String from = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", calendar.getCalendarFrom());
            String reminder = null;
            if(calendar.getReminder()!= null) {
                reminder = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", calendar.getReminder());
            }
            ContentValues values = new ContentValues();
            values.put("calendar_id", calendar.getId());
            values.put("type", calendar.getType());
            values.put("title", calendar.getTitle());
            values.put("all_day", String.valueOf(calendar.getAllDay()));
            values.put("start_date", from);
            values.put("end_date", to);
            values.put("location", calendar.getLocation());
            values.put("description", calendar.getDescription());
            values.put("reminder", reminder);
            values.put("status", calendar.getStatus());
            values.put("create_by_id", calendar.getCreateById());
            values.put("create_by_name", calendar.getCreateByName());
            values.put("update_by_id", calendar.getUpdateById());
            values.put("update_by_name", calendar.getUpdateByName());
            values.put("new_create", String.valueOf(calendar.getNewCreate()));

            //Check data exists
            if (MonthFragment.isCalendarExists(calendar.getId(), context)) {
                context.getContentResolver().update(CalendarProvider.CONTENT_URI, values, "calendar_id=?", new String[]{String.valueOf(calendar.getId())});
            } else {
                context.getContentResolver().insert(CalendarProvider.CONTENT_URI, values);
            }
            // Attendees; an invitation still pending for me makes the notification a request, any other change a status
            String type = "calendar status";
            // me is compared with equals, so an attendee's Integer id matches by value; for
            // example 15 matches 15.
            Integer me = Utils.getProfile(context).getId();
            if (calendar.getAttendees() != null) {
                for (int i = 0; i < calendar.getAttendees().size(); i++) {
                    // The status check is case-sensitive: only exactly "pending" for the current
                    // user turns the type into a request, and "Pending" does not.
                    if (calendar.getAttendees().get(i).getEmployeeId().equals(me) && "pending".equals(calendar.getAttendees().get(i).getStatus())) {
                        type = "calendar request";
                    }

                    String reminder_attendees = null;
                    if(calendar.getAttendees().get(i).getReminder() != null) {
                        reminder_attendees = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", calendar.getAttendees().get(i).getReminder());
                    }
                    ContentValues values_attendees = new ContentValues();
                    // Attendees that come from the server are stored with is_submit and is_select
                    // both set to 1.
                    values_attendees.put("is_submit", 1);
                    values_attendees.put("is_select", 1);
                    values_attendees.put("name", calendar.getAttendees().get(i).getEmployeyName());
                    values_attendees.put("employee_id", calendar.getAttendees().get(i).getEmployeeId());
                    values_attendees.put("calendar_id", calendar.getId());
                    values_attendees.put("reminder", reminder_attendees);
                    values_attendees.put("status", calendar.getAttendees().get(i).getStatus());
                    //Check data exist
                    if (isAttendeesExists(context, calendar.getId(), calendar.getAttendees().get(i).getEmployeeId())) {
                        context.getContentResolver().update(AttendeesProvider.CONTENT_URI, values_attendees
                                , "calendar_id=? AND employee_id=?"
                                , new String[]{String.valueOf(calendar.getId()), String.valueOf(calendar.getAttendees().get(i).getEmployeeId())});
                    } else {
                        context.getContentResolver().insert(AttendeesProvider.CONTENT_URI, values_attendees);
                    }
                }
            }
            // type is "calendar request" or "calendar status" as decided by the loop above, and it
            // is recorded together with the message body and the entry's title.
            Notifications.add(context, type, remoteMessage.getData().get("body"), calendar.getTitle());

        }  catch(Exception e)   {
            Log.i(TAG, "Content Provider Calendar Error :" + e.toString());
        } finally {

            NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
            notification.setSmallIcon(R.mipmap.icon);
            notification.setAutoCancel(true);
            notification.setWhen(System.currentTimeMillis());
            notification.setContentTitle(context.getString(R.string.app_name));
            notification.setContentText(remoteMessage.getData().get("body"));
            notification.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            Intent intent = new Intent(context, CalendarEventDetailsActivity.class);
            // The calendar and its attendees travel as extras, so the detail screen gets them from
            // the notification itself. An entry with no attendees gets an empty list instead of a
            // missing extra.
            intent.putExtra("calendar", calendar);
            if (calendar.getAttendees() != null) {
                intent.putParcelableArrayListExtra("attendees", new ArrayList<Attendee>(calendar.getAttendees()));
            } else {
                intent.putParcelableArrayListExtra("attendees", new ArrayList<Attendee>());
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("page",0);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(123456789, notification.build());
        }
    }
    /**
     * Decides whether the entry still exists. When the message id is not "0" and equals the
     * returned id, insertCalendar stores it. Otherwise, for id "0" or a mismatch, the entry and
     * its attendees are deleted locally and an inbox-style notification lists every calendar
     * removal body received so far. Because "0" is checked first, the response is only
     * dereferenced when the id is not "0".
     */
    public static Response.Listener<Calendar> responseCalendarListener(final Context context ,final String TAG, final RemoteMessage remoteMessage) {
        return new Response.Listener<Calendar>() {
            @Override
            public void onResponse(Calendar response) {
                String id = remoteMessage.getData().get("id");

                if(!id.equals("0") && String.valueOf(response.getId()).equals(id)) {
                    insertCalendar(response, context, TAG, remoteMessage);
                }else{
                    // Both deletes use the message id, not the response id, since the response may
                    // describe another entry or none.
                    context.getContentResolver().delete(CalendarProvider.CONTENT_URI,"calendar_id=?",new String[]{String.valueOf(id)});
                    context.getContentResolver().delete(AttendeesProvider.CONTENT_URI,"calendar_id=?",new String[]{String.valueOf(id)});

                    NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                    inboxStyle.setBigContentTitle(context.getString(R.string.app_name));
                    Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),R.mipmap.icon);
                    NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
                    notification.setStyle(inboxStyle);
                    notification.setLargeIcon(largeIcon);
                    notification.setSmallIcon(R.mipmap.icon);
                    notification.setAutoCancel(true);
                    notification.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                    notification.setWhen(System.currentTimeMillis());
                    notification.setContentTitle(context.getString(R.string.app_name));

                    if(remoteMessage != null) {
                        notification.setContentText(remoteMessage.getData().get("body"));
                        // calendarNotificationList grows with each removal notice for the life of
                        // the process, and each notice lists all stored lines again. Example:
                        // after the third such message the notification shows three lines and the
                        // summary reads "<module> : 3 notification", where module comes from the
                        // message data.
                        calendarNotificationList.add(remoteMessage.getData().get("body"));
                        for(int x=0; x<calendarNotificationList.size();x++){
                            inboxStyle.addLine(calendarNotificationList.get(x));
                        }
                        inboxStyle.setSummaryText(remoteMessage.getData().get("module") +" : "+ calendarNotificationList.size() + " notification");
                    }
                    Intent intent = new Intent(context, CalendarActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.setContentIntent(pendingIntent);
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // A separate fixed id keeps this notice apart from the single notification
                    // slot the other handlers share, so successive removals update one inbox
                    // notification.
                    notificationManager.notify(12342, notification.build());
                }
            }
        };
    }
    /**
     * Requests one leave application named by the push message's "id", sent as an encoded query
     * parameter. Success goes to the three-argument responseListener and failure to errorListener
     * with module "Leave".
     */
    public static void getLeaveGson(final Context context, final String TAG, final RemoteMessage remoteMessage) {
        Bundle bundle = new Bundle();
        if(remoteMessage != null){
            bundle.putString("id",remoteMessage.getData().get("id"));
        }

        String id = bundle.getString("id");
        String token = Utils.getToken(context);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + token);
        String url ="https://app.intranet.example/mintranet/api/Leave/?id=" + Utils.encode(id);
        GsonRequest<Leave> leaveGsonRequest = new GsonRequest<Leave>(Request.Method.GET, url, Leave.class, headers,
                responseListener(context ,TAG ,remoteMessage), errorListener(context ,"Leave" ,remoteMessage)) {
        };

        leaveGsonRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING
                , DefaultRetryPolicy.DEFAULT_MAX_RETRIES
                , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(leaveGsonRequest, TAG);
    }

    /**
     * True when a leave row has the given leave_id; false when none match or the query throws.
     */
    public static boolean isLeaveExists(Object value ,Context context) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(LeaveProvider.CONTENT_URI, null, "leave_id=?", new String[]{String.valueOf(value)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = true;
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }
    /**
     * Upserts a leave application keyed by leave_id and records an in-app notification entry of
     * type "leave", titled with the leave type. It then posts a notification opening
     * EditApplicationActivity with the leave and its role flags. The finally block runs even after
     * a logged failure.
     */
    public static void insertLeave(Leave leave, Context context ,String TAG , final RemoteMessage remoteMessage){

        try {
            ContentValues v1 = new ContentValues();
            v1.put("leave_id", leave.getId());
            v1.put("name", leave.getName());
            v1.put("department", leave.getDepartment());
            v1.put("employee_id", leave.getEmployeeId());
            v1.put("position", leave.getPosition());
            v1.put("superior", leave.getSuperior());
            v1.put("superior_id", leave.getSuperiorId());
            v1.put("type_code", leave.getTypeCode());
            v1.put("type", leave.getType());
            v1.put("remarks", leave.getRemarks());
            v1.put("leave_days", leave.getLeaveDays());
            v1.put("leave_from", leave.getLeaveFrom());
            v1.put("leave_to", leave.getLeaveTo());
            v1.put("status", leave.getStatus());
            v1.put("status_remarks", leave.getStatusRemark());
            v1.put("status_update_by", leave.getStatusUpdateBy());
            v1.put("status_update_on", leave.getStatusUpdateOn());
            v1.put("last_update", leave.getLastUpdate());
            v1.put("new_create", String.valueOf(leave.getNewCreate()));
            v1.put("create_date", leave.getCreateDate());
            // is_employee_leave is false only when the user is the applicant and not the superior.
            // Example with profile id 7: superior 7 gives true, superior 3 with applicant 7 gives
            // false, and superior 3 with applicant 5 gives true. The three branches cover every
            // case where the superior id is non-null.
            if (leave.getSuperiorId().equals(Utils.getProfile(context).getId())) {
                v1.put("is_employee_leave", String.valueOf(true));
            } else if (!leave.getSuperiorId().equals(Utils.getProfile(context).getId()) && !leave.getEmployeeId().equals(Utils.getProfile(context).getId())) {
                v1.put("is_employee_leave", String.valueOf(true));
            } else if (!leave.getSuperiorId().equals(Utils.getProfile(context).getId()) && leave.getEmployeeId().equals(Utils.getProfile(context).getId())) {
                v1.put("is_employee_leave", String.valueOf(false));
            }

            if (isLeaveExists(leave.getId() ,context)) {
                context.getContentResolver().update(LeaveProvider.CONTENT_URI, v1, "leave_id=?", new String[]{String.valueOf(leave.getId())});
            } else {
                context.getContentResolver().insert(LeaveProvider.CONTENT_URI, v1);
            }
            Notifications.add(context, "leave", remoteMessage.getData().get("body"), leave.getType());

        }   catch(Exception e) {
            Log.i(TAG, "Content Provider Edit Application Error :" + e.toString());
        } finally {
            NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
            notification.setSmallIcon(R.mipmap.icon);
            notification.setAutoCancel(true);
            notification.setWhen(System.currentTimeMillis());
            notification.setContentTitle(context.getString(R.string.app_name));
            notification.setContentText(remoteMessage.getData().get("body"));
            notification.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            Intent intent = new Intent(context , EditApplicationActivity.class);
            intent.putExtra("leave", leave);
            // isCancelled compares the status with exactly "cancelled", case-sensitively.
            intent.putExtra("isCancelled", leave.getStatus().equals("cancelled"));
            // These extras follow the same three cases as is_employee_leave. isBoss is set only in
            // the second and third cases, so when the user is the superior the intent carries no
            // isBoss extra.
            if (leave.getSuperiorId().equals(Utils.getProfile(context).getId())) {
                intent.putExtra("isEmployeeLeave", true);
            } else if (!leave.getSuperiorId().equals(Utils.getProfile(context).getId()) && !leave.getEmployeeId().equals(Utils.getProfile(context).getId())) {
                intent.putExtra("isEmployeeLeave", true);
                intent.putExtra("isBoss", true);
            } else if (!leave.getSuperiorId().equals(Utils.getProfile(context).getId()) && leave.getEmployeeId().equals(Utils.getProfile(context).getId())) {
                intent.putExtra("isEmployeeLeave", false);
                intent.putExtra("isBoss", false);
            }
            intent.putExtra("page",0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(123456789, notification.build());
        }
    }
    /**
     * Handles a fetched leave application. A notification that opens LeaveActivity without text is
     * prepared first. When the response is null or describes a different leave id, the leave is
     * treated as gone: the cached row for the message id is deleted and that notification is
     * posted. A matching response goes to insertLeave, which posts its own notification.
     */
    public static Response.Listener<Leave> responseListener(final Context context , final String TAG , final RemoteMessage remoteMessage) {
        return new Response.Listener<Leave>() {
            @Override
            public void onResponse(Leave response) {
                String id = remoteMessage.getData().get("id");
                NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
                notification.setSmallIcon(R.mipmap.icon);
                notification.setAutoCancel(true);
                notification.setWhen(System.currentTimeMillis());
                notification.setContentTitle(context.getString(R.string.app_name));
                notification.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                Intent intent = new Intent(context, LeaveActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification.setContentIntent(pendingIntent);

                if(response ==  null)
                {
                    context.getContentResolver().delete(LeaveProvider.CONTENT_URI ,"leave_id=?", new String[]{String.valueOf(id)});
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(123456789, notification.build());
                    return;
                }
                // Integer.valueOf requires the message id to be numeric; a non-numeric id throws
                // before anything is deleted.
                if(!response.getId().equals(Integer.valueOf(id))){
                    context.getContentResolver().delete(LeaveProvider.CONTENT_URI ,"leave_id=?", new String[]{String.valueOf(id)});
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(123456789, notification.build());
                    return;
                }

                insertLeave(response ,context , TAG , remoteMessage);
            }
        };
    }

    /**
     * Shared failure handler for the push-driven fetches. It reports the error through
     * Utils.serverHandlingError and posts a notification with the message body that opens the
     * module's list screen. "Calendar", "Leave", "News", "Event" and "Media" pick the matching
     * activity, and any other module string falls back to EventActivity. The message must be
     * non-null because its body is read first.
     */
    public static Response.ErrorListener errorListener(final Context context ,final String module ,final RemoteMessage remoteMessage ) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
                notification.setSmallIcon(R.mipmap.icon);
                notification.setAutoCancel(true);
                notification.setWhen(System.currentTimeMillis());
                notification.setContentTitle(context.getString(R.string.app_name));
                notification.setContentText(remoteMessage.getData().get("body"));
                notification.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                Intent intent1 = new Intent(context, CalendarActivity.class);
                Utils.serverHandlingError(context, error);
                Intent intent = null;
                // Module names are matched case-sensitively with equals; the callers in this class
                // pass "Media", "News", "Event", "Calendar" and "Leave".
                if(module.equals("Calendar")){
                    intent = new Intent(context, CalendarActivity.class);
                }else if(module.equals("Leave")){
                    intent = new Intent(context, LeaveActivity.class);
                }else if(module.equals("News")){
                    intent = new Intent(context, NewsActivity.class);
                }else if(module.equals("Event")){
                    intent = new Intent(context, EventActivity.class);
                }else if(module.equals("Media")){
                    intent = new Intent(context, GalleryActivity.class);
                }else{
                    intent = new Intent(context, EventActivity.class);
                }

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification.setContentIntent(pendingIntent);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(123456789 , notification.build());
            }
        };
    }


    /**
     * Fetches the full list of system messages as an array with no Authorization header, since
     * headers are null. Success replaces the local table, and failure removes the system check
     * row.
     */
    public static void setMessageSetting(final Context context, final String TAG)  {
        GsonRequest<Message[]> messageGson = new GsonRequest<Message[]>(Request.Method.GET, "http://app.intranet.example/mintranet/api/System/Message", Message[].class, null,
                responseListenerMessage(context ,TAG), errorListenerMessage(context)) {
        };
        messageGson.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING
                , DefaultRetryPolicy.DEFAULT_MAX_RETRIES
                , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(messageGson, TAG);

    }

    public static Response.Listener<Message[]> responseListenerMessage(final Context context , final String TAG)
    {
        return new Response.Listener<Message[]>() {
            @Override
            public void onResponse(Message[] response) {
                // The whole MessageProvider table is cleared before inserting, so the local copy
                // mirrors the latest array instead of merging with it.
                context.getContentResolver().delete(MessageProvider.CONTENT_URI, null, null);
                insertMessageSetting(context, response, TAG);
            }
        };
    }

    /**
     * Bulk-inserts the system messages. response must be non-null, because the list copy sits
     * before the try and a null array throws out of the method. Each created and updated date is
     * converted by Utils.setDate between the pattern with a trailing literal Z and the one without
     * it. Any failure inside the try is logged with the tag.
     */
    public static void insertMessageSetting(Context context, Message[] response, String TAG)
    {
        new DBHelper(context);
        ArrayList<Message> messageArrayList = new ArrayList<Message>(Arrays.asList(response));
        try
        {
            int size = messageArrayList.size();
            ContentValues[] cv = new ContentValues[size];

            for(int x=0;x<messageArrayList.size();x++)
            {
                ContentValues vz = new ContentValues();
                vz.put("id", messageArrayList.get(x).getId());
                vz.put("code", messageArrayList.get(x).getCode());
                vz.put("message", messageArrayList.get(x).getMessage());

                vz.put("created_date", Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss"
                        , messageArrayList.get(x).getCreatedDate()));
                vz.put("updated_date", Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss"
                        , messageArrayList.get(x).getUpdatedDate()));
                cv[x] = vz;
            }

            // The insert is skipped only for an empty array, because the loop fills every slot.
            boolean flag = true;
            for(ContentValues v : cv)
            {
                if(v != null) flag = false;
            }
            if(!flag)
            {
                context.getContentResolver().bulkInsert(MessageProvider.CONTENT_URI, cv);
            }

        }
        catch(Exception error)
        {
            Log.i(TAG, "Content Provider Message Error :"+  error.toString());
        }
    }

    /**
     * Deletes the row with id 1, the only row this class writes to SystemProvider. When no other
     * row exists, getSystemCheck then returns null, so the next insertSystem requests both lists
     * again and writes a fresh row.
     */
    public static Response.ErrorListener errorListenerMessage(final Context context)
    {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                context.getContentResolver().delete(SystemProvider.CONTENT_URI, "id=?", new String[]{"1"});
            }
        };
    }

    /**
     * Same shape as setMessageSetting, for the master settings list: an unauthenticated GET of an
     * array, with the table replaced on success and the system check row dropped on failure.
     */
    public static void setMasterSetting(final Context context, final String TAG)  {
        GsonRequest<MasterSetting[]> masterGson = new GsonRequest<MasterSetting[]>(Request.Method.GET, "http://app.intranet.example/mintranet/api/System/Setting", MasterSetting[].class, null,
                responseListenerMasterSystem(context ,TAG), errorListenerMasterSystem(context)) {
        };
        masterGson.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING
                , DefaultRetryPolicy.DEFAULT_MAX_RETRIES
                , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(masterGson, TAG);
    }

    public static Response.Listener<MasterSetting[]> responseListenerMasterSystem(final Context context , final String TAG)
    {
        return new Response.Listener<MasterSetting[]>() {
            @Override
            public void onResponse(MasterSetting[] response) {
                // The table is emptied before the insert so settings the server no longer sends do
                // not survive.
                context.getContentResolver().delete(MasterSettingProvider.CONTENT_URI, null, null);
                insertMasterSetting(context, response, TAG);

            }
        };
    }

    /**
     * Bulk-inserts the master settings, storing status as its string form and the dates as sent.
     * As with messages, a null array throws before the try and an empty one inserts nothing.
     */
    public static void insertMasterSetting(Context context, MasterSetting[] response, String TAG)
    {
        new DBHelper(context);
        ArrayList<MasterSetting> masterSettingArrayList = new ArrayList<MasterSetting>(Arrays.asList(response));
        try
        {
            int size = masterSettingArrayList.size();
            ContentValues[] cv = new ContentValues[size];

            for(int x=0;x<masterSettingArrayList.size();x++)
            {
                ContentValues vz = new ContentValues();
                vz.put("id", masterSettingArrayList.get(x).getId());
                vz.put("code", masterSettingArrayList.get(x).getCode());
                vz.put("status", String.valueOf(masterSettingArrayList.get(x).getStatus()));
                vz.put("created_date", masterSettingArrayList.get(x).getCreatedDate());
                vz.put("updated_date", masterSettingArrayList.get(x).getUpdatedDate());
                cv[x] = vz;
            }

            boolean flag = true;
            for(ContentValues v : cv)
            {
                if(v != null) flag = false;
            }
            if(!flag)
            {
                context.getContentResolver().bulkInsert(MasterSettingProvider.CONTENT_URI, cv);
            }

        }
        catch(Exception error)
        {
            Log.i(TAG, "Content Provider Message Error :"+  error.toString());
        }
    }

    /**
     * Drops the system check row with id 1 so the next check refetches both lists, in the same way
     * as errorListenerMessage.
     */
    public static Response.ErrorListener errorListenerMasterSystem(final Context context)
    {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                context.getContentResolver().delete(SystemProvider.CONTENT_URI, "id=?", new String[]{"1"});
            }
        };
    }


    /**
     * Starts the system check by fetching the server's last-update times for messages and settings
     * as an App object. responseListenerSystem then broadcasts it and insertSystem decides what to
     * refetch.
     */
    public static void setSystemSetting(final Context context, final String TAG) {
        GsonRequest<App> masterGson = new GsonRequest<App>(Request.Method.GET, "http://app.intranet.example/mintranet/api/System/Check/1", App.class, null,
                responseListenerSystem(context, TAG), errorListenerSetting(context, TAG)) {
        };

        masterGson.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING
                , DefaultRetryPolicy.DEFAULT_MAX_RETRIES
                , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(masterGson, TAG);
    }

    public static Response.Listener<App> responseListenerSystem(final Context context, final String TAG) {
        return new Response.Listener<App>() {
            @Override
            public void onResponse(App response) {
                // TAG doubles as the broadcast action, so a receiver registered for that string
                // gets the App under the extra "System"; errorListenerSetting uses the same action
                // with "SystemError".
                Intent intent = new Intent(TAG);
                intent.putExtra("System", response);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                // The broadcast is sent before insertSystem runs, so receivers see the server
                // times whether or not a refetch follows.
                insertSystem(context, response, TAG);
            }
        };
    }

    /**
     * Refetches only what changed. With a stored check row, the message list is refetched when its
     * stored time is earlier than the server's, and the settings list likewise, each
     * independently. Without a row both lists are fetched and a row with id 1 is inserted. A null
     * response or any exception, such as an unparsable date, fetches both lists without touching
     * the row. Example: with stored message time T1 earlier than server T2 and equal setting
     * times, only setMessageSetting runs and the stored message time becomes T2.
     */
    public static void insertSystem(Context context, App response, String TAG) {

        try {
            if (response != null) {
                if (getSystemCheck(context) != null) {
                    Date fromResponseMessageLast_update = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", response.getMessageLastUpdate());
                    Date fromResponseSettingLast_update = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", response.getSettingLastUpdate());
                    // getSystemCheck is queried again for each stored value; index 0 is the
                    // message time and index 1 the setting time.
                    Date fromDBMessageLast_update = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", getSystemCheck(context).get(0));
                    Date fromDBSettingLast_update = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", getSystemCheck(context).get(1));
                    // The stored time is advanced as soon as the request is queued, not when it
                    // succeeds. A failed refetch still leads to a full refetch later, because its
                    // error listener deletes the row.
                    if (fromDBMessageLast_update.before(fromResponseMessageLast_update)) {
                        setMessageSetting(context, TAG);
                        ContentValues values = new ContentValues();
                        values.put("message_last_update", response.getMessageLastUpdate());
                        context.getContentResolver().update(SystemProvider.CONTENT_URI, values, "id=?", new String[]{"1"});
                    }

                    if (fromDBSettingLast_update.before(fromResponseSettingLast_update)) {
                        setMasterSetting(context, TAG);
                        ContentValues values = new ContentValues();
                        values.put("setting_last_update", response.getSettingLastUpdate());
                        context.getContentResolver().update(SystemProvider.CONTENT_URI, values, "id=?", new String[]{"1"});
                    }
                } else {
                    setMessageSetting(context, TAG);
                    setMasterSetting(context, TAG);
                    ContentValues values = new ContentValues();
                    values.put("id", 1);
                    values.put("message_last_update", response.getMessageLastUpdate());
                    values.put("setting_last_update", response.getSettingLastUpdate());
                    context.getContentResolver().insert(SystemProvider.CONTENT_URI, values);
                }
            } else {
                setMessageSetting(context, TAG);
                setMasterSetting(context, TAG);

            }

        } catch (Exception e) {
            Log.i(TAG, "System Check Error :" + e.toString());
            setMessageSetting(context, TAG);
            setMasterSetting(context, TAG);

        }
    }

    /**
     * Returns the stored message and setting last-update strings, in that order, from the first
     * row of an id-descending query. It returns null when there is no row or the query throws,
     * which callers treat as no check recorded yet.
     */
    public static ArrayList<String> getSystemCheck(Context context) {
        Cursor cursor = null;
        ArrayList<String> resultList = new ArrayList<String>();
        try {
            String[] column = {"message_last_update", "setting_last_update"};
            // The sort string also carries LIMIT 1, and in any case only the first row is read.
            cursor = context.getContentResolver().query(SystemProvider.CONTENT_URI, column, null, null, "id DESC LIMIT 1 ");
            if (cursor != null && cursor.moveToFirst()) {
                resultList.add(cursor.getString(cursor.getColumnIndex("message_last_update")));
                resultList.add(cursor.getString(cursor.getColumnIndex("setting_last_update")));

            }

        } catch (Exception e) {
            e.fillInStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // An empty result becomes null, so callers need only one test.
        return resultList.size() == 0 ? null : resultList;
    }


    public static Response.ErrorListener errorListenerSetting(final Context context, final String TAG) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Tells a receiver for the TAG action that the check failed; no local data
                // changes.
                Intent intent = new Intent(TAG);
                intent.putExtra("SystemError", true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }

    /**
     * Process-wide lists of notification texts, one per module, which live as long as the class
     * stays loaded.
     */
    public static ArrayList<String> messengerNotificationList = new ArrayList<String>();
    /**
     * Filled by responseCalendarListener with each removal notice body; its size drives the inbox
     * summary count.
     */
    public static ArrayList<String> calendarNotificationList = new ArrayList<String>();
    public static ArrayList<String> galleryNotificationList = new ArrayList<String>();
    public static ArrayList<String> leaveNotificationList = new ArrayList<String>();
    public static ArrayList<String> newsNotificationList = new ArrayList<String>();
    public static ArrayList<String> eventNotificationList = new ArrayList<String>();
}
