/*
 * Fetches profile, dashboard and sales data from the intranet backend, copies it into local
 * content providers, and reports back through local broadcasts whose action is the caller's TAG.
 * REST calls go through Volley GsonRequest with a bearer token from Utils.getToken. Summary and
 * sales figures go through SoapRequest with a bracketed, single-quoted key/value payload. Each
 * public entry point pairs with listener factories that capture the Context and TAG. The
 * DashboardProvider rows, keyed by title, are shared state: the summary and indicator listeners
 * write their "size" and "no" columns, and getTotalNotification reads "no" back to set the
 * launcher badge.
 */
package com.alvedex.wwrc.Dashboard;

import static com.alvedex.wwrc.SoPendingForApproval.webapi.HttpHelper.escapeParam;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.Dashboard.model.DashboardSummary;
import com.alvedex.wwrc.Dashboard.model.Module;
import com.alvedex.wwrc.Dashboard.model.SalesByCompany;
import com.alvedex.wwrc.Dashboard.model.SalesBySalesPerson;
import com.alvedex.wwrc.Dashboard.provider.DashboardSummaryProvider;
import com.alvedex.wwrc.Employee.Employee;
import com.alvedex.wwrc.Employee.ItemGroupProvider;
import com.alvedex.wwrc.Employee.SalesTargetProvider;
import com.alvedex.wwrc.Login.LoginActivity;
import com.alvedex.wwrc.Profile.Profile;
import com.alvedex.wwrc.Profile.ProfileProvider;
import com.alvedex.wwrc.Sales.provider.SalesGroupEmailListProvider;
import com.alvedex.wwrc.Sales.provider.SalesGroupListProvider;
import com.alvedex.wwrc.SoapRequest;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Has no fields, so any state between calls lives in the content providers.
 */
