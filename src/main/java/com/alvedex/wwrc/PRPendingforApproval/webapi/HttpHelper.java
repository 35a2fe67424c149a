/*
 * Issues four SOAP workflow calls for pending purchase requests and reports each outcome as a
 * LocalBroadcastManager broadcast whose action is the caller's TAG string. Each public method
 * builds a one-object, single-quoted parameter array, passes it to SoapRequest with an operation
 * name and a result array type, and executes it; the matching private factory supplies the
 * listener that handles the reply. Summary and detail replies are copied into their content
 * providers before success is broadcast, while quotation-file and approval replies are passed
 * straight through in the intent. Receivers tell outcomes apart by extra keys, so they must
 * register for the same TAG the caller passes in.
 */
package com.alvedex.wwrc.PRPendingforApproval.webapi;

import static com.alvedex.wwrc.SoPendingForApproval.webapi.HttpHelper.escapeParam;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.PRPendingforApproval.activity.PRPendingForApprovalActivity;
import com.alvedex.wwrc.PRPendingforApproval.model.ApprovePQ;
import com.alvedex.wwrc.PRPendingforApproval.model.PRPendingApproval;
import com.alvedex.wwrc.PRPendingforApproval.model.PRQuotationFile;
import com.alvedex.wwrc.PRPendingforApproval.model.PurchaseRequestDetailses;
import com.alvedex.wwrc.PRPendingforApproval.provider.PrPendingForApprovalDetailsProvider;
import com.alvedex.wwrc.PRPendingforApproval.provider.PrPendingForApprovalProvider;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.SoapRequest;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Holds only static methods; the only state a call carries is the Context, TAG and message
 * captured by its listener.
 */
public class HttpHelper {
    /**
     * Requests the pending purchase-request summary for one approver; a non-null remoteMessage
     * makes the reply handler also post a notification, while a null one skips it.
     */
    public static void getPRPendingApproval(final Context context, final String TAG, String country, String company, String salesPersonId, String approver, final RemoteMessage remoteMessage) {
        // Every caller-supplied value goes through escapeParam before being placed between single
        // quotes.
        String ins = "[{'Country':'"+escapeParam(country)+"','Company':'"+escapeParam(company)+"','SalesPersonId':'"+escapeParam(salesPersonId)+"','Approver':'"+escapeParam(approver)+"'}]";
        // A fresh listener is built per request, so calls made with different TAGs report to their
        // own receivers.
        SoapRequest<PRPendingApproval[]> soapRequest = new SoapRequest<>("WorkFlow_PendingPRSum", ins,  PRPendingApproval[].class,
                getPRPendingApprovalResponseListener(context, TAG,remoteMessage));
        soapRequest.execute();
    }

