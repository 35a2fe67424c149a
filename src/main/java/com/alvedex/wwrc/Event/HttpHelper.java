/*
 * Keeps a local copy of intranet events in content providers in step with a REST API, using Volley
 * requests with bearer-token headers. Paged listing runs getEventGson, then responseEventListener,
 * then insertEvent. insertEvent writes one paging-status row and the page's events and
 * attachments. A single-event fetch goes through insertAttachment, which upserts one event and
 * rebuilds the attachment table. Read and download actions are posted to a tracking endpoint; a
 * successful read clears the event's new_create flag and updates the dashboard "Events" row. Every
 * database helper catches its own exceptions and falls back to a default value or a log line.
 */
package com.alvedex.wwrc.Event;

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
 * Holds only static methods and no fields; each call gets its Context from the caller, so no state
 * is kept between requests.
 */
public class HttpHelper {

    /**
     * Sends one tracking record for a section and action, and fires and forgets it. Success is
     * ignored and failures go to the shared server error handler.
     */
    public static void postTracking(final Context context, final String TAG, final String id, final String section, final String action) {

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + Utils.getToken(context));

        // The body is built lazily in getBody, so the profile id is read when the request is
        // serialised rather than when it is queued.
        GsonRequest<JsonObject> postTracking = new GsonRequest<JsonObject>(Request.Method.POST, "https://app.example/mintranet/api/Tracking", JsonObject.class, headers,
                postTrackingResponseListener(context, TAG), postTrackingErrorListener(context)) {

            @Override
            public byte[] getBody() {
                // Builds a form-style key=value body with every value passed through Utils.encode,
                // so separators such as & inside a section or action do not split fields.
                String body = "employeeId=" + Utils.encode(Utils.getProfile(context).getId()) + "&section=" + Utils.encode(section) + "&action=" + Utils.encode(action) + "&id=" + Utils.encode(id);
                Log.i(TAG, body);
                return body.getBytes();
            }
        };
        // Uses Utils.INTERNET_LOADING as the initial timeout and keeps Volley's default retry
        // count and backoff multiplier, the same policy every request here uses.
        postTracking.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postTracking, TAG);
    }

    /**
     * Returns a listener that deliberately ignores the tracking response; the context and TAG
     * parameters are not used.
     */
    public static Response.Listener<JsonObject> postTrackingResponseListener(final Context context, final String TAG) {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
            }
        };
    }

    /**
     * Routes every failure of a plain tracking post to Utils.serverHandlingError without a view to
     * update.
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
     * Requests one page of events, sized by Utils.PAGING_NUMBER, and hands the parsed
     * EventChecking to responseEventListener along with the same pageNo, which decides how stored
     * rows are replaced.
     */
    public static void getEventGson(Context context, int pageNo, String TAG, TextView textView) {

        String auth = Utils.getToken(context);

        // ReturnEmpty is true when events of this page are already stored. LastUpdated is
        // always sent with the same fixed timestamp.
        String url = "https://app.example/mintranet/api/Event?NoPerPage=" + Utils.encode(Utils.PAGING_NUMBER) + "&PageNo=" + Utils.encode(pageNo) + "&LastUpdated=" + Utils.encode("2000-09-09T10:16:25z")+"&ReturnEmpty="+Utils.encode(getEventRow(context, pageNo) > 0);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + auth);

        // The empty anonymous subclass adds nothing over GsonRequest's defaults.
        GsonRequest<EventChecking> myReq = new GsonRequest<EventChecking>(Request.Method.GET, url, EventChecking.class, headers,
                responseEventListener(context, pageNo, textView, TAG), errorEventListener(context, textView)) {
        };
        myReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(myReq, TAG);
    }

    /**
     * Handles one page of the event list; the optional TextView is an error label that is hidden
     * as soon as any response arrives.
     */
    public static Response.Listener<EventChecking> responseEventListener(final Context context, final int pageNo, final TextView txt, final String TAG) {
        return new Response.Listener<EventChecking>() {
            @Override
            public void onResponse(EventChecking response) {

                // Hidden here and shown again in errorEventListener, so the label reflects only
                // the latest attempt.
                if (txt != null) {
                    txt.setVisibility(View.GONE);
                }

                // A non-null message is treated as a server-side notice: it is shown in a dialog
                // and nothing is written to the database.
                if (response != null) {
                    if (response.getMessage() != null) {
                        Utils.alertDialog(response.getMessage(), context);

                    } else {
                        // With at least one event, the stored data is replaced whatever way the
                        // phone and server dates compare, including when the phone has no date at
                        // all; only pageNo changes which tables are cleared.
                        if (response.getEvent().size() > 0) {

                            // Parses the server's last-update string with a literal Z, so it is
                            // read in the device's default time zone rather than as UTC.
                            Date serverLast = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", response.getLastUpdate());
                            final Date phoneLast = getEventLastUpdate(context);

                            // phoneLast is null when the status table is empty or cannot be read,
                            // as on a first sync.
                            if (phoneLast != null) {
                                if (phoneLast.before(serverLast)) {
                                    // Page 1 starts a fresh listing, so both event and status
                                    // tables are wiped. Later pages wipe only the status table, so
                                    // events from earlier pages stay and insertEvent appends this
                                    // page.
                                    if (pageNo == 1) {

                                        // Clearing before inserting means that after any page, the
                                        // status table holds just the row insertEvent writes for
                                        // that page.
                                        context.getContentResolver().delete(EventProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(EventCheckingProvider.CONTENT_URI, null, null);

                                    } else if (pageNo > 1) {
                                        context.getContentResolver().delete(EventCheckingProvider.CONTENT_URI, null, null);
                                    }
                                    // Must run after the deletes above; running it first would
                                    // erase the rows it just wrote.
                                    insertEvent(response, context, pageNo, TAG);

                                } else if (phoneLast.after(serverLast) || phoneLast.equals(serverLast)) {
                                    if (pageNo == 1) {

                                        context.getContentResolver().delete(EventProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(EventCheckingProvider.CONTENT_URI, null, null);

                                    } else if (pageNo > 1) {
                                        context.getContentResolver().delete(EventCheckingProvider.CONTENT_URI, null, null);
                                    }
                                    insertEvent(response, context, pageNo, TAG);
                                }

                            } else {

                                // Same clearing rule as the dated branches; a pageNo of 0 or below
                                // clears nothing before inserting.
                                if (pageNo == 1) {
                                    context.getContentResolver().delete(EventProvider.CONTENT_URI, null, null);
                                    context.getContentResolver().delete(EventCheckingProvider.CONTENT_URI, null, null);

                                } else if (pageNo > 1) {
                                    context.getContentResolver().delete(EventCheckingProvider.CONTENT_URI, null, null);
                                }
                                insertEvent(response, context, pageNo, TAG);
                            }

                        }else {

                            // An empty page leaves stored rows untouched, unless it is page 1 and
                            // the server reports zero records in total; then the local event and
                            // status tables are emptied to match.
                            if(pageNo == 1 && response.getNoOfRecords() == 0) {
                                context.getContentResolver().delete(EventProvider.CONTENT_URI, null, null);
                                context.getContentResolver().delete(EventCheckingProvider.CONTENT_URI, null, null);
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Feeds the ReturnEmpty flag in getEventGson. Rows are matched by the level column, which
     * insertEvent fills with the page number.
     */
    public static int getEventRow(Context context, int page) {
        Cursor cursor = null;
        int row = 0;

        try {
            // Counts the events stored from this page (level). The result is 0 when there are none
            // or the query throws.
            cursor = context.getContentResolver().query(EventProvider.CONTENT_URI, null, "level=?", new String[]{String.valueOf(page)}, null);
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
     * Returns the newest last_update across all status rows, or null if there are none or the
     * query fails. For example, with two rows, a reverse sort puts the later date at index 0.
     */
    public static Date getEventLastUpdate(Context context) {

        Cursor cursor = null;
        Date lastUpdate = null;
        List<Date> dateTime = new ArrayList<Date>();

        try {
            cursor = context.getContentResolver().query(EventCheckingProvider.CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                cursor.moveToFirst();
                do {
                    // A row whose last_update does not parse adds whatever Utils.setCalendarDate
                    // returns for it to the list before sorting.
                    dateTime.add(Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", cursor.getString(cursor.getColumnIndex("last_update"))));
                }
                while (cursor.moveToNext());

            }

        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Sorting happens outside the try block, after the cursor is closed, so it works only on
        // dates already collected.
        Collections.sort(dateTime, Collections.<Date>reverseOrder());
        if (dateTime.size() != 0) lastUpdate = dateTime.get(0);

        return lastUpdate;
    }

    /**
     * Failure counterpart of responseEventListener: it shows the label and lets the shared handler
     * write into it, or uses the handler's view-less form when no label was given.
     */
    public static Response.ErrorListener errorEventListener(final Context context, final TextView txt) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (txt != null) {
                    txt.setVisibility(View.VISIBLE);
                    Utils.serverHandlingError(context, error, txt);

                } else {
                    Utils.serverHandlingError(context, error);
                }

            }
        };
    }

    /**
     * Reports whether any stored event row has this event_id; it returns false when the query
     * throws or the provider returns no cursor.
     */
    public static boolean isEventExists(Context context, Object id) {
        Cursor cursor = null;
        boolean isExists = false;

        try {
            // The id is converted with String.valueOf, so any object type can be passed, and a
            // null id is sent as the text "null".
            cursor = context.getContentResolver().query(EventProvider.CONTENT_URI, null, "event_id=?", new String[]{String.valueOf(id)}, null);
            if (cursor != null && cursor.moveToFirst()) {

                isExists = true;
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return isExists;
    }

    /**
     * Same lookup as isEventExists but on the attachment table by attachment_id; failures also
     * yield false.
     */
    public static boolean isAttachmentExists(Context context, Object id) {
        Cursor cursor = null;
        boolean isExists = false;

        try {
            cursor = context.getContentResolver().query(AttachmentProvider.CONTENT_URI, null, "attachment_id=?", new String[]{String.valueOf(id)}, null);
            if (cursor != null && cursor.moveToFirst()) {

                isExists = true;
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return isExists;
    }

    /**
     * Writes one page of the event list. First it adds a status row tagged with pageNo. For each
     * event it replaces its attachment rows and deletes any stored row with the same event_id,
     * then bulk-inserts all of the page's events at once. Any exception stops the work and is only
     * logged. Rows already inserted before the failure remain, because no transaction wraps the
     * steps.
     */
    public static void insertEvent(EventChecking event, Context context, int pageNo, String TAG) {

        DBHelper dbHelper = new DBHelper(context);

        // All local attachment paths point under external storage, in the folder named by
        // folder_name and attachment resources; only the path string is built, and no directory is
        // created here.
        File node = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.folder_name) + "/" + context.getResources().getString(R.string.attachment));

        try {
            // The status row records the server's last-update string and totals;
            // getEventLastUpdate later compares its last_update with the next response.
            ContentValues cv = new ContentValues();

            cv.put("last_update", event.getLastUpdate());
            cv.put("no_of_records", event.getNoOfRecords());
            cv.put("no_of_page", event.getNoOfPage());
            // level ties every row of this call to its page so getEventRow can count them.
            cv.put("level", pageNo);
            context.getContentResolver().insert(EventCheckingProvider.CONTENT_URI, cv);

            // Sized to the event count and filled one slot per event, so no slot stays null once
            // the loop finishes.
            ContentValues[] contentValues = new ContentValues[event.getEvent().size()];

            for (int i = 0; i < event.getEvent().size(); i++) {

                ContentValues cvv = new ContentValues();

                String start = event.getEvent().get(i).getStartDateTime();
                String end = event.getEvent().get(i).getEndDateTime();
                String create = event.getEvent().get(i).getCreatedDate();

                cvv.put("event_id", event.getEvent().get(i).getId());
                cvv.put("title", event.getEvent().get(i).getTitle());
                cvv.put("description", event.getEvent().get(i).getDescription());
                cvv.put("location", event.getEvent().get(i).getLocation());
                cvv.put("level", pageNo);
                cvv.put("start_date", start);
                cvv.put("end_date", end);
                cvv.put("type_id", event.getEvent().get(i).getTypeId());
                cvv.put("type", event.getEvent().get(i).getType());
                cvv.put("all_day", event.getEvent().get(i).getAllDay());
                cvv.put("feature_image", event.getEvent().get(i).getFeatureImage());
                cvv.put("banner", event.getEvent().get(i).getBanner());
                cvv.put("create_date", create);
                cvv.put("new_create", String.valueOf(event.getEvent().get(i).getNewCreate()));

                // Attachment rows here take their title from the parent event, while
                // insertAttachment stores each attachment's own title.
                ContentValues[] values = new ContentValues[event.getEvent().get(i).getAttachments().size()];
                List<Attachment> attachment = event.getEvent().get(i).getAttachments();

                for (int a = 0; a < attachment.size(); a++) {

                    String upload = attachment.get(a).getUploadDate();
                    ContentValues cv2 = new ContentValues();
                    cv2.put("attachment_id", attachment.get(a).getId());
                    cv2.put("event_id", event.getEvent().get(i).getId());
                    cv2.put("title", event.getEvent().get(i).getTitle());
                    cv2.put("file_size", attachment.get(a).getFileSize());
                    cv2.put("description", attachment.get(a).getDescription());
                    cv2.put("attachment", attachment.get(a).getAttachment());
                    cv2.put("upload_by", attachment.get(a).getUploadBy());
                    cv2.put("upload_date", upload);

                    // The file name is the last '/'-separated segment of the attachment string.
                    // For example, "docs/2/plan.pdf" gives "plan.pdf" and the path
                    // <node>/plan.pdf. Trailing empty segments are dropped by split, so "a/b/"
                    // yields "b".
                    String word[] = attachment.get(a).getAttachment().split("/");
                    String fileName = word[word.length - 1];
                    String path = node.getAbsolutePath() + "/" + fileName;

                    cv2.put("path", path);

                    // Removing an existing row with the same attachment_id first makes a
                    // re-fetched page replace attachments instead of duplicating them.
                    if (isAttachmentExists(context, attachment.get(a).getId())) {
                        context.getContentResolver().delete(AttachmentProvider.CONTENT_URI, "attachment_id=?", new String[]{String.valueOf(attachment.get(a).getId())});
                    }

                    values[a] = cv2;

                }

                // Every slot was filled above, so this stays true only when the event has no
                // attachments. For example, zero attachments give an empty array, and the bulk
                // insert is skipped.
                boolean nullValue = true;
                for (ContentValues se : values) {
                    if (se != null) {
                        nullValue = false;
                    }
                }

                // Attachments are inserted per event inside the loop, before the page's events
                // themselves are inserted at the end.
                if (!nullValue) {
                    int count = context.getContentResolver().bulkInsert(AttachmentProvider.CONTENT_URI, values);
                    Log.i(TAG, String.valueOf(count));
                }

                // The old copy of the event is deleted now, but the new row is only added in the
                // final bulk insert. If a later step throws, this event stays missing.
                if (isEventExists(context, event.getEvent().get(i).getId())) {
                    context.getContentResolver().delete(EventProvider.CONTENT_URI, "event_id=?", new String[]{String.valueOf(event.getEvent().get(i).getId())});
                }

                contentValues[i] = cvv;
            }

            // Same emptiness check as for attachments: it is true only when the page had no
            // events.
            boolean nullValue = true;
            for (ContentValues se : contentValues) {
                if (se != null) {
                    nullValue = false;
                }
            }

            if (!nullValue) {
                int count = context.getContentResolver().bulkInsert(EventProvider.CONTENT_URI, contentValues);
                Log.i(TAG, String.valueOf(count));
            }

        } catch (Exception e) {
            // Errors are logged at info level with the exception text only; callers get no signal
            // that the write failed.
            Log.i(TAG, "Content Provider Error :" + e.toString());
        }
    }

    /**
     * Fetches one event by id and passes it to responseSingleEventListener, which stores it
     * through insertAttachment.
     */
    public static void getSingleEventGson(Context context, int id, String TAG, TextView textView) {

        String auth = Utils.getToken(context);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + auth);

        // Utils.encode is applied to the id so the path segment is URL-safe.
        String url = "https://app.example/mintranet/api/Event/" + Utils.encode(id);

        GsonRequest<Event> myReq = new GsonRequest<Event>(Request.Method.GET, url, Event.class, headers,
                responseSingleEventListener(context, id, textView, TAG), errorSingleEventListener(context, textView)) {
        };
        myReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(myReq, TAG);
    }

    /**
     * Same label and message handling as the page listener, but for a single Event response.
     */
    public static Response.Listener<Event> responseSingleEventListener(final Context context, final int id, final TextView txt, final String TAG) {
        return new Response.Listener<Event>() {
            @Override
            public void onResponse(Event response) {

                if (txt != null) {
                    txt.setVisibility(View.GONE);
                }

                if (response != null) {

                    // As with the list, a message means no data is stored.
                    if (response.getMessage() != null) {
                        Utils.alertDialog(response.getMessage(), context);

                    } else {

                        // Upserts the event row and replaces the attachment table with this
                        // event's attachments.
                        insertAttachment(response, context, TAG);
                    }
                }
            }
        };
    }

    /**
     * Mirrors errorEventListener for single-event requests.
     */
    public static Response.ErrorListener errorSingleEventListener(final Context context, final TextView txt) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (txt != null) {
                    txt.setVisibility(View.VISIBLE);
                    Utils.serverHandlingError(context, error, txt);

                } else {
                    Utils.serverHandlingError(context, error);
                }

            }
        };
    }

    /**
     * Stores one event and its attachments. The event row is inserted if its event_id is new, or
     * updated in place if not. The whole attachment table is then cleared, so afterwards it holds
     * only this event's attachments. Exceptions are logged and end the method early.
     */
    public static void insertAttachment(Event event, Context context, String TAG) {

        DBHelper dbHelper = new DBHelper(context);

        try {
            File node = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.folder_name) + "/" + context.getResources().getString(R.string.attachment));

            String start = event.getStartDateTime();
            String end = event.getEndDateTime();
            String create = event.getCreatedDate();

            ContentValues cv2 = new ContentValues();

            cv2.put("event_id", event.getId());
            cv2.put("title", event.getTitle());
            cv2.put("description", event.getDescription());
            cv2.put("location", event.getLocation());
            cv2.put("start_date", start);
            cv2.put("end_date", end);
            cv2.put("type_id", event.getTypeId());
            cv2.put("type", event.getType());
            cv2.put("all_day", event.getAllDay());
            cv2.put("feature_image", event.getFeatureImage());
            cv2.put("banner", event.getBanner());
            cv2.put("create_date", create);
            cv2.put("new_create", String.valueOf(event.getNewCreate()));

            // No level is put in cv2, so an update keeps the row's existing page level, and a new
            // insert gets none.
            if (!isEventExists(context, event.getId())) {

                context.getContentResolver().insert(EventProvider.CONTENT_URI, cv2);

            } else {
                // Updating instead of delete-and-insert keeps columns this method does not write,
                // such as level.
                context.getContentResolver().update(EventProvider.CONTENT_URI, cv2, "event_id=?", new String[]{String.valueOf(event.getId())});
            }

            ContentValues[] values = new ContentValues[event.getAttachments().size()];
            List<Attachment> attachment = event.getAttachments();


            // Runs after the event upsert but before any attachment row is built. If building a
            // row throws, the table stays empty.
            context.getContentResolver().delete(AttachmentProvider.CONTENT_URI, null, null);

            for (int i = 0; i < attachment.size(); i++) {

                String upload = attachment.get(i).getUploadDate();
                ContentValues cv = new ContentValues();

                cv.put("attachment_id", attachment.get(i).getId());
                cv.put("event_id", attachment.get(i).getEventId());
                cv.put("file_size", attachment.get(i).getFileSize());
                cv.put("title", attachment.get(i).getTitle());
                cv.put("description", attachment.get(i).getDescription());
                cv.put("attachment", attachment.get(i).getAttachment());
                cv.put("upload_by", attachment.get(i).getUploadBy());
                cv.put("upload_date", upload);

                // Same last-segment rule as in insertEvent; here the event_id comes from the
                // attachment itself rather than from the parent event.
                String word[] = attachment.get(i).getAttachment().split("/");
                String fileName = word[word.length - 1];
                String path = node.getAbsolutePath() + "/" + fileName;

                cv.put("path", path);

                if (isAttachmentExists(context, attachment.get(i).getId())) {
                    context.getContentResolver().delete(AttachmentProvider.CONTENT_URI, "attachment_id=?", new String[]{String.valueOf(attachment.get(i).getId())});
                }

                values[i] = cv;

            }

            // True only when the event has no attachments, in which case no bulk insert runs and
            // the table stays cleared.
            boolean nullValue = true;
            for (ContentValues se : values) {
                if (se != null) {
                    nullValue = false;
                }
            }

            if (!nullValue) {
                int count = context.getContentResolver().bulkInsert(AttachmentProvider.CONTENT_URI, values);
                Log.i(TAG, String.valueOf(count));
            }

        } catch (Exception e) {
            Log.i(TAG, "Content Provider Error :" + e.toString());
        }
    }

    /**
     * Posts a read action for one event as JSON; on success, responseListenerReading updates the
     * local unread state.
     */
    public static void getEventGsonReading(final Context context, final int id, final String TAG) {

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + Utils.getToken(context));

        GsonRequest<JSONObject> postTracking = new GsonRequest<JSONObject>(Request.Method.POST, "https://app.example/mintranet/api/Tracking", JSONObject.class, headers,
                responseListenerReading(context, id, TAG), errorListenerReading(TAG)) {

            @Override
            public byte[] getBody() {
                // The JSON is assembled by concatenation, with employeeId inserted without quotes
                // and the id wrapped in an array. For example, employee 7 and event 42 give
                // {"employeeId":7,"section":"event","action":"read","id":[42]}.
                String body = "{" + "\"employeeId\":" + Utils.getProfile(context).getId() + "," + "\"section\":" + "\"event\"" + "," + "\"action\":" + "\"read\"" + "," + "\"id\":" + "[" + id + "]" + "}";
                Log.i(TAG, body);
                return body.getBytes();
            }

            // Overridden so the server parses the hand-built body as JSON rather than as form
            // data.
            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        postTracking.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postTracking, TAG);
    }

    /**
     * Runs only after the server accepts the read post, so local unread state changes only once
     * the read is recorded remotely.
     */
    public static Response.Listener<JSONObject> responseListenerReading(final Context context, final int id, final String TAG) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                ContentValues cv = new ContentValues();

                // Also asks the dashboard helper to refresh its indicator, with no view passed.
                com.alvedex.wwrc.Dashboard.HttpHelper.getIndicator(context, TAG, null);

                // isBold must be read before new_create is set to "false" below; otherwise it
                // would always report the event as read.
                boolean isBold = false;
                if (isBold(context, id)) {
                    isBold = true;
                }

                // Only an event still marked new updates the dashboard row titled "Events",
                // writing into its no column the number DashboardActivity.getNumber returns.
                if (isBold) {

                    int num = DashboardActivity.getNumber(context, "Events");
                    cv.put("no", num);

                    context.getContentResolver().update(DashboardProvider.CONTENT_URI, cv, "title=?", new String[]{"Events"});

                }

                // Storing the text "false" makes isBold return false for this event from now on.
                ContentValues cv1 = new ContentValues();
                cv1.put("new_create", "false");
                context.getContentResolver().update(EventProvider.CONTENT_URI, cv1, "event_id=?", new String[]{String.valueOf(id)});

                Log.i(TAG, "Success send reading status");
            }
        };
    }

    /**
     * Tells whether a stored event is still marked new. It returns false when no row matches, when
     * new_create is null or when the query fails.
     */
    public static boolean isBold(Context context, Object id) {
        Cursor cursor = null;
        boolean isBold = false;

        try {
            cursor = context.getContentResolver().query(EventProvider.CONTENT_URI, null, "event_id=?", new String[]{String.valueOf(id)}, null);
            if (cursor != null && cursor.moveToFirst()) {

                if (!cursor.isNull(cursor.getColumnIndex("new_create"))) {

                    // Boolean.valueOf gives true only for "true" in any letter case; any other
                    // text counts as read.
                    isBold = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("new_create")));
                }

            }

        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return isBold;
    }

    /**
     * Only logs the failure class; nothing is shown to the user or retried beyond the request's
     * retry policy.
     */
    public static Response.ErrorListener errorListenerReading(final String TAG) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError is tested here before NetworkError, so a missing connection is
                // logged as "TimeoutError". Failures of any other class log nothing.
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
     * Posts a download action for an event id given as a string, using the same JSON shape as
     * getEventGsonReading; success is only logged.
     */
    public static void getGsonDownload(final String id, final Context context, final String TAG) {

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + Utils.getToken(context));

        GsonRequest<JSONObject> postTracking = new GsonRequest<JSONObject>(Request.Method.POST, "https://app.example/mintranet/api/Tracking", JSONObject.class, headers,
                responseListenerDownload(TAG), errorListenerDownload(TAG)) {

            @Override
            public byte[] getBody() {
                // The id string is placed inside the brackets as is, without quotes, so it must
                // already be valid JSON for the array.
                String body = "{" + "\"employeeId\":" + Utils.getProfile(context).getId() + "," + "\"section\":" + "\"event\"" + "," + "\"action\":" + "\"download\"" + "," + "\"id\":" + "[" + id + "]" + "}";
                Log.i(TAG, body);
                return body.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        postTracking.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postTracking, TAG);
    }

    /**
     * Logs success and changes no local data, unlike the read listener.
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
     * Same failure logging as errorListenerReading.
     */
    private static Response.ErrorListener errorListenerDownload(final String TAG) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The order matters here as well: checking NoConnectionError first keeps it from
                // falling into the NetworkError branch.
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
