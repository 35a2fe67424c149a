/*
 * Fetches countries, branch employees, office employees, recent contacts and single employees from
 * a REST API through Volley, and mirrors each result into local content-provider tables; it also
 * adds and removes favourites and recent contacts on the server. Each paged get...Gson method adds
 * a bearer-token header and calls a row-count helper to set ReturnEmpty. It then queues a
 * GsonRequest whose success and error callbacks come from the matching response.../error...
 * factory methods. On success a listener clears cached rows (item rows on page 1, summary rows on
 * every page) and calls an insert method, which writes one summary row into a checking table and
 * then bulk-inserts the items after deleting any stored rows with the same key. The employee
 * summary rows share EmployeeCheckingProvider and are told apart by the string flags is_branch,
 * is_department and is_recent, each stored as "true". Error listeners optionally reveal a TextView
 * and hand the VolleyError to Utils.serverHandlingError.
 */
package com.alvedex.wwrc.Employee;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.Favorite.ContactProvider;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.DBHelper;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Holds only static methods and no fields. All state lives in the provider tables, in the token
 * and profile read through Utils, and in the request queue owned by AppController, so calls can
 * come from any screen that has a Context.
 */
public class HttpHelper {
    /**
     * Requests one page of the country list. ReturnEmpty is derived from the total number of
     * cached countries, not from the count for this page: 0 cached rows sends false, and any
     * positive count sends true. txtError may be null, because both listeners check it before use.
     */
    public static void getCountryGson(final Context context, final int pageNoCountry, String TAG, final TextView txtError)
    {
        String token= Utils.getToken(context);
        HashMap<String, String> hd = new HashMap<String, String>();
        // The token is read fresh on every call, so a token changed between calls is picked up by
        // the next request.
        hd.put("Authorization", "Bearer "+token);

        // The page size comes from Utils.PAGING_NUMBER, and LastUpdated is a fixed literal rather
        // than a stored date. getCountryRow runs a provider query on the calling thread before the
        // request is queued, and each query value passes through Utils.encode.
        String URL = "https://app.company.example/mintranet/api/" + "Country?NoPerPage=" +Utils.encode(Utils.PAGING_NUMBER)+
                "&PageNo="+Utils.encode(pageNoCountry)+
                "&LastUpdated="+ Utils.encode("2000-09-09T10:16:25z")+
                "&ReturnEmpty="+Utils.encode(getCountryRow(context)>0);
        // The success listener receives pageNoCountry so that it can decide whether to wipe the
        // country table (page 1) or only the summary rows (later pages) before storing this page.
        GsonRequest<CountryChecking> myReq = new GsonRequest<CountryChecking>(Request.Method.GET,
                URL,
                CountryChecking.class,hd,
                responseCountryListener(context,pageNoCountry, txtError, TAG),
                errorCountryListener(context,txtError)){
        };

        // The arguments are the initial timeout in milliseconds taken from Utils.INTERNET_LOADING,
        // Volley's default retry count and Volley's default backoff multiplier. Every request in
        // this class is built with this same triple.
        myReq.setRetryPolicy(new DefaultRetryPolicy(
                Utils.INTERNET_LOADING,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request joins the shared queue under TAG, so callers that pass the same TAG group
        // their requests together.
        AppController.getInstance().addToRequestQueue(myReq, TAG);
    }
    /**
     * Counts every row in CountryProvider, fetching only the id column and using no filter. The
     * count stays 0 when the cursor is null or empty, or when the query throws, so callers cannot
     * tell a failed query from an empty table.
     */
    public static int getCountryRow(Context context){

        Cursor cursor=null;
        int count=0;
        try
        {
            cursor = context.getContentResolver().query(
                    CountryProvider.CONTENT_URI, new String[]{"id"}, null,
                    null, null);
            // Both checks come before getCount: the null check protects against a resolver that
            // returns no cursor, and an empty cursor leaves count at its initial 0.
            if(cursor!=null && cursor.moveToFirst())
            {
                count=cursor.getCount();
            }

        } catch (Exception e) {
            // fillInStackTrace only rewrites the exception's trace. Nothing is logged or rethrown,
            // so execution falls through to return the current count.
            e.fillInStackTrace();
        }finally {
            // The finally block closes the cursor both after a successful count and after an
            // exception thrown part way through.
            if(cursor!=null)
            {
                cursor.close();
            }
        }
        return count;
    }
    /**
     * Returns the newest last_update among all CountryCheckingProvider rows, each parsed with the
     * pattern yyyy-MM-dd'T'HH:mm:ss'Z'. It returns null when the table is empty, or when the query
     * throws before any date was collected.
     */
    public static Date getCountryLastUpdate(Context context){
        ArrayList<Date> countryList=new ArrayList<>();
        Cursor cursor = null;
        String[] projection = new String[] { "last_update" };
        try {
            cursor = context.getContentResolver().query(
                    CountryCheckingProvider.CONTENT_URI, projection, null,
                    null, null);

            // moveToFirst in the guard already places the cursor on row one. The do-while
            // therefore reads that row before the first moveToNext, so a single-row table still
            // yields one date.
            if (cursor != null && cursor.moveToFirst()) {
                cursor.moveToFirst();
                do {
                    // Each stored string is converted by Utils.setCalendarDate. If a conversion or
                    // column lookup throws, the loop ends, but the dates collected so far are
                    // still sorted and used below.
                    countryList.add(Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", cursor.getString(cursor.getColumnIndex("last_update"))));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Sorting in reverse puts the latest time first. For stored times A earlier than B, the
        // list becomes [B, A] and get(0) returns B, which is the maximum.
        Collections.sort(countryList, Collections.<Date>reverseOrder());
        if (countryList.size() != 0) {
            return countryList.get(0);
        }
        return null;
    }
    /**
     * Reports whether at least one CountryProvider row has country_id equal to
     * String.valueOf(countryId). A null id is turned into the text "null" by String.valueOf, and
     * an exception during the query yields false.
     */
    public static boolean isCountryExist(Context context,Object countryId)
    {
        Cursor cursor = null;
        boolean result=false;
        try {
            cursor = context.getContentResolver().query(
                    CountryProvider.CONTENT_URI, null, "country_id=?",
                    new String[]{String.valueOf(countryId)}, null);
            if(cursor!=null&&cursor.moveToFirst()){
                result=true;
                // Returning inside the try still runs the finally block, so the cursor is closed
                // on this path as well.
                return result;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally{
            if(cursor!=null)
            {
                cursor.close();
            }
        }
        return result;
    }
    /**
     * Stores one page of countries. It first writes a summary row holding the server's last
     * update, record count, page count and the page number as level, and then writes one row per
     * country tagged with the same level. Callers clear old rows first, as the listener below
     * does.
     */
    public static void insertCountry(Context context,CountryChecking response,int pageNo,String TAG)
    {
        new DBHelper(context);
        ContentValues contentValues = null;
        try {
            contentValues = new ContentValues();
            contentValues.put("last_update", response.getLastUpdate());
            contentValues.put("no_of_records", response.getNoOfRecords());
            contentValues.put("no_of_page", response.getNoOfPage());
            contentValues.put("level", pageNo);
            // The summary row goes in before any country row. Because everything sits in one try
            // block, a failure further down leaves this summary row stored without its countries.
            context.getContentResolver().insert(CountryCheckingProvider.CONTENT_URI, contentValues);

            // The array has exactly one slot per country in the response, and the loop fills slot
            // i with country i.
            final ContentValues[] bulkToInsert=new ContentValues[response.getCountry().size()];
            for(int i=0;i<response.getCountry().size();i++) {

                contentValues = new ContentValues();
                contentValues.put("country_id", response.getCountry().get(i).getId());
                contentValues.put("country_code", response.getCountry().get(i).getCountryCode());
                contentValues.put("level", pageNo);
                contentValues.put("country_name", response.getCountry().get(i).getCountryName());
                contentValues.put("country_image", response.getCountry().get(i).getCountryImage());
                contentValues.put("last_updated", response.getCountry().get(i).getLastUpdated());
                // Any stored row with the same country_id is deleted first, whatever its level, so
                // a country already stored from an earlier page is replaced rather than
                // duplicated. This costs one query per country, plus one delete when a match
                // exists.
                if (isCountryExist(context, response.getCountry().get(i).getId())) {
                    context.getContentResolver().delete(CountryProvider.CONTENT_URI, "country_id=?",
                            new String[]{String.valueOf(response.getCountry().get(i).getId())});
                }
                bulkToInsert[i]=contentValues;
            }
            // bulk insert only when at least one row was built
            boolean isNull = true;
            // The loop above fills every slot, so this scan finds a non-null entry whenever the
            // response held at least one country. With an empty list the array has length 0,
            // isNull stays true and bulkInsert is skipped.
            for (ContentValues contentValue : bulkToInsert) {
                if (contentValue != null) {
                    isNull = false;
                    break;
                }
            }
            if (!isNull) {
                context.getContentResolver().bulkInsert(
                        CountryProvider.CONTENT_URI, bulkToInsert);
            }
        } catch (Exception e) {
            // Provider failures are logged at info level under TAG and are not rethrown, so the
            // listener that called this method carries on as if the insert succeeded.
            Log.i(TAG,"Content Provider Country Error :"+e.toString());
        }
    }
    /**
     * Builds the success callback for getCountryGson. It captures the page number, the optional
     * error view and TAG for use when the response arrives.
     */
    public static Response.Listener<CountryChecking> responseCountryListener(final Context context,final int pageNoCountry,final TextView txtError,final String TAG)
    {
        return new Response.Listener<CountryChecking>() {
            @Override
            public void onResponse(CountryChecking response) {
                // Any delivered response hides the error view, even one that carries only a server
                // message.
                if (txtError!=null){
                    txtError.setVisibility(View.GONE);
                }
                if (response != null) {
                    // A non-null message is treated as a server-side error text: it is shown in a
                    // dialog and the cached tables are left unchanged.
                    if (response.getMessage() != null) {
                        Utils.alertDialog(response.getMessage(), context);
                    } else {
                        if (response.getCountry().size()>0) {
                            // The server's last update is parsed with the same pattern used for
                            // the stored rows, so that the two values can be compared.
                            Date lastUpdateCountry = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'",response.getLastUpdate());
                            Date countryDatabase = getCountryLastUpdate(context);
                            // All three branches (stored date older than the server's, stored date
                            // not older, or no stored date) run the same deletes and the same
                            // insert, so the comparison does not change the outcome. Page 1
                            // empties CountryProvider and CountryCheckingProvider, page 2 or
                            // higher empties only CountryCheckingProvider, and a page number of 0
                            // or below skips both deletes before insertCountry runs.
                            if (countryDatabase != null) {
                                if (countryDatabase.before(lastUpdateCountry)) {
                                    if (pageNoCountry == 1) {
                                        // Wiping both tables on page 1 removes countries that the
                                        // server no longer lists. Later pages keep the country
                                        // rows stored from earlier pages and only append to them.
                                        context.getContentResolver().delete(CountryProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(CountryCheckingProvider.CONTENT_URI, null, null);
                                    } else if (pageNoCountry > 1) {
                                        // Clearing the summary rows before each later page leaves
                                        // a single summary row, describing the page just stored,
                                        // once insertCountry succeeds. getCountryLastUpdate then
                                        // reads that row.
                                        context.getContentResolver().delete(CountryCheckingProvider.CONTENT_URI, null, null);
                                    }
                                    insertCountry(context, response, pageNoCountry, TAG);
                                } else {
                                    if (pageNoCountry == 1) {
                                        context.getContentResolver().delete(CountryProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(CountryCheckingProvider.CONTENT_URI, null, null);
                                    } else if (pageNoCountry > 1) {
                                        context.getContentResolver().delete(CountryCheckingProvider.CONTENT_URI, null, null);
                                    }
                                    insertCountry(context, response, pageNoCountry, TAG);
                                }
                            } else {
                                if (pageNoCountry == 1) {
                                    context.getContentResolver().delete(CountryProvider.CONTENT_URI, null, null);
                                    context.getContentResolver().delete(CountryCheckingProvider.CONTENT_URI, null, null);
                                } else if (pageNoCountry > 1) {
                                    context.getContentResolver().delete(CountryCheckingProvider.CONTENT_URI, null, null);
                                }
                                insertCountry(context, response, pageNoCountry, TAG);
                            }
                        }else {
                            // An empty list clears the cache only when it is page 1 and the server
                            // reports zero records in total. An empty later page, or an empty page
                            // 1 with a non-zero record count, leaves both tables untouched.
                            if (pageNoCountry == 1 && response.getNoOfRecords() == 0) {
                                context.getContentResolver().delete(CountryProvider.CONTENT_URI, null, null);
                                context.getContentResolver().delete(CountryCheckingProvider.CONTENT_URI, null, null);
                            }
                        }
                    }

                }
            }


        };

    }
    /**
     * Builds the failure callback for getCountryGson. With a view it reveals the view and passes
     * it to the three-argument Utils.serverHandlingError; without one it uses the two-argument
     * overload. The other list error listeners below follow the same pattern.
     */
    public static Response.ErrorListener errorCountryListener(final Context context, final TextView txtError)
    {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (txtError!=null){
                    txtError.setVisibility(View.VISIBLE);
                    Utils.serverHandlingError(context,error,txtError);
                }else {
                    Utils.serverHandlingError(context,error);
                }
            }
        };
    }



    /**
     * Works in two modes that share one pair of listeners. With pageTop false it pages employees
     * of countryCode; with pageTop true it runs a name or department search around the user's
     * default branch. Results from both modes land in BranchEmployeeProvider.
     */
    public static void getBranchEmployeeGson(final Context context, final int pageNoEmployee, final boolean pageTop, String countryCode, String searchKey, final String TAG, final TextView txtError) {
        String token = Utils.getToken(context);
        HashMap<String, String> hd = new HashMap<String, String>();
        hd.put("Authorization", "Bearer " + token);
        // ReturnEmpty counts only cached rows that match both this page number and this country.
        // For example, requesting page 2 of a country with five rows cached for page 2 sends true.
        // The LastUpdated literal is appended without Utils.encode.
        String URL  = "https://app.company.example/mintranet/api/" + "Employee/ByCountry?CountryCode=" + Utils.encode(countryCode) +
                "&NoPerPage=" + Utils.encode(Utils.PAGING_NUMBER) +
                "&PageNo=" + Utils.encode(pageNoEmployee) +
                "&LastUpdated=" + "2000-09-09T10:16:25z" +
                "&ReturnEmpty=" + Utils.encode(getBranchEmployeeRow(context, pageNoEmployee,countryCode)> 0);

        // The profile's country is compared with the requested code, so the profile country must
        // be non-null for equals to run. For example, a profile country of "MY" with countryCode
        // "SG" gives false.
        boolean sameCountry=Utils.getProfile(context).getCountry().equals(countryCode);
        if(pageTop) {
            // Search mode replaces the whole ByCountry URL, so the search request carries neither
            // LastUpdated nor ReturnEmpty. getBranchEmployeeRow has still run above before this
            // point.
            URL="Employee/FilterNameDepartment?SearchKey="+
                    Utils.encode(searchKey) +
                    "&branchId="+Utils.encode(Utils.getProfile(context).getDefaultBranchId())+
                    "&exceptBranch="+Utils.encode(sameCountry? false :true)+
                    "&NoPerPage=" +Utils.encode( Utils.PAGING_NUMBER )+
                    "&PageNo="+Utils.encode(pageNoEmployee);
            // The search path is built relative and gets the API base prefixed here, so both modes
            // end up with an absolute URL.
            URL = "https://app.company.example/mintranet/api/" + URL;
        }
        Log.i(TAG,"Url: "+URL);
        // countryCode is handed to the listener because page 1 deletes only the cached rows of
        // that country, in both modes.
        GsonRequest<EmployeeChecking> myReq = new GsonRequest<EmployeeChecking>(Request.Method.GET,
                URL,
                EmployeeChecking.class, hd,
                responseBranchEmployeeListener(context,pageNoEmployee, pageTop,TAG,searchKey,countryCode, txtError),
                errorBranchEmployeeListener(context,txtError)) { };

        myReq.setRetryPolicy(new DefaultRetryPolicy(
                Utils.INTERNET_LOADING,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(myReq, TAG);
    }
    /**
     * Counts BranchEmployeeProvider rows whose page_no and country both match. Rows written by the
     * single-employee insert carry no page_no, so the page_no filter never counts them. The result
     * is 0 on an empty cursor or an exception.
     */
    public static int getBranchEmployeeRow(Context context, int pageNoEmployee, String countryCode) {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = context.getContentResolver().query(
                    BranchEmployeeProvider.CONTENT_URI, null, "page_no=? AND country=?",
                    new String[]{String.valueOf(pageNoEmployee),countryCode}, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getCount();
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;

    }
    /**
     * Returns the newest last_update among checking rows whose is_branch column holds the string
     * "true", using the same collect, sort and take-first approach as getCountryLastUpdate. It
     * returns null when no such row exists.
     */
    public static Date getBranchEmployeeLastUpdate(Context context)
    {
        ArrayList<Date> al=new ArrayList<>();
        Cursor cursor=null;
        String[] projection=new String[]{"last_update"};
        try {
            cursor = context.getContentResolver().query(
                    EmployeeCheckingProvider.CONTENT_URI, projection, "is_branch=?",
                    new String[]{String.valueOf(true)}, null);

            if (cursor != null && cursor.moveToFirst())
            {
                cursor.moveToFirst();
                do {
                    al.add(Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'",cursor.getString(cursor.getColumnIndex("last_update"))));
                }while (cursor.moveToNext());
            }
        }
        catch(Exception e)
        {
            e.fillInStackTrace();
        } finally {
            if(cursor!=null)
            {
                cursor.close();
            }
        }
        Collections.sort(al, Collections.<Date>reverseOrder());
        if(al.size()!=0)
        {
            return al.get(0);
        }
        return null;
    }
    /**
     * Builds the success callback for getBranchEmployeeGson. countryCode scopes the page-1 delete,
     * and the other captured values are passed through to insertEmployee.
     */
    public static Response.Listener<EmployeeChecking> responseBranchEmployeeListener(final Context context, final int pageNoEmployee, final boolean pageTop, final String TAG, final String searchKey, final String countryCode, final TextView txtError) {
        return new Response.Listener<EmployeeChecking>() {
            @Override
            public void onResponse(EmployeeChecking response) {
                if (txtError!=null){
                    txtError.setVisibility(View.GONE);
                }
                if (response != null) {
                    if (response.getMessage() != null) {
                        Utils.alertDialog(response.getMessage(), context);

                    } else {
                        // As in the country listener, all three date branches act the same. Page 1
                        // deletes the cached employees whose country equals countryCode together
                        // with every is_branch summary row; later pages delete only the is_branch
                        // summary rows; a page number of 0 or below deletes nothing before
                        // inserting.
                        if (response.getEmployees().size()>0){
                            Date lastUpdate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'",response.getLastUpdate());
                            Date databaseLastUpdate = getBranchEmployeeLastUpdate(context);
                            if (databaseLastUpdate != null) {
                                if (databaseLastUpdate.before(lastUpdate)) {
                                    if (pageNoEmployee == 1) {
                                        // The country filter means that cached employees of other
                                        // countries survive a page-1 refresh of this one.
                                        context.getContentResolver().delete(BranchEmployeeProvider.CONTENT_URI, "country=?",
                                                new String[]{countryCode});
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI, "is_branch=?",
                                                new String[]{String.valueOf(true)});
                                    } else if (pageNoEmployee > 1) {
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI, "is_branch=?",
                                                new String[]{String.valueOf(true)});

                                    }
                                    // Java picks the seven-argument overload here from the
                                    // argument types (Context, EmployeeChecking, int, boolean,
                                    // String, String, String).
                                    insertEmployee(context, response, pageNoEmployee, pageTop, TAG, searchKey, countryCode);

                                } else {
                                    if (pageNoEmployee == 1) {
                                        context.getContentResolver().delete(BranchEmployeeProvider.CONTENT_URI, "country=?",
                                                new String[]{countryCode});
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI, "is_branch=?",
                                                new String[]{String.valueOf(true)});
                                    } else if (pageNoEmployee > 1) {
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI, "is_branch=?",
                                                new String[]{String.valueOf(true)});
                                    }
                                    insertEmployee(context, response, pageNoEmployee, pageTop, TAG, searchKey, countryCode);
                                }
                            } else {
                                if (pageNoEmployee == 1) {
                                    context.getContentResolver().delete(BranchEmployeeProvider.CONTENT_URI, "country=?",
                                            new String[]{countryCode});
                                    context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI, "is_branch=?",
                                            new String[]{String.valueOf(true)});
                                } else if (pageNoEmployee > 1) {
                                    context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI, "is_branch=?",
                                            new String[]{String.valueOf(true)});
                                }
                                insertEmployee(context, response, pageNoEmployee, pageTop, TAG, searchKey, countryCode);
                            }
                        }else{
                            // An empty page-1 result with zero total records clears this country's
                            // employees and the branch summary rows. Any other empty result keeps
                            // the cache as it is.
                            if (pageNoEmployee ==1&&response.getNoOfRecords()==0)
                            {
                                context.getContentResolver().delete(BranchEmployeeProvider.CONTENT_URI,"country=?",
                                        new String[]{countryCode});
                                context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,"is_branch=?",
                                        new String[]{String.valueOf(true)});
                            }
                        }
                    }

                }

            }


        };

    }
    /**
     * Stores one page of branch employees. It writes a summary row flagged is_branch and then one
     * row per employee carrying page_no, the contact fields and a derived is_selected. The country
     * column comes from each employee in the response, not from the countryCode argument.
     */
    public static void insertEmployee(Context context, EmployeeChecking response, int position, boolean pageTop, String TAG, String searchKey, String countryCode) {
        new DBHelper(context);
        ContentValues contentValues;
        try {
            contentValues = new ContentValues();
            contentValues.put("last_update", response.getLastUpdate());
            contentValues.put("no_of_records", response.getNoOfRecords());
            contentValues.put("no_of_page", response.getNoOfPage());
            // The flag is stored as the string "true" rather than a number, and every reader and
            // delete in this class matches on that exact string.
            contentValues.put("is_branch", String.valueOf(true));
            // This summary row carries no page number, unlike the office summary row, so only its
            // last_update, record count and page count can be read back.
            context.getContentResolver().insert(EmployeeCheckingProvider.CONTENT_URI, contentValues);

            final ContentValues[] bulkToInsert=new ContentValues[response.getEmployees().size()];
            for(int i=0;i<response.getEmployees().size();i++) {

                contentValues = new ContentValues();
                contentValues.put("employee_id", response.getEmployees().get(i).getId());
                contentValues.put("favorite_id", response.getEmployees().get(i).getFavouriteId());
                contentValues.put("image", response.getEmployees().get(i).getProfileImage());
                contentValues.put("favorite_id", response.getEmployees().get(i).getFavouriteId());
                contentValues.put("branch_id", response.getEmployees().get(i).getDefaultBranchId());
                contentValues.put("page_no", position);
                contentValues.put("branch_name", response.getEmployees().get(i).getDefaultBranchName());
                contentValues.put("email", response.getEmployees().get(i).getEmail());
                contentValues.put("department", response.getEmployees().get(i).getDepartment());
                contentValues.put("name", response.getEmployees().get(i).getName());
                contentValues.put("contact_no", response.getEmployees().get(i).getContactNo());
                contentValues.put("gender", response.getEmployees().get(i).getGender());
                contentValues.put("country", response.getEmployees().get(i).getCountry());
                contentValues.put("country_image", response.getEmployees().get(i).getCountryImage());
                contentValues.put("ox_user", response.getEmployees().get(i).getOXUser());
                contentValues.put("position", response.getEmployees().get(i).getPosition());
                contentValues.put("all_branch", response.getEmployees().get(i).getAllBranch());
                contentValues.put("last_updated", response.getEmployees().get(i).getLastUpdated());
                contentValues.put("employee_no", response.getEmployees().get(i).getEmployeeNo());
                contentValues.put("country_name", response.getEmployees().get(i).getCountryName());
                contentValues.put("dob", response.getEmployees().get(i).getDOB());
                contentValues.put("office_no", response.getEmployees().get(i).getOfficeNo());
                contentValues.put("hod_id", response.getEmployees().get(i).getHODId());
                contentValues.put("hod_name", response.getEmployees().get(i).getHODName());
                // is_selected becomes "true" only for a positive favouriteId. For example, 0 or a
                // negative id stores "false", and 12 stores "true".
                if (response.getEmployees().get(i).getFavouriteId()>0){
                    contentValues.put("is_selected", String.valueOf(true));
                } else {
                    contentValues.put("is_selected", String.valueOf(false));
                }
                // The existence check scans the whole BranchEmployeeProvider table, whatever the
                // country or page. An employee cached under an earlier page is therefore removed
                // and re-added under this page_no.
                if (isBanchExists(response.getEmployees().get(i).getId(), context)) {
                    context.getContentResolver().delete(BranchEmployeeProvider.CONTENT_URI, "employee_id=?",
                            new String[]{String.valueOf(response.getEmployees().get(i).getId())});
                }
                bulkToInsert[i]=contentValues;
            }
            // As in insertCountry, the array contains a null only when it is empty, so this check
            // skips bulkInsert just for a page with no employees.
            boolean isNull = true;
            for (ContentValues contentValue : bulkToInsert) {
                if (contentValue != null) {
                    isNull = false;
                    break;
                }
            }
            if (!isNull) {
                context.getContentResolver().bulkInsert(
                        BranchEmployeeProvider.CONTENT_URI, bulkToInsert);
            }
        } catch (Exception e) {
            // Failures are logged under TAG and swallowed. Deletes already done for earlier
            // employees in the loop stay in effect.
            Log.i(TAG,"Content Provider Error :"+e.toString());
        }
    }
    /**
     * Returns true as soon as any BranchEmployeeProvider row has this employee_id. The id is
     * turned into text with String.valueOf, and an exception yields false.
     */
    public static boolean isBanchExists(Object employeeId, Context context)
    {
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = context.getContentResolver().query(
                    BranchEmployeeProvider.CONTENT_URI, null, "employee_id=?",
                    new String[]{String.valueOf(employeeId)}, null);
            if(cursor!=null&&cursor.moveToFirst()){
                result=true;
                return result;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally{
            if(cursor!=null)
            {
                cursor.close();
            }
        }
        return result;
    }
    /**
     * Builds the failure callback for getBranchEmployeeGson, following the same view and overload
     * pattern as errorCountryListener.
     */
    public static Response.ErrorListener errorBranchEmployeeListener(final Context context, final TextView txtError)
    {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (txtError!=null){
                    txtError.setVisibility(View.VISIBLE);
                    Utils.serverHandlingError(context,error,txtError);
                }else {
                    Utils.serverHandlingError(context,error);
                }
            }
        };
    }


    /**
     * Pages employees of the user's own profile country, or runs the same name or department
     * search as the branch mode when pageTop is true. Results go to DepartmentEmployeeProvider.
     * The parameter order differs from getBranchEmployeeGson: the page number comes first and the
     * Context third.
     */
    public static void getOfficeGson(final int pageNoEmployee,  final boolean pageTop, final Context context, String searchKey, final String TAG, final TextView txtError) {
        String token = Utils.getToken(context);
        HashMap<String, String> hd = new HashMap<String, String>();
        hd.put("Authorization", "Bearer " + token);
        // ReturnEmpty comes from getOfficeEmployeeRow, which filters only by page number. Any
        // cached row on that page counts, whatever its country.
        String URL  = "https://app.company.example/mintranet/api/" + "Employee/ByCountry?CountryCode=" + Utils.encode(Utils.getProfile(context).getCountry()) +
                "&NoPerPage=" + Utils.encode(Utils.PAGING_NUMBER) +
                "&PageNo=" + Utils.encode(pageNoEmployee) +
                "&LastUpdated=" + "2000-09-09T10:16:25z" +
                "&ReturnEmpty=" + Utils.encode(getOfficeEmployeeRow(context, pageNoEmployee)> 0);

        if(pageTop) {
            URL="Employee/FilterNameDepartment?SearchKey="+
                    Utils.encode(searchKey) +
                    "&branchId="+Utils.encode(Utils.getProfile(context).getDefaultBranchId())+
                    "&exceptBranch="+Utils.encode(false)+
                    "&NoPerPage=" +Utils.encode( Utils.PAGING_NUMBER )+
                    "&PageNo="+Utils.encode(pageNoEmployee);
            URL = "https://app.company.example/mintranet/api/" + URL;
        }
        // pageTop and searchKey are handed to the listener, which passes them on to
        // insertEmployee.
        GsonRequest<EmployeeChecking> myReq = new GsonRequest<EmployeeChecking>(Request.Method.GET,
                URL,
                EmployeeChecking.class, hd,
                responseOfficeListener(context,pageNoEmployee, txtError, TAG, pageTop, searchKey),
                errorOfficeListener(context,txtError)) { };

        myReq.setRetryPolicy(new DefaultRetryPolicy(
                Utils.INTERNET_LOADING,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(myReq, TAG);
    }
    /**
     * Counts DepartmentEmployeeProvider rows stored for the given page_no, with no country filter.
     * It returns 0 on an empty cursor or an exception.
     */
    public static int getOfficeEmployeeRow(Context context, int pageNoEmployee) {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = context.getContentResolver().query(
                    DepartmentEmployeeProvider.CONTENT_URI, null, "page_no=?",
                    new String[]{String.valueOf(pageNoEmployee)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getCount();
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }
    /**
     * Newest last_update from EmployeeCheckingProvider rows whose is_department is "true". It
     * returns null when none match or the query throws.
     */
    public static Date getOfficeLastUpdate(Context context)
    {
        // Both responseOfficeListener and responseRecentListener call this method to get the
        // stored date they compare against the server's last update.
        ArrayList<Date> al=new ArrayList<>();
        Cursor cursor=null;
        String[] projection=new String[]{"last_update"};
        try {
            cursor = context.getContentResolver().query(
                    EmployeeCheckingProvider.CONTENT_URI, projection, "is_department=?",
                    new String[]{String.valueOf(true)}, null);

            if (cursor != null && cursor.moveToFirst())
            {
                cursor.moveToFirst();
                do {
                    al.add(Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'",cursor.getString(cursor.getColumnIndex("last_update"))));
                }while (cursor.moveToNext());
            }
        }
        catch(Exception e)
        {
            e.fillInStackTrace();
        } finally {
            if(cursor!=null)
            {
                cursor.close();
            }
        }
        Collections.sort(al, Collections.<Date>reverseOrder());
        if(al.size()!=0)
        {
            return al.get(0);
        }
        return null;
    }
    /**
     * Builds the failure callback for getOfficeGson, following the same view and overload pattern
     * as the other list error listeners.
     */
    public static Response.ErrorListener errorOfficeListener(final Context context, final TextView txtError)
    {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (txtError!=null){
                    txtError.setVisibility(View.VISIBLE);
                    Utils.serverHandlingError(context,error,txtError);
                }else {
                    Utils.serverHandlingError(context,error);
                }
            }
        };
    }
    /**
     * Builds the success callback for getOfficeGson. The three date branches again act the same:
     * page 1 deletes every DepartmentEmployeeProvider row with no filter, plus every is_department
     * summary row, while later pages delete only the summary rows before inserting.
     */
    public static Response.Listener<EmployeeChecking> responseOfficeListener(final Context context, final int pageNoEmployee, final TextView txtError, final String TAG, final boolean pageTop, final String searchKey) {
        return new Response.Listener<EmployeeChecking>() {
            @Override
            public void onResponse(EmployeeChecking response) {
                if (txtError!=null){
                    txtError.setVisibility(View.GONE);
                }
                if (response != null) {
                    if (response.getMessage() != null) {
                        Utils.alertDialog(response.getMessage(), context);
                    } else {
                        if (response.getEmployees().size()>0){
                            Date lastUpdate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'",response.getLastUpdate());
                            Date databaseLastUpdate = getOfficeLastUpdate(context);
                            if (databaseLastUpdate != null) {
                                if (databaseLastUpdate.before(lastUpdate)) {
                                    if (pageNoEmployee == 1) {
                                        context.getContentResolver().delete(DepartmentEmployeeProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI, "is_department=?",
                                                new String[]{String.valueOf(true)});
                                    } else if (pageNoEmployee > 1) {
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI, "is_department=?",
                                                new String[]{String.valueOf(true)});

                                    }
                                    // This resolves to the six-argument overload (Context,
                                    // EmployeeChecking, int, String, boolean, String). It is told
                                    // apart from the branch overload only by parameter order and
                                    // count.
                                    insertEmployee(context, response, pageNoEmployee, TAG, pageTop, searchKey);

                                } else {
                                    if (pageNoEmployee == 1) {
                                        context.getContentResolver().delete(DepartmentEmployeeProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI, "is_department=?",
                                                new String[]{String.valueOf(true)});
                                    } else if (pageNoEmployee > 1) {
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI, "is_department=?",
                                                new String[]{String.valueOf(true)});
                                    }
                                    insertEmployee(context, response, pageNoEmployee, TAG, pageTop, searchKey);

                                }
                            } else {
                                if (pageNoEmployee == 1) {
                                    context.getContentResolver().delete(DepartmentEmployeeProvider.CONTENT_URI, null, null);
                                    context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI, "is_department=?",
                                            new String[]{String.valueOf(true)});
                                } else if (pageNoEmployee > 1) {
                                    context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI, "is_department=?",
                                            new String[]{String.valueOf(true)});
                                }
                                insertEmployee(context, response, pageNoEmployee, TAG, pageTop, searchKey);

                            }
                        }else{
                            // Only an empty page 1 with zero total records empties the office
                            // table and its summary rows.
                            if (pageNoEmployee ==1 && response.getNoOfRecords()==0){
                                context.getContentResolver().delete(DepartmentEmployeeProvider.CONTENT_URI,null,null);
                                context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,"is_department=?",
                                        new String[]{String.valueOf(true)});
                            }
                        }
                    }
                }
            }


        };

    }
    /**
     * Stores one page of office employees in DepartmentEmployeeProvider. Its summary row records
     * page_no and is_department "true". The employee rows carry the same columns and is_selected
     * rule as the branch overload.
     */
    public static void insertEmployee(Context context, EmployeeChecking response, int position, String TAG, boolean pageTop, String searchKey) {
        new DBHelper(context);
        ContentValues contentValues = null;
        try {
            contentValues = new ContentValues();
            contentValues.put("last_update", response.getLastUpdate());
            contentValues.put("no_of_records", response.getNoOfRecords());
            contentValues.put("no_of_page", response.getNoOfPage());
            contentValues.put("page_no", position);
            contentValues.put("is_department", String.valueOf(true));
            context.getContentResolver().insert(EmployeeCheckingProvider.CONTENT_URI, contentValues);

            final ContentValues[] bulkToInsert=new ContentValues[response.getEmployees().size()];
            for(int i=0;i<response.getEmployees().size();i++) {

                contentValues = new ContentValues();
                contentValues.put("employee_id", response.getEmployees().get(i).getId());
                contentValues.put("favorite_id", response.getEmployees().get(i).getFavouriteId());
                contentValues.put("image", response.getEmployees().get(i).getProfileImage());
                contentValues.put("favorite_id", response.getEmployees().get(i).getFavouriteId());
                contentValues.put("branch_id", response.getEmployees().get(i).getDefaultBranchId());
                contentValues.put("page_no", position);
                contentValues.put("branch_name", response.getEmployees().get(i).getDefaultBranchName());
                contentValues.put("email", response.getEmployees().get(i).getEmail());
                contentValues.put("department", response.getEmployees().get(i).getDepartment());
                contentValues.put("name", response.getEmployees().get(i).getName());
                contentValues.put("contact_no", response.getEmployees().get(i).getContactNo());
                contentValues.put("gender", response.getEmployees().get(i).getGender());
                contentValues.put("country", response.getEmployees().get(i).getCountry());
                contentValues.put("country_image", response.getEmployees().get(i).getCountryImage());
                contentValues.put("ox_user", response.getEmployees().get(i).getOXUser());
                contentValues.put("position", response.getEmployees().get(i).getPosition());
                contentValues.put("all_branch", response.getEmployees().get(i).getAllBranch());
                contentValues.put("last_updated", response.getEmployees().get(i).getLastUpdated());
                contentValues.put("employee_no", response.getEmployees().get(i).getEmployeeNo());
                contentValues.put("country_name", response.getEmployees().get(i).getCountryName());
                contentValues.put("dob", response.getEmployees().get(i).getDOB());
                contentValues.put("office_no", response.getEmployees().get(i).getOfficeNo());
                contentValues.put("hod_id", response.getEmployees().get(i).getHODId());
                contentValues.put("hod_name", response.getEmployees().get(i).getHODName());
                if (response.getEmployees().get(i).getFavouriteId()>0){
                    contentValues.put("is_selected", String.valueOf(true));
                } else {
                    contentValues.put("is_selected", String.valueOf(false));
                }
                // The existence check spans the whole DepartmentEmployeeProvider table. An
                // employee already cached under another page is deleted and then re-inserted with
                // this page_no.
                boolean isOfficeExists=isOfficeExists(response.getEmployees().get(i).getId(), context);
                if (isOfficeExists) {
                    context.getContentResolver().delete(DepartmentEmployeeProvider.CONTENT_URI, "employee_id=?",
                            new String[]{String.valueOf(response.getEmployees().get(i).getId())});

                }

                bulkToInsert[i]=contentValues;
            }
            // The array contains a null only when the page is empty, so only an empty page skips
            // the bulk insert.
            boolean isNull = true;
            for (ContentValues contentValue : bulkToInsert) {
                if (contentValue != null) {
                    isNull = false;
                    break;
                }
            }
            if (!isNull) {
                context.getContentResolver().bulkInsert(
                        DepartmentEmployeeProvider.CONTENT_URI, bulkToInsert);
            }
        } catch (Exception e) {
            // Provider errors are logged under TAG and not rethrown, so the summary row inserted
            // above may remain without its employee rows.
            Log.i(TAG,"Content Provider Error :"+e.toString());
        }
    }
    /**
     * Returns true when any DepartmentEmployeeProvider row has this employee_id. The trailing
     * space in the selection text does not change which rows match.
     */
    public static boolean isOfficeExists(Object employeeId, Context context)
    {
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = context.getContentResolver().query(
                    DepartmentEmployeeProvider.CONTENT_URI, null, "employee_id=? ",
                    new String[]{String.valueOf(employeeId)}, null);
            if(cursor!=null&&cursor.moveToFirst()){
                result=true;
                return result;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally{
            if(cursor!=null)
            {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Requests one page of recent contacts. The query string is appended after "RecentContact?",
     * NoPerPage goes in without Utils.encode, and ReturnEmpty reflects whether getActionsRow finds
     * cached rows for this page.
     */
    public static void getRecentGson(final int pageNoEmployee, final Context context, String TAG, final TextView txtError) {
        String token = Utils.getToken(context);
        HashMap<String, String> hd = new HashMap<String, String>();
        hd.put("Authorization", "Bearer "+token);

        String URL = "https://app.company.example/mintranet/api/" +"Employee/RecentContact?"+
                "&NoPerPage=" +Utils.PAGING_NUMBER+
                "&PageNo="+ Utils.encode( pageNoEmployee)+
                "&LastUpdated="+Utils.encode("2000-09-09T10:16:25z")+
                "&ReturnEmpty="+Utils.encode(getActionsRow(context, pageNoEmployee) > 0)+"";
        // The response type is RecentEmployeeChecking, whose list holds actions, each wrapping an
        // employee item.
        GsonRequest<RecentEmployeeChecking> myReq = new GsonRequest<RecentEmployeeChecking>(Request.Method.GET,
                URL,
                RecentEmployeeChecking.class, hd,
                responseRecentListener(context,pageNoEmployee, txtError, TAG),
                errorRecentListener(context,txtError)){};
        myReq.setRetryPolicy(new DefaultRetryPolicy(
                Utils.INTERNET_LOADING,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(myReq, TAG);
    }
    public static Response.ErrorListener errorRecentListener(final Context context, final TextView txtError)
    {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (txtError!=null){
                    txtError.setVisibility(View.VISIBLE);
                    Utils.serverHandlingError(context,error,txtError);
                }else {
                    Utils.serverHandlingError(context,error);
                }
            }
        };
    }
    /**
     * Builds the success callback for getRecentGson. The stored date it compares against comes
     * from getOfficeLastUpdate, but since all three branches run the same deletes and insert, that
     * value does not change what happens. Page 1 empties RecentEmployeeProvider and the is_recent
     * summary rows, and later pages remove only the summary rows.
     */
    public static Response.Listener<RecentEmployeeChecking> responseRecentListener(final Context context,final int pageNoEmployee,final TextView txtError, final String TAG) {
        return new Response.Listener<RecentEmployeeChecking>() {
            @Override
            public void onResponse(RecentEmployeeChecking response) {
                if (txtError!=null){
                    txtError.setVisibility(View.GONE);
                }
                if (response != null) {
                    if (response.getMessage() != null) {
                        Utils.alertDialog(response.getMessage(), context);
                    } else {
                        if (response.getActions().size()>0) {
                            Date lastUpdate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", response.getLastUpdate());
                            Date databaseLastUpdate = getOfficeLastUpdate(context);
                            if (databaseLastUpdate != null) {
                                if (databaseLastUpdate.before(lastUpdate)) {
                                    if (pageNoEmployee == 1) {
                                        context.getContentResolver().delete(RecentEmployeeProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI, "is_recent=?",
                                                new String[]{String.valueOf(true)});
                                    } else if (pageNoEmployee > 1) {
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI, "is_recent=?",
                                                new String[]{String.valueOf(true)});
                                    }
                                    // This selects the four-argument overload, whose
                                    // RecentEmployeeChecking parameter comes first and
                                    // distinguishes it from the employee-list overloads.
                                    insertEmployee(response, context, pageNoEmployee, TAG);

                                } else {
                                    if (pageNoEmployee == 1) {
                                        context.getContentResolver().delete(RecentEmployeeProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI, "is_recent=?",
                                                new String[]{String.valueOf(true)});
                                    } else if (pageNoEmployee > 1) {
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI, "is_recent=?",
                                                new String[]{String.valueOf(true)});
                                    }
                                    insertEmployee(response, context, pageNoEmployee, TAG);

                                }
                            } else {
                                if (pageNoEmployee == 1) {
                                    context.getContentResolver().delete(RecentEmployeeProvider.CONTENT_URI, null, null);
                                    context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI, "is_recent=?",
                                            new String[]{String.valueOf(true)});
                                } else if (pageNoEmployee > 1) {
                                    context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI, "is_recent=?",
                                            new String[]{String.valueOf(true)});
                                }
                                insertEmployee(response, context, pageNoEmployee, TAG);

                            }
                        }else {
                            // An empty page 1 with zero total records empties the recent table and
                            // its summary rows. Other empty pages change nothing.
                            if (pageNoEmployee ==1 && response.getNoOfRecords()==0)
                            {
                                context.getContentResolver().delete(RecentEmployeeProvider.CONTENT_URI,null,null);
                                context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,"is_recent=?",
                                        new String[]{String.valueOf(true)});
                            }
                        }
                    }
                }
            }

        };

    }
    /**
     * Recent rows are keyed by action_id rather than employee_id, so the same employee can appear
     * in several rows, one for each recorded action.
     */
    public static boolean isRecentExists(Object actionId, Context context)
    {
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = context.getContentResolver().query(
                    RecentEmployeeProvider.CONTENT_URI, null, "action_id=?",
                    new String[]{String.valueOf(actionId)}, null);
            if(cursor!=null&&cursor.moveToFirst()){
                result=true;
                return result;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally{
            if(cursor!=null)
            {
                cursor.close();
            }
        }
        return result;
    }
    /**
     * Stores one page of recent actions. For each action, getItem() supplies the employee fields,
     * while the action's own id, type and create_date are stored alongside them. These rows carry
     * no is_selected column.
     */
    public static void insertEmployee(RecentEmployeeChecking response, Context context, int position, String TAG) {
        new DBHelper(context);
        ContentValues contentValues = null;
        try {
            contentValues = new ContentValues();
            contentValues.put("last_update", response.getLastUpdate());
            contentValues.put("no_of_records", response.getNoOfRecords());
            contentValues.put("no_of_page", response.getNoOfPage());
            // The summary row is flagged is_recent and stores no page number.
            contentValues.put("is_recent", String.valueOf(true));
            context.getContentResolver().insert(EmployeeCheckingProvider.CONTENT_URI, contentValues);

            final ContentValues[] bulkToInsert=new ContentValues[response.getActions().size()];
            for(int i=0;i<response.getActions().size();i++) {

                contentValues = new ContentValues();
                contentValues.put("employee_id", response.getActions().get(i).getItem().getId());
                contentValues.put("action_id", response.getActions().get(i).getId());
                contentValues.put("favorite_id", response.getActions().get(i).getItem().getFavouriteId());
                contentValues.put("image", response.getActions().get(i).getItem().getProfileImage());
                contentValues.put("favorite_id", response.getActions().get(i).getItem().getFavouriteId());
                contentValues.put("branch_id", response.getActions().get(i).getItem().getDefaultBranchId());
                contentValues.put("page_no", position);
                contentValues.put("branch_name", response.getActions().get(i).getItem().getDefaultBranchName());
                contentValues.put("email", response.getActions().get(i).getItem().getEmail());
                contentValues.put("department", response.getActions().get(i).getItem().getDepartment());
                contentValues.put("name", response.getActions().get(i).getItem().getName());
                contentValues.put("contact_no", response.getActions().get(i).getItem().getContactNo());
                contentValues.put("gender", response.getActions().get(i).getItem().getGender());
                contentValues.put("country", response.getActions().get(i).getItem().getCountry());
                contentValues.put("country_image", response.getActions().get(i).getItem().getCountryImage());
                contentValues.put("ox_user", response.getActions().get(i).getItem().getOXUser());
                contentValues.put("position", response.getActions().get(i).getItem().getPosition());
                contentValues.put("all_branch", response.getActions().get(i).getItem().getAllBranch());
                contentValues.put("last_updated", response.getActions().get(i).getItem().getLastUpdated());
                contentValues.put("action", response.getActions().get(i).getAction());
                contentValues.put("create_date", response.getActions().get(i).getCreateDate());
                contentValues.put("employee_no", response.getActions().get(i).getItem().getEmployeeNo());
                contentValues.put("country_name", response.getActions().get(i).getItem().getCountryName());
                contentValues.put("dob", response.getActions().get(i).getItem().getDOB());
                contentValues.put("office_no", response.getActions().get(i).getItem().getOfficeNo());
                contentValues.put("hod_id", response.getActions().get(i).getItem().getHODId());
                contentValues.put("hod_name", response.getActions().get(i).getItem().getHODName());
                // Deduplication is by action id: an action already cached from any page is
                // replaced, and separate actions for the same employee are kept as separate rows.
                if (isRecentExists(response.getActions().get(i).getId(), context)) {
                    context.getContentResolver().delete(RecentEmployeeProvider.CONTENT_URI, "action_id=?",
                            new String[]{String.valueOf(response.getActions().get(i).getId())});

                }

                bulkToInsert[i]=contentValues;
            }
            // The array contains a null only for an empty action list, which is the only case
            // where bulkInsert is skipped.
            boolean isNull = true;
            for (ContentValues contentValue : bulkToInsert) {
                if (contentValue != null) {
                    isNull = false;
                    break;
                }
            }
            if (!isNull) {
                context.getContentResolver().bulkInsert(
                        RecentEmployeeProvider.CONTENT_URI, bulkToInsert);
            }
        } catch (Exception e) {
            Log.i(TAG,"Content Provider Error :"+e.toString());
        }
    }
    /**
     * Counts RecentEmployeeProvider rows stored for the given page_no. getRecentGson turns this
     * count into ReturnEmpty, with 0 giving false.
     */
    public static int getActionsRow(Context context, int pageNoEmployee) {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = context.getContentResolver().query(
                    RecentEmployeeProvider.CONTENT_URI, null, "page_no=?",
                    new String[]{String.valueOf(pageNoEmployee)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getCount();
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }
    /**
     * Returns the newest last_update among the is_recent summary rows, or null when none exist or
     * the query fails before any date is read. It uses the same sort-descending-and-take-first
     * approach as the other last-update readers.
     */
    public static Date getRecentLastUpdate(Context context)
    {
        ArrayList<Date> al=new ArrayList<>();
        Cursor cursor=null;
        String[] projection=new String[]{"last_update"};
        try {
            cursor = context.getContentResolver().query(
                    EmployeeCheckingProvider.CONTENT_URI, projection, "is_recent=?",
                    new String[]{String.valueOf(true)}, null);

            if (cursor != null && cursor.moveToFirst())
            {
                cursor.moveToFirst();
                do {
                    al.add(Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'",cursor.getString(cursor.getColumnIndex("last_update"))));
                }while (cursor.moveToNext());
            }
        }
        catch(Exception e)
        {
            e.fillInStackTrace();
        } finally {
            if(cursor!=null)
            {
                cursor.close();
            }
        }
        Collections.sort(al, Collections.<Date>reverseOrder());
        if(al.size()!=0)
        {
            return al.get(0);
        }
        return null;
    }


    /**
     * Fetches one employee by id. The module string decides which cached table the result is
     * written to: "Branch", "Department" or "Recent". Any other value results in no write.
     */
    public static void getSingleEmployeeGson(final Context context, Object employeeId, final TextView txtError, String TAG, final String module) {
        System.out.println("Success1234");
        String token = Utils.getToken(context);
        HashMap<String, String> hd = new HashMap<String, String>();
        hd.put("Authorization", "Bearer "+token);
        // The id goes into the URL path after passing through Utils.encode, so this request has no
        // query string.
        String url= "https://app.company.example/mintranet/api/"+"Employee/"+Utils.encode(employeeId);
        GsonRequest<Employee> myReq = new GsonRequest<Employee>(Request.Method.GET,
                url,
                Employee.class, hd,
                responseSingleEmployeeListener(context, txtError, module),
                errorSingleEmployeeListener(context,txtError)) { };
        myReq.setRetryPolicy(new DefaultRetryPolicy(
                Utils.INTERNET_LOADING,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(myReq, TAG);
    }
    /**
     * Builds the success callback for getSingleEmployeeGson. A server message opens a dialog; any
     * other non-null response is written with the (Employee, Context, String) overload.
     */
    public static Response.Listener<Employee> responseSingleEmployeeListener(final Context context, final TextView txtError, final String module) {
        return new Response.Listener<Employee>() {
            @Override
            public void onResponse(Employee response) {
                if (txtError!=null){
                    txtError.setVisibility(View.GONE);
                }
                if (response != null) {
                    if (response.getMessage() != null) {
                        Utils.alertDialog(response.getMessage(), context);


                    } else {

                        insertEmployee(response, context, module);


                    }

                }

            }


        };

    }
    /**
     * Updates or inserts a single employee in the table chosen by module. It builds the column
     * values first, then checks whether the employee_id is already present to choose between
     * update and insert. Any exception, including one from a null module, is swallowed by the
     * catch at the end.
     */
    public static void insertEmployee(Employee response, Context context, String module)
    {
        System.out.println("Success123");
        new DBHelper(context);
        ContentValues contentValues;
        try {
            contentValues = new ContentValues();
            // "Branch" and "Department" build identical columns, including is_selected. None of
            // the modules sets page_no, so a row inserted here is never counted by the page-based
            // row counters.
            if (module.equals("Branch")) {


                contentValues.put("employee_id", response.getId());
                contentValues.put("favorite_id", response.getFavouriteId());
                contentValues.put("image", response.getProfileImage());
                contentValues.put("favorite_id", response.getFavouriteId());
                contentValues.put("branch_id", response.getDefaultBranchId());
                contentValues.put("branch_name", response.getDefaultBranchName());
                contentValues.put("email", response.getEmail());
                contentValues.put("department", response.getDepartment());
                contentValues.put("name", response.getName());
                contentValues.put("contact_no", response.getContactNo());
                contentValues.put("gender", response.getGender());
                contentValues.put("country", response.getCountry());
                contentValues.put("country_image", response.getCountryImage());
                contentValues.put("ox_user", response.getOXUser());
                contentValues.put("position", response.getPosition());
                contentValues.put("all_branch", response.getAllBranch());
                contentValues.put("last_updated", response.getLastUpdated());
                contentValues.put("employee_no", response.getEmployeeNo());
                contentValues.put("country_name", response.getCountryName());
                contentValues.put("dob", response.getDOB());
                contentValues.put("office_no", response.getOfficeNo());
                contentValues.put("hod_id", response.getHODId());
                contentValues.put("hod_name", response.getHODName());
                if (response.getFavouriteId()>0){
                    contentValues.put("is_selected", String.valueOf(true));
                } else {
                    contentValues.put("is_selected", String.valueOf(false));
                }
            } else if (module.equals("Department")) {

                contentValues.put("employee_id", response.getId());
                contentValues.put("favorite_id", response.getFavouriteId());
                contentValues.put("image", response.getProfileImage());
                contentValues.put("favorite_id", response.getFavouriteId());
                contentValues.put("branch_id", response.getDefaultBranchId());
                contentValues.put("branch_name", response.getDefaultBranchName());
                contentValues.put("email", response.getEmail());
                contentValues.put("department", response.getDepartment());
                contentValues.put("name", response.getName());
                contentValues.put("contact_no", response.getContactNo());
                contentValues.put("gender", response.getGender());
                contentValues.put("country", response.getCountry());
                contentValues.put("country_image", response.getCountryImage());
                contentValues.put("ox_user", response.getOXUser());
                contentValues.put("position", response.getPosition());
                contentValues.put("all_branch", response.getAllBranch());
                contentValues.put("last_updated", response.getLastUpdated());
                contentValues.put("employee_no", response.getEmployeeNo());
                contentValues.put("country_name", response.getCountryName());
                contentValues.put("dob", response.getDOB());
                contentValues.put("office_no", response.getOfficeNo());
                contentValues.put("hod_id", response.getHODId());
                contentValues.put("hod_name", response.getHODName());
                if (response.getFavouriteId() > 0) {
                    contentValues.put("is_selected", String.valueOf(true));
                } else {
                    contentValues.put("is_selected", String.valueOf(false));
                }

            } else if (module.equals("Recent")) {

                contentValues.put("employee_id", response.getId());
                contentValues.put("favorite_id", response.getFavouriteId());
                contentValues.put("image", response.getProfileImage());
                contentValues.put("favorite_id", response.getFavouriteId());
                contentValues.put("branch_id", response.getDefaultBranchId());
                contentValues.put("branch_name", response.getDefaultBranchName());
                contentValues.put("email", response.getEmail());
                contentValues.put("department", response.getDepartment());
                contentValues.put("name", response.getName());
                contentValues.put("contact_no", response.getContactNo());
                contentValues.put("gender", response.getGender());
                contentValues.put("country", response.getCountry());
                contentValues.put("country_image", response.getCountryImage());
                contentValues.put("ox_user", response.getOXUser());
                contentValues.put("position", response.getPosition());
                contentValues.put("all_branch", response.getAllBranch());
                contentValues.put("last_updated", response.getLastUpdated());
                contentValues.put("employee_no", response.getEmployeeNo());
                contentValues.put("country_name", response.getCountryName());
                contentValues.put("dob", response.getDOB());
                contentValues.put("office_no", response.getOfficeNo());
                contentValues.put("hod_id", response.getHODId());
                contentValues.put("hod_name", response.getHODName());

            }

            // Presence is checked in the same table that the module selects for writing, so the
            // update and insert paths always target the same provider.
            boolean isSingleEmployeeExists = isSingleEmployeeExists(response.getId(), context, module);
            if (isSingleEmployeeExists) {
                // The update matches on employee_id. In the recent table this rewrites every
                // action row for that employee with the same employee fields.
                if (module.equals("Recent")) {
                    context.getContentResolver().update(RecentEmployeeProvider.CONTENT_URI, contentValues, "employee_id=?",
                            new String[]{String.valueOf(response.getId())});
                } else if (module.equals("Department")) {
                    context.getContentResolver().update(DepartmentEmployeeProvider.CONTENT_URI, contentValues, "employee_id=?",
                            new String[]{String.valueOf(response.getId())});
                } else if (module.equals("Branch")) {
                    context.getContentResolver().update(BranchEmployeeProvider.CONTENT_URI, contentValues, "employee_id=?",
                            new String[]{String.valueOf(response.getId())});
                }

            } else {


                // For an unrecognised module, contentValues stays empty, the existence check
                // returns false and none of these branches matches, so nothing is written.
                if (module.equals("Recent")) {
                    context.getContentResolver().insert(RecentEmployeeProvider.CONTENT_URI, contentValues);
                } else if (module.equals("Department")) {
                    context.getContentResolver().insert(DepartmentEmployeeProvider.CONTENT_URI, contentValues);
                } else if (module.equals("Branch")) {
                    context.getContentResolver().insert(BranchEmployeeProvider.CONTENT_URI, contentValues);
                }




            }
        } catch (Exception e) {
            // Exceptions end the write silently: nothing is logged and the listener that called
            // this method has no way of knowing.
            e.fillInStackTrace();
        }

    }
    /**
     * Picks the provider by module and reports whether any row has this employee_id. An
     * unrecognised module leaves the cursor null, so the result is false.
     */
    public static boolean isSingleEmployeeExists(Object employeeId, Context context,String module)
    {
        Cursor cursor = null;
        boolean result = false;
        try {
            if (module.equals("Recent")){
                cursor = context.getContentResolver().query(
                        RecentEmployeeProvider.CONTENT_URI, null, "employee_id=?",
                        new String[]{String.valueOf(employeeId)}, null);
            }else if (module.equals("Department")){
                cursor = context.getContentResolver().query(
                        DepartmentEmployeeProvider.CONTENT_URI, null, "employee_id=?",
                        new String[]{String.valueOf(employeeId)}, null);
            }else if (module.equals("Branch")){
                cursor = context.getContentResolver().query(
                        BranchEmployeeProvider.CONTENT_URI, null, "employee_id=?",
                        new String[]{String.valueOf(employeeId)}, null);
            }
            if(cursor!=null&&cursor.moveToFirst()){
                result=true;
                return result;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally{
            if(cursor!=null)
            {
                cursor.close();
            }
        }
        return result;
    }
    /**
     * Builds the failure callback for getSingleEmployeeGson, following the same view and overload
     * pattern as the list error listeners.
     */
    public static Response.ErrorListener errorSingleEmployeeListener(final Context context, final TextView txtError)
    {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (txtError!=null){
                    txtError.setVisibility(View.VISIBLE);
                    Utils.serverHandlingError(context,error,txtError);
                }else {
                    Utils.serverHandlingError(context,error);
                }
            }
        };
    }

    /**
     * Posts a favourite to the server. The success listener is given contactId, so the local rows
     * it marks are the ones whose employee_id equals the contact, not the caller's employeeId.
     * txtError is passed to the success listener only; the error listener reports through the
     * two-argument overload.
     */
    public static void postFavorite(final Context context, final String employeeId, final String contactId, final String type, final String TAG, TextView txtError) {
        String token = Utils.getToken(context);
        HashMap<String, String> hd = new HashMap<String, String>();
        hd.put("Authorization", "Bearer "+token);
        String URL = "https://app.company.example/mintranet/api/"+"Employee/FavouriteContact";
        GsonRequest<JsonObject> myReq = new GsonRequest<JsonObject>(Request.Method.POST,
                URL,
                JsonObject.class, hd,
                responseListenerFavorite(context, contactId, txtError, TAG),
                errorListenerFavorite(context)){
            // Overriding getBody replaces whatever body GsonRequest would send with the form-style
            // string built below.
            @Override
            public byte[] getBody(){
                // For example, employeeId "7", contactId "42" and type "T" give
                // "EmployeeId=7&ContactId=42&Type=T". The values are concatenated as given,
                // without Utils.encode.
                String param="EmployeeId="+employeeId+"&ContactId="+contactId+"&Type="+type;
                Log.i(TAG,param);
                return param.getBytes();
            }
        };

        myReq.setRetryPolicy(new DefaultRetryPolicy(
                Utils.INTERNET_LOADING,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(myReq, TAG);
    }
    /**
     * Builds the success callback for postFavorite. It ignores the response body and sets
     * is_selected to "true" on matching rows in both BranchEmployeeProvider and
     * DepartmentEmployeeProvider. The recent table and ContactProvider are not touched.
     */
    public static Response.Listener<JsonObject> responseListenerFavorite(final Context context, final String employeeId, final TextView txtError, final String TAG) {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                ContentValues contentValues=new ContentValues();
                contentValues.put("is_selected", String.valueOf(true));
                context.getContentResolver().update(BranchEmployeeProvider.CONTENT_URI,contentValues,"employee_id=?",
                        new String[]{employeeId});

                ContentValues cv=new ContentValues();
                cv.put("is_selected", String.valueOf(true));
                context.getContentResolver().update(DepartmentEmployeeProvider.CONTENT_URI,cv,"employee_id=?",
                        new String[]{employeeId});

            }
        };

    }
    /**
     * Builds the failure callback for postFavorite. It shows no view and leaves all local rows
     * unchanged.
     */
    public static Response.ErrorListener errorListenerFavorite(final Context context)
    {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.serverHandlingError(context,error);
            }
        };
    }

    /**
     * Sends DELETE to the favourite endpoint with the employee id in the path. Local state changes
     * only in the success listener, after the server accepts the request.
     */
    public static void deleteFavorite(final String employeeId, final Context context, String TAG, final TextView txtError) {
        String token = Utils.getToken(context);
        HashMap<String, String> hd = new HashMap<>();
        hd.put("Authorization", "Bearer "+token);
        String URL = "https://app.company.example/mintranet/api/"+"Employee/FavouriteContact/"+ Utils.encode(employeeId);
        GsonRequest<JsonObject> myReq = new GsonRequest<JsonObject>(Request.Method.DELETE,
                URL,
                JsonObject.class, hd,
                responseListenerDeleteFavorite(employeeId, context, TAG, txtError),
                errorListenerDeleteFavorite(context)){ };
        myReq.setRetryPolicy(new DefaultRetryPolicy(
                Utils.INTERNET_LOADING,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(myReq, TAG);
    }
    /**
     * Builds the success callback for deleteFavorite. It first deletes the ContactProvider row
     * whose id equals employeeId, then sets is_selected to "false" on matching rows in the branch
     * and department tables, reversing what responseListenerFavorite sets.
     */
    public static Response.Listener<JsonObject> responseListenerDeleteFavorite(final String employeeId, final Context context, final String TAG, final TextView txtError) {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                context.getContentResolver().delete(ContactProvider.CONTENT_URI,"id=?",new String[]{employeeId});
                ContentValues contentValues=new ContentValues();
                contentValues.put("is_selected", String.valueOf(false));
                context.getContentResolver().update(BranchEmployeeProvider.CONTENT_URI,contentValues,"employee_id=?",new String[]{employeeId});
                ContentValues cv=new ContentValues();
                cv.put("is_selected", String.valueOf(false));
                context.getContentResolver().update(DepartmentEmployeeProvider.CONTENT_URI,cv,"employee_id=?",new String[]{employeeId});

            }
        };

    }
    /**
     * Builds the failure callback for deleteFavorite. On failure the contact row and the
     * is_selected flags stay as they were.
     */
    public static Response.ErrorListener errorListenerDeleteFavorite(final Context context)
    {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.serverHandlingError(context,error);
            }
        };
    }

    /**
     * Deletes one recent action on the server, addressed by action id in the path. The local row
     * is removed only once the server replies with success.
     */
    public static void deleteSingleRecent(final String actionId, final Context context, String TAG) {
        String token = Utils.getToken(context);
        HashMap<String, String> hd = new HashMap<>();
        hd.put("Authorization", "Bearer "+token);
        String URL = "https://app.company.example/mintranet/api/"+"Employee/RecentContact/"+Utils.encode(actionId);
        GsonRequest<JSONObject> myReq = new GsonRequest<JSONObject>(Request.Method.DELETE,
                URL,
                JSONObject.class, hd,
                responseListenerDeleteSingleRecent(actionId, context),
                errorListenerDeleteSingleRecent(context)){ };
        myReq.setRetryPolicy(new DefaultRetryPolicy(
                Utils.INTERNET_LOADING,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(myReq, TAG);
    }
    /**
     * Builds the success callback for deleteSingleRecent. It removes the cached row whose
     * action_id matches, the same key used by isRecentExists and the recent insert.
     */
    public static Response.Listener<JSONObject> responseListenerDeleteSingleRecent(final String actionId, final Context context) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                context.getContentResolver().delete(RecentEmployeeProvider.CONTENT_URI,"action_id=?",new String[]{actionId});
            }
        };

    }
    /**
     * Builds the failure callback for deleteSingleRecent. It leaves the cached recent row in
     * place.
     */
    public static Response.ErrorListener errorListenerDeleteSingleRecent(final Context context)
    {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.serverHandlingError(context,error);
            }
        };
    }

