/*
 * Fetches gallery albums and album images from the server with Volley, caches them through content
 * providers, and posts tracking events for reads and downloads. getAlbumGson and getImageGson
 * build a GET URL and queue a GsonRequest carrying a bearer token. Their listeners clear the
 * checking table, and on page 1 the content table too, then call insertGallery or insertImage to
 * store the response. Cached rows are keyed by page "level", and each checking table holds a
 * stored response's last_update, page count and record count, which getAlbumLastUpdate and
 * getImageLastUpdate read back as the newest date. The read listener also clears an album's new
 * flag and refreshes the dashboard count.
 */
package com.alvedex.wwrc.Gallery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.Dashboard.DashboardActivity;
import com.alvedex.wwrc.Dashboard.DashboardProvider;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.DBHelper;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so every call receives its Context and log TAG as
 * arguments and no state is kept between calls.
 */
public class HttpHelper {

    /**
     * Posts a tracking event as key=value pairs joined with "&", each value passed through
     * Utils.encode, and tags the queued request with TAG.
     */
    public static void postTracking(final Context context, final String TAG, final String itemId, final String section, final String action){
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + Utils.getToken(context));

        final GsonRequest gsonRequest = new GsonRequest<JsonObject>(Request.Method.POST, "https://app.company-portal.example/mintranet/api/Tracking", JsonObject.class,  headers, postTrackingResponseListener(context, TAG), postTrackingErrorListener(context)) {
            @Override
            public byte[] getBody() {

                // getBody runs when Volley sends the request, not when it is built, so the profile
                // is read at send time and Utils.getProfile(context) must return a profile then.
                String body = "employeeId=" + Utils.encode(Utils.getProfile(context).getId()) + "&section=" + Utils.encode(section) + "&action=" + Utils.encode(action)+"&id=" + Utils.encode(itemId);
                Log.i(TAG, body);
                // String.getBytes() without an argument encodes with the platform default charset.
                return body.getBytes();
            }
        };
        // DefaultRetryPolicy(timeout, 1, 1.0f) allows one retry, and the 1.0 backoff multiplier
        // keeps the retry's timeout equal to the first one. Every request in this class uses this
        // policy.
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(gsonRequest, TAG);
    }

    /**
     * The tracking response body is ignored; success needs no local change.
     */
    public static Response.Listener<JsonObject> postTrackingResponseListener(final Context context, final String TAG) {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {

            }
        };
    }

    /**
     * Failures go to Utils.serverHandlingError without a view, so nothing on screen is marked for
     * this request.
     */
    public static Response.ErrorListener postTrackingErrorListener(final Context context) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.serverHandlingError(context, error);
            }
        };
    }

    /**
     * Requests one page of the album list and hands the response to responseAlbumListener.
     * txtError may be null; the listeners check for that before touching it.
     */
    public static void getAlbumGson(final Context context, final int pageNo, final String TAG, final TextView txtError) {

        String url;
        String token = Utils.getToken(context);

        // The "gallery_refresh" status picks the URL form: true sends NoPerPage and PageNo for
        // paging, false sends neither.
        boolean status= Utils.getStatus("gallery_refresh", context);

        if (status == true) {
            url = "https://app.company-portal.example/mintranet/api/Gallery?NoPerPage="
                    + Utils.encode(Utils.PAGING_NUMBER) + "&PageNo=" + Utils.encode(pageNo)
                    + "&LastUpdated="
                    + Utils.encode("2000-09-09T10:16:25z")
                    + "&ReturnEmpty=" + Utils.encode(getGalleryRow(context, pageNo) > 0);
        } else {
            url = "https://app.company-portal.example/mintranet/api/Gallery?LastUpdated="
                    + Utils.encode("2000-09-09T10:16:25z")
                    + "&ReturnEmpty=" + Utils.encode(getGalleryRow(context, pageNo) > 0);
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        // The empty anonymous subclass adds no overrides, so the request uses GsonRequest's own
        // behaviour.
        GsonRequest<GalleryChecking> gsonRequest = new GsonRequest<GalleryChecking>(Request.Method.GET, url, GalleryChecking.class,  headers, responseAlbumListener(context, pageNo, txtError, TAG), errorAlbumListener(context, txtError)) {

        };
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(gsonRequest, TAG);
    }

    /**
     * Hides the error text on any reply. A server message is shown in a dialog and nothing is
     * stored. A non-empty album list is stored after clearing, and an empty list clears the cache
     * only on page 1 with zero records, so later empty pages leave the cache as it is.
     */
    public static Response.Listener<GalleryChecking> responseAlbumListener(final Context context, final int pageNo, final TextView txtError, final String TAG){
        return new Response.Listener<GalleryChecking>()
        {
            @Override
            public void onResponse(GalleryChecking response)
            {
                if (txtError!=null) {
                    txtError.setVisibility(View.GONE);
                }

                if (response!=null) {
                    if(response.getMessage()!=null){
                        Utils.alertDialog(response.getMessage(),context);
                    }else{
                        if(response.getGallerys().size()>0){
                            // The response's last_update is parsed with the same pattern used for
                            // stored dates, so the two can be compared.
                            Date newDate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", response.getLastUpdate());
                            Date oldDate = getAlbumLastUpdate(context);
                            if(oldDate!=null) {
                                if (oldDate.before(newDate)) {
                                    // In each branch page 1 deletes every cached album row,
                                    // dropping albums from all levels. Later pages delete only the
                                    // checking rows, so album rows from earlier pages stay.
                                    if(pageNo==1) {
                                        context.getContentResolver().delete(GalleryCheckingProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(GalleryProvider.CONTENT_URI, null, null);
                                    }else if(pageNo>1){
                                        context.getContentResolver().delete(GalleryCheckingProvider.CONTENT_URI, null, null);
                                    }
                                    // Because the checking table was emptied just before this
                                    // insert, it holds only this response's row afterwards, and
                                    // getAlbumLastUpdate then returns this page's date.
                                    insertGallery(response,context,pageNo,TAG);
                                } else {
                                    if(pageNo==1) {
                                        context.getContentResolver().delete(GalleryCheckingProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(GalleryProvider.CONTENT_URI, null, null);
                                    }else if(pageNo>1){
                                        context.getContentResolver().delete(GalleryCheckingProvider.CONTENT_URI, null, null);
                                    }
                                    insertGallery(response,context,pageNo,TAG);
                                }
                            }else{
                                if(pageNo==1) {
                                    context.getContentResolver().delete(GalleryCheckingProvider.CONTENT_URI, null, null);
                                    context.getContentResolver().delete(GalleryProvider.CONTENT_URI, null, null);
                                }else if(pageNo>1){
                                    context.getContentResolver().delete(GalleryCheckingProvider.CONTENT_URI, null, null);
                                }
                                insertGallery(response,context,pageNo,TAG);
                            }
                        }else if(pageNo==1 && response.getNoOfRecords()==0){
                            context.getContentResolver().delete(GalleryCheckingProvider.CONTENT_URI, null, null);
                            context.getContentResolver().delete(GalleryProvider.CONTENT_URI, null, null);
                        }
                    }
                }
            }
        };
    }

    /**
     * Returns true when at least one cached album row has this album_id. A failed query is
     * swallowed and reports false. String.valueOf turns a null id into the text "null".
     */
    public static boolean isExistAlbum(Context context, Object id) {
        boolean status = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(GalleryProvider.CONTENT_URI, null, "album_id=?", new String[]{String.valueOf(id)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                status = true;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return status;
    }

    /**
     * Stores one checking row for the page and then one row per album, all tagged with pageNo as
     * level. Any exception is logged and stops the remaining steps, while rows written before it
     * stay.
     */
    public static void insertGallery(GalleryChecking galleryChecking, Context context, int pageNo, String TAG){
        DBHelper dbHelper = new DBHelper(context);
        try {
            //for save to checking
            ContentValues galleryCheckingValues = new ContentValues();
            galleryCheckingValues.put("last_update", galleryChecking.getLastUpdate());
            galleryCheckingValues.put("no_of_page", galleryChecking.getNoOfPage());
            galleryCheckingValues.put("no_of_records", galleryChecking.getNoOfRecords());
            // The level column ties the checking row to its page; getGalleryRow counts album rows
            // by the same value.
            galleryCheckingValues.put("level",pageNo);
            context.getContentResolver().insert(GalleryCheckingProvider.CONTENT_URI, galleryCheckingValues);



            //for save to gallery
            ContentValues[] galleryValues = new ContentValues[galleryChecking.getGallerys().size()];
            for (int i = 0; i < galleryChecking.getGallerys().size(); i++) {
                ContentValues galleryValue = new ContentValues();
                galleryValue.put("album_id", galleryChecking.getGallerys().get(i).getId());
                galleryValue.put("title", galleryChecking.getGallerys().get(i).getTitle());
                galleryValue.put("level", pageNo);
                galleryValue.put("total_image", galleryChecking.getGallerys().get(i).getTotalImage());
                galleryValue.put("album_cover", galleryChecking.getGallerys().get(i).getAlbumCover());
                galleryValue.put("created_date", galleryChecking.getGallerys().get(i).getCreatedDate());
                galleryValue.put("updated_date", galleryChecking.getGallerys().get(i).getUpdatedDate());
                // new_create is stored as the text "true" or "false"; isBold later reads it back
                // with Boolean.valueOf.
                galleryValue.put("new_create", String.valueOf(galleryChecking.getGallerys().get(i).getNewCreate()));
                // A row with the same album_id is removed at any level before the new one is
                // added, so an album that moves to another page is not stored twice.
                if(isExistAlbum(context,galleryChecking.getGallerys().get(i).getId())){
                    context.getContentResolver().delete(GalleryProvider.CONTENT_URI, "album_id=?", new String[]{String.valueOf(galleryChecking.getGallerys().get(i).getId())});
                }
                galleryValues[i] = galleryValue;
            }
            // Each array slot is filled in the loop above, so the insert is skipped only when the
            // album list was empty and the array has length zero.
            boolean isEmpty = true;
            for (int i = 0; i < galleryValues.length; i++) {
                if (galleryValues[i] != null) {
                    isEmpty = false;
                    break;
                }
            }
            if (!isEmpty) {
                int rowInserted = 0;
                // bulkInsert returns the number of rows the provider inserted, which is only
                // logged.
                rowInserted = context.getContentResolver().bulkInsert(GalleryProvider.CONTENT_URI, galleryValues);
                Log.i(TAG, String.valueOf((long) rowInserted));
            }
        } catch (Exception e) {
            Log.i(TAG, "Content Provider Error :" + e.toString());
        }
    }

    /**
     * With a view, it is made visible and passed to the handler so the error can be shown there.
     * Without one, the handler gets only the context.
     */
    public static Response.ErrorListener errorAlbumListener(final Context context, final TextView txtError){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(txtError!=null){
                    txtError.setVisibility(View.VISIBLE);
                    Utils.serverHandlingError(context, error,txtError);
                }else{
                    Utils.serverHandlingError(context, error);
                }
            }
        };
    }

    /**
     * Parses every stored last_update, sorts them newest first and returns the first one. It
     * returns null when the table is empty or the query fails before any date is read. Dates read
     * before a mid-loop exception are still sorted and used.
     */
    public static Date getAlbumLastUpdate(Context context){
        List<Date> dates = new ArrayList<>();
        String[] projection = {"last_update"};
        Cursor cursor = null;
        Date convertedDate = null;
        try {
            cursor = context.getContentResolver().query(GalleryCheckingProvider.CONTENT_URI, projection, null, null,null);
            if (cursor != null && cursor.moveToFirst()) {
                cursor.moveToFirst();
                do {
                    dates.add(Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", cursor.getString(cursor.getColumnIndex("last_update"))));

                } while (cursor.moveToNext());
            }
        }catch (Exception e){
            e.fillInStackTrace();
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        // reverseOrder puts the latest date first, e.g. stored dates D1 before D2 give [D2, D1]
        // and D2 is returned.
        Collections.sort(dates, Collections.reverseOrder());
        if(dates.size()!=0){
            convertedDate=dates.get(0);
        }
        return convertedDate;
    }

    /**
     * Counts the cached album rows at one page level, returning 0 for no rows or on any error.
     * getAlbumGson uses the count only to set ReturnEmpty.
     */
    public static int getGalleryRow(Context context, int level){
        String[] projection = {"id"};
        int row = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(GalleryProvider.CONTENT_URI,projection  , "level=?", new String[]{String.valueOf(level)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                row = cursor.getCount();
                if (cursor != null) {
                    cursor.close();
                }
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
     * Counts the album's image rows stored for one page level. Returns 0 for no rows or on any error.
     */
    public static int getImageRow(Context context, int level, int albumId){
        int row = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ImageProvider.CONTENT_URI, null, "level=? AND album_id=?",  new String[]{String.valueOf(level), String.valueOf(albumId)}, null);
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
     * Works as getAlbumLastUpdate does, but on the image checking table. No album filter is
     * applied, so the date returned belongs to whichever album's images were stored last.
     */
    public static Date getImageLastUpdate(Context context){
        List<Date> dates = new ArrayList<>();
        String[] projection = {"last_update"};
        Cursor cursor = null;
        Date convertedDate = null;
        try {
            cursor = context.getContentResolver().query(ImageCheckingProvider.CONTENT_URI, projection, null, null,null);
            if (cursor != null && cursor.moveToFirst()) {
                cursor.moveToFirst();
                do {
                    dates.add(Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", cursor.getString(cursor.getColumnIndex("last_update"))));

                } while (cursor.moveToNext());
            }
        }catch (Exception e){
            e.fillInStackTrace();
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        Collections.sort(dates, Collections.reverseOrder());
        if(dates.size()!=0){
            convertedDate=dates.get(0);
        }
        return convertedDate;
    }

    /**
     * Requests one page of images for album id and hands the reply to responseImageListener.
     * Because getImageLastUpdate is not per album, the LastUpdated value sent for this album can
     * come from another album's stored response.
     */
    public static void getImageGson(final Context context, final int pageNo, final int id, final String TAG, final TextView txtError) {

        String url, lastUpdate ;
        String token = Utils.getToken(context);

        Date lastUpdatedDate= getImageLastUpdate(context);
        // Without a stored date, ReturnEmpty is true only when images of the album are already cached for this page.
        // The URL built below, used once a date exists, sends true when the album's images are cached.
        url = "https://app.company-portal.example/mintranet/api/Gallery/" + Utils.encode(id)
                + "?NoPerPage="
                +Utils.encode(Utils.PAGING_NUMBER) + "&PageNo="+ Utils.encode(pageNo)
                + "&LastUpdated="
                + Utils.encode("2000-09-09T10:16:25z")
                + "&ReturnEmpty=" + Utils.encode(getImageRow(context, pageNo, id) > 0) + "";

        if (lastUpdatedDate != null) {
            // The Date is formatted back to text with the same pattern used when it was parsed.
            lastUpdate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", lastUpdatedDate);
            url = "https://app.company-portal.example/mintranet/api/Gallery/" + Utils.encode(id)
                    + "?NoPerPage="
                    +Utils.encode(Utils.PAGING_NUMBER) + "&PageNo="+ Utils.encode(pageNo)
                    + "&LastUpdated="
                    + Utils.encode(lastUpdate)
                    + "&ReturnEmpty=" + Utils.encode(getImageRow(context, pageNo, id) > 0) + "";
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        GsonRequest<ImageChecking> gsonRequest = new GsonRequest<ImageChecking>(Request.Method.GET, url, ImageChecking.class,  headers, responseImageListener(context, pageNo, txtError, id, TAG), errorImageListener(context, txtError)) {

        };
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(gsonRequest, TAG);
    }

    /**
     * Mirrors responseAlbumListener for images. On page 1 it deletes every cached image row,
     * including rows of albums other than id, before storing this album's images.
     */
    public static Response.Listener<ImageChecking> responseImageListener(final Context context, final int pageNo, final TextView txtError, final int id, final String TAG){
        return new Response.Listener<ImageChecking>()
        {
            @Override
            public void onResponse(ImageChecking response)
            {
                // The whole response is logged before any other handling.
                Log.i(TAG, "Testing" + response.toString());

                if (txtError!=null) {
                    txtError.setVisibility(View.GONE);
                }

                if (response!=null) {
                    if(response.getMessage()!=null){
                        Utils.alertDialog(response.getMessage(), context);
                    }else{
                        if(response.getImages().size()>0){
                            Date newDate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", response.getLastUpdate());
                            Date oldDate = getImageLastUpdate(context);
                            if(oldDate!=null) {
                                // In each branch page 1 clears both image tables and later pages
                                // clear only the image checking table, so images from earlier
                                // pages stay.
                                if (oldDate.before(newDate)) {
                                    if(pageNo==1) {
                                        context.getContentResolver().delete(ImageCheckingProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(ImageProvider.CONTENT_URI, null, null);
                                    }else if(pageNo>1){
                                        context.getContentResolver().delete(ImageCheckingProvider.CONTENT_URI, null, null);
                                    }
                                    // After this insert the image checking table holds just this
                                    // response's row, which getImageLastUpdate reads on the next
                                    // request.
                                    insertImage(response,context,pageNo,id,TAG);
                                } else {
                                    if(pageNo==1) {
                                        context.getContentResolver().delete(ImageCheckingProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(ImageProvider.CONTENT_URI, null, null);
                                    }else if(pageNo>1){
                                        context.getContentResolver().delete(ImageCheckingProvider.CONTENT_URI, null, null);
                                    }
                                    insertImage(response,context,pageNo,id,TAG);
                                }
                            }else{
                                if(pageNo==1) {
                                    context.getContentResolver().delete(ImageCheckingProvider.CONTENT_URI, null, null);
                                    context.getContentResolver().delete(ImageProvider.CONTENT_URI, null, null);
                                }else if(pageNo>1){
                                    context.getContentResolver().delete(ImageCheckingProvider.CONTENT_URI, null, null);
                                }
                                insertImage(response,context,pageNo,id,TAG);
                            }
                        }else if(pageNo==1 && response.getNoOfRecords()==0){
                            context.getContentResolver().delete(ImageCheckingProvider.CONTENT_URI, null, null);
                            context.getContentResolver().delete(ImageProvider.CONTENT_URI, null, null);
                        }
                    }
                }
            }
        };
    }

    /**
     * Same view handling as errorAlbumListener, for image requests.
     */
    public static Response.ErrorListener errorImageListener(final Context context, final TextView txtError){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(txtError!=null){
                    txtError.setVisibility(View.VISIBLE);
                    Utils.serverHandlingError(context, error,txtError);
                }else{
                    Utils.serverHandlingError(context, error);
                }
            }
        };
    }

    /**
     * Stores a checking row and one row per image, each with a local file path built from the
     * large photo's name. The folder sits on external storage under the folder_name and gallery
     * resource strings; this method only records paths and creates no files or folders.
     */
    public static void insertImage(ImageChecking imageChecking, Context context, int pageNo, int albumId, String TAG){
        DBHelper dbHelper = new DBHelper(context);
        try {
            //for image folder
            File folder = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.folder_name) + "/" + context.getResources().getString(R.string.gallery));
            String[] arrayImage;
            //for save to checking
            ContentValues imageCheckingValues = new ContentValues();
            imageCheckingValues.put("last_update", imageChecking.getLastUpdate());
            imageCheckingValues.put("level",pageNo);
            imageCheckingValues.put("no_of_page", imageChecking.getNoOfPage());
            imageCheckingValues.put("no_of_records", imageChecking.getNoOfRecords());
            context.getContentResolver().insert(ImageCheckingProvider.CONTENT_URI, imageCheckingValues);

            //for save to image
            ContentValues[] galleryValues = new ContentValues[imageChecking.getImages().size()];
            for (int i = 0; i < imageChecking.getImages().size(); i++) {
                ContentValues galleryValue = new ContentValues();
                galleryValue.put("album_id", albumId);
                galleryValue.put("image_id", imageChecking.getImages().get(i).getId());
                galleryValue.put("image_small", imageChecking.getImages().get(i).getPhotoSmall());
                galleryValue.put("level", pageNo);
                galleryValue.put("is_default", String.valueOf(imageChecking.getImages().get(i).getIsDefault()));
                galleryValue.put("image_large", imageChecking.getImages().get(i).getPhotoLarge());
                galleryValue.put("created_date", imageChecking.getImages().get(i).getCreatedDate());
                galleryValue.put("updated_date", imageChecking.getImages().get(i).getUpdatedDate());
                // The last "/" segment of the large photo value is the file name, e.g.
                // ".../photos/cat.jpg" gives <folder>/cat.jpg. A null large photo throws, which is
                // caught below and stops the remaining rows.
                arrayImage=imageChecking.getImages().get(i).getPhotoLarge().split("/");
                galleryValue.put("path", folder.getAbsolutePath() +"/"+ arrayImage[arrayImage.length-1]);
                // Each image_id is deleted before its row is re-added, so an image stored at
                // another level or under another album is replaced rather than duplicated.
                context.getContentResolver().delete(ImageProvider.CONTENT_URI, "image_id=?", new String[]{String.valueOf(imageChecking.getImages().get(i).getId())});
                galleryValues[i] = galleryValue;
            }

            // As in insertGallery, this is false whenever the image list had at least one entry.
            boolean isEmpty = true;
            for (int i = 0; i < galleryValues.length; i++) {
                if (galleryValues[i] != null) {
                    isEmpty = false;
                    break;
                }
            }

            if (!isEmpty) {
                int rowInserted = 0;
                rowInserted = context.getContentResolver().bulkInsert(ImageProvider.CONTENT_URI, galleryValues);
                Log.i(TAG, String.valueOf((long) rowInserted));
            }
        } catch (Exception e) {
            Log.i(TAG, "Content Provider Error :" + e.toString());
        }
    }

    /**
     * Returns true when any cached image row has this image_id. Query failures are swallowed and
     * give false.
     */
    public static boolean isImageExists(Context context, Object id){
        boolean status = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ImageProvider.CONTENT_URI, null, "image_id=?",  new String[]{String.valueOf(id)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                status = true;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }

    /**
     * Posts a download event as JSON built by string concatenation. employeeId is written unquoted
     * and id goes raw between the brackets, so id must already be valid array content, e.g.
     * "12,15" gives [12,15].
     */
    public static void getGsonDownload(final String id, final Context context, final String TAG) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + Utils.getToken(context));

        final GsonRequest gsonRequest = new GsonRequest<JSONObject>(Request.Method.POST, "https://app.company-portal.example/mintranet/api/Tracking", JSONObject.class, headers, responseListenerDownload(TAG), errorListenerDownload(TAG)) {
            @Override
            public byte[] getBody() {
                String body = "{"+
                        "\"employeeId\":"+
                        Utils.getProfile(context).getId()+","+
                        "\"section\":\""+
                        "image"+"\""+","+
                        "\"action\":\"" +
                        "download"+"\""+","+
                        "\"id\":" + "["+ id+"]" + "}";
                Log.i(TAG, body);
                return body.getBytes();
            }

            // Overriding the content type makes Volley send the JSON body as application/json
            // instead of the request's default body type.
            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(gsonRequest, TAG);
    }

    /**
     * A successful download post only logs and changes no local data.
     */
    public static Response.Listener<JSONObject> responseListenerDownload(String TAG) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "Success send download status");
            }
        };
    }

    /**
     * Volley's NoConnectionError subclasses NetworkError, so it must be tested before
     * NetworkError; here it is logged under the "TimeoutError" label. Error types not listed log
     * nothing.
     */
    public static Response.ErrorListener errorListenerDownload(final String TAG) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.i(TAG, "TimeoutError");
                } else if (error instanceof AuthFailureError) {
                    Log.i(TAG, "AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.i(TAG, "ServerError");
                } else if (error instanceof NetworkError) {
                    Log.i(TAG, "NetworkError");
                } else if (error instanceof ParseError) {
                    Log.i(TAG, "ParseError");
                }
            }
        };
    }

    /**
     * Posts a read event for one album. id is an int, so the array always holds that single value.
     */
    public static void getGsonReading(final Context context, final int id, final String TAG) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + Utils.getToken(context));

        final GsonRequest gsonRequest = new GsonRequest<JSONObject>(Request.Method.POST, "https://app.company-portal.example/mintranet/api/Tracking", JSONObject.class, headers, responseListenerReading(context, id, TAG), errorListenerReading(TAG)) {
            @Override
            public byte[] getBody() {
                String body = "{"+
                        "\"employeeId\":"+
                        Utils.getProfile(context).getId()+","+
                        "\"section\":\""+
                        "gallery" +"\","+
                        "\"action\":\"" +
                        "read" +"\","+
                        "\"id\":" + "["+ id+"]" + "}";
                Log.i(TAG, body);
                return body.getBytes();

            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(gsonRequest, TAG);
    }

    /**
     * On success it asks the dashboard to refresh its counts. If the album was still flagged new,
     * it writes the recomputed Media Gallery number into the dashboard row, then clears the
     * album's flag.
     */
    public static Response.Listener<JSONObject> responseListenerReading(final Context context, final int id, final String TAG) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ContentValues values;

                //To update counting number
                com.alvedex.wwrc.Dashboard.HttpHelper.getIndicator(context, TAG,null);
                // isBold must run before the update below sets new_create to "false"; run
                // afterwards, it would always return false and the dashboard count would never be
                // written.
                if (isBold(context, id) == true) {
                    values = new ContentValues();
                    values.put("no", DashboardActivity.getNumber(context, "Media Gallery"));
                    context.getContentResolver().update(DashboardProvider.CONTENT_URI, values, "title=?", new String[]{"Media Gallery"});
                }

                values = new ContentValues();
                values.put("new_create", "false");
                // The update covers every cached row with this album_id, at any level.
                context.getContentResolver().update(GalleryProvider.CONTENT_URI, values, "album_id=?", new String[]{String.valueOf(id)});
                Log.i(TAG, "Success Leave Id: " + id);
            }
        };
    }

    /**
     * Reads new_create from the first row with this album_id. Boolean.valueOf gives true only for
     * "true" in any letter case, so a missing row, a null column, other text or a failed query all
     * give false.
     */
    public static boolean isBold(Context context, Object id) {
        Boolean bold = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(GalleryProvider.CONTENT_URI, null, "album_id=?", new String[]{String.valueOf(id)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                if (!cursor.isNull(cursor.getColumnIndex("new_create")))
                    bold = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("new_create")));
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bold;
    }

    /**
     * Same error mapping as errorListenerDownload: NoConnectionError is logged as "TimeoutError"
     * and unlisted types are not logged.
     */
    public static Response.ErrorListener errorListenerReading(final String TAG) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.i(TAG, "TimeoutError");
                } else if (error instanceof AuthFailureError) {
                    Log.i(TAG, "AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.i(TAG, "ServerError");
                } else if (error instanceof NetworkError) {
                    Log.i(TAG, "NetworkError");
                } else if (error instanceof ParseError) {
                    Log.i(TAG, "ParseError");
                }
            }
        };
    }
}
