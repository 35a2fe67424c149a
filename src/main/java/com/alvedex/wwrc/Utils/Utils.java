/*
 * Static helpers shared across screens. Session data comes from the app's content providers
 * (profile, token, server messages, switches, places), where the newest row by id DESC wins. Small
 * flags live in the APP shared preferences, and a few choices live in static fields that reset
 * with the process. Requests go through Volley on AppController's queue with a 30 s time-out, and
 * errorMessage turns a failure into text. showError shows it as a dialog on a live
 * FragmentActivity, otherwise as a main-thread toast. Date helpers build an English-locale
 * SimpleDateFormat per call, in local time unless UTC is asked for.
 */
package com.alvedex.wwrc.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.Dashboard.DashboardActivity;
import com.alvedex.wwrc.Employee.SaleTarget;
import com.alvedex.wwrc.ErrorDialogFragment;
import com.alvedex.wwrc.Home.MasterSettingProvider;
import com.alvedex.wwrc.Home.MessageProvider;
import com.alvedex.wwrc.Login.TokenProvider;
import com.alvedex.wwrc.Profile.Profile;
import com.alvedex.wwrc.Profile.ProfileProvider;
import com.alvedex.wwrc.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * What the screens share: the signed-in session, server texts and switches, request helpers, date
 * conversions, device facts, files and a few view helpers.
 */
public class Utils {
    /** Volley time-out of every request, in ms. */
    public static final int INTERNET_LOADING = 30000;
    /** Rows asked for per page. */
    public static final int PAGING_NUMBER = 20;
    /** Local broadcast of new in-app notifications. */
    public static final String NOTIFICATION_ACTION = "com.alvedex.wwrc.NOTIFICATION";

    /** The dashboard filter's choice, read by the SAP screens. */
    public static String loginCountry = "";
    /**
     * Stays empty when setLoginDefault finds a profile without sale targets.
     */
    public static String loginSubsidiary = "";
    /**
     * OWN or ALL, chosen by setLoginDefault from the targets of loginSubsidiary.
     */
    public static String loginSalesPerson = "";

    /**
     * Held only in memory, unlike is_activity_open, so it is false again after the process
     * restarts.
     */
    private static boolean isDashboard = false;

    /**
     * Shared preferences file holding reg_id and is_activity_open.
     */
    private static final String PREF_APP = "APP";

    //region Session and profile

