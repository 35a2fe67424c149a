/*
 * Keeps a local copy of leave data in step with the intranet REST API. Each fetch method builds a
 * URL, adds a bearer-token header and queues a Volley GsonRequest through AppController. The
 * matching success listener clears stale rows in LeaveProvider and LeaveCheckingProvider, then
 * writes the parsed response back. Rows are split into two sets by an is_employee_leave column
 * that holds the text "true" or "false". A successful my-leave sync goes on to fetch the leave
 * types, and the single-leave and read-tracking calls refresh or retire one record and update the
 * dashboard counter.
 */
package com.alvedex.wwrc.Leave;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.DBHelper;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static methods and no fields. Each listener factory closes over the arguments of the
 * fetch that created it, so state reaches a callback through those captured parameters. Local
 * database rows are the only state shared between calls.
 */
public class HttpHelper {

    /**
     * Fetches the current user's own leaves, which are stored with is_employee_leave = "false".
     * The two branches build the same URL and differ only in ReturnEmpty. On success the listener
     * rewrites the cached rows and then calls getTypeGson. On failure only the error listener
     * runs, so the leave types are not refreshed.
     */
    public static void getMyLeaveGson(final Context context, final String TAG, final TextView txtError) {
        String url;
        String token = Utils.getToken(context);
        // getMyLeaveRow counts the cached my-leave rows. For example, 3 cached rows send
        // ReturnEmpty=true, and an empty cache sends ReturnEmpty=false.
        if (getMyLeaveRow(context) > 0) {
            url = "https://app.intranet.example/mintranet/api/Leave/My";
            url += "?" + "LastUpdated=";
            // Every query value goes through Utils.encode. LastUpdated is the same fixed literal
            // in both branches, so it never depends on what is stored locally.
            url += Utils.encode("2000-09-09T10:16:25z");
            url += "&" + "ReturnEmpty=";
            url += Utils.encode(true);
        } else {
            url = "https://app.intranet.example/mintranet/api/Leave/My";
            url += "?" + "LastUpdated=";
            url += Utils.encode("2000-09-09T10:16:25z");
            url += "&" + "ReturnEmpty=";
            url += Utils.encode(false);
        }
        // Passed to GsonRequest as the header map. The token is read fresh from Utils.getToken on
        // each call rather than being held by this class.
        Map<String, String> params = new HashMap<String, String>();
        params.put("Authorization", "Bearer " + token);
        // The trailing {} makes an anonymous subclass with no overrides. The body is parsed into
        // LeaveChecking, which carries paging counts, an optional message, the server's
        // last-update stamp and the list of leaves.
        GsonRequest<LeaveChecking> jsObjRequest =
                new GsonRequest<LeaveChecking>(Request.Method.GET, url, LeaveChecking.class, params,
                        responseMyLeaveListener(context, txtError, TAG), errorMyLeaveListener(context, txtError)) {};
        // The timeout comes from Utils.INTERNET_LOADING. The retry count and backoff multiplier
        // are Volley's defaults, so a slow server can be hit more than once before the error
        // listener fires.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsObjRequest, TAG);
    }

    /**
     * Builds the success callback for getMyLeaveGson. A non-null message is shown in a dialog and
     * the database is left alone. If the message is null and the list has leaves, all my-leave
     * rows and checking rows are deleted and insertLeave writes the new ones. If the list is
     * empty, the rows are cleared only when NoOfRecords is 0. A nonzero count with an empty list
     * keeps the existing cache.
     */
    public static Response.Listener<LeaveChecking> responseMyLeaveListener(final Context context, final TextView txtError, final String TAG) {
        return new Response.Listener<LeaveChecking>() {
            @Override
            public void onResponse(LeaveChecking leaveChecking) {
                // txtError is optional. Callers without an error label pass null, and the label is
                // only touched when it exists.
                if (txtError != null) {
                    txtError.setVisibility(View.GONE);
                }
                if (leaveChecking != null) {
                    if (leaveChecking.getMessage() != null) {
                        Utils.alertDialog(leaveChecking.getMessage(), context);
                    } else {
                        // Once the message is null, getLeaves() is dereferenced without a check,
                        // so the parsed response is expected to contain a list, even an empty one.
                        if (leaveChecking.getLeaves().size() > 0) {
                            // Parses the server stamp with the same pattern used for stored stamps
                            // in getMyLeaveLastUpdate, so the two Date values can be compared.
                            Date lastUpdate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", leaveChecking.getLastUpdate());
                            // The newest last_update among the stored my-leave checking rows, or
                            // null when there are none.
                            Date myLeaveLastUpdate = getMyLeaveLastUpdate(context);
                            if (myLeaveLastUpdate != null) {
                                // The older-than case, the not-older case and the null case below
                                // all run the same delete-then-insert sequence. So whenever leaves
                                // arrive, the cache is rewritten whatever the timestamps say.
                                if (myLeaveLastUpdate.before(lastUpdate)) {
                                    // The checking row is deleted along with the leave rows.
                                    // Because insertLeave adds a fresh one, the my-leave set keeps
                                    // a single checking row per sync instead of adding one row
                                    // each time.
                                    context.getContentResolver().delete(LeaveProvider.CONTENT_URI, "is_employee_leave=?", new String[]{String.valueOf(false)});
                                    context.getContentResolver().delete(LeaveCheckingProvider.CONTENT_URI, "is_employee_leave=?", new String[]{String.valueOf(false)});
                                    insertLeave(leaveChecking, context,TAG);
                                } else {
                                    context.getContentResolver().delete(LeaveProvider.CONTENT_URI, "is_employee_leave=?", new String[]{String.valueOf(false)});
                                    context.getContentResolver().delete(LeaveCheckingProvider.CONTENT_URI, "is_employee_leave=?", new String[]{String.valueOf(false)});
                                    insertLeave(leaveChecking, context,TAG);
                                }
                            } else {
                                context.getContentResolver().delete(LeaveProvider.CONTENT_URI, "is_employee_leave=?", new String[]{String.valueOf(false)});
                                context.getContentResolver().delete(LeaveCheckingProvider.CONTENT_URI, "is_employee_leave=?", new String[]{String.valueOf(false)});
                                insertLeave(leaveChecking, context,TAG);
                            }
                        }else if (leaveChecking.getNoOfRecords() == 0) {
                            context.getContentResolver().delete(LeaveProvider.CONTENT_URI, "is_employee_leave=?", new String[]{String.valueOf(false)});
                            context.getContentResolver().delete(LeaveCheckingProvider.CONTENT_URI, "is_employee_leave=?", new String[]{String.valueOf(false)});
                        }
                    }
                }
                // Runs after every successful response, including a null body or one carrying a
                // message. The type fetch therefore always follows a successful my-leave call and
                // never follows a failed one.
                getTypeGson(context, TAG);
            }
        };
    }

