/*
 * Wraps the messenger's REST calls for conversation lists, chat histories, group membership, group
 * lifecycle and read status. Each call is a static method that builds a bearer-token Volley
 * request and queues it, paired with a success listener and an error listener built by sibling
 * methods. Successful responses write into the local content providers through CRUDHelper or
 * ContentResolver calls, broadcast paged results to receivers under the action TAG, or schedule
 * XMPP status messages two seconds later. Group-editing calls set a UI lock through
 * Utils.sendLocalLock and clear it in their listeners, and many listeners cast the Context to
 * Activity and finish it, so those callers must pass an Activity. Membership changes chain
 * together: adding members reloads the group through getSingleGroupMember and then runs the
 * removals.
 */
package com.alvedex.wwrc.Messenger.webapi;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.Chat.db.GroupChatProvider;
import com.alvedex.wwrc.Chat.db.GroupProvider;
import com.alvedex.wwrc.Messenger.activity.RoomActivity;
import com.alvedex.wwrc.Messenger.database.CRUDHelper;
import com.alvedex.wwrc.Messenger.json.Parser;
import com.alvedex.wwrc.Messenger.model.EmployeeChecking;
import com.alvedex.wwrc.Messenger.model.Group;
import com.alvedex.wwrc.Messenger.model.GroupChecking;
import com.alvedex.wwrc.Messenger.model.MessengerCheckingList;
import com.alvedex.wwrc.Messenger.model.MessengerList;
import com.alvedex.wwrc.Messenger.model.User;
import com.alvedex.wwrc.Messenger.provider.MessengerListProvider;
import com.alvedex.wwrc.Messenger.provider.MessengerProvider;
import com.alvedex.wwrc.Messenger.service.MessengerGroupUploadService;
import com.alvedex.wwrc.Messenger.xmpp.XMPPService;
import com.alvedex.wwrc.Profile.Profile;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Staff.model.Staff;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ContentType;
import org.json.JSONException;

/**
 * Holds no state of its own; every method is static, and all data reaches the listeners through
 * arguments captured by the anonymous classes.
 */
public class HttpHelper {

	// Messenger//
	public static void getMessengerList(final Context context, final String TAG, MessengerCheckingList messengerCheckingList) {
		// header
		Map<String, String> headers = new HashMap<>();
		// Fetches one page of the conversation list; the token is read on every call, and the page
		// number and page size come straight from the caller's MessengerCheckingList.
		headers.put("Authorization", "Bearer " + Utils.getToken(context));

		// url
		String Url = "https://app.intranet.example/mintranet/api/Messenger/List" + "?PageNo=" + messengerCheckingList.getPageNo() + "&NoPerPage=" + messengerCheckingList.getNoPerPage();

		// Both listeners capture the same MessengerCheckingList object, so the success side can
		// compare the requested page with what came back, and the error side changes and
		// re-broadcasts that very object.
		GsonRequest<JsonObject> mGsonReq = new GsonRequest<JsonObject>(Request.Method.GET, Url, JsonObject.class, headers, responseGetMessengerListListener(context, TAG, messengerCheckingList), errorGetMessengerListListener(context, TAG, messengerCheckingList)) {
		};

		// Volley's DefaultRetryPolicy here allows one retry after the first timeout, and the
		// backoff multiplier of 1.0 doubles the timeout for that retry; every request in this
		// class uses this policy.
		mGsonReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
		// TAG is also the broadcast action used by the listeners, so one string ties the queued
		// request to the intents it later produces.
		AppController.getInstance().addToRequestQueue(mGsonReq, TAG);
	}

	/**
	 * Builds the success handler for getMessengerList: it parses the raw JSON with Parser, copies
	 * page fields from the request onto the parsed result, broadcasts it and then stores it.
	 */
	public static Response.Listener<JsonObject> responseGetMessengerListListener(final Context context, final String TAG, final MessengerCheckingList messengerCheckingList) {
		return new Response.Listener<JsonObject>() {
			@Override
			public void onResponse(JsonObject response) {
				try {
					// Parser works on JSON text, so the Gson tree is turned back into a string
					// first; a JSONException skips everything below, meaning no broadcast and no
					// insert for that page.
					MessengerCheckingList messengerListCheckingList = Parser.getMessengerCheckingList(context, response.toString());
					/* Some records returned: keep the page number and page size for the next call */
					if (messengerListCheckingList.getNoOfRecords() > 0) {
						// Both ternary branches give the requested page number, so a page with
						// records reports itself unchanged: a request for page 3 that returns rows
						// is broadcast as page 3.
						messengerListCheckingList.setPageNo((messengerCheckingList.getPageNo() == 1) ? 1 : messengerCheckingList.getPageNo());
						// In both branches the result's page-size field takes the request's
						// getNoOfPage value.
						messengerListCheckingList.setNoPerPage(messengerCheckingList.getNoOfPage());
					}
					/* No more records to load */
					else {
						/* Set the page number and page size for reference */
						messengerListCheckingList.setPageNo((messengerCheckingList.getPageNo() == 1) ? 1 : messengerCheckingList.getPageNo() - 1);
						// An empty page is reported as one page earlier, with page 1 as the floor:
						// an empty page 3 is broadcast as page 2, an empty page 1 as page 1.
						messengerListCheckingList.setNoPerPage(messengerCheckingList.getNoOfPage());
					}
					/* Notify the ui that the message list has arrived */
					Intent intent = new Intent(TAG);
					intent.putExtra("MessengerCheckingList", messengerListCheckingList);
					// The broadcast is sent before the database insert, so receivers registered
					// for the action TAG already hold the parsed list when CRUDHelper starts
					// storing it.
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
					/* insert the latest MessengerList to the SQLite Database */
					CRUDHelper.insertMessengerList(messengerListCheckingList, context, TAG);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
	}

	/**
	 * Builds the failure handler for getMessengerList; unlike the success path it changes the
	 * caller's own request object and broadcasts that.
	 */
	public static Response.ErrorListener errorGetMessengerListListener(final Context context, final String TAG, final MessengerCheckingList messengerCheckingList) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The error is handed to Utils together with the request's getTxtError value, then
				// the page is stepped back the same way as an empty response: a failed page 4 is
				// reported as page 3, a failed page 1 stays 1.
				Utils.checkWithTxtErrorAndVolleyError(context, error, messengerCheckingList.getTxtError());
				/* Set the page number and page size for reference */
				messengerCheckingList.setPageNo((messengerCheckingList.getPageNo() == 1) ? 1 : messengerCheckingList.getPageNo() - 1);
				messengerCheckingList.setNoPerPage(messengerCheckingList.getNoOfPage());
				Intent intent = new Intent(TAG);
				intent.putExtra("MessengerCheckingList", messengerCheckingList);
				// Action and extra key match the success path, so the same receiver handles both
				// outcomes.
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}
		};
	}

