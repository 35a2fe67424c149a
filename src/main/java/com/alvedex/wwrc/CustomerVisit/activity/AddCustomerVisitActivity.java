/*
 * Android screen for creating a customer visit, or editing one passed in as a "Calendar" extra.
 * The form collects customer name, date, time, location and remark. Attendees are staged in a
 * temporary content-provider table, which a cursor loader filtered by `value` (the entry's
 * calendar id, 0 for a new visit) shows in a RecyclerView inside a sliding panel. Submit validates
 * the form, builds the attendee query string from the loader's latest `cursor`, and sends the
 * visit through HttpHelper. The outcome comes back as a local broadcast whose action equals `TAG`;
 * it is received only between onResume and onPause.
 */
package com.alvedex.wwrc.CustomerVisit.activity;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Calendar.AddContactActivity;
import com.alvedex.wwrc.Calendar.AttendeesProvider;
import com.alvedex.wwrc.Calendar.EditCalendarAdapter;
import com.alvedex.wwrc.Calendar.NewEmployee;
import com.alvedex.wwrc.Calendar.TempAttendeesProvider;
import com.alvedex.wwrc.CustomerVisit.model.AddCustomer;
import com.alvedex.wwrc.CustomerVisit.model.CustomerChecking;
import com.alvedex.wwrc.CustomerVisit.webapi.HttpHelper;
import com.alvedex.wwrc.ErrorDialogFragment;
import com.alvedex.wwrc.Menu.NavigationDrawerFragment;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.DatePicker.DatePickerDialog;
import com.alvedex.wwrc.Utils.TimePicker.RadialPickerLayout;
import com.alvedex.wwrc.Utils.TimePicker.TimePickerDialog;
import com.alvedex.wwrc.Utils.Utils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own date picker, time picker and attendee-loader callback, so all three results land
 * in the fields below.
 */
