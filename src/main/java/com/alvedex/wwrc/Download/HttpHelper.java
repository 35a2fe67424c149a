package com.alvedex.wwrc.Download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import java.util.Map;

import org.json.JSONObject;

/**
 * Static Volley calls for the Download Centre, plus the content-provider reads and writes that
 * keep the local download cache and its paging metadata in step with the server.
 */
public class HttpHelper {

    public static void getDownloadGson(final Context context, final int pageNo, final int level, final String TAG, final TextView txtError, final File direct) {

        String token = Utils.getToken(context);
        int row = getDownloadRow(context, level);
        // ReturnEmpty is true once this level already has cached rows. LastUpdated is always the
        // same fixed timestamp, not the stored last update.
        String url = "https://app.portal.example/mintranet/api/" + "DownloadCentre/" + Utils.encode(level) + "?" + "NoPerPage=" + Utils.encode(Utils.PAGING_NUMBER) + "&PageNo=" +
                Utils.encode(pageNo) + "&LastUpdated=" + Utils.encode("2000-09-09T10:16:25z") + "&ReturnEmpty=" + Utils.encode(row > 0);
        Log.i(TAG, url);
        final Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        // The GET response is parsed into DownloadChecking. Both listeners are built with the same
        // page and level, so they write back to the matching cache slice.
        GsonRequest gsonObjectRequest = new GsonRequest<DownloadChecking>(Request.Method.GET, url, DownloadChecking.class,
                headers, responseDownloadListener(context, txtError, pageNo, level, TAG, direct), errorDownloadListener(context, txtError)) {

            @Override
            public byte[] getBody() {
                String temp = "employeeId=" + Utils.getProfile(context).getId() + "&NoPerPage=" + Utils.PAGING_NUMBER
                        + "&PageNo=" + String.valueOf(pageNo);
                Log.i(TAG, temp);
                return temp.getBytes();
            }
        };
        // There is one retry, with a backoff multiplier of 1.0. Volley adds timeout × multiplier
        // after each failure, so a 10000 ms timeout becomes 20000 ms for the retry.
        gsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(gsonObjectRequest, TAG);

    }

