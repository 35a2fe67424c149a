/*
 * Fetches the dashboard delivery-order list from the "Dashboard_DO" SOAP call, mirrors it into the
 * provider's table, and tells listeners through local broadcasts on the caller's TAG action.
 * SoapRequest parses the reply into TodayFutureDo[] and hands it to the listener built below. That
 * listener turns each item into ContentValues, using the same column names the model's Cursor
 * reader expects. Receivers tell the outcomes apart by extra: "Success", "TodayFutureDo" or
 * "TodayFutureDoError".
 */
package com.alvedex.wwrc.TodayFutureDo.webapi;

import static com.alvedex.wwrc.SoPendingForApproval.webapi.HttpHelper.escapeParam;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.SoapRequest;
import com.alvedex.wwrc.TodayFutureDo.model.TodayFutureDo;
import com.alvedex.wwrc.TodayFutureDo.provider.TodayFutureDoProvider;

public class HttpHelper {
    /**
     * The request body is a one-element array of single-quoted keys. The arguments are placed into
     * it with backslashes and single quotes escaped.
     */
    public static void getTodayFutureDo(Context context, String TAG, String country, String company, String userID) {
        new SoapRequest<TodayFutureDo[]>("Dashboard_DO", "[{'Country':'" + escapeParam(country) + "','Company':'" + escapeParam(company) + "','UserId':'" + escapeParam(userID) + "'}]", TodayFutureDo[].class,
                getTodayFutureDoResponseListener(context, TAG)).execute();
    }


    /**
     * Captures context and TAG, so every callback broadcasts on the same action that the caller
     * registered for.
     */
    private static SoapRequest.Listener<TodayFutureDo[]> getTodayFutureDoResponseListener(Context context, final String TAG) {
        return new SoapRequest.Listener<TodayFutureDo[]>() {
            @Override
            public void onResponse(TodayFutureDo[] response) {
                // A response, even an empty one, replaces the stored rows. A null response leaves
                // the table unchanged.
                if (response != null) {
                    // The array keeps the response order, with index i holding the values built
                    // from item i.
                    ContentValues[] cv = new ContentValues[response.length];
                    for (int i = 0; i < response.length; i++) {
                        ContentValues todayFutureDoCV = new ContentValues();
                        todayFutureDoCV.put("country", response[i].getCountry());
                        todayFutureDoCV.put("company", response[i].getCompany());
                        todayFutureDoCV.put("do_no", response[i].getDO_NO());
                        todayFutureDoCV.put("customer_no", response[i].getCardCode());
                        todayFutureDoCV.put("customer_name", response[i].getCardName());
                        todayFutureDoCV.put("posting_date", response[i].getPostingDate());
                        todayFutureDoCV.put("delivery_date", response[i].getDeliveryDate());
                        todayFutureDoCV.put("amount", response[i].getDocTotal());
                        cv[i] = todayFutureDoCV;
                        System.out.println("cv" + cv[i]);
                    }
                    try {
                        // The delete runs first, so that after bulkInsert the table holds only
                        // this response. If either call throws, the exception is caught here and
                        // the success broadcast below is still sent.
                        context.getContentResolver().delete(TodayFutureDoProvider.CONTENT_URI, null, null);
                        context.getContentResolver().bulkInsert(TodayFutureDoProvider.CONTENT_URI, cv);
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }
                    Intent successIntent = new Intent(TAG);
                    successIntent.putExtra("Success", true);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(successIntent);

                }

                // Receivers of TAG get this broadcast in every case. After a non-null response it
                // follows the "Success" one. The array extra may be null.
                Intent broadcast = new Intent(TAG);
                // TodayFutureDo is Parcelable, so the array travels in the Intent through the
                // model's writeToParcel and its Parcel constructor.
                broadcast.putExtra("TodayFutureDo", response);
                LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
            }

            @Override
            public void onError(Exception e) {
                Intent errorBroadcast = new Intent(TAG);
                // The message can be null when the exception carries none, so receivers may get a
                // null string under this key.
                errorBroadcast.putExtra("TodayFutureDoError", e.getMessage());
                LocalBroadcastManager.getInstance(context).sendBroadcast(errorBroadcast);
            }
        };
    }
}
