/*
 * Sends customer-visit requests to the intranet calendar API through the shared Volley queue, and
 * reports each outcome to the caller as a local broadcast whose action is the caller's TAG.
 * Updating or adding a visit sends a form-encoded body built from a Calendar or an AddCustomer.
 * Fetching names broadcasts the returned list. Fetching visit details replaces the rows in both
 * content providers with the server's list. All four requests carry a bearer token from Utils, use
 * the same retry policy and are queued under TAG, so a receiver registered for TAG beforehand
 * hears the result.
 */
package com.alvedex.wwrc.CustomerVisit.webapi;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.Calendar.Calendar;
import com.alvedex.wwrc.Calendar.CalendarChecking;
import com.alvedex.wwrc.CustomerVisit.model.AddCustomer;
import com.alvedex.wwrc.CustomerVisit.model.CustomerChecking;
import com.alvedex.wwrc.CustomerVisit.provider.CustomerVisitAttendeesProvider;
import com.alvedex.wwrc.CustomerVisit.provider.CustomerVisitProvider;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.GRequest;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpHelper {

    /**
     * Locks the UI before queuing the PUT. Only errorUpdateInfoListener releases the lock; the
     * success path just broadcasts isSuccess. The attendees string is appended unchanged after the
     * Location value, so it must start with "&" and already be encoded.
     */
    public static void putCustomerVisit(final Context context, final String TAG,
                                        final Calendar calendar, final String attendees) {
        Utils.sendLocalLock(true, context, null);

        String token = Utils.getToken(context);
        Map<String, String> headerParams = new HashMap<>();

        headerParams.put("Authorization", "Bearer " + token);

        GsonRequest<Calendar> request = new GsonRequest<Calendar>(Request.Method.PUT,
                "https://intranet.example/mintranet/api/Calendar/VisitCustomer",
                Calendar.class, headerParams, responseUpdateInfoListener(context, TAG),
                errorUpdateInfoListener(context, TAG)) {

            // Volley calls getBody when it sends, and again on each retry, so the calendar fields
            // are read at send time rather than when this method runs.
            @Override
            public byte[] getBody() {
                // String.valueOf turns a null field into the literal text "null" before encoding.
                // AllDay is always sent as true, whatever the calendar holds.
                String httpBody = "Id=" + Utils.encode(calendar.getId()) +
                        "&Customer=" + Utils.encode(String.valueOf(calendar.getTitle())) +
                        "&Description=" + Utils.encode(String.valueOf(calendar.getDescription())) +
                        "&AllDay=" + Utils.encode(String.valueOf(true)) +
                        "&CalendarFrom=" + Utils.encode(String.valueOf(calendar.getCalendarFrom())) +
                        "&CalendarTo=" + Utils.encode(String.valueOf(calendar.getCalendarFrom())) +
                        "&Location=" + Utils.encode(String.valueOf(calendar.getLocation())) +
                        attendees;

                Log.i(TAG, "Http Body: " + httpBody);

                return httpBody.getBytes();
            }
        };

        // The timeout is Utils.INTERNET_LOADING, combined with Volley's default retry count and
        // backoff multiplier. The same policy is used by every request in this class.
        request.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queuing under TAG lets a caller cancel its pending requests by the same tag it listens
        // on.
        AppController.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * The parsed Calendar in the response is ignored; the only result is a broadcast on TAG with
     * isSuccess set to true.
     */
    public static Response.Listener<Calendar> responseUpdateInfoListener(final Context context, final String TAG) {
        return new Response.Listener<Calendar>() {

            @Override
            public void onResponse(Calendar response) {
                Intent intent = new Intent(TAG);
                intent.putExtra("isSuccess", true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }

    /**
     * Releases the lock taken in putCustomerVisit and hands the error to
     * Utils.serverHandlingError. No broadcast is sent on TAG, so a receiver only ever hears about
     * success for an update.
     */
    public static Response.ErrorListener errorUpdateInfoListener(final Context context, final String TAG) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Utils.sendLocalLock(false, context, null);
                Utils.serverHandlingError(context, error);
            }
        };
    }

    /**
     * Plain GET with no body; the outcome arrives through the two name listeners below.
     */
    public static void getCustomerName(final Context context, final String TAG) {

        String token = Utils.getToken(context);
        HashMap<String, String> headerParams = new HashMap<String, String>();

        headerParams.put("Authorization", "Bearer " + token);

        Log.i(TAG, "https://intranet.example/mintranet/api/Calendar/VisitCustomerName");

        GRequest<CustomerChecking> gRequest = new GRequest<CustomerChecking>(Request.Method.GET,
                "https://intranet.example/mintranet/api/Calendar/VisitCustomerName",
                CustomerChecking.class,
                headerParams, getCustomerNameResponseListener(context, TAG), getCustomerNameErrorListener(context, TAG));
        gRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(gRequest, TAG);

    }

    public static Response.Listener<CustomerChecking> getCustomerNameResponseListener(final Context mContext, final String TAG) {
        return new Response.Listener<CustomerChecking>() {

            @Override
            public void onResponse(CustomerChecking item) {
                // A null response or an empty list sends nothing at all, so the receiver gets
                // neither a list nor an Error extra in that case.
                if (item != null && item.getItems().size() > 0) {

                    Intent intent = new Intent(TAG);
                    // The raw cast requires getItems to return an actual ArrayList of Parcelable
                    // elements; the generic check is bypassed, so any other list type fails at run
                    // time.
                    intent.putParcelableArrayListExtra("CustomerName", (ArrayList) item.getItems());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                }

            }
        };

    }

    /**
     * Broadcasts the VolleyError message under "Error" after the shared handling. That message can
     * be null, so a receiver should test whether the extra is present rather than rely on its
     * text.
     */
    public static Response.ErrorListener getCustomerNameErrorListener(final Context context, final String TAG) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.serverHandlingError(context, error);

                Intent intent = new Intent(TAG);
                intent.putExtra("Error", error.getMessage());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            }
        };
    }

    /**
     * The date is concatenated into the query string without encoding, so it must already be
     * URL-safe. NoPerPage=999 with PageNo=0 asks for a single page of up to 999 visits.
     */
    public static void getCustomerVisitDetails(final Context context, final String TAG, String date) {

        String token = Utils.getToken(context);
        HashMap<String, String> headerParams = new HashMap<String, String>();

        headerParams.put("Authorization", "Bearer " + token);

        String url = "https://intranet.example/mintranet/api/Calendar/VisitCustomerList?FromDate=" + date
                + "&NoPerPage=999&PageNo=0";
        Log.i(TAG, url);

        GRequest<CalendarChecking> gRequest = new GRequest<CalendarChecking>(Request.Method.GET,
                url,
                CalendarChecking.class,
                headerParams, getCustomerVisitDetailsResponseListener(context, TAG), getCustomerVisitDetailsErrorListener(context, TAG));
        gRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(gRequest, TAG);

    }

    public static Response.Listener<CalendarChecking> getCustomerVisitDetailsResponseListener(final Context mContext, final String TAG) {
        return new Response.Listener<CalendarChecking>() {

            @Override
            public void onResponse(CalendarChecking item) {
                // Null responses are dropped silently; any non-null response replaces the local
                // cache through insertCustomerVisit.
                if (item != null) {

                    insertCustomerVisit(item, mContext, TAG);
                }

            }
        };

    }

    public static Response.ErrorListener getCustomerVisitDetailsErrorListener(final Context context, final String TAG) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.serverHandlingError(context, error);

                Intent intent = new Intent(TAG);
                intent.putExtra("Error", error.getMessage());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            }
        };
    }

    /**
     * Wipes both provider tables, then rebuilds them: one visit row per calendar entry and one
     * attendee row per attendee of that entry. For example, two visits, the first with three
     * attendees and the second with null attendees, give a values array of length 2 and three
     * attendee rows. No success broadcast is sent, and the deletes happen before any parsing. A
     * failure while building rows therefore leaves both tables empty.
     */
    public static void insertCustomerVisit(final CalendarChecking item, final Context mContext,
                                           final String TAG) {

        try {

            mContext.getContentResolver().delete(CustomerVisitProvider.CONTENT_URI, null, null);
            mContext.getContentResolver().delete(CustomerVisitAttendeesProvider.CONTENT_URI, null, null);



            // The array has exactly one slot per visit, and slot i is filled on each pass, so no
            // null entries reach bulkInsert.
            ContentValues[] values = new ContentValues[item.getCalendar().size()];
            List<ContentValues> attArry = new ArrayList<ContentValues>();

            for (int i = 0; i < item.getCalendar().size(); i++) {
                ContentValues val = new ContentValues();

                String dateStringTo;
                String dateStringFrom;
                String dateStringReminder = null;

                dateStringTo = item.getCalendar().get(i).getCalendarTo();
                dateStringFrom = item.getCalendar().get(i).getCalendarFrom();
                // A missing reminder stays null, and ContentValues stores it as a NULL column.
                if (item.getCalendar().get(i).getReminder() != null) {
                    dateStringReminder = item.getCalendar().get(i).getReminder();
                }

                // The same calendar_id is also written into each attendee row below, which is what
                // links attendees to their visit.
                val.put("calendar_id", Integer.valueOf(item.getCalendar().get(i).getId()));
                val.put("title", item.getCalendar().get(i).getTitle());
                // all_day is stored as the text form of the flag, for example "true", not as an
                // integer.
                val.put("all_day", String.valueOf(item.getCalendar().get(i).getAllDay()));
                val.put("start_date", dateStringFrom);
                val.put("end_date", dateStringTo);
                val.put("location", item.getCalendar().get(i).getLocation());
                val.put("description", item.getCalendar().get(i).getDescription());
                val.put("reminder", dateStringReminder);
                val.put("create_by_name", item.getCalendar().get(i).getCreateByName());
                val.put("update_by_name", item.getCalendar().get(i).getUpdateByName());

                values[i] = val;

                // Entries with null or empty attendee lists add no attendee rows but still keep
                // their visit row.
                if (item.getCalendar().get(i).getAttendees() != null && item.getCalendar().get(i).getAttendees().size() > 0) {
                    for (int k = 0; k < item.getCalendar().get(i).getAttendees().size(); k++) {
                        ContentValues attendees = new ContentValues();


                        String dateStringReminder2 = null;

                        if (item.getCalendar().get(i).getAttendees().get(k).getReminder() != null) {
                            dateStringReminder2 = item.getCalendar().get(i).getAttendees().get(k).getReminder();
                        }


                        // Rows coming from the server are always marked submitted and selected at
                        // level 1. Only name, employee id, reminder and status vary per attendee.
                        attendees.put("is_submit", 1);
                        attendees.put("is_select", 1);
                        attendees.put("name", item.getCalendar().get(i).getAttendees().get(k).getEmployeyName());
                        attendees.put("level", 1);
                        attendees.put("employee_id", item.getCalendar().get(i).getAttendees().get(k).getEmployeeId());
                        attendees.put("calendar_id", Integer.valueOf(item.getCalendar().get(i).getId()));
                        attendees.put("reminder", dateStringReminder2);
                        attendees.put("status", item.getCalendar().get(i).getAttendees().get(k).getStatus());


                        attArry.add(attendees);
                    }
                }

            }

            // Both inserts run only after the loop has finished, so a parsing error writes
            // nothing. Visits are inserted before attendees. An empty calendar list passes empty
            // arrays and leaves both tables empty.
            mContext.getContentResolver().bulkInsert(CustomerVisitProvider.CONTENT_URI, values);
            mContext.getContentResolver().bulkInsert(CustomerVisitAttendeesProvider.CONTENT_URI, attArry.toArray(new ContentValues[attArry.size()]));

        } catch (Exception e) {
            // Any exception, from parsing or from either provider, is logged and reported on TAG
            // under "Error" with its message.
            Log.i(TAG, "Content Provider Error :" + e.toString());

            Intent intent = new Intent(TAG);
            intent.putExtra("Error", e.getMessage());
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }

    }

    /**
     * POSTs a new visit to the same endpoint used by the update, but without an Id field and
     * without taking the UI lock.
     */
    public static void addCustomerVisit(final Context context, final String TAG, final AddCustomer addCustomer) {

        String token = Utils.getToken(context);
        Map<String, String> headerParams = new HashMap<>();

        headerParams.put("Authorization", "Bearer " + token);

        GsonRequest<JsonObject> request = new GsonRequest<JsonObject>(Request.Method.POST,
                "https://intranet.example/mintranet/api/Calendar/VisitCustomer",
                JsonObject.class, headerParams,
                addCustomerVisitResponseListener(context, TAG),
                addCustomerVisitErrorListener(context, TAG)) {

            @Override
            public byte[] getBody() {
                // Built the same way as the update body. The attendees text from addCustomer is
                // appended raw, so it must begin with "&" and already be encoded.
                String httpBody = "Customer=" + Utils.encode(String.valueOf(addCustomer.getCustomer())) +
                        "&Description=" + Utils.encode(String.valueOf(addCustomer.getDescription())) +
                        "&AllDay=" + Utils.encode(String.valueOf(true)) +
                        "&CalendarFrom=" + Utils.encode(String.valueOf(addCustomer.getCalendarFrom())) +
                        "&CalendarTo=" + Utils.encode(String.valueOf(addCustomer.getCalendarFrom())) +
                        "&Location=" + Utils.encode(String.valueOf(addCustomer.getLocation())) +
                        addCustomer.getAttendees();

                Log.i(TAG, "Http Body: " + httpBody);

                return httpBody.getBytes();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(request, TAG);

    }

    public static Response.Listener<JsonObject> addCustomerVisitResponseListener(final Context context, final String TAG) {
        return new Response.Listener<JsonObject>() {

            @Override
            public void onResponse(JsonObject response) {

                // Success is broadcast only when Volley delivers a non-null parsed JsonObject; a
                // null body sends nothing.
                if (response != null) {
                    Intent intent = new Intent(TAG);
                    intent.putExtra("isSuccess", true);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        };
    }

    /**
     * Since addCustomerVisit takes no lock, none is released here. The error goes to the shared
     * handler and is also broadcast under "Error" for the caller.
     */
    public static Response.ErrorListener addCustomerVisitErrorListener(final Context context, final String TAG) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.serverHandlingError(context, error);

                Intent intent = new Intent(TAG);
                intent.putExtra("Error", error.getMessage());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }

}