	// Group//
	public static void getGroup(final Context context, final String TAG) {
		// header
		Map<String, String> headers = new HashMap<>();
		// Loads the full group list; Gson maps the body straight into GroupChecking, unlike the
		// message calls, which parse JSON text through Parser.
		headers.put("Authorization", "Bearer " + Utils.getToken(context));

		// url
		String Url = "https://app.intranet.example/mintranet/api/Messenger/Group";

		GsonRequest<GroupChecking> mGsonReq = new GsonRequest<GroupChecking>(Request.Method.GET, Url, GroupChecking.class, headers, responseGetMessengerGroupListener(context, TAG), errorGetMessengerGroupListener(context, TAG)) {
		};

		mGsonReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
		AppController.getInstance().addToRequestQueue(mGsonReq, TAG);
	}

	public static Response.Listener<GroupChecking> responseGetMessengerGroupListener(final Context context, final String TAG) {
		return new Response.Listener<GroupChecking>() {
			@Override
			public void onResponse(GroupChecking response) {
				// Storing the group list is left entirely to CRUDHelper.updateGroup; this listener
				// itself broadcasts nothing.
				CRUDHelper.updateGroup(response, context, TAG);
			}
		};
	}

	/**
	 * Empty error handler: a failed fetch leaves the cached groups as they are and reports
	 * nothing.
	 */
	public static Response.ErrorListener errorGetMessengerGroupListener(final Context context, final String TAG) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		};
	}

	/**
	 * Looks up employee records for a list of OX user ids, optionally to complete a notification;
	 * a null or empty list sends no request, so neither listener ever runs.
	 */
	public static void getEmployeeByOXUser(final Context context, final String TAG, ArrayList<String> OXUser, MessengerList messengerList, String from) {

		if (OXUser != null && OXUser.size() > 0) {
			/* Variables */
			String params = null;

			// Compose the OXUser query parameters
			for (int i = 0; i < OXUser.size(); i++) {
				if (i == 0) {
					// The indexed parameters are built by hand: for ["a", "b"] the query becomes
					// OXUser[0]=a&OXUser[1]=b, and the first entry has no leading ampersand
					// because it follows the '?' in the URL.
					params = "OXUser" + "[" + i + "]" + "=" + OXUser.get(i);
				} else {
					params = params + "&OXUser" + "[" + i + "]" + "=" + OXUser.get(i);
				}
			}

			// url
			String Url = "https://app.intranet.example/mintranet/api/Employee/ByOXUser" + "?" + params;

			// header
			Map<String, String> headers = new HashMap<>();
			headers.put("Authorization", "Bearer " + Utils.getToken(context));

			// The from value and the optional messengerList reach only the success listener; the
			// error listener receives neither.
			GsonRequest<EmployeeChecking> mGsonReq = new GsonRequest<EmployeeChecking>(Request.Method.GET, Url, EmployeeChecking.class, headers, responseGetEmployeeByOXUserListener(context, TAG, messengerList, from), errorGetEmployeeByOXUserListener(context, TAG)) {
			};

			mGsonReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
			AppController.getInstance().addToRequestQueue(mGsonReq, TAG);
		}
	}

	/**
	 * Stores the returned employees through CRUDHelper.updateUser with the caller's from value,
	 * then, when a MessengerList was supplied and at least one employee came back, turns it into a
	 * notification.
	 */
	public static Response.Listener<EmployeeChecking> responseGetEmployeeByOXUserListener(final Context context, final String TAG, final MessengerList messengerList, final String from) {
		return new Response.Listener<EmployeeChecking>() {
			@Override
			public void onResponse(EmployeeChecking response) {
				CRUDHelper.updateUser(response, context, TAG, from);

				if (messengerList != null && response.getEmployees() != null && response.getEmployees().size() > 0) {
					// For notification
					messengerList.setUserName(response.getEmployees().get(0).getName());
					messengerList.setMessageFrom(response.getEmployees().get(0).getOXUser());
					XMPPService.showNotification(context, messengerList);
				}

			}
		};
	}

	public static Response.ErrorListener errorGetEmployeeByOXUserListener(final Context context, final String TAG) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// null is passed where other calls pass a getTxtError value, and no notification
				// is raised on failure even when a messengerList was supplied.
				Utils.checkWithTxtErrorAndVolleyError(context, error, null);
			}
		};
	}

	// Member//
	public static void getSingleGroupMember(final Context context, final String TAG, final String GroupId) {
		// Reloads the members of one group; GroupId is appended to the query as given, for
		// instance the string returned by createNewGroup.
		String token = Utils.getToken(context);

		// header
		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", "Bearer " + token);

		// url
		String Url = "https://app.intranet.example/mintranet/api/Messenger/Group/Member" + "?GroupId=" + GroupId;

		// The error listener receives GroupId but does nothing with it.
		GsonRequest<GroupChecking> mGsonReq = new GsonRequest<GroupChecking>(Request.Method.GET, Url, GroupChecking.class, headers, responseGetSingleGroupListener(context, TAG, GroupId), errorGetSingleGroupListener(context, GroupId)) {
		};

		mGsonReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
		AppController.getInstance().addToRequestQueue(mGsonReq, TAG);
	}

	public static Response.Listener<GroupChecking> responseGetSingleGroupListener(final Context context, final String TAG, final String GroupId) {
		return new Response.Listener<GroupChecking>() {
			@Override
			public void onResponse(GroupChecking response) {
				// This deletes only the rows in GroupChatProvider for GroupId. Afterwards this
				// group's rows hold only the members in this response, and other groups'
				// cached membership stays.
				context.getContentResolver().delete(GroupChatProvider.CONTENT_URI, "group_id=?", new String[]{GroupId});

				// insertGroup must stay after the delete above; in the other order the fresh rows
				// for this group would be wiped straight away.
				CRUDHelper.insertGroup(response, context, TAG);
			}
		};
	}

	/**
	 * A failed reload changes nothing locally, so the previously cached members remain.
	 */
	public static Response.ErrorListener errorGetSingleGroupListener(final Context context, final String GroupId) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		};
	}

	// Messenger//
	public static void getMessage(final Context context, final String TAG, User user, MessengerCheckingList messengerCheckingList) {
		// Loads one page of a one-to-one chat history, keyed by the user's OX id, with page number
		// and size from the caller's MessengerCheckingList.
		String token = Utils.getToken(context);

		// header
		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", "Bearer " + token);

		// url
		String Url = "https://app.intranet.example/mintranet/api/Messenger/History" + "?oxuser=" + user.getOxUser() + "&PageNo=" + String.valueOf(messengerCheckingList.getPageNo()) + "&NoPerPage=" + String.valueOf(messengerCheckingList.getNoPerPage());

		GsonRequest<JsonObject> mGsonReq = new GsonRequest<JsonObject>(Request.Method.GET, Url, JsonObject.class, headers, responseGetMessageListener(context, TAG, user, messengerCheckingList), errorGetMessageListener(context)) {
		};

		mGsonReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
		AppController.getInstance().addToRequestQueue(mGsonReq, TAG);
	}

	public static Response.Listener<JsonObject> responseGetMessageListener(final Context context, final String TAG, final User user, final MessengerCheckingList messengerCheckingList) {
		return new Response.Listener<JsonObject>() {
			@Override
			public void onResponse(JsonObject response) {
				try {
					MessengerCheckingList messengerListCheckingList = Parser.getMessengerCheckingList(context, response.toString());

					if (messengerListCheckingList.getNoOfRecords() > 0) {
						// Both branches are identical: the reported page is 1 if page 1 was
						// requested and 0 otherwise, whether or not records came back, so a
						// request for page 2 is broadcast as page 0. Size takes the request's
						// getNoOfPage value.
						messengerListCheckingList.setPageNo((messengerCheckingList.getPageNo() == 1) ? 1 : 0);
						messengerListCheckingList.setNoPerPage(messengerCheckingList.getNoOfPage());
					} else {
						messengerListCheckingList.setPageNo((messengerCheckingList.getPageNo() == 1) ? 1 : 0);
						messengerListCheckingList.setNoPerPage(messengerCheckingList.getNoOfPage());
					}
					// Notify the ui that the message list has arrived
					Intent intent = new Intent(TAG);
					intent.putExtra("MessengerCheckingList", messengerListCheckingList);
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
					// Broadcast comes before CRUDHelper.insertMessenger, the same order as for the
					// conversation list.
					CRUDHelper.insertMessenger(messengerListCheckingList, context, TAG);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Empty error handler: a failed history load sends no broadcast, so a receiver waiting on TAG
	 * hears nothing.
	 */
	public static Response.ErrorListener errorGetMessageListener(final Context context) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		};
	}

	/**
	 * Loads one page of a group's history; it mirrors getMessage except that the query names the
	 * group through groupId.
	 */
	public static void getGroupMessage(final Context context, final String TAG, Group group, MessengerCheckingList messengerCheckingList) {

		String token = Utils.getToken(context);

		// header
		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", "Bearer " + token);

		// url
		String Url = "https://app.intranet.example/mintranet/api/Messenger/Group/History" + "?groupId=" + group.getGroupId() + "&PageNo=" + String.valueOf(messengerCheckingList.getPageNo()) + "&NoPerPage=" + String.valueOf(messengerCheckingList.getNoPerPage());

		GsonRequest<JsonObject> mGsonReq = new GsonRequest<JsonObject>(Request.Method.GET, Url, JsonObject.class, headers, responseGetGroupMessageListener(context, TAG, group, messengerCheckingList), errorGetGroupMessageListener(context)) {
		};

		mGsonReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
		AppController.getInstance().addToRequestQueue(mGsonReq, TAG);
	}

	public static Response.Listener<JsonObject> responseGetGroupMessageListener(final Context context, final String TAG, final Group group, final MessengerCheckingList messengerCheckingList) {
		return new Response.Listener<JsonObject>() {
			@Override
			public void onResponse(JsonObject response) {
				try {
					MessengerCheckingList messengerListCheckingList = Parser.getMessengerCheckingList(context, response.toString());

					if (messengerListCheckingList.getNoOfRecords() > 0) {
						// Same page rule as the one-to-one history: page 1 stays 1, any other
						// requested page is reported as 0.
						messengerListCheckingList.setPageNo((messengerCheckingList.getPageNo() == 1) ? 1 : 0);
						messengerListCheckingList.setNoPerPage(messengerCheckingList.getNoOfPage());
					} else {
						messengerListCheckingList.setPageNo((messengerCheckingList.getPageNo() == 1) ? 1 : 0);
						messengerListCheckingList.setNoPerPage(messengerCheckingList.getNoOfPage());
					}
					// Notify the ui that the message list has arrived
					Intent intent = new Intent(TAG);
					intent.putExtra("MessengerCheckingList", messengerListCheckingList);
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
					// Group and one-to-one histories are stored through the same
					// CRUDHelper.insertMessenger call.
					CRUDHelper.insertMessenger(messengerListCheckingList, context, TAG);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
	}

	/**
	 * Failures are dropped silently, as for the one-to-one history.
	 */
	public static Response.ErrorListener errorGetGroupMessageListener(final Context context) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		};
	}

	// Create New Group
	public static void createNewGroup(final Context context, final String TAG, final Group group, ArrayList<Staff> staffs) {

		// Locks the UI at once; only the two create listeners release it, so the lock holds until
		// the server answers or Volley gives up after its single retry.
		Utils.sendLocalLock(true, context, TAG);

		// Retrieve user's profile/oxUser
		Profile profile = Utils.getProfile(context);
		Staff staff = new Staff();
		staff.setOXUser(profile.getOXUser());
		staff.setName( profile.getName());
		// The current user is appended to the caller's own list, so staffs grows by one entry and
		// a caller reusing that list will see it.
		staffs.add(staff);

		/* Variables */
		String params = "&OXUsers";

		// The current user is sent among the members
		for (int i = 0; i < staffs.size(); i++) {
			if (i == 0) {
				// The prefix starts as "&OXUsers", so index 0 only adds "[0]=...". With two picked
				// staff plus the current user the suffix reads
				// &OXUsers[0]=s1&OXUsers[1]=s2&OXUsers[2]=self, ready to follow the group name in
				// the body.
				params = params + "[" + i + "]" + "=" + staffs.get(i).getOXUser();
			} else {
				params = params + "&OXUsers" + "[" + i + "]" + "=" + staffs.get(i).getOXUser();
			}
		}

		String token = Utils.getToken(context);

		// header
		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", "Bearer " + token);
		// Copied into a final local so the anonymous request's getBody can read it.
		final String finaOxUser = params;

		// The response type is String, and the success listener treats the whole response as the
		// new group id.
		GsonRequest<String> mGsonReq = new GsonRequest<String>(Request.Method.POST, "https://app.intranet.example/mintranet/api/Messenger/Group", String.class, headers, responseCreateNewGroupListener(context, TAG, group), errorCreateNewGroupListener(context, TAG)) {

			@Override
			public byte[] getBody() throws AuthFailureError {
				// Only the group name is URI-encoded; the body is form-style key=value pairs, e.g.
				// GroupName=Team%20A&OXUsers[0]=..., turned into bytes with the platform default
				// charset.
				return ("GroupName=" + Uri.encode(group.getGroupName()) + finaOxUser).getBytes();
			}
		};

		mGsonReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
		AppController.getInstance().addToRequestQueue(mGsonReq, TAG);

	}

	/**
	 * Completes group creation: releases the lock, reloads members under the returned id, records
	 * the id on the group, stores it locally, schedules the welcome message, and then always opens
	 * the chat room and finishes the calling Activity.
	 */
	public static Response.Listener<String> responseCreateNewGroupListener(final Context context, final String TAG, final Group group) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Utils.sendLocalLock(false, context, TAG);
				/*send the welcome message through xmpp*/
				try {
					// Members are reloaded using the id from the response directly, before
					// group.setGroupId runs. This reload also clears this group's rows in
					// GroupChatProvider first.
					HttpHelper.getSingleGroupMember(context, TAG, response);
					// The id is set before the delayed runnable fires, so the welcome message
					// built two seconds later carries the new id.
					group.setGroupId(response);
					group.setCreateBy(Utils.getProfile(context).getOXUser());
					group.setUpdateBy(Utils.getProfile(context).getOXUser());
					// This two-argument insertGroup stores the Group row itself, a different
					// overload from the one that stores member lists.
					CRUDHelper.insertGroup(group, context);
					// new Handler() binds to the looper of the thread running this callback, which
					// for Volley's default delivery is the main thread; the runnable runs 2000 ms
					// later on that thread.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							MessengerList messengerList = new MessengerList();
							messengerList.setGroupName(group.getGroupName());
							messengerList.setGroupId(group.getGroupId());
							messengerList.setIsGroup(true);
							messengerList.setIsImage(false);
							messengerList.setMessageFrom(Utils.getProfile(context).getOXUser());
							messengerList.setMessageTo(group.getGroupId());
							messengerList.setMessage(context.getString(R.string.welcome_1));
							XMPPService.sendMessage(context, messengerList, TAG, true);
						}
					}, 2000);
				} catch (Exception e) {
					// Nothing is logged or shown here; control moves on to the finally block.
					e.fillInStackTrace();

				} finally {
					// Runs on success and after a caught exception alike, so the room opens and
					// MessengerGroupUploadService starts even when the steps above threw; the
					// context must be an Activity for the cast below.
					Intent intent = new Intent(context, RoomActivity.class);
					Intent groupUploadService = new Intent(context, MessengerGroupUploadService.class);
					intent.putExtra("Group", group);
					groupUploadService.putExtra("Group", group);
					// The service is started before the activity, and both receive the same Group
					// under the key "Group".
					context.startService(groupUploadService);
					context.startActivity(intent);
					((Activity) context).finish();
				}
				
			}
		};
	}

	/**
	 * On failure the lock is released and the error shown; the calling Activity is not finished.
	 */
	public static Response.ErrorListener errorCreateNewGroupListener(final Context context, final String TAG) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Utils.sendLocalLock(false, context, TAG);
				Utils.checkWithTxtErrorAndVolleyError(context, error, null);

			}
		};
	}

	// post new Members to Group
	public static void postNewMemberGroup(final Context context, final String TAG, final Group group, final ArrayList<Staff> addStaffs, final ArrayList<User> exitStaffs) {
		// With no additions, the call goes straight to the removals (deleteMemberGroup with finish
		// true) or, when nothing is to be removed either, releases the lock and finishes the
		// Activity. addStaffs must be non-null; exitStaffs may be null.
		if (addStaffs.size() > 0) {
			Utils.sendLocalLock(true, context, TAG);
			/* Variables */
			String params = "&OXUsers";

			for (int i = 0; i < addStaffs.size(); i++) {
				if (i == 0) {
					// Same indexed list as createNewGroup but without adding the current user: two
					// new members give &OXUsers[0]=x&OXUsers[1]=y.
					params = params + "[" + i + "]" + "=" + addStaffs.get(i).getOXUser();
				} else {
					params = params + "&OXUsers" + "[" + i + "]" + "=" + addStaffs.get(i).getOXUser();
				}
			}

			String token = Utils.getToken(context);

			// header
			Map<String, String> headers = new HashMap<>();
			headers.put("Authorization", "Bearer " + token);
			final String finaOxUser = params;

			// Both listeners receive exitStaffs, because the removals run after the add request
			// whether it succeeds or fails.
			GsonRequest<JsonObject> mGsonReq = new GsonRequest<JsonObject>(Request.Method.POST, "https://app.intranet.example/mintranet/api/Messenger/Group/Member", JsonObject.class, headers, responsePostNewGroupListener(context, TAG, group, addStaffs, exitStaffs), errorPostNewGroupListener(context, TAG, group, exitStaffs)) {

				@Override
				public byte[] getBody() throws AuthFailureError {
					// GroupId goes first, unencoded, ahead of the member list, e.g.
					// GroupId=42&OXUsers[0]=x.
					return ("GroupId=" + group.getGroupId() + finaOxUser).getBytes();
				}
			};

			mGsonReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
			AppController.getInstance().addToRequestQueue(mGsonReq, TAG);
		} else {
			if (exitStaffs != null) {
				if (exitStaffs.size() > 0) {
					// finish is true on this path because no add listener exists to finish the
					// Activity.
					deleteMemberGroup(context, TAG, group, exitStaffs, true);
				} else {
					Utils.sendLocalLock(false, context, TAG);
					((Activity) context).finish();

				}
			} else {
				Utils.sendLocalLock(false, context, TAG);
				((Activity) context).finish();
			}
		}
	}

	/**
	 * After members are added, the Activity is finished at once, the member list reloaded, an
	 * "added" message sent for each new member two seconds later, and the removals started.
	 */
	public static Response.Listener<JsonObject> responsePostNewGroupListener(final Context context, final String TAG, final Group group, final ArrayList<Staff> addStaffs, final ArrayList<User> exitStaffs) {
		return new Response.Listener<JsonObject>() {
			@Override
			public void onResponse(JsonObject response) {
				Utils.sendLocalLock(false, context, TAG);
				((Activity) context).finish();
				//Reload the group members
				HttpHelper.getSingleGroupMember(context, TAG, group.getGroupId());
				
				//Send Message through XMPP
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// Runs once per added staff; an entry with a null name gets no message,
						// although it was still sent to the server.
						for (int i = 0; i < addStaffs.size(); i++) {
							MessengerList messengerList = new MessengerList();
							messengerList.setGroupName(group.getGroupName());
							messengerList.setGroupId(group.getGroupId());
							messengerList.setIsGroup(true);
							messengerList.setIsDelete(false);
							messengerList.setIsGroupUpdate(true);
							messengerList.setIsImage(false);
							messengerList.setMessageTo(group.getGroupId());
							messengerList.setMessageFrom(Utils.getProfile(context).getOXUser());
							if (addStaffs.get(i).getName() != null) {
								messengerList.setMessage(Utils.getProfile(context).getName() + " " + context.getString(R.string.added) + " " + addStaffs.get(i).getName());
								// Each message is a separate XMPP send flagged as a group update
								// and not as a delete.
								XMPPService.sendMessage(context, messengerList, TAG, true);
							}
						}
					}
				}, 2000);
				
				//Remove the members to be taken out
				HttpHelper.deleteMemberGroup(context, TAG, group, exitStaffs, false);
			}
		};
	}

	/**
	 * A failed add still goes on to the removals after showing the server error and finishing the
	 * Activity, so removals never wait on the add succeeding.
	 */
	public static Response.ErrorListener errorPostNewGroupListener(final Context context, final String TAG, final Group group, final ArrayList<User> exitStaffs) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Utils.sendLocalLock(false, context, TAG);
				Utils.serverHandlingError(context, error);
				((Activity) context).finish();
				// finish is false because this listener has already finished the Activity.
				HttpHelper.deleteMemberGroup(context, TAG, group, exitStaffs, false);
			}
		};
	}

	// delete a member from a group
	public static void deleteMemberGroup(final Context context, final String TAG, final Group group, final ArrayList<User> exitStaffs, boolean finish) {

		// Sets the lock and, when finish is true, closes the Activity before any request is sent.
		Utils.sendLocalLock(true, context, TAG);
		if (finish) {
			((Activity) context).finish();
		}

		if (exitStaffs != null && exitStaffs.size() > 0) {
			// One DELETE per leaving member, each with a success listener holding that User; each
			// success releases the lock, so with several members the lock clears as soon as any
			// one request succeeds.
			for (int i = 0; i < exitStaffs.size(); i++) {
				String token = Utils.getToken(context);

				// header
				Map<String, String> headers = new HashMap<>();
				headers.put("Authorization", "Bearer " + token);

				// url
				String Url = "https://app.intranet.example/mintranet/api/Messenger/Group/Member" + "?GroupId=" + group.getGroupId() + "&OXUser=" + exitStaffs.get(i).getOxUser();

				GsonRequest<JsonObject> mGsonReq = new GsonRequest<JsonObject>(Request.Method.DELETE, Url, JsonObject.class, headers, responseDeleteMemberGroupListener(context, TAG, group, exitStaffs.get(i)), errorDeleteMemberGroupListener(context, TAG)) {
				};

				mGsonReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
				AppController.getInstance().addToRequestQueue(mGsonReq, TAG);
			}
		}
	}

	/**
	 * Applies one confirmed removal: releases the lock, deletes that member's row for this group
	 * from GroupChatProvider, and announces it two seconds later.
	 */
	public static Response.Listener<JsonObject> responseDeleteMemberGroupListener(final Context context, final String TAG, final Group group, final User User) {
		return new Response.Listener<JsonObject>() {
			@Override
			public void onResponse(JsonObject response) {
				Utils.sendLocalLock(false, context, TAG);
				// Delete from local database
				context.getContentResolver().delete(GroupChatProvider.CONTENT_URI, "group_id=? AND ox_user=?",
						new String[]{group.getGroupId(), String.valueOf(User.getOxUser())});
				/*send the message through xmpp*/
				new Handler().postDelayed(new Runnable() {
					public void run() {
					MessengerList messengerList = new MessengerList();
					messengerList.setGroupName(group.getGroupName());
					messengerList.setGroupId(group.getGroupId());
					messengerList.setIsGroup(true);
					messengerList.setIsDelete(false);
					messengerList.setIsGroupUpdate(true);
					messengerList.setIsImage(false);
					messengerList.setMessageTo(group.getGroupId());
					messengerList.setMessageFrom(Utils.getProfile(context).getOXUser());
					// A member with no name is removed locally but not announced.
					if (User.getName() != null) {
						messengerList.setMessage(Utils.getProfile(context).getName() + " " + context.getString(R.string.removed) + " " + User.getName());
						XMPPService.sendMessage(context, messengerList, TAG, true);
					}
					}
				}, 2000);
			}
		};
	}

	/**
	 * A failed removal releases the lock, finishes the context as an Activity and shows the error;
	 * with several removals, each failure runs this again.
	 */
	public static Response.ErrorListener errorDeleteMemberGroupListener(final Context context, final String TAG) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Utils.sendLocalLock(false, context, TAG);
					((Activity) context).finish();
				Utils.checkWithTxtErrorAndVolleyError(context, error, null);
			}
		};
	}

