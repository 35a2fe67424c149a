/*
 * Runs the leave application form. With no id extra, or an id of 0, it is a new leave and the
 * fields start from the user's profile. With any other id, loader 2 reads the stored leave from
 * LeaveProvider and fills the form. Loader 3 reads leave types from TypeProvider into the spinner,
 * and either loader may finish first, so cursorLeave and cursorType hold their results until the
 * stored type can be selected. Submitting checks the fields, turns the shown dates into server
 * timestamps and sends a form-encoded POST or PUT with a bearer token. Back, home and cancel
 * return to LeaveActivity with the page, myType and employeeType extras.
 */
package com.alvedex.wwrc.Leave;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.ErrorDialogFragment;
import com.alvedex.wwrc.Profile.Profile;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.DatePicker.DatePickerDialog;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Acts as the single date listener for both date buttons, and as the callback for loaders 2 and 3.
 */
public class ApplicationActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, LoaderManager.LoaderCallbacks<Cursor>{
    /**
     * Both date buttons share one picker dialog, so these flags record which field the next
     * onDateSet fills. Opening one picker clears the other's flag, and each flag is cleared once
     * a date is picked.
     */
    private boolean isStartDate = false;
    private boolean isEndDate = false;
    private Calendar calendar;
    private Toolbar toolbar;
    private DatePickerDialog datePickerDialog;
    public static final String DATEPICKER_TAG = "DATEPICKER";
    private LinearLayout btnCancel;
    private Spinner spType;
    /**
     * Null until loader 3 delivers, so the adapter is built empty in onCreate and gets the cursor
     * later through swapCursor.
     */
    private Cursor cursorType;
    private LeaveSpinnerAdapter adapter;
    /**
     * Set only by loader 2 when id is above 0; a non-null value tells the type loader that the
     * stored leave has arrived.
     */
    private Cursor cursorLeave;
    private boolean isLeaveShown = false;
    private boolean isTypeSelected = false;
    private Bundle bundle;
    /**
     * Leave id from the extras; it picks POST (0) or PUT (anything else) and is the leave_id
     * argument of loader 2.
     */
    private int id = 0;
    private RelativeLayout fadeRL;
    private ProgressBar progressBar;
    private EditText ediRemarks;
    private EditText ediNoDays;
    private TextView txtName;
    private TextView txtDep;
    private TextView txtPosition;
    private TextView txtApprover;
    private TextView txtFromDate;
    private TextView txtToDate;
    private String TAG = "APPLICATION";
    /**
     * If the extras bundle exists but lacks a key, Bundle.getInt returns 0, which replaces the
     * defaults of 1 for myType and employeeType below.
     */
    private int page = 0;
    private int myType = 1;
    private int employeeType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        String title = getResources().getString(R.string.title_activity_application);
        txtTitle.setText(title);
        txtTitle.setPadding(0,0,100,0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.action_arrow_prev_white);

        // These extras are only passed back to LeaveActivity, except id, which also drives loading
        // and submitting.
        bundle = getIntent().getExtras();
        if (bundle!=null) {
            id = bundle.getInt("id");
            page = bundle.getInt("page");
            myType = bundle.getInt("myType");
            employeeType = bundle.getInt("employeeType");
        }

        spType = (Spinner) findViewById(R.id.spType);
        adapter = new LeaveSpinnerAdapter(cursorType, this);
        spType.setAdapter(adapter);

        txtName = (TextView) findViewById(R.id.txtName);
        txtDep = (TextView) findViewById(R.id.txtDep);
        txtPosition = (TextView) findViewById(R.id.txtPosition);
        txtApprover = (TextView) findViewById(R.id.txtApprover);

        ediRemarks = (EditText) findViewById(R.id.ediRemarks);
        ediNoDays = (EditText) findViewById(R.id.ediNoDays);
        txtFromDate = (TextView) findViewById(R.id.txtFromDate);
        txtToDate = (TextView) findViewById(R.id.txtToDate);


        btnCancel = (LinearLayout) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(btnCancelOnClickListener);

