/*
 * Builds and queues Volley requests that fetch one page of catalogue items for a level or report
 * download and read events, plus the handlers that store results through the catalogue content
 * providers. getCatalogueGson sends a GET. Its success listener removes stale rows and then calls
 * insertCatalogue, which writes the page's item rows and one checking row. Both catalogue
 * listeners broadcast CatalogueActivity.ACTION with an "isConnect" flag so a receiver can react to
 * connectivity. The read-tracking success handler updates the dashboard's "Product Catalogue"
 * count when the item was still marked new, then clears that mark. The query helpers swallow
 * exceptions and return a default value.
 */
package com.alvedex.wwrc.Catalogue;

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

public class HttpHelper {

    /**
     * The listeners built here capture pageNo, level and dir, so each response is stored against
     * the page and folder that were requested.
     */
    public static void getCatalogueGson(final Context context, final int pageNo, final int level, final String TAG, final TextView txtError, final File dir) {
        //Loading Catalogue
        String token = Utils.getToken(context);
        // ReturnEmpty encodes true only when getCatalogueRow finds at least one stored row for
        // this level; for example, level 2 with nothing stored yet sends false. LastUpdated is
        // always the fixed literal, not the value kept in the checking table.
        String url = "https://intranet.example/mintranet/api/ProductCatalog/" + Utils.encode(level) + "?NoPerPage="
                + Utils.encode(Utils.PAGING_NUMBER) + "&PageNo=" + Utils.encode(pageNo)
                + "&LastUpdated=" + Utils.encode("2000-09-09T10:16:25z") + "&ReturnEmpty=" + Utils.encode(getCatalogueRow(context, level) > 0);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + token);
        final GsonRequest<CatalogueChecking> catalogueGsonRequest = new GsonRequest<CatalogueChecking>(Request.Method.GET, url, CatalogueChecking.class,
                headers, responseCatalogueListener(context, pageNo, txtError, level, TAG, dir), errorCatalogueListener(context, txtError)) {
            // getBody runs when Volley asks for the body, so the profile id is read at send time
            // rather than when the request is built.
            @Override
            public byte[] getBody() {
                String requestBody = "employeeId=" + Utils.getProfile(context).getId() +
                        "&NoPerPage=" + Utils.PAGING_NUMBER + "&PageNo=" + String.valueOf(pageNo);
                Log.i(TAG, requestBody);
                return requestBody.getBytes();
            }
        };
        // DefaultRetryPolicy takes its first argument as the timeout in milliseconds; retries and
        // backoff use Volley's defaults.
        catalogueGsonRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(catalogueGsonRequest, TAG);
    }

    /**
     * Resets the error view and its Boolean tag to false before looking at the body, so a later
     * success clears an error shown by errorCatalogueListener.
     */
    public static Response.Listener<CatalogueChecking> responseCatalogueListener(
            final Context context, final int pageNo, final TextView txtError, final int level, final String Tag, final File directory) {
        return new Response.Listener<CatalogueChecking>() {
            @Override
            public void onResponse(CatalogueChecking response) {
                if (txtError != null) {
                    txtError.setVisibility(View.GONE);
                    txtError.setTag(false);
                }

                Intent intent = new Intent(CatalogueActivity.ACTION);
                intent.putExtra("isConnect", true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                // A null response stores nothing, but the success broadcast above has already been
                // sent.
                if (null != response) {
                    // A server message is shown in a dialog, and nothing is deleted or inserted
                    // for that response.
                    if (response.getMessage() != null) {
                        Utils.alertDialog(response.getMessage(), context);
                    } else {
                        if (response.getCatalogues().size() > 0) {
                            // Each of the three branches below runs the same deletes followed by
                            // insertCatalogue, so the result of comparing oldDate with newDate
                            // does not change what is stored.
                            Date oldDate, newDate;
                            newDate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", response.getLastUpdate());
                            oldDate = getCatalogueLastUpdate(context);
                            if (oldDate != null) {
                                boolean isOlder = oldDate.before(newDate);
                                if (isOlder) {
                                    // Page 1 removes all items of this level and every checking
                                    // row, so a new pass starts from empty. Later pages keep the
                                    // items already stored but drop all checking rows, so after
                                    // insertCatalogue only the checking row of the page handled
                                    // last remains. For example, after pages 1 to 3 it holds one
                                    // row with page_no 3.
                                    if (pageNo == 1) {
                                        context.getContentResolver().delete(CatalogueProvider.CONTENT_URI, "level=?", new String[]{String.valueOf(level)});
                                        context.getContentResolver().delete(CatalogueCheckingProvider.CONTENT_URI, null, null);
                                    } else if (pageNo > 1) {
                                        context.getContentResolver().delete(CatalogueCheckingProvider.CONTENT_URI, null, null);
                                    }
                                    insertCatalogue(response, context, level, pageNo, Tag, directory);
                                } else {
                                    if (pageNo == 1) {
                                        context.getContentResolver().delete(CatalogueProvider.CONTENT_URI, "level=?", new String[]{String.valueOf(level)});
                                        context.getContentResolver().delete(CatalogueCheckingProvider.CONTENT_URI, null, null);
                                    } else if (pageNo > 1) {
                                        context.getContentResolver().delete(CatalogueCheckingProvider.CONTENT_URI, null, null);
                                    }
                                    insertCatalogue(response, context, level, pageNo, Tag, directory);
                                }
                            } else {
                                // With no readable stored date, for example on the first load, the
                                // same page-based clearing applies.
                                if (pageNo == 1) {
                                    context.getContentResolver().delete(CatalogueProvider.CONTENT_URI, "level=?", new String[]{String.valueOf(level)});
                                    context.getContentResolver().delete(CatalogueCheckingProvider.CONTENT_URI, null, null);
                                } else if (pageNo > 1) {
                                    context.getContentResolver().delete(CatalogueCheckingProvider.CONTENT_URI, null, null);
                                }
                                insertCatalogue(response, context, level, pageNo, Tag, directory);
                            }
                        } else {
                            // An empty item list clears the level only on page 1 when the server
                            // also reports zero records; an empty later page leaves stored data
                            // alone.
                            if (pageNo == 1 && response.getNoOfRecords() == 0) {
                                context.getContentResolver().delete(CatalogueProvider.CONTENT_URI, "level=?", new String[]{String.valueOf(level)});
                                context.getContentResolver().delete(CatalogueCheckingProvider.CONTENT_URI, null, null);
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Returns the number of stored item rows for the level. It returns 0 when the cursor is null
     * or empty, or when the query throws.
     */
    public static int getCatalogueRow(Context context, int level) {
        int sum = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CatalogueProvider.CONTENT_URI, null, "level=?", new String[]{String.valueOf(level)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                sum = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return sum;
    }

    /**
     * With a view, the error text is made visible, filled by Utils.serverHandlingError, and tagged
     * true. Without one, the overload that takes no view is used. In both cases the broadcast
     * reports isConnect false.
     */
    public static Response.ErrorListener errorCatalogueListener(final Context context, final TextView txtError) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (txtError != null) {
                    txtError.setVisibility(View.VISIBLE);
                    Utils.serverHandlingError(context, error, txtError);
                    txtError.setTag(true);
                } else {
                    Utils.serverHandlingError(context, error);
                }

                Intent intent = new Intent(CatalogueActivity.ACTION);
                intent.putExtra("isConnect", false);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }

    /**
     * Parses every last_update value with the same pattern the success listener uses for the
     * server's lastUpdate. It returns the newest date, or null when there are no rows or the query
     * fails.
     */
    public static Date getCatalogueLastUpdate(Context context) {
        List<Date> dates = new ArrayList<Date>();
        String[] projection = new String[]{"last_update"};
        Date date = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CatalogueCheckingProvider.CONTENT_URI, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                cursor.moveToFirst();
                do {
                    Date d = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", cursor.getString(cursor.getColumnIndex("last_update")));
                    dates.add(d);
                } while (cursor.moveToNext());
                cursor.close();
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Reverse order puts the latest date first; for example, stored times A earlier than B
        // come out as B, A, and B is returned.
        Collections.sort(dates, Collections.reverseOrder());
        return dates.size() != 0 ? dates.get(0) : date;
    }

    /**
     * The id is compared as text through String.valueOf, so any id type that prints the same
     * matches. Any failure gives false.
     */
    public static boolean isCatalogueExists(Context context, Object id) {
        Cursor cursor = null;
        boolean isExists = false;
        try {
            cursor = context.getContentResolver().query(CatalogueProvider.CONTENT_URI, null, "catalogue_id=?", new String[]{String.valueOf(id)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                isExists = true;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return isExists;
    }

    /**
     * Replaces the page's items, then writes one checking row for the page. Any exception stops
     * the remaining work and is only logged.
     */
    public static void insertCatalogue(CatalogueChecking response, Context context, int level, int pageNo, String Tag, File dir) {
        new DBHelper(context);
        try {
            boolean isEmpty = true;
            // One ContentValues per item, in list order, so index i here lines up with
            // getCatalogues().get(i) in the delete loop below.
            ContentValues[] catalogueValues = new ContentValues[response.getCatalogues().size()];
            for (int i = 0; i < response.getCatalogues().size(); i++) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("catalogue_id", response.getCatalogues().get(i).getId());
                contentValues.put("title", response.getCatalogues().get(i).getTitle());
                contentValues.put("description", response.getCatalogues().get(i).getDescription());
                contentValues.put("file_path", response.getCatalogues().get(i).getFilePath());
                contentValues.put("type", response.getCatalogues().get(i).getType());
                contentValues.put("file_size", response.getCatalogues().get(i).getFileSize());
                contentValues.put("level", level);
                contentValues.put("file_size_bytes", response.getCatalogues().get(i).getFileSizeBytes());
                contentValues.put("page_no", pageNo);
                contentValues.put("created_by", response.getCatalogues().get(i).getCreatedBy());
                contentValues.put("new_create", String.valueOf(response.getCatalogues().get(i).getNewCreate()));
                contentValues.put("created_date", response.getCatalogues().get(i).getCreatedDate());
                // Only the last '/'-separated segment of file_path is kept and joined to dir. For
                // example, "docs/x/b.pdf" with dir "/data/cat" gives "/data/cat/b.pdf". A null
                // file_path throws here, so the catch skips the whole page, including its checking
                // row.
                String[] strArray = response.getCatalogues().get(i).getFilePath().split("/");
                contentValues.put("path", dir.getAbsolutePath() + "/" + strArray[strArray.length - 1]);

                catalogueValues[i] = contentValues;
            }

            // Insert only when at least one row was built
            for (int j = 0; j < catalogueValues.length; j++) {
                // The loop above fills every slot, so isEmpty turns false whenever the response
                // holds at least one item.
                if (catalogueValues[j] != null) {
                    isEmpty = false;
                }
                // Removes any stored row with the same catalogue_id, whatever its level or page,
                // so the bulk insert does not leave two rows for one item.
                boolean isExist = isCatalogueExists(context, response.getCatalogues().get(j).getId());
                if (isExist) {
                    context.getContentResolver().delete(CatalogueProvider.CONTENT_URI,
                            "catalogue_id=?",
                            new String[]{String.valueOf(response.getCatalogues().get(j).getId())});
                }
            }
            if (!isEmpty) {
                context.getContentResolver().bulkInsert(CatalogueProvider.CONTENT_URI, catalogueValues);
            }

            // The checking row records the server's lastUpdate, total records and page count,
            // along with this level and page. getCatalogueLastUpdate reads last_update back from
            // these rows.
            ContentValues catalogueCheckingValues = new ContentValues();
            catalogueCheckingValues.put("last_update", response.getLastUpdate());
            catalogueCheckingValues.put("no_of_records", response.getNoOfRecords());
            catalogueCheckingValues.put("level", level);
            catalogueCheckingValues.put("page_no", pageNo);
            catalogueCheckingValues.put("no_of_page", response.getNoOfPage());
            context.getContentResolver().insert(CatalogueCheckingProvider.CONTENT_URI, catalogueCheckingValues);
        } catch (Exception e) {
            // Deletes and inserts made before the failure are not undone.
            Log.i(Tag, "Content Provider Catalogue Error :" + e.toString());
        }
    }

    /* Gson Request for Catalogue Downloading Tracking */
    public static void getCatalogueGsonDownload(final Context context, final int catId, final String TAG) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + Utils.getToken(context));
        final GsonRequest<JSONObject> trackingRequest = new GsonRequest<JSONObject>(Request.Method.POST,
                "https://intranet.example/mintranet/api/Tracking", JSONObject.class, headers, responseListenerDownload(TAG), errorListenerDownload(TAG)) {
            @Override
            public String getBodyContentType() {
                return ("application/json");
            }

            @Override
            public byte[] getBody() {
                // With employee id 7 and catId 12 this produces
                // {"employeeId":7,"section":"product","action":"download","id":[12]}. The employee
                // id is placed unquoted, as a number.
                String requestBody = "{\"employeeId\":" + Utils.getProfile(context).getId()
                        + ",\"section\":\"product\""
                        + ",\"action\":\"download\""
                        + ",\"id\":[" + catId + "]}";
                Log.i(TAG, requestBody);
                return requestBody.getBytes();
            }
        };
        trackingRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(trackingRequest, TAG);
    }

    public static Response.Listener<JSONObject> responseListenerDownload(final String TAG) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "Success send reading status");
            }
        };
    }

    /**
     * Logs the Volley error class by name. TimeoutError and NoConnectionError share one label, and
     * any other error type logs nothing. In Volley NoConnectionError extends NetworkError, so it
     * has to be tested before the NetworkError branch to get the timeout label.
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


    /* Gson Request for Catalogue Reading Tracking */
    public static void getCatalogueGsonReading(final Context context, final int catalogueId, final String TAG) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + Utils.getToken(context));
        final GsonRequest<JSONObject> trackingRequest = new GsonRequest<JSONObject>(Request.Method.POST,
                "https://intranet.example/mintranet/api/Tracking", JSONObject.class, headers, responseListenerReading(context, TAG, catalogueId), errorListenerReading(TAG)) {
            @Override
            public String getBodyContentType() {
                return ("application/json");
            }

            @Override
            public byte[] getBody() {
                // Same body shape as the download event, with action "read" and catalogueId as the
                // single id.
                String requestBody = "{\"employeeId\":" + Utils.getProfile(context).getId()
                        + ",\"section\":\"product\""
                        + ",\"action\":\"read\""
                        + ",\"id\":[" + catalogueId + "]}";
                Log.i(TAG, requestBody);
                return requestBody.getBytes();
            }
        };
        trackingRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(trackingRequest, TAG);
    }

    /**
     * catalogueId is the id passed to getCatalogueGsonReading.
     */
    public static Response.Listener<JSONObject> responseListenerReading(final Context context, final String TAG, final int catalogueId) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ContentValues values = new ContentValues();
                com.alvedex.wwrc.Dashboard.HttpHelper.getIndicator(context, TAG, null);
                // isBold must be read before new_create is set to false below; otherwise the
                // dashboard count would never be updated. As it stands, only the first successful
                // read of an item still marked new updates the count.
                boolean isNew = isBold(context, catalogueId);
                if (isNew) {
                    // The number comes from DashboardActivity.getNumber and is written to column
                    // "no" of the dashboard row titled "Product Catalogue".
                    values.put("no", DashboardActivity.getNumber(context, "Product Catalogue"));
                    context.getContentResolver().update(DashboardProvider.CONTENT_URI, values,
                            "title=?",
                            new String[]{"Product Catalogue"});
                }

                ContentValues catalogueValues = new ContentValues();
                // Stored as the text "false", matching how insertCatalogue writes String.valueOf
                // of the boolean and how isBold parses it with Boolean.valueOf.
                catalogueValues.put("new_create", String.valueOf(false));
                context.getContentResolver().update(CatalogueProvider.CONTENT_URI, catalogueValues,
                        "catalogue_id=?",
                        new String[]{String.valueOf(catalogueId)});
                Log.i(TAG, "Success send reading status");
            }
        };
    }

    /**
     * Reads only the first row with this catalogue_id. It is true only when new_create holds text
     * that Boolean.valueOf accepts as true, ignoring case; a null column, a missing row or a
     * failure gives false.
     */
    public static boolean isBold(Context context, Object id) {
        Cursor cursor = null;
        boolean isBold = false;
        try {
            cursor = context.getContentResolver().query(CatalogueProvider.CONTENT_URI, null, "catalogue_id=?", new String[]{String.valueOf(id)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                if (!cursor.isNull(cursor.getColumnIndex("new_create"))) {
                    String result = cursor.getString(cursor.getColumnIndex("new_create"));
                    isBold = Boolean.valueOf(result);
                }

            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return isBold;
    }

    /**
     * Same logging as errorListenerDownload. On failure new_create and the dashboard count stay
     * unchanged, so a later successful read still updates them.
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