    /**
     * Makes the label visible before handing it to Utils.serverHandlingError, so the handler can
     * write into a shown view. Without a label, the overload that takes no TextView is used.
     */
    public static Response.ErrorListener errorMyLeaveListener(final Context context, final TextView txtError) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (txtError != null) {
                    txtError.setVisibility(View.VISIBLE);
                    Utils.serverHandlingError(context, error, txtError);
                } else {
                    Utils.serverHandlingError(context, error);
                }
            }
        };
    }

    /**
     * Returns how many my-leave rows are cached; getMyLeaveGson uses it to choose ReturnEmpty. An
     * empty cursor fails moveToFirst and leaves the total at 0. An exception while reading the
     * cursor also falls through to return the current total.
     */
    public static int getMyLeaveRow(Context context) {
        int total = 0;
        // The query runs before the try block, so an exception thrown by query itself reaches the
        // caller. Only the cursor handling is covered by the catch.
        Cursor cr = context.getContentResolver().
                query(LeaveProvider.CONTENT_URI, null, "is_employee_leave=?", new String[]{String.valueOf(false)}, null);
        try {
            if (cr != null && cr.moveToFirst()) {
                total = cr.getCount();
            }
        } catch (Exception e) {
            // fillInStackTrace only resets the exception's trace. Nothing is logged or rethrown,
            // and the method goes on to close the cursor and return.
            e.fillInStackTrace();
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return total;
    }

    /**
     * Returns the latest last_update among the my-leave checking rows. Each row's text is parsed
     * into a Date and collected, the list is sorted in descending order, and the first entry is
     * returned. For example, stored stamps A and B with A earlier give B. Returns null when no row
     * matches or nothing was collected.
     */
    public static Date getMyLeaveLastUpdate(Context context) {
        ArrayList<Date> dateList = new ArrayList<>();
        Cursor cr = context.getContentResolver().query(LeaveCheckingProvider.CONTENT_URI, null, "is_employee_leave=?", new String[]{String.valueOf(false)}, null);
        try {
            if (cr != null && cr.moveToFirst()) {
                cr.moveToFirst();
                do {
                    String date = cr.getString(cr.getColumnIndex("last_update"));
                    Date lastUpdate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", date);
                    dateList.add(lastUpdate);
                } while (cr.moveToNext());
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        // Reverse natural order puts the newest Date at index 0, which the return line relies on.
        Collections.sort(dateList, Collections.reverseOrder());

        return dateList.size() == 0 ? null : dateList.get(0);
    }

    /**
     * Reports whether any LeaveProvider row has this leave_id, whichever set it belongs to. The id
     * is turned into text with String.valueOf, so it matches the text form used when the row was
     * written. A query or cursor failure yields false.
     */
    public static boolean isLeaveExists(Context context, Object id) {
        Cursor cr = null;
        boolean contain = false;
        try {
            cr = context.getContentResolver().query(LeaveProvider.CONTENT_URI, null, "leave_id=?", new String[]{String.valueOf(id)}, null);
            if (cr != null && cr.moveToFirst()) {
                contain = true;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return contain;
    }

    /**
     * Writes one my-leave response to the database. First it inserts a checking row holding the
     * paging metadata with page_no 0. Then, for each leave, it deletes any existing row with the
     * same leave_id and builds that leave's values. Finally all leave rows go in with one
     * bulkInsert. Any exception stops the method and is only logged under TAG. After a mid-loop
     * failure the checking row and the deletions already done remain, and nothing is
     * bulk-inserted.
     */
    public static void insertLeave(LeaveChecking leaveChecking, Context context, String TAG) {
        // The DBHelper is created and then dropped. Its constructor is the only effect, because no
        // reference to it is kept.
        new DBHelper(context);
        try {
            ContentValues leaveCheckingValues = new ContentValues();
            leaveCheckingValues.put("last_update", leaveChecking.getLastUpdate());
            leaveCheckingValues.put("no_of_records", leaveChecking.getNoOfRecords());
            leaveCheckingValues.put("no_per_page", leaveChecking.getNoPerPage());
            leaveCheckingValues.put("no_of_page", leaveChecking.getNoOfPage());
            // Flags are stored with String.valueOf, giving "true" or "false". This matches the
            // selection arguments that every query and delete in this class builds the same way.
            leaveCheckingValues.put("is_employee_leave", String.valueOf(false));
            leaveCheckingValues.put("page_no", 0);
            context.getContentResolver().insert(LeaveCheckingProvider.CONTENT_URI, leaveCheckingValues);
            // The array is sized to the leave list and the loop fills every slot, so it has nulls
            // only if an exception ends the loop early.
            ContentValues[] contentValues = new ContentValues[leaveChecking.getLeaves().size()];
            for (int i = 0; i < leaveChecking.getLeaves().size(); i++) {
                ContentValues values = new ContentValues();
                values.put("leave_id", leaveChecking.getLeaves().get(i).getId());
                values.put("name", leaveChecking.getLeaves().get(i).getName());
                values.put("employee_id", leaveChecking.getLeaves().get(i).getEmployeeId());
                values.put("department", leaveChecking.getLeaves().get(i).getDepartment());
                values.put("position", leaveChecking.getLeaves().get(i).getPosition());
                values.put("superior", leaveChecking.getLeaves().get(i).getSuperior());
                values.put("superior_id", leaveChecking.getLeaves().get(i).getSuperiorId());
                values.put("type_code", leaveChecking.getLeaves().get(i).getTypeCode());
                values.put("type", leaveChecking.getLeaves().get(i).getType());
                values.put("remarks", leaveChecking.getLeaves().get(i).getRemarks());
                values.put("leave_days", leaveChecking.getLeaves().get(i).getLeaveDays());
                values.put("leave_from", leaveChecking.getLeaves().get(i).getLeaveFrom());
                values.put("leave_to", leaveChecking.getLeaves().get(i).getLeaveTo());
                values.put("status", leaveChecking.getLeaves().get(i).getStatus());
                values.put("status_remarks", leaveChecking.getLeaves().get(i).getStatusRemark());
                values.put("status_update_by", leaveChecking.getLeaves().get(i).getStatusUpdateBy());
                values.put("status_update_on", leaveChecking.getLeaves().get(i).getStatusUpdateOn());
                values.put("last_update", leaveChecking.getLeaves().get(i).getLastUpdate());
                // Classifies each leave against the logged-in profile id. If the profile is the
                // superior, the flag is "true". If the profile is neither superior nor employee,
                // it is "true". If the profile is the employee but not the superior, it is
                // "false". For example, with profile 7, employee 7 and superior 9, the flag is
                // "false". If superiorId is null, equals throws, and the catch ends the whole
                // insert.
                if (leaveChecking.getLeaves().get(i).getSuperiorId().equals(Utils.getProfile(context).getId())) {
                    values.put("is_employee_leave", String.valueOf(true));
                } else if (!leaveChecking.getLeaves().get(i).getSuperiorId().equals(Utils.getProfile(context).getId()) &&
                        !leaveChecking.getLeaves().get(i).getEmployeeId().equals(Utils.getProfile(context).getId())) {
                    values.put("is_employee_leave", String.valueOf(true));
                } else if (!leaveChecking.getLeaves().get(i).getSuperiorId().equals(Utils.getProfile(context).getId()) &&
                        leaveChecking.getLeaves().get(i).getEmployeeId().equals(Utils.getProfile(context).getId())) {
                    values.put("is_employee_leave", String.valueOf(false));
                }
                // new_create is stored as the text "true" or "false". isBold later reads it back
                // with Boolean.valueOf.
                values.put("new_create", String.valueOf(leaveChecking.getLeaves().get(i).getNewCreate()));
                values.put("page_no", 0);
                values.put("create_date", leaveChecking.getLeaves().get(i).getCreateDate());
                // Deletes by leave_id alone, not by flag. A leave that moves from one set to the
                // other is therefore replaced rather than stored twice.
                if (isLeaveExists(context, leaveChecking.getLeaves().get(i).getId())) {
                    context.getContentResolver().delete(LeaveProvider.CONTENT_URI, "leave_id=?", new String[]{String.valueOf(leaveChecking.getLeaves().get(i).getId())});
                }
                contentValues[i] = values;
            }
            // Since every slot is set, this stays true only when the list was empty. In that case
            // bulkInsert is not called with a zero-length array.
            boolean profilesAreEmpty = true;
            for (ContentValues val : contentValues) {
                if (val != null) {
                    profilesAreEmpty = false;
                }
            }
            if (!profilesAreEmpty) {
                context.getContentResolver().bulkInsert(LeaveProvider.CONTENT_URI, contentValues);
            }
        } catch (Exception e) {
            Log.i(TAG, "Content Provider My Leave Error :" + e.toString());
        }
    }

    /**
     * Fetches every leave type. The body is parsed straight into a Type[] rather than a wrapper
     * object. Within this class it is started only by the my-leave success listener.
     */
    public static void getTypeGson(final Context context, final String TAG) {
        String token = Utils.getToken(context);
        Map<String, String> params = new HashMap<String, String>();
        params.put("Authorization", "Bearer " + token);
        GsonRequest<Type[]> jsObjRequest = new GsonRequest<Type[]>(Request.Method.GET, "https://app.intranet.example/mintranet/api/Leave/Type", Type[].class, params,
                responseTypeListener(context, TAG), errorTypeListener(context)) {};
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsObjRequest, TAG);
    }

    /**
     * Deletes every type row (a null selection matches all rows) before inserting the new set, so
     * the table mirrors the latest response. If the response is null, insertType throws on
     * type.length inside its own try, and the table is left empty.
     */
    public static Response.Listener<Type[]> responseTypeListener(final Context context, final String TAG) {
        return new Response.Listener<Type[]>() {
            @Override
            public void onResponse(Type[] response) {
                context.getContentResolver().delete(TypeProvider.CONTENT_URI, null, null);
                insertType(response, context, TAG);
            }
        };
    }

    /**
     * Type failures have no label to show, so they always go through the general error handler.
     */
    public static Response.ErrorListener errorTypeListener(final Context context) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.serverHandlingError(context, error);
            }
        };
    }

    /**
     * Maps each Type to one row and inserts them all with a single bulkInsert. Exceptions are
     * caught and logged under TAG. As in insertLeave, the null-slot scan only stops a zero-length
     * bulkInsert.
     */
    public static void insertType(Type[] type, Context context, String TAG) {
        new DBHelper(context);
        try {
            ContentValues[] contentValues = new ContentValues[type.length];
            for (int i = 0; i < type.length; i++) {
                ContentValues values = new ContentValues();
                values.put("description", type[i].getDescription());
                values.put("id", type[i].getId());
                values.put("leave_code", type[i].getLeaveCode());
                values.put("title", type[i].getTitle());
                // A null available count is stored as 0.00, so no_available never receives a null
                // from this method.
                values.put("no_available", type[i].getNoVailable() != null ? type[i].getNoVailable() : 0.00);
                contentValues[i] = values;
            }
            boolean profilesAreEmpty = true;
            for (ContentValues val : contentValues) {
                if (val != null) {
                    profilesAreEmpty = false;
                }
            }
            if (!profilesAreEmpty) {
                context.getContentResolver().bulkInsert(TypeProvider.CONTENT_URI, contentValues);
            }
        } catch (Exception e) {
            Log.i(TAG, "Content Provider My Leave Error :" + e.toString());
        }
    }

    /**
     * Fetches other employees' leaves one page at a time; these are stored with is_employee_leave
     * = "true". The page size comes from Utils.PAGING_NUMBER and the page number from the caller.
     * ReturnEmpty is true when any such rows are already cached. The two branches differ only in
     * that flag. Page 1 replaces the set, and later pages add to it.
     */
    public static void getEmployeeLeaveGson(final Context context, final int pageNo, final String TAG, final TextView txtError) {
        String token = Utils.getToken(context);
        String url;
        if (getEmployeeLeaveRow(context) > 0) {
            url = "https://app.intranet.example/mintranet/api/Leave/Other";
            url += "?" + "NoPerPage=";
            url += Utils.encode(Utils.PAGING_NUMBER);
            url += "&" + "PageNo=";
            url += Utils.encode(pageNo);
            url += "&" + "LastUpdated=";
            url += Utils.encode("2000-09-09T10:16:25z");
            url += "&" + "ReturnEmpty=";
            url += Utils.encode(true);
        } else {
            url = "https://app.intranet.example/mintranet/api/Leave/Other";
            url += "?" + "NoPerPage=";
            url += Utils.encode(Utils.PAGING_NUMBER);
            url += "&" + "PageNo=";
            url += Utils.encode(pageNo);
            url += "&" + "LastUpdated=";
            url += Utils.encode("2000-09-09T10:16:25z");
            url += "&" + "ReturnEmpty=";
            url += Utils.encode(false);
        }
        // Logs the full request URL. The token travels in the Authorization header, not in the
        // query.
        Log.i(TAG, url);
        Map<String, String> params = new HashMap<String, String>();
        params.put("Authorization", "Bearer " + token);
        GsonRequest<LeaveChecking> jsObjRequest =
                new GsonRequest<LeaveChecking>(Request.Method.GET, url, LeaveChecking.class, params,
                        responseEmployeeLeaveListener(context, pageNo, txtError, TAG), errorEmployeeLeaveListener(context, txtError)) {};
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsObjRequest, TAG);
    }

    /**
     * Success callback for a paged fetch. When leaves arrive and pageNo is 1, all employee-leave
     * rows and checking rows are deleted first, so the first page starts a fresh set. For a later
     * page, only matching checking rows are removed before the page's leaves are added. Unlike the
     * my-leave listener, nothing is chained afterwards.
     */
    public static Response.Listener<LeaveChecking> responseEmployeeLeaveListener(final Context context, final int pageNo, final TextView txtError, final String TAG) {
        return new Response.Listener<LeaveChecking>() {
            @Override
            public void onResponse(LeaveChecking leaveChecking) {
                if (txtError != null) {
                    txtError.setVisibility(View.GONE);
                }
                if (leaveChecking != null) {
                    if (leaveChecking.getMessage() != null) {
                        Utils.alertDialog(leaveChecking.getMessage(), context);
                    } else {
                        if (leaveChecking.getLeaves().size() > 0) {
                            Date lastUpdate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", leaveChecking.getLastUpdate());
                            Date employeeLeaveLastUpdate = getEmployeeLeaveLastUpdate(context);
                            if (employeeLeaveLastUpdate != null) {
                                // As in the my-leave listener, the three timestamp outcomes run
                                // identical steps. Only pageNo decides what is deleted before
                                // insertLeave runs.
                                if (employeeLeaveLastUpdate.before(lastUpdate)) {
                                    if (pageNo == 1) {
                                        context.getContentResolver().delete(LeaveProvider.CONTENT_URI, "is_employee_leave=?", new String[]{String.valueOf(true)});
                                        context.getContentResolver().delete(LeaveCheckingProvider.CONTENT_URI, "is_employee_leave=?", new String[]{String.valueOf(true)});
                                    }else if (pageNo > 1) {
                                        context.getContentResolver().delete(LeaveCheckingProvider.CONTENT_URI, "is_employee_leave=? AND "
                                                + "no_of_page=?", new String[]{String.valueOf(true), String.valueOf(pageNo)});
                                    }
                                    // Dispatches to the overload that takes an int page number.
                                    // That overload tags the checking row "true" and stores pageNo
                                    // on every row.
                                    insertLeave(leaveChecking, context, pageNo, TAG);
                                } else {
                                    if (pageNo == 1) {
                                        context.getContentResolver().delete(LeaveProvider.CONTENT_URI, "is_employee_leave=?", new String[]{String.valueOf(true)});
                                        context.getContentResolver().delete(LeaveCheckingProvider.CONTENT_URI, "is_employee_leave=?", new String[]{String.valueOf(true)});
                                    }else if (pageNo > 1) {
                                        context.getContentResolver().delete(LeaveCheckingProvider.CONTENT_URI, "is_employee_leave=? AND "
                                                + "no_of_page=?", new String[]{String.valueOf(true), String.valueOf(pageNo)});
                                    }
                                    insertLeave(leaveChecking, context, pageNo, TAG);
                                }
                            } else {
                                if (pageNo == 1) {
                                    context.getContentResolver().delete(LeaveProvider.CONTENT_URI, "is_employee_leave=?", new String[]{String.valueOf(true)});
                                    context.getContentResolver().delete(LeaveCheckingProvider.CONTENT_URI, "is_employee_leave=?", new String[]{String.valueOf(true)});
                                }else if (pageNo > 1) {
                                    context.getContentResolver().delete(LeaveCheckingProvider.CONTENT_URI, "is_employee_leave=? AND "
                                            + "no_of_page=?", new String[]{String.valueOf(true), String.valueOf(pageNo)});
                                }
                                insertLeave(leaveChecking, context, pageNo,TAG);
                            }
                        } else if (pageNo == 1) {
                            if (leaveChecking.getNoOfRecords() == 0) {
                                context.getContentResolver().delete(LeaveProvider.CONTENT_URI, "is_employee_leave=?", new String[]{String.valueOf(true)});
                                context.getContentResolver().delete(LeaveCheckingProvider.CONTENT_URI, "is_employee_leave=?", new String[]{String.valueOf(true)});
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Same label-or-general error handling as the my-leave error listener.
     */
    public static Response.ErrorListener errorEmployeeLeaveListener(final Context context, final TextView txtError) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (txtError != null) {
                    txtError.setVisibility(View.VISIBLE);
                    Utils.serverHandlingError(context, error, txtError);
                } else {
                    Utils.serverHandlingError(context, error);
                }
            }
        };
    }

    /**
     * Counts cached employee-leave rows for the ReturnEmpty choice. Here the query is inside the
     * try, so a failure in the query itself also yields 0.
     */
    public static int getEmployeeLeaveRow(Context context) {
        int total = 0;
        Cursor cr = null;
        try {
            cr = context.getContentResolver().
                    query(LeaveProvider.CONTENT_URI, null, "is_employee_leave=?", new String[]{String.valueOf(true)}, null);
            if (cr != null && cr.moveToFirst()) {
                total = cr.getCount();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return total;
    }

    /**
     * Newest last_update across all employee-leave checking rows. With one checking row per
     * fetched page, the result is the latest stamp of any stored page.
     */
    public static Date getEmployeeLeaveLastUpdate(Context context) {
        Cursor cr = null;
        ArrayList<Date> dateList = new ArrayList<>();
        try {
            cr = context.getContentResolver().query(LeaveCheckingProvider.CONTENT_URI, null, "is_employee_leave=?", new String[]{String.valueOf(true)}, null);
            if (cr != null && cr.moveToFirst()) {
                cr.moveToFirst();
                do {
                    String date = cr.getString(cr.getColumnIndex("last_update"));
                    Date lastUpdate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", date);
                    dateList.add(lastUpdate);
                } while (cr.moveToNext());
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        Collections.sort(dateList, Collections.reverseOrder());

        return dateList.size() == 0 ? null : dateList.get(0);
    }

    /**
     * Page-aware overload. Java picks it by its int parameter, as opposed to the String-only
     * my-leave overload and the single-Leave overload. The checking row is always marked "true",
     * but each leave row is still classified on its own. A leave whose employee is the profile and
     * whose superior is someone else is stored as "false" even though it came from this feed.
     */
    public static void insertLeave(LeaveChecking leaveChecking, Context context, int pageNo, String TAG) {
        new DBHelper(context);
        try {
            ContentValues leaveCheckingValues = new ContentValues();
            leaveCheckingValues.put("last_update", leaveChecking.getLastUpdate());
            leaveCheckingValues.put("no_of_records", leaveChecking.getNoOfRecords());
            leaveCheckingValues.put("no_per_page", leaveChecking.getNoPerPage());
            leaveCheckingValues.put("no_of_page", leaveChecking.getNoOfPage());
            leaveCheckingValues.put("is_employee_leave", String.valueOf(true));
            leaveCheckingValues.put("page_no", pageNo);
            context.getContentResolver().insert(LeaveCheckingProvider.CONTENT_URI, leaveCheckingValues);
            ContentValues[] contentValues = new ContentValues[leaveChecking.getLeaves().size()];
            for (int i = 0; i < leaveChecking.getLeaves().size(); i++) {
                ContentValues values = new ContentValues();
                values.put("leave_id", leaveChecking.getLeaves().get(i).getId());
                values.put("name", leaveChecking.getLeaves().get(i).getName());
                values.put("department", leaveChecking.getLeaves().get(i).getDepartment());
                values.put("superior_id", leaveChecking.getLeaves().get(i).getSuperiorId());
                values.put("position", leaveChecking.getLeaves().get(i).getPosition());
                values.put("superior", leaveChecking.getLeaves().get(i).getSuperior());
                values.put("type_code", leaveChecking.getLeaves().get(i).getTypeCode());
                values.put("type", leaveChecking.getLeaves().get(i).getType());
                values.put("remarks", leaveChecking.getLeaves().get(i).getRemarks());
                values.put("leave_days", leaveChecking.getLeaves().get(i).getLeaveDays());
                values.put("leave_from", leaveChecking.getLeaves().get(i).getLeaveFrom());
                values.put("leave_to", leaveChecking.getLeaves().get(i).getLeaveTo());
                values.put("status", leaveChecking.getLeaves().get(i).getStatus());
                values.put("status_remarks", leaveChecking.getLeaves().get(i).getStatusRemark());
                values.put("status_update_by", leaveChecking.getLeaves().get(i).getStatusUpdateBy());
                values.put("status_update_on", leaveChecking.getLeaves().get(i).getStatusUpdateOn());
                values.put("last_update", leaveChecking.getLeaves().get(i).getLastUpdate());
                values.put("new_create", String.valueOf(leaveChecking.getLeaves().get(i).getNewCreate()));
                if (leaveChecking.getLeaves().get(i).getSuperiorId().equals(Utils.getProfile(context).getId())) {
                    values.put("is_employee_leave", String.valueOf(true));
                } else if (!leaveChecking.getLeaves().get(i).getSuperiorId().equals(Utils.getProfile(context).getId()) &&
                        !leaveChecking.getLeaves().get(i).getEmployeeId().equals(Utils.getProfile(context).getId())) {
                    values.put("is_employee_leave", String.valueOf(true));
                } else if (!leaveChecking.getLeaves().get(i).getSuperiorId().equals(Utils.getProfile(context).getId()) &&
                        leaveChecking.getLeaves().get(i).getEmployeeId().equals(Utils.getProfile(context).getId())) {
                    values.put("is_employee_leave", String.valueOf(false));
                }
                // Every leave row records the page it came from, which ties it to the checking row
                // written with the same pageNo.
                values.put("page_no", pageNo);
                values.put("create_date", leaveChecking.getLeaves().get(i).getCreateDate());
                if (isLeaveExists(context, leaveChecking.getLeaves().get(i).getId())) {
                    context.getContentResolver().delete(LeaveProvider.CONTENT_URI, "leave_id=?", new String[]{String.valueOf(leaveChecking.getLeaves().get(i).getId())});
                }
                contentValues[i] = values;
            }
            boolean profilesAreEmpty = true;
            for (ContentValues val : contentValues) {
                if (val != null) {
                    profilesAreEmpty = false;
                }
            }
            if (!profilesAreEmpty) {
                context.getContentResolver().bulkInsert(LeaveProvider.CONTENT_URI, contentValues);
            }
        } catch (Exception e) {
            Log.i(TAG, "Content Provider My Leave Error :" + e.toString());
        }
    }

    /**
     * Fetches the user's cancelled leaves. ReturnEmpty is true when cached rows with status
     * "cancelled" and flag "false" exist. The ternary gives the same value as the comparison
     * alone.
     */
    public static void getCancelledLeaveGson(final Context context, final String TAG, final TextView txtError) {
        String token = Utils.getToken(context);
        String url = "https://app.intranet.example/mintranet/api/Leave/My/Cancelled";
        url += "?" + "LastUpdated=";
        url += Utils.encode("2000-09-09T10:16:25z");
        url += "&" + "ReturnEmpty=";
        url += Utils.encode((getCancelledLeaveRow(context) > 0) ? true : false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("Authorization", "Bearer " + token);
        GsonRequest<LeaveChecking> jsObjRequest =
                new GsonRequest<LeaveChecking>(Request.Method.GET, url, LeaveChecking.class, params,
                        responseCancelledLeaveListener(context, txtError, TAG), errorCancelledLeaveListener(context, txtError)) {};

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsObjRequest, TAG);
    }

    /**
     * Success callback for cancelled leaves. Only a non-empty list changes anything: cached
     * cancelled my-leave rows and cancelled checking rows are deleted, then insertCancelledLeave
     * writes the new set. There is no record-count check, so an empty response never clears
     * cancelled rows.
     */
    public static Response.Listener<LeaveChecking> responseCancelledLeaveListener(final Context context, final TextView txtError, final String TAG) {
        return new Response.Listener<LeaveChecking>() {
            @Override
            public void onResponse(LeaveChecking leaveChecking) {
                if (txtError != null) {
                    txtError.setVisibility(View.GONE);
                }
                if (leaveChecking != null) {
                    if (leaveChecking.getMessage() != null) {
                        Utils.alertDialog(leaveChecking.getMessage(), context);
                    } else {
                        if (leaveChecking.getLeaves().size() > 0) {
                            // Matches status by exact text "cancelled" together with flag "false",
                            // so it removes only the user's own cancelled rows.
                            context.getContentResolver().delete(LeaveProvider.CONTENT_URI, "status=? AND is_employee_leave=?", new String[]{"cancelled", String.valueOf(false)});
                            context.getContentResolver().delete(LeaveCheckingProvider.CONTENT_URI, "is_cancelled=? AND is_employee_leave=?", new String[]{String.valueOf(true), String.valueOf(false)});
                            insertCancelledLeave(leaveChecking, context,TAG);
                        }
                    }
                }
            }
        };
    }

    /**
     * Same label-or-general error handling as the other list fetches.
     */
    public static Response.ErrorListener errorCancelledLeaveListener(final Context context, final TextView txtError) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (txtError != null) {
                    txtError.setVisibility(View.VISIBLE);
                    Utils.serverHandlingError(context, error, txtError);
                } else {
                    Utils.serverHandlingError(context, error);
                }
            }
        };
    }

    /**
     * Counts the rows that getCancelledLeaveGson and the cancelled delete both select: status
     * "cancelled" and flag "false".
     */
    public static int getCancelledLeaveRow(Context context) {
        int total = 0;
        Cursor cr = null;
        try {
            cr = context.getContentResolver().
                    query(LeaveProvider.CONTENT_URI, null, "status=? AND is_employee_leave=?", new String[]{"cancelled", String.valueOf(false)}, null);
            if (cr != null && cr.moveToFirst()) {
                total = cr.getCount();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return total;
    }

    /**
     * Newest last_update among checking rows marked is_cancelled "true" and is_employee_leave
     * "false", using the same parse, reverse-sort and first-entry steps as the other last-update
     * readers.
     */
    public static Date getCancelledLeaveLastUpdate(Context context) {
        Cursor cr = null;
        ArrayList<Date> dateList = new ArrayList<>();
        try {
            cr = context.getContentResolver().query(LeaveCheckingProvider.CONTENT_URI, null, "is_cancelled=? AND "
                    + "is_employee_leave=?", new String[]{String.valueOf(true), String.valueOf(false)}, null);
            if (cr != null && cr.moveToFirst()) {
                cr.moveToFirst();
                do {
                    String date = cr.getString(cr.getColumnIndex("last_update"));
                    Date lastUpdate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", date);
                    dateList.add(lastUpdate);
                } while (cr.moveToNext());
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        Collections.sort(dateList, Collections.reverseOrder());

        return dateList.size() == 0 ? null : dateList.get(0);
    }

    /**
     * Like the my-leave insert, but the checking row also carries is_cancelled "true". That is the
     * column the cancelled listener deletes by before the next insert. Leave rows get page_no 0,
     * and same-id rows are deleted first.
     */
    public static void insertCancelledLeave(LeaveChecking leaveChecking, Context context, String TAG) {
        new DBHelper(context);
        try {
            ContentValues leaveCheckingValues = new ContentValues();
            leaveCheckingValues.put("last_update", leaveChecking.getLastUpdate());
            leaveCheckingValues.put("no_of_records", leaveChecking.getNoOfRecords());
            leaveCheckingValues.put("no_per_page", leaveChecking.getNoPerPage());
            leaveCheckingValues.put("no_of_page", leaveChecking.getNoOfPage());
            leaveCheckingValues.put("is_cancelled", String.valueOf(true));
            leaveCheckingValues.put("is_employee_leave", String.valueOf(false));
            leaveCheckingValues.put("page_no", 0);
            context.getContentResolver().insert(LeaveCheckingProvider.CONTENT_URI, leaveCheckingValues);
            ContentValues[] contentValues = new ContentValues[leaveChecking.getLeaves().size()];
            for (int i = 0; i < leaveChecking.getLeaves().size(); i++) {
                ContentValues values = new ContentValues();
                values.put("leave_id", leaveChecking.getLeaves().get(i).getId());
                values.put("employee_id", leaveChecking.getLeaves().get(i).getEmployeeId());
                values.put("name", leaveChecking.getLeaves().get(i).getName());
                values.put("department", leaveChecking.getLeaves().get(i).getDepartment());
                values.put("position", leaveChecking.getLeaves().get(i).getPosition());
                values.put("superior", leaveChecking.getLeaves().get(i).getSuperior());
                values.put("superior_id", leaveChecking.getLeaves().get(i).getSuperiorId());
                values.put("type_code", leaveChecking.getLeaves().get(i).getTypeCode());
                values.put("type", leaveChecking.getLeaves().get(i).getType());
                values.put("remarks", leaveChecking.getLeaves().get(i).getRemarks());
                values.put("leave_days", leaveChecking.getLeaves().get(i).getLeaveDays());
                values.put("leave_from", leaveChecking.getLeaves().get(i).getLeaveFrom());
                values.put("leave_to", leaveChecking.getLeaves().get(i).getLeaveTo());
                values.put("status", leaveChecking.getLeaves().get(i).getStatus());
                values.put("status_remarks", leaveChecking.getLeaves().get(i).getStatusRemark());
                values.put("status_update_by", leaveChecking.getLeaves().get(i).getStatusUpdateBy());
                values.put("status_update_on", leaveChecking.getLeaves().get(i).getStatusUpdateOn());
                values.put("last_update", leaveChecking.getLeaves().get(i).getLastUpdate());
                values.put("new_create", String.valueOf(leaveChecking.getLeaves().get(i).getNewCreate()));
                if (leaveChecking.getLeaves().get(i).getSuperiorId().equals(Utils.getProfile(context).getId())) {
                    values.put("is_employee_leave", String.valueOf(true));
                } else if (!leaveChecking.getLeaves().get(i).getSuperiorId().equals(Utils.getProfile(context).getId()) &&
                        !leaveChecking.getLeaves().get(i).getEmployeeId().equals(Utils.getProfile(context).getId())) {
                    values.put("is_employee_leave", String.valueOf(true));
                } else if (!leaveChecking.getLeaves().get(i).getSuperiorId().equals(Utils.getProfile(context).getId()) &&
                        leaveChecking.getLeaves().get(i).getEmployeeId().equals(Utils.getProfile(context).getId())) {
                    values.put("is_employee_leave", String.valueOf(false));
                }
                // This later put replaces the value set by the branches above. Cancelled rows are
                // therefore stored "true" only when the profile id equals superiorId, and "false"
                // otherwise. For example, with profile 7, employee 3 and superior 9, the row is
                // stored "false".
                values.put("is_employee_leave", String.valueOf((leaveChecking.getLeaves().get(i).getSuperiorId().equals(Utils.getProfile(context).getId())) ? true : false));
                values.put("page_no", 0);
                values.put("create_date", leaveChecking.getLeaves().get(i).getCreateDate());
                if (isLeaveExists(context, leaveChecking.getLeaves().get(i).getId())) {
                    context.getContentResolver().delete(LeaveProvider.CONTENT_URI, "leave_id=?", new String[]{String.valueOf(leaveChecking.getLeaves().get(i).getId())});
                }
                contentValues[i] = values;
            }
            boolean profilesAreEmpty = true;
            for (ContentValues val : contentValues) {
                if (val != null) {
                    profilesAreEmpty = false;
                }
            }
            if (!profilesAreEmpty) {
                context.getContentResolver().bulkInsert(LeaveProvider.CONTENT_URI, contentValues);
            }
        } catch (Exception e) {
            Log.i(TAG, "Content Provider My Leave Error :" + e.toString());
        }
    }

    /**
     * Fetches one leave by id. The cached Leave is passed to the listener so the returned id can
     * be compared with it and the local row updated or removed.
     */
    public static void getSingleLeaveGson(final Context context, final Leave leave, final String TAG, final TextView txtError) {
        String token = Utils.getToken(context);
        Map<String, String> params = new HashMap<String, String>();
        params.put("Authorization", "Bearer " + token);
        Utils.encode(leave.getId());
        GsonRequest<Leave> jsObjRequest =
                new GsonRequest<Leave>(Request.Method.GET, "https://app.intranet.example/mintranet/api/Leave" + "?id=" + Utils.encode(leave.getId()), Leave.class, params,
                        responseSingleLeaveListener(context, txtError, leave, TAG), errorSingleLeaveListener(context, txtError)) {};
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsObjRequest, TAG);
    }

    /**
     * Same leave_id lookup as isLeaveExists. The single-leave insertLeave uses it to choose
     * between update and insert.
     */
    public static boolean isSingleLeaveExists(Context context, Object id) {
        Cursor cr = null;
        boolean contain = false;
        try {
            cr = context.getContentResolver().query(LeaveProvider.CONTENT_URI, null, "leave_id=?", new String[]{String.valueOf(id)}, null);
            if (cr != null && cr.moveToFirst()) {
                contain = true;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cr != null)
                cr.close();
        }
        return contain;
    }

    /**
     * Upserts one leave. If a row with the response id exists, it is updated where leave_id equals
     * temp_leave's id; otherwise a new row is inserted. The listener calls this only after
     * checking that both ids are equal, so update always targets that same row. No page_no is
     * written, so an updated row keeps the page it had.
     */
    public static void insertLeave(Leave leave, Context context, Leave temp_leave,  String TAG) {
        try {
            ContentValues values = new ContentValues();
            values.put("leave_id", leave.getId());
            values.put("name", leave.getName());
            values.put("employee_id", leave.getEmployeeId());
            values.put("department", leave.getDepartment());
            values.put("position", leave.getPosition());
            values.put("superior", leave.getSuperior());
            values.put("superior_id", leave.getSuperiorId());
            values.put("type_code", leave.getTypeCode());
            values.put("type", leave.getType());
            values.put("remarks", leave.getRemarks());
            values.put("leave_days", leave.getLeaveDays());
            values.put("leave_from", leave.getLeaveFrom());
            values.put("leave_to", leave.getLeaveTo());
            values.put("status", leave.getStatus());
            values.put("status_remarks", leave.getStatusRemark());
            values.put("status_update_by", leave.getStatusUpdateBy());
            values.put("status_update_on", leave.getStatusUpdateOn());
            values.put("last_update", leave.getLastUpdate());
            values.put("new_create", String.valueOf(leave.getNewCreate()));
            values.put("create_date", leave.getCreateDate());

            // Same three-way classification as the list inserts. A null superiorId throws here,
            // and the catch skips the write entirely.
            if (leave.getSuperiorId().equals(Utils.getProfile(context).getId())) {
                values.put("is_employee_leave", String.valueOf(true));
            } else if (!leave.getSuperiorId().equals(Utils.getProfile(context).getId()) &&
                    !leave.getEmployeeId().equals(Utils.getProfile(context).getId())) {
                values.put("is_employee_leave", String.valueOf(true));
            } else if (!leave.getSuperiorId().equals(Utils.getProfile(context).getId()) &&
                    leave.getEmployeeId().equals(Utils.getProfile(context).getId())) {
                values.put("is_employee_leave", String.valueOf(false));
            }

            if (isSingleLeaveExists(context, leave.getId())) {
                context.getContentResolver().update(LeaveProvider.CONTENT_URI, values, "leave_id=?", new String[]{String.valueOf(temp_leave.getId())});
            } else {
                context.getContentResolver().insert(LeaveProvider.CONTENT_URI, values);
            }
        } catch (Exception e) {
            Log.i(TAG, "Content Provider Edit Application Error :" + e.toString());
        }
    }

    /**
     * Success callback for a single leave. A null body or a different id means the server no
     * longer returns this leave. The cached row is then deleted, LeaveActivity is opened and the
     * current screen is finished. Otherwise the response is upserted. The cast means the context
     * passed to getSingleLeaveGson must be an Activity.
     */
    public static Response.Listener<Leave> responseSingleLeaveListener(final Context context, final TextView txtError, final Leave leave, final String TAG) {
        return new Response.Listener<Leave>() {
            @Override
            public void onResponse(Leave response) {
                if (txtError != null) {
                    txtError.setVisibility(View.GONE);
                }
                if (response == null) {
                    context.getContentResolver().delete(LeaveProvider.CONTENT_URI, "leave_id=?", new String[]{String.valueOf(leave.getId())});
                    // Launching from an Activity context needs no new-task flag. finish() comes
                    // after startActivity, so the list screen is already being started when the
                    // detail screen closes.
                    context.startActivity(new Intent(context, LeaveActivity.class));
                    ((Activity) context).finish();
                } else if (!response.getId().equals(leave.getId())) {
                    context.getContentResolver().delete(LeaveProvider.CONTENT_URI, "leave_id=?", new String[]{String.valueOf(leave.getId())});
                    context.startActivity(new Intent(context, LeaveActivity.class));
                    ((Activity) context).finish();
                } else {
                    insertLeave(response, context, leave, TAG);
                }
            }
        };
    }

    /**
     * Same label-or-general error handling. A failure leaves the cached row as it was.
     */
    public static Response.ErrorListener errorSingleLeaveListener(final Context context, final TextView txtError) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (txtError != null) {
                    txtError.setVisibility(View.VISIBLE);
                    Utils.serverHandlingError(context, error, txtError);
                } else {
                    Utils.serverHandlingError(context, error);
                }
            }
        };
    }

    /**
     * Marks one leave as read by POSTing to the tracking endpoint. The reply is parsed as a
     * JSONObject, and only its arrival matters to the listener.
     */
    public static void getGsonReading(final Context context, final int id, final String TAG) {
        String token = Utils.getToken(context);
        Map<String, String> params = new HashMap<String, String>();
        params.put("Authorization", "Bearer " + token);
        GsonRequest<JSONObject> jsonRequest = new GsonRequest<JSONObject>(Request.Method.POST, "https://app.intranet.example/mintranet/api/Tracking",
                JSONObject.class, params, responseListenerReading(context, id,TAG), errorListenerReading(TAG)) {
            @Override
            public byte[] getBody() {
                // Built by string concatenation, with both ids inserted without quotes. For
                // example, profile id 12 and id 34 give
                // {"employeeId":12,"section":"leave","action":"read","id":[34]}.
                String body = "{\"employeeId\":" + Utils.getProfile(context).getId() + ",\"section\":\"leave\",\"action\":\"read\",\"id\":["+ id +"]}";
                Log.i(TAG, body);
                // getBytes() uses the platform default charset, which is UTF-8 on Android.
                return body.getBytes();
            }

            @Override
            public String getBodyContentType () {
                return "application/json";
            }
        };
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonRequest, TAG);
    }

    /**
     * Success callback for the read report. It refreshes the dashboard indicators, adjusts the
     * dashboard "Leave" row if this leave was still new, and then marks the leave as no longer
     * new.
     */
    public static Response.Listener<JSONObject> responseListenerReading(final Context context, final int id, final String TAG) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ContentValues values = new ContentValues();
                // Calls the dashboard package's HttpHelper, written out in full because it shares
                // this class's simple name.
                com.alvedex.wwrc.Dashboard.HttpHelper.getIndicator(context, TAG, null);
                // isBold must run before new_create is cleared below. In the reverse order it
                // would always read "false", and the dashboard row would never be updated.
                if (isBold(context, id)) {
                    // The count comes from DashboardActivity.getNumber and is written to the
                    // dashboard row whose title is "Leave".
                    values.put("no", DashboardActivity.getNumber(context, "Leave"));
                    context.getContentResolver().update(DashboardProvider.CONTENT_URI, values, "title=?", new String[]{"Leave"});
                }
                ContentValues values1 = new ContentValues();
                values1.put("new_create", "false");
                // Writes the text "false", the same form isBold parses. The update matches by
                // leave_id, so rows in both sets are affected.
                context.getContentResolver().update(LeaveProvider.CONTENT_URI,values1,"leave_id=?",new String[]{String.valueOf(id)});
                Log.i(TAG, "Success Leave Id: " + id);
            }
        };
    }

    /**
     * True only when a row with this leave_id exists and its new_create text parses as true.
     * Boolean.valueOf ignores case and returns false for any other text, so "true" gives true and
     * "false" gives false. A NULL column, a missing row or a cursor exception also gives false.
     */
    public static boolean isBold(Context context, Object id) {
        boolean bold = false;
        Cursor cr = null;
        try {
            cr = context.getContentResolver().query(LeaveProvider.CONTENT_URI, null,
                    "leave_id=?", new String[]{String.valueOf(id)}, null);
            if (cr != null && cr.moveToFirst()) {
                if (cr.isNull(cr.getColumnIndex("new_create")) == false) {
                    bold = Boolean.valueOf(cr.getString(cr.getColumnIndex("new_create")));
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return bold;
    }

    /**
     * Reports read-tracking failures only to the log, never to the UI. NoConnectionError is a
     * subclass of NetworkError in Volley, so it must be tested first to be logged as TimeoutError.
     * Errors of any other class log nothing.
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
