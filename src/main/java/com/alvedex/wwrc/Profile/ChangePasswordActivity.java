/*
 * Changes the signed-in user's password. Submit first validates the three fields locally. Only if
 * all pass does it send a POST carrying a bearer token from Utils.getToken through the shared
 * Volley queue. Success shows a message and logs the user out through HttpHelper.setLogOut;
 * failure hides the busy overlay and passes the error to the shared handler. While the activity is
 * resumed, a local broadcast receiver listens for ACTION intents and hides the overlay when one
 * reports a failure. Cancel, Back and the Up arrow all return to SettingsActivity.
 */
package com.alvedex.wwrc.Profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.Employee.Employee;
import com.alvedex.wwrc.ErrorDialogFragment;
import com.alvedex.wwrc.Home.HttpHelper;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Settings.SettingsActivity;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;

import java.util.HashMap;

public class ChangePasswordActivity extends AppCompatActivity {

    private EditText ediCurrentPassword, ediNewPassword, ediConfirmNewPassword;
    private LinearLayout btnCancel, btnSubmit;
    private Toolbar toolbar;
    private TextView txtToolbarTitle;
    private ProgressBar progressBar;
    private RelativeLayout fadeRL;
    private String TAG = "CHANGE_PASS";
    /**
     * Used both as the receiver's filter action and as the action other code must broadcast with;
     * it is public static so senders can reference it.
     */
    public static String ACTION = "Change Password";
    /**
     * Static fields assigned in onCreate, so isValid depends on onCreate having run first.
     */
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;


    private View.OnClickListener fadeRLOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    /**
     * Acts only when the isFail extra is true; a missing or false extra leaves the overlay as it
     * is.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(ACTION)) {
                boolean isFail = intent.getBooleanExtra("isFail", false);
                if (isFail) {
                    setVisibilityRlAndProgressBar(false);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        //region Set Toolbar
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        txtToolbarTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtToolbarTitle.setText(getResources().getString(R.string.title_activity_change_password));
        txtToolbarTitle.setPadding(0, 0, 100, 0);
        //endregion

        ediCurrentPassword = (EditText) findViewById(R.id.ediCurrentPassword);
        ediNewPassword = (EditText) findViewById(R.id.ediNewPassword);
        ediConfirmNewPassword = (EditText) findViewById(R.id.ediConfirmNewPassword);

        // Private preference file that isValid reads from.
        pref = getApplicationContext().getSharedPreferences("OWNCLOUD PASSWORD", Context.MODE_PRIVATE);
        editor = pref.edit();

        fadeRL = (RelativeLayout) findViewById(R.id.fadeRL);
        fadeRL.setOnClickListener(fadeRLOnClickListener);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnCancel = (LinearLayout) findViewById(R.id.btnCancel);
        btnSubmit = (LinearLayout) findViewById(R.id.btnSubmit);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibilityRlAndProgressBar(true);
                startActivity(new Intent(ChangePasswordActivity.this, SettingsActivity.class));
                finish();
            }
        });
        // The button calls the no-argument overload, which validates first and sends nothing if
        // any check fails.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postNewPassword();
            }
        });
        // The overlay starts hidden and appears only after a user action.
        setVisibilityRlAndProgressBar(false);

        // The Up arrow's taps arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.action_arrow_prev_white);
    }

    private void setVisibilityRlAndProgressBar (boolean isVisible) {
        if (isVisible) {
            fadeRL.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            fadeRL.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void postNewPassword () {
        if(isValid()) {
            postNewPassword(ediCurrentPassword.getText().toString(), ediNewPassword.getText().toString(), ediConfirmNewPassword.getText().toString());
        }
    }

    /**
     * Checks run in order and the first failure sets the message, so later checks are skipped. For
     * example, new "abc" with confirm "abcd" reports a mismatch rather than the length. With "abc"
     * in both fields, the length message is shown. A failure hides the overlay again; on success
     * the overlay stays up during the request.
     */
    private boolean isValid () {
        String message = null;
        boolean isValid = true;
        String ownCloudPassword = pref.getString("own_password", null);
        setVisibilityRlAndProgressBar(true);
        if(ediCurrentPassword.getText().toString().equals("")) {
            message = Utils.getDialogMessage(getBaseContext(), "141", "Current password is required.");
            isValid = false;
        } else if (ediNewPassword.getText().toString().equals("")) {
            message = Utils.getDialogMessage(getBaseContext(), "142", "New password is required.");
            isValid = false;
        } else if (ediConfirmNewPassword.getText().toString().equals("")) {
            message = Utils.getDialogMessage(getBaseContext(), "143", "Confirm new password is required.");
            isValid = false;
        } else if (!ediNewPassword.getText().toString().equals(ediConfirmNewPassword.getText().toString())) {
            message = Utils.getDialogMessage(getBaseContext(), "144", "New password and confirm new password are not match.");
            isValid = false;
        }else if (ediNewPassword.getText().toString().length() < 6){
            message = Utils.getDialogMessage(getBaseContext(), "109", "The length of the password must more than 6 letters");
            isValid = false;
        }
        if(message != null) {
            setVisibilityRlAndProgressBar(false);
            ErrorDialogFragment errorDialogFragment =
                    ErrorDialogFragment.newInstance(ChangePasswordActivity.this, message);
            errorDialogFragment.setCancelable(false);
            errorDialogFragment.show(getSupportFragmentManager(), "");
        }
        return isValid;
    }