public class AddCustomerVisitActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Tag passed to HttpHelper and used as the broadcast action in onResume's IntentFilter, so it
     * must stay the same for replies to arrive.
     */
    private String TAG = AddCustomerVisitActivity.class.getSimpleName();

    private Toolbar toolbar;
    private TextView txtToolbarTitle,txtTitle;
    private NavigationDrawerFragment drawerFragment;

    private TextView tvDate,tvTime,tvAttendees;
    private DatePickerDialog datePickerDialog;
    private EditText etCustomerName,etLocation,etRemark;
    public static final String DATEPICKER_TAG = "DATEPICKER";
    public static final String TIMEPICKER_TAG = "timepicker";
    private TimePickerDialog timePickerDialogStart;
    private java.util.Calendar calendar;

    private boolean isStartDate = false;

    private RelativeLayout fadeRL;
    private ProgressBar progressBar;
    private LinearLayout btnSubmit,btnCancel,btnStaff;
    private ImageView btnPlus;

    private AddCustomer addCustomer;
    private CustomerChecking customerChecking;

    private ArrayList<String> addCustomers = new ArrayList<>();

    private EditCalendarAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Calendar id of the entry being edited, or 0 for a new visit. It is read by onCreateLoader,
     * btnPlus, onBackPressed and insertTempAttendees.
     */
    private int value = 0;
    private String selection = "calendar_id=?";
    /**
     * Used only by onBackPressed to drop unsubmitted staged rows (is_submit = 0) for the current
     * calendar id.
     */
    private String WHERECLAUSE = "is_submit=? AND calendar_id=?";
    private String[] selectionArgs = {String.valueOf(value)};

    /**
     * Latest cursor delivered by the loader. The loader owns it; the click handlers only read and
     * reposition it.
     */
    private Cursor cursor;
    static String result;

    private SlidingUpPanelLayout slidingUpPanelLayout;
    private ImageView ivArrowRight;
    private Spinner sCustomerName;
    private CustomerNameSpinnerAdapter customerNameSpinnerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer_visit);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        txtToolbarTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtToolbarTitle.setText(getResources().getString(R.string.title_activity_add_customer_visit));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);

        // Replaces the drawer's hamburger with a back arrow whose click just finishes the
        // activity.
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);

        tvDate = (TextView)findViewById(R.id.tvDate);
        calendar = java.util.Calendar.getInstance();
        datePickerDialog = DatePickerDialog.newInstance(AddCustomerVisitActivity.this, calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH), calendar.get(java.util.Calendar.DAY_OF_MONTH), false);
        findViewById(R.id.tvDate).setOnClickListener(btnFromDateOnClickListener);

        tvTime = (TextView) findViewById(R.id.tvTime);
        // Default start hour is one hour from now
        timePickerDialogStart = TimePickerDialog.newInstance(AddCustomerVisitActivity.this,Integer.valueOf(Utils.setCalendarDate("H", new Date(new Date().getTime() + DateUtils.HOUR_IN_MILLIS))), 0, false, false);
        findViewById(R.id.tvTime).setOnClickListener(btnFromTimeOnClickListener);

        etCustomerName = (EditText) findViewById(R.id.etCustomerName);
        etLocation = (EditText) findViewById(R.id.etLocation);
        etRemark = (EditText) findViewById(R.id.etRemark);
        tvAttendees = (TextView) findViewById(R.id.tvAttendees);
        btnPlus = (ImageView) findViewById(R.id.btnPlus);
        btnSubmit = (LinearLayout) findViewById(R.id.btnSubmit);
        btnCancel = (LinearLayout) findViewById(R.id.btnCancel);
        btnStaff = (LinearLayout) findViewById(R.id.btnStaff);
        fadeRL = (RelativeLayout) findViewById(R.id.fadeRL);
        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // `cursor` is still null here; the adapter receives rows later through swapCursor in
        // onLoadFinished.
        adapter = new EditCalendarAdapter(AddCustomerVisitActivity.this, cursor);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Clears every staged attendee, for all calendar ids, so rows left by an earlier screen
        // are not shown.
        getContentResolver().delete(TempAttendeesProvider.CONTENT_URI, null, null);
        ivArrowRight = (ImageView) findViewById(R.id.ivArrowRight);
        ivArrowRight.setOnClickListener(ivArrowRightOnClickListener);

        tvAttendees.setOnClickListener(tvAttendeesOnClickListener);
        fadeRL.setOnClickListener(fadeRLOnClickListener);
        btnStaff.setOnClickListener(btnStaffOnClickListener);
        btnPlus.setOnClickListener(btnPlusOnClickListener);
        btnSubmit.setOnClickListener(submitOnClickListener);
        btnCancel.setOnClickListener(cancelOnClickListener);
        Utils.setIsDashboad(false);
        // The first load runs with `value` still 0, so it selects staged rows whose calendar_id is
        // 0.
        getSupportLoaderManager().initLoader(0, null, this);
        getContentResolver().delete(TempAttendeesProvider.CONTENT_URI, null, null);

        // Runs while `value` still holds 0, so its `value > 0` guard makes it return without
        // copying anything.
        insertTempAttendees();

        Bundle extras = getIntent().getExtras();
        selectedCustomer = "";
        if (extras != null)
        {
            selectedCustomer = extras.getString("customer_selected");
        }
        // A missing "customer_selected" extra leaves selectedCustomer empty; an extra without that
        // key gives null from getString.
        etCustomerName.setText(selectedCustomer);

        // A "Calendar" extra switches the screen to edit mode. A non-null `calendars` makes submit
        // call putCustomerVisit instead of addCustomerVisit.
        if(getIntent().getParcelableExtra("Calendar") !=null)
        {
            calendars = getIntent().getParcelableExtra("Calendar");
            // The entry's own attendees are listed and sent (setData stages them under its id).
            value = calendars.getId();
            // Must come after `value` is set. onCreateLoader rebuilds selectionArgs from `value`,
            // so the restarted query targets this entry's id.
            getSupportLoaderManager().restartLoader(0, null, this);

            setData(calendars);
        }

    }

    private String selectedCustomer;

    private void setData(com.alvedex.wwrc.Calendar.Calendar calendarDetails) {
        // Strips the "Customer:" prefix from the title, so a title like "Customer:Acme" shows
        // "Acme".
        etCustomerName.setText(calendarDetails.getTitle().replace("Customer:",""));
        // Date and time go into separate fields in "dd MMM yyyy" and "h:mm a" forms. These are the
        // same patterns submit joins and reads back as "dd MMM yyyy h:mm a".
        String date = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy", calendarDetails.getCalendarFrom());
        tvDate.setText(date);
        String time = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss", "h:mm a", calendarDetails.getCalendarFrom());
        tvTime.setText(time);
        etLocation.setText(calendarDetails.getLocation());
        etRemark.setText(calendarDetails.getDescription());

        System.out.println(calendarDetails.getAttendees().size());

        // Temporary label built from the entry's own attendee count. onLoadFinished replaces it
        // once the staged rows are loaded.
        String invite_attendees = "Invite Attendees :" + calendarDetails.getAttendees().size();
        tvAttendees.setText(invite_attendees);


        try {
            final List<ContentValues> values = new ArrayList<ContentValues>(calendarDetails.getAttendees().size());

            Uri uri = TempAttendeesProvider.CONTENT_URI;
            // Removes earlier staged rows for this calendar id before reinserting, so reopening
            // the same entry does not duplicate attendees. With an empty attendee list, get(0)
            // throws; the catch below logs it and nothing is staged.
            getContentResolver().delete(uri, "calendar_id=?", new String[]{String.valueOf(calendarDetails.getAttendees().get(0).getCalendarId())});
            for (int i = 0; i < calendarDetails.getAttendees().size(); i++) {


                ContentValues values1 = new ContentValues();
                values1.put("calendar_id", calendarDetails.getAttendees().get(i).getCalendarId());
                values1.put("employee_id", calendarDetails.getAttendees().get(i).getEmployeeId());
                values1.put("name", calendarDetails.getAttendees().get(i).getEmployeyName());
                // Rows are staged as selected but not submitted. Pressing back with the panel
                // collapsed deletes exactly these is_submit = 0 rows.
                values1.put("is_select", 1);
                values1.put("is_submit", 0);

                values.add(values1);

            }


            ContentValues[] contentValues = new ContentValues[values.size()];

            boolean isEmpty = true;
            for (final Object v : values)
                if (v != null) {
                    isEmpty = false;
                    break;
                }
            // bulkInsert runs only when the list holds at least one non-null entry.
            if (!isEmpty) {

                values.toArray(contentValues);

                int rowsInsert = getContentResolver().bulkInsert(TempAttendeesProvider.CONTENT_URI, contentValues);
            }
        }

        catch (Exception e){
            Log.i("ERROR", "Content Provider Error :" + e.toString());
        }
    }

    /**
     * Shows or hides the dimming overlay and spinner together. Submit shows them, and the
     * broadcast receiver hides them.
     */
    private void setVisibilityRlAndProgressBar(boolean isVisibility) {
        if(isVisibility) {
            fadeRL.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
        else {
            fadeRL.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = TempAttendeesProvider.CONTENT_URI;
        // Rebuilt on every loader creation so that restartLoader picks up a changed `value`. The
        // array built at field initialisation always holds "0".
        selectionArgs = new String[]{String.valueOf(value)};
        return new CursorLoader(getBaseContext(), uri, null, selection, selectionArgs, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        if(data != null)
        {
            cursor = data;


            // Finished with loader
            String invite_attendees = getResources().getString(R.string.invite_attendees);
            // With no staged rows the plain invite_attendees text is shown. With 3 rows it reads
            // invited_attendees + " : 3".
            if(cursor.getCount() > 0)
                invite_attendees = getResources().getString(R.string.invited_attendees)  + " : " + cursor.getCount();

            tvAttendees.setText(invite_attendees);

            // Hands the new cursor to the list. `cursor` keeps the same reference for the submit
            // and add-contact handlers.
            adapter.swapCursor(data);
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Loader is invalid - release any data we are using
        adapter.swapCursor(null);
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        SimpleDateFormat daySDF = new SimpleDateFormat("dd MM yyyy", Locale.getDefault());
        Date dateSelected = null;

        try {
            // `month` is zero-based, so day 7, month 0, year Y becomes the text "7 1 Y". That is
            // parsed as the seventh of the first month and shown with the full month name.
            dateSelected = daySDF.parse(day + " " + (month + 1) + " " + year);
            tvDate.setText(Utils.setCalendarDate("dd MMMM yyyy", dateSelected));


        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 123 is the request code used by ivArrowRight. Only a RESULT_OK reply from that screen
        // fills the customer name.
        if(requestCode == 123 && resultCode == RESULT_OK){
            etCustomerName.setText(data.getStringExtra("Customer"));
        }
    }

    private View.OnClickListener ivArrowRightOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Intent intent = new Intent(AddCustomerVisitActivity.this,SelectCreateCustomerActivity.class);
            startActivityForResult(intent,123);


        }
    };

    private View.OnClickListener btnStaffOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only an expanded panel is collapsed; in any other state the click does nothing.
            if(slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    };

    /**
     * Gives the overlay a click listener so it consumes taps and the form beneath does not react
     * while a request is pending.
     */
    private View.OnClickListener fadeRLOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    private View.OnClickListener tvAttendeesOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    };

    private View.OnClickListener btnPlusOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getBaseContext(), AddContactActivity.class);
            // Passes the current calendar id so the contact screen can stage picked attendees
            // under it.
            intent.putExtra("calendarId", value);
            if(cursor!=null){
                ArrayList<NewEmployee> addedEmployee = new ArrayList<>();
                // Copies every loaded row into NewEmployee objects. The extra is attached only
                // when at least one row exists.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    NewEmployee employee = new NewEmployee();
                    employee.setId(cursor.getInt(cursor.getColumnIndex("employee_id")));
                    employee.setName(cursor.getString(cursor.getColumnIndex("name")));
                    addedEmployee.add(employee);
                }

                if(addedEmployee.size()>0){
                    intent.putParcelableArrayListExtra("addedEmployee", addedEmployee);
                }
            }
            // The contact screen opens only when Utils reports a connection; otherwise the
            // no-connection notice is shown instead.
            if (Utils.isConnectingToInternet(AddCustomerVisitActivity.this)) {
                startActivity(intent);
            } else {
                Utils.showNoConnection(AddCustomerVisitActivity.this);
            }
        }
    };

    private View.OnClickListener btnFromTimeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            timePickerDialogStart.setVibrate(false);
            timePickerDialogStart.setCloseOnSingleTapMinute(false);
            timePickerDialogStart.show(getSupportFragmentManager(), TIMEPICKER_TAG);
        }
    };

    private View.OnClickListener btnFromDateOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            datePickerDialog.setVibrate(false);
            // Limits the picker to years 1985 through 2028.
            datePickerDialog.setYearRange(1985, 2028);
            datePickerDialog.setCloseOnSingleTapDay(false);
            datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);

            isStartDate = true;
        }
    };

    private View.OnClickListener cancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            cancel();

        }
    };

    private View.OnClickListener submitOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Nothing is sent, and the overlay stays hidden, unless getValidation passes.
            if (getValidation()) {

                setVisibilityRlAndProgressBar(true);

                if (calendars != null) {
                    // The name is stored without re-adding the "Customer:" prefix that setData
                    // stripped.
                    calendars.setTitle(etCustomerName.getText().toString());

                    // Joins the two displayed fields with a space and converts the result to a UTC
                    // timestamp ending in 'Z'.
                    String setDate =  Utils.setToUTCDate("dd MMM yyyy h:mm a", "yyyy-MM-dd'T'HH:mm:ss'Z'",tvDate.getText().toString() + " " + tvTime.getText().toString());
                    calendars.setCalendarFrom(setDate);

                    calendars.setLocation(etLocation.getText().toString());
                    System.out.println("location" + calendars.getLocation());

                    String attendees = "";
                    String attendeesTemp = "&Attendees";
                    if (cursor != null) {

                        for (int i = 0; i < cursor.getCount(); i++) {
                            cursor.moveToPosition(i);

                            // Builds one indexed parameter per staged row. Employee ids 7 and 12
                            // give "&Attendees[0]=7&Attendees[1]=12", each id passed through
                            // Utils.encode. With no rows the bare "&Attendees" is sent.
                            attendees = attendees + "&Attendees[" + i + "]=" + Utils.encode(cursor.getString(cursor.getColumnIndex("employee_id")));
                        }
                    }

                    if (!attendees.equals(""))
                        attendeesTemp = attendees;
                    calendars.setDescription(etRemark.getText().toString());
                    System.out.println("remark:" + calendars.getDescription());

                    // Edit path: the attendee string is passed separately rather than stored on
                    // the entry.
                    HttpHelper.putCustomerVisit(AddCustomerVisitActivity.this, TAG, calendars, attendeesTemp);
                } else {

                    // New-visit path: a fresh AddCustomer carries the same fields, with the
                    // attendee string stored on it.
                    addCustomer = new AddCustomer();
                    addCustomer.setCustomer(etCustomerName.getText().toString());
                    String setDate =  Utils.setToUTCDate("dd MMM yyyy h:mm a", "yyyy-MM-dd'T'HH:mm:ss'Z'",tvDate.getText().toString() + " " + tvTime.getText().toString());
                    addCustomer.setCalendarFrom(setDate);
                    addCustomer.setLocation(etLocation.getText().toString());

                    String attendees = "";
                    String attendeesTemp = "&Attendees";
                    if (cursor != null) {

                        for (int i = 0; i < cursor.getCount(); i++) {
                            cursor.moveToPosition(i);

                            attendees = attendees + "&Attendees[" + i + "]=" + Utils.encode(cursor.getString(cursor.getColumnIndex("employee_id")));
                        }
                    }

                    if (!attendees.equals(""))
                        attendeesTemp = attendees;
                    addCustomer.setAttendees(attendeesTemp);
                    addCustomer.setDescription(etRemark.getText().toString());

                    HttpHelper.addCustomerVisit(AddCustomerVisitActivity.this, TAG, addCustomer);

                }


            }

        }
    };
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action equals the TAG handed to HttpHelper, so only replies to this screen's
            // requests are handled.
            if (intent.getAction().equals(TAG)) {

                // On success the overlay is hidden and the visit list is opened. A reply with
                // neither success nor an "Error" extra leaves the overlay showing.
                if(intent.getBooleanExtra("isSuccess",false)){

                    setVisibilityRlAndProgressBar(false);

                    Toast.makeText(context.getApplicationContext(), "Record Created.", Toast.LENGTH_SHORT).show();
                    Intent intent2 = new Intent(AddCustomerVisitActivity.this, CustomerVisitAcitivty.class);
                    // If the visit list is already in the task, CLEAR_TOP closes the activities
                    // above it, this screen included. SINGLE_TOP reuses that existing instance
                    // instead of creating a new one.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent2);

                }
                else if(intent.getStringExtra("Error") != null)
                {
                    setVisibilityRlAndProgressBar(false);

                    Toast.makeText(context.getApplicationContext(), intent.getStringExtra("Error"), Toast.LENGTH_SHORT).show();
                }

            }
        }
    };
    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    public boolean getValidation() {
        // Only the first missing field is reported, checked in the order date, time, location. The
        // customer name and remark are not checked.
        String err = "";


        if(tvDate.getText().toString().equals("")){
            err = Utils.getDialogMessage(AddCustomerVisitActivity.this, "Date is required.", "Date is required.");
        }
        else if(tvTime.getText().toString().equals("")){
            err = Utils.getDialogMessage(AddCustomerVisitActivity.this, "Time is required.", "Time is required.");
        }
        else if(etLocation.getText().toString().equals("")){
            err = Utils.getDialogMessage(AddCustomerVisitActivity.this, "Location is required.", "Location is required.");
        }


        if(!err.equals("")) {
            // Non-cancelable, so the user must dismiss the error through the dialog's own control.
            ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.newInstance(AddCustomerVisitActivity.this, err);
            errorDialogFragment.setCancelable(false);
            errorDialogFragment.show(getSupportFragmentManager(), "");
        }

        // True exactly when no error message was produced.
        return err.equals("");
    }


    public void cancel() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddCustomerVisitActivity.this);
        alertDialogBuilder.setMessage("Are you sure you want to cancel?");
        // The dialog can be closed only through Yes or No. Yes finishes without clearing staged
        // rows; No just dismisses.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                });

        alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialogBuilder.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter(TAG);
        // Registered here and removed in onPause, so a reply that arrives while the screen is
        // paused is not handled.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();


        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

        SimpleDateFormat timeSDF = new SimpleDateFormat("H:mm", Locale.getDefault());
        Date timeSelected = null;

        try {
            // Hour 14 and minute 5 give "14:5". This is parsed as 14:05 and shown in "h:mm a" form
            // as 2:05 with the locale's PM marker.
            timeSelected = timeSDF.parse(hourOfDay + ":" + minute);
            tvTime.setText(Utils.setCalendarDate("h:mm a", timeSelected));


        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    // Copies the stored attendees of the current calendar entry into the temporary attendees table
    public void insertTempAttendees() {

        // A new visit (value 0) copies nothing.
        if (value > 0) {
            Uri uri = AttendeesProvider.CONTENT_URI;
            String selection = "calendar_id=?";
            String[] selectionArgs = {String.valueOf(value)};

            Cursor cursor = null;
            try {

                // Reads this entry's stored attendees in ascending id order.
                cursor = getContentResolver().query(uri, null, selection, selectionArgs, "id ASC ");

                if (cursor == null)
                    return;

                // Every slot is filled by the loop, so the null check below only skips bulkInsert
                // when the cursor had no rows.
                ContentValues[] contentValues = new ContentValues[cursor.getCount()];

                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);

                    ContentValues values = new ContentValues();
                    // Copies the row's id as well, so staged rows keep the same ids as the stored
                    // ones.
                    values.put("id", cursor.getString(cursor.getColumnIndex("id")));
                    values.put("is_submit", cursor.getString(cursor.getColumnIndex("is_submit")));
                    values.put("is_select", cursor.getString(cursor.getColumnIndex("is_select")));
                    values.put("employee_id", cursor.getInt(cursor.getColumnIndex("employee_id")));
                    values.put("calendar_id", cursor.getString(cursor.getColumnIndex("calendar_id")));
                    values.put("name", cursor.getString(cursor.getColumnIndex("name")));
                    values.put("status", cursor.getString(cursor.getColumnIndex("status")));
                    contentValues[i] = values;
                }

                boolean isEmpty = true;
                for (final Object v : contentValues)
                    if (v != null) {
                        isEmpty = false;
                        break;
                    }
                if (!isEmpty) {
                    getBaseContext().getContentResolver().bulkInsert(TempAttendeesProvider.CONTENT_URI, contentValues);
                }


            } catch (Exception ex) {
                // Any failure is swallowed without logging; the finally block still closes the
                // cursor.
                ex.fillInStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Handle the back button

        if(slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            getContentResolver().delete(TempAttendeesProvider.CONTENT_URI, WHERECLAUSE, new String[]{"0", String.valueOf(value)});
            finish();
        }
        else
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    private com.alvedex.wwrc.Calendar.Calendar calendars;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_add_customer_visit, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home item is handed to Utils.clearPreviousActivity. Other items go to the
        // drawer toggle first, then to the default handling.
        if (item.getItemId() == android.R.id.home) {
            Utils.clearPreviousActivity(AddCustomerVisitActivity.this);
            return true;
        } else if (drawerFragment.mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