public class HttpHelper {
    /**
     * Requests the employee record for userId. On success, responseListenerProfile rewrites the
     * profile, sales target, item group and sales group tables; on failure, errorListener reports
     * the error. Both listeners broadcast on TAG, and local broadcasts are not held for late
     * receivers, so the caller must register for that action before the response arrives.
     */
    public static void getProfile(Context context,String TAG,String userId){
        Map<String, String> params = new HashMap<String, String>();
        String token= Utils.getToken(context);
        params.put("Authorization", "Bearer " + token);
        // Only the header name and scheme are logged; a placeholder stands where the token would
        // be.
        Log.i(TAG,"Authorization: "+"Bearer "+"[hidden]");
        GsonRequest<Profile> requestProfile = new GsonRequest<Profile>(Request.Method.GET,
                "https://app.intranet.example/mintranet/api/Employee/" +Utils.encode(userId), Profile.class, params,
                responseListenerProfile(context,TAG), errorListener(context,TAG))
        {};
        // Utils.INTERNET_LOADING is the initial timeout in milliseconds, while the retry count and
        // backoff multiplier keep Volley's defaults.
        requestProfile.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The same TAG later names the broadcast action the listeners send.
        AppController.getInstance().addToRequestQueue(requestProfile,TAG);
    }
    /**
     * Builds the success callback. A null response writes nothing and broadcasts nothing, so the
     * caller hears neither success nor error in that case.
     */
    private static Response.Listener<Profile> responseListenerProfile(final Context context,final String TAG) {
        return new Response.Listener<Profile>() {
            @Override
            public void onResponse(Profile response) {
                if (response != null) {
                    // Collects the profile row, taking every column from the response except
                    // api_key.
                    ContentValues values = new ContentValues();
                    values.put("email", response.getEmail());
                    values.put("id", response.getId());
                    values.put("favorite_id", response.getFavouriteId());
                    values.put("image", response.getProfileImage());
                    values.put("branch_id", response.getDefaultBranchId());
                    values.put("branch_name", response.getDefaultBranchName());
                    values.put("name", response.getName());
                    values.put("country", response.getCountry());
                    values.put("country_image", response.getCountryImage());
                    values.put("gender", response.getGender());
                    values.put("department", response.getDepartment());
                    values.put("position", response.getPosition());
                    values.put("contact_no", response.getContactNo());
                    values.put("email", response.getEmail());
                    values.put("all_branch", response.getAllBranch());
                    values.put("last_updated", response.getLastUpdated());
                    // Holds this device's current Firebase instance-ID token rather than a server
                    // value, so each profile refresh also records the device's push token.
                    values.put("api_key", FirebaseInstanceId.getInstance().getToken());
                    values.put("employee_no", response.getEmployeeNo());
                    values.put("country_name", response.getCountryName());
                    values.put("dob", response.getDOB());
                    values.put("office_no", response.getOfficeNo());
                    values.put("hod_id", response.getHODId());
                    values.put("hod_name", response.getHODName());
                    values.put("ox_user_id", response.getOXUser());
                    values.put("receive_reminder", response.getReceiveReminder());
                    values.put("access_code", response.getAccessCode());
                    values.put("monitor_branch", response.getMonitorBranch());
                    // The same module_access string is split on commas further down to rebuild the
                    // dashboard entries.
                    values.put("module_access", response.getModuleAccess());

                    // Delete all rows in sales target table
                    context.getContentResolver().delete(SalesTargetProvider.CONTENT_URI,null,null);

                    // The table was emptied just above, so a null or empty target list leaves it
                    // empty instead of keeping the old targets.
                    if (response.getSaleTargetList() != null && response.getSaleTargetList().size() > 0) {
                        ArrayList<ContentValues> saleTargetVector = new ArrayList<ContentValues>();

                        // Builds one row per target, holding employee, subsidiary, type, ytd and
                        // twelve monthly columns, and inserts them all in a single bulkInsert.
                        for (int i = 0; i < response.getSaleTargetList().size(); i++) {
                            ContentValues saleTargetValues = new ContentValues();
                            saleTargetValues.put("employee_id", response.getSaleTargetList().get(i).getEmployeeId());
                            saleTargetValues.put("subsidiary", response.getSaleTargetList().get(i).getSubsidiary());
                            saleTargetValues.put("type", response.getSaleTargetList().get(i).getType());
                            saleTargetValues.put("ytd", response.getSaleTargetList().get(i).getYTD());
                            saleTargetValues.put("january", response.getSaleTargetList().get(i).getJAN());
                            saleTargetValues.put("febuary", response.getSaleTargetList().get(i).getFEB());
                            saleTargetValues.put("march", response.getSaleTargetList().get(i).getMAR());
                            saleTargetValues.put("april", response.getSaleTargetList().get(i).getAPR());
                            saleTargetValues.put("may", response.getSaleTargetList().get(i).getMAY());
                            saleTargetValues.put("june", response.getSaleTargetList().get(i).getJUN());
                            saleTargetValues.put("july", response.getSaleTargetList().get(i).getJUL());
                            saleTargetValues.put("august", response.getSaleTargetList().get(i).getAUG());
                            saleTargetValues.put("sep", response.getSaleTargetList().get(i).getSEP());
                            saleTargetValues.put("october", response.getSaleTargetList().get(i).getOCT());
                            saleTargetValues.put("november", response.getSaleTargetList().get(i).getNOV());
                            saleTargetValues.put("december", response.getSaleTargetList().get(i).getDEC());
                            saleTargetVector.add(saleTargetValues);
                        }

                        context.getContentResolver().bulkInsert(SalesTargetProvider.CONTENT_URI, saleTargetVector
                                .toArray(new ContentValues[saleTargetVector.size()]));
                    }

                    // Delete all rows in item group table
                    context.getContentResolver().delete(ItemGroupProvider.CONTENT_URI,null,null);
                    // Each item group is a bare code stored as one "code" row. As with targets,
                    // the table is cleared first, so an empty list leaves it empty.
                    if (response.getItemgroupList() != null && response.getItemgroupList().size() > 0) {
                        ArrayList<ContentValues> itemGroupVector = new ArrayList<ContentValues>();

                        for (int i = 0; i < response.getItemgroupList().size(); i++) {
                            ContentValues itemGroupValues = new ContentValues();
                            itemGroupValues.put("code", response.getItemgroupList().get(i));
                            itemGroupVector.add(itemGroupValues);
                        }

                        context.getContentResolver().bulkInsert(ItemGroupProvider.CONTENT_URI, itemGroupVector
                                .toArray(new ContentValues[itemGroupVector.size()]));
                    }

                    // Unlike the two tables above, the sales group tables are cleared only inside
                    // this branch. When the response has no groups, the previously stored groups
                    // and emails remain.
                    if (response.getSalesGroup() != null && response.getSalesGroup().size() > 0) {
                        ArrayList<ContentValues> saleGroupVector = new ArrayList<ContentValues>();
                        ArrayList<ContentValues> saleGroupEmailVector = new ArrayList<ContentValues>();

                        // Flattens the groups into two row sets: one row per group, and one row
                        // per email that repeats the group's id and name. A group with three
                        // addresses yields one group row and three email rows.
                        for (int i = 0; i < response.getSalesGroup().size(); i++) {
                            ContentValues saleGroupValues = new ContentValues();
                            saleGroupValues.put("salegroup_id", response.getSalesGroup().get(i).getGroupId());
                            saleGroupValues.put("salegroup_name", response.getSalesGroup().get(i).getGroupName());
                            saleGroupValues.put("salegroup_company", response.getSalesGroup().get(i).getCompany());
                            saleGroupVector.add(saleGroupValues);

                            for (int j = 0; j < response.getSalesGroup().get(i).getEmails().size(); j++){
                                ContentValues saleGroupEmail = new ContentValues();
                                saleGroupEmail.put("email_salegroup_id", response.getSalesGroup().get(i).getGroupId());
                                saleGroupEmail.put("email_salegroup_name", response.getSalesGroup().get(i).getGroupName());
                                // Emails are stored through toString, whatever element type the
                                // list holds.
                                saleGroupEmail.put("email_salegroup_email", response.getSalesGroup().get(i).getEmails().get(j).toString());
                                saleGroupEmailVector.add(saleGroupEmail);
                            }
                        }

                        // Delete all rows in sales group email table
                        context.getContentResolver().delete(SalesGroupEmailListProvider.CONTENT_URI,null,null);
                        context.getContentResolver().bulkInsert(SalesGroupEmailListProvider.CONTENT_URI, saleGroupEmailVector
                                .toArray(new ContentValues[saleGroupEmailVector.size()]));

                        // Delete all rows in sales group table
                        context.getContentResolver().delete(SalesGroupListProvider.CONTENT_URI,null,null);
                        context.getContentResolver().bulkInsert(SalesGroupListProvider.CONTENT_URI, saleGroupVector
                                .toArray(new ContentValues[saleGroupVector.size()]));
                    }

                    // Utils.getProfile tells whether a profile row already exists. If none exists,
                    // the row is inserted; otherwise the row whose id matches the response id is
                    // updated. Any exception from this write is caught, so the dashboard step and
                    // the broadcast still run.
                    try {
                        if (Utils.getProfile(context) == null) {
                            context.getContentResolver().insert(ProfileProvider.CONTENT_URI, values);
                        } else {
                            context.getContentResolver().update(ProfileProvider.CONTENT_URI, values,
                                    "id=?", new String[]{String.valueOf(response.getId())});
                        }
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }finally {
                        // Runs whether or not the profile write succeeded. Module access such as
                        // "A,B" becomes {"A","B"}, which is handed to
                        // LoginActivity.insertDashboard.
                        LoginActivity.insertDashboard(context,response.getModuleAccess().split(","));
                    }
                    // Sent only after every table write above has returned, so a receiver reacting
                    // to ProfileSuccess reads the refreshed rows.
                    Intent intent = new Intent(TAG);
                    intent.putExtra("ProfileSuccess",true);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        };
    }



    /**
     * Shared failure path for the profile request. Utils.serverHandlingError handles the Volley
     * error first. The caller then gets a TAG broadcast whose "Error" extra is the error message,
     * which can be null.
     */
    private static Response.ErrorListener errorListener(final Context context,final String TAG) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.serverHandlingError(context,error);

                Intent intent = new Intent(TAG);
                intent.putExtra("Error",error.getMessage());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }

    /**
     * Calls the Dashboard_Summary service with country, company and user. Each value passes
     * through escapeParam before it is placed between single quotes in the payload. subsidiary is
     * not sent; the listener uses it to choose the row that supplies the stock figure.
     */
    public static void getDashboardSummary(Context context, String TAG, String country, String company, String userId, String subsidiary){
        new SoapRequest<DashboardSummary[]>("Dashboard_Summary"
                , "[{'Country':'" + escapeParam(country) + "','Company':'" + escapeParam(company) + "','User':'" + escapeParam(userId) + "'}]"
                , DashboardSummary[].class, getDashboardSummaryResponseListener(context,TAG,subsidiary)).execute();
    }

    /**
     * Totals the per-company summary rows, stores them, and broadcasts on TAG with no extras once
     * any response arrives. Failures broadcast an "Error" extra instead.
     */
    private static SoapRequest.Listener<DashboardSummary[]> getDashboardSummaryResponseListener(final Context context,final String TAG, final String subsidiary) {
        return new SoapRequest.Listener<DashboardSummary[]>() {
            @Override
            public void onResponse(DashboardSummary[] response) {
                Intent intent = new Intent(TAG);
                if (response != null) {
                    ContentValues[] pendingSOVector = new ContentValues[response.length];
                    int pending_so_for_approval = 0;
                    int approved_open_so = 0;
                    int deliver = 0;
                    int items_below_stock_level = 0;
                    int pr_for_approval = 0;

                    // Four counters are summed over all rows, but the stock figure comes only from
                    // the row whose company equals subsidiary. For example, rows A (pending 3,
                    // stock 7) and B (pending 5, stock 2) with subsidiary "B" give pending 8 and
                    // stock 2. If no row matches, stock stays 0; if several match, the last one
                    // wins.
                    for (int i = 0; i < response.length; i++) {
                        pending_so_for_approval += response[i].getPending_So_For_Approval();
                        approved_open_so += response[i].getApproved_Open_SO();
                        deliver += response[i].getDelivery();
                        if (subsidiary.equals(response[i].getCompany())) {
                            items_below_stock_level = response[i].getItems_Below_Stock_Level();
                        }
                        pr_for_approval += response[i].getPR_For_Approval();

                    }

                    ContentValues values = new ContentValues();
                    // values gathers the five totals for the summary table. moduleValue is reused
                    // for all five DashboardProvider updates: each put replaces "size" before its
                    // update runs, so every put must stay directly before its own update.
                    ContentValues moduleValue = new ContentValues();
                    values.put("pending_so_for_approval", pending_so_for_approval);
                    moduleValue.put("size",pending_so_for_approval);
                    context.getContentResolver().update(DashboardProvider.CONTENT_URI,moduleValue, "title=?",
                            new String[]{Module.PENDING_SO.getTitle()});
                    values.put("approved_open_so", approved_open_so);
                    moduleValue.put("size",approved_open_so);
                    context.getContentResolver().update(DashboardProvider.CONTENT_URI,moduleValue, "title=?",
                            new String[]{Module.PENDING_DELIVER.getTitle()});
                    values.put("delivery", deliver);
                    moduleValue.put("size",deliver);
                    context.getContentResolver().update(DashboardProvider.CONTENT_URI,moduleValue,"title=?",
                            new String[]{Module.DO.getTitle()});
                    values.put("items_below_stock_level", items_below_stock_level);
                    moduleValue.put("size",items_below_stock_level);
                    context.getContentResolver().update(DashboardProvider.CONTENT_URI,moduleValue,"title=?",
                            new String[]{Module.STOCK.getTitle()});
                    values.put("pr_for_approval", pr_for_approval);
                    moduleValue.put("size",pr_for_approval);
                    context.getContentResolver().update(DashboardProvider.CONTENT_URI,moduleValue,"title=?",
                            new String[]{Module.PENDING_PR.getTitle()});
                    // The summary table is emptied and refilled with one row, so it holds only the
                    // latest totals. A failure in either call is caught, so the broadcast below
                    // still goes out.
                    try {
                        context.getContentResolver().delete(DashboardSummaryProvider.CONTENT_URI, null, null);
                        context.getContentResolver().insert(DashboardSummaryProvider.CONTENT_URI, values);
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }
                }

                // Also sent when response is null, so the extras alone do not show whether totals
                // were stored.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onError(Exception e) {
                Intent intent = new Intent(TAG);
                intent.putExtra("Error", e.getMessage());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }

    /**
     * Requests the per-module counts from the indicator endpoint. txtError may be null; when it is
     * given, the listeners hide it on success and show it, with the server error, on failure. TAG
     * only queues the request here, and neither listener broadcasts.
     */
    public static void getIndicator(Context context,String TAG,TextView txtError){
        String token= Utils.getToken(context);
        Map<String, String> params = new HashMap<String, String>();
        params.put("Authorization", "Bearer "+token);
        GsonRequest<Dashboard> requestIndicator = new GsonRequest<Dashboard>(Request.Method.GET,
                "https://app.intranet.example/mintranet/api/Account/indicator", Dashboard.class, params,
                responseIndicatorListener(context, txtError), errorIndicatorListener(context, txtError))
        {};
        requestIndicator.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(requestIndicator,TAG);
    }

    /**
     * Writes each module count into the "no" column of the DashboardProvider row with the matching
     * title, then refreshes the launcher badge from the sum of those columns.
     */
    public static Response.Listener<Dashboard> responseIndicatorListener(final Context context, final TextView txtError) {
        return new Response.Listener<Dashboard>() {
            @Override
            public void onResponse(Dashboard response) {
                if (txtError != null) {
                    txtError.setVisibility(View.GONE);
                }

                ContentValues values = new ContentValues();
                // The title must equal the stored row title exactly, since the update matches with
                // "title=?". A title with no row updates nothing.
                values.put("no", response.getCalendarModule());
                context.getContentResolver().update(DashboardProvider.CONTENT_URI, values,
                        "title=?", new String[]{"Calendar"});

                ContentValues catalogueValues = new ContentValues();
                catalogueValues.put("no", response.getCatalogueModule());
                context.getContentResolver().update(DashboardProvider.CONTENT_URI, catalogueValues,
                        "title=?", new String[]{"Product Catalogue"});
                ContentValues downloadValues = new ContentValues();
                downloadValues.put("no", response.getDownloadModule());
                context.getContentResolver().update(DashboardProvider.CONTENT_URI, downloadValues,
                        "title=?", new String[]{"Download Centre"});
                ContentValues eventValues = new ContentValues();
                eventValues.put("no", response.getEventModule());
                context.getContentResolver().update(DashboardProvider.CONTENT_URI, eventValues,
                        "title=?", new String[]{"Events"});
                ContentValues newsValues = new ContentValues();
                newsValues.put("no", response.getNewsModule());
                context.getContentResolver().update(DashboardProvider.CONTENT_URI, newsValues,
                        "title=?", new String[]{"News"});
                ContentValues leaveValues = new ContentValues();
                leaveValues.put("no", response.getLeaveModule());
                context.getContentResolver().update(DashboardProvider.CONTENT_URI, leaveValues,
                        "title=?", new String[]{"Leave"});
                ContentValues galleryValues = new ContentValues();
                galleryValues.put("no", response.getGalleryModule());
                context.getContentResolver().update(DashboardProvider.CONTENT_URI, galleryValues,
                        "title=?", new String[]{"Media Gallery"});

                // The badge works as a flag, not a count: a positive total, say 5 across News and
                // Leave, shows 1, while 0 removes it.
                if (getTotalNotification(context) > 0) {
                    ShortcutBadger.applyCount(context, 1);
                } else {
                    ShortcutBadger.removeCount(context);
                }
            }
        };
    }

    /**
     * On failure the stored counts stay as they were, but the badge is still recomputed from them
     * so it agrees with the table.
     */
    public static Response.ErrorListener errorIndicatorListener(final Context context, final TextView txtError) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (txtError != null) {
                    txtError.setVisibility(View.VISIBLE);
                    Utils.serverHandlingError(context, error, txtError);
                } else {
                    Utils.serverHandlingError(context, error);
                }

                if (getTotalNotification(context) > 0) {
                    ShortcutBadger.applyCount(context, 1);
                } else {
                    ShortcutBadger.removeCount(context);
                }
            }
        };
    }

