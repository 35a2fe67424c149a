/*
 * Keeps the backend in step with the device's Firebase registration token. When the token
 * refreshes, getDeviceInfo runs. If a profile exists and the network is reachable, it stores the
 * token in the profile row of ProfileProvider and, if an auth token is saved, POSTs a device
 * record through the shared Volley queue. The request carries the auth token as a bearer header.
 * Its listeners only log, so a failed registration is not retried beyond the retry policy.
 * getDeviceInfo and pushRegId are public and static, so other code can trigger registration with
 * any Context.
 */
package com.alvedex.wwrc.Notification;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.Home.App;
import com.alvedex.wwrc.Profile.ProfileProvider;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.HashMap;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    /**
     * Called if InstanceID token is updated.
     */

    @Override
    public void onTokenRefresh() {

        // The token is only logged as an event, never printed, and is handed on for registration.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token");

        sendRegistrationToServer(refreshedToken);
    }
    /**
     * Persist token to the server.
     *
     * @param token The new token.
     */

    private void sendRegistrationToServer(String token) {

        // The token argument is not forwarded; getDeviceInfo reads the current token from
        // FirebaseInstanceId again.
        getDeviceInfo(getApplicationContext());
    }


    public static void getDeviceInfo(Context context) {

        // With no stored profile nothing happens at all: no local update, no server call and no
        // later retry from here.
        if (Utils.getProfile(context) != null) {

            if (Utils.isConnectingToInternet(context)) {

                String bot_api = FirebaseInstanceId.getInstance().getToken();

                // A null or empty token skips both the local database update and the server
                // registration.
                if (null != bot_api && bot_api.length() > 0) {

                    ContentValues values = new ContentValues();
                    values.put("api_key", bot_api);

                    // Writes the token into the api_key column of the one profile row whose id
                    // matches the current profile; the id is passed as a string selection
                    // argument.
                    context.getContentResolver().update(
                            ProfileProvider.CONTENT_URI, values,
                            "id=?",
                            new String[]{String.valueOf(Utils.getProfile(context).getId())});

                    // The server call needs the saved auth token for its header, so it is made
                    // only when that token is non-empty; the local update above happens either
                    // way.
                    if(!Utils.getToken(context).equals("")) {
                        // Register the push token with the server
                        pushRegId(bot_api,
                                String.valueOf(Utils.getProfile(context).getId()), Utils.getToken(context), context);
                    }
                }

            }
        }
    }

    public static void pushRegId(final String regId, final String EmployeeId, final String Token, final Context context) {

        HashMap<String, String> headers = new HashMap<>();

        Log.i(TAG,"Push Bot Api registration");
        // The server authenticates the call with the app's saved token sent as an OAuth-style
        // bearer header.
        headers.put("Authorization", "Bearer " + Token);

        // The anonymous subclass keeps GsonRequest's response parsing into App and supplies its
        // own request body.
        GsonRequest<App> request = new GsonRequest<App>(Request.Method.POST, "https://intranet.example/mintranet/api/Device", App.class,
                headers, responseListenerDevice(), errorListenerDevice()) {

            @Override
            public byte[] getBody() {
                // Joins key=value pairs with '&', with Platform fixed at 1; for example the body
                // starts "EmployeeId=42&Platform=1&Token=..." for employee 42.
                String body = "EmployeeId=" + EmployeeId + "&Platform=1&Token=" + regId + "&OsVersion=" + Utils.getAndroidVersion() + "&UserAgent=" + Utils.getBrand() +
                        " (" + Utils.getModel() + ")&IMEI=" + Utils.getIMEI(context) + "&AppVersion=" + Utils.getAppVersion(context) +
                        "&AppLastUpdateOn=" + Utils.getUpdatedDate(context,context.getApplicationContext().getPackageName()) +
                        "&NotificationChannel=" + context.getString(R.string.firebase);
                // String.getBytes uses the platform default charset, which is UTF-8 on Android.
                return body.getBytes();
            }
        };
        // One retry is allowed; Volley grows the timeout by timeout times the multiplier, so with
        // 1.0 a timeout of 10000 ms would become 20000 ms on the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
        // Tagging the request with TAG lets it be cancelled as a group through the queue.
        AppController.getInstance().addToRequestQueue(request, TAG);

    }

    private static Response.Listener<App>
    responseListenerDevice() {
        // The parsed response is ignored; success leaves no trace here.
        return new Response.Listener<App>() {
            @Override
            public void onResponse(App response) {

            }
        };
    }

    private static Response.ErrorListener errorListenerDevice() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No branch does anything specific, so every error type ends at the same log line.
                if (error instanceof TimeoutError) {

                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ServerError) {

                } else if (error instanceof NetworkError) {

                } else if (error instanceof ParseError) {

                }
                Log.i("ERROR","Error");
            }
        };
    }

}
