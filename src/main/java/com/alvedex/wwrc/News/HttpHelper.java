/*
 * Fetches news from a REST API with Volley, caches it through content providers, and reports read
 * and download events back to the server. getNewsGson requests one page of the list, and
 * responseNewsListener stores it: the page's items go to NewsProvider and its paging metadata to
 * NewsCheckingProvider. getSingleNewsGson loads one item with its images into NewsProvider and
 * NewsImageProvider. getNewsGsonReading and getGsonDownload post tracking events. After a read
 * succeeds, the dashboard count is adjusted and the item's "new_create" flag is cleared.
 */
package com.alvedex.wwrc.News;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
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
import com.android.volley.RetryPolicy;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HttpHelper {

    /**
     * Builds the authorized GET for one page of news and queues it under TAG, so the queue can
     * cancel it by that tag; the response is handled asynchronously by responseNewsListener with
     * the same page and error view.
     */
    public static void getNewsGson(final Context context, final int page, String TAG, TextView txtError) {
        String resttoken = Utils.getToken(context);

        // ReturnEmpty is derived from the local cache: if NewsProvider already holds rows whose
        // level equals this page (say 3 rows for page 2), getNewsRow returns 3 and the flag is
        // true; with no cached rows it is false.
        String URL = "https://app.company.example/mintranet/api/News?"
                + "NoPerPage=" + Utils.encode(Utils.PAGING_NUMBER) +"&"
                + "PageNo="+Utils.encode(page) +"&"
                + "LastUpdated=" + Utils.encode("2000-09-09T10:16:25z") +"&"
                + "ReturnEmpty="+ Utils.encode(getNewsRow(context, page) > 0);



        Log.i(TAG, URL);
        HashMap<String, String> headers = new HashMap<String, String>();
        // Every request in this class sends the stored token as a Bearer credential.
        headers.put("Authorization", "Bearer " + resttoken);

        GsonRequest<NewsChecking> gsObjRequest = new GsonRequest<NewsChecking>(
                Request.Method.GET, URL, NewsChecking.class, headers,
                responseNewsListener(context, page, txtError, TAG), errorNewsListener(context, txtError)){};

        Log.i(TAG, "URL: " + URL);
        //set time out for volley
        int socketTimeout = Utils.INTERNET_LOADING;
        // Volley's DefaultRetryPolicy takes the timeout, one retry and a backoff multiplier of
        // 1.0, so the retry gets the first timeout plus itself; a timeout T becomes 2T on the
        // second and last attempt.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        gsObjRequest.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(gsObjRequest, TAG);

    }

    /**
     * Response handler for a list page, called on the main thread, which is why it may touch
     * txtError and show dialogs.
     */
    public static Response.Listener<NewsChecking> responseNewsListener(final Context context, final int page,final TextView txtError, final String TAG) {
        return new Response.Listener<NewsChecking>() {
            @Override
            public void onResponse(NewsChecking response) {

                if (txtError != null)
                    txtError.setVisibility(View.GONE);
                // A null response or a server message stores nothing; the message is shown as an
                // alert instead.
                if(response!=null) {
                    if (response.getMessage() != null) {
                        Utils.alertDialog(response.getMessage(), context);
                    }
                    else {

                        // Only a non-empty page triggers clearing and inserting.
                        if (response.getNews().size() > 0) {
                            Date lastUpdateInDB;
                            String api = response.getLastUpdate();

                            // The quotes make T and Z literal text, so the trailing Z is matched
                            // as a character and not read as a time zone.
                            String pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'";


                            final Date lastUpdateInServer = Utils.setCalendarDate(pattern, api);


                            // Newest timestamp of the cached metadata, or null when nothing has
                            // been cached yet.
                            lastUpdateInDB = getNewsLastUpdate(context);
                            if (lastUpdateInDB != null) {
                                if (lastUpdateInDB.before(lastUpdateInServer)) {

                                    // Page 1 replaces the whole cache, items and metadata alike. A
                                    // later page clears only the metadata table, so items from
                                    // earlier pages stay and this page's rows are added to them. A
                                    // page of 0 or less clears nothing before inserting.
                                    if (page == 1) {
                                        context.getContentResolver().delete(NewsProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(NewsCheckingProvider.CONTENT_URI, null, null);
                                    } else if (page > 1) {
                                        context.getContentResolver().delete(NewsCheckingProvider.CONTENT_URI, null, null);
                                    }

                                    insertNews(response, context, page, TAG);
                                } else {
                                    if (page == 1) {
                                        context.getContentResolver().delete(NewsProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(NewsCheckingProvider.CONTENT_URI, null, null);
                                    } else if (page > 1) {
                                        context.getContentResolver().delete(NewsCheckingProvider.CONTENT_URI, null, null);
                                    }

                                    insertNews(response, context, page, TAG);

                                }
                            } else {
                                if (page == 1) {
                                    context.getContentResolver().delete(NewsProvider.CONTENT_URI, null, null);
                                    context.getContentResolver().delete(NewsCheckingProvider.CONTENT_URI, null, null);
                                } else if (page > 1) {
                                    context.getContentResolver().delete(NewsCheckingProvider.CONTENT_URI, null, null);
                                }


                                insertNews(response, context, page, TAG);

                            }
                        } else if (page ==1 &&  response.getNoOfRecords() == 0) {
                            // An empty first page that also reports zero records means the server
                            // has no news, so both local tables are emptied rather than keeping
                            // stale items.
                            context.getContentResolver().delete(NewsProvider.CONTENT_URI, null, null);
                            context.getContentResolver().delete(NewsCheckingProvider.CONTENT_URI, null, null);
                        }
                    }
                }

            }
        };
    }

    // volley listener for error
    public static Response.ErrorListener errorNewsListener(final Context context, final TextView txtError) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // With a view supplied, the error is shown inline through the three-argument
                // handler; without one, the two-argument overload handles it.
                if (txtError != null) {
                    txtError.setVisibility(View.VISIBLE);
                    Utils.serverHandlingError(context, error, txtError);
                }else {
                    Utils.serverHandlingError(context, error);
                }
            }
        };
    }

    /**
     * Counts cached news rows whose level column equals the page number; it returns 0 for no
     * match, a null cursor or any exception.
     */
    public static int getNewsRow(Context context, int page) {
        int row = 0;
        Cursor c = null;
        try {
            c = context.getContentResolver().query(NewsProvider.CONTENT_URI, null, "level" + "=?", new String[]{String.valueOf(page)}, null);


            // moveToFirst fails on an empty cursor, so getCount is read only when at least one row
            // exists.
            if (c != null && c.moveToFirst()) {
                row = c.getCount();


            }

        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return row;
    }

    /**
     * Reads every last_update value from the metadata table, parses each with the server's pattern
     * and returns the latest, or null when the table is empty or the query fails.
     */
    public static Date getNewsLastUpdate(Context context) {
        List<Date> lastupdateList = new ArrayList<Date>();
        String[] projection = new String[]{"last_update"};
        Cursor c= null;
        try {
            c = context.getContentResolver().query(NewsCheckingProvider.CONTENT_URI, projection, null, null, null);
            if (c != null && c.moveToFirst()) {
                c.moveToFirst();
                String lastupdateformat = "yyyy-MM-dd'T'HH:mm:ss'Z'";
                do {
                    lastupdateList.add(Utils.setCalendarDate(lastupdateformat, c.getString(c.getColumnIndex("last_update"))));

                } while (c.moveToNext());

            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // Sorting in reverse order puts the newest date at index 0. With values parsed from
        // 2020-01-01 and 2021-06-30, the 2021 date is returned.
        Collections.sort(lastupdateList, Collections.reverseOrder());

        // An empty list means the table had no rows, or the query threw before any row was added.
        if (lastupdateList.size() == 0) {
            return null;
        }
        return lastupdateList.get(0);
    }

    /**
     * True when at least one NewsProvider row has this news_id; the id is compared as its string
     * form.
     */
    public static boolean isNewsExists(Context context, Object id) {
        boolean exist = false;

        Cursor c = null;
        try {
            c = context.getContentResolver().query(NewsProvider.CONTENT_URI,
                    null, "news_id" + "=?", new String[]{String.valueOf(id)}, null);

            // data exists
            if (c != null && c.moveToFirst()) {

                exist = true;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return exist;
    }

    /**
     * Stores one page. It first inserts a metadata row (last update, record and page counts, level
     * = page), then bulk inserts one row per item, each tagged with the same level so getNewsRow
     * can count it later.
     */
    public static void insertNews(NewsChecking news, Context context, int page, String TAG) {
        DBHelper dbHelper = new DBHelper(context);
        try {
            ContentValues cvCheck = new ContentValues();
            cvCheck.put("last_update", news.getLastUpdate());
            cvCheck.put("no_of_records", news.getNoOfRecords());
            cvCheck.put("no_of_page",  news.getNoOfPage());
            cvCheck.put("level", page);
            context.getContentResolver().insert(NewsCheckingProvider.CONTENT_URI, cvCheck);
            // insert only when at least one row was built
            boolean bulk = false;
            // One slot per item, so an empty news list yields a zero-length array and no bulk
            // insert.
            ContentValues[] val = new ContentValues[news.getNews().size()];


            for (int i = 0; i < news.getNews().size(); i++){ {
                ContentValues cv = new ContentValues();

                cv.put("news_id", news.getNews().get(i).getId());
                cv.put("title", news.getNews().get(i).getTitle());
                cv.put("level", page);
                cv.put("description", news.getNews().get(i).getDescription());
                cv.put("author", news.getNews().get(i).getAuthor());
                cv.put("create_date", news.getNews().get(i).getCreatedDate());
                cv.put("no_of_image", news.getNews().get(i).getNoOfImage());
                // The boolean is stored as the text "true" or "false", and isBold reads it back
                // with Boolean.valueOf.
                cv.put("new_create", String.valueOf(news.getNews().get(i).getNewCreate()));



                // Any existing row with the same news_id is removed first, so an item that moved
                // to another page is not stored twice after the bulk insert.
                if (isNewsExists(context, news.getNews().get(i).getId())) {
                    context.getContentResolver().delete(NewsProvider.CONTENT_URI, "news_id" + "=?", new String[]{String.valueOf(news.getNews().get(i).getId())});

                }
                val[i] = cv;
                // Every slot is filled in the loop, so bulk becomes true exactly when the list has
                // at least one item.
                if (val[i] != null) bulk = true;
            }
        }
            if (bulk)
                context.getContentResolver().bulkInsert(NewsProvider.CONTENT_URI, val);

        } catch (Exception e) {
            // Failures are only logged. The metadata row inserted above is not rolled back if item
            // insertion fails later.
            Log.i(TAG, "Content Provider News Error :" + e.toString());
        }
    }

    /**
     * GET for a single news item by id; the response is stored by the four-argument
     * responseNewsListener overload and errors are shown through errorSingleNewsListener.
     */
    public static void getSingleNewsGson(final Context context, final String TAG, final int id, TextView txtError) {

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + Utils.getToken(context));

        Log.i(TAG, "https://app.company.example/mintranet/api/News/" + Utils.encode(id));

        GsonRequest<News> gsObjRequest = new GsonRequest<News>(
                Request.Method.GET, "https://app.company.example/mintranet/api/News/" + Utils.encode(id), News.class, headers,
                responseNewsListener(context, txtError, id, TAG), errorSingleNewsListener(context, txtError)){};

        //set time out for volley
        int socketTimeout = Utils.INTERNET_LOADING;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        gsObjRequest.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(gsObjRequest, TAG);

    }

    /**
     * Hides the error view, shows an alert when the server returns a message, and otherwise
     * replaces the item's cached images and upserts the item.
     */
    public static Response.Listener<News> responseNewsListener(final Context context, final TextView txtError, final int id, final String TAG) {
        return new Response.Listener<News>() {
            @Override
            public void onResponse(News response) {
                if (txtError != null)
                    txtError.setVisibility(View.GONE);

                if (response != null) {
                    if (response.getMessage() != null) {

                        Utils.alertDialog(response.getMessage(), context);
                    } else {

                        // Old image rows for this news id are deleted before insertNews bulk
                        // inserts the new set, so a changed gallery leaves no stale images.
                        context.getContentResolver().delete(NewsImageProvider.CONTENT_URI, "news_id" + "=?", new String[]{String.valueOf(id)});

                       insertNews(response, context, TAG);

                    }
                }

            }
        };
    }

    /**
     * Upserts one item into NewsProvider and bulk inserts its images into NewsImageProvider,
     * giving each image a local file path under the app's gallery folder.
     */
    public static void insertNews(News news, Context context, String TAG) {
        DBHelper dbHelper = new DBHelper(context);
        try {
           // The directory is external storage plus the folder_name and news_gallery string
           // resources; it is only used to build paths, and nothing here creates it.
           File sdImageMainDirectory = new File(Environment.getExternalStorageDirectory() + "/" +context.getResources().getString(R.string.folder_name)+"/"+context.getResources().getString(R.string.news_gallery));


            ContentValues cv = new ContentValues();

            cv.put("news_id", news.getId());
            cv.put("title", news.getTitle());
            cv.put("description", news.getDescription());
            cv.put("author", news.getAuthor());
            cv.put("no_of_image", news.getNoOfImage());
            cv.put("create_date", news.getCreatedDate());
            cv.put("new_create", String.valueOf(news.getNewCreate()));


            // New items are inserted and existing ones updated by news_id. The values carry no
            // level column, so an updated row keeps the page level it was given when it was
            // listed.
            if (!isNewsExists(context, news.getId())) {
                Uri row = context.getContentResolver().insert(NewsProvider.CONTENT_URI, cv);
                long newsId = ContentUris.parseId(row);
                Log.i(TAG, String.valueOf(newsId));
            } else {
                context.getContentResolver().update(NewsProvider.CONTENT_URI, cv, "news_id" + "=?", new String[]{String.valueOf(news.getId())});
            }
            // insert only when at least one row was built
            boolean bulk = false;
            ContentValues[] val = new ContentValues[news.getNewsImages().size()];

            for (int i = 0; i < news.getNewsImages().size(); i++) {
                ContentValues cvImage = new ContentValues();
                cvImage.put("image_id", news.getNewsImages().get(i).getId());
                cvImage.put("description", news.getNewsImages().get(i).getDescription());
                cvImage.put("image", news.getNewsImages().get(i).getImage());
                cvImage.put("image_thumb", news.getNewsImages().get(i).getImageThumb());
                cvImage.put("news_id", news.getNewsImages().get(i).getNewsId());
                cvImage.put("upload_by", news.getNewsImages().get(i).getUploadBy());
                cvImage.put("upload_date", news.getNewsImages().get(i).getUploadDate());


                // The local file name is the last path segment of the image URL; for "a/b/pic.jpg"
                // the split gives ["a","b","pic.jpg"] and fileName is "pic.jpg".
                String[] words = news.getNewsImages().get(i).getImage().split("/");

                String fileName = words[words.length-1];

                // Images sharing a file name map to the same local path.
                cvImage.put("path", sdImageMainDirectory.getAbsolutePath() + "/" + fileName);
                val[i] = cvImage;
                if (val[i] != null) bulk = true;
            }
            if (bulk)
                context.getContentResolver().bulkInsert(NewsImageProvider.CONTENT_URI, val);

        } catch (Exception e) {
            Log.i(TAG, "Content Provider News Error :" + e.toString());
        }
    }

    // volley listener for error
    public static Response.ErrorListener errorSingleNewsListener(final Context context, final TextView txtError) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (txtError != null) {
                    txtError.setVisibility(View.VISIBLE);
                    Utils.serverHandlingError(context, error, txtError);
                }
                else {
                    Utils.serverHandlingError(context, error);
                }
            }
        };
    }

    /**
     * Posts a "read" tracking event for one news id; on success the local new-item state and
     * dashboard count are updated.
     */
    public static void getNewsGsonReading(final Context context, final String TAG, final int newsId) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + Utils.getToken(context));


        // this is the url where you want to send the request
        String url = "https://app.company.example/mintranet/api/Tracking";


        GsonRequest<JSONObject> gsObjRequest = new GsonRequest<JSONObject>(
                Request.Method.POST, url, JSONObject.class, headers,
                responseNewsReadingListenerReading(context, newsId, TAG), errorNewsReadingListenerReading(TAG)){

            @Override
            public byte[] getBody() {

                // The JSON is built by concatenation. For employee 7 and news 42 it is
                // {"employeeId":7,"section":"news","action":"read","id":[42]}, so both ids appear
                // unquoted.
                String data =
                        "{" +
                                "\"employeeId\":" + Utils.getProfile(context).getId() + "," +
                                "\"section\":" + "\"news\"" + "," +
                                "\"action\":" + "\"read\"" + "," +
                                "\"id\":" + "[" + newsId + "]" + "}";

                Log.i(TAG, data);
                // getBytes uses the platform default charset.
                return data.getBytes();
            }

            @Override
            public String getBodyContentType() {
                // Tells the server the body is JSON; without this override Volley would send its
                // form-encoded default content type.
                return "application/json";
            }

        };
        //set time out for volley
        int socketTimeout = Utils.INTERNET_LOADING;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        gsObjRequest.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(gsObjRequest, TAG);

    }

    /**
     * Runs only after the server accepted the read event, so a failed post leaves the item marked
     * as new.
     */
    public static Response.Listener<JSONObject> responseNewsReadingListenerReading(final Context context, final int id, final String TAG) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ContentValues cvl = new ContentValues();

                // Refreshes the dashboard indicators through the Dashboard helper with no error
                // view.
                com.alvedex.wwrc.Dashboard.HttpHelper.getIndicator(context, TAG, null);
                // isBold must be read before new_create is cleared below; otherwise it would
                // always find false and the dashboard's News row would never be updated.
                if (isBold(context, id)) {
                    cvl.put("no", DashboardActivity.getNumber(context, "News"));
                    context.getContentResolver().update(DashboardProvider.CONTENT_URI, cvl, "title" + "=?", new String[]{"News"});

                }
                ContentValues cv = new ContentValues();
                // Stored as the string "false", matching how insertNews writes the flag.
                cv.put("new_create", String.valueOf(false));

                context.getContentResolver().update(NewsProvider.CONTENT_URI, cv, "news_id" + "=?", new String[]{String.valueOf(id)});

                Log.i(TAG, "Success send reading status");

            }
        };
    }

    /**
     * Reports whether the cached item is still flagged new; a missing row, a null column or a
     * query error gives false.
     */
    public static boolean isBold(Context context, Object id) {
        boolean bold = false;

        Cursor c = null;
        try {
            c = context.getContentResolver().query(NewsProvider.CONTENT_URI,
                    null, "news_id" + "=?", new String[]{String.valueOf(id)}, null);

            // data exists
            if (c != null && c.moveToFirst()) {
                if (!c.isNull(c.getColumnIndex("new_create"))) {
                    // Boolean.valueOf is true only for "true" in any letter case; any other text
                    // gives false.
                    bold = Boolean.valueOf(c.getString(c.getColumnIndex("new_create")));
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return bold;
    }

    /**
     * Logs the category of a failed read post and nothing else, so no message reaches the user.
     */
    public static Response.ErrorListener errorNewsReadingListenerReading(final String TAG) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeout and no-connection share one label and are tested first; in Volley
                // NoConnectionError extends NetworkError, so it must be checked before the
                // NetworkError branch. Errors of no listed type log nothing.
                if (error instanceof TimeoutError ||
                        error instanceof NoConnectionError) {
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
     * Posts a "download" tracking event for the given id; the response is only logged.
     */
    public static void getGsonDownload(final String id,  final String TAG, final Context context) {

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + Utils.getToken(context));

        // this is the url where you want to send the request
        String url = "https://app.company.example/mintranet/api/Tracking";


        GsonRequest<JSONObject> gsObjRequest = new GsonRequest<JSONObject>(
                Request.Method.POST, url, JSONObject.class, headers,
                responseListenerDownload(TAG), errorListenerDownload(TAG)){

            @Override
            public byte[] getBody() {

                // id is a String placed inside the brackets as is, so its text becomes the array
                // element exactly as given.
                String data =
                        "{" +
                                "\"employeeId\":" + Utils.getProfile(context).getId() + "," +
                                "\"section\":" + "\"news\"" + "," +
                                "\"action\":" + "\"download\"" + "," +
                                "\"id\":" + "[" + id + "]" + "}";

                Log.i(TAG, data);
                return data.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

        };
        //set time out for volley
        int socketTimeout = Utils.INTERNET_LOADING;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        gsObjRequest.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(gsObjRequest, TAG);

    }

    /**
     * Nothing is stored on success; only a log line marks that the download event was accepted.
     */
    public static Response.Listener<JSONObject> responseListenerDownload(final String TAG) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.i(TAG, "Success send download status");

            }
        };
    }

    /**
     * Classifies failures of the download post in the same order and with the same labels as the
     * read-event listener.
     */
    public static Response.ErrorListener errorListenerDownload(final String TAG) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError ||
                        error instanceof NoConnectionError) {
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