    /**
     * Sums the "no" column over every DashboardProvider row, skipping rows where it is null. An
     * empty table or a null cursor gives 0, and rows holding 2, null and 3 give 5. If the query or
     * a read throws, the exception is caught and the sum reached so far is returned.
     */
    public static int getTotalNotification(Context context) {
        int totalNotification = 0;
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                    DashboardProvider.CONTENT_URI,
                    null, null, null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (!cursor.isNull(cursor.getColumnIndex("no"))) {
                        totalNotification += cursor.getInt(cursor.getColumnIndex("no"));
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            // Closes the cursor on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return totalNotification;
    }

    /**
     * Calls the Dashboard_SalesByCompany service; the payload key here is "UserId", not the "User"
     * used by the summary call. Results are only broadcast, not stored.
     */
    public static void getSalesByCompany(Context context,String TAG, String country, String company, String userId){
        new SoapRequest<SalesByCompany[]>("Dashboard_SalesByCompany"
                , "[{'Country':'" + escapeParam(country) + "','Company':'" + escapeParam(company) + "','UserId':'" + escapeParam(userId) + "'}]"
                , SalesByCompany[].class, getSalesByCompanyResponseListener(context,TAG)).execute();
    }

    /**
     * Replaces a null response with an empty array, so receivers of "SalesByCompany" always get an
     * array. Errors use the separate "SalesByCompanyError" key, so one receiver can tell the two
     * cases apart.
     */
    public static SoapRequest.Listener<SalesByCompany[]> getSalesByCompanyResponseListener(final Context context,final String TAG) {
        return new SoapRequest.Listener<SalesByCompany[]>() {
            @Override
            public void onResponse(SalesByCompany[] response) {
                Intent intent = new Intent(TAG);
                if (response != null) {
                    intent.putExtra("SalesByCompany", response);
                } else {
                    intent.putExtra("SalesByCompany", new SalesByCompany[0]);
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onError(Exception e) {
                Intent intent = new Intent(TAG);
                intent.putExtra("SalesByCompanyError", e.getMessage());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }

    /**
     * Sends the same payload shape as getSalesByCompany to Dashboard_SalesBySalesPerson; results
     * are broadcast and not stored.
     */
    public static void getSalesBySalesPerson(Context context,String TAG, String country, String company, String userId){
        new SoapRequest<SalesBySalesPerson[]>("Dashboard_SalesBySalesPerson"
                , "[{'Country':'" + escapeParam(country) + "','Company':'" + escapeParam(company) + "','UserId':'" + escapeParam(userId) + "'}]"
                , SalesBySalesPerson[].class, getSalesBySalesPersonResponseListener(context,TAG)).execute();
    }

    /**
     * Follows the sales-by-company listener: null becomes an empty array under
     * "SalesBySalesPerson", and errors go under "SalesBySalesPersonError".
     */
    public static SoapRequest.Listener<SalesBySalesPerson[]> getSalesBySalesPersonResponseListener(final Context context,final String TAG) {
        return new SoapRequest.Listener<SalesBySalesPerson[]>() {
            @Override
            public void onResponse(SalesBySalesPerson[] response) {
                Intent intent = new Intent(TAG);
                if (response != null) {
                    intent.putExtra("SalesBySalesPerson", response);
                } else {
                    intent.putExtra("SalesBySalesPerson", new SalesBySalesPerson[0]);
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onError(Exception e) {
                Intent intent = new Intent(TAG);
                intent.putExtra("SalesBySalesPersonError", e.getMessage());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }

    /**
     * Fetches the employee record for the stored profile's id, this time parsed as Employee. A
     * profile must already be saved, because the id is read through Utils.getProfile.
     */
    public static void getSaleTarget(Context context,String TAG){
        String token=Utils.getToken(context);
        Map<String, String> params = new HashMap<String, String>();
        params.put("Authorization", "Bearer "+token);
        GsonRequest<Employee> requestSaleTarget = new GsonRequest<Employee>(Request.Method.GET,
                "https://app.intranet.example/mintranet/api/Employee/" + Utils.encode(Utils.getProfile(context).getId()), Employee.class, params,
                responseSingleEmployeeListener(context, TAG), errorSingleEmployeeListener(context))
        {};
        requestSaleTarget.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(requestSaleTarget,TAG);
    }

    /**
     * A response carrying a message is printed and shown in an alert dialog, and no broadcast is
     * sent. Otherwise the whole Employee goes out on TAG under "SaleTarget". A null response does
     * nothing.
     */
    public static Response.Listener<Employee> responseSingleEmployeeListener(final Context context,final String TAG) {
        return new Response.Listener<Employee>() {
            @Override
            public void onResponse(Employee response) {
                if (response != null) {
                    if (response.getMessage() != null) {
                        System.out.println("getSaleTarget: " + response.getMessage());
                        Utils.alertDialog(response.getMessage(), context);
                    } else {
                        Intent intent = new Intent(TAG);
                        intent.putExtra("SaleTarget", response);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }
            }
        };
    }


    /**
     * Only passes the error to Utils.serverHandlingError. Nothing is broadcast, so a receiver
     * waiting on TAG gets no signal on failure.
     */
    public static Response.ErrorListener errorSingleEmployeeListener(final Context context) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.serverHandlingError(context, error);
            }
        };
    }
}
