/*
 * Fetches, caches and changes the user's favourite contacts through authenticated Volley requests
 * and the app's content providers. Each network method builds a bearer-token header, attaches a
 * success and error listener built by the matching factory method, sets a one-retry policy and
 * queues the request under the caller's tag. A paged list response is written as one
 * paging-metadata row in FavoriteContactProvider plus one row per contact in ContactProvider, both
 * stamped with the page number. Fetching a single contact updates its cached row in place. Adding
 * or removing a favourite sets the is_selected flag in the branch and department employee
 * providers for that employee.
 */
package com.alvedex.wwrc.Favorite;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.Employee.BranchEmployeeProvider;
import com.alvedex.wwrc.Employee.DepartmentEmployeeProvider;
import com.alvedex.wwrc.Employee.Employee;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.DBHelper;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static helpers and keeps no fields; all shared state lives in the content providers
 * and the queue reached through AppController.getInstance().
 */
public class HttpHelper {
    /**
     * Requests one page of favourites, Utils.PAGING_NUMBER per page. LastUpdated is always the
     * fixed timestamp literal, not the cached date. ReturnEmpty comes from getContactRow: if page
     * 2 already has 5 cached contact rows the flag is built from true, with none from false.
     */
    public static void getFavoriteGson(final int page, final Context context, final String TAG, final TextView txtError){
        String token = Utils.getToken(context);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + token );

        // The URL is built before the request is queued, so the getContactRow provider query runs
        // on the calling thread.
        GsonRequest<FavoriteContact> favoriteContactGsonRequest = new GsonRequest<FavoriteContact>(Request.Method.GET, "https://portal.example/mintranet/api/Employee/FavouriteContact?NoPerPage="+ Utils.encode(Utils.PAGING_NUMBER) +"&PageNo="+
                Utils.encode(page) +"&LastUpdated="
                +Utils.encode("2000-09-09T10:16:25z")
                +"&ReturnEmpty="+Utils.encode(getContactRow(context, page) > 0)+"",
                FavoriteContact.class, headers, responseFavoriteListener(page, context, TAG, txtError),
                errorFavoriteListener(context, txtError)) {

        };

