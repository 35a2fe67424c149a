/*
 * Fetches pages of handbook items for a level from the intranet API with Volley, stores them
 * through the handbook and handbook-checking content providers, and posts read and download
 * tracking events. getHandbookGson queues the page request. Its success listener drops stale rows,
 * depending on the page number, and passes the response to insertHandbook. insertHandbook writes
 * one checking row and then bulk-inserts one row per item, each with a local file path under the
 * given directory. Both page listeners broadcast HandbookActivity.ACTION with an isConnect flag,
 * and the reading flow clears an item's new_create flag and adjusts the dashboard count.
 */
package com.alvedex.wwrc.EmployeeHandbook;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.Dashboard.DashboardActivity;
import com.alvedex.wwrc.Dashboard.DashboardProvider;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.DBHelper;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpHelper {
	/**
	 * Requests one page of the handbook list for a level and returns nothing; the listeners built
	 * below receive the result. The ReturnEmpty query flag is true when at least one row for this
	 * level is already stored, as counted by getHandbookRow.
	 */
	public static void getHandbookGson(final Context context, final int pageNo, final int level,
			final String TAG, final TextView txtError, File direct){

		String token = Utils.getToken(context);
		System.out.println("Levelhandbook:"+level);
		String url5 = "https://app.intranet.example/mintranet/api/Handbook/" + Utils.encode(level) + "?NoPerPage="
				+ Utils.encode(Utils.PAGING_NUMBER) + "&PageNo="
				+ Utils.encode(pageNo) + "&LastUpdated="
				+ Utils.encode("2000-09-09T10:16:25z")
				+ "&ReturnEmpty="
				+ Utils.encode(getHandbookRow(context, level) > 0);
		Map<String, String> headers = new HashMap<String, String>();
		// Every request in this class authenticates with the stored token as a bearer header.
		headers.put("Authorization", "Bearer " + token);
		

		GsonRequest<HandbookChecking> myReq5 = new GsonRequest<HandbookChecking>(
				Method.GET,
				url5,
				HandbookChecking.class,
				headers,
				responseHandbookListener(context, pageNo, txtError, level, TAG, direct),
				errorHandbookListener(context, txtError)) {

			@Override
			public byte[] getBody() {
				// The body repeats the paging values with the profile id, form-encoded; for
				// profile 42 on page 3 it reads employeeId=42&NoPerPage=<page size>&PageNo=3.
				String emp = String.valueOf(Utils.getProfile(context).getId());
				String post = "employeeId=" + emp + "&NoPerPage="
						+ Utils.PAGING_NUMBER + "&PageNo="
						+ String.valueOf(pageNo);
				Log.i(TAG, post);
				return post.getBytes();
			}
		};
		// One retry with a backoff multiplier of 1, so the retry waits the same timeout as the
		// first attempt.
		myReq5.setRetryPolicy(new DefaultRetryPolicy(
				Utils.INTERNET_LOADING, 1, 1));
		AppController.getInstance().addToRequestQueue(myReq5, TAG);
	}
	
	/**
	 * Builds the success listener; pageNo and level decide which stored rows are dropped before
	 * the new page is written.
	 */
	public static Response.Listener<HandbookChecking> responseHandbookListener(
			final Context context, final int pageNo,
			final TextView txtError, final int level,final String TAG,final File direct) {
		return new Response.Listener<HandbookChecking>() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(HandbookChecking response) {
				// Any successful response, even a null one, hides the error view, sets its tag to
				// false and broadcasts isConnect true.
				if (txtError != null) {
					txtError.setVisibility(View.GONE);
					txtError.setTag(false);
				}
				Intent in3 = new Intent(HandbookActivity.ACTION);
				in3.putExtra("isConnect", true);
				LocalBroadcastManager.getInstance(context).sendBroadcast(in3);
				if (response != null) {
					// A server message takes precedence: it is shown in a dialog and nothing is
					// stored.
					if (response.getMessage() != null) {
						Utils.alertDialog(response.getMessage(), context);
					} else {
						if (response.getHandbook().size() > 0) {
							Date date = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'",
									response.getLastUpdate());
							// Whether the stored newest update is older, not older or absent, the
							// branches below do the same work: page 1 drops this level's items and
							// all checking rows, a later page drops only the checking rows, and
							// then the page is inserted.
							Date date2 = getHandbookLastUpdate(context);
							if (date2 != null) {
								if (date2.before(date)) {
									// Page 1 starts a fresh load, so the items of this level are
									// removed, while items stored for other levels remain.
									if (pageNo == 1) {
										context.getContentResolver().delete(
												HandbookProvider.CONTENT_URI,
												"level=?",
												new String[] { String
														.valueOf(level) });
										context.getContentResolver()
												.delete(HandbookCheckingProvider.CONTENT_URI,
														null, null);
									} else if (pageNo > 1) {
										// Later pages keep the items stored from earlier pages and
										// only replace the checking rows.
										context.getContentResolver()
												.delete(HandbookCheckingProvider.CONTENT_URI,
														null, null);
									}
									HttpHelper.insertHandbook(response, context,
											level, pageNo, TAG,direct);
								} else {
									if (pageNo == 1) {
										context.getContentResolver().delete(
												HandbookProvider.CONTENT_URI,
												"level=?",
												new String[] { String
														.valueOf(level) });
										context.getContentResolver()
												.delete(HandbookCheckingProvider.CONTENT_URI,
														null, null);
									} else if (pageNo > 1) {
										context.getContentResolver()
												.delete(HandbookCheckingProvider.CONTENT_URI,
														null, null);
									}
									HttpHelper.insertHandbook(response, context,
											level, pageNo, TAG,direct);
								}
							} else {
								if (pageNo == 1) {
									context.getContentResolver().delete(
											HandbookProvider.CONTENT_URI,
											"level=?",
											new String[] { String.valueOf(level) });
									context.getContentResolver().delete(
											HandbookCheckingProvider.CONTENT_URI,
											null, null);
								} else if (pageNo > 1) {
									context.getContentResolver().delete(
											HandbookCheckingProvider.CONTENT_URI,
											null, null);
								}
								HttpHelper.insertHandbook(response, context, level,
										pageNo, TAG,direct);
							}
						} else {
							// An empty page changes stored data only when it is page 1 and the
							// server reports zero records; then the level's items and the checking
							// table are cleared.
							if (pageNo == 1
									&& response.getNoOfRecords() == 0) {
								context.getContentResolver().delete(
										HandbookProvider.CONTENT_URI,
										"level=?",
										new String[] { String.valueOf(level) });
								context.getContentResolver().delete(
										HandbookCheckingProvider.CONTENT_URI,
										null, null);
							}
						}
					}
				}
			}
		};
	}
	
	/**
	 * Counts stored items for a level and returns 0 when the query fails, returns null or finds no
	 * rows. The finally block closes the cursor even if counting throws.
	 */
	public static int getHandbookRow(Context context, int level) {
		Cursor cursor = null;
		int records = 0;
		try {

			cursor = context.getContentResolver().query(
					HandbookProvider.CONTENT_URI,
					null,
					"level=?",
					new String[] { String.valueOf(level) }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					records = cursor.getCount();
					cursor.close();
				}
			}

		} catch (Exception ex) {
			ex.fillInStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return records;
	}
	
	/**
	 * Shows the error in txtError when one is given, sets its tag to true, and broadcasts
	 * isConnect false so receivers of HandbookActivity.ACTION learn that the load failed.
	 */
	public static Response.ErrorListener errorHandbookListener(
			final Context context, final TextView txtError) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (txtError != null) {
					txtError.setVisibility(View.VISIBLE);
					Utils.serverHandlingError(context, error, txtError);
					txtError.setTag(true);
				} else {
					Utils.serverHandlingError(context, error);
				}
				Intent in3 = new Intent(HandbookActivity.ACTION);
				in3.putExtra("isConnect", false);
				LocalBroadcastManager.getInstance(context).sendBroadcast(in3);
			}
		};
	}
	
	/**
	 * Returns the newest last_update among all checking rows, or null when there are none or the
	 * query fails. Each value is parsed with the same pattern as the response's last update and
	 * the list is sorted newest first, so the first element is the maximum.
	 */
	public static Date getHandbookLastUpdate(Context context) {
		ArrayList<Date> times = new ArrayList<Date>();
		String[] fields = { "last_update" };
		Cursor cursor = null;
		try {

			cursor = context.getContentResolver().query(
					HandbookCheckingProvider.CONTENT_URI, fields, null, null,
					null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					cursor.moveToFirst();
					do {
						Date i = Utils.setCalendarDate(
								"yyyy-MM-dd'T'HH:mm:ss'Z'", cursor
										.getString(cursor
												.getColumnIndex("last_update")));
						times.add(i);
					} while (cursor.moveToNext());
					cursor.close();
				}
			}

		} catch (Exception ex) {
			ex.fillInStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		Collections.sort(times, Collections.reverseOrder());
		return times.size() != 0 ? times.get(0) : null;
	}
	
	/**
	 * True only when at least one stored item has this handbook_id; a failed query yields false.
	 */
	public static boolean isHandbookExists(Context context, Object handbookId) {
		Cursor cursor = null;
		boolean doesExist = false;
		try {

			cursor = context.getContentResolver().query(
					HandbookProvider.CONTENT_URI,
					null,
					"handbook_id=?",
					new String[] { String.valueOf(handbookId) }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					doesExist = true;
				}
			}

		} catch (Exception ex) {
			ex.fillInStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return doesExist;
	}
	
	/**
	 * Stores one response page: first a single checking row with the page metadata, then one item
	 * row per entry. Any exception is logged under tag and the remaining steps are skipped, so a
	 * checking row can be stored without its items.
	 */
	public static void insertHandbook(HandbookChecking handbooks,
			Context context, int level, int pageNo, String tag, File direct) {
		@SuppressWarnings("unused")
		DBHelper myDb = new DBHelper(context);
		try {
			ContentValues mNewValues = new ContentValues();
			mNewValues.put("last_update",
					handbooks.getLastUpdate());
			mNewValues.put(
					"no_of_records",
					handbooks.getNoOfRecords());
			mNewValues.put("level", level);
			mNewValues.put("page_no", pageNo);
			mNewValues.put("no_of_page", handbooks.getNoOfPage());
			context.getContentResolver().insert(
					HandbookCheckingProvider.CONTENT_URI, mNewValues);
			// One ContentValues slot per entry, filled in list order, so the bulk insert keeps the
			// server's order.
			ContentValues[] handbookValues = new ContentValues[handbooks
					.getHandbook().size()];
			for (int i = 0; i < handbooks.getHandbook().size(); i++) {
				mNewValues = new ContentValues();
				mNewValues.put("sort", handbooks
						.getHandbook().get(i).getSort());
				mNewValues.put("handbook_id", handbooks
						.getHandbook().get(i).getId());
				mNewValues.put("title", handbooks
						.getHandbook().get(i).getTitle());
				// A null description or file path is stored as null and gets no local path.
				String description = handbooks.getHandbook().get(i).getDescription();
				// Descriptions are stored uppercased.
				mNewValues
						.put("description", description == null ? null
								: description.toUpperCase());
				mNewValues.put("file_path", handbooks
						.getHandbook().get(i).getFilePath());
				mNewValues.put("type",
						handbooks.getHandbook().get(i).getType());
				mNewValues.put("file_size", handbooks
						.getHandbook().get(i).getFileSize());
				mNewValues.put("level", level);
				mNewValues.put("file_size_bytes",
						handbooks.getHandbook().get(i).getFileSizeBytes());
				mNewValues.put("page_no", pageNo);
				mNewValues.put("created_by", handbooks
						.getHandbook().get(i).getCreatedBy());
				// The flag is stored as the text true or false; isBold reads it back with
				// Boolean.valueOf.
				mNewValues.put("new_create", String.valueOf(handbooks
						.getHandbook().get(i).getNewCreate()));
				mNewValues.put("created_date", handbooks
						.getHandbook().get(i).getCreatedDate());
				String filePath = handbooks.getHandbook().get(i).getFilePath();
				// The local path keeps only the last segment of the server path; a file path
				// docs/a/guide.pdf becomes the directory's absolute path followed by /guide.pdf.
				if (filePath != null) {
					String[] filename=filePath.split("/");
					mNewValues.put("path", direct.getAbsolutePath()+"/"+filename[filename.length-1]);
				}
				// An existing row with the same handbook_id is deleted first, so an item sent
				// again replaces its old row instead of duplicating it; the match ignores level,
				// so this holds across levels.
				if (isHandbookExists(context, handbooks.getHandbook().get(i).getId())) {
					context.getContentResolver().delete(HandbookProvider.CONTENT_URI,
							"handbook_id=?",
							new String[] { String.valueOf(handbooks.getHandbook().get(i).getId()) });
				}
				handbookValues[i] = mNewValues;
			}
			// For an empty page the array has length 0, so isEmpty stays true and no bulk insert
			// is issued.
			boolean isEmpty = true;
			for (int i = 0; i < handbookValues.length; i++) {
				if (handbookValues[i] != null)
					isEmpty = false;
			}
			if (!isEmpty)
				context.getContentResolver().bulkInsert(
						HandbookProvider.CONTENT_URI, handbookValues);
		} catch (Exception e) {
			Log.i(tag, "Content Provider Handbook Error :" + e.toString());
		}
	}
	
	/**
	 * Posts a download tracking event for one item; the response is only logged and no stored data
	 * changes.
	 */
	public static void getHandbookGsonDownload(final Context context, final int id,final String TAG) {

		String url1 = "https://app.intranet.example/mintranet/api/Tracking";
		String token = Utils.getToken(context);
		Map<String, String> headers1 = new HashMap<String, String>();
		headers1.put("Authorization", "Bearer " + token);
		GsonRequest<JSONObject> myReq1 = new GsonRequest<JSONObject>(
				Method.POST,
				url1,
				JSONObject.class,
				headers1,
				responseListenerDownload(TAG),
				errorListenerDownload(TAG)) {
			@Override
			public String getBodyContentType() {
				return "application/json";
			}

			@Override
			public byte[] getBody() {
				String emp = String.valueOf(Utils.getProfile(context).getId());
				// For profile 42 and item 7 this builds
				// {"employeeId":42,"section":"product","action":"download","id":[7]}, with the id
				// sent as a one-element array.
				String post = "{\"employeeId\":"+emp+",\"section\":\"product\",\"action\":\"download\",\"id\":"+"["+id+"]"+"}";
				Log.i(TAG, post);
				return post.getBytes();
			}
		};
		myReq1.setRetryPolicy(new DefaultRetryPolicy(
				Utils.INTERNET_LOADING, 1, 1));
		AppController.getInstance().addToRequestQueue(myReq1, TAG);
	}
	public static Response.Listener<JSONObject> responseListenerDownload(
			final String TAG) {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.i(TAG,"Success send reading status");
			}
		};
	}

	/**
	 * Logs a label for the error type, and errors of other types log nothing. NoConnectionError is
	 * tested together with TimeoutError before the NetworkError branch, so a lost connection is
	 * logged as TimeoutError even though NoConnectionError is a NetworkError.
	 */
	public static Response.ErrorListener errorListenerDownload(
			final String TAG) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error instanceof TimeoutError
						|| error instanceof NoConnectionError) {
					Log.i(TAG, "TimeoutError");
				} else if (error instanceof AuthFailureError) {
					Log.i(TAG, "AuthFailureError");
				} else if (error instanceof ServerError) {
					Log.i(TAG, "ServerError");
				} else if (error instanceof NetworkError) {
					Log.i(TAG, "NetworkError");
				} else if (error instanceof ParseError) {
					Log.i(TAG, "ParseError");
				}
			}
		};
	}
	
	/**
	 * Posts a read tracking event with the same body shape as the download event but with action
	 * read; on success responseListenerReading updates the stored state.
	 */
	public static void getHandbookGsonReading(final Context context, final int id,final String TAG) {

		String url1 = "https://app.intranet.example/mintranet/api/Tracking";
		String token = Utils.getToken(context);
		Map<String, String> headers1 = new HashMap<String, String>();
		headers1.put("Authorization", "Bearer " + token);
		GsonRequest<JSONObject> myReq1 = new GsonRequest<JSONObject>(
				Method.POST,
				url1,
				JSONObject.class,
				headers1,
				responseListenerReading(context,TAG,id),
				errorListenerReading(TAG)) {
			@Override
			public String getBodyContentType() {
				return "application/json";
			}

			@Override
			public byte[] getBody() {
				String emp = String.valueOf(Utils.getProfile(context).getId());
				String post = "{\"employeeId\":"+emp+",\"section\":\"product\",\"action\":\"read\",\"id\":"+"["+id+"]"+"}";
				Log.i(TAG, post);
				return post.getBytes();
			}
		};
		myReq1.setRetryPolicy(new DefaultRetryPolicy(
				Utils.INTERNET_LOADING, 1, 1));
		AppController.getInstance().addToRequestQueue(myReq1, TAG);
	}
	public static Response.Listener<JSONObject> responseListenerReading(
			final Context context, final String TAG, final int id) {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// On success, refreshes the dashboard indicator. If the item was still flagged
				// new, it rewrites the no value of the Product Handbook dashboard row, and it then
				// clears the item's new_create flag.
				ContentValues values=new ContentValues();
				com.alvedex.wwrc.Dashboard.HttpHelper.getIndicator(context, TAG, null);
				// isBold must run before new_create is set to false below; otherwise it would
				// always read false and the dashboard count would never be updated.
				if(isBold(context,id)){
					values.put("no", DashboardActivity.getNumber(context, "Product Handbook"));
					context.getContentResolver().update(DashboardProvider.CONTENT_URI, values, "title=?", new String[]{"Product Handbook"});
				}
				
				ContentValues values1=new ContentValues();
				values1.put("new_create", String.valueOf(false));
				context.getContentResolver().update(HandbookProvider.CONTENT_URI,values1,"handbook_id=?",new String[]{String.valueOf(id)});
				Log.i(TAG,"Success send reading status");
			}
		};
	}

	/**
	 * Reads new_create from the first row with this handbook_id. Boolean.valueOf yields true only
	 * for the text true in any letter case, so a null column, a missing row or a failed query
	 * gives false.
	 */
	public static boolean isBold(Context context, Object handbookId) {
		Cursor cursor = null;
		boolean value=false;
		try {

			cursor = context.getContentResolver().query(
					HandbookProvider.CONTENT_URI,
					null,
					"handbook_id=?",
					new String[] { String.valueOf(handbookId) }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					if(!cursor.isNull(cursor.getColumnIndex("new_create"))){
						value=Boolean.valueOf(cursor.getString(cursor.getColumnIndex("new_create")));
					}
				}
			}

		} catch (Exception ex) {
			ex.fillInStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return value;
	}

	/**
	 * Uses the same error-type logging as errorListenerDownload, here for read events.
	 */
	public static Response.ErrorListener errorListenerReading(
			final String TAG) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error instanceof TimeoutError
						|| error instanceof NoConnectionError) {
					Log.i(TAG, "TimeoutError");
				} else if (error instanceof AuthFailureError) {
					Log.i(TAG, "AuthFailureError");
				} else if (error instanceof ServerError) {
					Log.i(TAG, "ServerError");
				} else if (error instanceof NetworkError) {
					Log.i(TAG, "NetworkError");
				} else if (error instanceof ParseError) {
					Log.i(TAG, "ParseError");
				}
			}
		};
	}
}
