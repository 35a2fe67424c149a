/*
 * Lets a user ask for a password-reset email. The submit handler shows a busy overlay and checks
 * the email field. If the check fails, it shows an error dialog and hides the overlay. If it
 * passes, it starts a background task that queues a form-encoded POST on the app-wide Volley
 * queue. On success the response listener reports it and returns to the login screen; on failure
 * the error listener passes the error to the shared server-error handler and hides the overlay so
 * the form can be used again.
 */
package com.alvedex.wwrc.Password;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.ErrorDialogFragment;
import com.alvedex.wwrc.Login.LoginActivity;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;

import org.json.JSONObject;

public class PasswordActivity extends AppCompatActivity {

    /**
     * Overlay drawn over the form while a request or screen change is in progress, shown and
     * hidden together with the spinner.
     */
    private RelativeLayout fadeRL;
    private EditText ediEmail;
    private LinearLayout btnCancel, btnSubmit;
    private String TAG = "PASSWORD";
    private GsonAsyncTask gsonAsyncTask;
    private ProgressBar progressBar;

    /**
     * Empty on purpose: any click listener makes the overlay clickable, so taps made while it is
     * visible land here instead of on the buttons beneath it.
     */
    private View.OnClickListener fadeRLOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    private View.OnClickListener btnSubmitOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The overlay goes up before validation, so each failing branch below has to hide it
            // again; on the success path it stays up until a Volley listener runs.
            setVisibilityRlAndProgressBar(true);
            // An empty field fails the first test and takes the second branch; the third branch is
            // reached only for non-empty text that fails the format check.
            if (ediEmail.getText().toString().length() > 0 && Utils.isValidEmail(ediEmail.getText().toString())) {
                // A fresh task is created on every submit because an AsyncTask instance can be
                // executed only once.
                gsonAsyncTask = new GsonAsyncTask();
                gsonAsyncTask.execute();
            } else if (ediEmail.getText().toString().length() == 0) {
                ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.newInstance(PasswordActivity.this,
                        Utils.getDialogMessage(PasswordActivity.this, "Please enter username.", "Email is required."));
                errorDialogFragment.setCancelable(false);
                errorDialogFragment.show(getSupportFragmentManager(), "");
                setVisibilityRlAndProgressBar(false);
            } else if (!Utils.isValidEmail(ediEmail.getText().toString())) {
                ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.newInstance(PasswordActivity.this,
                        Utils.getDialogMessage(PasswordActivity.this, "Invalid email format.", "Invalid email format."));
                errorDialogFragment.setCancelable(false);
                errorDialogFragment.show(getSupportFragmentManager(), "");
                setVisibilityRlAndProgressBar(false);
            }
        }
    };
    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The overlay blocks further taps while the login screen starts and this activity
            // finishes.
            setVisibilityRlAndProgressBar(true);
            startActivity(new Intent(getBaseContext(), LoginActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        btnCancel = (LinearLayout) findViewById(R.id.btnCancel);
        ediEmail = (EditText) findViewById(R.id.ediEmail);
        btnCancel.setOnClickListener(btnCancelOnClickListener);
        btnSubmit = (LinearLayout) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(btnSubmitOnClickListener);

        fadeRL = (RelativeLayout) findViewById(R.id.fadeRL);
        fadeRL.setOnClickListener(fadeRLOnClickListener);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The overlay starts hidden and appears only after a user action.
        setVisibilityRlAndProgressBar(false);
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden views take no layout space.
     */
    private void setVisibilityRlAndProgressBar (boolean isVisible) {
        if (isVisible) {
            fadeRL.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            fadeRL.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a dialog that cannot be dismissed by back or outside taps; only its OK button closes
     * it.
     */
    public void alertDialog (String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setNegativeButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Calls getGson off the main thread; getGson returns as soon as the request is queued, so
     * completion is reported by the Volley listeners, not by onPostExecute.
     */
    public class GsonAsyncTask extends AsyncTask<Void,Void,Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            getGson();
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }

    /********************** VOLLEY AND GSON TO REQUEST PASSWORD RESET *********************/
    /**************************************************************************************/
    public void getGson () {

        // No header map is passed, unlike the authenticated change-password request.
        GsonRequest<JSONObject> jsObjRequest = new GsonRequest<JSONObject>(
                Request.Method.POST,
                "https://app.example/mintranet/api/Employee/ForgetPassword",
                JSONObject.class, null,
                responseListener(),
                errorListener()) {

            @Override
            public byte[] getBody() {
                // The email is read when Volley asks for the body, so it reflects the field's text
                // at send time; getBytes uses the platform default charset.
                String passData = "Email=" + Utils.encode(ediEmail.getText().toString());
                Log.i(TAG, passData);
                return passData.getBytes();
            }
        };
        // Initial timeout Utils.INTERNET_LOADING with one retry; Volley adds timeout × multiplier
        // before retrying, so with 1.0 the retry waits twice the first timeout.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                Utils.INTERNET_LOADING,
                1,
                1.0f));

        // TAG is the queue tag, so these requests can be cancelled as a group by tag.
        AppController.getInstance().addToRequestQueue(jsObjRequest, TAG);
    }

    private Response.Listener<JSONObject> responseListener() {
        return new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Any successful response counts as success; its content is not read.
                Utils.showError(PasswordActivity.this, "131", "We have sent you the Reset Password Link , Please check your email");
                startActivity(new Intent(getBaseContext(), LoginActivity.class));
                finish();
            }
        };
    }
    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.serverHandlingError(PasswordActivity.this, error);
                // Hidden after the error is handled so the user can correct the email and submit
                // again.
                setVisibilityRlAndProgressBar(false);
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like Cancel, going to the login screen instead of popping the back
        // stack.
        setVisibilityRlAndProgressBar(true);
        startActivity(new Intent(PasswordActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_password, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
