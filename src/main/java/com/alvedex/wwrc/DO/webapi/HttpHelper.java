/*
 * Sends three dashboard web-service calls (a sales order listing, the details of one order, and
 * the delivery orders for an order) and relays each result through a local broadcast. Each public
 * method builds a one-element parameter array, starts a SoapRequest for a named service operation
 * with the expected array type, and hands it a listener from the matching private factory. Every
 * listener broadcasts an Intent whose action is the caller's TAG. A receiver registered for that
 * action gets either the parsed array under an operation-specific extra key or the exception
 * message under "Error".
 */
package com.alvedex.wwrc.DO.webapi;

import static com.alvedex.wwrc.SoPendingForApproval.webapi.HttpHelper.escapeParam;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.DO.model.DeliveryOrder;
import com.alvedex.wwrc.DO.model.DeliveryOrderDetail;
import com.alvedex.wwrc.DO.model.SalesOrder;
import com.alvedex.wwrc.SoapRequest;

public class HttpHelper {
    /**
     * TAG is the broadcast action the caller must listen for; the method returns nothing, and its
     * result is delivered only through that broadcast.
     */
    public static void getSoListing(final Context context, final String TAG, String Country, String Company, String User) {
        // The body is a one-element array of single-quoted pairs, with backslashes and single
        // quotes in each argument escaped; Country "MY" gives [{'Country':'MY',...}].
        String json = "[{'Country':'" + escapeParam(Country) + "','Company':'" + escapeParam(Company) + "','User':'" + escapeParam(User) + "'}]";
        // Dashboard_SO is the operation name, paired with SalesOrder[] as both the type parameter
        // and the class handed to the request.
        new SoapRequest<SalesOrder[]>("Dashboard_SO", json
                , SalesOrder[].class, getSalesOrderResponseListener(context, TAG))
                .execute();
    }

    private static SoapRequest.Listener<SalesOrder[]> getSalesOrderResponseListener(final Context context, final String TAG) {
        return new SoapRequest.Listener<SalesOrder[]>() {
            @Override
            public void onResponse(SalesOrder[] response) {
                // A null response sends no broadcast, so a receiver waiting on TAG hears nothing
                // in that case; only onError reports failures.
                if (response != null) {
                    Intent intent = new Intent(TAG);
                    // Receivers read the array from the key "SO Listing"; the other two listeners
                    // use different keys, so one TAG can serve all three calls and still tell the
                    // results apart.
                    intent.putExtra("SO Listing", response);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }

            @Override
            public void onError(Exception e) {
                Intent intent = new Intent(TAG);
                // Uses the same action as the success path and is told apart only by the "Error"
                // key; the value is null when the exception carries no message.
                intent.putExtra("Error", e.getMessage());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }

    /**
     * Same parameter shape as getSoListing, but with DocNum in place of User; the reply is read as
     * DeliveryOrder[] and broadcast under "SO Detail Listing".
     */
    public static void getSoDetail(final Context context, final String TAG, String Country, String Company, String DocNum) {
        String json = "[{'Country':'" + escapeParam(Country) + "','Company':'" + escapeParam(Company) + "','DocNum':'" + escapeParam(DocNum) + "'}]";
        new SoapRequest<DeliveryOrder[]>("Dashboard_SODetails", json
                , DeliveryOrder[].class, getSalesOrderDetailResponseListener(context, TAG))
                .execute();
    }

    private static SoapRequest.Listener<DeliveryOrder[]> getSalesOrderDetailResponseListener(final Context context, final String TAG) {
        return new SoapRequest.Listener<DeliveryOrder[]>() {
            @Override
            public void onResponse(DeliveryOrder[] response) {
                if (response != null) {
                    Intent intent = new Intent(TAG);
                    intent.putExtra("SO Detail Listing", response);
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

    /**
     * Sends the same Country/Company/DocNum body as getSoDetail to a different operation,
     * Dashboard_DOListBySO, and expects DeliveryOrderDetail[] back, broadcast under "DO Detail
     * Listing".
     */
    public static void getDoDetail(final Context context, final String TAG, String Country, String Company, String DocNum) {
        String json = "[{'Country':'" + escapeParam(Country) + "','Company':'" + escapeParam(Company) + "','DocNum':'" + escapeParam(DocNum) + "'}]";
        new SoapRequest<DeliveryOrderDetail[]>("Dashboard_DOListBySO", json
                , DeliveryOrderDetail[].class, getDoDetailResponseListener(context, TAG))
                .execute();
    }

    private static SoapRequest.Listener<DeliveryOrderDetail[]> getDoDetailResponseListener(final Context context, final String TAG) {
        return new SoapRequest.Listener<DeliveryOrderDetail[]>() {
            @Override
            public void onResponse(DeliveryOrderDetail[] response) {
                if (response != null) {
                    Intent intent = new Intent(TAG);
                    intent.putExtra("DO Detail Listing", response);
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

}
