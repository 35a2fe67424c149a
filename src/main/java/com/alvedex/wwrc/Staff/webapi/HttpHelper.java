/*
 * Wraps the staff-directory web API in static calls queued on the shared Volley queue from
 * AppController. Each request method sends a bearer token from Utils.getToken and builds its
 * success and error listeners from the factory methods that follow it. The list loaders share one
 * paging rule: keep the requested page when rows came back, or step one page back (never below 1)
 * when the result is empty or the call fails. They then broadcast a StaffChecking or
 * CountryChecking locally under the action named by TAG, and on success store the rows through
 * CRUDHelper. The favourite and recent calls change the local content-provider tables only after
 * the server has answered.
 */
package com.alvedex.wwrc.Staff.webapi;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.Favorite.ContactProvider;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Staff.database.CRUDHelper;
import com.alvedex.wwrc.Staff.model.CountryChecking;
import com.alvedex.wwrc.Staff.model.Staff;
import com.alvedex.wwrc.Staff.model.StaffChecking;
import com.alvedex.wwrc.Staff.provider.OfficeStaffProvider;
import com.alvedex.wwrc.Staff.provider.OthersStaffProvider;
import com.alvedex.wwrc.Staff.provider.RecentStaffProvider;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no fields, so the only state shared between a request and its listeners is the captured
 * parameters. These include the caller's StaffChecking or CountryChecking objects, which the error
 * listeners change in place.
 */
public class HttpHelper {

