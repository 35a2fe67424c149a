/*
 * Wraps the app's REST calls for chat, the employee directory, favourites and chat-room groups.
 * Each request method builds a Volley GsonRequest with a bearer-token Authorization header and a
 * one-retry policy, queues it through AppController, and passes the parsed reply to a listener
 * made by a companion factory method. Success listeners copy server data into content providers,
 * either as paged lists where the page number decides what is wiped before a bulk insert, or as
 * per-row upserts guarded by an exists query. Group calls chain together: a single-group fetch
 * yields members, whose OX users feed an employee lookup that fills the user and group-member
 * tables.
 */
package com.alvedex.wwrc.Chat.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.Chat.AddGroupMemberActivity;
import com.alvedex.wwrc.Chat.ChartRoomGroupActivity;
import com.alvedex.wwrc.Chat.model.Group;
import com.alvedex.wwrc.Chat.model.GroupChecking;
import com.alvedex.wwrc.Chat.model.MessageModel;
import com.alvedex.wwrc.Chat.model.NewMember;
import com.alvedex.wwrc.Chat.xmpp.BackgroundXMPPService;
import com.alvedex.wwrc.Chat.xmpp.ChatGroupUploadService;
import com.alvedex.wwrc.Employee.BranchEmployeeProvider;
import com.alvedex.wwrc.Employee.CountryChecking;
import com.alvedex.wwrc.Employee.CountryCheckingProvider;
import com.alvedex.wwrc.Employee.CountryProvider;
import com.alvedex.wwrc.Employee.DepartmentEmployeeProvider;
import com.alvedex.wwrc.Employee.EmployeeChecking;
import com.alvedex.wwrc.Employee.EmployeeCheckingProvider;
import com.alvedex.wwrc.Favorite.Contact;
import com.alvedex.wwrc.Favorite.ContactProvider;
import com.alvedex.wwrc.Favorite.FavoriteContact;
import com.alvedex.wwrc.Favorite.FavoriteContactProvider;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.DBHelper;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Declares no fields, so every method is static. All state it reads or writes lives in the content
 * providers, in the "Server Date" shared preferences and in the request queue, so any component
 * holding a Context can call it.
 */
public class HttpHelper {


    //region Employee Chat User

    public static void getEmployeeGson(Context context, MessageModel message, String TAG, Integer notificationId) {
        // Looks up the sender of an incoming chat message by requesting the employee record for
        // message.getFrom() as the single OXUser[0] parameter; the sender value is appended to the
        // URL unencoded. Both listeners end in BackgroundXMPPService.showNotification with the
        // same notificationId, so the message is announced whether the lookup succeeds or fails.
        String token = Utils.getToken(context);
        // Every request in this class authenticates the same way: the token from Utils.getToken
        // goes into the Authorization header as a Bearer value.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        GsonRequest<EmployeeChecking> bEmployeeReq = new GsonRequest<EmployeeChecking>(
                Request.Method.GET,
                "https://app.wwrc.com/mintranet/api/Employee/ByOXUser?OXUser[0]=" + message.getFrom(),
                EmployeeChecking.class,
                headers,
                responseEmployeeListener(context, message, TAG, notificationId),
                errorEmployeeListener(context, message, TAG, notificationId)) {

        };