    public static Response.Listener<DownloadChecking> responseDownloadListener(final Context context, final TextView txtError, final int pageNo,
                                                                               final int level, final String TAG, final File direct) {
        return new Response.Listener<DownloadChecking>() {
            @Override
            public void onResponse(final DownloadChecking response) {

                if (txtError != null) {
                    txtError.setVisibility(View.GONE);
                    // A tag of false marks that no error is currently shown. The error listener
                    // sets it to true.
                    txtError.setTag(false);
                }

                //Set Up Received
                Intent intent = new Intent(DownloadActivity.ACTION);
                intent.putExtra("isConnect", true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                if (response != null) {
                    // A server message is shown to the user and leaves the database unchanged.
                    if (response.getMessage() != null) {
                        Utils.alertDialog(response.getMessage(), context);

                    } else {

                        if (response.getDownloads().size() > 0) {

                            Date date = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", response.getLastUpdate());

                            Date lastUpdate = getDownloadLastUpdate(context);
                            if (lastUpdate != null) {
                                // Both outcomes of this comparison run the same deletes and the
                                // same insert, so the local date only decides which branch runs,
                                // not what ends up stored.
                                if (lastUpdate.before(date)) {

                                    // The first page rebuilds this level from scratch: its cached
                                    // downloads and every DownloadChecking row, for all levels,
                                    // are removed before inserting. Later pages keep the rows
                                    // already stored for the level and only replace the
                                    // DownloadChecking row, so that table holds just the metadata
                                    // of the most recently received page.
                                    if (pageNo == 1) {
                                        //local last update is before server last update , new insert to overwrite data older
                                        context.getContentResolver().delete(DownloadProvider.CONTENT_URI, "level=?",
                                                new String[]{String.valueOf(level)});
                                        context.getContentResolver().delete(DownloadCheckingProvider.CONTENT_URI, null, null);

                                        insertDownload(response, context, pageNo, level, TAG, direct);

                                    } else if (pageNo > 1) {
                                        // way to update the page
                                        context.getContentResolver().delete(DownloadCheckingProvider.CONTENT_URI, null, null);

                                        insertDownload(response, context, pageNo, level, TAG, direct);
                                    }
                                } else {
                                    // if server last update before the local last update
                                    if (pageNo == 1) {
                                        context.getContentResolver().delete(DownloadProvider.CONTENT_URI, "level=?",
                                                new String[]{String.valueOf(level)});
                                        context.getContentResolver().delete(DownloadCheckingProvider.CONTENT_URI, null, null);

                                        insertDownload(response, context, pageNo, level, TAG, direct);
                                    } else if (pageNo > 1) {

                                        context.getContentResolver().delete(DownloadCheckingProvider.CONTENT_URI, null, null);

                                        insertDownload(response, context, pageNo, level, TAG, direct);
                                    }
                                }
                            } else {
                                if (pageNo == 1) {
                                    context.getContentResolver().delete(DownloadProvider.CONTENT_URI, "level=?",
                                            new String[]{String.valueOf(level)});
                                    context.getContentResolver().delete(DownloadCheckingProvider.CONTENT_URI, null, null);

                                    insertDownload(response, context, pageNo, level, TAG, direct);
                                } else if (pageNo > 1) {

                                    context.getContentResolver().delete(DownloadCheckingProvider.CONTENT_URI, null, null);

                                    insertDownload(response, context, pageNo, level, TAG, direct);
                                }
                            }

                        } else {
                            //if the first page returned 0 records
                            if (pageNo == 1 && response.getNoOfRecords() == 0) {
                                context.getContentResolver().delete(DownloadProvider.CONTENT_URI, "level=?",
                                        new String[]{String.valueOf(level)});
                                context.getContentResolver().delete(DownloadCheckingProvider.CONTENT_URI, null, null);
                            }
                        }
                    }

                }
            }
        };
    }

    /**
     * Returns how many cached downloads exist for the level. It returns 0 for no rows, a null
     * cursor or any query exception.
     */
    public static int getDownloadRow(Context context, int level) {
        int number = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DownloadProvider.CONTENT_URI,
                    null,
                    "level=?", new String[]{String.valueOf(level)}, null);
            if (cursor != null)
                if (cursor.moveToFirst()) {

                    number = cursor.getCount();
                }
        } catch (Exception a) {
            a.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return number;
    }

    /**
     * On failure, shows the error in txtError when one is given and tags it true. Otherwise the
     * shared handler reports the error. Either way, a disconnected state is broadcast.
     */
    public static Response.ErrorListener errorDownloadListener(final Context context, final TextView txtError) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {

                if (txtError != null) {
                    txtError.setVisibility(View.VISIBLE);
                    Utils.serverHandlingError(context, error, txtError);
                    txtError.setTag(true);
                } else {
                    Utils.serverHandlingError(context, error);
                }

                Intent intent = new Intent(DownloadActivity.ACTION);
                intent.putExtra("isConnect", false);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }

    /**
     * Returns the newest last_update across all DownloadChecking rows, for every level. It returns
     * null when the table is empty or the query fails.
     */
    public static Date getDownloadLastUpdate(Context context) {
        List<Date> lastUpdateList = new ArrayList<>();
        Date lastUpdate = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DownloadCheckingProvider.CONTENT_URI,
                    null, null,
                    null, null);
            if (cursor != null)
                if (cursor.moveToFirst()) {
                    //get the records
                    do {
                        String row = cursor.getString(cursor.getColumnIndex("last_update"));
                        Date tempDate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", row);
                        lastUpdateList.add(tempDate);
                    } while (cursor.moveToNext());

                    cursor.close();
                }
        } catch (Exception a) {
            a.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }


        // Sorting in descending order puts the latest date first.
        Collections.sort(lastUpdateList, Collections.reverseOrder());
        if (lastUpdateList.size() != 0) {
            lastUpdate = lastUpdateList.get(0);
        }

        return lastUpdate;
    }

    /**
     * True when at least one cached row has this download_id. A failed query counts as absent.
     */
    public static boolean isDownloadExists(Context context, Object id) {

        boolean status = false;

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DownloadProvider.CONTENT_URI,
                    null,
                    "download_id=?", new String[]{String.valueOf(id)}, null);
            if (cursor != null)
                if (cursor.moveToFirst()) {
                    status = true;
                }
        } catch (Exception a) {

            a.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }


        return status;
    }

    /**
     * Writes one page: one Download row per item, tagged with its level and page number, then a
     * DownloadChecking row for the page.
     */
    public static void insertDownload(final DownloadChecking response, Context context, int pageNo, int level, final String TAG, File direct) {

        DBHelper db = new DBHelper(context);

        try {
            ContentValues[] downloadValues = new ContentValues[response.getDownloads().size()];
            boolean flag = false;

            for (int i = 0; i < response.getDownloads().size(); i++) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("download_id", response.getDownloads().get(i).getId());
                contentValues.put("title", response.getDownloads().get(i).getTitle());
                contentValues.put("description", response.getDownloads().get(i).getDescription());
                contentValues.put("file_path", response.getDownloads().get(i).getFilePath());
                contentValues.put("type", response.getDownloads().get(i).getType());
                contentValues.put("file_size", response.getDownloads().get(i).getFileSize());
                contentValues.put("level", level);
                contentValues.put("file_size_bytes", response.getDownloads().get(i).getFileSizeBytes());
                contentValues.put("page_no", pageNo);
                contentValues.put("created_by",response.getDownloads().get(i).getCreatedBy());
                contentValues.put("created_date",response.getDownloads().get(i).getCreatedDate());
                // Stored as the text "true" or "false". isBold reads it back with Boolean.valueOf.
                contentValues.put("new_create",String.valueOf(response.getDownloads().get(i).getNewCreate()));

                String[] fileFormat = response.getDownloads().get(i).getFilePath().split("/");


                // Assign full path
                contentValues.put("path",direct.getAbsolutePath() + "/" + fileFormat[fileFormat.length - 1]);

                downloadValues[i] = contentValues;
            }

            // insert only when at least one row was prepared
            for (int j = 0; j < downloadValues.length; j++) {
                if (downloadValues[j] != null) {
                    flag = true;
                }
                if (isDownloadExists(context, response.getDownloads().get(j).getId())) {
                    context.getContentResolver().delete(DownloadProvider.CONTENT_URI, "download_id=?",
                            new String[]{String.valueOf(response.getDownloads().get(j).getId())});
                }
            }


            // This is true whenever the response had at least one item, because an exception in
            // the loop above jumps straight to the catch.
            if (flag) {
                context.getContentResolver().bulkInsert(DownloadProvider.CONTENT_URI, downloadValues);
            }

            ContentValues downloadCheckingValues = new ContentValues();
            downloadCheckingValues.put("last_update", response.getLastUpdate());
            downloadCheckingValues.put("no_of_records", response.getNoOfRecords());
            downloadCheckingValues.put("no_of_page", response.getNoOfPage());
            downloadCheckingValues.put("page_no", pageNo);
            downloadCheckingValues.put("level", level);

            //Insert Current Update Details
            context.getContentResolver().insert(DownloadCheckingProvider.CONTENT_URI, downloadCheckingValues);

        } catch (Exception e) {
            Log.i(TAG, "Content Provider Download Error :" + e.toString());

        }
    }

    /**
     * Reports a download of item id to the tracking endpoint. Only the outcome is logged, and
     * nothing local changes.
     */
    public static void getDownloadGsonDownload(final int id, final Context context, final String TAG) {

        String token = Utils.getToken(context);
        String url = "https://app.portal.example/mintranet/api/Tracking";
        final Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        GsonRequest gsonObjectRequest = new GsonRequest<JSONObject>(Request.Method.POST, url, JSONObject.class,
                headers, responseListenerDownload(TAG), errorListenerDownload(TAG)) {

            @Override
            public byte[] getBody() {
                // Built by concatenation. id is an int and the employee id goes in unquoted, so
                // both appear as JSON numbers.
                String temp = "{\"employeeId\":" + Utils.getProfile(context).getId() + ",\"section\":\"download\"," +
                        "\"action\":\"download\",\"id\":[" + id + "]}";
                Log.i(TAG, temp);
                return temp.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        gsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(gsonObjectRequest, TAG);
    }

    public static Response.Listener<JSONObject> responseListenerDownload(final String TAG) {

        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                Log.i(TAG, "Success send reading status");
            }
        };
    }

    public static Response.ErrorListener errorListenerDownload(final String TAG) {

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {

                // NoConnectionError is a subclass of NetworkError in Volley, so it has to be
                // tested before the NetworkError branch. It is logged under the timeout label.
                // Error types not listed here are not logged.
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
     * Reports that item id was read. On success, the listener updates the dashboard count and
     * clears the item's new flag.
     */
    public static void getDownloadGsonReading(final int id, final Context context, final String TAG) {

        String token = Utils.getToken(context);
        String url = "https://app.portal.example/mintranet/api/Tracking";
        final Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        GsonRequest gsonObjectRequest = new GsonRequest<JSONObject>(Request.Method.POST, url, JSONObject.class,
                headers, responseListenerReading(context, TAG, id), errorListenerReading(TAG)) {

            @Override
            public byte[] getBody() {
                String temp = "{\"employeeId\":" + Utils.getProfile(context).getId() + ",\"section\":\"download\"," +
                        "\"action\":\"read\",\"id\":[" + id + "]}";
                Log.i(TAG, temp);
                return temp.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        gsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(gsonObjectRequest, TAG);
    }

    public static Response.Listener<JSONObject> responseListenerReading(final Context context, final String TAG, final int id) {

        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {

                ContentValues values = new ContentValues();
                com.alvedex.wwrc.Dashboard.HttpHelper.getIndicator(context, TAG, null);
                // The read flag has to be checked before new_create is cleared below. After that
                // update, isBold always returns false for this id.
                if (isBold(context, id)) {
                    int counter = DashboardActivity.getNumber(context, "Download Centre");
                    values.put("no", counter);
                    context.getContentResolver().update(DashboardProvider.CONTENT_URI,
                            values, "title=?", new String[]{"Download Centre"});
                }


                ContentValues downloadValues = new ContentValues();
                downloadValues.put("new_create", String.valueOf(false));
                //update according to id
                context.getContentResolver().update(DownloadProvider.CONTENT_URI,
                        downloadValues,"download_id=?", new String[]{String.valueOf(id)});

                Log.i(TAG, "Success send reading status");
            }
        };
    }

    /**
     * It is false when there is no matching row, when new_create is null, or when the query fails.
     * It is true only when the stored text is "true", ignoring case.
     */
    public static boolean isBold(Context context, Object id) {

        Boolean status = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DownloadProvider.CONTENT_URI,
                    null,
                    "download_id=?", new String[]{String.valueOf(id)}, null);
            if (cursor != null)
                if (cursor.moveToFirst()) {
                    if (!cursor.isNull( cursor.getColumnIndex("new_create"))){
                        status = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("new_create")));
                    }
                }
        } catch (Exception a) {
            a.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }


        return status;
    }

    public static Response.ErrorListener errorListenerReading(final String TAG) {

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {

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
