/*
 * Sends two SOAP calls through SoapRequest and reports back to callers with local broadcasts whose
 * action is the caller-supplied TAG. The listing call broadcasts its array as it arrives. The
 * aging call turns each record into a row for CustomerAgingProvider, using the payment terms to
 * decide which aging buckets count as overdue, and then replaces the table contents through the
 * ContentResolver. Both calls build their parameter string with quoteValue. Request failures and
 * failures while building rows arrive as an "Error" extra that holds the exception message.
 */
package com.alvedex.wwrc.CustomerAging.webapi;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.CustomerAging.model.CustomerAging;
import com.alvedex.wwrc.CustomerAging.model.CustomerAgingListing;
import com.alvedex.wwrc.CustomerAging.provider.CustomerAgingProvider;
import com.alvedex.wwrc.SoapRequest;

public class HttpHelper {

    /**
     * Escapes a value for the single-quoted parameter string. Backslashes are doubled first, so
     * the backslashes added before quotes are not doubled again: O'Neil becomes O\'Neil and a\b
     * becomes a\\b. A null argument passes through String.valueOf and becomes the text null.
     */
    private static String quoteValue(String value) {
        String text = String.valueOf(value);
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }

    public static void getCustomerAgingListing(final Context context, String TAG, String country, String company, String cardCode, String month, String user){
        // The payload is a one-element array holding a single-quoted object; for example, country
        // PH and company X give [{'Country':'PH','Company':'X',...}]. The first argument is the
        // remote method name.
        SoapRequest<CustomerAgingListing[]> soapRequest = new SoapRequest<>("WorkFlow_AgedOverdueDet",
                "[{" + "'Country':'" + quoteValue(country) + "'," + "'Company':'" + quoteValue(company) + "'," + "'CardCode':'" + quoteValue(cardCode) + "'," + "'Month':'" + quoteValue(month) + "'," + "'User':'" + quoteValue(user) + "'}]",
                CustomerAgingListing[].class, getCustomerAgingListingResponseListener(context, TAG));
        soapRequest.execute();
    }

