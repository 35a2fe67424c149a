/*
 * Fetches sales orders pending approval and sends approve or amend requests, then reports each
 * outcome through local broadcasts whose action string is the caller's TAG. Each SOAP method
 * builds a single-quoted parameter string with escapeParam, starts a SoapRequest, and passes it a
 * listener from a matching private factory. The summary and detail listeners replace every row
 * behind two content providers, while the overdue and approval listeners put the returned array
 * straight into the broadcast. putRequestAmend instead queues an authenticated Volley PUT, calling
 * Utils.sendLocalLock(true) first and sendLocalLock(false) from its error listener. Callers must
 * register a receiver for the same TAG to see any result.
 */
package com.alvedex.wwrc.SoPendingForApproval.webapi;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.SoPendingForApproval.activity.SoPendingForApprovalActivity;
import com.alvedex.wwrc.SoPendingForApproval.model.ApproveSO;
import com.alvedex.wwrc.SoPendingForApproval.model.SalesOrderDetailses;
import com.alvedex.wwrc.SoPendingForApproval.model.SoPendingApproval;
import com.alvedex.wwrc.SoPendingForApproval.provider.SoPendingForApprovalDetailsProvider;
import com.alvedex.wwrc.SoPendingForApproval.provider.SoPendingForApprovalProvider;
import com.alvedex.wwrc.SoapRequest;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static methods and no fields; each listener captures the Context and TAG it was built
 * with, so separate calls share no state here.
 */