    /*************************** VOLLEY AND GSON TO POST NEW PASSWORD *************************/
    /**************************************************************************************/
    public void postNewPassword (final String currentPass, final String newPass, final String confirmPass) {
        // The token is read when the request is built and sent as a Bearer Authorization header
        // through the map passed to GsonRequest.
        String token = Utils.getToken(ChangePasswordActivity.this);
        HashMap hashMap = new HashMap();
        hashMap.put("Authorization", "Bearer " + token);
        GsonRequest<Employee> jsObjRequest = new GsonRequest<Employee>(
                Request.Method.POST,
                "https://app.example/mintranet/api/Account/ChangePassword",
                Employee.class, hashMap,
                responseListener(),
                errorListener()) {
            @Override
            public byte[] getBody() {
                // Three form fields joined with "&", each value passed through Utils.encode;
                // getBytes uses the platform default charset.
                String postData = "OldPassword=" + Utils.encode(currentPass) + "&NewPassword=" + Utils.encode(newPass) + "&ConfirmPassword=" + Utils.encode(confirmPass);
                return postData.getBytes();
            }
        };

        // One retry; Volley adds timeout × multiplier, so with 1.0 the retry's timeout is double
        // Utils.INTERNET_LOADING.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                Utils.INTERNET_LOADING,
                1,
                1.0f));
        // TAG is the queue tag, so these requests can be cancelled as a group by tag.
        AppController.getInstance().addToRequestQueue(jsObjRequest, TAG);
    }

    private Response.Listener<Employee> responseListener() {
        return new Response.Listener<Employee>() {

            @Override
            public void onResponse(Employee response) {
                // Any successful response counts as success; the parsed Employee is not read.
                Utils.showError(ChangePasswordActivity.this, "148", "The password is successfully changed.");
                // After a successful change the session is ended, and the overlay is left up.
                HttpHelper.setLogOut(ChangePasswordActivity.this);
            }
        };
    }

    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hidden first so the form is usable again whatever the error handler shows.
                setVisibilityRlAndProgressBar(false);
                Utils.serverHandlingError(ChangePasswordActivity.this, error);
            }
        };
    }
    /************************** END: VOLLEY AND GSON TO POST NEW PASSWORD *********************/

    @Override
    public void onBackPressed() {
        // Back behaves like Cancel, going to settings instead of popping the back stack.
        setVisibilityRlAndProgressBar(true);
        startActivity(new Intent(ChangePasswordActivity.this, SettingsActivity.class));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_change_password, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here; the Home/Up button returns to settings.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        // The Up arrow enabled in onCreate takes the same path as Cancel and Back.
        if(id == android.R.id.home) {
            setVisibilityRlAndProgressBar(true);
            startActivity(new Intent(ChangePasswordActivity.this, SettingsActivity.class));
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so failure broadcasts sent while the activity
        // is paused are not received.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, before the receiver is registered.
        Utils.setIsActivityOpen(true, ChangePasswordActivity.this, false);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ChangePasswordActivity.ACTION);
        // Registered with the local broadcast manager, so only broadcasts sent inside this app
        // reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }
}