        // Volley's DefaultRetryPolicy takes the timeout from Utils.INTERNET_LOADING, allows one
        // retry, and grows the timeout by the multiplier before that retry. With 1f the retry
        // timeout doubles: if the value were 10000 ms, the second attempt would get 20000 ms.
        // Every request here uses this policy.
        bEmployeeReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1f));
        AppController.getInstance().addToRequestQueue(bEmployeeReq, TAG);

    }

    /**
     * Builds the success callback that passes the employee reply, the original message and the
     * notification id on to the message variant of insertUser.
     */
    public static Response.Listener<EmployeeChecking> responseEmployeeListener(
            final Context context, final MessageModel messageModel, final String TAG, final Integer notificationId) {
        return new Response.Listener<EmployeeChecking>() {
            @Override
            public void onResponse(EmployeeChecking employeeChecking) {
                insertUser(context, employeeChecking, messageModel, TAG, notificationId);
            }
        };
    }

    /**
     * Builds the failure callback for the sender lookup. It reports the error, asks local
     * receivers to refresh, and still shows the notification, passing null as the user name
     * because no name was resolved.
     */
    public static Response.ErrorListener errorEmployeeListener(final Context context, final MessageModel messageModel, final String TAG, final Integer notificationId) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
                Utils.serverHandlingError(context, error);
                // CHAT_ACTION with refresh=true is the same broadcast insertUser sends after
                // storing users, so chat screens refresh on failure as on success.
                Intent intent = new Intent("CHAT_ACTION");
                intent.putExtra("refresh", true);
                broadcastManager.sendBroadcast(intent);
                // A null name goes to showNotification here, the same value insertUser passes when
                // no employee matched.
                BackgroundXMPPService.showNotification(context, messageModel, null, notificationId);
            }

        };
    }

    /**
     * Stores the sender of a message. For each employee in the reply whose OX user equals
     * message.getFrom(), it upserts the user-chat row and, for group messages, the group-member
     * row. The finally block then shows the notification with the resolved name, or with null when
     * no employee matched or an exception came before the name was set.
     */
    public static void insertUser(Context context, EmployeeChecking employee, MessageModel message, String TAG, Integer notificationId) {
        new DBHelper(context);
        // Stays null unless a matching employee is found; showNotification receives it either way.
        String userName = null;
        try {
            // Walks every returned employee, though only those matching the sender are stored. A
            // null employee list throws here, the catch logs it, and the notification still
            // follows.
            for (int a = 0; a < employee.getEmployees().size(); a++) {
                if (message.getFrom().equals(employee.getEmployees().get(a).getOXUser())) {
                    ContentValues values = new ContentValues();
                    values.put("employee_id", employee.getEmployees().get(a).getId());
                    values.put("ox_user", employee.getEmployees().get(a).getOXUser());
                    values.put("image", employee.getEmployees().get(a).getProfileImage());
                    values.put("country_image", employee.getEmployees().get(a).getCountryImage());
                    values.put("employee_name", employee.getEmployees().get(a).getName());
                    values.put("contact_no", employee.getEmployees().get(a).getContactNo());
                    values.put("office_no", employee.getEmployees().get(a).getOfficeNo());
                    values.put("position", employee.getEmployees().get(a).getPosition());
                    userName = employee.getEmployees().get(a).getName();
                    // Existence is checked by OX user, but the update matches on employee_id, so
                    // both must identify the same row for the update to change anything.
                    if (ChatDBHelper.isUserExist(context, message.getFrom())) {
                        context.getContentResolver().update(UserChatProvider.CONTENT_URI, values, "employee_id=?", new String[]{String.valueOf(employee.getEmployees().get(a).getId())});
                    } else {
                        // A new user row gets user_id from ChatDBHelper.getLastUserId only when
                        // that returns non-null; otherwise the column is left out of the insert.
                        // The value is read once for the check and again for the put.
                        if (ChatDBHelper.getLastUserId(context) != null) {
                            values.put("user_id", Long.valueOf(ChatDBHelper.getLastUserId(context)));
                        }

                        context.getContentResolver().insert(UserChatProvider.CONTENT_URI, values);
                    }

                    // For group messages the group is fetched from the server when no local row
                    // exists. GetSingleGroup only queues that request, so the member row below is
                    // written before the group row arrives.
                    if (message.getIsGroup()) {
                        if (!isGroupExist(context, message.getGroupId())) {
                            GetSingleGroup(context, TAG, message.getGroupId(), false);
                        }



                        // The values object is rebuilt because group-member rows carry group_id on
                        // top of the user columns.
                        values = new ContentValues();
                        values.put("group_id", message.getGroupId());
                        values.put("employee_id", employee.getEmployees().get(a).getId());
                        values.put("ox_user", employee.getEmployees().get(a).getOXUser());
                        values.put("image", employee.getEmployees().get(a).getProfileImage());
                        values.put("country_image", employee.getEmployees().get(a).getCountryImage());
                        values.put("employee_name", employee.getEmployees().get(a).getName());
                        values.put("contact_no", employee.getEmployees().get(a).getContactNo());
                        values.put("office_no", employee.getEmployees().get(a).getOfficeNo());
                        values.put("position", employee.getEmployees().get(a).getPosition());

                        // Upsert keyed by the pair group_id and employee_id, so a second message
                        // from the same member updates the existing row instead of adding another.
                        if (ChatDBHelper.isGroupMemberExists(context, message.getGroupId(), employee.getEmployees().get(a).getId())) {
                            context.getContentResolver().update(GroupChatProvider.CONTENT_URI, values, "group_id=? AND employee_id=?", new String[]{message.getGroupId(), String.valueOf(employee.getEmployees().get(a).getId())});
                        } else {
                            context.getContentResolver().insert(GroupChatProvider.CONTENT_URI, values);
                        }
                    }
                }
                // This broadcast sits inside the loop, so it fires once per returned employee,
                // matching or not. With three employees and one match, receivers get three refresh
                // intents.
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
                Intent intent = new Intent("CHAT_ACTION");
                intent.putExtra("refresh", true);
                broadcastManager.sendBroadcast(intent);

            }
        } catch (Exception e) {
            // Any exception, including a null list or a provider failure, is logged at info level
            // and swallowed; the finally block still runs.
            Log.i(TAG, "Content Provider Error :" + e.toString());
        } finally {
            // Runs on every exit path, so each call issues exactly one notification call, whether
            // storing succeeded or not.
            BackgroundXMPPService.showNotification(context, message, userName, notificationId);
        }
    }

    //endregion

    //region Group Chat User

    public static void getEmployeeGroupGson(Context context, final String TAG, String request, String groupId, String createOxUser) {


        // Fetches employee records for a ready-made query such as OXUser[0]=a&OXUser[1]=b, which
        // responseGetSingleGroupListener builds from a group's members. When no query was built,
        // no request is sent. groupId and createOxUser ride along to the listener, which rewrites
        // that group's member rows and records createOxUser as owner.
        if (!request.equals("")) {
            String token = Utils.getToken(context);
            // The query is appended as given, so each OX user value must already be in URL form;
            // nothing here encodes it.
            String url = "https://app.wwrc.com/mintranet/api/Employee/ByOXUser?" + request;
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + token);

            GsonRequest<EmployeeChecking> bEmployeeGroupReq = new GsonRequest<EmployeeChecking>(
                    Request.Method.GET,
                    url,
                    EmployeeChecking.class,
                    headers,
                    responseEmployeeGroupListener(context, TAG, groupId, createOxUser),
                    errorEmployeeGroupListener(context, TAG)) {

            };

            bEmployeeGroupReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1f));
            AppController.getInstance().addToRequestQueue(bEmployeeGroupReq, TAG);
        }
    }

    /**
     * Builds the success callback for a member lookup. With a group id it first deletes every
     * stored member row of that group, so members missing from the new reply disappear, and
     * insertUser then re-adds the returned ones. With a null group id only the user rows are
     * upserted.
     */
    public static Response.Listener<EmployeeChecking> responseEmployeeGroupListener(
            final Context context, final String TAG, final String groupId, final String createOxUser) {
        return new Response.Listener<EmployeeChecking>() {
            @Override
            public void onResponse(EmployeeChecking response) {
                // The delete happens before insertUser, so between the two calls the group briefly
                // has no stored members.
                if (groupId != null) {
                    context.getContentResolver().delete(GroupChatProvider.CONTENT_URI, "group_id=?", new String[]{groupId});
                }
                insertUser(context, response, TAG, groupId, createOxUser);
            }
        };
    }

    /**
     * Builds a failure callback that does nothing, so a failed member lookup leaves the stored
     * member rows and the group flag as they were.
     */
    public static Response.ErrorListener errorEmployeeGroupListener(final Context context, final String TAG) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

        };
    }

    /**
     * Upserts each returned employee into the user-chat table and, when groupId is set, into that
     * group's member rows with owner set to createOxUser. The finally block then checks whether
     * the signed-in profile is still among the group's members and marks the group deleted if not;
     * that check runs even after a provider error.
     */
    public static void insertUser(Context context, EmployeeChecking employee, String TAG, String groupId, String createOxUser) {
        new DBHelper(context);
        try {
            for (int a = 0; a < employee.getEmployees().size(); a++) {
                // User columns are built first; the group-member values repeat the same fields
                // plus group_id and owner.
                ContentValues values = new ContentValues();
                values.put("employee_id", employee.getEmployees().get(a).getId());
                values.put("ox_user", employee.getEmployees().get(a).getOXUser());
                values.put("image", employee.getEmployees().get(a).getProfileImage());
                values.put("country_image", employee.getEmployees().get(a).getCountryImage());
                values.put("employee_name", employee.getEmployees().get(a).getName());
                values.put("contact_no", employee.getEmployees().get(a).getContactNo());
                values.put("office_no", employee.getEmployees().get(a).getOfficeNo());
                values.put("position", employee.getEmployees().get(a).getPosition());
                // Without a group id the call only refreshes user rows and skips both the member
                // upsert and the membership check.
                if (groupId != null) {
                    ContentValues groupValues = new ContentValues();
                    groupValues.put("group_id", groupId);
                    groupValues.put("employee_id", employee.getEmployees().get(a).getId());
                    groupValues.put("ox_user", employee.getEmployees().get(a).getOXUser());
                    groupValues.put("image", employee.getEmployees().get(a).getProfileImage());
                    groupValues.put("country_image", employee.getEmployees().get(a).getCountryImage());
                    groupValues.put("employee_name", employee.getEmployees().get(a).getName());
                    groupValues.put("contact_no", employee.getEmployees().get(a).getContactNo());
                    groupValues.put("office_no", employee.getEmployees().get(a).getOfficeNo());
                    groupValues.put("position", employee.getEmployees().get(a).getPosition());
                    // owner is written only when a creator is known, so a null creator leaves an
                    // existing owner untouched on update and absent on insert.
                    if (createOxUser != null) {
                        groupValues.put("owner", createOxUser);
                    }

                    // Right after responseEmployeeGroupListener's delete this check is false and
                    // the row is inserted; it turns true for an employee listed twice in one
                    // reply, whose second entry then updates the first.
                    if (ChatDBHelper.isGroupMemberExists(context, groupId, employee.getEmployees().get(a).getId())) {
                        context.getContentResolver().update(GroupChatProvider.CONTENT_URI, groupValues, "group_id=? AND employee_id=?", new String[]{groupId, String.valueOf(employee.getEmployees().get(a).getId())});
                    } else {
                        context.getContentResolver().insert(GroupChatProvider.CONTENT_URI, groupValues);
                    }
                }
                // Same upsert as the message variant: existence by OX user, update by employee_id,
                // and user_id from ChatDBHelper.getLastUserId only for new rows.
                if (ChatDBHelper.isUserExist(context, employee.getEmployees().get(a).getOXUser())) {
                    context.getContentResolver().update(UserChatProvider.CONTENT_URI, values, "employee_id=?", new String[]{String.valueOf(employee.getEmployees().get(a).getId())});
                } else {
                    if (ChatDBHelper.getLastUserId(context) != null) {
                        values.put("user_id", Long.valueOf(ChatDBHelper.getLastUserId(context)));
                    }
                    context.getContentResolver().insert(UserChatProvider.CONTENT_URI, values);
                }

            }
        } catch (Exception e) {
            // Errors are logged and swallowed; the membership check below still runs.
            Log.i(TAG, "Content Provider Error :" + e.toString());
        } finally {
            if (groupId != null) {
                // Mark the group as deleted when the current user is no longer one of its members
                Cursor cursor = null;
                // Stays false when the query fails or finds no row, which counts as the profile
                // not being a member.
                boolean isExist = false;

                try {
                    // Looks for the signed-in profile's employee id among this group's member
                    // rows, which by now hold exactly what the reply listed plus any rows a failed
                    // write left behind.
                    cursor = context.getContentResolver().query(GroupChatProvider.CONTENT_URI, null,
                            "employee_id=? AND group_id=?",
                            new String[]{String.valueOf(Utils.getProfile(context).getId()), groupId}, null);
                    if (cursor != null) {
                        isExist = cursor.moveToFirst();
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // is_delete is stored as the text form of a boolean, as everywhere in this class.
                // Example: a reply listing only employees 7 and 9 while the profile id is 4 finds
                // no row for 4, so the group row gets is_delete "true".
                if (!isExist) {
                    ContentValues values = new ContentValues();
                    values.put("is_delete", String.valueOf(true));
                    context.getContentResolver().update(GroupProvider.CONTENT_URI, values, "group_id=?", new String[]{groupId});
                }

            }

        }
    }

    //endregion

    //region Country
    public static void getCountryGson(final int pageNoCountry, final Context context, final String TAG, final TextView txtError) {


        // Requests one page of the country list. ReturnEmpty is true when the local country table
        // holds no rows, so the flag depends on what is already cached. The page number is passed
        // on to the listener, which uses it to decide how much cached data to wipe before
        // inserting.
        String token = Utils.getToken(context);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        // PAGING_NUMBER sets the page size, and LastUpdated is a fixed literal rather than the
        // stored last-update date, so every request asks from the same starting point.
        String queryString = "https://app.wwrc.com/mintranet/api/Country?" +
                "NoPerPage=" + Utils.encode(Utils.PAGING_NUMBER) +
                "&PageNo=" + Utils.encode(pageNoCountry) +
                "&LastUpdated=" + Utils.encode("2000-09-09T10:16:25z") +
                "&ReturnEmpty=" + Utils.encode(getCountryRow(context) == 0);

        GsonRequest<CountryChecking> bCountryReq = new GsonRequest<CountryChecking>(
                Request.Method.GET,
                queryString,
                CountryChecking.class,
                headers,
                responseCountryListener(pageNoCountry, context, TAG, txtError),
                errorCountryListener(context, txtError)) {};

        bCountryReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1f));
        AppController.getInstance().addToRequestQueue(bCountryReq, TAG);

    }

    /**
     * Builds the success callback for a country page. A server message is shown as a dialog and
     * nothing is stored. Otherwise a non-empty page is cleared for and stored through
     * insertCountry, and an empty page 1 reporting zero records wipes both country tables. A null
     * reply does nothing.
     */
    public static Response.Listener<CountryChecking> responseCountryListener(
            final int pageNoCountry, final Context context, final String TAG, final TextView txtError) {
        return new Response.Listener<CountryChecking>() {
            @Override
            public void onResponse(CountryChecking countryChecking) {
                // The error label, when given, is hidden on any successful reply, including one
                // that carries only a server message.
                if (txtError != null) {
                    txtError.setVisibility(View.GONE);
                }
                if (countryChecking != null) {
                    if (countryChecking.getMessage() != null) {
                        Utils.alertDialog(countryChecking.getMessage(), context);
                    } else {
                        if (countryChecking.getCountry().size() > 0) {
                            Date mLastDate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", countryChecking.getLastUpdate());
                            Date countryLastUpdate = getCountryLastUpdate(context);
                            // The comparison with the newest stored paging date chooses between
                            // branches that run the same deletes and the same insert, so the
                            // stored date does not change what is written.
                            if (countryLastUpdate != null) {
                                if (countryLastUpdate.before(mLastDate)) {
                                    // Page 1 wipes both the countries and the paging rows; later
                                    // pages wipe only the paging rows. Fetching pages 1, 2 and 3
                                    // in order therefore keeps the countries of all three pages
                                    // but only the paging row written for page 3.
                                    if (pageNoCountry == 1) {
                                        context.getContentResolver().delete(CountryProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(CountryCheckingProvider.CONTENT_URI, null, null);
                                    } else if (pageNoCountry > 1) {
                                        context.getContentResolver().delete(CountryCheckingProvider.CONTENT_URI, null, null);
                                    }
                                    insertCountry(countryChecking, context, pageNoCountry, TAG);
                                } else {
                                    if (pageNoCountry == 1) {
                                        context.getContentResolver().delete(CountryProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(CountryCheckingProvider.CONTENT_URI, null, null);
                                    } else if (pageNoCountry > 1) {
                                        context.getContentResolver().delete(CountryCheckingProvider.CONTENT_URI, null, null);
                                    }
                                    insertCountry(countryChecking, context, pageNoCountry, TAG);
                                }
                            } else {
                                if (pageNoCountry == 1) {
                                    context.getContentResolver().delete(CountryProvider.CONTENT_URI, null, null);
                                    context.getContentResolver().delete(CountryCheckingProvider.CONTENT_URI, null, null);
                                } else if (pageNoCountry > 1) {
                                    context.getContentResolver().delete(CountryCheckingProvider.CONTENT_URI, null, null);
                                }
                                insertCountry(countryChecking, context, pageNoCountry, TAG);
                            }
                        } else {
                            // An empty list on a later page, or on page 1 with a non-zero record
                            // count, leaves the cache unchanged.
                            if (pageNoCountry == 1 && countryChecking.getNoOfRecords() == 0) {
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
     * Counts cached country rows by querying only the id column. Returns 0 when the cursor is
     * null, empty, or the query throws; getCountryGson turns a 0 here into ReturnEmpty=true.
     */
    public static int getCountryRow(Context context) {
        String[] projection = {"id"};
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = context.getContentResolver().query(CountryProvider.CONTENT_URI, projection, null, null, null);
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
     * Returns the newest last_update among the stored country paging rows, or null when there are
     * none or the query fails. Each stored string is parsed with the server's timestamp pattern,
     * the list is sorted in reverse order, and its first element is the latest. Example: two rows
     * a day apart return the later one.
     */
    public static Date getCountryLastUpdate(Context context) {
        ArrayList<Date> dateList = new ArrayList<>();
        String[] projection = {"last_update"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CountryCheckingProvider.CONTENT_URI, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                cursor.moveToFirst();
                do {
                    dateList.add(Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", cursor.getString(cursor.getColumnIndex("last_update"))));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Collections.sort(dateList, Collections.reverseOrder());
        if (dateList.size() == 0) {
            return null;
        } else {
            return dateList.get(0);
        }
    }

    /**
     * Reports whether a cached country row has country_id equal to the text form of id; a failed
     * query reads as false. insertCountry uses it to drop an old row before writing the same
     * country again.
     */
    public static boolean isCountryExist(Object id, Context context) {
        Cursor cursor = null;
        boolean exist = false;
        try {
            cursor = context.getContentResolver().query(CountryProvider.CONTENT_URI, null, "country_id=?", new String[]{String.valueOf(id)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                exist = true;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return exist;
    }

    /**
     * Writes one paging row tagged with the page number as level, then the page's countries. A
     * country already cached under the same country_id is deleted first, so a country seen again
     * is replaced rather than duplicated. All countries go in with one bulkInsert. An exception is
     * logged and stops the remaining writes, leaving any paging row already inserted.
     */
    public static void insertCountry(CountryChecking country, Context context, int pageNoCountry, String TAG) {
        new DBHelper(context);
        try {
            ContentValues values = new ContentValues();
            // The reply's last_update, record count and page count are what getCountryLastUpdate
            // later reads back.
            values.put("last_update", country.getLastUpdate());
            values.put("no_of_records", country.getNoOfRecords());
            values.put("no_of_page", country.getNoOfPage());
            values.put("level", pageNoCountry);
            context.getContentResolver().insert(CountryCheckingProvider.CONTENT_URI, values);

            // The array has one slot per country and the loop fills each slot, so no slot is null
            // once the loop completes.
            ContentValues[] contentValues = new ContentValues[country.getCountry().size()];

            for (int a = 0; a < country.getCountry().size(); a++) {
                values = new ContentValues();
                values.put("country_id", country.getCountry().get(a).getId());
                values.put("country_code", country.getCountry().get(a).getCountryCode());
                values.put("level", pageNoCountry);
                values.put("country_name", country.getCountry().get(a).getCountryName());
                values.put("country_image", country.getCountry().get(a).getCountryImage());
                values.put("last_updated", country.getCountry().get(a).getLastUpdated());
                // The delete runs per country inside the loop, before the bulk insert, so old rows
                // are gone even if the insert later fails.
                if (isCountryExist(country.getCountry().get(a).getId(), context)) {
                    context.getContentResolver().delete(CountryProvider.CONTENT_URI, "country_id=?", new String[]{String.valueOf(country.getCountry().get(a).getId())});
                }
                contentValues[a] = values;
            }
            // isFail stays true only when the array has no entries, that is, when the page carried
            // no countries; bulkInsert is then skipped.
            boolean isFail = true;
            for (ContentValues cValues : contentValues) {
                if (cValues != null) {
                    isFail = false;
                }
            }
            if (!isFail) {
                context.getContentResolver().bulkInsert(CountryProvider.CONTENT_URI, contentValues);
            }
        } catch (Exception e) {
            Log.i(TAG, "Content Provider Country Error :" + e.toString());
        }
    }

    /**
     * Builds the failure callback for country paging: with an error label it shows the label and
     * lets Utils.serverHandlingError write into it; without one it uses the overload that takes no
     * view. No cached data is touched.
     */
    public static Response.ErrorListener errorCountryListener(final Context context, final TextView txtError) {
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
     * Requests one page of employees for a country or, when isSearch is set, one page of a
     * name/department search that excludes the profile's default branch. The ByCountry URL,
     * including a local row count for ReturnEmpty, is always assembled, even when the search URL
     * then replaces it. The reply goes to responseBranchEmployeeListener with the page, search key
     * and country.
     */
    public static void getEmployeeCountryGson(
            final Context context, final int pageNoEmployee, final boolean isSearch,
            final String country, final String searchKey, final String TAG, final boolean isRefresh,
            final TextView txtError) {



        String token = Utils.getToken(context);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        // ReturnEmpty is true here when rows for this page and country are already cached, the
        // opposite test to the country and favourite requests, which send true when their table is
        // empty. LastUpdated is appended without encoding.
        String queryString = "https://app.wwrc.com/mintranet/api/Employee/ByCountry?" +
                "CountryCode=" + Utils.encode(country) +
                "&NoPerPage=" + Utils.encode(Utils.PAGING_NUMBER) +
                "&PageNo=" + Utils.encode(pageNoEmployee) +
                "&LastUpdated=" + "2000-09-09T10:16:25z" +
                "&ReturnEmpty=" + Utils.encode(getBranchEmployeeRow(context, pageNoEmployee, country) > 0);

        String url = queryString;

        // The search form sends exceptBranch=true with the profile's default branch id; the
        // department request sends false for the same parameter.
        if (isSearch) {
            url = "https://app.wwrc.com/mintranet/api/Employee/FilterNameDepartment?" +
                    "SearchKey=" + Utils.encode(searchKey) +
                    "&branchId=" + Utils.encode(Utils.getProfile(context).getDefaultBranchId()) +
                    "&exceptBranch=" + Utils.encode(true) +
                    "&NoPerPage=" + Utils.encode(Utils.PAGING_NUMBER) +
                    "&PageNo=" + Utils.encode(pageNoEmployee);
        }

        Log.i(TAG, "Url: " + url);
        GsonRequest<EmployeeChecking> bEmployeeReq = new GsonRequest<EmployeeChecking>(
                Request.Method.GET,
                url,
                EmployeeChecking.class,
                headers,
                responseBranchEmployeeListener(context, pageNoEmployee, isSearch, TAG, searchKey, country, txtError),
                errorBranchEmployeeListener(context, txtError)) {};

        bEmployeeReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1f));
        AppController.getInstance().addToRequestQueue(bEmployeeReq, TAG);

    }

    /**
     * Counts cached branch employees stored with this page number and country; 0 for no rows or a
     * failed query. The page number is compared in its text form, as selection arguments are
     * strings.
     */
    public static int getBranchEmployeeRow(Context context, int pageNoEmployee, String country) {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = context.getContentResolver().query(BranchEmployeeProvider.CONTENT_URI, null,
                    "page_no=? AND country=?", new String[]{String.valueOf(pageNoEmployee), country}, null);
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
     * Returns the newest last_update among paging rows flagged is_branch "true", or null when none
     * exist or the query fails, using the same parse, sort and pick as getCountryLastUpdate.
     */
    public static Date getBranchEmployeeLastUpdate(Context context) {
        ArrayList<Date> dateList = new ArrayList<>();
        String[] projection = {"last_update"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(EmployeeCheckingProvider.CONTENT_URI, projection, "is_branch=?", new String[]{String.valueOf(true)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                cursor.moveToFirst();
                do {
                    dateList.add(Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", cursor.getString(cursor.getColumnIndex("last_update"))));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        Collections.sort(dateList, Collections.reverseOrder());
        if (dateList.size() == 0) {
            return null;
        } else {
            return dateList.get(0);
        }
    }

    /**
     * Builds the success callback for country or search employee pages. A server message becomes a
     * dialog. A non-empty page is cleared for and passed to the branch overload of insertEmployee;
     * department rows are untouched because they are flagged is_department, not is_branch.
     */
    public static Response.Listener<EmployeeChecking> responseBranchEmployeeListener(
            final Context context, final int pageNoEmployee, final boolean isSearch,
            final String TAG, final String searchKey, final String country, final TextView txtError) {
        return new Response.Listener<EmployeeChecking>() {
            @Override
            public void onResponse(EmployeeChecking employeeChecking) {
                if (txtError != null) {
                    txtError.setVisibility(View.GONE);
                }
                if (employeeChecking != null) {
                    // A reply carrying a message is shown to the user and nothing in the cache
                    // changes.
                    if (employeeChecking.getMessage() != null) {
                        Utils.alertDialog(employeeChecking.getMessage(), context);
                    } else {
                        if (employeeChecking.getEmployees().size() > 0) {
                            Date mLastDate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", employeeChecking.getLastUpdate());
                            Date branchEmployeeLastUpdate = getBranchEmployeeLastUpdate(context);
                            // As with countries, both results of the date comparison perform
                            // identical clears followed by the same insert.
                            if (branchEmployeeLastUpdate != null) {
                                if (branchEmployeeLastUpdate.before(mLastDate)) {
                                    // Page 1 clears this country's cached employees and every
                                    // branch paging row; later pages clear only the branch paging
                                    // rows, so only the latest page's paging row remains.
                                    if (pageNoEmployee == 1) {
                                        context.getContentResolver().delete(BranchEmployeeProvider.CONTENT_URI,
                                                "country=?", new String[]{country});
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                                "is_branch=?", new String[]{String.valueOf(true)});
                                    } else if (pageNoEmployee > 1) {
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                                "is_branch=?", new String[]{String.valueOf(true)});
                                    }
                                    insertEmployee(context, employeeChecking, pageNoEmployee, isSearch, TAG, searchKey, country);
                                } else {
                                    if (pageNoEmployee == 1) {
                                        context.getContentResolver().delete(BranchEmployeeProvider.CONTENT_URI,
                                                "country=?", new String[]{country});
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                                "is_branch=?", new String[]{String.valueOf(true)});
                                    } else if (pageNoEmployee > 1) {
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                                "is_branch=?", new String[]{String.valueOf(true)});
                                    }
                                    insertEmployee(context, employeeChecking, pageNoEmployee, isSearch, TAG, searchKey, country);
                                }
                            } else {
                                if (pageNoEmployee == 1) {
                                    context.getContentResolver().delete(BranchEmployeeProvider.CONTENT_URI,
                                            "country=?", new String[]{country});
                                    context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                            "is_branch=?", new String[]{String.valueOf(true)});
                                } else if (pageNoEmployee > 1) {
                                    context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                            "is_branch=?", new String[]{String.valueOf(true)});
                                }
                                insertEmployee(context, employeeChecking, pageNoEmployee, isSearch, TAG, searchKey, country);
                            }
                        } else {
                            // An empty page 1 reporting zero records empties this country's cached
                            // employees and the branch paging rows; other empty replies change
                            // nothing.
                            if (pageNoEmployee == 1 && employeeChecking.getNoOfRecords() == 0) {
                                context.getContentResolver().delete(BranchEmployeeProvider.CONTENT_URI,
                                        "country=?", new String[]{country});
                                context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                        "is_branch=?", new String[]{String.valueOf(true)});
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Stores one page of country or search results in the branch-employee table, plus a paging row
     * flagged is_branch. A cached row with the same employee_id is removed first, so each person
     * is stored once across pages and countries. is_selected holds "true" when the favourite id is
     * above 0, else "false". One bulkInsert writes the page; exceptions are logged and stop the
     * writes.
     */
    public static void insertEmployee(Context context, EmployeeChecking employeeChecking,
                                      int pageNoEmployee, boolean isSearch, String TAG, String searchKey, String country) {
        new DBHelper(context);
        // On a first search page the same country clear as the listener's page-1 branch runs again
        // here before anything is written.
        if (isSearch && pageNoEmployee == 1) {
            context.getContentResolver().delete(BranchEmployeeProvider.CONTENT_URI,
                    "country=?", new String[]{country});
            context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                    "is_branch=?", new String[]{String.valueOf(true)});
        }
        try {
            ContentValues values = new ContentValues();
            values.put("last_update", employeeChecking.getLastUpdate());
            values.put("no_of_records", employeeChecking.getNoOfRecords());
            values.put("no_of_page", employeeChecking.getNoOfPage());
            // The branch paging row carries no page_no, unlike the department paging row.
            values.put("is_branch", String.valueOf(true));
            context.getContentResolver().insert(EmployeeCheckingProvider.CONTENT_URI, values);

            // One slot per employee, all filled by the loop, so the array holds no null slots when
            // bulkInsert runs.
            ContentValues[] contentValues = new ContentValues[employeeChecking.getEmployees().size()];

            for (int a = 0; a < employeeChecking.getEmployees().size(); a++) {
                values = new ContentValues();
                values.put("employee_id", employeeChecking.getEmployees().get(a).getId());
                values.put("favorite_id", employeeChecking.getEmployees().get(a).getFavouriteId());
                values.put("image", employeeChecking.getEmployees().get(a).getProfileImage());
                values.put("favorite_id", employeeChecking.getEmployees().get(a).getFavouriteId());
                values.put("branch_id", employeeChecking.getEmployees().get(a).getDefaultBranchId());
                // page_no records which page the employee came from; getBranchEmployeeRow counts
                // by it when deciding ReturnEmpty.
                values.put("page_no", pageNoEmployee);
                values.put("branch_name", employeeChecking.getEmployees().get(a).getDefaultBranchName());
                values.put("email", employeeChecking.getEmployees().get(a).getEmail());
                values.put("department", employeeChecking.getEmployees().get(a).getDepartment());
                values.put("name", employeeChecking.getEmployees().get(a).getName());
                values.put("contact_no", employeeChecking.getEmployees().get(a).getContactNo());
                values.put("gender", employeeChecking.getEmployees().get(a).getGender());
                values.put("country", employeeChecking.getEmployees().get(a).getCountry());
                values.put("country_image", employeeChecking.getEmployees().get(a).getCountryImage());
                values.put("ox_user", employeeChecking.getEmployees().get(a).getOXUser());
                values.put("position", employeeChecking.getEmployees().get(a).getPosition());
                values.put("all_branch", employeeChecking.getEmployees().get(a).getAllBranch());
                values.put("last_updated", employeeChecking.getEmployees().get(a).getLastUpdated());
                values.put("employee_no", employeeChecking.getEmployees().get(a).getEmployeeNo());
                values.put("country_name", employeeChecking.getEmployees().get(a).getCountryName());
                values.put("dob", employeeChecking.getEmployees().get(a).getDOB());
                values.put("office_no", employeeChecking.getEmployees().get(a).getOfficeNo());
                values.put("hod_id", employeeChecking.getEmployees().get(a).getHODId());
                values.put("hod_name", employeeChecking.getEmployees().get(a).getHODName());
                values.put("is_selected", employeeChecking.getEmployees().get(a).getFavouriteId() > 0 ? String.valueOf(true) : String.valueOf(false));
                // Deleting by employee_id keeps only the most recent page_no for a person.
                // Example: employee 12 on page 1 and again on page 2 ends with one row with
                // page_no 2, so the count for page 1 drops by one.
                if (isBanchExists(employeeChecking.getEmployees().get(a).getId(), context)) {
                    context.getContentResolver().delete(BranchEmployeeProvider.CONTENT_URI, "employee_id=?", new String[]{String.valueOf(employeeChecking.getEmployees().get(a).getId())});
                }
                contentValues[a] = values;
            }
            boolean isFail = true;
            for (ContentValues cValues : contentValues) {
                if (cValues != null) {
                    isFail = false;
                }
            }
            if (!isFail) {
                // Skipped for an empty page, since isFail is true only when the array has no
                // entries.
                context.getContentResolver().bulkInsert(BranchEmployeeProvider.CONTENT_URI, contentValues);
            }
        } catch (Exception e) {
            Log.i(TAG, "Content Provider Error :" + e.toString());
        }
    }

    /**
     * True when any branch-employee row has this employee_id; false for no match or a failed
     * query.
     */
    public static boolean isBanchExists(Object id, Context context) {
        Cursor cursor = null;
        boolean exist = false;
        try {
            cursor = context.getContentResolver().query(BranchEmployeeProvider.CONTENT_URI, null, "employee_id=?", new String[]{String.valueOf(id)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                exist = true;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return exist;
    }

    /**
     * Same label handling as errorCountryListener, applied to country and search employee pages.
     */
    public static Response.ErrorListener errorBranchEmployeeListener(final Context context,
                                                                     final TextView txtError) {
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
    //endregion

    //region Department

    public static void getEmployeeDepartmentGson(
            final Context context, final int pageNoEmployee, final boolean isSearch,
            final String searchKey, final String TAG, final TextView txtError) {


        // Requests one page of employees from the profile's own country for the department list,
        // or a name/department search with exceptBranch=false when isSearch is set. ReturnEmpty is
        // true when department rows for this page are already cached. The reply goes to
        // responseDepartmentListener with the page number and search arguments.
        String token = Utils.getToken(context);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        String queryString = "https://app.wwrc.com/mintranet/api/Employee/ByCountry?" +
                "CountryCode=" + Utils.encode(Utils.getProfile(context).getCountry()) +
                "&NoPerPage=" + Utils.encode(Utils.PAGING_NUMBER) +
                "&PageNo=" + Utils.encode(pageNoEmployee) +
                "&LastUpdated=" + "2000-09-09T10:16:25z" +
                "&ReturnEmpty=" + Utils.encode(getDepartmentEmployeeRow(context, pageNoEmployee) > 0);

        String url = queryString;

        if (isSearch) {
            url = "https://app.wwrc.com/mintranet/api/Employee/FilterNameDepartment?" +
                    "SearchKey=" + Utils.encode(searchKey) +
                    "&branchId=" + Utils.encode(Utils.getProfile(context).getDefaultBranchId()) +
                    "&exceptBranch=" + Utils.encode(false) +
                    "&NoPerPage=" + Utils.encode(Utils.PAGING_NUMBER) +
                    "&PageNo=" + Utils.encode(pageNoEmployee);
        }

        GsonRequest<EmployeeChecking> bEmployeeReq = new GsonRequest<EmployeeChecking>(
                Request.Method.GET,
                url,
                EmployeeChecking.class,
                headers,
                responseDepartmentListener(context, pageNoEmployee, txtError, TAG, isSearch, searchKey),
                errorDepartmentListener(context, txtError)) {};

        bEmployeeReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1f));
        AppController.getInstance().addToRequestQueue(bEmployeeReq, TAG);

    }

    /**
     * Counts cached department employees stored with this page number, across all countries; 0 for
     * no rows or a failed query.
     */
    public static int getDepartmentEmployeeRow(Context context, int pageNoEmployee) {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = context.getContentResolver().query(DepartmentEmployeeProvider.CONTENT_URI, null, "page_no=?", new String[]{String.valueOf(pageNoEmployee)}, null);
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
     * Returns the newest last_update among paging rows flagged is_department, or null; it reads
     * the same EmployeeChecking table as the branch variant, told apart only by the flag.
     */
    public static Date getDepartmentLastUpdate(Context context) {
        ArrayList<Date> dateList = new ArrayList<>();
        String[] projection = {"last_update"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(EmployeeCheckingProvider.CONTENT_URI, projection, "is_department=?", new String[]{String.valueOf(true)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                cursor.moveToFirst();
                do {
                    dateList.add(Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", cursor.getString(cursor.getColumnIndex("last_update"))));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        Collections.sort(dateList, Collections.reverseOrder());
        if (dateList.size() == 0) {
            return null;
        } else {
            return dateList.get(0);
        }
    }


    /**
     * Same label handling as the other list error listeners, for department pages.
     */
    public static Response.ErrorListener errorDepartmentListener(final Context context, final TextView txtError) {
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
     * Builds the success callback for department pages. A server message becomes a dialog. A
     * non-empty page is stored by the department overload of insertEmployee, chosen by its
     * argument order, after clearing; an empty page 1 with zero records clears the department
     * cache.
     */
    public static Response.Listener<EmployeeChecking> responseDepartmentListener(
            final Context context, final int pageNoEmployee, final TextView txtError, final String TAG, final boolean isSearch, final String searchKey) {
        return new Response.Listener<EmployeeChecking>() {
            @Override
            public void onResponse(EmployeeChecking employeeChecking) {
                if (txtError != null) {
                    txtError.setVisibility(View.GONE);
                }
                if (employeeChecking != null) {
                    if (employeeChecking.getMessage() != null) {
                        Utils.alertDialog(employeeChecking.getMessage(), context);
                    } else {
                        if (employeeChecking.getEmployees().size() > 0) {
                            Date mLastDate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", employeeChecking.getLastUpdate());
                            Date departmentLastUpdate = getDepartmentLastUpdate(context);
                            if (departmentLastUpdate != null) {
                                // Again both results of the date comparison lead to identical
                                // clears and the same insert.
                                if (departmentLastUpdate.before(mLastDate)) {
                                    if (pageNoEmployee == 1) {
                                        // Page 1 clears every cached department employee
                                        // regardless of country, plus the department paging rows;
                                        // later pages clear only the department paging rows.
                                        context.getContentResolver().delete(DepartmentEmployeeProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                                "is_department=?", new String[]{String.valueOf(true)});
                                    } else if (pageNoEmployee > 1) {
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                                "is_department=?", new String[]{String.valueOf(true)});
                                    }
                                    insertEmployee(context, employeeChecking, pageNoEmployee, TAG, isSearch, searchKey);
                                } else {
                                    if (pageNoEmployee == 1) {
                                        context.getContentResolver().delete(DepartmentEmployeeProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                                "is_department=?", new String[]{String.valueOf(true)});
                                    } else if (pageNoEmployee > 1) {
                                        context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                                "is_department=?", new String[]{String.valueOf(true)});
                                    }
                                    insertEmployee(context, employeeChecking, pageNoEmployee, TAG, isSearch, searchKey);
                                }
                            } else {
                                if (pageNoEmployee == 1) {
                                    context.getContentResolver().delete(DepartmentEmployeeProvider.CONTENT_URI, null, null);
                                    context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                            "is_department=?", new String[]{String.valueOf(true)});
                                } else if (pageNoEmployee > 1) {
                                    context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                            "is_department=?", new String[]{String.valueOf(true)});
                                }
                                insertEmployee(context, employeeChecking, pageNoEmployee, TAG, isSearch, searchKey);
                            }
                        } else {
                            // Only an empty first page that reports zero records clears the
                            // department cache.
                            if (pageNoEmployee == 1 && employeeChecking.getNoOfRecords() == 0) {
                                context.getContentResolver().delete(DepartmentEmployeeProvider.CONTENT_URI, null, null);
                                context.getContentResolver().delete(EmployeeCheckingProvider.CONTENT_URI,
                                        "is_department=?", new String[]{String.valueOf(true)});
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Stores one department page: a paging row carrying page_no and is_department "true", then the
     * employees, with any cached row of the same employee_id removed first and the rest written by
     * one bulkInsert. The employee columns match the branch overload. An empty page skips the bulk
     * insert; exceptions are logged.
     */
    public static void insertEmployee(Context context, EmployeeChecking employeeChecking, int pageNoEmployee, String TAG, boolean isSearch, String searchKey) {
        new DBHelper(context);
        try {
            ContentValues values = new ContentValues();
            values.put("last_update", employeeChecking.getLastUpdate());
            values.put("no_of_records", employeeChecking.getNoOfRecords());
            values.put("no_of_page", employeeChecking.getNoOfPage());
            // page_no on the paging row means the department paging row records which page it came
            // from.
            values.put("page_no", pageNoEmployee);
            values.put("is_department", String.valueOf(true));
            context.getContentResolver().insert(EmployeeCheckingProvider.CONTENT_URI, values);

            ContentValues[] contentValues = new ContentValues[employeeChecking.getEmployees().size()];

            for (int a = 0; a < employeeChecking.getEmployees().size(); a++) {
                values = new ContentValues();
                values.put("employee_id", employeeChecking.getEmployees().get(a).getId());
                values.put("favorite_id", employeeChecking.getEmployees().get(a).getFavouriteId());
                values.put("image", employeeChecking.getEmployees().get(a).getProfileImage());
                values.put("favorite_id", employeeChecking.getEmployees().get(a).getFavouriteId());
                values.put("branch_id", employeeChecking.getEmployees().get(a).getDefaultBranchId());
                values.put("page_no", pageNoEmployee);
                values.put("branch_name", employeeChecking.getEmployees().get(a).getDefaultBranchName());
                values.put("email", employeeChecking.getEmployees().get(a).getEmail());
                values.put("department", employeeChecking.getEmployees().get(a).getDepartment());
                values.put("name", employeeChecking.getEmployees().get(a).getName());
                values.put("contact_no", employeeChecking.getEmployees().get(a).getContactNo());
                values.put("gender", employeeChecking.getEmployees().get(a).getGender());
                values.put("country", employeeChecking.getEmployees().get(a).getCountry());
                values.put("country_image", employeeChecking.getEmployees().get(a).getCountryImage());
                values.put("ox_user", employeeChecking.getEmployees().get(a).getOXUser());
                values.put("position", employeeChecking.getEmployees().get(a).getPosition());
                values.put("all_branch", employeeChecking.getEmployees().get(a).getAllBranch());
                values.put("last_updated", employeeChecking.getEmployees().get(a).getLastUpdated());
                values.put("employee_no", employeeChecking.getEmployees().get(a).getEmployeeNo());
                values.put("country_name", employeeChecking.getEmployees().get(a).getCountryName());
                values.put("dob", employeeChecking.getEmployees().get(a).getDOB());
                values.put("office_no", employeeChecking.getEmployees().get(a).getOfficeNo());
                values.put("hod_id", employeeChecking.getEmployees().get(a).getHODId());
                values.put("hod_name", employeeChecking.getEmployees().get(a).getHODName());
                values.put("is_selected", employeeChecking.getEmployees().get(a).getFavouriteId() > 0 ? String.valueOf(true) : String.valueOf(false));
                // Removing the cached copy by employee_id keeps one row per employee, so after
                // pages 1 and 2 each returned employee is stored once.
                if (isDepartmentExists(employeeChecking.getEmployees().get(a).getId(), context)) {
                    context.getContentResolver().delete(DepartmentEmployeeProvider.CONTENT_URI, "employee_id=?", new String[]{String.valueOf(employeeChecking.getEmployees().get(a).getId())});
                }
                contentValues[a] = values;
            }
            boolean isFail = true;
            for (ContentValues cValues : contentValues) {
                if (cValues != null) {
                    isFail = false;
                }
            }
            if (!isFail) {
                context.getContentResolver().bulkInsert(DepartmentEmployeeProvider.CONTENT_URI, contentValues);
            }
        } catch (Exception e) {
            Log.i(TAG, "Content Provider Error :" + e.toString());
        }
    }

    /**
     * True when a department-employee row carries this employee_id; the trailing space in the
     * selection does not change the match. False for no match or a failed query.
     */
    public static boolean isDepartmentExists(Object id, Context context) {
        Cursor cursor = null;
        boolean exist = false;
        try {
            cursor = context.getContentResolver().query(DepartmentEmployeeProvider.CONTENT_URI, null, "employee_id=? ", new String[]{String.valueOf(id)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                exist = true;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return exist;
    }

    //endregion

    //region Favorite

    public static void getFavoriteGson(final Context context, final int pageNoFavorite, final String TAG, final TextView txtError) {


        // Requests one page of the user's favourite contacts. ReturnEmpty is true when no contacts
        // are cached, and the fixed LastUpdated value is sent encoded, as in the country request.
        // The page number goes to responseFavoriteListener, which decides what to clear.
        String token = Utils.getToken(context);
        final Map<String, String> params = new HashMap<>();
        params.put("Authorization", "Bearer " + token);

        GsonRequest<FavoriteContact> favoriteReq = new GsonRequest<FavoriteContact>(
                Request.Method.GET,
                "https://app.wwrc.com/mintranet/api/Employee/FavouriteContact?" +
                        "NoPerPage=" + Utils.encode(Utils.PAGING_NUMBER) +
                        "&PageNo=" + Utils.encode(pageNoFavorite) +
                        "&LastUpdated=" + Utils.encode("2000-09-09T10:16:25z") +
                        "&ReturnEmpty=" + Utils.encode(getContactRow(context) == 0) + "",
                FavoriteContact.class,
                params,
                responseFavoriteListener(context, pageNoFavorite, TAG, txtError),
                errorFavoriteListener(context, txtError)) {};

        favoriteReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1f));
        AppController.getInstance().addToRequestQueue(favoriteReq, TAG);
    }

    /**
     * Builds the success callback for favourite pages. A server message becomes a dialog. A
     * non-empty page is cleared for and stored through insertFavoriteContact; an empty page 1
     * reporting zero records clears both the contacts and the favourite paging rows.
     */
    public static Response.Listener<FavoriteContact> responseFavoriteListener(
            final Context context, final int pageNoFavorite, final String TAG, final TextView txtError) {
        return new Response.Listener<FavoriteContact>() {

            @Override
            public void onResponse(FavoriteContact response) {
                if (txtError != null) {
                    txtError.setVisibility(View.GONE);
                }
                if (response != null) {
                    if (response.getMessage() != null) {
                        Utils.alertDialog(response.getMessage(), context);
                    } else {
                        if (response.getContacts().size() > 0) {
                            Date mLastDate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", response.getLastUpdate());
                            Date favoriteLastUpdate = getFavoriteLastUpdate(context);
                            if (favoriteLastUpdate != null) {
                                // Both results of the date comparison run the same clear and
                                // insert.
                                if (favoriteLastUpdate.before(mLastDate)) {
                                    if (pageNoFavorite == 1) {
                                        // Page 1 clears the cached contacts and the favourite
                                        // paging rows; later pages clear only the paging rows, so
                                        // contacts from earlier pages stay.
                                        context.getContentResolver().delete(ContactProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(FavoriteContactProvider.CONTENT_URI, null, null);
                                    } else if (pageNoFavorite > 1) {
                                        context.getContentResolver().delete(FavoriteContactProvider.CONTENT_URI, null, null);
                                    }
                                    insertFavoriteContact(context, response, pageNoFavorite, TAG);
                                } else {
                                    if (pageNoFavorite == 1) {
                                        context.getContentResolver().delete(ContactProvider.CONTENT_URI, null, null);
                                        context.getContentResolver().delete(FavoriteContactProvider.CONTENT_URI, null, null);
                                    } else if (pageNoFavorite > 1) {
                                        context.getContentResolver().delete(FavoriteContactProvider.CONTENT_URI, null, null);
                                    }
                                    insertFavoriteContact(context, response, pageNoFavorite, TAG);
                                }
                            } else {
                                if (pageNoFavorite == 1) {
                                    context.getContentResolver().delete(ContactProvider.CONTENT_URI, null, null);
                                    context.getContentResolver().delete(FavoriteContactProvider.CONTENT_URI, null, null);
                                } else if (pageNoFavorite > 1) {
                                    context.getContentResolver().delete(FavoriteContactProvider.CONTENT_URI, null, null);
                                }
                                insertFavoriteContact(context, response, pageNoFavorite, TAG);
                            }
                        } else {
                            if (pageNoFavorite == 1 && response.getNoOfRecords() == 0) {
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
     * Returns the newest last_update among the favourite paging rows, or null when none exist or
     * the query fails.
     */
    public static Date getFavoriteLastUpdate(Context context) {
        ArrayList<Date> dateList = new ArrayList<>();
        String[] projection = {"last_update"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(FavoriteContactProvider.CONTENT_URI, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                cursor.moveToFirst();
                do {
                    dateList.add(Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", cursor.getString(cursor.getColumnIndex("last_update"))));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        Collections.sort(dateList, Collections.reverseOrder());
        if (dateList.size() == 0) {
            return null;
        } else {
            return dateList.get(0);
        }
    }

    /**
     * Counts cached contact rows via the id column; 0 for an empty table or a failed query.
     * getFavoriteGson sends ReturnEmpty=true when this is 0.
     */
    public static int getContactRow(Context context) {
        String[] projection = {"id"};
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = context.getContentResolver().query(ContactProvider.CONTENT_URI, projection, null, null, null);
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
     * Same label handling as the other paged error listeners, for favourite pages.
     */
    public static Response.ErrorListener errorFavoriteListener(
            final Context context, final TextView txtError) {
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
     * Loads the cached contact whose id column matches, built by Contact.getContact from the
     * cursor's first row. Returns null when no row matches or the query throws;
     * insertFavoriteContact uses the null test as an existence check.
     */
    public static Contact getContact(Context context, Object id) {
        Cursor cursor = null;
        Contact contact = null;
        try {
            cursor = context.getContentResolver().query(ContactProvider.CONTENT_URI, null, "id=?", new String[]{String.valueOf(id)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                contact = Contact.getContact(cursor, 0);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return contact;
    }

    /**
     * Writes a favourite paging row with page count, record count, page size and page number, then
     * the page's contacts. Contacts keep the server id in the id column, and a cached contact with
     * that id is deleted before the bulkInsert, so re-fetched favourites replace their old rows.
     * An empty page skips the bulk insert; exceptions are logged.
     */
    public static void insertFavoriteContact(Context context, FavoriteContact response, int pageNoFavorite, String TAG) {
        new DBHelper(context);
        try {
            ContentValues values = new ContentValues();
            values.put("last_update", response.getLastUpdate());
            values.put("no_of_page", response.getNoOfPage());
            values.put("no_of_records", response.getNoOfRecords());
            values.put("no_per_page", response.getNoPerPage());
            // Both the paging row and each contact row record the page number they came from.
            values.put("page_no", pageNoFavorite);
            context.getContentResolver().insert(FavoriteContactProvider.CONTENT_URI, values);

            ContentValues[] contentValues = new ContentValues[response.getContacts().size()];
            for (int a = 0; a < response.getContacts().size(); a++) {
                values = new ContentValues();
                values.put("all_branch", response.getContacts().get(a).getAllBranch());
                values.put("branch_id", response.getContacts().get(a).getDefaultBranchId());
                values.put("branch_name", response.getContacts().get(a).getDefaultBranchName());
                values.put("contact_no", response.getContacts().get(a).getContactNo());
                values.put("country", response.getContacts().get(a).getCountry());
                values.put("country_image", response.getContacts().get(a).getCountryImage());
                values.put("department", response.getContacts().get(a).getDepartment());
                values.put("page_no", pageNoFavorite);
                values.put("email", response.getContacts().get(a).getEmail());
                values.put("favorite_id", response.getContacts().get(a).getFavouriteId());
                values.put("gender", response.getContacts().get(a).getGender());
                values.put("name", response.getContacts().get(a).getName());
                values.put("last_updated", response.getContacts().get(a).getLastUpdated());
                values.put("image", response.getContacts().get(a).getProfileImage());
                values.put("position", response.getContacts().get(a).getPosition());
                values.put("employee_no", response.getContacts().get(a).getEmployeeNo());
                values.put("country_name", response.getContacts().get(a).getCountryName());
                values.put("dob", response.getContacts().get(a).getDOB());
                values.put("office_no", response.getContacts().get(a).getOfficeNo());
                values.put("hod_id", response.getContacts().get(a).getHODId());
                values.put("hod_name", response.getContacts().get(a).getHODName());
                values.put("ox_user", response.getContacts().get(a).getOXUser());
                values.put("id", response.getContacts().get(a).getId());

                // A full Contact is built only to test for existence; a match is then deleted by
                // the same id.
                if (getContact(context, response.getContacts().get(a).getId()) != null) {
                    context.getContentResolver().delete(ContactProvider.CONTENT_URI, "id=?", new String[]{String.valueOf(response.getContacts().get(a).getId())});
                }

                contentValues[a] = values;
            }

            boolean isFail = true;
            for (ContentValues cValues : contentValues) {
                if (cValues != null) {
                    isFail = false;
                }
            }
            if (!isFail) {
                // Skipped for an empty contact list, the only case in which isFail stays true.
                context.getContentResolver().bulkInsert(ContactProvider.CONTENT_URI, contentValues);
            }
        } catch (Exception e) {
            Log.i(TAG, "Content Provider Error :" + e.toString());
        }
    }
    //endregion

    //region New Chart Room Group

    public static void CreateNewGroupGroup(final Context context, final String TAG, final String groupName, final
    ArrayList<NewMember> addedName, final String imagePath) {

        // Creates a chat room on the server with the signed-in user first in the member list,
        // followed by the chosen members. The caller's addedName list is changed: a NewMember
        // holding only the profile's OX user is inserted at index 0. The body is form-style text
        // of the encoded group name and the member list.
        NewMember newMember = new NewMember();
        newMember.setOxUser(Utils.getProfile(context).getOXUser());
        // Because the caller's list is changed in place, calling this twice with the same list
        // adds the profile's OX user twice.
        addedName.add(0, newMember);

        // Builds &OXUsers[0]=me&OXUsers[1]=x&OXUsers[2]=y for a caller list of x and y; the
        // leading & joins it to the GroupName field, and the OX user values are not encoded.
        String tempOxUser = "&OXUsers";
        for (int a = 0; a < addedName.size(); a++) {
            if (a == 0) {
                tempOxUser = tempOxUser + "[" + a + "]" + "=" + addedName.get(a).getOxUser();
            } else {
                tempOxUser = tempOxUser + "&OXUsers" + "[" + a + "]" + "=" + addedName.get(a).getOxUser();
            }
        }

        final String finaOxUser = tempOxUser;

        String token = Utils.getToken(context);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        // With String as the target type, the parsed reply is taken as the new group id by the
        // success listener.
        GsonRequest<String> bCreateNewGroupReq = new GsonRequest<String>(
                Request.Method.POST,
                "https://app.wwrc.com/mintranet/api/Messenger/Group",
                String.class,
                headers,
                responseCreateNewGroupListener(context, TAG, groupName, imagePath),
                errorCreateNewGroupListener(context)) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Only the group name is URL-encoded; the member part is appended verbatim, and
                // the bytes use the default charset.
                return ("GroupName=" + Utils.encode(groupName) + finaOxUser).getBytes();
            }
        };

        bCreateNewGroupReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1f));
        AppController.getInstance().addToRequestQueue(bCreateNewGroupReq, TAG);

    }

    /**
     * Builds the success callback for group creation. It queues a fetch of the new group's
     * members, sends a Welcome message into the room and inserts the group row. In the finally
     * block, whether or not those steps threw, it starts ChatGroupUploadService, opens
     * ChartRoomGroupActivity for the group and finishes the current activity.
     */
    public static Response.Listener<String> responseCreateNewGroupListener(
            final Context context, final String TAG, final String chatRoomName, final String filePath) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String groupId = response;
                try {
                    // GetSingleGroup only queues a request and returns; its reply later upserts
                    // the group row through isGroupExist.
                    GetSingleGroup(context, TAG, groupId, false);
                    // The Welcome message goes through BackgroundXMPPService with the room name
                    // and new group id, and with no loader arguments.
                    BackgroundXMPPService.sendMessage(context, "Welcome", null, 1, 0, chatRoomName, groupId, TAG, null, null, 0, false);
                    ContentValues values = new ContentValues();
                    values.put("is_delete", String.valueOf(false));
                    values.put("group_id", groupId);
                    values.put("name", chatRoomName);
                    values.put("create_by", Utils.getProfile(context).getOXUser());
                    // The local row marks the group live and records the signed-in user as
                    // creator, with the name the user typed.
                    context.getContentResolver().insert(GroupProvider.CONTENT_URI, values);
                } catch (Exception e) {
                    e.fillInStackTrace();
                } finally {
                    // Both intents carry the new group id and the typed name; the service also
                    // gets isNew=true.
                    Intent intent = new Intent(context, ChartRoomGroupActivity.class);
                    intent.putExtra("groupId", groupId);
                    intent.putExtra("groupName", chatRoomName);

                    Intent intentService = new Intent(context, ChatGroupUploadService.class);
                    intentService.putExtra("groupId", groupId);
                    intentService.putExtra("groupName", chatRoomName);
                    intentService.putExtra("isNew", true);
                    // The service gets filePath only when an image path was supplied; otherwise
                    // both branches run the same steps. context must be an Activity, since it is
                    // cast to finish it, and any other Context throws ClassCastException here.
                    if (filePath != null) {
                        intentService.putExtra("filePath", filePath);
                        context.startService(intentService);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    } else {
                        context.startService(intentService);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }

                }
            }
        };
    }

    /**
     * Builds the failure callback for group creation: it broadcasts AddGroupMemberActivity.ACTION
     * with isFail=true to local receivers, then reports the error. No group row is written.
     */
    public static Response.ErrorListener errorCreateNewGroupListener(final Context context) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Intent intent = new Intent(AddGroupMemberActivity.ACTION);
                intent.putExtra("isFail", true);
                LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(context);
                bManager.sendBroadcast(intent);
                Utils.serverHandlingError(context, error);
            }
        };
    }

    //endregion

    //region New Member Chat Room Group
    public static void PostNewMemberGroup(final Context context, final String TAG, final String groupId, final ArrayList<NewMember>
            addedMember, final ArrayList<NewMember> removeUser) {

        // Applies a membership edit in two phases. When members were added it posts them first and
        // runs DeleteMemberGroup for the removals only from the success listener; with no
        // additions it goes straight to the removals. A failed add also drops the removals,
        // because errorPostNewGroupListener only reports the error.
        if (addedMember.size() > 0) {
            // Same OXUsers[i] format as group creation, but the profile's own OX user is not
            // prepended; values are appended unencoded.
            String tempOxUser = "&OXUsers";

            for (int a = 0; a < addedMember.size(); a++) {
                if (a == 0) {
                    tempOxUser = tempOxUser + "[" + a + "]" + "=" + addedMember.get(a).getOxUser();
                } else {
                    tempOxUser = tempOxUser + "&OXUsers" + "[" + a + "]" + "=" + addedMember.get(a).getOxUser();
                }
            }

            final String finaOxUser = tempOxUser;


            String token = Utils.getToken(context);
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + token);

            GsonRequest<JsonObject> bCreateNewGroupReq = new GsonRequest<JsonObject>(
                    Request.Method.POST,
                    "https://app.wwrc.com/mintranet/api/Messenger/Group/Member",
                    JsonObject.class,
                    headers,
                    responsePostNewGroupListener(context, TAG, groupId, addedMember, removeUser),
                    errorPostNewGroupListener(context)) {

                @Override
                public byte[] getBody() throws AuthFailureError {
                    // GroupId is sent as given, without encoding.
                    return ("GroupId=" + groupId + finaOxUser).getBytes();
                }
            };

            bCreateNewGroupReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1f));
            AppController.getInstance().addToRequestQueue(bCreateNewGroupReq, TAG);

        } else {
            DeleteMemberGroup(context, TAG, groupId, removeUser);
        }
    }

    /**
     * Builds the success callback for added members. Each added member other than the signed-in
     * user is upserted into the user-chat table and into this group's member rows from the data
     * the caller already holds, with no employee lookup; then the removals are sent.
     */
    public static Response.Listener<JsonObject> responsePostNewGroupListener(
            final Context context, final String TAG, final String groupId, final ArrayList<NewMember>
                    addedMember, final ArrayList<NewMember> removeUser) {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {

                for (int a = 0; a < addedMember.size(); a++) {
                    // The signed-in user is skipped, so an edit that includes the current user
                    // writes no row for them here.
                    if (!addedMember.get(a).getOxUser().equals(Utils.getProfile(context).getOXUser())) {

                        ContentValues values = new ContentValues();
                        values.put("employee_id", addedMember.get(a).getId());
                        values.put("ox_user", addedMember.get(a).getOxUser());
                        values.put("image", addedMember.get(a).getImage());
                        values.put("country_image", addedMember.get(a).getCountryImage());
                        values.put("employee_name", addedMember.get(a).getName());
                        values.put("contact_no", addedMember.get(a).getContactNo());
                        values.put("office_no", addedMember.get(a).getOfficeNo());
                        values.put("position", addedMember.get(a).getPosition());

                        // Unlike insertUser, both the check and the update use ox_user, and new
                        // user rows get no user_id value.
                        if (ChatDBHelper.isUserExist(context, String.valueOf(addedMember.get(a).getOxUser()))) {
                            context.getContentResolver().update(UserChatProvider.CONTENT_URI, values, "ox_user=?", new String[]{String.valueOf(addedMember.get(a).getOxUser())});
                        } else {

                            context.getContentResolver().insert(UserChatProvider.CONTENT_URI, values);
                        }

                        values = new ContentValues();
                        values.put("group_id", groupId);
                        values.put("employee_id", addedMember.get(a).getId());
                        values.put("ox_user", addedMember.get(a).getOxUser());
                        values.put("image", addedMember.get(a).getImage());
                        values.put("country_image", addedMember.get(a).getCountryImage());
                        values.put("employee_name", addedMember.get(a).getName());
                        values.put("contact_no", addedMember.get(a).getContactNo());
                        values.put("office_no", addedMember.get(a).getOfficeNo());
                        values.put("position", addedMember.get(a).getPosition());

                        // Upsert keyed by group_id and employee_id, as in the other member writes.
                        if (ChatDBHelper.isGroupMemberExists(context, groupId, addedMember.get(a).getId())) {
                            context.getContentResolver().update(GroupChatProvider.CONTENT_URI, values, "group_id=? AND employee_id=?", new String[]{groupId, String.valueOf(addedMember.get(a).getId())});
                        } else {
                            context.getContentResolver().insert(GroupChatProvider.CONTENT_URI, values);
                        }
                    }
                }

                // Removals are queued only after the add request succeeded and its rows were
                // written.
                DeleteMemberGroup(context, TAG, groupId, removeUser);
            }
        };
    }

    /**
     * Only reports the failure; no rows are written and no removal requests follow.
     */
    public static Response.ErrorListener errorPostNewGroupListener(final Context context) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.serverHandlingError(context, error);
            }
        };
    }

    //endregion

    //region Get Single Group Chat Room
    public static void GetSingleGroup(final Context context, final String TAG, final String groupId, boolean isException) {


        // Fetches one group's member list. The success path refreshes the group row, the cached
        // group names and, through getEmployeeGroupGson, the member and user rows; a ServerError
        // reply marks the stored group deleted. The group id is appended to the URL unencoded.
        String token = Utils.getToken(context);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        GsonRequest<Group> bCreateMemberGroupReq = new GsonRequest<Group>(
                Request.Method.GET,
                "https://app.wwrc.com/mintranet/api/Messenger/Group/Member?GroupId=" + groupId,
                Group.class,
                headers,
                responseGetSingleGroupListener(context, TAG, groupId),
                errorGetSingleGroupListener(context, groupId, isException)) {
        };

        bCreateMemberGroupReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1f));
        AppController.getInstance().addToRequestQueue(bCreateMemberGroupReq, TAG);

    }

    /**
     * Builds the success callback for a group fetch. The group's id, name, image and creator are
     * read from the first member entry. The group row is upserted with is_delete false, the name
     * is copied into the chat list and chat tables, and the member OX users go to
     * getEmployeeGroupGson with the creator as owner. An empty member list changes nothing.
     */
    public static Response.Listener<Group> responseGetSingleGroupListener(
            final Context context, final String TAG, final String groupId) {
        return new Response.Listener<Group>() {
            @Override
            public void onResponse(Group response) {
                if (response.getMembers().size() > 0) {
                    // Example: members a, b and c give OXUser[0]=a&OXUser[1]=b&OXUser[2]=c, the
                    // format getEmployeeGroupGson appends after ByOXUser?.
                    String queryString = "";
                    for (int a = 0; a < response.getMembers().size(); a++) {
                        if (a == 0) {
                            queryString = "OXUser[" + a + "]" + "=" + response.getMembers().get(a).getOXUser();
                        } else {
                            queryString = queryString + "&OXUser[" + a + "]" + "=" + response.getMembers().get(a).getOXUser();
                        }
                    }

                    ContentValues values = new ContentValues();
                    values.put("group_id", response.getMembers().get(0).getGroupId());
                    values.put("name", response.getMembers().get(0).getGroupName());
                    values.put("icon", response.getMembers().get(0).getGroupImage());
                    // Writing is_delete false revives a group that an earlier failure or the
                    // membership check had marked deleted, as long as the server still returns its
                    // members.
                    values.put("is_delete", String.valueOf(false));
                    values.put("create_by", response.getMembers().get(0).getCreateBy());

                    if (isGroupExist(context, response.getMembers().get(0).getGroupId())) {
                        context.getContentResolver().update(GroupProvider.CONTENT_URI, values, "group_id=?", new String[]{response.getMembers().get(0).getGroupId()});
                    } else {
                        context.getContentResolver().insert(GroupProvider.CONTENT_URI, values);
                    }

                    // A renamed group reaches existing conversations by updating group_name in
                    // both the chat list and chat tables for this group id.
                    values = new ContentValues();
                    values.put("group_name", response.getMembers().get(0).getGroupName());
                    context.getContentResolver().update(ChatListProvider.CONTENT_URI, values, "group_id=?", new String[]{response.getMembers().get(0).getGroupId()});

                    values = new ContentValues();
                    values.put("group_name", response.getMembers().get(0).getGroupName());
                    context.getContentResolver().update(ChatProvider.CONTENT_URI, values, "group_id=?", new String[]{response.getMembers().get(0).getGroupId()});

                    // The row above uses the group id from the reply, while the member rewrite
                    // uses the requested groupId.
                    getEmployeeGroupGson(context, TAG, queryString, groupId, response.getMembers().get(0).getCreateBy());

                }
            }
        };
    }

    /**
     * Builds the failure callback for a group fetch. Only a Volley ServerError marks an existing
     * local group deleted; timeouts and connection errors leave it unchanged, and no row is
     * created for a group not stored locally.
     */
    public static Response.ErrorListener errorGetSingleGroupListener(final Context context, final String groupId, final boolean isException) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // ServerError is Volley's error for a reply that came back with an error status,
                // as opposed to a network failure.
                if (error instanceof ServerError) {
                    ContentValues values = new ContentValues();
                    values.put("is_delete", String.valueOf(true));
                    if (isGroupExist(context, groupId)) {
                        context.getContentResolver().update(GroupProvider.CONTENT_URI, values, "group_id=?", new String[]{groupId});
                    }
                }
            }
        };
    }
    //endregion

    //region Get All Chat Room Group

    public static void GetAllGroup(final Context context, final String TAG, final TextView txtError,
                                   final String groupId, final LoaderManager manager,
                                   final LoaderManager.LoaderCallbacks callbacks, final int loaderId) {

        // Fetches every group the user belongs to. The loader manager, callbacks and id play no
        // part in the request; they pass through insertGroup to BackgroundXMPPService.sendMessage
        // for groups not yet stored. errorSendMessageGroupListener calls this with null for them
        // and for the label.
        String token = Utils.getToken(context);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        GsonRequest<GroupChecking> bGetAllGroupReq = new GsonRequest<GroupChecking>(
                Request.Method.GET,
                "https://app.wwrc.com/mintranet/api/Messenger/Group",
                GroupChecking.class,
                headers,
                responseGetAllGroupListener(context, TAG, txtError, groupId, manager, callbacks, loaderId),
                errorGetAllGroupListener(context, txtError)) {};

        bGetAllGroupReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1f));
        AppController.getInstance().addToRequestQueue(bGetAllGroupReq, TAG);

    }

    /**
     * Hides the error label, if any, and passes the whole reply, with the loader arguments, to
     * insertGroup.
     */
    public static Response.Listener<GroupChecking> responseGetAllGroupListener(
            final Context context, final String TAG, final TextView txtError, final String groupId,
            final LoaderManager manager, final LoaderManager.LoaderCallbacks callbacks, final int loaderId) {
        return new Response.Listener<GroupChecking>() {
            @Override
            public void onResponse(GroupChecking response) {
                if (txtError != null) {
                    txtError.setVisibility(View.GONE);
                }
                insertGroup(response, context, groupId, TAG, manager, callbacks, loaderId);
            }
        };
    }

    /**
     * Same label handling as the paged list error listeners; no cached groups are changed.
     */
    public static Response.ErrorListener errorGetAllGroupListener(final Context context, final TextView txtError) {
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
     * Replaces the stored row of each returned group. A group not yet stored gets a Welcome
     * message through BackgroundXMPPService; a stored one has its row deleted. Either way fresh
     * values with is_delete false are collected and written by one bulkInsert after the loop, and
     * the group's name goes into the chat list and chat tables. Stored groups missing from the
     * reply are untouched; exceptions are swallowed.
     */
    public static void insertGroup(GroupChecking groupChecking, Context context, String groupId, String TAG, LoaderManager manager, LoaderManager.LoaderCallbacks callbacks, int loaderId) {
        try {
            // One slot per group, all filled in the loop, so isFail below is true only for an
            // empty reply.
            ContentValues[] contentValues = new ContentValues[groupChecking.getGroups().size()];
            for (int a = 0; a < groupChecking.getGroups().size(); a++) {
                ContentValues values = new ContentValues();
                values.put("group_id", groupChecking.getGroups().get(a).getId());
                values.put("name", groupChecking.getGroups().get(a).getName());
                values.put("icon", groupChecking.getGroups().get(a).getImage());
                values.put("create_by", groupChecking.getGroups().get(a).getCreateBy());
                values.put("create_date", groupChecking.getGroups().get(a).getCreateDate());
                values.put("update_by", groupChecking.getGroups().get(a).getUpdateBy());
                values.put("update_date", groupChecking.getGroups().get(a).getUpdateBy());
                values.put("is_delete", String.valueOf(false));

                // Example: with group A stored and a reply of A and B, A's row is deleted and B
                // gets the Welcome message; the bulk insert then writes both, so each appears once
                // with is_delete false.
                if (!isGroupExist(context, groupChecking.getGroups().get(a).getId())) {
                    BackgroundXMPPService.sendMessage(context, "Welcome", null, 1, 0, groupChecking.getGroups().get(a).getName(), groupChecking.getGroups().get(a).getId(), TAG, manager, callbacks, loaderId, true);
                } else {
                    if (isGroupExist(context, groupChecking.getGroups().get(a).getId())) {
                        context.getContentResolver().delete(GroupProvider.CONTENT_URI, "group_id=?", new String[]{String.valueOf(groupChecking.getGroups().get(a).getId())});
                    }
                }


                contentValues[a] = values;

                values = new ContentValues();
                values.put("group_name", groupChecking.getGroups().get(a).getName());
                // Name updates happen inside the loop, so they land even for groups whose new row
                // has not yet been bulk-inserted.
                context.getContentResolver().update(ChatListProvider.CONTENT_URI, values, "group_id=?", new String[]{groupChecking.getGroups().get(a).getId()});

                values = new ContentValues();
                values.put("group_name", groupChecking.getGroups().get(a).getName());
                context.getContentResolver().update(ChatProvider.CONTENT_URI, values, "group_id=?", new String[]{groupChecking.getGroups().get(a).getId()});
            }

            boolean isFail = true;
            for (ContentValues cValues : contentValues) {
                if (cValues != null) {
                    isFail = false;
                }
            }
            if (!isFail) {
                // The group rows are written only here, after every per-group delete and message
                // in the loop has run.
                context.getContentResolver().bulkInsert(GroupProvider.CONTENT_URI, contentValues);
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * True when any group row has this group_id, whether or not it is flagged deleted; false for
     * no match or a failed query. The id is compared in its text form.
     */
    public static boolean isGroupExist(Context context, Object groupId) {
        Cursor cursor = null;
        boolean exist = false;
        try {
            cursor = context.getContentResolver().query(GroupProvider.CONTENT_URI, null, "group_id=?", new String[]{String.valueOf(groupId)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                exist = true;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return exist;
    }
    //endregion

    //region Send Message to Chat Room Group

    public static void SendMessageGroup(final Context context, final String TAG, final String groupId,
                                        final int isGroup, final int isImage, final String messageId,
                                        final String message, final String groupName) {


        // Posts a chat message to the server as form-style text. Only the message text is
        // URL-encoded; the group id, flags and message UUID go as given. Success changes nothing
        // locally, while a failure triggers a refresh of all groups.
        String token = Utils.getToken(context);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        GsonRequest<JsonObject> bSendMessageGoupReq = new GsonRequest<JsonObject>(
                Request.Method.POST,
                "https://app.wwrc.com/mintranet/api/Messenger/Send",
                JsonObject.class,
                headers,
                responseSendMessageGroupListener(context, TAG, groupId, groupName),
                errorSendMessageGroupListener(context, TAG, groupId)) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                return ("GroupId=" + groupId + "&IsImage=" + isImage + "&IsGroup=" + isGroup + "&MessageUUID=" + messageId + "&Message=" + Utils.encode(message)).getBytes();
            }
        };

        bSendMessageGoupReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1f));
        AppController.getInstance().addToRequestQueue(bSendMessageGoupReq, TAG);

    }

    /**
     * Builds a success callback that does nothing with the reply.
     */
    public static Response.Listener<JsonObject> responseSendMessageGroupListener(
            final Context context, final String TAG, final String groupId, final String groupName) {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
            }
        };
    }

    /**
     * Package-private failure callback: it re-fetches all groups with no label and no loader,
     * refreshing the stored groups from the server, then logs the failure and reports the error.
     */
    static Response.ErrorListener errorSendMessageGroupListener(final Context context, final String TAG, final String groupId) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HttpHelper.GetAllGroup(context, TAG, null, groupId, null, null, 0);
                Log.i(TAG, "Unable to send message");
                Utils.serverHandlingError(context, error);
            }

        };
    }
    //endregion

    //region Remove Chat Room Group Member

    public static void DeleteMemberGroup(final Context context, final String TAG, final String groupId, final ArrayList<NewMember> removeUser) {
        // Sends one DELETE per removed member, each carrying the group id and that member's OX
        // user in the URL unencoded. An empty list sends nothing. Example: removing p and q queues
        // two requests; if only p's succeeds, q's member row stays.
        if (removeUser.size() > 0) {
            for (int a = 0; a < removeUser.size(); a++) {


                String token = Utils.getToken(context);
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);

                // subList(a, a + 1) is copied into a new ArrayList, so each listener holds only
                // its own member and later changes to removeUser do not reach it.
                GsonRequest<JsonObject> bCreateMemberGroupReq = new GsonRequest<JsonObject>(
                        Request.Method.DELETE,
                        "https://app.wwrc.com/mintranet/api/Messenger/Group/Member?GroupId=" +
                                groupId + "&OXUser=" + removeUser.get(a).getOxUser(),
                        JsonObject.class,
                        headers,
                        responseDeleteMemberGroupListener(context, TAG, groupId, new ArrayList<NewMember>(removeUser.subList(a, a + 1))),
                        errorDeleteMemberGroupListener(context)) {
                };

                bCreateMemberGroupReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1f));
                AppController.getInstance().addToRequestQueue(bCreateMemberGroupReq, TAG);

            }
        }
    }

    /**
     * Builds the success callback for a member removal: deletes this group's member rows whose
     * ox_user matches each entry of removeEmployee, which DeleteMemberGroup builds with one entry.
     */
    public static Response.Listener<JsonObject> responseDeleteMemberGroupListener(
            final Context context, final String TAG, final String groupId, final ArrayList<NewMember> removeEmployee) {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                for (int a = 0; a < removeEmployee.size(); a++) {
                    context.getContentResolver().delete(GroupChatProvider.CONTENT_URI, "group_id=? AND ox_user=?", new String[]{groupId, String.valueOf(removeEmployee.get(a).getOxUser())});
                }
            }
        };
    }

    /**
     * Reports the failure; the local member row is kept.
     */
    public static Response.ErrorListener errorDeleteMemberGroupListener(final Context context) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.serverHandlingError(context, error);
            }
        };
    }

    //endregion

    //region Delete Chat Room Group

    public static void DeleteGroup(final Context context, final String TAG, final String groupId) {
        // Deletes a group on the server with the group id appended unencoded. Success changes
        // nothing locally; on failure the error listener writes is_delete "false" onto the group
        // row, then reports the error.
        String token = Utils.getToken(context);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        GsonRequest<JsonObject> bCreateMemberGroupReq = new GsonRequest<JsonObject>(
                Request.Method.DELETE,
                "https://app.wwrc.com/mintranet/api/Messenger/Group?GroupId=" + groupId,
                JsonObject.class,
                headers,
                responseDeleteGroupListener(context, TAG, groupId),
                errorDeleteGroupListener(context, groupId)) {};

        bCreateMemberGroupReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1f));
        AppController.getInstance().addToRequestQueue(bCreateMemberGroupReq, TAG);
    }

    /**
     * Builds a success callback that does nothing with the reply.
     */
    public static Response.Listener<JsonObject> responseDeleteGroupListener(
            final Context context, final String TAG, final String groupId) {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
            }
        };
    }

    /**
     * Sets the group's is_delete to "false", so after a failed delete the group counts as live
     * locally whatever the flag held before.
     */
    public static Response.ErrorListener errorDeleteGroupListener(final Context context, final String groupId) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ContentValues values = new ContentValues();
                values.put("is_delete", String.valueOf(false));
                context.getContentResolver().update(GroupProvider.CONTENT_URI, values, "group_id=?", new String[]{groupId});
                Utils.serverHandlingError(context, error);
            }
        };
    }
    //endregion

    //region Exit Group
    public static void ExitGroup(final Context context, final String TAG, final String groupId) {

        // Asks the server to remove the signed-in user from a group through the Quit endpoint,
        // with the group id appended unencoded. The listeners mirror DeleteGroup: nothing happens
        // on success, and a failure writes is_delete "false" for the group before reporting.
        String token = Utils.getToken(context);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        String queryString = "https://app.wwrc.com/mintranet/api/Messenger/Group/Quit?GroupId=" + groupId;

        GsonRequest<JsonObject> bCreateMemberGroupReq = new GsonRequest<JsonObject>(
                Request.Method.DELETE,
                queryString,
                JsonObject.class,
                headers,
                responseExitGroupListener(context, TAG, groupId),
                errorExitGroupListener(context, groupId)) {};

        bCreateMemberGroupReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1f));
        AppController.getInstance().addToRequestQueue(bCreateMemberGroupReq, TAG);

    }

    public static Response.Listener<JsonObject> responseExitGroupListener(
            final Context context, final String TAG, final String groupId) {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
            }
        };
    }

    /**
     * Same repair as errorDeleteGroupListener: the group is flagged live again and the error
     * reported.
     */
    public static Response.ErrorListener errorExitGroupListener(final Context context, final String groupId) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ContentValues values = new ContentValues();
                values.put("is_delete", String.valueOf(false));
                context.getContentResolver().update(GroupProvider.CONTENT_URI, values, "group_id=?", new String[]{groupId});
                Utils.serverHandlingError(context, error);
            }
        };
    }

    //endregion


    public static void GetServerDate(final Context context, final String TAG) {

        // Fetches the server's current time so the device can store how far its clock is from it.
        // The listener saves the offset and its direction in the "Server Date" preferences; a
        // failure only reports the error and keeps any offset stored earlier.
        String token = Utils.getToken(context);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);


        GsonRequest<JsonObject> bServerDateReq = new GsonRequest<JsonObject>(
                Request.Method.GET,
                "https://app.wwrc.com/mintranet/api/Messenger/ServerDate",
                JsonObject.class,
                headers,
                responseServerDateListener(context, TAG),
                errorServerDateListener(context)) {};

        bServerDateReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1f));
        AppController.getInstance().addToRequestQueue(bServerDateReq, TAG);

    }

    /**
     * Builds the success callback that turns the ServerDate field into an offset: the absolute
     * difference in milliseconds goes under server_date, and isAfter is true only when the server
     * is ahead. Example: server 10:00:05 against local 10:00:00 stores 5000 and true; local ahead
     * by 3 seconds stores 3000 and false; equal times store 0 and false.
     */
    public static Response.Listener<JsonObject> responseServerDateListener(
            final Context context, String TAG) {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                String jsonString = response.toString();
                // Utils.trimMessage pulls the ServerDate value from the reply's JSON text; a null
                // result skips the update and leaves the stored offset as it was.
                String serverDate = Utils.trimMessage(jsonString, "ServerDate");
                if (serverDate != null) {
                    // Store the offset between the server clock and the local clock
                    Date mServerDate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", serverDate));
                    // The local time goes through the same pattern as the server value, so both
                    // sides are compared in one format.
                    Date mLocalDate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", new Date()));
                    long longError = 0;
                    boolean doPlus = false;
                    if (mServerDate.before(mLocalDate)) {
                        // Each branch subtracts the earlier time from the later one, so the stored
                        // difference is not negative.
                        longError = mLocalDate.getTime() - mServerDate.getTime();
                        doPlus = false;
                    } else if (mServerDate.after(mLocalDate)) {
                        longError = mServerDate.getTime() - mLocalDate.getTime();
                        doPlus = true;
                    } else if (mServerDate.equals(mLocalDate)) {
                        longError = 0;
                        doPlus = false;
                    }
                    if (longError < 0) {
                        longError = longError * -1;
                    }

                    // Clearing and committing first removes every key in this preferences file, so
                    // afterwards it holds only the two values written next.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("Server Date", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.clear();
                    editor.commit();
                    editor.putLong("server_date", longError);
                    editor.putBoolean("isAfter", doPlus);
                    editor.commit();
                }

            }
        };
    }

    /**
     * Reports the failure; any stored offset stays untouched.
     */
    public static Response.ErrorListener errorServerDateListener(
            final Context context) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.serverHandlingError(context, error);
            }

        };
    }

    /**
     * Sends a PUT whose body is GroupId= followed by the unencoded id to the group notification
     * endpoint. The success listener does nothing and the error listener only reports, so no local
     * state changes either way.
     */
    public static void NotificationGroup(final Context context, final String TAG, final String groupId) {

        String token = Utils.getToken(context);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        GsonRequest<JsonObject> bCreateMemberGroupReq = new GsonRequest<JsonObject>(
                Request.Method.PUT,
                "https://app.wwrc.com/mintranet/api/Messenger/Group/Notification",
                JsonObject.class,
                headers,
                responseNotificationGroupListener(context, TAG, groupId),
                errorNotificationGroupListener(context, groupId)) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return ("GroupId=" + groupId).getBytes();
            }
        };

        bCreateMemberGroupReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1f));
        AppController.getInstance().addToRequestQueue(bCreateMemberGroupReq, TAG);

    }

    public static Response.Listener<JsonObject> responseNotificationGroupListener(
            final Context context, final String TAG, final String groupId) {
        return new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {

            }
        };
    }

    public static Response.ErrorListener errorNotificationGroupListener(final Context context, final String groupId) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.serverHandlingError(context, error);
            }
        };
    }
}