// PUT GROUP IMAGE//
	public static void putGroupImage(final Context context, final String TAG, final Group group, MultiPartGroup.MultipartProgressListener multipartProgressListener) {
		// Sends the group as a PUT through MultiPartGroup, which receives the Group and the
		// progress listener.
		String token = Utils.getToken(context);

		// header
		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", "Bearer " + token);

		MultiPartGroup<JsonObject> mGsonReq = new MultiPartGroup<JsonObject>(Request.Method.PUT, "https://app.intranet.example/mintranet/api/Messenger/Group", JsonObject.class, headers, responseGroupListener(context, group, TAG), errorGroupListener(context), group, multipartProgressListener) {
		};

		mGsonReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
		AppController.getInstance().addToRequestQueue(mGsonReq, TAG);

	}

	/**
	 * After the upload, a group with an id is reloaded, and if getIsNew is false it also gets an
	 * "updated" message two seconds later; a group without an id gets neither.
	 */
	public static Response.Listener<JsonObject> responseGroupListener(final Context context, final Group group, final String TAG) {
		return new Response.Listener<JsonObject>() {
			@Override
			public void onResponse(JsonObject response) {
				/*Send Message through XMPP*/
				if (group.getGroupId() != null) 
				{
					// For groups whose getIsNew is true no message is sent, but the member reload
					// below still runs.
					if(!group.getIsNew()){
						new Handler().postDelayed(new Runnable() {
							public void run() {
								MessengerList messengerList = new MessengerList();
								messengerList.setGroupName(group.getGroupName());
								messengerList.setGroupId(group.getGroupId());
								messengerList.setIsGroup(true);
								messengerList.setIsImage(false);
								messengerList.setIsGroupUpdate(true);
								messengerList.setMessageFrom(Utils.getProfile(context).getOXUser());
								messengerList.setMessageTo(group.getGroupId());
								messengerList.setMessage(Utils.getProfile(context).getName() + " " + context.getString(R.string.updated));
								XMPPService.sendMessage(context, messengerList, TAG, true);
							}
						}, 2000);	
					}
					
					// This reload replaces this group's rows in GroupChatProvider with its
					// current members.
					HttpHelper.getSingleGroupMember(context, TAG, group.getGroupId());
				}
			}

		};
	}

	/**
	 * Failure only shows the error; there is no lock to release because putGroupImage never sets
	 * one.
	 */
	public static Response.ErrorListener errorGroupListener(final Context context) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Utils.checkWithTxtErrorAndVolleyError(context, error, null);

			}
		};
	}

	// delete a  group
	public static void deleteGroup(final Context context, final String TAG, final Group group) {
		
		//Send Message through XMPP
		new Handler().postDelayed(new Runnable() {
			// The closing message is scheduled before the delete request and its error listener
			// does not cancel it, so it goes out two seconds later whether or not the server
			// deletes the group.
			public void run() {
				MessengerList messengerList = new MessengerList();
				messengerList.setGroupName(group.getGroupName());
				messengerList.setGroupId(group.getGroupId());
				messengerList.setIsGroup(true);
				messengerList.setIsDelete(true);
				messengerList.setIsImage(false);
				messengerList.setMessageTo(group.getGroupId());
				messengerList.setMessageFrom(Utils.getProfile(context).getOXUser());
				messengerList.setMessageTo(group.getGroupId());
				messengerList.setMessage(Utils.getProfile(context).getName() + " " + context.getString(R.string.closed_the_group));
				XMPPService.sendMessage(context, messengerList, TAG, true);
			}
		}, 2000);
		
		//Delete Process
		Utils.sendLocalLock(true, context, TAG);
		// Locks the UI, then sends a DELETE with the group id in the query string.
		String token = Utils.getToken(context);

		// header
		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", "Bearer " + token);

		// url
		String Url = "https://app.intranet.example/mintranet/api/Messenger/Group" + "?GroupId=" + group.getGroupId();

		GsonRequest<JsonObject> mGsonReq = new GsonRequest<JsonObject>(Request.Method.DELETE, Url, JsonObject.class, headers, responseDeleteGroupListener(context, TAG, group), errorDeleteGroupListener(context, TAG)) {
		};

		mGsonReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
		AppController.getInstance().addToRequestQueue(mGsonReq, TAG);
	}

	public static Response.Listener<JsonObject> responseDeleteGroupListener(final Context context, final String TAG, final Group group) {
		return new Response.Listener<JsonObject>() {
			@Override
			public void onResponse(JsonObject response) {
				Utils.sendLocalLock(false, context, TAG);
				ContentValues values = new ContentValues();
				// The flag is stored as the string "true" via String.valueOf, so the local group
				// row is kept and only marked deleted.
				values.put("is_delete", String.valueOf(true));
				// Only GroupProvider is updated; member rows and messages of the group remain in
				// their providers.
				context.getContentResolver().update(GroupProvider.CONTENT_URI, values, "group_id=?", new String[]{group.getGroupId()});
				((Activity) context).finish();
			}
		};
	}

	/**
	 * On failure the lock is released and the server error shown, but the Activity stays open and
	 * the already scheduled closing message still goes out.
	 */
	public static Response.ErrorListener errorDeleteGroupListener(final Context context, final String TAG) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Utils.sendLocalLock(false, context, TAG);
				Utils.serverHandlingError(context, error);
			}
		};
	}

	// Exit Group
	public static void exitGroup(final Context context, final String TAG, final Group group) {
		
		//Send Message through XMPP
		new Handler().postDelayed(new Runnable() {
			// Same pattern as deleteGroup: the "left" message is scheduled before the quit request
			// and goes out two seconds later regardless of its result.
			public void run() {
				MessengerList messengerList = new MessengerList();
				messengerList.setGroupName(group.getGroupName());
				messengerList.setGroupId(group.getGroupId());
				messengerList.setIsGroup(true);
				messengerList.setIsDelete(false);
				messengerList.setIsImage(false);
				messengerList.setIsGroupUpdate(true);
				messengerList.setMessageFrom(Utils.getProfile(context).getOXUser());
				messengerList.setMessageTo(group.getGroupId());
				messengerList.setMessage(Utils.getProfile(context).getName() + " " + context.getString(R.string.leaved));
				XMPPService.sendMessage(context, messengerList, TAG, true);
			}
		}, 2000);
		
		//Exit group
		Utils.sendLocalLock(true, context, TAG);
		String token = Utils.getToken(context);
		// header
		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", "Bearer " + token);
		// url
		String Url = "https://app.intranet.example/mintranet/api/Messenger/Group/Quit" + "?GroupId=" + group.getGroupId();
		// The error listener receives the group but does not use it.
		GsonRequest<JsonObject> mGsonReq = new GsonRequest<JsonObject>(Request.Method.DELETE, Url, JsonObject.class, headers, responseExitGroupListener(context, TAG, group), errorExitGroupListener(context, group, TAG)) {
		};
		mGsonReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
		AppController.getInstance().addToRequestQueue(mGsonReq, TAG);
	}

	public static Response.Listener<JsonObject> responseExitGroupListener(final Context context, final String TAG, final Group group) {
		return new Response.Listener<JsonObject>() {
			@Override
			public void onResponse(JsonObject response) {
				Utils.sendLocalLock(false, context, TAG);
				ContentValues values = new ContentValues();
				values.put("is_delete", String.valueOf(true));
				// The group is marked deleted locally as after deleteGroup, then only the current
				// user's own membership row is removed, so other members' rows stay cached.
				context.getContentResolver().update(GroupProvider.CONTENT_URI, values, "group_id=?", new String[]{group.getGroupId()});
				context.getContentResolver().delete(GroupChatProvider.CONTENT_URI, "group_id=? AND ox_user=?",
						new String[]{group.getGroupId(), Utils.getProfile(context).getOXUser()});
				((Activity) context).finish();
			}
		};
	}

	/**
	 * Failure releases the lock and shows the error; local state is untouched and the Activity
	 * stays open.
	 */
	public static Response.ErrorListener errorExitGroupListener(final Context context, final Group group, final String TAG) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Utils.sendLocalLock(false, context, TAG);
				Utils.serverHandlingError(context, error);
			}
		};
	}

	// CLEAR GROUP MESSAGE//
	public static void clearGroupMessage(final Context context, final String TAG, final Group group) {
		// Clears one group's chat history on the server with a JSON body built by string
		// concatenation, e.g. {"GroupId": "42"}.
		Utils.sendLocalLock(true, context, TAG);
		String token = Utils.getToken(context);

		// header
		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", "Bearer " + token);

		GsonRequest<JsonObject> mGsonReq = new GsonRequest<JsonObject>(Request.Method.POST, "https://app.intranet.example/mintranet/api/Messenger/ClearChat", JsonObject.class, headers, responseClearGroupMessageListener(context, TAG, group), errorClearGroupMessageListener(context, group, TAG)) {

			@Override
			public String getBodyContentType() {
				// The JSON content type matches this body, unlike the form-style bodies of
				// createNewGroup and postNewMemberGroup.
				return ContentType.APPLICATION_JSON.toString();
			}

			@Override
			public byte[] getBody() throws AuthFailureError {
				return ("{" + "\"GroupId\": \"" + group.getGroupId() + "\"" + "}").getBytes();

			}
		};

		mGsonReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
		AppController.getInstance().addToRequestQueue(mGsonReq, TAG);

	}

	public static Response.Listener<JsonObject> responseClearGroupMessageListener(final Context context, final String TAG, final Group group) {
		return new Response.Listener<JsonObject>() {
			@Override
			public void onResponse(JsonObject response) {
				Utils.sendLocalLock(false, context, TAG);
				if (group != null) {
					// Rows for this group are removed from both the conversation list provider and
					// the message provider.
					context.getContentResolver().delete(MessengerListProvider.CONTENT_URI, "group_id=?", new String[]{group.getGroupId()});
					context.getContentResolver().delete(MessengerProvider.CONTENT_URI, "group_id=?", new String[]{group.getGroupId()});
				}
				((Activity) context).finish();
			}
		};
	}

	/**
	 * Failure releases the lock and shows the error; local messages remain.
	 */
	public static Response.ErrorListener errorClearGroupMessageListener(final Context context, final Group group, final String TAG) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Utils.sendLocalLock(false, context, TAG);
				Utils.serverHandlingError(context, error);
			}
		};
	}