    /**
     * Removes a favourite on the server and, once it succeeds, clears it locally. The same id goes
     * into the request path, the ContactProvider "id" match and the staff tables' "employee_id"
     * match, so all three must use the same identifier.
     */
    public static void deleteFavorite(final String id, final Context context, final String TAG, final ImageView btnFavorite) {
        // Paired with sendLocalLock(false, ...) in both listeners of this request, so the lock is
        // released on either outcome.
        Utils.sendLocalLock(true, context, TAG);
        final String token = Utils.getToken(context);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + token);
        // Only the id is URL-encoded; the rest of the path is fixed.
        GsonRequest<JsonObject> myReq = new GsonRequest<JsonObject>(Request.Method.DELETE,
                "https://app.staffdir.example/mintranet/api/Employee/FavouriteContact/" + Utils.encode(id),
                JsonObject.class,
                headers,
                responseListenerDeleteFavorite(id, context, TAG, btnFavorite),
                errorListenerDeleteFavorite(context, TAG)) {
        };
        // Volley's DefaultRetryPolicy with Utils.INTERNET_LOADING as the first timeout in
        // milliseconds and one retry. The multiplier 1.0 makes the retry wait twice as long, for
        // example 10000 then 20000 ms.
        myReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(myReq, TAG);
    }

    /**
     * Builds the success callback for deleteFavorite. It releases the lock, switches the star to
     * inactive and removes the favourite mark from every local table that holds it.
     */
    public static Response.Listener<JsonObject> responseListenerDeleteFavorite(final String id, final Context context,
                                                                               final String TAG, final ImageView btnFavorite) {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // The lock is released before the resolver work, so a failure in the updates below
                // does not leave it held.
                Utils.sendLocalLock(false, context, TAG);
                btnFavorite.setImageResource(R.mipmap.info_star_inactive);
                // Deletes the favourite-contact row whose id matches; this id is the same string
                // sent to the server.
                context.getContentResolver().delete(ContactProvider.CONTENT_URI, "id=?", new
                        String[]{id});
                ContentValues values = new ContentValues();
                // A favorite_id of 0 is what the staff tables hold after a removal, as opposed to
                // the server Id stored by responseListenerFavorite.
                Integer favId = 0;
                values.put("favorite_id", favId);
                context.getContentResolver().update(OthersStaffProvider.CONTENT_URI, values,
                        "employee_id=?", new String[]{id});
                // A second ContentValues with the same content is used for the office table, so
                // each update has its own values object.
                ContentValues officeValues = new ContentValues();
                officeValues.put("favorite_id", favId);
                context.getContentResolver().update(OfficeStaffProvider.CONTENT_URI, officeValues,
                        "employee_id=?", new String[]{id});
            }
        };
    }

    /**
     * Failure path for deleteFavorite: it only releases the lock and hands the error to
     * Utils.serverHandlingError, so the star and the local tables stay as they were.
     */
    public static Response.ErrorListener errorListenerDeleteFavorite(final Context context, final String TAG) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.sendLocalLock(false, context, TAG);
                Utils.serverHandlingError(context, error);
            }
        };
    }

    /**
     * Marks a staff member as a favourite by POSTing the whole Staff object. The lock taken here
     * is released by whichever listener runs.
     */
    public static void postFavorite(final Context context, final Staff staff, final String TAG, final ImageView btnFavorite) {
        Utils.sendLocalLock(true, context, TAG);
        final String token = Utils.getToken(context);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + token);
        GsonRequest<JsonObject> myReq = new GsonRequest<JsonObject>(Request.Method.POST,
                "https://app.staffdir.example/mintranet/api/Employee/FavouriteContact",
                JsonObject.class,
                headers,
                responseListenerFavorite(context, staff, TAG, btnFavorite),
                errorListenerFavorite(context, TAG)) {
            // Declares the body as JSON to match the Gson output of getBody.
            @Override
            public String getBodyContentType() {
                return org.apache.http.entity.ContentType.APPLICATION_JSON.toString();
            }

            // Serializes the captured staff with a new Gson instance every time Volley asks for
            // the body. Every field Gson can see on Staff is therefore sent.
            @Override
            public byte[] getBody() {
                Gson gson = new Gson();
                String json = gson.toJson(staff);
                return json.getBytes();
            }
        };
        myReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(myReq, TAG);
    }

    /**
     * Builds the success callback for postFavorite. It releases the lock, shows the active star
     * and writes the server's new favourite Id into both staff tables for this employee.
     */
    public static Response.Listener<JsonObject> responseListenerFavorite(final Context context, final Staff staff,
                                                                         final String TAG, final ImageView btnFavorite) {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                Utils.sendLocalLock(false, context, TAG);
                btnFavorite.setImageResource(R.mipmap.info_star_active);
                ContentValues values = new ContentValues();
                // The response must carry a numeric "Id" member. JsonObject.get returns null for a
                // missing one, and the following getAsInt call would then throw after the lock is
                // already released and the star already changed.
                Integer favId = response.get("Id").getAsInt();
                values.put("favorite_id", favId);
                // Rows are matched on staff.getId().toString(), so getId must not be null here.
                context.getContentResolver().update(OthersStaffProvider.CONTENT_URI, values,
                        "employee_id=?", new String[]{staff.getId().toString()});
                ContentValues officeValues = new ContentValues();
                officeValues.put("favorite_id", favId);
                context.getContentResolver().update(OfficeStaffProvider.CONTENT_URI, officeValues,
                        "employee_id=?", new String[]{staff.getId().toString()});
            }
        };
    }

    public static Response.ErrorListener errorListenerFavorite(final Context context, final String TAG) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.sendLocalLock(false, context, TAG);
                Utils.serverHandlingError(context, error);
            }
        };
    }

    /**
     * Fetches one employee by id and stores it. The id is an Object, so Utils.encode receives
     * whatever type the caller passes. No lock is taken for this call.
     */
    public static void getSingleStaff(final Context context, final Object id, final TextView txtError, final String TAG) {
        final String token = Utils.getToken(context);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + token);
        GsonRequest<Staff> myReq = new GsonRequest<Staff>(Request.Method.GET,
                "https://app.staffdir.example/mintranet/api/Employee/" + Utils.encode(id),
                Staff.class,
                headers,
                responseSingleStaffListener(context, txtError),
                errorSingleStaffListener(context, txtError)) {
        };
        myReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(myReq, TAG);
    }

    /**
     * Hides the error text if one was given, then inserts the returned Staff through CRUDHelper.
     */
    public static Response.Listener<Staff> responseSingleStaffListener(final Context context, final TextView txtError) {
        return new Response.Listener<Staff>() {
            @Override
            public void onResponse(Staff staff) {
                // txtError may be null; the null checks here and in the other list listeners let
                // callers without an error view reuse the same listener.
                if (txtError != null) {
                    txtError.setVisibility(View.GONE);
                }
                // A null body is skipped, so nothing is inserted and no broadcast is sent; only
                // the error view is hidden.
                if (staff != null) {
                    CRUDHelper.insertStaff(staff, context);
                }

            }
        };
    }

    public static Response.ErrorListener errorSingleStaffListener(final Context context, final TextView txtError) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.checkWithTxtErrorAndVolleyError(context, error, txtError);
            }
        };
    }

    /**
     * Requests one page of countries using NoPerPage and PageNo from countryChecking. Its
     * listeners adjust the page and broadcast the result under the TAG action.
     */
    public static void getCountry(final Context context, final CountryChecking countryChecking, final String TAG,
                                  final TextView txtError) {
        final String token = Utils.getToken(context);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        // The page values go into the query as plain numbers without encoding; only the fixed
        // LastUpdated and ReturnEmpty=false parameters follow them.
        GsonRequest<CountryChecking> myReq = new GsonRequest<CountryChecking>(Request.Method.GET,
                "https://app.staffdir.example/mintranet/api/Country?NoPerPage=" +
                        countryChecking.getNoPerPage() + "&PageNo=" + countryChecking.getPageNo()
                        + "&LastUpdated=2000-09-09T10:16:25z&ReturnEmpty=" + Boolean.valueOf(false),
                CountryChecking.class,
                headers,
                responseCountryListener(context, countryChecking, txtError, TAG),
                errorCountryListener(context, countryChecking, txtError, TAG)) {
        };
        myReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(myReq, TAG);
    }

    /**
     * Builds the success callback for getCountry. It sets the page on the returned object rather
     * than on the caller's countryChecking, then broadcasts it and stores it.
     */
    public static Response.Listener<CountryChecking> responseCountryListener(final Context context,
                                                                             final CountryChecking countryChecking,
                                                                             final TextView txtError, final String TAG) {
        return new Response.Listener<CountryChecking>() {
            @Override
            public void onResponse(CountryChecking checking) {
                if (txtError != null) {
                    txtError.setVisibility(View.GONE);
                }
                // A null list and an empty list are both treated as "no rows". Example: with
                // PageNo 3, a non-empty list keeps 3, while an empty or null list gives 2; with
                // PageNo 1 it stays 1 in every case.
                if (checking.getCountrys() != null) {
                    if (checking.getCountrys().size() > 0) {
                        // Both branches of this ternary yield the requested PageNo, so a page with
                        // rows keeps its number.
                        checking.setPageNo(countryChecking.getPageNo() != 1 ? countryChecking.getPageNo() : 1);
                        // The caller's getNoOfPage value is copied into NoPerPage on the broadcast
                        // object; the same copy appears in every paging listener below.
                        checking.setNoPerPage(countryChecking.getNoOfPage());
                    } else {
                        checking.setPageNo(countryChecking.getPageNo() != 1 ? countryChecking.getPageNo() - 1 : 1);
                        checking.setNoPerPage(countryChecking.getNoOfPage());
                    }
                } else {
                    checking.setPageNo(countryChecking.getPageNo() != 1 ? countryChecking.getPageNo() - 1 : 1);
                    checking.setNoPerPage(countryChecking.getNoOfPage());
                }
                // The intent action is TAG, so only receivers registered for that exact string get
                // the result. The extra key "CountryChecking" must match what they read.
                Intent countryIntent = new Intent(TAG);
                countryIntent.putExtra("CountryChecking", checking);
                LocalBroadcastManager.getInstance(context).sendBroadcast(countryIntent);
                // The broadcast goes out before CRUDHelper.insertCountry runs.
                CRUDHelper.insertCountry(context, checking, TAG);
            }
        };
    }

    /**
     * On failure the caller's own countryChecking is changed in place, with PageNo moved back one
     * (not below 1), and then broadcast. A receiver therefore gets the same object it passed in.
     */
    public static Response.ErrorListener errorCountryListener(final Context context, final CountryChecking
            countryChecking, final TextView txtError, final String TAG) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.checkWithTxtErrorAndVolleyError(context, error, txtError);
                countryChecking.setPageNo(countryChecking.getPageNo() != 1 ? countryChecking.getPageNo() - 1 : 1);
                countryChecking.setNoPerPage(countryChecking.getNoOfPage());
                Intent countryIntent = new Intent(TAG);
                countryIntent.putExtra("CountryChecking", countryChecking);
                LocalBroadcastManager.getInstance(context).sendBroadcast(countryIntent);
            }
        };
    }

    /**
     * Loads one page of staff for a country, or runs a name/department search when a search key is
     * set. The listeners carry the result through the shared paging rule.
     */
    public static void getOthersStaff(final Context context, final StaffChecking staffChecking, final String TAG, final
    TextView txtError) {
        final String token = Utils.getToken(context);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        final String allStaffURL = "https://app.staffdir.example/mintranet/api/Employee/ByCountry?CountryCode="
                + staffChecking.getCountryCode() + "&NoPerPage=" + staffChecking.getNoPerPage() + "&PageNo=" + staffChecking.getPageNo()
                + "&LastUpdated=2000-09-09T10:16:25z&ReturnEmpty=" + Boolean.valueOf(false);
        // A non-null search key, even an empty string, switches to the filter endpoint. There it
        // sends the profile's default branch with exceptBranch=true. Without a key, the request
        // uses staffChecking's country code, which is inserted into the query without encoding.
        final String finalURL = staffChecking.getSearchKey() != null
                ? "https://app.staffdir.example/mintranet/api/Employee/FilterNameDepartment?SearchKey=" +
                Utils.encode(staffChecking.getSearchKey()) + "&branchId="
                + Utils.encode(Utils.getProfile(context).getDefaultBranchId()) + "&exceptBranch=" +
                Utils.encode(Boolean.valueOf(true)) + "&NoPerPage=" + staffChecking.getNoPerPage() + "&PageNo="
                + staffChecking.getPageNo() : allStaffURL;
        GsonRequest<StaffChecking> myReq = new GsonRequest<StaffChecking>(Request.Method.GET,
                finalURL,
                StaffChecking.class,
                headers,
                responseOthersStaffListener(context, staffChecking, TAG, txtError),
                errorOthersStaffListener(context, staffChecking, txtError, TAG)) {
        };
        myReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(myReq, TAG);
    }

    /**
     * Builds the success callback for getOthersStaff. It changes the returned StaffChecking,
     * broadcasts it and stores it as others-staff rows.
     */
    public static Response.Listener<StaffChecking> responseOthersStaffListener(final Context context,
                                                                               final StaffChecking staffChecking, final String TAG,
                                                                               final TextView txtError) {
        return new Response.Listener<StaffChecking>() {
            @Override
            public void onResponse(StaffChecking checking) {
                if (txtError != null) {
                    txtError.setVisibility(View.GONE);
                }
                // The requested country code is copied onto the response object, so the broadcast
                // and the stored rows carry it.
                checking.setCountryCode(staffChecking.getCountryCode());
                // Here emptiness is judged by getNoOfRecords rather than the list size. Example:
                // PageNo 4 with 0 records broadcasts PageNo 3, while PageNo 4 with records keeps
                // 4.
                if (checking.getNoOfRecords() > 0) {
                    checking.setPageNo(staffChecking.getPageNo() == 1 ? 1 :
                            staffChecking.getPageNo());
                    checking.setNoPerPage(staffChecking.getNoOfPage());
                } else {
                    checking.setPageNo(staffChecking.getPageNo() == 1 ? 1 :
                            staffChecking.getPageNo() - 1);
                    checking.setNoPerPage(staffChecking.getNoOfPage());
                }
                Intent staffIntent = new Intent(TAG);
                staffIntent.putExtra("StaffChecking", checking);
                LocalBroadcastManager.getInstance(context).sendBroadcast(staffIntent);
                // The last argument is true only when the request was a search, that is, when
                // getSearchKey was non-null.
                CRUDHelper.insertOthersStaff(context, checking, TAG, staffChecking.getSearchKey() == null ? false : true);
            }
        };
    }

    /**
     * Failure path for getOthersStaff: it shows the error, moves the caller's staffChecking back
     * one page (not below 1) and broadcasts that same object. Nothing is written to the database.
     */
    public static Response.ErrorListener errorOthersStaffListener(final Context context, final StaffChecking
            staffChecking, final TextView txtError, final String TAG) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.checkWithTxtErrorAndVolleyError(context, error, txtError);
                staffChecking.setPageNo(staffChecking.getPageNo() != 1 ? staffChecking.getPageNo() - 1 : 1);
                staffChecking.setNoPerPage(staffChecking.getNoOfPage());
                Intent staffIntent = new Intent(TAG);
                staffIntent.putExtra("StaffChecking", staffChecking);
                LocalBroadcastManager.getInstance(context).sendBroadcast(staffIntent);
            }
        };
    }

    /**
     * Same flow as getOthersStaff, but the country comes from the user's profile and the search
     * sends exceptBranch=false.
     */
    public static void getOfficeStaff(final Context context, final StaffChecking staffChecking, final String TAG, final
    TextView txtError) {
        final String token = Utils.getToken(context);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        // Unlike getOthersStaff, the country code comes from Utils.getProfile and is URL-encoded;
        // staffChecking's own country code is ignored when the URL is built.
        final String allStaffURL = "https://app.staffdir.example/mintranet/api/Employee/ByCountry?CountryCode="
                + Utils.encode(Utils.getProfile(context).getCountry()) + "&NoPerPage=" + staffChecking.getNoPerPage() + "&PageNo=" + staffChecking.getPageNo()
                + "&LastUpdated=2000-09-09T10:16:25z&ReturnEmpty=" + Boolean.valueOf(false);
        // The search branch differs from getOthersStaff only in exceptBranch=false.
        final String finalURL = staffChecking.getSearchKey() != null
                ? "https://app.staffdir.example/mintranet/api/Employee/FilterNameDepartment?SearchKey=" +
                Utils.encode(staffChecking.getSearchKey()) + "&branchId="
                + Utils.encode(Utils.getProfile(context).getDefaultBranchId()) + "&exceptBranch=" +
                Utils.encode(Boolean.valueOf(false)) + "&NoPerPage=" + staffChecking.getNoPerPage() + "&PageNo="
                + staffChecking.getPageNo() : allStaffURL;
        GsonRequest<StaffChecking> myReq = new GsonRequest<StaffChecking>(Request.Method.GET,
                finalURL,
                StaffChecking.class,
                headers,
                responseOfficeStaffListener(context, staffChecking, TAG, txtError),
                errorOfficeStaffListener(context, staffChecking, txtError, TAG)) {
        };
        myReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(myReq, TAG);
    }

    /**
     * Builds the success callback for getOfficeStaff. It applies the same records-based paging as
     * responseOthersStaffListener and then stores the rows through insertOfficeStaff.
     */
    public static Response.Listener<StaffChecking> responseOfficeStaffListener(final Context context,
                                                                               final StaffChecking staffChecking, final String TAG,
                                                                               final TextView txtError) {
        return new Response.Listener<StaffChecking>() {
            @Override
            public void onResponse(StaffChecking checking) {
                if (txtError != null) {
                    txtError.setVisibility(View.GONE);
                }
                // The country code copied here is staffChecking's, not the profile country used in
                // the request URL.
                checking.setCountryCode(staffChecking.getCountryCode());
                if (checking.getNoOfRecords() > 0) {
                    checking.setPageNo(staffChecking.getPageNo() == 1 ? 1 :
                            staffChecking.getPageNo());
                    checking.setNoPerPage(staffChecking.getNoOfPage());
                } else {
                    checking.setPageNo(staffChecking.getPageNo() == 1 ? 1 :
                            staffChecking.getPageNo() - 1);
                    checking.setNoPerPage(staffChecking.getNoOfPage());
                }
                Intent staffIntent = new Intent(TAG);
                staffIntent.putExtra("StaffChecking", checking);
                LocalBroadcastManager.getInstance(context).sendBroadcast(staffIntent);
                // The search flag is passed just as in the others-staff listener.
                CRUDHelper.insertOfficeStaff(context, checking, TAG, staffChecking.getSearchKey() == null ? false : true);
            }
        };
    }

    /**
     * Failure path for getOfficeStaff: it rolls the caller's staffChecking back one page (not
     * below 1), broadcasts it and stores nothing.
     */
    public static Response.ErrorListener errorOfficeStaffListener(final Context context, final StaffChecking
            staffChecking, final TextView txtError, final String TAG) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.checkWithTxtErrorAndVolleyError(context, error, txtError);
                staffChecking.setPageNo(staffChecking.getPageNo() != 1 ? staffChecking.getPageNo() - 1 : 1);
                staffChecking.setNoPerPage(staffChecking.getNoOfPage());
                Intent staffIntent = new Intent(TAG);
                staffIntent.putExtra("StaffChecking", staffChecking);
                LocalBroadcastManager.getInstance(context).sendBroadcast(staffIntent);
            }
        };
    }

    /**
     * Requests one page of recent contacts. No country or search parameters are sent, but the
     * listeners still copy the country code through.
     */
    public static void getRecentStaff(final Context context, final StaffChecking staffChecking,
                                      final String TAG, final TextView txtError) {
        final String token = Utils.getToken(context);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        GsonRequest<StaffChecking> myReq = new GsonRequest<StaffChecking>(Request.Method.GET,
                "https://app.staffdir.example/mintranet/api/Employee/RecentContact?&NoPerPage=" +
                        staffChecking.getNoPerPage() + "&PageNo=" + staffChecking.getPageNo()
                        + "&LastUpdated=2000-09-09T10:16:25z&ReturnEmpty=" + Boolean.valueOf(false),
                StaffChecking.class,
                headers,
                responseRecentStaffListener(context, staffChecking, TAG, txtError),
                errorRecentStaffListener(context, staffChecking, txtError, TAG)) {
        };
        myReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(myReq, TAG);
    }

    /**
     * Builds the success callback for getRecentStaff. Like the others-staff listener it judges
     * emptiness by getNoOfRecords, then broadcasts and calls insertRecentStaff, which takes no
     * search flag.
     */
    public static Response.Listener<StaffChecking> responseRecentStaffListener(final Context context, final
    StaffChecking staffChecking, final String TAG, final TextView txtError) {
        return new Response.Listener<StaffChecking>() {
            @Override
            public void onResponse(StaffChecking checking) {
                if (txtError != null) {
                    txtError.setVisibility(View.GONE);
                }
                checking.setCountryCode(staffChecking.getCountryCode());
                // Written as "!= 1 ? PageNo : 1", which gives the same results as the "== 1" form
                // used above; for example, PageNo 2 with 0 records becomes 1.
                if (checking.getNoOfRecords() > 0) {
                    checking.setPageNo(staffChecking.getPageNo() != 1 ? staffChecking.getPageNo() : 1);
                    checking.setNoPerPage(staffChecking.getNoOfPage());
                } else {
                    checking.setPageNo(staffChecking.getPageNo() != 1 ? staffChecking.getPageNo() - 1 : 1);
                    checking.setNoPerPage(staffChecking.getNoOfPage());
                }
                Intent staffIntent = new Intent(TAG);
                staffIntent.putExtra("StaffChecking", checking);
                LocalBroadcastManager.getInstance(context).sendBroadcast(staffIntent);
                // The rows are stored after the broadcast, as in every list listener here.
                CRUDHelper.insertRecentStaff(context, checking, TAG);
            }
        };
    }

    /**
     * Failure path for getRecentStaff, with the same in-place rollback and broadcast of the
     * caller's staffChecking.
     */
    public static Response.ErrorListener errorRecentStaffListener(final Context context, final StaffChecking
            staffChecking, final TextView txtError, final String TAG) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.checkWithTxtErrorAndVolleyError(context, error, txtError);
                staffChecking.setPageNo(staffChecking.getPageNo() != 1 ? staffChecking.getPageNo() - 1 : 1);
                staffChecking.setNoPerPage(staffChecking.getNoOfPage());
                Intent staffIntent = new Intent(TAG);
                staffIntent.putExtra("StaffChecking", staffChecking);
                LocalBroadcastManager.getInstance(context).sendBroadcast(staffIntent);
            }
        };
    }

    /**
     * Requests one page of favourite contacts. The GET here uses the same resource path that
     * postFavorite and deleteFavorite write to.
     */
    public static void getFavoriteStaff(final Context context, final StaffChecking staffChecking,
                                        final String TAG, final TextView txtError) {
        final String token = Utils.getToken(context);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        GsonRequest<StaffChecking> myReq = new GsonRequest<StaffChecking>(Request.Method.GET,
                "https://app.staffdir.example/mintranet/api/Employee/FavouriteContact?NoPerPage=" +
                        staffChecking.getNoPerPage() + "&PageNo=" + staffChecking.getPageNo()
                        + "&LastUpdated=2000-09-09T10:16:25z&ReturnEmpty=" + Boolean.valueOf(false),
                StaffChecking.class,
                headers,
                responseFavoriteStaffListener(context, staffChecking, TAG, txtError),
                errorFavoriteStaffListener(context, staffChecking, txtError, TAG)) {
        };
        myReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(myReq, TAG);
    }

    /**
     * Builds the success callback for getFavoriteStaff. It judges emptiness by the staff list
     * itself rather than by the record count.
     */
    public static Response.Listener<StaffChecking> responseFavoriteStaffListener(final Context context,
                                                                                 final StaffChecking
                                                                                         staffChecking, final String TAG, final TextView txtError) {
        return new Response.Listener<StaffChecking>() {
            @Override
            public void onResponse(StaffChecking checking) {
                if (txtError != null) {
                    txtError.setVisibility(View.GONE);
                }
                checking.setCountryCode(staffChecking.getCountryCode());
                // A null list and an empty list both step the page back. Example: PageNo 2 with no
                // staff broadcasts PageNo 1, while PageNo 2 with staff keeps 2.
                if (checking.getStaffs() != null) {
                    if (checking.getStaffs().size() > 0) {
                        checking.setPageNo(staffChecking.getPageNo() != 1 ? staffChecking.getPageNo() : 1);
                        checking.setNoPerPage(staffChecking.getNoOfPage());
                    } else {
                        checking.setPageNo(staffChecking.getPageNo() != 1 ? staffChecking.getPageNo() - 1 : 1);
                        checking.setNoPerPage(staffChecking.getNoOfPage());
                    }
                } else {
                    checking.setPageNo(staffChecking.getPageNo() != 1 ? staffChecking.getPageNo() - 1 : 1);
                    checking.setNoPerPage(staffChecking.getNoOfPage());
                }
                Intent staffIntent = new Intent(TAG);
                staffIntent.putExtra("StaffChecking", checking);
                LocalBroadcastManager.getInstance(context).sendBroadcast(staffIntent);
                // The page is stored through insertFavoriteStaff after the broadcast.
                CRUDHelper.insertFavoriteStaff(context, checking, TAG);
            }
        };
    }

    /**
     * Failure path for getFavoriteStaff, with the same in-place rollback of the caller's
     * staffChecking followed by a broadcast.
     */
    public static Response.ErrorListener errorFavoriteStaffListener(final Context context, final StaffChecking
            staffChecking, final TextView txtError, final String TAG) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.checkWithTxtErrorAndVolleyError(context, error, txtError);
                staffChecking.setPageNo(staffChecking.getPageNo() != 1 ? staffChecking.getPageNo() - 1 : 1);
                staffChecking.setNoPerPage(staffChecking.getNoOfPage());
                Intent staffIntent = new Intent(TAG);
                staffIntent.putExtra("StaffChecking", staffChecking);
                LocalBroadcastManager.getInstance(context).sendBroadcast(staffIntent);
            }
        };
    }

    /**
     * Deletes one recent-contact entry on the server. Local rows are removed only after success,
     * and no lock is taken.
     */
    public static void deleteSingleRecent(final String id, final Context context, final String TAG) {
        final String token = Utils.getToken(context);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + token);

        GsonRequest<JSONObject> myReq = new GsonRequest<JSONObject>(Request.Method.DELETE,
                "https://app.staffdir.example/mintranet/api/Employee/RecentContact/" + Utils.encode(id),
                JSONObject.class,
                headers,
                responseListenerDeleteSingleRecent(id, context),
                errorListenerDeleteSingleRecent(context)) {
        };
        myReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(myReq, TAG);
    }

    /**
     * Builds the success callback for deleteSingleRecent. The response body is not read.
     */
    public static Response.Listener<JSONObject> responseListenerDeleteSingleRecent(final String id, final Context context) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Local recent rows are matched on action_id, so the id passed to
                // deleteSingleRecent must be that value and not an employee id.
                context.getContentResolver().delete(RecentStaffProvider.CONTENT_URI, "action_id=?", new String[]{id});
            }
        };
    }

    /**
     * Builds the error callback for deleteSingleRecent, which passes no error view.
     */
    public static Response.ErrorListener errorListenerDeleteSingleRecent(final Context context) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A null txtError is passed, so any error display is left to Utils alone.
                Utils.checkWithTxtErrorAndVolleyError(context, error, null);
            }
        };
    }

    /**
     * Clears every recent contact on the server. The local table is emptied only when the server
     * succeeds.
     */
    public static void deleteRecent(final Context context, final String TAG) {
        final String token = Utils.getToken(context);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + token);

        GsonRequest<JSONObject> myReq = new GsonRequest<JSONObject>(Request.Method.DELETE,
                "https://app.staffdir.example/mintranet/api/Employee/RecentContact",
                JSONObject.class,
                headers,
                responseDeleteAllRecentListener(context),
                errorDeleteAllRecentListener(context)) {
        };
        myReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(myReq, TAG);
    }

    /**
     * Builds the success callback for deleteRecent.
     */
    public static Response.Listener<JSONObject> responseDeleteAllRecentListener(final Context context) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A null selection with null arguments is the ContentResolver form for deleting
                // all rows of RecentStaffProvider.
                context.getContentResolver().delete(RecentStaffProvider.CONTENT_URI, null, null);
            }
        };
    }

    /**
     * Builds the error callback for deleteRecent. On failure the local recent table is left
     * unchanged, and only the error handling in Utils runs.
     */
    public static Response.ErrorListener errorDeleteAllRecentListener(final Context context) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.checkWithTxtErrorAndVolleyError(context, error, null);
            }
        };
    }
}
