/*
 * Starts network calls for sales dashboard data and delivers the results through
 * LocalBroadcastManager. The caller's TAG string is used as the intent action, so a receiver
 * registered for that TAG gets the reply. The two Volley GsonRequest calls send a bearer token,
 * and their listeners rewrite the local target tables through SalesTargetListProvider or
 * SalesGroupTargetListProvider before broadcasting the parsed object. The SoapRequest calls build
 * a single-quoted parameter array with each value passed through escapeParam, and their listeners
 * broadcast the result array, or an empty array in place of null, under fixed extra keys. Failures
 * are broadcast as a message under a key that depends on the call.
 */
package com.alvedex.wwrc.Sales.webapi;

import static com.alvedex.wwrc.SoPendingForApproval.webapi.HttpHelper.escapeParam;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.Sales.model.CustomerDetail;
import com.alvedex.wwrc.Sales.model.SaleTarget;
import com.alvedex.wwrc.Sales.model.SalesByCompanyFilter;
import com.alvedex.wwrc.Sales.model.SalesBySalesPersonFilter;
import com.alvedex.wwrc.Sales.model.SalesDetail;
import com.alvedex.wwrc.Sales.model.SalesGroupTargetList;
import com.alvedex.wwrc.Sales.provider.SalesGroupTargetListProvider;
import com.alvedex.wwrc.Sales.provider.SalesTargetListProvider;
import com.alvedex.wwrc.SoapRequest;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpHelper {
    /**
     * Fetches the employee's sale targets by email. A reply goes to responseListenerProfile, which
     * stores and broadcasts it; a failure goes to errorListener.
     */
    public static void getProfile(final Context context, String TAG, String email) {
        Map<String, String> headers = new HashMap<>();

        String token = Utils.getToken(context);
        // The token from Utils.getToken goes into the Authorization header. The log line below
        // prints a fixed placeholder rather than the token.
        headers.put("Authorization", "Bearer " + token);

        Log.i(TAG, "Authorization: Bearer <redacted>");

        // Only the email goes through Utils.encode here; getSalesGroupProfile appends its query
        // values as given.
        String url =
                "https://intranet.example/mintranet/api/Employee/EmployeeId?email=" + Utils.encode(email);
        GsonRequest<SaleTarget> gsonObjectRequest = new GsonRequest<SaleTarget>(Request.Method.GET, url, SaleTarget.class, headers, responseListenerProfile(context, TAG), errorListener(context, TAG)){

        };
        // DefaultRetryPolicy takes the initial timeout, the maximum retries and the backoff
        // multiplier. This means Utils.INTERNET_LOADING milliseconds for the first attempt and one
        // retry. With a multiplier of 1, Volley adds the current timeout times 1, so the retry
        // waits twice as long.
        gsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                Utils.INTERNET_LOADING,
                1,
                1));
        // TAG serves as the request-queue tag and also as the action of the broadcast that later
        // carries the result.
        AppController.getInstance().addToRequestQueue(gsonObjectRequest, TAG);
    }

    /**
     * Fetches targets for one sales group and subsidiary. The reply goes to
     * responseListenerGroupProfile; failures go to the shared errorListener.
     */
    public static void getSalesGroupProfile(final Context context, String TAG, String groupId, String subsidiary) {
        Map<String, String> headers = new HashMap<>();

        String token = Utils.getToken(context);
        headers.put("Authorization", "Bearer " + token);

        Log.i(TAG, "Authorization: Bearer <redacted>");

        // groupId and subsidiary are concatenated into the query string without encoding.
        String url =
                "https://intranet.example/mintranet/api/Employee/SalesGroupTarget?groupId=" + groupId + "&subsidiary=" + subsidiary;
        GsonRequest<SalesGroupTargetList> gsonObjectRequest = new GsonRequest<SalesGroupTargetList>(Request.Method.GET, url, SalesGroupTargetList.class, headers, responseListenerGroupProfile(context, TAG), errorListener(context, TAG)){

        };
        gsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                Utils.INTERNET_LOADING,
                1,
                1));
        AppController.getInstance().addToRequestQueue(gsonObjectRequest, TAG);
    }

    /**
     * Turns the parsed group response into exactly one table row and then broadcasts the response
     * object.
     */
    private static Response.Listener<SalesGroupTargetList> responseListenerGroupProfile(final Context context, final String TAG) {
        return new Response.Listener<SalesGroupTargetList>() {
            @Override
            public void onResponse(SalesGroupTargetList salesGroupTargetList) {
                // A null body sends no broadcast, so a receiver waiting on TAG hears nothing in
                // that case.
                if (salesGroupTargetList != null) {
                    context.getContentResolver().delete( SalesGroupTargetListProvider.CONTENT_URI, null, null );

                    // The group object carries a single set of month and YTD figures, so
                    // listValues always ends up with exactly one entry.
                    ContentValues contentValues1 = new ContentValues();
                    List<ContentValues> listValues = new ArrayList<>();

                    contentValues1.put( "group_id", salesGroupTargetList.getGroupId() );
                    contentValues1.put( "subsidiary", salesGroupTargetList.getSubsidiary() );
                    contentValues1.put( "type", salesGroupTargetList.getType() );
                    contentValues1.put( "ytd", salesGroupTargetList.getYTD() );
                    contentValues1.put( "january", salesGroupTargetList.getJAN() );
                    contentValues1.put( "febuary", salesGroupTargetList.getFEB() );
                    contentValues1.put( "march", salesGroupTargetList.getMAR() );
                    contentValues1.put( "april", salesGroupTargetList.getAPR() );
                    contentValues1.put( "may", salesGroupTargetList.getMAY() );
                    contentValues1.put( "june", salesGroupTargetList.getJUN() );
                    contentValues1.put( "july", salesGroupTargetList.getJUL() );
                    contentValues1.put( "august", salesGroupTargetList.getAUG() );
                    contentValues1.put( "sep", salesGroupTargetList.getSEP() );
                    contentValues1.put( "october", salesGroupTargetList.getOCT() );
                    contentValues1.put( "november", salesGroupTargetList.getNOV() );
                    contentValues1.put( "december", salesGroupTargetList.getDEC() );

                    listValues.add( contentValues1 );

                    ContentValues[] values = new ContentValues[listValues.size()];
                    listValues.toArray( values );

                    // This bulkInsert runs outside the try block. If it throws, the storage block
                    // and the broadcast below are both skipped.
                    context.getContentResolver().bulkInsert( SalesGroupTargetListProvider.CONTENT_URI, values );

                    try {
                        // Clears the table again before inserting the same row, so it ends with
                        // one copy rather than two. If this insert fails, the error is only
                        // logged, the table is left empty and the broadcast still goes out.
                        context.getContentResolver().delete( SalesGroupTargetListProvider.CONTENT_URI, null, null );
                        context.getContentResolver().insert( SalesGroupTargetListProvider.CONTENT_URI, contentValues1 );
                    } catch (Exception ex) {
                        Log.e(TAG, "Failed to store group targets", ex);
                    }

                    // The action is the caller's TAG, and the whole response object rides under
                    // the 'SalesGroupTargetList' extra.
                    Intent intent = new Intent(TAG);
                    intent.putExtra("SalesGroupTargetList", salesGroupTargetList);

                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        };
    }

    /**
     * Turns each entry of the profile's sale target list into one row of the target table and then
     * broadcasts the profile.
     */
    private static Response.Listener<SaleTarget> responseListenerProfile(final Context context, final String TAG) {
        return new Response.Listener<SaleTarget>() {
            @Override
            public void onResponse(SaleTarget saleTarget) {
                if(saleTarget != null){
                    // This first delete runs outside the try block; the table is cleared again
                    // inside it right before the bulk insert.
                    context.getContentResolver().delete( SalesTargetListProvider.CONTENT_URI, null, null );

                    ContentValues contentValues1 = new ContentValues();
                    List<ContentValues> listValues = new ArrayList<>();

                    // A null or empty target list leaves listValues empty. The bulk insert then
                    // stores nothing, so the table ends up empty.
                    if(saleTarget.getSaleTargetList() != null) {
                        if (saleTarget.getSaleTargetList().size() > 0) {
                            for(int i = 0; i < saleTarget.getSaleTargetList().size(); i++) {
                                // A fresh ContentValues is created on each pass. Reusing one
                                // object would fill the list with the same instance holding only
                                // the last target. Three targets give three rows.
                                contentValues1 = new ContentValues();
                                contentValues1.put( "employee_id", saleTarget.getSaleTargetList().get(i).getEmployeeId() );
                                contentValues1.put( "subsidiary", saleTarget.getSaleTargetList().get(i).getSubsidiary() );
                                contentValues1.put( "type", saleTarget.getSaleTargetList().get(i).getType() );
                                contentValues1.put( "ytd", saleTarget.getSaleTargetList().get(i).getYTD() );
                                contentValues1.put( "january", saleTarget.getSaleTargetList().get(i).getJAN() );
                                contentValues1.put( "febuary", saleTarget.getSaleTargetList().get(i).getFEB() );
                                contentValues1.put( "march", saleTarget.getSaleTargetList().get(i).getMAR() );
                                contentValues1.put( "april", saleTarget.getSaleTargetList().get(i).getAPR() );
                                contentValues1.put( "may", saleTarget.getSaleTargetList().get(i).getMAY() );
                                contentValues1.put( "june", saleTarget.getSaleTargetList().get(i).getJUN() );
                                contentValues1.put( "july", saleTarget.getSaleTargetList().get(i).getJUL() );
                                contentValues1.put( "august", saleTarget.getSaleTargetList().get(i).getAUG() );
                                contentValues1.put( "sep", saleTarget.getSaleTargetList().get(i).getSEP() );
                                contentValues1.put( "october", saleTarget.getSaleTargetList().get(i).getOCT() );
                                contentValues1.put( "november", saleTarget.getSaleTargetList().get(i).getNOV() );
                                contentValues1.put( "december", saleTarget.getSaleTargetList().get(i).getDEC() );

                                listValues.add( contentValues1 );
                            }
                        }
                    }

                    try {
                        context.getContentResolver().delete( SalesTargetListProvider.CONTENT_URI, null, null );
                        // toArray(new ContentValues[0]) returns an array sized to the list. The
                        // provider writes it in one transaction and notifies observers only if at
                        // least one row went in.
                        context.getContentResolver().bulkInsert( SalesTargetListProvider.CONTENT_URI, listValues.toArray( new ContentValues[0] ) );
                    } catch (Exception ex) {
                        // A storage failure is only logged; the broadcast below still carries the
                        // profile, so the UI can show data the table lacks.
                        Log.e(TAG, "Failed to store sale targets", ex);
                    }

                    Intent intent = new Intent(TAG);
                    // The whole profile object, not the stored rows, rides under the
                    // 'SaleTargetList' extra.
                    intent.putExtra("SaleTargetList", saleTarget);

                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        };
    }

    /**
     * Shared by both Volley calls: Utils.serverHandlingError runs first, then the message goes out
     * under 'Error'. getMessage can return null, so receivers may find a null string under that
     * key.
     */
    private static Response.ErrorListener errorListener(final Context context, final String TAG) {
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
     * Calls the Dashboard_SalesByCompany procedure and routes the reply to the listener that
     * getSalesByCompanyFilterResponseListener builds.
     */
    public static void getSalesByCompanyFilter(final Context context, String TAG, String country, String company, String user) {

        // Builds a one-element array literal with single-quoted values. For example, country X,
        // company Y and user Z give [{'Country':'X','Company':'Y','User':'Z'}], with each value
        // passed through escapeParam first.
        String parameterXml = "[{'Country':'"+ escapeParam(country) +"','Company':'"+ escapeParam(company) +"','User':'"+ escapeParam(user) +"'}]";
        SoapRequest<SalesByCompanyFilter[]> salesDetailRequest = new SoapRequest<SalesByCompanyFilter[]>("Dashboard_SalesByCompany", parameterXml, SalesByCompanyFilter[].class, getSalesByCompanyFilterResponseListener(context, TAG));
        salesDetailRequest.execute();
    }

    public static SoapRequest.Listener<SalesByCompanyFilter[]> getSalesByCompanyFilterResponseListener(final Context context, final String TAG) {
        return new SoapRequest.Listener<SalesByCompanyFilter[]>() {
            @Override
            public void onResponse(SalesByCompanyFilter[] salesByCompanyFilter) {
                Intent intent = new Intent(TAG);
                // Null and empty results both become an empty array, so receivers can read the
                // extra without checking for null.
                if (salesByCompanyFilter != null && salesByCompanyFilter.length > 0) {
                    intent.putExtra("SalesByCompanyFilter", salesByCompanyFilter);
                } else {
                    intent.putExtra("SalesByCompanyFilter", new SalesByCompanyFilter[0]);
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onError(Exception exception) {
                Intent intent = new Intent(TAG);
                // Errors use the 'SalesBySalesPersonFilterError' key, the same one the salesperson
                // filter listener uses, so a receiver can tell the two calls apart only by TAG.
                intent.putExtra("SalesBySalesPersonFilterError", exception.getMessage());

                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }

    public static void getSalesBySalesPersonFilter(final Context context, String TAG, String country, String company, String user) {

        // Same parameter shape as the company filter: a single object with Country, Company and
        // User, each escaped.
        String parameterXml = "[{'Country':'"+ escapeParam(country) +"','Company':'"+ escapeParam(company) +"','User':'"+ escapeParam(user) +"'}]";
        // This is the same Dashboard_SalesBySalesPerson procedure that getSalesBySalesPerson
        // calls; here the reply is parsed as SalesBySalesPersonFilter[].
        SoapRequest<SalesBySalesPersonFilter[]> salesDetailRequest = new SoapRequest<SalesBySalesPersonFilter[]>("Dashboard_SalesBySalesPerson", parameterXml, SalesBySalesPersonFilter[].class, getSalesBySalesPersonFilterResponseListener(context, TAG));
        salesDetailRequest.execute();
    }

    public static SoapRequest.Listener<SalesBySalesPersonFilter[]> getSalesBySalesPersonFilterResponseListener(final Context context, final String TAG) {
        return new SoapRequest.Listener<SalesBySalesPersonFilter[]>() {
            @Override
            public void onResponse(SalesBySalesPersonFilter[] salesBySalesPersonFilter) {
                Intent intent = new Intent(TAG);
                // An empty or missing result is sent as a zero-length array under
                // 'SalesBySalesPersonFilter', never as null.
                if(salesBySalesPersonFilter != null && salesBySalesPersonFilter.length > 0) {
                    intent.putExtra("SalesBySalesPersonFilter", salesBySalesPersonFilter);
                } else {
                    intent.putExtra("SalesBySalesPersonFilter", new SalesBySalesPersonFilter[0]);
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onError(Exception exception) {
                Intent intent = new Intent(TAG);
                intent.putExtra("SalesBySalesPersonFilterError", exception.getMessage());

                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }

    public static void getSalesBySalesPerson(final Context context, String TAG, String country, String company, String user) {

        String parameterXml = "[{'Country':'"+ escapeParam(country) +"','Company':'"+ escapeParam(company) +"','User':'"+ escapeParam(user) +"'}]";
        // Parses Dashboard_SalesBySalesPerson into CustomerDetail[]. This is the same element type
        // and extra key that getSalesByCustomer uses, so receivers can share one handler.
        SoapRequest<CustomerDetail[]> salesDetailRequest = new SoapRequest<CustomerDetail[]>("Dashboard_SalesBySalesPerson", parameterXml, CustomerDetail[].class, getSalesBySalesPersonResponseListener(context, TAG));
        salesDetailRequest.execute();
    }

    public static SoapRequest.Listener<CustomerDetail[]> getSalesBySalesPersonResponseListener(final Context context, final String TAG) {
        return new SoapRequest.Listener<CustomerDetail[]>() {
            @Override
            public void onResponse(CustomerDetail[] customerDetail) {
                Intent intent = new Intent(TAG);
                // Null and empty replies both broadcast an empty CustomerDetail array under
                // 'CustomerDetails'.
                if(customerDetail != null && customerDetail.length > 0) {
                    intent.putExtra("CustomerDetails", customerDetail);
                } else {
                    intent.putExtra("CustomerDetails", new CustomerDetail[0]);
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onError(Exception exception) {
                Intent intent = new Intent(TAG);
                // Failures carry the exception message under 'CustomerDetailsError', which
                // getSalesByCustomerResponseListener also uses.
                intent.putExtra("CustomerDetailsError", exception.getMessage());

                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }

    public static void getSalesByCustomer(final Context context, String TAG, String country, String company, String user) {

        String parameterXml = "[{'Country':'"+ escapeParam(country) +"','Company':'"+ escapeParam(company) +"','User':'"+ escapeParam(user) +"'}]";
        // Asks the Dashboard_SalesByCustomer procedure for per-customer figures with the same
        // three escaped parameters.
        SoapRequest<CustomerDetail[]> salesDetailRequest = new SoapRequest<CustomerDetail[]>("Dashboard_SalesByCustomer", parameterXml, CustomerDetail[].class, getSalesByCustomerResponseListener(context, TAG));
        salesDetailRequest.execute();
    }

    public static SoapRequest.Listener<CustomerDetail[]> getSalesByCustomerResponseListener(final Context context, final String TAG) {
        return new SoapRequest.Listener<CustomerDetail[]>() {
            @Override
            public void onResponse(CustomerDetail[] customerDetail) {
                Intent intent = new Intent(TAG);
                // As in the salesperson listener, a null or empty reply is replaced by a
                // zero-length array before broadcasting.
                if(customerDetail != null && customerDetail.length > 0) {
                    intent.putExtra("CustomerDetails", customerDetail);
                } else {
                    intent.putExtra("CustomerDetails", new CustomerDetail[0]);
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onError(Exception exception) {
                Intent intent = new Intent(TAG);
                intent.putExtra("CustomerDetailsError", exception.getMessage());

                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }

    public static void getSalesDetails(final Context context, String TAG, String country, String company, String user, String period) {

        // Adds a fourth escaped Period entry, giving for example
        // [{'Country':'X','Company':'Y','User':'Z','Period':'P'}].
        String parameterXml = "[{'Country':'"+ escapeParam(country) +"','Company':'"+ escapeParam(company) +"','User':'"+ escapeParam(user) +"','Period':'"+ escapeParam(period) +"'}]";
        // Calls Dashboard_SalesDetails; each element of the reply is parsed as a SalesDetail.
        SoapRequest<SalesDetail[]> salesDetailRequest = new SoapRequest<SalesDetail[]>("Dashboard_SalesDetails", parameterXml, SalesDetail[].class, getSalesDetailsResponseListener(context, TAG));
        salesDetailRequest.execute();
    }

    public static SoapRequest.Listener<SalesDetail[]> getSalesDetailsResponseListener(final Context context, final String TAG) {
        return new SoapRequest.Listener<SalesDetail[]>() {
            @Override
            public void onResponse(SalesDetail[] salesDetails) {
                Intent intent = new Intent(TAG);
                // A null or empty reply becomes a zero-length SalesDetail array under
                // 'SalesDetails'.
                if(salesDetails != null && salesDetails.length > 0) {
                    intent.putExtra("SalesDetails", salesDetails);
                } else {
                    intent.putExtra("SalesDetails", new SalesDetail[0]);
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onError(Exception exception) {
                Intent intent = new Intent(TAG);
                // Uses the plain 'Error' key, the same one errorListener uses for the Volley
                // calls, so receivers tell them apart only by TAG.
                intent.putExtra("Error", exception.getMessage());

                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }


}
