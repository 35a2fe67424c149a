/*
 * Drives a sign-in screen that chains three server calls: a password-grant token request, an
 * employee-id lookup by email, and a profile fetch, each queued on the shared Volley queue under
 * the same tag. When the profile arrives, local content-provider tables are rewritten (token,
 * profile, sales targets, sales groups and their emails, dashboard modules), the typed password is
 * kept in a private preferences file and the chat service is restarted. The push token is then
 * sent to the server before Utils.clearPreviousActivity is called. A full-screen overlay with a
 * progress bar stays up while the chain runs and is hidden on errors or when the screen stops.
 * Registration-id broadcasts are captured only between onResume and onPause.
 */
package com.alvedex.wwrc.Login;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.Chat.xmpp.BackgroundXMPPService;
import com.alvedex.wwrc.Chat.xmpp.XMPPConn;
import com.alvedex.wwrc.Dashboard.DashboardProvider;
import com.alvedex.wwrc.Dashboard.model.Module;
import com.alvedex.wwrc.Employee.SalesTargetProvider;
import com.alvedex.wwrc.ErrorDialogFragment;
import com.alvedex.wwrc.Home.App;
import com.alvedex.wwrc.Home.HomeActivity;
import com.alvedex.wwrc.Home.HttpHelper;
import com.alvedex.wwrc.Password.PasswordActivity;
import com.alvedex.wwrc.Profile.Profile;
import com.alvedex.wwrc.Profile.ProfileProvider;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Register.Register;
import com.alvedex.wwrc.Register.RegisterActivity;
import com.alvedex.wwrc.Sales.provider.SalesGroupEmailListProvider;
import com.alvedex.wwrc.Sales.provider.SalesGroupListProvider;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.DBHelper;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.AbstractXMPPConnection;

public class LoginActivity extends AppCompatActivity {
    private TextView btnForgetPassword;
    private LinearLayout btnLogin;
    private LinearLayout btnSignUp;
    private RelativeLayout fadeProgressBar;
    private ProgressBar progressBar;
    private EditText ediEmail, ediPassword;
    /**
     * Serves as the log tag and also as the Volley request tag for every request this screen
     * queues, so all of them share one tag.
     */
    private String TAG = "AUTH";
    /**
     * Holds the raw body of the last 400 response, then only the extracted error_description text,
     * or null when extraction yields nothing.
     */
    private String json = null;
    private Profile profile;
    /**
     * Static, so the preferences file opened in onCreate and its editor stay reachable from other
     * classes. The profile listener writes through editor, so it relies on onCreate having run
     * first.
     */
    public static SharedPreferences pref;      // Shared Preferences
    public static SharedPreferences.Editor editor;     // Editor for Shared preferences
    /**
     * Filled in onCreate from the package info; stays null if the package lookup throws.
     */
    String version;
    /**
     * Dismissed in onStop and onDestroy whenever it is non-null.
     */
    private PopupWindow pwindo = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        btnLogin = (LinearLayout) findViewById(R.id.btnLogin);
        btnForgetPassword = (TextView) findViewById(R.id.btnForgetPassword);
        btnSignUp = (LinearLayout) findViewById(R.id.btnSignUp);
        ediEmail = (EditText) findViewById(R.id.ediEmail);
        // Loaded before the widgets are configured because it decides below whether the email
        // field is locked and sign-up is offered.
        profile = Utils.getProfile(this);
        ediPassword = (EditText) findViewById(R.id.ediPassword);

        btnLogin.setOnClickListener(btnLoginOnClickListener);
        btnForgetPassword.setOnClickListener(btnForgetPasswordOnClickListener);
        btnSignUp.setOnClickListener(btnSignUpOnClickListener);
        pref = getApplicationContext().getSharedPreferences("OWNCLOUD PASSWORD", Context.MODE_PRIVATE);