    /**
     * Clears every recent contact on the server with a DELETE to the collection path. This request
     * has no paging and no error view.
     */
    public static void deleteRecent(final Context context, String TAG) {
        String token = Utils.getToken(context);
        HashMap<String, String> hd = new HashMap<>();
        hd.put("Authorization", "Bearer "+token);
        GsonRequest<JSONObject> myReq = new GsonRequest<JSONObject>(Request.Method.DELETE,
                "https://app.company.example/mintranet/api/" + "Employee/RecentContact",
                JSONObject.class, hd,
                responseDeleteAllRecentListener(context),
                errorDeleteAllRecentListener(context)){ };
        myReq.setRetryPolicy(new DefaultRetryPolicy(
                Utils.INTERNET_LOADING,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(myReq, TAG);
    }
    /**
     * Builds the success callback for deleteRecent. It empties RecentEmployeeProvider but leaves
     * the is_recent summary rows in EmployeeCheckingProvider.
     */
    public static Response.Listener<JSONObject> responseDeleteAllRecentListener(final Context context) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                context.getContentResolver().delete(RecentEmployeeProvider.CONTENT_URI,null,null);

            }
        };

    }
    /**
     * Builds the failure callback for deleteRecent. Whatever the error, no local rows are removed,
     * so the cached recents stay until a later success.
     */
    public static Response.ErrorListener errorDeleteAllRecentListener(final Context context)
    {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // a server error on clearing all recents is not reported to the user
                if (!(error instanceof ServerError)){
                    Utils.serverHandlingError(context,error);
                }
            }
        };
    }
}