    private static SoapRequest.Listener<CustomerAgingListing[]> getCustomerAgingListingResponseListener(final Context context, final String TAG) {
        return new SoapRequest.Listener<CustomerAgingListing[]>() {
            @Override
            public void onResponse(CustomerAgingListing[] customerAgingListings) {
                // A null array produces no broadcast, so a receiver waiting on TAG hears nothing.
                // Results go under the extra key "Customer Aging Listing".
                if (customerAgingListings != null){
                    Intent intent = new Intent(TAG);
                    intent.putExtra("Customer Aging Listing", customerAgingListings);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }

            @Override
            public void onError(Exception ex) {
                // Errors share the TAG action with results and are told apart by the "Error"
                // extra. That extra holds ex.getMessage(), which may be null.
                Intent intent = new Intent(TAG);
                intent.putExtra("Error", ex.getMessage());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }

    public static void getCustomerAging(final Context context, String TAG, String country, String company, String cardName, String user){
        // The payload has the same shape as the listing call, but with CardName in place of
        // CardCode and Month. The response is written to the provider rather than broadcast, so
        // success sends no broadcast.
        SoapRequest<CustomerAging[]> soapRequest = new SoapRequest<>("WorkFlow_AgedOverdue",
                "[{" + "'Country':'" + quoteValue(country) + "'," + "'Company':'" + quoteValue(company) + "'," + "'CardName':'" + quoteValue(cardName) + "'," + "'User':'" + quoteValue(user) + "'}]",
                CustomerAging[].class, getCustomerAgingResponseListener(context, TAG));
        soapRequest.execute();
    }

    private static SoapRequest.Listener<CustomerAging[]> getCustomerAgingResponseListener(final Context context, final String TAG) {
        return new SoapRequest.Listener<CustomerAging[]>() {
            @Override
            public void onResponse(CustomerAging[] customerAgings) {
                // A null array is ignored here too: nothing is broadcast and the table keeps its
                // rows.
                if (customerAgings != null){
                    try{

                        // One ContentValues is built per record, in response order. An empty
                        // response gives an empty array, so the table is cleared and bulkInsert
                        // adds nothing.
                        ContentValues[] value = new ContentValues[customerAgings.length];
                        // The table is cleared only after every row is built. An exception in the
                        // loop leaves the old rows in place.
                        for(int i=0; i<customerAgings.length; i++){
                            // Keys must match the table's column names. An insert with an unknown
                            // column returns -1, and bulkInsert then skips that row.
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("country", customerAgings[i].getCountry());
                            contentValues.put("company", customerAgings[i].getCompany());
                            contentValues.put("cardcode", customerAgings[i].getCardCode());
                            contentValues.put("cardname", customerAgings[i].getCardName());
                            contentValues.put("credit_limit", customerAgings[i].getCreditLimit());
                            contentValues.put("available_limit", customerAgings[i].getAvailableLimit());
                            contentValues.put("utilized_limit", customerAgings[i].getUtilizedLimit());
                            contentValues.put("terms", customerAgings[i].getTerms());
                            contentValues.put("slp_code", customerAgings[i].getSlpCode());
                            contentValues.put("slp_name", customerAgings[i].getSlpName());
                            contentValues.put("email", customerAgings[i].getEmail());
                            contentValues.put("current", customerAgings[i].getCurrent());
                            contentValues.put("thirty_days", customerAgings[i].getThirtyDays());
                            contentValues.put("sixty_days", customerAgings[i].getSixtyDays());
                            contentValues.put("ninty_days", customerAgings[i].getNintyDays());
                            contentValues.put("hundred_twenty_days", customerAgings[i].getHundredTwentyDays());
                            contentValues.put("hundred_fifty_days", customerAgings[i].getHundredFiftyDays());
                            contentValues.put("over_hundred_fifty_days", customerAgings[i].getOverHundredFiftyDays());

                            // The terms string sets how many buckets a customer may carry before
                            // status becomes 1. Cash-type terms are flagged for any positive
                            // bucket from current through 150 days. 30-day-style terms are flagged
                            // from sixty days on, 45/60-day terms from ninety, 90-day terms from
                            // 120, 105/120-day terms from 150, and TT 150 DAYS only beyond 150.
                            // Matching uses equals, so it is exact and case-sensitive, and null
                            // terms throw into the catch below. When no condition holds, status is
                            // not put here.
                            if (customerAgings[i].getTerms().equals("C.B.D") || customerAgings[i].getTerms().equals("COD") || customerAgings[i].getTerms().equals("CASH") ||
                                    customerAgings[i].getTerms().equals("DP AT SIGHT") || customerAgings[i].getTerms().equals("LC A/S") || customerAgings[i].getTerms().equals("LC AT SIGHT") ||
                                    customerAgings[i].getTerms().equals("TT") || customerAgings[i].getTerms().equals("TT AGAINST BL") || customerAgings[i].getTerms().equals("TT IN ADVANCE")) {
                                if (customerAgings[i].getCurrent() > 0 || customerAgings[i].getThirtyDays() > 0 || customerAgings[i].getSixtyDays() > 0 ||
                                        customerAgings[i].getNintyDays() > 0 || customerAgings[i].getHundredTwentyDays() > 0 || customerAgings[i].getHundredFiftyDays() > 0) {
                                    contentValues.put("status", 1);
                                }
                            } else {
                                if (customerAgings[i].getTerms().equals("14 DAYS CREDITS") || customerAgings[i].getTerms().equals("30 DAYS") || customerAgings[i].getTerms().equals("30 DAYS CREDITS") ||
                                        customerAgings[i].getTerms().equals("TT 30 DAYS") || customerAgings[i].getTerms().equals("7 DAYS CREDITS") || customerAgings[i].getTerms().equals("TT 1-5 DAYS")
                                        || customerAgings[i].getTerms().equals("PD 30 DAYS")) {
                                    if (customerAgings[i].getSixtyDays() > 0 || customerAgings[i].getNintyDays() > 0 || customerAgings[i].getHundredTwentyDays() > 0 ||
                                            customerAgings[i].getHundredFiftyDays() > 0) {
                                        contentValues.put("status", 1);
                                    }
                                } else {
                                    if (customerAgings[i].getTerms().equals("60 DAYS CREDITS") || customerAgings[i].getTerms().equals("TT 45 DAYS") || customerAgings[i].getTerms().equals("45 DAYS") ||
                                            customerAgings[i].getTerms().equals("45 DAYS CREDITS") || customerAgings[i].getTerms().equals("D/A 60 DAYS") || customerAgings[i].getTerms().equals("LC 60 DAYS")
                                            || customerAgings[i].getTerms().equals("TT 60 DAYS")) {
                                        if (customerAgings[i].getNintyDays() > 0 || customerAgings[i].getHundredTwentyDays() > 0 || customerAgings[i].getHundredFiftyDays() > 0) {
                                            contentValues.put("status", 1);
                                        }
                                    } else {
                                        if (customerAgings[i].getTerms().equals("90 DAYS CREDITS") || customerAgings[i].getTerms().equals("TT 75 days") || customerAgings[i].getTerms().equals("D/A 90 DAYS") ||
                                                customerAgings[i].getTerms().equals("TT 90 DAYS")) {
                                            if (customerAgings[i].getHundredTwentyDays() > 0 || customerAgings[i].getHundredFiftyDays() > 0) {
                                                contentValues.put("status", 1);
                                            }
                                        } else {
                                            if (customerAgings[i].getTerms().equals("105 DAYS CREDITS") || customerAgings[i].getTerms().equals("120 DAYS CREDITS") || customerAgings[i].getTerms().equals("TT 120 DAYS")) {
                                                if (customerAgings[i].getHundredFiftyDays() > 0) {
                                                    contentValues.put("status", 1);
                                                }
                                            } else if (customerAgings[i].getTerms().equals("TT 150 DAYS")) {
                                                if (customerAgings[i].getOverHundredFiftyDays() > 0) {
                                                    contentValues.put("status", 1);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Any positive amount over 150 days sets status 1 whatever the terms,
                            // including terms that appear in no list above. For example, CASH with
                            // only the over-150 bucket positive is flagged here and nowhere else.
                            if(customerAgings[i].getOverHundredFiftyDays() > 0) {
                                contentValues.put("status", 1);
                            }

                            // overdue sums the buckets that the flag checks for the same terms
                            // group, plus the over-150 bucket in every group. For example, 30 DAYS
                            // with sixty 100, ninety 50, 120 and 150 at zero, and over-150 at 20
                            // gives overdue 170 and status 1. Terms in no group get no overdue
                            // value.
                            if(customerAgings[i].getTerms().equals("C.B.D") || customerAgings[i].getTerms().equals("COD") || customerAgings[i].getTerms().equals("CASH") ||
                                    customerAgings[i].getTerms().equals("DP AT SIGHT") || customerAgings[i].getTerms().equals("LC A/S") || customerAgings[i].getTerms().equals("LC AT SIGHT") ||
                                    customerAgings[i].getTerms().equals("TT") || customerAgings[i].getTerms().equals("TT AGAINST BL") || customerAgings[i].getTerms().equals("TT IN ADVANCE")){
                                contentValues.put("overdue", customerAgings[i].getCurrent() + customerAgings[i].getThirtyDays() + customerAgings[i].getSixtyDays() +
                                        customerAgings[i].getNintyDays() + customerAgings[i].getHundredTwentyDays() + customerAgings[i].getHundredFiftyDays() + customerAgings[i].getOverHundredFiftyDays());
                            }else if(customerAgings[i].getTerms().equals("14 DAYS CREDITS") || customerAgings[i].getTerms().equals("30 DAYS") || customerAgings[i].getTerms().equals("30 DAYS CREDITS") ||
                                    customerAgings[i].getTerms().equals("TT 30 DAYS") || customerAgings[i].getTerms().equals("7 DAYS CREDITS") || customerAgings[i].getTerms().equals("TT 1-5 DAYS")
                                    || customerAgings[i].getTerms().equals("PD 30 DAYS")) {
                                contentValues.put("overdue", customerAgings[i].getSixtyDays() + customerAgings[i].getNintyDays() + customerAgings[i].getHundredTwentyDays() +
                                        customerAgings[i].getHundredFiftyDays() + customerAgings[i].getOverHundredFiftyDays());

                            } else if(customerAgings[i].getTerms().equals("60 DAYS CREDITS") || customerAgings[i].getTerms().equals("TT 45 DAYS") || customerAgings[i].getTerms().equals("45 DAYS") ||
                                    customerAgings[i].getTerms().equals("45 DAYS CREDITS") || customerAgings[i].getTerms().equals("D/A 60 DAYS") || customerAgings[i].getTerms().equals("LC 60 DAYS")
                                    || customerAgings[i].getTerms().equals("TT 60 DAYS")) {
                                contentValues.put("overdue", customerAgings[i].getNintyDays() + customerAgings[i].getHundredTwentyDays() + customerAgings[i].getHundredFiftyDays() +
                                        customerAgings[i].getOverHundredFiftyDays());

                            }else if(customerAgings[i].getTerms().equals("90 DAYS CREDITS") || customerAgings[i].getTerms().equals("TT 75 days") || customerAgings[i].getTerms().equals("D/A 90 DAYS") ||
                                    customerAgings[i].getTerms().equals("TT 90 DAYS")) {
                                contentValues.put("overdue", customerAgings[i].getHundredTwentyDays() + customerAgings[i].getHundredFiftyDays() + customerAgings[i].getOverHundredFiftyDays());

                            }else if(customerAgings[i].getTerms().equals("105 DAYS CREDITS") || customerAgings[i].getTerms().equals("120 DAYS CREDITS") || customerAgings[i].getTerms().equals("TT 120 DAYS")) {
                                contentValues.put("overdue", customerAgings[i].getHundredFiftyDays() + customerAgings[i].getOverHundredFiftyDays());

                            }else if(customerAgings[i].getTerms().equals("TT 150 DAYS")) {
                                contentValues.put("overdue", customerAgings[i].getOverHundredFiftyDays());

                            }

                            value[i] = contentValues;
                        }

                        // The provider deletes every row for a null selection and always notifies.
                        // bulkInsert then runs as a separate call in its own transaction and
                        // notifies only if at least one row was inserted.
                        context.getContentResolver().delete(CustomerAgingProvider.CONTENT_URI, null, null);
                        context.getContentResolver().bulkInsert(CustomerAgingProvider.CONTENT_URI, value);
                    }
                    catch (Exception e){
                        // Failures are reported to the caller by an error broadcast.
                        e.fillInStackTrace();
                        // The catch covers the row building and both resolver calls, so an
                        // exception thrown by the provider, such as an unknown URI, also arrives
                        // as an Error broadcast.
                        Intent intent = new Intent(TAG);
                        intent.putExtra("Error", e.getMessage());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onError(Exception ex){
                Intent intent = new Intent(TAG);
                intent.putExtra("Error", ex.getMessage());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };
    }

}