        fadeProgressBar = (RelativeLayout) findViewById(R.id.fadeProgressBar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // A click listener makes the overlay clickable, so taps land on it and do not reach the
        // controls underneath while a request is running.
        fadeProgressBar.setOnClickListener(fadeProgressBarOnClickListener);
        progressBar.setVisibility(View.GONE);
        fadeProgressBar.setVisibility(View.GONE);

        // With a stored profile the email is pre-filled and cannot be focused, and sign-up is
        // hidden, so only that account can sign in again.
        if (profile != null) {
            ediEmail.setFocusable(false);
            btnSignUp.setVisibility(View.INVISIBLE);
            ediEmail.setText(profile.getEmail());
        } else {
            ediEmail.setFocusable(true);
            btnSignUp.setVisibility(View.VISIBLE);
        }

        editor = pref.edit();
        try {
            version = getBaseContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows or hides the progress bar and its overlay together, so they are never out of step.
     */
    private void setVisibility(final boolean isVisible){
        if (isVisible) {
            progressBar.setVisibility(View.VISIBLE);
            fadeProgressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            fadeProgressBar.setVisibility(View.GONE);
        }


    }

    /**
     * Empty on purpose; it only exists so the overlay swallows taps.
     */
    private View.OnClickListener fadeProgressBarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };

    /**
     * Sends the user to the home screen and then kills the whole process, so Back never returns to
     * an earlier screen, and any requests still queued die with the process.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private View.OnClickListener btnSignUpOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(getBaseContext(), RegisterActivity.class));
        }
    };

    private View.OnClickListener btnForgetPasswordOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(getBaseContext(), PasswordActivity.class));
        }
    };

    private View.OnClickListener btnLoginOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // All three conditions must hold to proceed. Otherwise the branches below report the
            // first failing check in order: empty email, empty password, then bad format. For
            // example, a valid email with an empty password reaches the second branch.
            if (ediEmail.getText().toString().length() > 0 && ediPassword.getText().toString().length() > 0 && Utils.isValidEmail(ediEmail.getText().toString())) {
                if (profile != null) {
                    if (profile.getEmail().equals(ediEmail.getText().toString())) {
                        authentication(ediEmail.getText().toString(), ediPassword.getText().toString());
                    } else {
                        Utils.showError(LoginActivity.this, "130", "You are not allowed to login difference account. Please try again!");
                    }
                } else {
                    authentication(ediEmail.getText().toString(), ediPassword.getText().toString());
                }
            } else if (ediEmail.getText().toString().length() == 0) {
                ErrorDialogFragment dialogFragment = ErrorDialogFragment.newInstance(LoginActivity.this, Utils.getDialogMessage(LoginActivity.this, "Please enter username.", "Please enter username."));
                dialogFragment.setCancelable(false);
                dialogFragment.show(getSupportFragmentManager(), "");
            } else if (ediPassword.getText().toString().length() == 0) {
                ErrorDialogFragment dialogFragment = ErrorDialogFragment.newInstance(LoginActivity.this, Utils.getDialogMessage(LoginActivity.this, "Please enter password.", "Please enter password."));
                dialogFragment.setCancelable(false);
                dialogFragment.show(getSupportFragmentManager(), "");
            } else if (!Utils.isValidEmail(ediEmail.getText().toString())) {
                ErrorDialogFragment dialogFragment = ErrorDialogFragment.newInstance(LoginActivity.this, Utils.getDialogMessage(LoginActivity.this, "Invalid email format.", "Please enter username."));
                dialogFragment.setCancelable(false);
                dialogFragment.show(getSupportFragmentManager(), "");
            }

        }
    };


    /**
     * Starts the chain: shows the overlay and posts a form body whose JSON reply GsonRequest
     * parses into Login. No extra headers are passed, so the request goes out with GsonRequest's
     * defaults.
     */
    private void authentication(final String email, final String password) {
        setVisibility(true);
        GsonRequest<Login> gsonRequest = new GsonRequest<Login>(Request.Method.POST, "https://app.company.example/mintranet/Token", Login.class, null,
                responseListener(), errorListener()) {

            @Override
            public byte[] getBody() {

                String data;
                try {
                    // URL-encoding keeps special characters from breaking the form fields; a
                    // password "a&b" is sent as "a%26b". The raw fallback below only runs if UTF-8
                    // is reported as unsupported, which the Java platform guarantees it is not.
                    data = "grant_type=password&username=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    data = "grant_type=password&username=" + email + "&password=" + password;
                }
                return data.getBytes();
            }
        };
        // Volley's DefaultRetryPolicy with one retry and backoff multiplier 1.0, so the retry
        // waits the same Utils.INTERNET_LOADING timeout instead of a longer one.
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0F));
        AppController.getInstance().addToRequestQueue(gsonRequest, TAG);
    }

    /**
     * Shared by the token, employee and profile requests, so any failure in the chain lands here.
     * Utils.validateNetworkAndTimeOutError runs first for every error. Of the type branches, only
     * a ServerError with status 400 and a body produces a dialog. The overlay is always hidden at
     * the end.
     */
    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utils.validateNetworkAndTimeOutError(LoginActivity.this, volleyError, true);
                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {

                } else if (volleyError instanceof AuthFailureError) {
                } else if (volleyError instanceof ServerError) {
                    NetworkResponse response = volleyError.networkResponse;
                    if (response != null) {
                        if (response.data != null) {
                            switch (response.statusCode) {
                                case 400:
                                    // Decodes the body with the platform default charset before
                                    // pulling out the error_description field.
                                    json = new String(response.data);
                                    Log.i(TAG, json);
                                    json = Utils.trimMessage(json, "error_description");
                                    // When extraction yields null, no dialog is shown here; the
                                    // user sees only what validateNetworkAndTimeOutError showed.
                                    if (json != null) {
                                        ErrorDialogFragment dialogFragment = ErrorDialogFragment.newInstance(LoginActivity.this, json);
                                        dialogFragment.setCancelable(false);
                                        dialogFragment.show(getSupportFragmentManager(), "");
                                    }
                                    break;
                            }
                        }
                    }
                } else if (volleyError instanceof NetworkError) {
                } else if (volleyError instanceof ParseError) {

                }
                setVisibility(false);
            }
        };
    }

    private Response.Listener<Login> responseListener() {
        return new Response.Listener<Login>() {

            @Override
            public void onResponse(Login login) {

                // A null parse result does nothing here, so the overlay is left as it is.
                if (login != null) {
                    Login loginResult = login;
                    // A non-null message is treated as a failed sign-in: it is shown and the chain
                    // stops.
                    if (loginResult.getMessage() != null) {
                        Utils.alertDialog(loginResult.getMessage(), LoginActivity.this);
                        setVisibility(false);
                    } else {
                        DBHelper dbHelper = new DBHelper(LoginActivity.this);
                        // Every stored token row is deleted first, so after insertToken only the
                        // new token remains.
                        getBaseContext().getContentResolver().delete(TokenProvider.CONTENT_URI, null, null);
                        insertToken(loginResult);
                        Log.i(TAG, "Retrieve JSON");
                    }
                }
            }
        };
    }

    /**
     * Copies the Login fields into token columns. Issued and expiry times are converted from the
     * "EEE, d MMM yyyy HH:mm:ss z" form to the ISO-like "yyyy-MM-dd'T'HH:mm:ss'Z'" form that is
     * also used for the creation stamp.
     */
    private void insertToken(Login login) {
        DBHelper dbHelper = new DBHelper(getBaseContext());
        String accessToken = login.getAccessToken();
        String tokenType = login.getTokenType();
        int expiredIn = login.getExpiresIn();
        String username = login.getUserName();
        String issued = login.getIssued();
        String expires = login.getExpires();
        String dateTime = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'",new Date());
        String expiredDate = Utils.setDate("EEE, d MMM yyyy HH:mm:ss z","yyyy-MM-dd'T'HH:mm:ss'Z'",expires);
        String issuedDate = Utils.setDate("EEE, d MMM yyyy HH:mm:ss z","yyyy-MM-dd'T'HH:mm:ss'Z'",issued);

        ContentValues values = new ContentValues();
        values.put("access_token", accessToken);
        values.put("token_type", tokenType);
        // The lifetime is stored as text, not as a number.
        values.put("expired_in", String.valueOf(expiredIn));
        values.put("user_name", username);
        values.put("issued_date", issuedDate);
        values.put("expired_date", expiredDate);
        values.put("status", 1);
        values.put("create_by", username);
        values.put("create_date", dateTime);
        values.put("update_by", username);
        values.put("update_date", dateTime);
        // An insert failure is only logged; finally still calls getEmployee, so the chain
        // continues, and getEmployee then reads whatever token is in storage.
        try {
            getBaseContext().getContentResolver().insert(TokenProvider.CONTENT_URI, values);
        } catch (Exception ex) {
            Log.i(TAG, ex.getMessage());
        } finally {
            // Looks up by the typed email, not by the user name the server returned.
            getEmployee(ediEmail.getText().toString());
        }
    }

    /**
     * The bearer token comes back out of storage through Utils.getToken rather than from the Login
     * object, so this call depends on the insert above having succeeded.
     */
    private void getEmployee(String email) {

        Map<String, String> requestHeader = new HashMap<>();
        String accessToken = Utils.getToken(this);
        requestHeader.put("Authorization", "Bearer " + accessToken);
        GsonRequest<Register> gsonRequest = new GsonRequest<Register>(Request.Method.GET, "https://app.company.example/mintranet/api/Employee/EmployeeId?email=" + Utils.encode(email),
                Register.class, requestHeader, responseListenerEmployee(), errorListener()) {

        };
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0F));
        AppController.getInstance().addToRequestQueue(gsonRequest, TAG);
    }

    private Response.Listener<Register> responseListenerEmployee() {
        return new Response.Listener<Register>() {
            @Override
            public void onResponse(Register register) {
                // The employee id is turned into text so getProfile can place it in the URL path.
                getProfile(String.valueOf(register.getemployeeId()));
            }
        };
    }

    private void getProfile(String id) {
        Map<String, String> requestHeader = new HashMap<>();
        String accessToken = Utils.getToken(this);
        requestHeader.put("Authorization", "Bearer " + accessToken);
        // The response is handled by responseListenerProfile, but failures go to the same
        // errorListener as the earlier steps.
        GsonRequest<Profile> gsonRequest = new GsonRequest<Profile>(Request.Method.GET, "https://app.company.example/mintranet/api/Employee/" + Utils.encode(id),
                Profile.class, requestHeader, responseListenerProfile(), errorListener()) {
        };
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0F));
        AppController.getInstance().addToRequestQueue(gsonRequest, TAG);
    }


    private Response.Listener<Profile> responseListenerProfile() {
        return new Response.Listener<Profile>() {
            @Override
            public void onResponse(Profile profile) {
                boolean saved = false;
                try {
                    ContentValues value = new ContentValues();
                    value.put("email", profile.getEmail());
                    value.put("id", profile.getId());
                    value.put("favorite_id", profile.getFavouriteId());
                    value.put("image", profile.getProfileImage());
                    value.put("branch_id", profile.getDefaultBranchId());
                    value.put("branch_name", profile.getDefaultBranchName());
                    value.put("name", profile.getName());
                    value.put("country", profile.getCountry());
                    value.put("country_image", profile.getCountryImage());
                    value.put("gender", profile.getGender());
                    value.put("department", profile.getDepartment());
                    value.put("position", profile.getPosition());
                    value.put("contact_no", profile.getContactNo());
                    value.put("email", profile.getEmail());
                    value.put("all_branch",profile.getAllBranch());
                    value.put("last_updated",profile.getLastUpdated());
                    // Stores the current Firebase token, which can be null if none has been issued
                    // yet.
                    value.put("api_key", FirebaseInstanceId.getInstance().getToken());
                    value.put("employee_no", profile.getEmployeeNo());
                    value.put("country_name", profile.getCountryName());
                    value.put("dob",profile.getDOB());
                    value.put("office_no",profile.getOfficeNo());
                    value.put("hod_id",profile.getHODId());
                    value.put("hod_name",profile.getHODName());
                    value.put("ox_user_id",profile.getOXUser());
                    value.put("receive_reminder",profile.getReceiveReminder());
                    value.put("access_code",profile.getAccessCode());
                    value.put("monitor_branch",profile.getMonitorBranch());
                    value.put("module_access",profile.getModuleAccess());
                    // Inserts when no local profile exists; otherwise updates the row whose id
                    // matches, so the table keeps one row per employee id.
                    if (Utils.getProfile(LoginActivity.this) == null) {
                        getContentResolver().insert(ProfileProvider.CONTENT_URI, value);
                    } else {
                        getContentResolver().update(ProfileProvider.CONTENT_URI, value, "id=?", new String[]{String.valueOf(profile.getId())});
                    }


                    // Cleared before refilling, even when the new list is null or empty, so old
                    // targets never survive a sign-in.
                    getContentResolver().delete(SalesTargetProvider.CONTENT_URI,null,null);
                    if (profile.getSaleTargetList() != null) {
                        if (profile.getSaleTargetList().size() > 0) {
                            List<ContentValues> list = new ArrayList<ContentValues>();
                            for (int i = 0; i < profile.getSaleTargetList().size(); i++) {
                                ContentValues values = new ContentValues();
                                values.put("employee_id", profile.getSaleTargetList().get(i).getEmployeeId());
                                values.put("subsidiary", profile.getSaleTargetList().get(i).getSubsidiary());
                                values.put("type", profile.getSaleTargetList().get(i).getType());
                                values.put("ytd", profile.getSaleTargetList().get(i).getYTD());
                                values.put("january", profile.getSaleTargetList().get(i).getJAN());
                                values.put("febuary", profile.getSaleTargetList().get(i).getFEB());
                                values.put("march", profile.getSaleTargetList().get(i).getMAR());
                                values.put("april", profile.getSaleTargetList().get(i).getAPR());
                                values.put("may", profile.getSaleTargetList().get(i).getMAY());
                                values.put("june", profile.getSaleTargetList().get(i).getJUN());
                                values.put("july", profile.getSaleTargetList().get(i).getJUL());
                                values.put("august", profile.getSaleTargetList().get(i).getAUG());
                                values.put("sep", profile.getSaleTargetList().get(i).getSEP());
                                values.put("october", profile.getSaleTargetList().get(i).getOCT());
                                values.put("november", profile.getSaleTargetList().get(i).getNOV());
                                values.put("december", profile.getSaleTargetList().get(i).getDEC());
                                list.add(values);
                            }
                            getContentResolver().bulkInsert(SalesTargetProvider.CONTENT_URI, list.toArray(new ContentValues[list.size()]));
                        }
                    }


                    // The group table is always cleared, but the email table is cleared only when
                    // there is at least one group, so with an empty group list old email rows
                    // stay.
                    getContentResolver().delete(SalesGroupListProvider.CONTENT_URI,null,null);
                    if (profile.getSalesGroup() != null) {
                        if (profile.getSalesGroup().size() > 0) {
                            List<ContentValues> salesGroups = new ArrayList<ContentValues>();
                            getContentResolver().delete(SalesGroupEmailListProvider.CONTENT_URI,null,null);
                            for(int i=0;i<profile.getSalesGroup().size();i++) {
                                ContentValues salesGroup = new ContentValues();
                                salesGroup.put("salegroup_id", profile.getSalesGroup().get(i).getGroupId());
                                salesGroup.put("salegroup_name", profile.getSalesGroup().get(i).getGroupName());
                                salesGroup.put("salegroup_company", profile.getSalesGroup().get(i).getCompany());
                                salesGroups.add(salesGroup);

                                List<ContentValues> salesGroupEmails = new ArrayList<ContentValues>();
                                // Each group's emails are bulk-inserted right after that group is
                                // read, while all group rows go in as one bulk insert after the
                                // loop; getEmails must not be null.
                                for(int j=0;j<profile.getSalesGroup().get(i).getEmails().size();j++) {
                                    ContentValues salesGroupEmail = new ContentValues();
                                    salesGroupEmail.put("email_salegroup_id", profile.getSalesGroup().get(i).getGroupId());
                                    salesGroupEmail.put("email_salegroup_name",  profile.getSalesGroup().get(i).getGroupName());
                                    salesGroupEmail.put("email_salegroup_email",  profile.getSalesGroup().get(i).getEmails().get(j).toString());
                                    salesGroupEmails.add(salesGroupEmail);
                                }
                                getContentResolver().bulkInsert(SalesGroupEmailListProvider.CONTENT_URI, salesGroupEmails.toArray(new ContentValues[salesGroupEmails.size()]));

                            }

                            getContentResolver().bulkInsert(SalesGroupListProvider.CONTENT_URI, salesGroups.toArray(new ContentValues[salesGroups.size()]));
                        }
                    }


                    // A null module-access string makes split throw a NullPointerException, which
                    // the catch below turns into the "Unable to save profile" path.
                    insertDashboard(LoginActivity.this, profile.getModuleAccess().split(","));
                    // Clearing wipes the whole preferences file before the password is stored, so
                    // own_password is the only key left. Each commit writes synchronously.
                    editor.clear();
                    editor.commit();
                    String password = ediPassword.getText().toString();
                    // Storing the password in pref
                    editor.putString("own_password", password);
                    // commit changes
                    editor.commit();


                    // Runs before saved is set, so an exception from here also counts as a failed
                    // save.
                    initConnection();
                    saved = true;
                } catch (Exception e) {
                    Log.e(TAG, "Unable to save profile", e);
                    setVisibility(false);
                    Utils.alertDialog("Unable to save profile. Please try again!", LoginActivity.this);
                } finally {
                    // Returning inside finally ends the callback when the save failed, after the
                    // catch has already hidden the overlay and shown the alert.
                    if (!saved) {
                        return;
                    }
                    HttpHelper.setSystemSetting(LoginActivity.this, TAG);
                    com.alvedex.wwrc.Chat.db.HttpHelper.GetServerDate(LoginActivity.this, TAG);
                    final String regId = FirebaseInstanceId.getInstance().getToken();
                    // The token is registered only when online, the Firebase token is non-empty
                    // and a profile is stored. Every other case goes straight to
                    // clearPreviousActivity, and pushRegId's listeners call it on both success and
                    // failure, so each saved path ends there.
                    if (Utils.isConnectingToInternet(LoginActivity.this)) {
                        if (regId != null) {
                            if (regId.length() > 0 && Utils.getProfile(LoginActivity.this) != null) {
                                pushRegId(regId, String.valueOf(Utils.getProfile(LoginActivity.this).getId()));
                            } else {
                                Utils.clearPreviousActivity(LoginActivity.this);
                            }
                        } else {
                            Utils.clearPreviousActivity(LoginActivity.this);
                        }
                    } else {
                        Utils.clearPreviousActivity(LoginActivity.this);
                    }
                }
            }
        };
    }

    /**
     * Static so other classes can rebuild the dashboard table. The result is DASHBOARD first, then
     * the listed modules in order, then MY_PROFILE, SETTINGS and LOG_OUT. Duplicates in the input
     * are kept.
     */
    public static void insertDashboard(Context context, String[] stringArray) {
        context.getContentResolver().delete(DashboardProvider.CONTENT_URI, null, null);
        List<ContentValues> dashboard = new ArrayList<ContentValues>();
        String[] result = stringArray;
        ArrayList<Module> modules = new ArrayList<>();
        modules.add(Module.DASHBOARD);
        for (String str : result) {
            try {
                // Each name is trimmed, spaces become underscores and it is upper-cased, so "
                // Sales Report" becomes "SALES_REPORT". A name with no matching constant makes
                // valueOf throw, and that entry is skipped without stopping the loop.
                modules.add(Module.valueOf(str.trim().replaceAll(" ","_").toUpperCase()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        modules.add(Module.MY_PROFILE);
        modules.add(Module.SETTINGS);
        modules.add(Module.LOG_OUT);

        for (Module module : modules) {
            ContentValues value = new ContentValues();
            value.put("title", module.getTitle());
            value.put("img_dashboard", module.getImg());
            value.put("img_menu", module.getIcon());
            // Every row starts with no and size set to 0.
            value.put("no", 0);
            value.put("size", 0);
            dashboard.add(value);
        }
        context.getContentResolver().bulkInsert(DashboardProvider.CONTENT_URI, dashboard.toArray(new ContentValues[dashboard.size()]));
    }

    /**
     * Both branches of the connection check do the same thing: any existing connection is dropped
     * and BackgroundXMPPService is started. When offline, nothing happens and the connection is
     * left as it is.
     */
    private void initConnection() {
        AbstractXMPPConnection conn = XMPPConn.getInstance().getConn();

        if (Utils.isConnectingToInternet(LoginActivity.this)) {

            if (conn != null) {
                if (conn.isConnected()==false) {
                    conn.disconnect();
                    startService(new Intent(LoginActivity.this, BackgroundXMPPService.class));
                } else {
                    conn.disconnect();
                    startService(new Intent(LoginActivity.this, BackgroundXMPPService.class));
                }
            } else {
                startService(new Intent(LoginActivity.this, BackgroundXMPPService.class));
            }

        }
    }


    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores a registration id only when none is stored yet (the stored value is an empty
            // string), so a later broadcast never overwrites it.
            if (intent.getAction().equals(HomeActivity.ACTION)) {
                if (Utils.getRegId(getBaseContext()).equals("")) {
                    if (intent.getStringExtra("reg_id") != null) {
                        String registrationId = intent.getStringExtra("reg_id");
                        // Strips the fixed prefix text, so an extra "Device registered,
                        // registration ID=abc" is saved as "abc".
                        registrationId = registrationId.replace("Device registered, registration ID=", "");
                        Utils.setRegId(registrationId, getBaseContext());
                    }
                }
            }
        }
    };


    /**
     * Sends the device details as a form body built by plain concatenation, without URL-encoding
     * the values. Both listeners finish by calling clearPreviousActivity.
     */
    private void pushRegId(final String regId, final String employeeId) {
        String token=Utils.getToken(this);
        Log.i(TAG,"Push Bot Api: "+regId);
        Map<String, String> requestHeader = new HashMap<>();
        requestHeader.put("Authorization", "Bearer " + token);
        GsonRequest<App> gsonRequest = new GsonRequest<App>(Request.Method.POST, "https://app.company.example/mintranet/api/Device",
                App.class, requestHeader, responseListenerDevice(), errorListenerDevice()) {

            @Override
            public byte[] getBody() {
                String data = "EmployeeId=" + employeeId + "&" + "Platform=1&Token="+regId+
                         "&OsVersion="+Utils.getAndroidVersion() + "&" +
                        "UserAgent="+Utils.getBrand()+" ("+Utils.getModel()+")&IMEI="+Utils.getIMEI(getBaseContext()) + "&" +
                        "AppVersion="+Utils.getAppVersion(LoginActivity.this)+"&AppLastUpdateOn="+Utils.getUpdatedDate(getBaseContext(),getApplicationContext().getPackageName())+"&" +
                        "NotificationChannel="+getString(R.string.firebase)+"&NewSystemRelease=2";

                // Logs the whole body, including the token and device fields.
                Log.i(TAG, "Http Body: " + data);
                return data.getBytes();
            }
        };

        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0F));
        AppController.getInstance().addToRequestQueue(gsonRequest, TAG);
    }

    private Response.Listener<App> responseListenerDevice() {
        return new Response.Listener<App>() {
            @Override
            public void onResponse(App app) {
                // Reached only after a successful device registration.
                Utils.clearPreviousActivity(LoginActivity.this);
            }
        };
    }

    private Response.ErrorListener errorListenerDevice() {
        return new Response.ErrorListener() {
            @Override

            public void onErrorResponse(VolleyError volleyError) {

                // Every error type falls through to the same handling, so a failed registration
                // still hides the overlay and moves on through clearPreviousActivity instead of
                // blocking sign-in.
                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                } else if (volleyError instanceof AuthFailureError) {
                } else if (volleyError instanceof ServerError) {
                } else if (volleyError instanceof NetworkError) {
                } else if (volleyError instanceof ParseError) {
                }
                setVisibility(false);

                Log.i("ERROR", "Error");
                Utils.clearPreviousActivity(LoginActivity.this);
            }
        };
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the overlay so it is not showing when the user comes back to this screen.
        setVisibility(false);
        if(pwindo!=null){
            pwindo.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the overlay and dismisses the popup when the activity is torn down.
        setVisibility(false);
        if(pwindo!=null){
            pwindo.dismiss();
        }
    }
    /**
     * A dialog that cannot be dismissed by tapping outside or pressing Back, only by its OK
     * button, which just closes it.
     */
    public void alertDialog(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage(message);
        dialogBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is reported as handled but does nothing.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter(HomeActivity.ACTION);
        // Registered here and unregistered in onPause, so registration-id broadcasts are received
        // only while this screen is in the foreground.
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(broadcastReceiver, intentFilter);
        Utils.setIsActivityOpen(true, getBaseContext(),true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so the receiver is not left registered once the
        // screen is paused.
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(broadcastReceiver);
    }
}