public class HttpHelper {
    /**
     * Backslashes are doubled before quotes are escaped; the other order would double the
     * backslash just added to a quote. Example: O'Brien becomes O\'Brien, and a\b becomes a\\b.
     * Null passes through as null, and concatenating it yields the literal text null.
     */
    public static String escapeParam(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    public static void getSoPendingApproval(Context context, String TAG, String Country, String Company,
                                            String salespersonid, RemoteMessage remoteMessage){
        // With Country SG, Company C1 and id 7 this gives
        // [{'Country':'SG','Company':'C1','SalesPersonId':'7'}]; single quotes delimit each value,
        // which is why every value goes through escapeParam.
        String ApiParameter = "[{'Country':'"+escapeParam(Country)+"','Company':'"+escapeParam(Company)
                +"','SalesPersonId':'"+escapeParam(salespersonid)+"'}]";
        SoapRequest<SoPendingApproval[]> soapRequest = new SoapRequest<>("WorkFlow_PendingSOSum",ApiParameter,
                SoPendingApproval[].class,getSoPendingApprovalResponseListener(context, TAG, remoteMessage));
        soapRequest.execute();
    }

    /**
     * remoteMessage is null for ordinary refreshes; when it is set, a notification is also posted
     * after the provider is rewritten.
     */
    private static SoapRequest.Listener<SoPendingApproval[]> getSoPendingApprovalResponseListener(final Context context, final String TAG, final RemoteMessage remoteMessage) {
        return new SoapRequest.Listener<SoPendingApproval[]>() {
            @Override
            public void onResponse(SoPendingApproval[] response) {
                // A null response produces no broadcast and no notification, so a receiver waiting
                // on TAG hears nothing in that case.
                if(response != null) {
                    // One ContentValues per returned order, filled in the same index order; a
                    // zero-length response leads to deleting all rows and inserting none.
                    ContentValues[] contentValues = new ContentValues[response.length];
                    for (int i = 0; i < response.length; i++) {
                        ContentValues cv = new ContentValues();
                        cv.put("country", response[i].getCountry());
                        cv.put("company", response[i].getCompany());
                        cv.put("user_id", response[i].getUserID());
                        cv.put("card_code", response[i].getCardCode());
                        cv.put("card_name", response[i].getCardName());
                        cv.put("posting_date", response[i].getPostingDate());
                        cv.put("delivery_date", response[i].getDeliveryDate());
                        cv.put("so_no", response[i].getSO_No());
                        cv.put("create_date", response[i].getCreateDate());
                        cv.put("create_time", response[i].getCreateTime());
                        cv.put("update_date", response[i].getUpdateDate());
                        cv.put("update_time", response[i].getUpdateTime());
                        cv.put("doc_total", response[i].getDocTotal());
                        cv.put("doc_entry", response[i].getDocEntry());

                        contentValues[i] = cv;
                    }
                    try {
                        // Delete runs before bulkInsert, so the table holds only the latest server
                        // result rather than accumulating duplicates across refreshes. A failure
                        // in either call takes the catch path.
                        context.getContentResolver().delete(SoPendingForApprovalProvider.CONTENT_URI, null, null);
                        context.getContentResolver().bulkInsert(SoPendingForApprovalProvider.CONTENT_URI, contentValues);

                    } catch (Exception e) {
                        e.fillInStackTrace();
                        // Failures of this method use the key SoPendingApprovalError, not the
                        // Error key used by the other listeners, so receivers must check the
                        // matching key.
                        Intent errorIntent = new Intent(TAG);
                        errorIntent.putExtra("SoPendingApprovalError", e.getMessage());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(errorIntent);
                        return;
                    }finally {

                        // Being in finally, this runs after the catch block too, so the
                        // notification is posted even when the provider write failed and the
                        // method then returns from the catch.
                        if (remoteMessage != null) {
                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                            // A constant id makes each new notification replace the previous one
                            // instead of stacking.
                            int mNotificationId = 123456789;
                            mBuilder.setSmallIcon(R.mipmap.icon);
                            mBuilder.setAutoCancel(true);
                            mBuilder.setWhen(System.currentTimeMillis());
                            mBuilder.setContentTitle(context.getString(R.string.app_name));
                            // The text comes from the data payload's body entry; if the payload
                            // has no such entry the text is null.
                            mBuilder.setContentText(remoteMessage.getData().get("body"));
                            mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE
                                    | NotificationCompat.DEFAULT_LIGHTS);
                            Intent notIntent = new Intent(context, SoPendingForApprovalActivity.class);
                            notIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent
                            // across notifications, updating it in place.
                            PendingIntent pIntent = PendingIntent.getActivity(context, 0, notIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            mBuilder.setContentIntent(pIntent);
                            NotificationManager mNotifyMgr =
                                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            mNotifyMgr.notify(mNotificationId, mBuilder.build());
                        }
                    }

                    // Reached only when both provider calls succeed, since the catch block returns
                    // early.
                    Intent intent = new Intent(TAG);
                    intent.putExtra("Success", true);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }

            @Override
            public void onError(Exception e) {
                // Network or parse failures from SoapRequest arrive here and are reported with the
                // same key as provider failures.
                Intent intent = new Intent(TAG);
                intent.putExtra("SoPendingApprovalError", e.getMessage());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }

    public static void getSalesOrderDetailses(Context context, String TAG, String country,
                                String company, int docEntry){
        // docEntry is an int, so it is concatenated without escaping; note the parameter name sent
        // is DoEntry.
        String ApiParameter = "[{'Country':'"+escapeParam(country)+"','Company':'"+escapeParam(company)
                +"','DoEntry':'"+docEntry+"'}]";

        SoapRequest<SalesOrderDetailses[]> soapRequest = new SoapRequest<>("WorkFlow_PendingSODet",ApiParameter,
                SalesOrderDetailses[].class,getSalesOrderDetailsesResponseListener(context, TAG));
        soapRequest.execute();
    }

    /**
     * Same replace-all pattern as the summary listener, but against the details provider and with
     * no notification step.
     */
    private static SoapRequest.Listener<SalesOrderDetailses[]>
    getSalesOrderDetailsesResponseListener(final Context context, final String TAG) {
        return new SoapRequest.Listener<SalesOrderDetailses[]>() {
            @Override
            public void onResponse(SalesOrderDetailses[] response) {
                if(response != null) {
                    // Each row carries header, credit, item and overdue fields together, so the
                    // details table is denormalised per order line.
                    ContentValues[] contentValues = new ContentValues[response.length];
                    for (int i = 0; i < response.length; i++) {
                        ContentValues cv = new ContentValues();
                        cv.put("country", response[i].getCountry());
                        cv.put("company", response[i].getCompany());
                        cv.put("card_code", response[i].getCardCode());
                        cv.put("card_name", response[i].getCardName());
                        cv.put("so_no", response[i].getSoNum());
                        cv.put("posting_date", response[i].getPostingDate());
                        cv.put("delivery_date", response[i].getDeliveryDate());
                        cv.put("create_date", response[i].getCreateDate());
                        cv.put("create_time", response[i].getCreateTime());
                        cv.put("update_date", response[i].getUpdateDate());
                        cv.put("update_time", response[i].getUpdateTime());
                        cv.put("doc_total", response[i].getDocTotal());
                        cv.put("credit_limit", response[i].getCreditLimit());
                        cv.put("utilized_credit", response[i].getUtilizedCredit());
                        cv.put("avail_credit", response[i].getAvailCredit());
                        cv.put("over_due_amt", response[i].getOverDueAmt());
                        cv.put("item_code", response[i].getItemCode());
                        cv.put("dscription", response[i].getDscription());
                        cv.put("uom_code", response[i].getUoMCode());
                        cv.put("quantity", response[i].getQuantity());
                        cv.put("price", response[i].getPrice());
                        cv.put("last_sales_price", response[i].getLastSalesPrice());
                        cv.put("last_purch_price", response[i].getLastPurchPrice());
                        cv.put("on_hand_qty", response[i].getOnHandQty());
                        cv.put("committed_qty", response[i].getCommittedQty());
                        cv.put("ordered_qty", response[i].getOrderedQty());
                        cv.put("min_stock_level", response[i].getMinStockLevel());
                        cv.put("gross_profit_amt", response[i].getGrossProfitAmt());
                        cv.put("gross_profit_perc", response[i].getGrossProfitPerc());
                        cv.put("neg_margin", response[i].getNegMargin());
                        cv.put("overdue_30", response[i].getOverDue30());
                        cv.put("overdue_60", response[i].getOverDue60());
                        cv.put("overdue_60_above", response[i].getOverDue60Above());

                        contentValues[i] = cv;
                    }
                    try {
                        // Clearing the whole details table means only the order most recently
                        // fetched is ever stored locally.
                        context.getContentResolver().delete(SoPendingForApprovalDetailsProvider.CONTENT_URI, null, null);
                        context.getContentResolver().bulkInsert(SoPendingForApprovalDetailsProvider.CONTENT_URI, contentValues);

                    } catch (Exception e) {
                        e.fillInStackTrace();
                        Intent errorIntent = new Intent(TAG);
                        // Errors here use the key Error, matching onError below.
                        errorIntent.putExtra("Error", e.getMessage());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(errorIntent);
                        return;
                    }

                    Intent intent = new Intent(TAG);
                    intent.putExtra("Success", true);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }

            @Override
            public void onError(Exception e) {
                Intent intent = new Intent(TAG);
                intent.putExtra("Error", e.getMessage());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }

    public static void getOverDueAmt(Context context, String TAG, String Country, String Company, String CardName){
        // CardName is escaped like the other text fields because customer names may contain
        // quotes.
        String ApiParameter = "[{'Country':'"+escapeParam(Country)+"','Company':'"+escapeParam(Company)
                +"','CardName':'"+escapeParam(CardName)+"'}]";
        SoapRequest<SalesOrderDetailses[]> soapRequest = new SoapRequest<>("WorkFlow_AgedOverdue",ApiParameter,
                SalesOrderDetailses[].class,getOverDueAmtResponseListener(context, TAG));
        soapRequest.execute();
    }

    /**
     * Nothing is written to a provider; the parsed array travels in the broadcast itself, so
     * receivers read it from the intent extra.
     */
    private static SoapRequest.Listener<SalesOrderDetailses[]>
    getOverDueAmtResponseListener(final Context context, final String TAG) {
        return new SoapRequest.Listener<SalesOrderDetailses[]>() {
            @Override
            public void onResponse(SalesOrderDetailses[] response) {
                Intent intent = new Intent(TAG);
                // Null and empty responses both become a zero-length array, so receivers can read
                // its length without a null check.
                if(response != null && response.length > 0) {
                    intent.putExtra("OverDueAmt", response);
                }else{
                    intent.putExtra("OverDueAmt", new SalesOrderDetailses[0]);
                }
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

    public static void getApproveSOStatus(Context context, String TAG, String Country, String Company, String UserName,
                                          String password, int DocEntry, String Updatedate, String Status, String Remarks){
        // DocEntry is an int and is inserted unescaped; every text field, including the password
        // and remarks, is escaped so quotes in them cannot end the value early.
        String ApiParameter = "[{'Country':'"+escapeParam(Country)+"','Company':'"+escapeParam(Company)
                +"','UserName':'"+escapeParam(UserName)+"',"+
                "'password':'"+escapeParam(password)+"','DocEntry':'"+DocEntry+"','Updatedate':'"+escapeParam(Updatedate)+"',"+
                "'Status':'"+escapeParam(Status)+"','Remarks':'"+escapeParam(Remarks)+"'}]";
        SoapRequest<ApproveSO[]> soapRequest = new SoapRequest<>("WorkFlow_ApproveSO",ApiParameter,
                ApproveSO[].class,getApproveSOStatusResponseListener(context, TAG));
        soapRequest.execute();
    }

    private static SoapRequest.Listener<ApproveSO[]>
    getApproveSOStatusResponseListener(final Context context, final String TAG) {
        return new SoapRequest.Listener<ApproveSO[]>() {
            @Override
            public void onResponse(ApproveSO[] response) {
                Intent intent = new Intent(TAG);
                // As with the overdue listener, an absent or empty result is sent as a zero-length
                // ApproveSO array rather than left out.
                if(response != null && response.length > 0) {
                    intent.putExtra("ApproveSO", response);
                }else{
                    intent.putExtra("ApproveSO", new ApproveSO[0]);
                }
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

    public static void putRequestAmend(final Context context, final String TAG, final String Country, final String Company,
                                           final String SONumber, final String Amend_Remark) {
        // Called before the request is queued; errorUpdateInfoListener makes the matching call
        // with false.
        Utils.sendLocalLock(true, context, null);
        // The token is read when this method runs, so the header carries whatever token Utils
        // holds at that moment.
        String Token = Utils.getToken(context); // getting access token
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + Token);

        final String URL = "https://app.example/mintranet/api/System/SapSO_RequestAmend";
        // The anonymous subclass overrides getBody to send form-style text instead of anything
        // derived from the headers or response class.
        GsonRequest<JSONObject> req = new GsonRequest<JSONObject>(Request.Method.PUT, URL, JSONObject.class,
                headers, responseUpdateInfoListener(context, TAG), errorUpdateInfoListener(context, TAG)) {
            @Override
            public byte[] getBody() {
                    // Each value is passed through Utils.encode and joined with ampersands, for
                    // example Country=SG&Company=C1 followed by the order number and remark
                    // fields.
                    String httpPostBody = "Country=" + Utils.encode(Country)+"&Company="+Utils.encode(Company)
                            +"&SO Number="+Utils.encode(SONumber)+"&RequestAmend_Remark="+Utils.encode(Amend_Remark);
                Log.i(TAG, "Http Body: " + httpPostBody);
                // getBytes without arguments uses the platform default charset.
                return httpPostBody.getBytes();
            }
        };

        // Utils.INTERNET_LOADING sets the timeout in milliseconds, and Volley's default retry
        // count and backoff multiplier apply on top of it.
        req.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // TAG is passed along as the request's tag in the queue, which lets requests be grouped by
        // it.
        AppController.getInstance().addToRequestQueue(req, TAG);
    }

    /**
     * Any response Volley parses counts as success; the body's contents are not inspected before
     * broadcasting isSuccess.
     */
    public static Response.Listener<JSONObject> responseUpdateInfoListener(final Context context, final String TAG)
    {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Intent intent = new Intent(TAG);
                intent.putExtra("isSuccess", true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }

    /**
     * Unlike the SOAP listeners, this sends no broadcast on TAG; the error is handed to
     * Utils.serverHandlingError instead.
     */
    public static Response.ErrorListener errorUpdateInfoListener(final Context context, final String TAG) // this is for server error
    {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Passes false to match the true sent before the request was queued.
                Utils.sendLocalLock(false, context, null);
                Utils.serverHandlingError(context, error);
            }
        };
    }
}