        // Volley retry policy: Utils.INTERNET_LOADING is the initial timeout in milliseconds, with
        // one retry and a backoff multiplier of 1, so the retry waits just as long.
        favoriteContactGsonRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1f));

        AppController.getInstance().addToRequestQueue(favoriteContactGsonRequest, TAG);
    }

    /**
     * Builds the success callback for a list page; page decides which cached rows are cleared
     * before the new page is written.
     */
    public static Response.Listener<FavoriteContact> responseFavoriteListener(final int page,final Context context, final String TAG
            , final TextView txtError){
        return new Response.Listener<FavoriteContact>() {
            @Override
            public void onResponse(FavoriteContact response) {
                // The error view is hidden on every success callback, even when the body then
                // turns out to carry a server message.
                if (txtError != null) {
                    txtError.setVisibility(View.GONE);
                }

                if(response != null){
                    // A non-null message is shown in a dialog and the cache is left unchanged.
                    if(response.getMessage() != null){
                        Utils.alertDialog(response.getMessage(), context);
                    }else{
                        if(response.getContacts().size() > 0){
                            // Parsed with the same pattern getFavoriteLastUpdate uses when it
                            // reads last_update back, so the two dates are comparable.
                            Date lastUpdate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", response.getLastUpdate());

                            Date oldLastUpdate = getFavoriteLastUpdate(context);

                            // All three branches below do the same work whatever the date
                            // comparison gives. Page 1 clears both providers so the list starts
                            // fresh; a later page clears only the metadata rows, so contacts from
                            // earlier pages survive; a page of 0 or less clears nothing but still
                            // inserts.
                            if(oldLastUpdate != null){
                                if(oldLastUpdate.before(lastUpdate)){
                                    if(page == 1){
                                        context.getContentResolver().delete(ContactProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(FavoriteContactProvider.CONTENT_URI, null, null);
                                    } else if(page > 1){
                                        context.getContentResolver().delete(FavoriteContactProvider.CONTENT_URI, null, null);
                                    }

                                    insertFavoriteContact(response, context, page, TAG);

                                }else{
                                    if(page == 1){
                                        context.getContentResolver().delete(ContactProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(FavoriteContactProvider.CONTENT_URI, null, null);
                                    } else if(page > 1){
                                        context.getContentResolver().delete(FavoriteContactProvider.CONTENT_URI, null, null);
                                    }

                                    insertFavoriteContact(response, context, page, TAG);
                                }
                            }else{
                                if(page == 1){
                                    context.getContentResolver().delete(ContactProvider.CONTENT_URI, null, null);
                                    context.getContentResolver().delete(FavoriteContactProvider.CONTENT_URI, null, null);
                                } else if(page > 1){
                                    context.getContentResolver().delete(FavoriteContactProvider.CONTENT_URI, null, null);
                                }

                                insertFavoriteContact(response, context, page, TAG);
                            }
                        }else{
                            // An empty page clears the cache only when it is page 1 and the server
                            // reports zero records; an empty later page, or page 1 with a non-zero
                            // count, leaves stored rows alone.
                            if(page == 1 && response.getNoOfRecords() == 0){
                                context.getContentResolver().delete(ContactProvider.CONTENT_URI, null, null);
                                context.getContentResolver().delete(FavoriteContactProvider.CONTENT_URI, null, null);
                            }
                        }
                    }

                }

            }
        };
    }

    /**
     * Returns the newest last_update across all metadata rows, or null when there are none. The
     * dates are collected, sorted in reverse natural order and the first is taken, so with three
     * stored rows the latest of the three wins.
     */
    public static Date getFavoriteLastUpdate(Context context){
        List<Date> dtList = new ArrayList<>();
        String[] projection = { "last_update" };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(FavoriteContactProvider.CONTENT_URI, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The loop reads the row the cursor is on before advancing, so the first row is
                // included.
                cursor.moveToFirst();
                do {
                    dtList.add(Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", cursor.getString(cursor.getColumnIndex("last_update"))));
                } while (cursor.moveToNext());
            }
        } catch(Exception ex){
            // Exceptions are swallowed; any dates read before the failure are still sorted and
            // used.
            ex.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        Collections.sort(dtList, Collections.reverseOrder());
        Date dt;
        if(dtList.size() != 0){
            dt = dtList.get(0);
        } else {
            dt = null;
        }
        return dt;
    }

    /**
     * Counts cached contact rows stamped with pageNo. The result is 0 for an empty cursor, a null
     * cursor or a failed query, which getFavoriteGson turns into the ReturnEmpty flag.
     */
    public static int getContactRow(Context context, int pageNo){
        String[] projection = {"id"};
        String selection =  "page_no=?";
        String[] selectionArgs = { String.valueOf(pageNo) };
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = context.getContentResolver().query(ContactProvider.CONTENT_URI, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getCount();
            }
        } catch(Exception ex){
            ex.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return count;
    }

    /**
     * With an error view, shows it and passes it to Utils.serverHandlingError so the message can
     * go there; without one, only the context is passed.
     */
    public static Response.ErrorListener errorFavoriteListener(final Context context, final TextView txtError){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (txtError != null) {
                    txtError.setVisibility(View.VISIBLE);
                    Utils.serverHandlingError(context, error, txtError);
                } else {
                    Utils.serverHandlingError(context, error);
                }
            }
        };
    }

    /**
     * Writes one response page: first a metadata row with the server's last_update and paging
     * counts, then every contact in a single bulk insert. The caller has already cleared whatever
     * rows this page replaces.
     */
    public static void insertFavoriteContact(FavoriteContact response, final Context context, int pageNo, final String TAG){
        //create database handler
        DBHelper db = new DBHelper(context);

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("last_update", response.getLastUpdate());
            contentValues.put("no_of_page", response.getNoOfPage());
            contentValues.put("no_of_records", response.getNoOfRecords());
            contentValues.put("no_per_page", response.getNoPerPage());
            contentValues.put("page_no", pageNo);
            // This row is what getFavoriteLastUpdate reads back as the cached date.
            context.getContentResolver().insert(FavoriteContactProvider.CONTENT_URI, contentValues);

            boolean deleteCheck = true;
            ContentValues[] contactContentValues = new ContentValues[response.getContacts().size()];
            for (int i = 0; i < response.getContacts().size(); i++) {
                ContentValues values = new ContentValues();
                values.put("all_branch", response.getContacts().get(i).getAllBranch());
                values.put("branch_id", response.getContacts().get(i).getDefaultBranchId());
                values.put("branch_name", response.getContacts().get(i).getDefaultBranchName());

                values.put("contact_no", response.getContacts().get(i).getContactNo());
                values.put("country", response.getContacts().get(i).getCountry());
                values.put("country_image", response.getContacts().get(i).getCountryImage());
                values.put("department", response.getContacts().get(i).getDepartment());
                // Each contact row carries the page it came from, which getContactRow counts by.
                values.put("page_no", pageNo);
                values.put("email", response.getContacts().get(i).getEmail());
                values.put("favorite_id", response.getContacts().get(i).getFavouriteId());
                values.put("gender", response.getContacts().get(i).getGender());
                values.put("name", response.getContacts().get(i).getName());
                values.put("last_updated", response.getContacts().get(i).getLastUpdated());
                values.put("image", response.getContacts().get(i).getProfileImage());
                values.put("position", response.getContacts().get(i).getPosition());

                values.put("employee_no", response.getContacts().get(i).getEmployeeNo());
                values.put("country_name", response.getContacts().get(i).getCountryName());
                values.put("dob", response.getContacts().get(i).getDOB());
                values.put("office_no", response.getContacts().get(i).getOfficeNo());
                values.put("hod_id", response.getContacts().get(i).getHODId());
                values.put("hod_name", response.getContacts().get(i).getHODName());
                values.put("ox_user", response.getContacts().get(i).getOXUser());

                values.put("id", response.getContacts().get(i).getId());

                // A contact already cached under the same id, on any page, is deleted first, so
                // the bulk insert leaves one row per id, stamped with this page's number.
                Boolean favoriteExists = isFavoriteExists(context, response.getContacts().get((i)).getId());

                if(favoriteExists){
                    context.getContentResolver().delete(ContactProvider.CONTENT_URI, "id=?", new String[]{String.valueOf(response.getContacts().get(i).getId())});
                }
                contactContentValues[i] = values;

            }
            // deleteCheck turns false as soon as one slot holds values, so bulkInsert runs only
            // when at least one contact was built; an empty page inserts only the metadata row.
            for(int i = 0; i< response.getContacts().size(); i++){
                if(contactContentValues[i] != null){
                    deleteCheck = false;
                }
            }
            if(!deleteCheck){
                context.getContentResolver().bulkInsert(ContactProvider.CONTENT_URI, contactContentValues);
            }

        } catch (Exception e) {
            // Failures are only logged; rows inserted or deleted before the exception stay as they
            // are.
            Log.i(TAG, "Content Provider Error :" + e.toString());
        }
    }

    /**
     * Reports whether ContactProvider holds any row with this id. id is an Object and goes through
     * String.valueOf into the selection argument. A failed query or null cursor gives false.
     */
    public static boolean isFavoriteExists(Context context, Object id){
        String selection =  "id=?";
        String[] selectionArgs = { String.valueOf(id) };
        Boolean exists = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactProvider.CONTENT_URI, null, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                exists = true;
            }
        } catch(Exception ex){
            ex.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return exists;
    }



    /**
     * Fetches full details for one cached contact by its id and hands them to insertContact
     * through the success listener.
     */
    public static void getSingleFavoriteGson(final Context context, final Contact contact, final String TAG, final TextView txtError){
        String token = Utils.getToken(context);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + token );

        GsonRequest<Employee> employeeGsonRequest = new GsonRequest<Employee>(Request.Method.GET, "https://portal.example/mintranet/api/Employee/" + Utils.encode(contact.getId().toString()),
                Employee.class, headers, responseSingleFavoriteListener(context, txtError, TAG, contact), errorListener(context, txtError)) {

        };

        employeeGsonRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1f));

        AppController.getInstance().addToRequestQueue(employeeGsonRequest, TAG);
    }

    /**
     * A non-null message goes to a dialog; otherwise the details overwrite the cached row of the
     * given contact.
     */
    public static Response.Listener<Employee> responseSingleFavoriteListener(final Context context, final TextView txtError
            , final String TAG, final Contact contact){
        return new Response.Listener<Employee>() {
            @Override
            public void onResponse(Employee response) {
                if (txtError != null) {
                    txtError.setVisibility(View.GONE);
                }

                if(response != null){
                    if(response.getMessage() != null){
                        Utils.alertDialog(response.getMessage(), context);
                    }else{
                        insertContact(response, context, TAG, contact);
                    }
                }
            }
        };
    }

    /**
     * Updates the ContactProvider row whose id matches contact, not the id in the response. id and
     * page_no are not put, so the row keeps its page. If no row matches, update changes nothing
     * and nothing is inserted.
     */
    public static void insertContact(Employee response, final Context context, final String TAG, Contact contact){

        try {
            ContentValues values = new ContentValues();

            values.put("all_branch", response.getAllBranch());
            values.put("gender", response.getGender());
            values.put("favorite_id", response.getFavouriteId());
            values.put("email", response.getEmail());
            values.put("position", response.getPosition());
            values.put("branch_id", response.getDefaultBranchId());
            values.put("branch_name", response.getDefaultBranchName());

            values.put("contact_no", response.getContactNo());
            values.put("country", response.getCountry());
            values.put("country_image", response.getCountryImage());
            values.put("department", response.getDepartment());
            values.put("image", response.getProfileImage());
            values.put("name", response.getName());

            values.put("employee_no", response.getEmployeeNo());
            values.put("country_name", response.getCountryName());
            values.put("ox_user", response.getOXUser());
            values.put("dob", response.getDOB());
            values.put("office_no", response.getOfficeNo());
            values.put("hod_id", response.getHODId());
            values.put("hod_name", response.getHODName());

            values.put("last_updated", response.getLastUpdated());

            context.getContentResolver().update(ContactProvider.CONTENT_URI, values, "id=?", new String[]{String.valueOf(contact.getId())});

        } catch (Exception e) {
            Log.i(TAG, "Insert Contact Error in Favorite Details : " + e.getMessage());
        }
    }

    /**
     * Same handling as errorFavoriteListener: the error view is shown only when one is passed in.
     */
    public static Response.ErrorListener errorListener(final Context context, final TextView txtError){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (txtError != null) {
                    txtError.setVisibility(View.VISIBLE);
                    Utils.serverHandlingError(context, error, txtError);
                } else {
                    Utils.serverHandlingError(context, error);
                }
            }
        };
    }

    /**
     * Removes a favourite on the server by favoriteId; the contact's own id is passed on for local
     * cleanup, and isBack tells the listener to close the screen.
     */
    public static void deleteFavorite(final String favoriteId, final Context context, final Contact contact,
                                      final String TAG, final boolean isBack){
        String token = Utils.getToken(context);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + token );

        GsonRequest<JsonObject> employeeGsonRequest = new GsonRequest<JsonObject>(Request.Method.DELETE, "https://portal.example/mintranet/api/Employee/FavouriteContact/"+Utils.encode(favoriteId),
                JsonObject.class, headers, responseListenerDeleteFavorite(String.valueOf(contact.getId()), context, isBack), errorListenerDeleteFavorite(context)) {

        };

        employeeGsonRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1f));

        AppController.getInstance().addToRequestQueue(employeeGsonRequest, TAG);
    }

    public static Response.ErrorListener errorListenerDeleteFavorite(final Context context){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.serverHandlingError(context, error);
            }
        };
    }

    /**
     * Local changes run only after the server confirms the delete; on error nothing local changes.
     */
    public static Response.Listener<JsonObject> responseListenerDeleteFavorite(final String empId, final Context context, final boolean isBack){

        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {

                // Drops the cached contact row for this id.
                context.getContentResolver().delete(ContactProvider.CONTENT_URI, "id=?", new String[]{empId});

                ContentValues values = new ContentValues();
                // is_selected is stored as the string form of the boolean, so "false" here and
                // "true" in responseListenerFavorite.
                values.put("is_selected", String.valueOf(false));

                // Clears the flag for the same id in both the branch and the department employee
                // lists so both views agree.
                context.getContentResolver().update(BranchEmployeeProvider.CONTENT_URI, values, "employee_id=?", new String[]{empId});

                ContentValues contentValues = new ContentValues();
                contentValues.put("is_selected", String.valueOf(false));

                context.getContentResolver().update(DepartmentEmployeeProvider.CONTENT_URI, contentValues, "employee_id=?", new String[]{empId});

                // Needs context to be an Activity when isBack is true, since the cast would throw
                // otherwise.
                if (isBack) {
                    ((Activity)context).finish();
                }
            }
        };
    }


    /**
     * Adds a favourite with a form-style body; on success only the is_selected flags are set, and
     * the contact list cache is not refreshed here.
     */
    public static void postFavorite(final String empId, final String contactId, final String type,
                              final Context context, final String TAG){
        String token = Utils.getToken(context);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + token );

        GsonRequest<JsonObject> employeeGsonRequest = new GsonRequest<JsonObject>(Request.Method.POST, "https://portal.example/mintranet/api/Employee/FavouriteContact",
                JsonObject.class, headers, responseListenerFavorite(contactId, context), errorListenerFavorite(context)){

            @Override
            public byte[] getBody() {
                // Joins the three values into a key=value& body; with empId 7, contactId 12 and
                // type A it reads EmployeeId=7&ContactId=12&Type=A. The body is logged under TAG
                // before sending.
                String _body = "EmployeeId=" + empId + "&ContactId=" + contactId + "&Type=" + type;
                Log.i(TAG, _body);
                // String.getBytes() uses the platform default charset, which on Android is UTF-8.
                return _body.getBytes();
            }
        };

        employeeGsonRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1f));

        AppController.getInstance().addToRequestQueue(employeeGsonRequest, TAG);
    }

    /**
     * postFavorite passes its contactId as empId, so the flags are set on rows whose employee_id
     * equals the contact id.
     */
    public static Response.Listener<JsonObject> responseListenerFavorite(final String empId, final Context context){

        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                ContentValues values = new ContentValues();
                values.put("is_selected", String.valueOf(true));

                // Marks the employee as selected in the branch list and then the department list,
                // mirroring the delete listener.
                context.getContentResolver().update(BranchEmployeeProvider.CONTENT_URI, values, "employee_id=?", new String[]{empId});

                ContentValues contentValues = new ContentValues();
                contentValues.put("is_selected", String.valueOf(true));

                context.getContentResolver().update(DepartmentEmployeeProvider.CONTENT_URI, contentValues, "employee_id=?", new String[]{empId});

            }
        };
    }

    /**
     * Reports the error with the context only and changes no flags, so the lists stay as they
     * were.
     */
    public static Response.ErrorListener errorListenerFavorite(final Context context){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.serverHandlingError(context, error);
            }
        };
    }
}