    /**
     * Builds the listener that caches the summary rows, optionally posts a notification, and
     * broadcasts the outcome on TAG.
     */
    private static SoapRequest.Listener<PRPendingApproval[]> getPRPendingApprovalResponseListener(final Context context, final String TAG,final RemoteMessage remoteMessage){
            return new SoapRequest.Listener<PRPendingApproval[]>() {
                @Override
                public void onResponse(PRPendingApproval[] response) {
                    if (response != null) {
                        // One ContentValues per returned record, filled at the same index, so
                        // bulkInsert gets no null slots; an empty reply yields an empty array and
                        // leaves the table cleared.
                        ContentValues[] cContent = new ContentValues[response.length];
                        for (int r = 0; r < response.length; r++) {
                            ContentValues values = new ContentValues();
                            // These keys must match the summary provider's column names exactly as
                            // spelled here, including "urget_level".
                            values.put("country", response[r].getCountry());
                            values.put("company", response[r].getCompany());
                            values.put("buyer_id", response[r].getBuyerId());
                            values.put("card_code", response[r].getCardCode());
                            values.put("card_name", response[r].getCardName());
                            values.put("posting_date", response[r].getPostingDate());
                            values.put("required_date", response[r].getRequiredDate());
                            values.put("urget_level", response[r].getUrgetLevel());
                            values.put("curr_code", response[r].getCurrCode());
                            values.put("create_date", response[r].getCreateDate());
                            values.put("update_date", response[r].getUpdateDate());
                            values.put("doc_entry", response[r].getDocEntry());
                            values.put("pr_no",response[r].getPR_No());
                            values.put("create_time",response[r].getCreateTime());
                            values.put("update_time",response[r].getUpdateTime());
                            values.put("doc_total",response[r].getDocTotal());
                            cContent[r] = values;
                        }

                        try{
                            // The delete passes no selection, so a refresh replaces the cached
                            // list instead of appending; with three rows stored and a two-record
                            // reply, the table ends with those two.
                            context.getContentResolver().delete(PrPendingForApprovalProvider.CONTENT_URI, null, null);
                            context.getContentResolver().bulkInsert(PrPendingForApprovalProvider.CONTENT_URI, cContent);


                        }
                        catch (Exception ex){
                            ex.fillInStackTrace();
                            // A provider failure is reported under "PRPendingApprovalError", the
                            // same key onError uses, so a receiver can handle both failure paths
                            // alike.
                            Intent errorIntent = new Intent(TAG);
                            errorIntent.putExtra("PRPendingApprovalError", ex.getMessage());
                            // broadcast the error
                            LocalBroadcastManager.getInstance(context).sendBroadcast(errorIntent);
                            // Returning skips both the "Success" and "PRPendingApproval"
                            // broadcasts, but the finally block still runs first, so a
                            // push-triggered call posts its notification even when caching failed.
                            return;
                        }
                        finally {

                            // Only push-triggered calls carry a RemoteMessage, and its "body" data
                            // entry becomes the notification text.
                            if(remoteMessage != null){
                                NotificationCompat.Builder  mBuilder = new NotificationCompat.Builder(context);
                                mBuilder.setSmallIcon(R.mipmap.icon);
                                mBuilder.setAutoCancel(true);
                                mBuilder.setWhen(System.currentTimeMillis());
                                mBuilder.setContentTitle(context.getString(R.string.app_name));
                                mBuilder.setContentText(remoteMessage.getData().get("body"));
                                mBuilder.setDefaults( NotificationCompat.DEFAULT_LIGHTS| NotificationCompat.DEFAULT_SOUND| NotificationCompat.DEFAULT_VIBRATE);

                                // Intent to open the pending approval list
                                Intent notificationIntent = new Intent(context, PRPendingForApprovalActivity.class);
                                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Request code 0 with FLAG_UPDATE_CURRENT makes every notification
                                // from here share one PendingIntent, which is updated rather than
                                // duplicated.
                                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                mBuilder.setContentIntent(contentIntent);

                                // Post the notification
                                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                // The fixed id makes each new notification replace the previous
                                // one instead of stacking.
                                notificationManager.notify(123456789, mBuilder.build());

                            }
                        }
                        // Reached only when both provider calls completed; receivers get "Success"
                        // and then the response broadcast below, so one non-null reply produces
                        // two broadcasts on TAG.
                        Intent intent = new Intent(TAG);
                        intent.putExtra("Success", true);
                        // broadcast the completion
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }

                    // Sent for every reply, including a null one, in which case the extra is null
                    // and no provider write or notification happened.
                    Intent intent = new Intent(TAG);
                    intent.putExtra("PRPendingApproval", response);
                    // broadcast the completion
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
                @Override
                public void onError(Exception ex) {
                    // The extra carries ex.getMessage(), which is null for an exception created
                    // without a message; the message is also printed to standard output.
                    Intent intent = new Intent(TAG);
                    intent.putExtra("PRPendingApprovalError", ex.getMessage());
                    System.out.println("pppp pr error:" +ex.getMessage());
                    // broadcast the error
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            };
        }

    /**
     * Fetches the line items of one purchase request, identified by docEntry, and caches them in
     * the details provider.
     */
    public static void getPurchRequestDetailses(final Context context, final String TAG, String country, String company, String docEntry){
        String ins = "[{'Country':'"+escapeParam(country)+"','Company':'"+escapeParam(company)+"','DocEntry':'"+escapeParam(docEntry)+"'}]";
        SoapRequest<PurchaseRequestDetailses[]> soapRequest = new SoapRequest<>("WorkFlow_PendingPRDet", ins,  PurchaseRequestDetailses[].class,
                getPurchRequestDetailsesResponseListener(context, TAG));
        soapRequest.execute();
    }

    /**
     * Same cache-then-broadcast flow as the summary listener, but with no notification and with
     * "Error" as the failure key.
     */
    private static SoapRequest.Listener<PurchaseRequestDetailses[]> getPurchRequestDetailsesResponseListener(final Context context, final String TAG) {
        return new SoapRequest.Listener<PurchaseRequestDetailses[]>() {
            @Override
            public void onResponse(PurchaseRequestDetailses[] response) {
                // A null reply skips this whole block, so no broadcast of any kind is sent and a
                // receiver on TAG hears neither success nor error.
                if (response != null) {
                    ContentValues[] cContent = new ContentValues[response.length];
                    for (int r = 0; r < response.length; r++) {
                        ContentValues values = new ContentValues();
                        values.put("country", response[r].getCountry());
                        values.put("company", response[r].getCompany());
                        // Each stored row repeats request header fields such as buyer_id and pr_no
                        // next to item fields such as item_code and quantity.
                        values.put("buyer_id", response[r].getBuyerID());
                        values.put("doc_entry", response[r].getDocEntry());
                        values.put("card_code", response[r].getCardCode());
                        values.put("card_name", response[r].getCardName());
                        values.put("pr_no", response[r].getPRNO());
                        values.put("posting_date", response[r].getPostingDate());
                        values.put("required_date", response[r].getRequiredDate());
                        // This table uses the key "urgent_level", unlike the summary table's
                        // "urget_level", so the two mappings cannot be copied into each other
                        // unchanged.
                        values.put("urgent_level", response[r].getUrgentLevel());
                        values.put("curr_code", response[r].getCurrCode());
                        values.put("doc_total", response[r].getDocTotal());
                        values.put("create_date", response[r].getCreateDate());
                        values.put("create_time", response[r].getCreateTime());
                        values.put("update_date", response[r].getUpdateDate());
                        values.put("update_time", response[r].getUpdateTime());
                        values.put("create_by_email_id", response[r].getCreateByEmailId());
                        values.put("quotation_file", response[r].getQuotationFile());
                        values.put("item_code",response[r].getItemCode());
                        values.put("description",response[r].getDscription());
                        values.put("uom_code",response[r].getUomCode());
                        values.put("quantity",response[r].getQuantity());
                        values.put("price",response[r].getPrice());
                        values.put("last_sales_price",response[r].getLastSalesPrice());
                        values.put("last_purch_price",response[r].getLastPurchPrice());
                        values.put("on_hand_qty",response[r].getOnHandQty());
                        values.put("committed_qty",response[r].getCommittedQty());
                        values.put("ordered_qty",response[r].getOrderedQty());
                        values.put("min_stock_level",response[r].getMinStockLevel());
                        cContent[r] = values;
                    }

                    try{
                        // The delete passes no selection, so it is not limited to this docEntry;
                        // after a successful fetch the table holds only the latest request's
                        // lines.
                        context.getContentResolver().delete(PrPendingForApprovalDetailsProvider.CONTENT_URI, null, null);
                        context.getContentResolver().bulkInsert(PrPendingForApprovalDetailsProvider.CONTENT_URI, cContent);


                    }
                    catch (Exception ex){
                        ex.fillInStackTrace();
                        Intent errorIntent = new Intent(TAG);
                        errorIntent.putExtra("Error", ex.getMessage());
                        // broadcast the error
                        LocalBroadcastManager.getInstance(context).sendBroadcast(errorIntent);
                        // Returning keeps a failed write from also sending "Success".
                        return;
                    }


                    Intent intent = new Intent(TAG);
                    intent.putExtra("Success", true);
                    // broadcast the completion
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
            @Override
            public void onError(Exception ex) {
                Intent intent = new Intent(TAG);
                intent.putExtra("Error", ex.getMessage());
                // broadcast the error
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }

    /**
     * Lists the quotation files attached to one purchase request; the reply is broadcast but never
     * cached.
     */
    public static void getQuotationFile(final Context context, final String TAG, String country, String company, String docEntry) {

        String ins = "[{'Country':'"+escapeParam(country)+"','Company':'"+escapeParam(company)+"','DocEntry':'"+escapeParam(docEntry)+"'}]";
        SoapRequest<PRQuotationFile[]> soapRequest = new SoapRequest<>("WorkFlow_ListQuotationFiles", ins,  PRQuotationFile[].class,
                getPRQuotationResponseListener(context, TAG));
        soapRequest.execute();
    }

    private static SoapRequest.Listener<PRQuotationFile[]> getPRQuotationResponseListener(final Context context, final String TAG){
        return new SoapRequest.Listener<PRQuotationFile[]>() {
            @Override
            public void onResponse(PRQuotationFile[] response) {
                Intent intent = new Intent(TAG);
                // Null and empty replies both become an empty PRQuotationFile array, so on success
                // receivers always find a non-null array under "PRQuotationFile" and can treat
                // length 0 as no files.
                if (response != null && response.length > 0) {
                    intent.putExtra("PRQuotationFile", response);
                }
                else
                    intent.putExtra("PRQuotationFile", new PRQuotationFile[0]);
                // broadcast the completion
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
            @Override
            public void onError(Exception ex) {
                Intent intent = new Intent(TAG);
                // Failure uses the "Error" key, so a receiver on TAG tells failure from success by
                // which extra is present.
                intent.putExtra("Error", ex.getMessage());
                // broadcast the error
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }

    /**
     * Submits an approval decision, given as status and remarks, for one document along with the
     * user's name and password.
     */
    public static void getApprovePQStatus(final Context context, final String TAG, String country, String company, String username, String password,
                                          String docentry, String updatedate, String status, String remarks) {

        // The credentials travel inside the same parameter string as the document fields, each
        // escaped like the others.
        String ins = "[{'Country':'"+escapeParam(country)+"','Company':'"+escapeParam(company)+"','UserName':'"+escapeParam(username)+"','password':'"+escapeParam(password)+"','DocEntry':'"
                +escapeParam(docentry)+"','Updatedate':'"+escapeParam(updatedate)+"','Status':'"+escapeParam(status)+"','Remarks':'"+escapeParam(remarks)+"'}]";
        SoapRequest<ApprovePQ[]> soapRequest = new SoapRequest<>("WorkFlow_ApprovePQ", ins,  ApprovePQ[].class,
                getApprovePQStatusResponseListener(context, TAG));
        soapRequest.execute();
    }

    private static SoapRequest.Listener<ApprovePQ[]> getApprovePQStatusResponseListener(final Context context, final String TAG){
        return new SoapRequest.Listener<ApprovePQ[]>() {
            @Override
            public void onResponse(ApprovePQ[] response) {
                Intent intent = new Intent(TAG);
                // Normalized like the quotation reply: null or empty becomes an empty ApprovePQ
                // array under "ApprovePQ", which is what a receiver sees when the service returns
                // no status rows.
                if (response != null && response.length > 0) {
                    intent.putExtra("ApprovePQ", response);
                }
                else
                    intent.putExtra("ApprovePQ", new ApprovePQ[0]);
                // broadcast the completion
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onError(Exception ex) {
                Intent intent = new Intent(TAG);
                // Uses the same "Error" key as the other non-summary calls, so one receiver
                // routine can serve several of them if each is given its own TAG.
                intent.putExtra("Error", ex.getMessage());
                // broadcast the error
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }
}