// UPDATE READ//
	public static void putUnread(final Context context, final String TAG, final Group group, final User user) {
		// Marks a chat read on the server: pass the user for a one-to-one chat, or a null user and
		// the group for a group chat.
		String token = Utils.getToken(context);

		// header
		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", "Bearer " + token);

		GsonRequest<JsonObject> mGsonReq = new GsonRequest<JsonObject>(Request.Method.PUT, "https://app.intranet.example/mintranet/api/Messenger/UpdateRead", JsonObject.class, headers, responsePutUnreadListener(context, TAG, group, user), errorPutUnreadListener(context, TAG)) {

			@Override
			public String getBodyContentType() {
				return ContentType.APPLICATION_JSON.toString();
			}

			@Override
			public byte[] getBody() throws AuthFailureError {
				// The user is checked first: a non-null user sends {"OxUser": "..."} and the group
				// is ignored; only a null user sends {"GroupId": "..."}. The body is logged under
				// TAG either way.
				if (user != null) {
					String body = "{" + "\"OxUser\": \"" + user.getOxUser() + "\"" + "}";
					Log.i(TAG, body);
					return body.getBytes();
				} else {
					String body = "{" + "\"GroupId\": \"" + group.getGroupId() + "\"" + "}";
					Log.i(TAG, body);
					return body.getBytes();
				}
			}
		};

		mGsonReq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
		AppController.getInstance().addToRequestQueue(mGsonReq, TAG);

	}

	public static Response.Listener<JsonObject> responsePutUnreadListener(final Context context, final String TAG, final Group group, final User user) {
		return new Response.Listener<JsonObject>() {
			@Override
			public void onResponse(JsonObject response) {
				// Reset Count
				if (group != null) {
					// Here the group is checked first: the local unread count is reset by group id
					// when a group is given, and by the user's OX id only when group is null.
					CRUDHelper.resetCount(context, null, group.getGroupId());
				} else {
					CRUDHelper.resetCount(context, user.getOxUser(), null);
				}
			}
		};
	}

	/**
	 * Failures are ignored, so the local unread count keeps its value.
	 */
	public static Response.ErrorListener errorPutUnreadListener(final Context context, final String TAG) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		};
	}
}
