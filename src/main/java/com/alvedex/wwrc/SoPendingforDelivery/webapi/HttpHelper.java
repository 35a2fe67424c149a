/*
 * Fetches pending-delivery sales orders for a country, company and user through a SoapRequest,
 * replaces the provider's table with the result, and reports back over LocalBroadcastManager using
 * TAG as the intent action. getSoPendingDelivery builds the request, and the listener from
 * getSoPendingDeliveryResponseListener handles both the result and the error. Receivers tell the
 * outcomes apart by their extras: Success, SoPendingDelivery or SoPendingDeliveryError.
 */
package com.alvedex.wwrc.SoPendingforDelivery.webapi;

import static com.alvedex.wwrc.SoPendingForApproval.webapi.HttpHelper.escapeParam;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.SoPendingforDelivery.model.SoPendingDelivery;
import com.alvedex.wwrc.SoPendingforDelivery.provider.SoPendingForDeliveryProvider;
import com.alvedex.wwrc.SoapRequest;

public class HttpHelper {
    public static void getSoPendingDelivery(Context context, String TAG, String Country, String Company, String UserID) {
        // Each value passes through escapeParam before it is spliced into a one-element array with
        // single-quoted fields. SoPendingDelivery[].class is the type handed in for the response.
        SoapRequest<SoPendingDelivery[]> soapRequest = new SoapRequest<>("Dashboard_SO", "[{'Country':'" + escapeParam(Country) + "','Company':'" + escapeParam(Company) + "'," + "'UserId':'" + escapeParam(UserID) + "'" + "}]", SoPendingDelivery[].class, getSoPendingDeliveryResponseListener(context, TAG));
        soapRequest.execute();
    }

    private static SoapRequest.Listener<SoPendingDelivery[]> getSoPendingDeliveryResponseListener(final Context context, final String TAG) {
        return new SoapRequest.Listener<SoPendingDelivery[]>() {
            @Override
            public void onResponse(SoPendingDelivery[] data) {
                // A null result skips the database step, and only the final broadcast goes out,
                // carrying a null array.
                if (data != null) {
                    // One ContentValues per order. The keys must match the column names
                    // getSoPendingDelivery reads, so rows come back out of the cursor with the
                    // same values.
                    ContentValues[] values = new ContentValues[data.length];
                    for (int i = 0; i < data.length; i++) {
                        ContentValues deliveryValues = new ContentValues();
                        deliveryValues.put("country", data[i].getCountry());
                        deliveryValues.put("company", data[i].getCompany());
                        deliveryValues.put("user_id", data[i].getUserID());
                        deliveryValues.put("card_code", data[i].getCardCode());
                        deliveryValues.put("card_name", data[i].getCardName());
                        deliveryValues.put("posting_date", data[i].getPostingDate());
                        deliveryValues.put("delivery_date", data[i].getDeliveryDate());
                        deliveryValues.put("so_no", data[i].getSONo());
                        deliveryValues.put("approved_date", data[i].getApprovedDate());
                        deliveryValues.put("approved_time", data[i].getApprovedTime());
                        deliveryValues.put("doc_total", data[i].getDocTotal());
                        values[i] = deliveryValues;
                    }
                    try {
                        // Clears every row (null selection) before inserting, so the table holds
                        // only the latest response. Any exception from either call is caught, and
                        // the broadcasts below are still sent.
                        context.getContentResolver().delete(SoPendingForDeliveryProvider.CONTENT_URI, null, null);
                        context.getContentResolver().bulkInsert(SoPendingForDeliveryProvider.CONTENT_URI, values);
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }
                    // Non-null data yields two broadcasts on the same action: this one with
                    // Success set to true, then the one below carrying the array.
                    Intent intent = new Intent(TAG);
                    intent.putExtra("Success", true);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
                // Sent for both null and non-null data; the array travels as a Parcelable array
                // extra.
                Intent intent = new Intent(TAG);
                intent.putExtra("SoPendingDelivery", data);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onError(Exception e) {
                Intent intent = new Intent(TAG);
                intent.putExtra("SoPendingDeliveryError", e.getMessage());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }
}