    /**
     * The stored profile (newest row), with its sale targets, or null when nobody signed in yet.
     */
    public static Profile getProfile(Context context) {
        Cursor cursor = null;
        try {
            // id DESC puts the newest row first, so only the latest profile is read.
            cursor = context.getContentResolver().query(ProfileProvider.CONTENT_URI, null, null, null, "id DESC");
            if (cursor != null && cursor.moveToFirst()) {
                return Profile.getData(context, cursor, 0);
            }
        } catch (Exception e) {
            // Any provider or parsing exception is logged and ends as null, the same as having no
            // row.
            Log.i("Utils", "getProfile: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The access token of the signed-in token row (status 1), or "" when signed out.
     */
    public static String getToken(Context context) {
        Cursor cursor = null;
        try {
            // Only rows with status 1 count, and of several the highest id wins; a null
            // access_token gives "".
            cursor = context.getContentResolver().query(TokenProvider.CONTENT_URI, new String[]{"access_token"}, "status=?", new String[]{"1"}, "id DESC");
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Log.i("Utils", "getToken: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Callers build "Bearer " + token from this, so a signed-out request carries an empty
        // bearer.
        return "";
    }

    public static String getRegId(Context context) {
        // A key never stored reads as null and is turned into "" here.
        String regId = getSharePreference(PREF_APP, "reg_id", context);
        return regId == null ? "" : regId;
    }

    public static void setRegId(String regId, Context context) {
        setSharePreference(regId, PREF_APP, "reg_id", context);
    }

    public static String getLoginCountry() {
        // Each getter fills the defaults first, so reading before the dashboard filter is used
        // still gives the profile's values.
        setLoginDefault(AppController.getInstance());
        return loginCountry;
    }

    public static String getLoginSubsidiary() {
        setLoginDefault(AppController.getInstance());
        return loginSubsidiary;
    }

    public static String getLoginSalesPerson() {
        setLoginDefault(AppController.getInstance());
        return loginSalesPerson;
    }

    /**
     * Until the dashboard filter is chosen in this process, what it offers first: the stored
     * profile's country, its first subsidiary, ALL where a target of that subsidiary covers all.
     */
    public static void setLoginDefault(Context context) {
        // The profile is loaded only while loginCountry is empty, so once a country is set, here
        // or by the dashboard filter, later calls change nothing; a profile whose country is empty
        // is read again on every call.
        Profile profile = loginCountry.isEmpty() ? getProfile(context) : null;
        if (profile != null) {
            loginCountry = profile.getCountry();
            // The first target's subsidiary, e.g. targets [A/OWN, A/TEAM, B/OWN] give A.
            loginSubsidiary = profile.getSaleTargetList().isEmpty() ? "" : profile.getSaleTargetList().get(0).getSubsidiary();
            loginSalesPerson = "OWN";
            for (SaleTarget target : profile.getSaleTargetList()) {
                // Any target of that subsidiary whose type is not OWN switches to ALL: in the list
                // above A/TEAM does it; with only A/OWN it stays OWN.
                if (target.getSubsidiary().equals(loginSubsidiary) && !target.getType().equals("OWN")) {
                    loginSalesPerson = "ALL";
                }
            }
        }
    }

    /**
     * Back to the dashboard as the only screen of the task.
     */
    public static void clearPreviousActivity(Activity activity) {
        Intent intent = new Intent(activity, DashboardActivity.class);
        // CLEAR_TASK works only together with NEW_TASK; it removes every activity under the
        // dashboard, so Back from it leaves the app.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Whether a screen of the app is in front (notifications are shown in the app then), and
     * whether that screen is the dashboard.
     */
    public static void setIsActivityOpen(boolean open, Context context, boolean dashboard) {
        // commit writes synchronously, so a read right after sees the new value.
        context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).edit().putBoolean("is_activity_open", open).commit();
        // Closing any screen also clears the dashboard flag, whatever dashboard says.
        isDashboard = open && dashboard;
    }

    public static boolean getIsActivityOpen(Context context) {
        // false until setIsActivityOpen has stored a value.
        return context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE).getBoolean("is_activity_open", false);
    }

    public static boolean getIsDashboad() {
        return isDashboard;
    }

    public static void setIsDashboad(boolean dashboard) {
        isDashboard = dashboard;
    }

    public static String getSharePreference(String file, String key, Context context) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void setSharePreference(String value, String file, String key, Context context) {
        // Synchronous write, blocking until the value is on disk, unlike apply.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    //endregion

    //region Networking

    /** The value with backslashes and double quotes escaped, for a JSON string literal. */
    public static String escapeJson(String s) {
        // Backslashes are doubled first: if the quotes went first, the backslash added before each
        // quote would be doubled too, and the quote would end the string again; e.g. a"b\ becomes
        // a\"b\\.
        return s == null ? null : s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /** The value URL-encoded as UTF-8 ("" for null). */
    public static String encode(Object value) {
        if (value == null) {
            return "";
        }
        try {
            // Form-style encoding, e.g. "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this fallback to the raw text is not reached in
            // practice.
            return String.valueOf(value);
        }
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Connected means data can flow now; a network that is still connecting gives false.
        return info != null && info.isConnected();
    }

    public static void showNoConnection(Context context) {
        // The title is also the code that getDialogMessage looks up, so the server's text for "No
        // Connection" replaces this default.
        showError(context, "No Connection", "No internet connection. Please check your network and try again.");
    }

    public static void serverHandlingError(Context context, VolleyError error) {
        serverHandlingError(context, error, null);
    }

    /**
     * Shows what went wrong with a request: no connection, or the server's own message.
     */
    public static void serverHandlingError(Context context, VolleyError error, TextView txtError) {
        String message = errorMessage(error);
        // With a TextView the message shows inline and no dialog opens.
        if (txtError != null) {
            txtError.setText(message);
            txtError.setVisibility(View.VISIBLE);
        } else {
            showError(context, "Error", message);
        }
    }

    public static void checkWithTxtErrorAndVolleyError(Context context, VolleyError error, TextView txtError) {
        serverHandlingError(context, error, txtError);
    }

    /**
     * Shows the no-connection message for a time-out or a missing connection, when asked to.
     */
    public static void validateNetworkAndTimeOutError(Context context, VolleyError error, boolean show) {
        // Any other error, or show false, does nothing here.
        if (show && (error instanceof TimeoutError || error instanceof NoConnectionError)) {
            showNoConnection(context);
        }
    }

    private static String errorMessage(VolleyError error) {
        // Time-outs and missing connections get the no-connection text whatever the response held.
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            return "No internet connection. Please check your network and try again.";
        }
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            // Decoded with the platform default charset, which is UTF-8 on Android.
            String body = new String(error.networkResponse.data);
            // Message is tried first, then error_description; e.g.
            // {"error":"invalid_grant","error_description":"Bad password"} gives Bad password. A
            // body that isn't JSON, or has neither key, falls through to the generic text.
            String message = trimMessage(body, "Message");
            if (message == null) {
                message = trimMessage(body, "error_description");
            }
            if (message != null) {
                return message;
            }
        }
        return "Something went wrong. Please try again.";
    }

    /** The value of the key in a JSON text, or null. */
    public static String trimMessage(String json, String key) {
        try {
            JSONObject object = new JSONObject(json);
            // getString turns a non-string value into text, e.g. the number 5 into "5".
            return object.has(key) ? object.getString(key) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Tracks an action (call, email, msg) on a colleague, which makes them a recent contact.
     */
    public static void postRecentTrack(final Context context, final String action, final String employeeId) {
        // Without a stored profile there is no employee id to send, so nothing is tracked.
        final Profile profile = getProfile(context);
        if (profile == null) {
            return;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + getToken(context));
        GsonRequest<JSONObject> request = new GsonRequest<JSONObject>(Request.Method.POST, "https://app.company.example/mintranet/api/Tracking",
                JSONObject.class, headers, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the screen is not told.
                Log.i("Utils", "postRecentTrack: " + error);
            }
        }) {
            @Override
            public byte[] getBody() {
                // employeeId goes inside the brackets as is, so it must already be array content
                // such as 42 or 42,57; e.g. employee 7 calling 42 sends
                // {"employeeId":7,"section":"employee","action":"call","id":[42]}.
                return ("{\"employeeId\":" + profile.getId() + ",\"section\":\"employee\",\"action\":\"" + action
                        + "\",\"id\":[" + employeeId + "]}").getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // 30 s time-out and one retry; with backoff multiplier 1 the retry also gets 30 s.
        request.setRetryPolicy(new DefaultRetryPolicy(INTERNET_LOADING, 1, 1.0F));
        AppController.getInstance().addToRequestQueue(request, "RecentTrack");
    }

    /**
     * Tells the screen that listens on the action to cover itself while a request runs (lock) or
     * to show itself again.
     */
    public static void sendLocalLock(boolean lock, Context context, String action) {
        // A null action falls back to "LOCK", so sender and listening screen must use the same
        // action name.
        Intent intent = new Intent(action == null ? "LOCK" : action);
        intent.putExtra("isLock", lock);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void setScreenLock(Activity activity, View fadeProgress, Intent intent) {
        if (fadeProgress != null) {
            // The cover shows while isLock is true and hides otherwise, also when the extra is
            // missing.
            fadeProgress.setVisibility(intent.getBooleanExtra("isLock", false) ? View.VISIBLE : View.GONE);
        }
    }

    //endregion

    //region Messages

    /**
     * The server's text for the code (api/System/Message), or the given default.
     */
    public static String getDialogMessage(Context context, String code, String defaultText) {
        Cursor cursor = null;
        try {
            // The newest row for the code wins; an empty or null text counts as missing, so the
            // default is used.
            cursor = context.getContentResolver().query(MessageProvider.CONTENT_URI, new String[]{"message"}, "code=?", new String[]{code}, "id DESC");
            if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Log.i("Utils", "getDialogMessage: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return defaultText;
    }

    /**
     * The error dialog with the server's text for the code; a plain toast where there is no screen.
     */
    public static void showError(Context context, String code, String defaultText) {
        String message = getDialogMessage(context, code, defaultText);
        // A dialog needs a live FragmentActivity; an application or service context, or a
        // finishing screen, gets a toast instead.
        if (context instanceof FragmentActivity && !((FragmentActivity) context).isFinishing()) {
            FragmentActivity activity = (FragmentActivity) context;
            ErrorDialogFragment dialogFragment = ErrorDialogFragment.newInstance(activity, message);
            // Back and taps outside don't close it.
            dialogFragment.setCancelable(false);
            dialogFragment.show(activity.getSupportFragmentManager(), "");
        } else {
            toast(context, message);
        }
    }

    public static void alertDialog(String message, Context context) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context).setCancelable(false).setMessage(message)
                    .setNegativeButton("OK", null).create().show();
        } else {
            toast(context, message);
        }
    }

    private static void toast(final Context context, final String message) {
        // Posted to the main looper, so it can be called from worker threads such as
        // downloadFile's.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The application context keeps the toast from holding on to a screen that may be
                // finishing.
                Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Whether the server switch with the code is on (api/System/Setting).
     */
    public static boolean getStatus(String code, Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MasterSettingProvider.CONTENT_URI, new String[]{"status"}, "code=?", new String[]{code}, "id DESC");
            // Only the exact text "true" in the newest row counts; a missing code, any other text
            // or a query error gives false.
            return cursor != null && cursor.moveToFirst() && "true".equals(cursor.getString(0));
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    //endregion

    //region Dates

    private static SimpleDateFormat format(String pattern, boolean utc) {
        // A new format on each call, because SimpleDateFormat is not thread-safe; ENGLISH keeps
        // month and day names and digits fixed whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        if (utc) {
            // Without utc the device's current time zone applies.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return format;
    }

    public static String setCalendarDate(String pattern, Date date) {
        return format(pattern, false).format(date);
    }

    public static String setCalendarDate(String pattern, long time) {
        return format(pattern, false).format(new Date(time));
    }

    /** The text parsed with the pattern, or null when it doesn't parse. */
    public static Date setCalendarDate(String pattern, String value) {
        return setDate(pattern, value);
    }

    public static String setCalendarDate(String inPattern, String outPattern, String value) {
        return setDate(inPattern, outPattern, value);
    }

    public static Date setDate(String pattern, String value) {
        if (value == null) {
            return null;
        }
        try {
            // Parses from the start of the text and ignores anything after the pattern's end.
            return format(pattern, false).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The text re-written from one pattern to the other, or "" when it doesn't parse. */
    public static String setDate(String inPattern, String outPattern, String value) {
        Date date = setDate(inPattern, value);
        // Unparseable text gives "" here, while the two-argument form gives null.
        return date == null ? "" : format(outPattern, false).format(date);
    }

    /** A local time re-written as UTC in the out pattern. */
    public static String setToUTCDate(String inPattern, String outPattern, String value) {
        // Read in the device's zone and printed in UTC, so in a UTC+2 zone 10:00 becomes 08:00.
        Date date = setDate(inPattern, value);
        return date == null ? "" : format(outPattern, true).format(date);
    }

    public static String setToUTCDate(String inPattern, String outPattern, Date value) {
        // A Date is an instant, so only the output zone matters here.
        return value == null ? "" : format(outPattern, true).format(value);
    }

    //endregion

    //region Device

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * A missing READ_PHONE_STATE permission throws SecurityException; that case, a missing service
     * and a null id all give "".
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = manager == null ? null : manager.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** When the package was last installed or updated. */
    public static String getUpdatedDate(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // Local time, URL-encoded so it can go straight into a query string; the colons become
            // %3A.
            return encode(setCalendarDate("yyyy-MM-dd'T'HH:mm:ss", info.lastUpdateTime));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void vibrate(int ms, Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(ms);
        }
    }

    public static boolean isDeviceSupportCamera(Context context) {
        // True for any camera, front, back or external.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /** Free bytes of the external storage. */
    public static long getUsableSpace() {
        // Measured at the shared external storage root, the same root downloadFile writes under.
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }

    //endregion

    //region Files

    public static boolean localFileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static void openDocument(String path, Context context) {
        try {
            // getIntent adds FLAG_ACTIVITY_NEW_TASK, so this also works from a context that is not
            // an activity.
            context.startActivity(getIntent(path, context));
        } catch (android.content.ActivityNotFoundException e) {
            showError(context, "No application", "No application found to open this file.");
        }
    }

    /** An intent that opens the local file with the viewer of its type. */
    public static Intent getIntent(String filePath, Context context) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), getLocalFileMimiType(context, file));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static String getLocalFileMimiType(Context context, File file) {
        // e.g. Report.PDF gives ".PDF", then "pdf", then application/pdf.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffixOf(file.getName()).replace(".", "").toLowerCase(Locale.ENGLISH));
        return type == null ? "*/*" : type;
    }

    /** The icon of a file type. */
    public static int getFileType(String ext) {
        return R.mipmap.file_doc;
    }

    public static String bytesIntoHumanReadable(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB, e.g. 1536 gives 1.5 KB
        // and 1073741824 gives 1 GB; at most two decimals, with trailing zeros dropped.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("#,##0.##").format(value) + " " + units[unit];
    }

    /** The extension of the path with its dot, e.g. ".pdf" ("" when it has none). */
    public static String suffixOf(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        // A null path gives "" because dot < 0 is checked before path is touched; a dot before the
        // last slash belongs to a folder, e.g. /data/v1.2/readme gives "", while /a/b.tar.gz gives
        // ".gz".
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot);
    }

    public static void copyDirectory(File source, File destination) throws IOException {
        if (source.isDirectory()) {
            // mkdirs returning false with the folder still absent means it could not be made; an
            // existing destination is reused, and same-named files in it are overwritten.
            if (!destination.exists() && !destination.mkdirs()) {
                throw new IOException("Cannot create " + destination);
            }
            String[] children = source.list();
            // list() returns null on an I/O error or an unreadable folder; that is treated as
            // empty.
            for (String child : children == null ? new String[0] : children) {
                copyDirectory(new File(source, child), new File(destination, child));
            }
        } else {
            InputStream in = new FileInputStream(source);
            try {
                copy(in, destination);
            } finally {
                in.close();
            }
        }
    }

    public static void copy(InputStream in, File destination) throws IOException {
        File parent = destination.getParentFile();
        if (parent != null) {
            // The mkdirs result is not checked; if the folder can't be made, FileOutputStream
            // fails with an IOException.
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(destination);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read stops returning bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Only the output is closed here; the caller owns the input and closes it.
            out.close();
        }
    }

    public static boolean deleteDirAll(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children first, because File.delete fails on a folder that isn't empty; only the
                // top-level delete decides the result.
                deleteDirAll(child);
            }
        }
        return dir.delete();
    }

    /**
     * The bitmap saved as a JPEG in the app's cache (a new name each time when unique).
     */
    public static File getFile(Context context, Bitmap bitmap, boolean unique, String name) {
        // Without unique the same name is written over on each call; with unique the current
        // millis are added, e.g. image_<millis>.jpg when name is null.
        File file = new File(context.getCacheDir(), (name != null ? name : "image") + (unique ? "_" + System.currentTimeMillis() : "") + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.i("Utils", "getFile: " + e);
        }
        return file;
    }

    /**
     * Downloads the file into external storage, folder_name/folderName, where the module's row
     * (which stores that path when it is fetched) opens it from next time, and tells the screens
     * that listen for a finished download.
     */
    public static void downloadFile(final String url, final Context context, final String fileName, final String folderName, final String module, final Object id) {
        // The application context keeps the thread from holding on to the calling screen.
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File folder = new File(Environment.getExternalStorageDirectory() + "/" + app.getString(R.string.folder_name) + "/" + folderName);
                // Only the last path segment is used, percent-decoded, e.g. docs/Q1%20Plan.pdf
                // gives Q1 Plan.pdf.
                String name = Uri.decode(fileName.substring(fileName.lastIndexOf('/') + 1));
                File file = new File(folder, name);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestProperty("Authorization", "Bearer " + getToken(app));
                    // An HTTP error status makes getInputStream throw an IOException, which ends
                    // as a failed download below.
                    InputStream in = connection.getInputStream();
                    try {
                        copy(in, file);
                    } finally {
                        in.close();
                    }
                    // Sent through LocalBroadcastManager, so only receivers registered with it in
                    // this app get the download-complete action.
                    LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    toast(app, name + " saved to " + app.getString(R.string.folder_name) + "/" + folderName);
                } catch (IOException e) {
                    Log.i("Utils", "downloadFile: " + e);
                    toast(app, "Download of " + name + " failed.");
                }
            }
        }, "download").start();
    }

    public static void clearCache(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Glide's clearDiskCache must not run on the main thread, so it runs on its own
                // thread.
                Glide.get(context.getApplicationContext()).clearDiskCache();
            }
        }).start();
    }

    //endregion

    //region Views

    /** Stops the pull-to-refresh indicator. */
    public static void disableSwipyRefresh(SwipyRefreshLayout layout) {
        if (layout != null) {
            layout.setRefreshing(false);
        }
    }

    public static void expand(View view) {
        // WRAP_CONTENT lets the view take its content height again, even if its height was fixed
        // before.
        view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setVisibility(View.VISIBLE);
        view.requestLayout();
    }

    public static void collapse(View view) {
        // Only hides the view; expand resets its height when it is shown again.
        view.setVisibility(View.GONE);
    }

    public static void setGlide(Context context, String url, ImageView imageView, int placeholder, boolean circle) {
        if (circle) {
            // The placeholder also serves as the error image, so a failed load looks the same as
            // one still loading.
            Glide.with(context).load(url).placeholder(placeholder).error(placeholder).transform(new CircleTransform(context)).into(imageView);
        } else {
            Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
        }
    }

    public static void setGlideWithProgressBar(Context context, String url, ImageView imageView, final ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
        // Both callbacks return false, so Glide still puts the image or the error into the view
        // itself; the listener only hides the bar.
        Glide.with(context).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);
    }

    //endregion

    //region Other

    public static boolean isValidEmail(CharSequence email) {
        // Empty or null is invalid before the pattern is tried.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Whether the value is missing ("" or null). */
    public static boolean isEmpty(Context context, Object value) {
        // Whitespace-only text counts as empty, and any object is judged by String.valueOf, so the
        // number 0 is not empty.
        return value == null || String.valueOf(value).trim().length() == 0;
    }

    /** Whether the place is among the stored places. */
    public static boolean isPlaceExits(Context context, String place) {
        Cursor cursor = null;
        try {
            // Exact name match; unlike the other provider reads, query exceptions are not caught
            // here.
            cursor = context.getContentResolver().query(com.alvedex.wwrc.Calendar.PlaceProvider.CONTENT_URI, null, "name=?", new String[]{place}, null);
            return cursor != null && cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    //endregion
}