        calendar = Calendar.getInstance();
        // The picker opens on today's date; afterwards it keeps whatever the user last picked,
        // since the same instance is reused.
        datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);

        findViewById(R.id.btnFromDate).setOnClickListener(btnFromDateOnClickListener);
        findViewById(R.id.btnToDate).setOnClickListener(btnToDateOnClickListener);
        fadeRL = (RelativeLayout) findViewById(R.id.fadeRL);
        fadeRL.setOnClickListener(fadeRLOnClickListener);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The overlay starts hidden and is shown only while a submit is in progress or the
        // activity is paused.
        setVisibilityRlAndProgressBar(false);

        // Profile values are the defaults; for an existing leave, onLoadFinished overwrites all
        // four with the leave's own values.
        Profile profile = Utils.getProfile(this);
        txtName.setText(profile.getName());
        txtDep.setText(profile.getDepartment());
        txtPosition.setText(profile.getPosition());
        txtApprover.setText(profile.getHODName());
    }

    /**
     * The overlay and progress bar always change together, so one call blocks or frees the whole
     * form.
     */
    private void setVisibilityRlAndProgressBar(boolean isShow) {
        if (isShow) {
            fadeRL.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            fadeRL.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Registering any click listener makes the overlay clickable, so while it is visible it takes
     * touches meant for the form behind it.
     */
    private View.OnClickListener fadeRLOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    private View.OnClickListener btnToDateOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            datePickerDialog.setVibrate(false);
            // Limits the picker to the years 1985 through 2028.
            datePickerDialog.setYearRange(1985, 2028);
            datePickerDialog.setCloseOnSingleTapDay(false);
            datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
            // Marks the to-date field as the target of the next onDateSet and clears the from-date
            // mark.
            isEndDate = true;
            isStartDate = false;
        }
    };
    private View.OnClickListener btnFromDateOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            datePickerDialog.setVibrate(false);
            datePickerDialog.setYearRange(1985, 2028);
            datePickerDialog.setCloseOnSingleTapDay(false);
            datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
            // Marks the from-date field as the target of the next onDateSet and clears the to-date
            // mark.
            isStartDate = true;
            isEndDate = false;
        }
    };

    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starts LeaveActivity with the caller's paging extras and finishes, so this form does
            // not stay on the back stack.
            Intent intent =  new Intent(ApplicationActivity.this, LeaveActivity.class);
            intent.putExtra("page", page);
            intent.putExtra("myType", myType);
            intent.putExtra("employeeType", employeeType);
            startActivity(intent);
            finish();
        }
    };

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The id parameter hides the field, so the query uses this.id for leave_id while the
        // switch uses the loader id; any loader id other than 2 or 3 gives null.
        Loader loader = null;
        switch (id) {
            case 2:
                loader = new CursorLoader(getBaseContext(), LeaveProvider.CONTENT_URI, null,
                        "leave_id=?", new String[]{String.valueOf(this.id)}, null);
                break;
            case 3:
                loader = new CursorLoader(getBaseContext(), TypeProvider.CONTENT_URI, null,
                        null, null, null);
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // An empty or null cursor is ignored, so a leave id with no rows leaves the profile values
        // in place.
        if (data!=null && data.getCount()>0) {
            if (loader.getId() == 2) {
                // For a new leave (id 0), loader 2's result is not used at all.
                if (this.id > 0) {
                    cursorLeave = data;
                    if (isLeaveShown) {
                        return;
                    }
                    isLeaveShown = true;
                    // Only row 0 is read, even if several rows share the leave_id.
                    Leave leave = Leave.getLeave(data, 0);
                    ediRemarks.setText(leave.getRemarks());
                    // One decimal place, for example 1.5 shows as "1.5" and 2 as "2.0"; btnSubmit
                    // later rounds this text again.
                    ediNoDays.setText(String.format("%.1f", leave.getLeaveDays()));
                    // Converts the stored timestamp into the "dd MMMM yyyy" text that
                    // getValidation and btnSubmit parse back.
                    txtFromDate.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMMM yyyy", leave.getLeaveFrom()));
                    txtToDate.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMMM yyyy", leave.getLeaveTo()));
                    txtName.setText(leave.getName());
                    txtDep.setText(leave.getDepartment());
                    txtPosition.setText(leave.getPosition());
                    txtApprover.setText(leave.getSuperior());
                    // Does nothing if the types have not loaded yet; loader 3 then does the
                    // selection when it finishes.
                    selectStoredType();
                }

            } else if (loader.getId() == 3) {
                cursorType = data;
                adapter.swapCursor(cursorType);
                // Preselects the spinner row whose leave code matches the stored leave. If loader
                // 2 has not delivered yet, it preselects the row when it arrives. This happens
                // only once, so a later redelivery keeps the user's choice.
                if (this.id > 0 && cursorLeave != null) {
                    selectStoredType();
                }
            }
        }
    }

    /**
     * Selects the spinner row of the stored leave's type, once. This moves the same cursor the
     * adapter reads from.
     */
    private void selectStoredType() {
        // moveToFirst fails on an empty type cursor, and the method then returns without selecting
        // anything.
        if (cursorType == null || isTypeSelected || !cursorType.moveToFirst()) {
            return;
        }
        // The type code comes from row 0 of the stored leave, as in onLoadFinished.
        String code = Leave.getLeave(cursorLeave, 0).getTypeCode();
        // The loop goes on after a match, so if two types share the code, the later row ends up
        // selected.
        do {
            Type type = Type.getType(cursorType, cursorType.getPosition());
            if (code.equals(type.getLeaveCode())) {
                spType.setSelection(cursorType.getPosition());
                isTypeSelected = true;
            }
        } while (cursorType.moveToNext());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onBackPressed() {
        // The system back button returns to LeaveActivity with the paging extras, just like cancel
        // and home.
        Intent intent =  new Intent(this, LeaveActivity.class);
        intent.putExtra("page", page);
        intent.putExtra("myType", myType);
        intent.putExtra("employeeType", employeeType);
        startActivity(intent);
        finish();
    }

    public void btnSubmit(View view) throws ParseException {
        // The overlay goes up before validating, and the failure branch below hides it again.
        setVisibilityRlAndProgressBar(true);

        if (getValidation()) {
            String fromDate = txtFromDate.getText().toString();
            String toDate = txtToDate.getText().toString();
            // The current time as "'T'HH:mm:ss'Z'" is appended to each picked day, for example the
            // from-date text plus "T09:30:00Z". setToUTCDate then reads that combined string and
            // writes it in the server pattern.
            String calendarDate = Utils.setCalendarDate("'T'HH:mm:ss'Z'", new Date());
            String leaveFrom = Utils.setToUTCDate("dd MMMM yyyy'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", fromDate + calendarDate);
            String leaveTo = Utils.setToUTCDate("dd MMMM yyyy'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", toDate + calendarDate);
            Log.i(TAG, "LeaveFrom: " + leaveFrom + "  & LeaveTo: " + leaveTo);

            // The selected Type is read from the tag on the row's text1 view, so this relies on
            // the adapter having stored it there.
            TextView txtType = (TextView) spType.getSelectedView().findViewById(android.R.id.text1);
            Type type = (Type) txtType.getTag();
            String remarks = ediRemarks.getText().toString();
            String noDay = ediNoDays.getText().toString();

            // Rounds the fraction to a half-day step: the digits after the dot, up to the first
            // non-digit, become .0 if they are all zeros and .5 otherwise. For example "2.25"
            // becomes "2.5", "1.7" becomes "1.5" and "3.00" becomes "3.0". Whole numbers are left
            // unchanged.
            if (noDay.contains(".")) {
                String[] noDayArr = noDay.split("\\.");
                // split drops trailing empty strings, so "4." gives one element and is sent as
                // typed.
                if (noDayArr.length>1) {
                    int dec = noDayArr[1].replaceFirst("(?s)\\D.*", "").matches("0*")?0:5;
                    noDay = noDayArr[0]+"."+dec;
                }
            }

            if (this.id == 0) {//0: post method
                postData(type, remarks, noDay, leaveFrom, leaveTo);
            } else {// > 0: put method
                putData(String.valueOf(this.id), type, remarks, noDay, leaveFrom, leaveTo);
            }
        } else {
            setVisibilityRlAndProgressBar(false);
        }
    }

    /**
     * Same as postData, but the body also carries the leave Id and the request uses PUT.
     */
    private void putData(final String ID, final Type type, final String remarks,
                         final String noDay, final String leaveFrom, final String leaveTo) {
        final String URL = "https://app.intranet.example/mintranet/api/Leave/My";

        String token = Utils.getToken(this);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        GsonRequest<JSONObject> request = new GsonRequest<JSONObject>(Request.Method.PUT,
                URL, JSONObject.class, headers, responseListener(), errorListener()) {

            @Override
            public byte[] getBody() {
                // The body is form-encoded, and each value goes through Utils.encode so characters
                // such as & or = in the remarks cannot split fields. getBytes uses the platform
                // default charset.
                String body = "Id=" + Utils.encode(ID) +
                        "&TypeCode=" + Utils.encode(type.getLeaveCode()) +
                        "&Remark=" + Utils.encode(remarks) +
                        "&NoOfDay=" + Utils.encode(noDay) +
                        "&FromDate=" + Utils.encode(leaveFrom) +
                        "&ToDate=" + Utils.encode(leaveTo);
                Log.i(TAG, body);
                return body.getBytes();
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Navigation happens here on a 200 status, and this LeaveActivity intent carries
                // none of the paging extras that back and cancel pass.
                if (response.statusCode == 200) {
                    startActivity(new Intent(getBaseContext(), LeaveActivity.class));
                    finish();
                }
                return super.parseNetworkResponse(response);
            }
        };

        // DefaultRetryPolicy takes a timeout of Utils.INTERNET_LOADING, one retry and a backoff
        // multiplier of 1.0, so the retry waits just as long as the first attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
        // Queuing under TAG lets Volley cancel all of this activity's requests by that tag.
        AppController.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Only the first problem in the chain is reported, in this order: remarks, days, from date, to
     * date, date order. The numeric check below runs on its own and replaces any earlier message;
     * for example, empty remarks with days "abc" shows the numeric message.
     */
    public boolean getValidation() {
        String msg = "";
        boolean isValid = true;

        if (ediRemarks.getText().toString().equals("")) {
            msg = Utils.getDialogMessage(this, "134", "Reason field is required.");
            isValid = false;
        } else if (ediNoDays.getText().toString().equals("")) {
            msg = Utils.getDialogMessage(this, "135", "No of days field is required.");
            isValid = false;
        } else if (txtFromDate.getText().toString().equals("")) {
            msg = Utils.getDialogMessage(this, "136", "From date field is required.");
            isValid = false;
        } else if (txtToDate.getText().toString().equals("")) {
            msg = Utils.getDialogMessage(this, "137", "To date field is required.");
            isValid = false;
        } else if (!txtFromDate.getText().toString().equals("") && !txtToDate.getText().toString().equals("")) {
            Date dd = Utils.setCalendarDate("dd MMMM yyyy", txtFromDate.getText().toString());
            Date to = Utils.setCalendarDate("dd MMMM yyyy", txtToDate.getText().toString());
            // before is strict, so a one-day leave with equal from and to dates passes.
            if (to.before(dd)) {
                msg = Utils.getDialogMessage(this, "139", "To date field should be later than ")+txtFromDate.getText().toString()+".";
                isValid = false;
            }
        }

        // Scanner reads only the first whitespace-separated token and uses the default locale, so
        // "1.5 x" passes while "1.5x" does not.
        if (!ediNoDays.getText().toString().equals("") && !(new Scanner(ediNoDays.getText().toString())).hasNextDouble()) {
            msg = Utils.getDialogMessage(this, "138", "Only numeric number is allowed in no of days field.");
            isValid = false;
        }


        // A non-empty message is the only sign of failure, and the dialog cannot be dismissed by
        // tapping outside it.
        if (!msg.equals("")) {
            setVisibilityRlAndProgressBar(false);
            ErrorDialogFragment errorDialog = ErrorDialogFragment.newInstance(this, msg);
            errorDialog.setCancelable(false);
            errorDialog.show(getSupportFragmentManager(), "");
        }
        return isValid;
    }

    /**
     * Sends a new leave with no Id field; the response is handled in the same way as in putData.
     */
    public void postData(final Type type, final String remarks, final String noDay, final String leaveFrom, final String leaveTo) {
        final String URL = "https://app.intranet.example/mintranet/api/Leave/My";

        String token = Utils.getToken(this);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);

        GsonRequest<JSONObject> request = new GsonRequest<JSONObject>(Request.Method.POST,
                URL, JSONObject.class, headers, responseListener(), errorListener()) {

            @Override
            public byte[] getBody() {
                String body =
                        "TypeCode=" + Utils.encode(type.getLeaveCode()) +
                            "&Remark=" + Utils.encode(remarks) +
                            "&NoOfDay=" + Utils.encode(noDay) +
                            "&FromDate=" + Utils.encode(leaveFrom) +
                            "&ToDate=" + Utils.encode(leaveTo);
                Log.i(TAG, body);
                return body.getBytes();
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                if (response.statusCode == 200) {
                    startActivity(new Intent(getBaseContext(), LeaveActivity.class));
                    finish();
                }
                return super.parseNetworkResponse(response);
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request, TAG);
    }

    private Response.Listener<JSONObject> responseListener() {
        // The success listener does nothing, because the redirect happens in parseNetworkResponse.
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

            }
        };
    }

    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any Volley error the overlay is removed, so the user can edit and submit
                // again.
                Utils.serverHandlingError(ApplicationActivity.this, error);
                setVisibilityRlAndProgressBar(false);
            }
        };
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, so January (0) is written as 1 before "dd MM yyyy"
        // parses the text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MM yyyy", Locale.getDefault());
        try {
            Date date = dateFormat.parse(dayOfMonth+" "+(monthOfYear+1)+" "+year);
            // At most one flag is set by the buttons; if neither is set, the picked date is
            // dropped.
            if (isStartDate) {
                String calendarDate = Utils.setCalendarDate("dd MMMM yyyy", date);
                txtFromDate.setText(calendarDate);
                isStartDate = false;
            }

            if (isEndDate) {
                String calendarDate = Utils.setCalendarDate("dd MMMM yyyy", date);
                txtToDate.setText(calendarDate);
                isEndDate = false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /*Alert Dialog*/
    private void alertDialog(String msg) {
        // Shows msg in a non-cancelable dialog that only its OK button closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(ApplicationActivity.this);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_application, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id hides the leave-id field inside this method.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        } else if (id == android.R.id.home) {
            // The toolbar up arrow returns to LeaveActivity with the paging extras, as back does.
            Intent intent =  new Intent(this, LeaveActivity.class);
            intent.putExtra("page", page);
            intent.putExtra("myType", myType);
            intent.putExtra("employeeType", employeeType);
            startActivity(intent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The overlay covers the form while paused, and the receiver is removed to match its
        // registration in onResume.
        setVisibilityRlAndProgressBar(true);
        Utils.setIsActivityOpen(false, getBaseContext(), false);
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes onPause: it hides the overlay, marks the activity open and listens for
        // Utils.NOTIFICATION_ACTION again.
        setVisibilityRlAndProgressBar(false);
        Utils.setIsActivityOpen(true, getBaseContext(), false);
        IntentFilter intentFilter = new IntentFilter(Utils.NOTIFICATION_ACTION);
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(broadcastReceiver, intentFilter);

        // initLoader reuses existing loaders, so on every resume they redeliver their last data.
        // The form fields are filled from the stored leave only on the first delivery.
        getSupportLoaderManager().initLoader(2, null, this);
        getSupportLoaderManager().initLoader(3, null, this);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Receives local notification broadcasts while resumed, reads the action, and does
            // nothing else with it.
            intent.getAction();
        }
    };
}
