/*
 * Screen for creating or editing one calendar event. A positive "id" extra fills the form from the
 * stored event row; otherwise the form starts with defaults one and two hours ahead. The user
 * picks dates, times, all-day and a reminder, and submit turns the labels into UTC strings plus an
 * attendee query fragment and passes them to HttpHelper to put (edit) or post (new). Invited
 * attendees live in the TempAttendeesProvider table, which is seeded from the saved attendees when
 * editing, watched by a cursor loader that feeds the list and the invite label, and stripped of
 * unsubmitted rows when the user leaves. The field txt records which of the four date/time labels
 * opened a picker, so the shared picker callbacks update only that label; it survives recreation
 * through saved state.
 */
package com.alvedex.wwrc.Calendar;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Calendar.db.HttpHelper;
import com.alvedex.wwrc.ErrorDialogFragment;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.DBHelper;
import com.alvedex.wwrc.Utils.DatePicker.DatePickerDialog;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.TimePicker.RadialPickerLayout;
import com.alvedex.wwrc.Utils.TimePicker.TimePickerDialog;
import com.alvedex.wwrc.Utils.Utils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CalendarDetailsActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, LoaderManager.LoaderCallbacks<Cursor> {

    //datepicker variables
    private DatePickerDialog datePickerDialogStart, datePickerDialogEnd;
    /**
     * Start and end time pickers. onCreate builds them one and two hours ahead of now, and
     * displayData replaces them with the stored times.
     */
    private TimePickerDialog timePickerDialogStart, timePickerDialogEnd;
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";
    /**
     * Read only in onCreate, to give the initial date pickers today's year, month and day.
     */
    private java.util.Calendar calendar;
    /**
     * Name of the label whose picker is open ("txtStartDate", "txtEndDate", "txtStartTime" or
     * "txtEndTime"). onDateSet and onTimeSet compare against it, so a picker result lands only in
     * that label.
     */
    private String txt;
    /**
     * Written by displayData and onToggleClicked, and read by btnSubmit to decide how the start
     * and end strings are built.
     */
    private boolean isAllDay = false;
    /**
     * 0 means a new event and a positive value means an existing one. It decides put versus post,
     * the toolbar title, where back navigation goes, and which temp attendee rows the loader and
     * the deletes touch.
     */
    private int calendarId = 0;
    private TextView txtStartDate, txtEndDate, txtStartTime, txtEndTime,
            txtDesc, txtInvite;
    private EditText ediLocation, txtTitle;
    private ToggleButton aSwitch;
    private ImageView btnPlus, btnLocation;
    private LinearLayout btnStaff, btnInvitePeople;
    private SlidingUpPanelLayout slidingUpPanelLayout;
    private TextView txtToolbarTitle;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private EditCalendarAdapter adapter;
    private String TAG = "APPLICATION";
    private Spinner spReminder;
    private CalendarSpinnerAdapter calendarSpinnerAdapter;
    private Context context;
    /**
     * Latest attendee cursor from the loader. It is null until the first load, and btnPlus and
     * btnSubmit skip attendees while it is null.
     */
    private Cursor cursor;
    /**
     * Loader filter; onCreateLoader replaces selectionArgs with the current calendarId before
     * building the loader.
     */
    private String selection = "calendar_id=?";
    private String[] selectionArgs = {String.valueOf(0)};
    private RelativeLayout fadeRL;
    private ProgressBar progressBar;
    /**
     * Read once in onCreate; onNewIntent swaps the intent but does not refresh this field.
     */
    private Bundle extras;

    //saving for shardprefr
    private SharedPreferences pref;
    /**
     * Editor for the "AddLocation" preferences. btnCancel clears it, and it is handed to
     * HttpHelper on submit.
     */
    private SharedPreferences.Editor editor;
    /**
     * Event model built by displayData from the loaded row; it stays null for a new event.
     */
    public com.alvedex.wwrc.Calendar.Calendar calendar1;

    /**
     * Action string that the local broadcast receiver is registered for between onResume and
     * onPause.
     */
    public static String ACTION = "CALENDAR DETAILS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same preferences carry the place picked in AddLocationActivity.
        pref = getApplicationContext().getSharedPreferences("AddLocation", Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.apply();
        setContentView(R.layout.activity_add_calendar_item);
        // The toolbar shows its title in the custom txtTitle view; the built-in title is switched
        // off below so the text does not appear twice.
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.action_arrow_prev_white);
        txtToolbarTitle = (TextView) findViewById(R.id.txtTitle);
        txtToolbarTitle.setPadding(0, 0, 100, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //clear temp attendess
        getContentResolver().delete(TempAttendeesProvider.CONTENT_URI, null,
                null);
        // Captured here only; setDisplayData reads it to choose between edit and add mode.
        extras = getIntent().getExtras();
        // The spinner must exist before setDisplayData runs, because displayData selects a
        // reminder position on it.
        initializeSpReminder();
        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        btnStaff = (LinearLayout) findViewById(R.id.btnStaff);
        btnStaff.setOnClickListener(btnStaffOnClickListener);
        //datepicker
        calendar = java.util.Calendar.getInstance();
        // Both date pickers start on today's date; for an existing event, displayData rebuilds
        // them with the stored dates.
        datePickerDialogStart = DatePickerDialog.newInstance(CalendarDetailsActivity.this,
                calendar.get(java.util.Calendar.YEAR),
                calendar.get(java.util.Calendar.MONTH),
                calendar.get(java.util.Calendar.DAY_OF_MONTH),
                false);
        datePickerDialogEnd = DatePickerDialog.newInstance(CalendarDetailsActivity.this,
                calendar.get(java.util.Calendar.YEAR),
                calendar.get(java.util.Calendar.MONTH),
                calendar.get(java.util.Calendar.DAY_OF_MONTH),
                false);

        //timepicker
        timePickerDialogStart = TimePickerDialog.newInstance(CalendarDetailsActivity.this,
                Integer.valueOf(Utils.setCalendarDate("H", new Date(new Date().getTime() + 1 * 60 * 60 * 1000))),
                0, false, false);

        // The start picker above uses the hour of now plus one hour and this one uses now plus two
        // hours, both with minute 0, to match the default labels. For example, at 23:30 the end
        // picker starts at hour 1.
        timePickerDialogEnd = TimePickerDialog.newInstance(CalendarDetailsActivity.this,
                Integer.valueOf(Utils.setCalendarDate("H", new Date(new Date().getTime() + 2 * 60 * 60 * 1000))),
                0, false, false);


        aSwitch = (ToggleButton) findViewById(R.id.switchDay);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        txtDesc = (TextView) findViewById(R.id.txtDesc);
        txtTitle = (EditText) findViewById(R.id.ediTitle);

        txtInvite = (TextView) findViewById(R.id.txtInvite);

        btnPlus = (ImageView) findViewById(R.id.btnPlus);


        ediLocation = (EditText) findViewById(R.id.ediLocation);
        txtStartDate = (TextView) findViewById(R.id.txtStartDate);
        txtEndDate = (TextView) findViewById(R.id.txtEndDate);

        txtStartTime = (TextView) findViewById(R.id.txtStartTime);
        txtEndTime = (TextView) findViewById(R.id.txtEndTime);
        btnInvitePeople = (LinearLayout) findViewById(R.id.btnInvitePeople);
        context = this;
        fadeRL = (RelativeLayout) findViewById(R.id.fadeRL);
        fadeRL.setOnClickListener(fadeRLOnClickListener);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // cursor is still null here, so the list starts empty until onLoadFinished swaps in the
        // loader's cursor.
        adapter = new EditCalendarAdapter(this, cursor);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setOnTouchListener();


        btnLocation = (ImageView) findViewById(R.id.btnLocation);
        btnLocation.setOnClickListener(btnLocationOnClickListener);
        findViewById(R.id.txtStartDate).setOnClickListener(txtStartDateOnClickListener);

        findViewById(R.id.txtStartTime).setOnClickListener(txtStartTimeOnClickListener);

        findViewById(R.id.txtEndDate).setOnClickListener(txtEndDateOnClickListener);

        findViewById(R.id.txtEndTime).setOnClickListener(txtEndTimeOnClickListener);

        txtInvite.setOnClickListener(txtInviteOnClickListener);

        btnPlus.setOnClickListener(btnPlusOnClickListener);
        //reattach picker listeners and show the event data
        setDateTime(savedInstanceState);
        // Must run before the loader starts, because it sets calendarId, which the loader query
        // uses, and for edits it fills the temp table that the loader reads.
        setDisplayData();
        //load the invited attendees
        getSupportLoaderManager().initLoader(0, null, this);
        Utils.setIsDashboad(false);
        // Hide the blocking overlay once the form is built.
        setVisibilityRlAndProgressBar(false);
    }

    /**
     * Shows or hides the fadeRL overlay together with the progress bar. true is used while a
     * screen launch or a submit is in progress, and false when the form is usable again.
     */
    private void setVisibilityRlAndProgressBar(boolean visibilityRlAndProgressBar) {

        if (visibilityRlAndProgressBar) {
            fadeRL.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            fadeRL.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * After recreation the FragmentManager restores any open picker dialog by tag; the listener is
     * re-attached so its result reaches this new instance. txt is restored too, so the result
     * still goes to the right label.
     */
    private void setDateTime(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            txt = savedInstanceState.getString("txt");
            DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager().findFragmentByTag(DATEPICKER_TAG);

            if (dpd != null) {
                dpd.setOnDateSetListener(this);
            }

            TimePickerDialog tpd = (TimePickerDialog) getSupportFragmentManager().findFragmentByTag(TIMEPICKER_TAG);
            if (tpd != null) {
                tpd.setOnTimeSetListener(this);

            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Edit mode is chosen only when the extras hold a positive "id". No extras, a missing id or a
     * zero id all give the add title and default labels. A ParseException from the date helpers is
     * logged and leaves whatever labels were already set.
     */
    private void setDisplayData() {
        try {
            if (extras != null) {
                // Bundle.getInt returns 0 for a missing key, so displayData still runs with 0 and
                // matches only rows stored with calendar_id 0.
                calendarId = extras.getInt("id");
                displayData(calendarId);

                if (calendarId > 0) {
                    txtToolbarTitle.setText(getResources().getString(R.string.title_activity_edit_calendar_item));
                    // Copies this event's saved attendees into the temp table; the loader started
                    // later in onCreate then shows them.
                    insertTempAttendees();

                } else {
                    //default startdate, enddate for current activity
                    txtStartDate.setText(Utils.setCalendarDate("dd MMMM yyyy", new Date(new Date().getTime() + 1 * 60 * 60 * 1000)));
                    // Defaults use now plus one hour for the start and now plus two hours for the
                    // end. The time format writes a literal "00" for minutes, so at 14:20 the
                    // labels read 3:00 PM and 4:00 PM. At 22:30 the start date is today but the
                    // end date is tomorrow, because 00:30 crosses midnight.
                    txtEndDate.setText(Utils.setCalendarDate("dd MMMM yyyy", new Date(new Date().getTime() + 2 * 60 * 60 * 1000)));
                    //default startime, endtime for current activity
                    txtStartTime.setText(Utils.setCalendarDate("h:'00' a", new Date(new Date().getTime() + 1 * 60 * 60 * 1000)));
                    txtEndTime.setText(Utils.setCalendarDate("h:'00' a", new Date(new Date().getTime() + 2 * 60 * 60 * 1000)));

                    txtToolbarTitle.setText(getResources().getString(R.string.title_activity_add_calendar_item));
                }
            } else {

                //default startdate, enddate for current activity
                txtStartDate.setText(Utils.setCalendarDate("dd MMMM yyyy", new Date(new Date().getTime() + 1 * 60 * 60 * 1000)));
                txtEndDate.setText(Utils.setCalendarDate("dd MMMM yyyy", new Date(new Date().getTime() + 2 * 60 * 60 * 1000)));
                //default startime, endtime for current activity
                txtStartTime.setText(Utils.setCalendarDate("h:'00' a", new Date(new Date().getTime() + 1 * 60 * 60 * 1000)));
                txtEndTime.setText(Utils.setCalendarDate("h:'00' a", new Date(new Date().getTime() + 2 * 60 * 60 * 1000)));

                txtToolbarTitle.setText(getResources().getString(R.string.title_activity_add_calendar_item));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads at most one event row, because "LIMIT 1" is appended to the sort clause. Each date
     * column is first normalised with Utils.setDate and then split into the pieces the pickers
     * need and the text the labels show. Any exception, including bad dates, is swallowed, and
     * fields filled before the failure keep their values.
     */
    public void displayData(int calendarId) throws ParseException {
        Uri uri = CalendarProvider.CONTENT_URI;
        Cursor cursor = null;
        try {
            cursor = getBaseContext().getContentResolver().query(uri, null,
                    "calendar_id= ?", new String[]{Integer.toString(calendarId)},
                    "title LIMIT 1 ");

            if (cursor != null && cursor.moveToFirst()) {
                do {

                    // The model is built from the same row, at column offset 0.
                    calendar1 = com.alvedex.wwrc.Calendar.Calendar.getCalendar(cursor, 0);

                    txtTitle.setText(cursor.getString(cursor.getColumnIndex("title")));

                    // The start column is parsed twice, here for the date picker and label and
                    // again below for the time picker, so both use the same normalised string.
                    String dateInString = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",
                            cursor.getString(cursor.getColumnIndex("start_date")));
                    //init datepickerdialog (month is zero-based)
                    datePickerDialogStart = DatePickerDialog.newInstance(CalendarDetailsActivity.this,
                            Integer.valueOf(Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy", dateInString)),
                            Integer.valueOf(Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "M", dateInString)) - 1,
                            Integer.valueOf(Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "d", dateInString)),
                            false);
                    //set start date
                    String startDate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMMM yyyy", dateInString);
                    txtStartDate.setText(startDate);

                    String datetEndInString = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",
                            cursor.getString(cursor.getColumnIndex("end_date")));
                    datePickerDialogEnd = DatePickerDialog.newInstance(CalendarDetailsActivity.this,
                            Integer.valueOf(Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy", datetEndInString)),
                            Integer.valueOf(Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "M", datetEndInString)) - 1,
                            Integer.valueOf(Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "d", datetEndInString)),
                            false);

                    String endDate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMMM yyyy", datetEndInString);
                    txtEndDate.setText(endDate);

                    //set time
                    String timetStartInString = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",
                            cursor.getString(cursor.getColumnIndex("start_date")));
                    // "H" yields the 0–23 hour the time picker expects, while the label below uses
                    // the 12-hour "h:mm a" form.
                    timePickerDialogStart = TimePickerDialog.newInstance(CalendarDetailsActivity.this,
                            Integer.valueOf(Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "H", timetStartInString)),
                            Integer.valueOf(Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "m", timetStartInString)), false, false);

                    String starttime = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "h:mm a", timetStartInString);
                    txtStartTime.setText(starttime);

                    String timetEndInString = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",
                            cursor.getString(cursor.getColumnIndex("end_date")));
                    timePickerDialogEnd = TimePickerDialog.newInstance(CalendarDetailsActivity.this,
                            Integer.valueOf(Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "H", timetEndInString)),
                            Integer.valueOf(Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "m", timetEndInString)),
                            false, false);

                    String endtime = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "h:mm a", timetEndInString);
                    txtEndTime.setText(endtime);

                    ediLocation.setText(cursor.getString(cursor.getColumnIndex("location")));
                    txtDesc.setText(cursor.getString(cursor.getColumnIndex("description")));

                    String isAllDayString = cursor.getString(cursor.getColumnIndex("all_day"));
                    // String.valueOf turns a null column into "null", so only the exact text
                    // "true" marks the event as all-day.
                    isAllDay = String.valueOf(isAllDayString).equals("true");
                    aSwitch.setChecked(isAllDay);

                    String dateInString1 = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",
                            cursor.getString(cursor.getColumnIndex("reminder")));

                    // When there is no reminder, the spinner stays at position 0 ("Select reminder
                    // on the day").
                    if (dateInString1 != null) {
                        Date startime1 = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'",
                                Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'",
                                        "yyyy-MM-dd'T'HH:mm:ss'Z'",
                                        cursor.getString(cursor.getColumnIndex("start_date"))));
                        Date reminderTime = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'",
                                Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", dateInString1));
                        // The reminder is stored as an absolute time, so it is turned back into
                        // minutes before the start. For example, a start of 10:00 with a reminder
                        // of 08:00 gives 120, which selects position 3 ("2 hours before").
                        long diffInMins = TimeUnit.MILLISECONDS.toMinutes(startime1.getTime() - reminderTime.getTime());

                        // Positions follow getListReminder's order, so 1440 minutes maps to 5 and
                        // 240–480 map to 6–10. Any other offset falls back to position 0.
                        if (diffInMins == 30) {
                            spReminder.setSelection(1);

                        } else if (diffInMins == 60) {
                            spReminder.setSelection(2);

                        } else if (diffInMins == 120) {
                            spReminder.setSelection(3);

                        } else if (diffInMins == 180) {
                            spReminder.setSelection(4);

                        } else if (diffInMins == 1440) {
                            spReminder.setSelection(5);

                        } else if (diffInMins == 240) {
                            spReminder.setSelection(6);

                        } else if (diffInMins == 300) {
                            spReminder.setSelection(7);

                        } else if (diffInMins == 360) {
                            spReminder.setSelection(8);

                        } else if (diffInMins == 420) {
                            spReminder.setSelection(9);

                        } else if (diffInMins == 480) {
                            spReminder.setSelection(10);

                        } else {
                            spReminder.setSelection(0);
                        }
                    }

                    //set all day
                    if (isAllDay) {
                        // All-day mode hides only the end time; the start time stays visible and
                        // btnSubmit still uses it.
                        txtEndTime.setVisibility(View.GONE);
                        txtStartTime.setVisibility(View.VISIBLE);
                        aSwitch.setChecked(true);
                    } else {
                        txtStartTime.setVisibility(View.VISIBLE);
                        txtEndTime.setVisibility(View.VISIBLE);
                        aSwitch.setChecked(false);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Both handlers do nothing. The long-click handler returns false, so long presses are not
     * consumed.
     */
    private void setOnTouchListener() {
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

            }
        });
        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int pos, final View view) {

                return false;
            }
        });

    }

    private void initializeSpReminder() {
        spReminder = (Spinner) findViewById(R.id.spReminder);
        calendarSpinnerAdapter = new CalendarSpinnerAdapter(
                getListReminder(), this);

        spReminder.setAdapter(calendarSpinnerAdapter);

    }


    /**
     * The order of this list is what ties the code together. getReminder and displayData use these
     * indexes, so 1 is 30 minutes, 2–4 are 1–3 hours, 5 is one day and 6–10 are 4–8 hours. Index 0
     * means no reminder.
     */
    public static ArrayList<String> getListReminder() {
        ArrayList<String> items = new ArrayList<>();

        items.add("Select reminder on the day");

        items.add("30 minutes before");

        items.add("1 hour before");
        items.add("2 hours before");
        items.add("3 hours before");
        items.add("1 day before");
        items.add("4 hours before");
        items.add("5 hours before");
        items.add("6 hours before");
        items.add("7 hours before");
        items.add("8 hours before");
        return items;
    }

    @Override
    public void onBackPressed() {
        // If the attendee panel is open, back only collapses it. Otherwise unsubmitted temp rows
        // (is_submit 0) for this event are deleted. For an edit, the event details screen is
        // opened with the stored event re-read by getCalendar; a new event simply closes.
        if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            getContentResolver().delete(TempAttendeesProvider.CONTENT_URI,
                    "is_submit=? AND calendar_id=?",
                    new String[]{"0", String.valueOf(calendarId)});

            if (calendarId > 0) {
                com.alvedex.wwrc.Calendar.Calendar mCalendar = getCalendar(calendarId);
                Intent i = new Intent(this, CalendarEventDetailsActivity.class);
                i.putExtra("calendar", mCalendar);
                startActivity(i);
                finish();
            } else {
                finish();
            }
        } else {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    private View.OnClickListener btnStaffOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tapping the staff bar closes the panel only when it is fully expanded; other states
            // are left unchanged.
            if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

            }
        }
    };
    /**
     * The empty listener makes fadeRL clickable, so while the overlay is visible it takes taps
     * instead of passing them to the form.
     */
    private View.OnClickListener fadeRLOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };
    private View.OnClickListener btnPlusOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            // The overlay goes up before the launch and onResume hides it again on return. Without
            // a connection it is hidden straight away, below.
            setVisibilityRlAndProgressBar(true);
            Intent i = new Intent(getBaseContext(), AddContactActivity.class);
            i.putExtra("calendarId", calendarId);

            if (cursor != null) {

                // The current loader rows are copied into NewEmployee objects (employee_id and
                // name) so the contact picker knows who is already invited. The extra is added
                // only when at least one row exists.
                ArrayList<NewEmployee> newEmployees = new ArrayList<NewEmployee>();
                for (int row = 0; row < cursor.getCount(); row++) {

                    cursor.moveToPosition(row);
                    NewEmployee newEmployee = new NewEmployee();

                    newEmployee.setId(cursor.getInt(cursor
                            .getColumnIndex("employee_id")));
                    newEmployee.setName(cursor.getString(cursor
                            .getColumnIndex("name")));
                    newEmployees.add(newEmployee);
                }
                if (newEmployees.size() > 0) {
                    i.putParcelableArrayListExtra("addedEmployee", newEmployees);
                }

            }

            if (!(Utils.isConnectingToInternet(CalendarDetailsActivity.this))) {
                setVisibilityRlAndProgressBar(false);
                Utils.showNoConnection(CalendarDetailsActivity.this);
            } else {
                startActivity(i);
            }
        }


    };
    private View.OnClickListener txtInviteOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    };
    private View.OnClickListener txtEndTimeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // txt is set after show(); the callback only fires later, when the user confirms, so
            // the label name is in place by then.
            timePickerDialogEnd.setVibrate(false);
            timePickerDialogEnd.setCloseOnSingleTapMinute(false);
            timePickerDialogEnd.show(getSupportFragmentManager(), TIMEPICKER_TAG);
            txt = "txtEndTime";
        }
    };
    private  View.OnClickListener txtEndDateOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            datePickerDialogEnd.setVibrate(false);
            // Both date pickers limit years to 1985–2028.
            datePickerDialogEnd.setYearRange(1985, 2028);
            datePickerDialogEnd.setCloseOnSingleTapDay(false);
            datePickerDialogEnd.show(getSupportFragmentManager(), DATEPICKER_TAG);
            txt = "txtEndDate";
        }
    };
    private View.OnClickListener txtStartTimeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            timePickerDialogStart.setVibrate(false);
            timePickerDialogStart.setCloseOnSingleTapMinute(false);
            timePickerDialogStart.show(getSupportFragmentManager(), TIMEPICKER_TAG);
            txt = "txtStartTime";
        }
    };
    private View.OnClickListener txtStartDateOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            datePickerDialogStart.setVibrate(false);
            datePickerDialogStart.setYearRange(1985, 2028);
            datePickerDialogStart.setCloseOnSingleTapDay(false);
            datePickerDialogStart.show(getSupportFragmentManager(), DATEPICKER_TAG);
            txt = "txtStartDate";
        }
    };
    private View.OnClickListener btnLocationOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The chosen place comes back through the "AddLocation" preferences, which onResume
            // reads.
            startActivity(new Intent(context, AddLocationActivity.class));
        }
    };
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();

        }
    };

    /**
     * view must be a ToggleButton, or the cast throws. isAllDay set here decides in btnSubmit
     * whether the end time label is used.
     */
    public void onToggleClicked(View view) {

        boolean on = ((ToggleButton) view).isChecked();

        if (on) {
            isAllDay = true;
            txtEndTime.setVisibility(View.GONE);
            txtStartTime.setVisibility(View.VISIBLE);
        } else {
            isAllDay = false;
            txtStartTime.setVisibility(View.VISIBLE);
            txtEndTime.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, getBaseContext(), false);

        // A stored place overwrites the location text on every resume. This includes a location
        // loaded by displayData, until btnCancel clears the preferences.
        if (pref.getString("place", null) != null) {
            ediLocation.setText(pref.getString("place", null));
        }
        IntentFilter mStatusIntentFilter = new IntentFilter(ACTION);
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(broadcastReceiver, mStatusIntentFilter);
        setVisibilityRlAndProgressBar(false);

    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(broadcastReceiver);
        // The overlay is shown while paused and hidden again by onResume.
        setVisibilityRlAndProgressBar(true);
        Utils.setIsActivityOpen(false, getBaseContext(), false);

    }

    /**
     * Builds the request in steps: texts, an attendee fragment from the loader cursor, UTC start
     * and end strings, then validation. Put or post runs only when validation returns null;
     * otherwise the overlay is removed and an error dialog is shown. The overlay stays up on the
     * request path, with the overlay views passed to HttpHelper.
     */
    public void btnSubmit(View v) throws ParseException {
        setVisibilityRlAndProgressBar(true);
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

        new DBHelper(getBaseContext());

        // Uses the profile id as text when one exists, and "1" otherwise.
        String employeeId = Utils.getProfile(this).getId() != null &&
                Utils.getProfile(this).getId() != null ? Utils.getProfile(this).getId().toString() : "1";


        String title = txtTitle.getText().toString();
        String location = ediLocation.getText().toString();
        String description = txtDesc.getText().toString();

        String atendees = "";

        if (cursor != null) {

            for (int row = 0; row < cursor.getCount(); row++) {
                cursor.moveToPosition(row);

                String id = cursor.getString(cursor
                        .getColumnIndex("employee_id"));
                // Each row adds one indexed pair. Rows with employee ids 7 and 9 give
                // "&Attendees[0]=" + encoded 7 + "&Attendees[1]=" + encoded 9.
                atendees += "&Attendees[" + row + "]" + "="
                        + Utils.encode(id);
            }
        }

        if (atendees.equals("")) {
            // With no attendees the bare key "&Attendees" is still sent.
            atendees = "&Attendees";
        }
        Log.i("CALENDAR", atendees);

        String startTime = "";
        String endTime = "";
        // For all-day events the start combines the start date and start time labels, and the end
        // is fixed at the end date plus " 11:59 pm". The end time label is ignored, since it is
        // hidden in this mode.
        if (isAllDay) {
            if (txtStartDate.getText().toString().equals("")) {
                startTime = "";

            } else {
                startTime = Utils.setToUTCDate(
                        "dd MMMM yyyy h:mm a", "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        txtStartDate.getText().toString() + " " + txtStartTime.getText().toString());
            }

            if (txtEndDate.getText().toString().equals("")) {
                endTime = "";

            } else {
                endTime = Utils.setToUTCDate(
                        "dd MMMM yyyy h:mm a", "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        txtEndDate.getText().toString() + " 11:59 pm");
            }

        } else {

            // An empty date or time label leaves the string empty, which makes validation skip the
            // order check.
            if (txtStartDate.getText().toString().equals("") || txtStartTime.getText().toString().equals("")) {
                startTime = "";

            } else {
                startTime = Utils.setToUTCDate(
                        "dd MMMM yyyy h:mm a", "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        txtStartDate.getText().toString() + " " + txtStartTime.getText().toString());
            }

            if (txtEndDate.getText().toString().equals("") || txtEndTime.getText().toString().equals("")) {
                endTime = "";

            } else {
                endTime = Utils.setToUTCDate(
                        "dd MMMM yyyy h:mm a", "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        txtEndDate.getText().toString() + " " + txtEndTime.getText().toString());
            }
        }

        // null means every check passed; otherwise it holds the message to show.
        String dialogmsg = validation(startTime, endTime, isAllDay);

        if (dialogmsg == null) {

            if (calendarId > 0) {

                // The reminder fragment is computed from the UTC start string and the spinner
                // position. It is empty when position 0 is selected.
                HttpHelper.putCalendarData(this, String.valueOf(calendarId), title, startTime,
                        endTime, isAllDay, location, description, atendees,
                        getReminder(startTime, spReminder.getSelectedItemPosition()),
                        TAG, calendarId, 0, editor,
                        progressBar, fadeRL);
            } else {
                HttpHelper.postCalendarData(this, employeeId, title, startTime,
                        endTime, isAllDay, location, description, atendees, getReminder(startTime, spReminder.getSelectedItemPosition()),
                        TAG, calendarId, 0, editor,
                        progressBar, fadeRL);

            }
        } else {
            setVisibilityRlAndProgressBar(false);
            ErrorDialogFragment errorDialog = ErrorDialogFragment.newInstance(this, dialogmsg);
            errorDialog.setCancelable(false);
            errorDialog.show(getSupportFragmentManager(), "");
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so setDateTime can point a restored picker at the same label.
        outState.putString("txt", txt);
    }

    /**
     * Returns "" for position 0. Otherwise it parses the start, steps back by the offset for that
     * position and returns "&Reminder=" plus the encoded result. For example, position 3 with a
     * 10:00 start gives 08:00, and position 5 subtracts 24 hours, which lands on the same time the
     * day before.
     */
    public static String getReminder(String date, int spPosattion) {
        String reminder = "";

        Date reminder1 = new Date();

        if (spPosattion != 0) {

            java.util.Calendar calendar = new GregorianCalendar();
            calendar.setTime(Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss", date));

            if (spPosattion == 1) {
                calendar.add(java.util.Calendar.MINUTE, -30);
                reminder1 = calendar.getTime();
            } else if (spPosattion == 2) {
                calendar.add(java.util.Calendar.HOUR, -1);
                reminder1 = calendar.getTime();
            } else if (spPosattion == 3) {
                calendar.add(java.util.Calendar.HOUR, -2);
                reminder1 = calendar.getTime();
            } else if (spPosattion == 4) {
                calendar.add(java.util.Calendar.HOUR, -3);
                reminder1 = calendar.getTime();
            } else if (spPosattion == 5) {
                calendar.add(java.util.Calendar.HOUR, -24);
                reminder1 = calendar.getTime();
            } else if (spPosattion == 6) {
                calendar.add(java.util.Calendar.HOUR, -4);
                reminder1 = calendar.getTime();
            } else if (spPosattion == 7) {
                calendar.add(java.util.Calendar.HOUR, -5);
                reminder1 = calendar.getTime();
            } else if (spPosattion == 8) {
                calendar.add(java.util.Calendar.HOUR, -6);
                reminder1 = calendar.getTime();
            } else if (spPosattion == 9) {
                calendar.add(java.util.Calendar.HOUR, -7);
                reminder1 = calendar.getTime();
            } else if (spPosattion == 10) {
                calendar.add(java.util.Calendar.HOUR, -8);
                reminder1 = calendar.getTime();
            }

            reminder = "&Reminder=" + Utils.encode(Utils
                    .setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", reminder1));
        }
        return reminder;
    }

    /**
     * Checks run in order and the first failure wins: title, start date, end date, start time,
     * then end time (only while it is visible). Only when all labels pass and both UTC strings are
     * non-empty are the times compared. Because Date.before is strict, an end equal to the start
     * is accepted, while a start of 10:00 with an end of 09:00 is rejected.
     */
    private String validation(String txtstartDate, String txtendDate, boolean isAllDay) {
        String text = null;

        if (txtTitle.getText().toString().equals("")) {
            text = Utils.getDialogMessage(this, "117", "Title is required");
        } else if (txtStartDate.getText().equals("")) {
            text = Utils.getDialogMessage(this, "119", "Start date is required");
        } else if (txtEndDate.getText().equals("")) {
            text = Utils.getDialogMessage(this, "120", "End date is required");
        } else if (txtStartTime.getText().equals("")) {
            text = Utils.getDialogMessage(this, "150", "The start time field is required.");
        } else if (txtEndTime.getVisibility() == View.VISIBLE && txtEndTime.getText().equals("")) {
            text = Utils.getDialogMessage(this, "151", "The end time field is required.");
        } else {
            if (!txtstartDate.equals("") && !txtendDate.equals("")) {
                Date startDate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss", txtstartDate);
                Date endDate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss", txtendDate);
                boolean result = endDate.before(startDate);
                if (result) {
                    if (!isAllDay){
                        // The message ends with the start time re-formatted for display.
                        text = Utils.getDialogMessage(this, "152",
                                "End date should be later than ") + Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMMM yyy h:mm a", txtstartDate);
                    }
                    else{
                        text = Utils.getDialogMessage(this, "152",
                                "End date should be later than ") + Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMMM yyy h:mm a", txtstartDate);
                    }

                }
            }
        }
        return text;
    }

    /**
     * Copies every AttendeesProvider row for this event, with its id, flags, employee, event id,
     * name and status, into TempAttendeesProvider, so edits happen on the temp copy. It does
     * nothing for a new event (calendarId 0). Errors are swallowed and the cursor is always
     * closed.
     */
    public void insertTempAttendees() {

        Cursor tmpCursor = null;

        if (calendarId > 0) {

            Uri uri = AttendeesProvider.CONTENT_URI;

            try {
                tmpCursor = getContentResolver().query(uri, null,
                        "calendar_id=?", new String[]{String.valueOf(calendarId)},
                        "id ASC ");

                if (tmpCursor != null) {

                    // The array has one slot per row and each row fills its slot, so a slot is
                    // empty only if the loop stopped early on an exception.
                    ContentValues[] cvArr = new ContentValues[tmpCursor.getCount()];

                    for (int row = 0; row < tmpCursor.getCount(); row++) {

                        tmpCursor.moveToPosition(row);

                        ContentValues cv = new ContentValues();
                        cv.put("id",
                                tmpCursor.getString(tmpCursor
                                        .getColumnIndex("id")));

                        cv.put("is_submit",
                                tmpCursor.getString(tmpCursor
                                        .getColumnIndex("is_submit")));


                        cv.put("is_select",
                                tmpCursor.getString(tmpCursor
                                        .getColumnIndex("is_select")));

                        cv.put("employee_id",
                                tmpCursor.getInt(tmpCursor
                                        .getColumnIndex("employee_id")));

                        cv.put("calendar_id",
                                tmpCursor.getString(tmpCursor
                                        .getColumnIndex("calendar_id")));

                        cv.put("name",
                                tmpCursor.getString(tmpCursor
                                        .getColumnIndex("name")));

                        cv.put("status",
                                tmpCursor.getString(tmpCursor
                                        .getColumnIndex("status")));

                        cvArr[row] = cv;

                    }

                    // The scan finds a non-null entry exactly when the cursor had rows, so
                    // bulkInsert runs only for a non-empty set.
                    boolean zero_size = true;
                    for (int i = 0; i < cvArr.length; i++) {
                        if (cvArr[i] != null) {
                            zero_size = false;
                            break;
                        }
                    }
                    if (!zero_size) {
                        getBaseContext().getContentResolver().bulkInsert(TempAttendeesProvider.CONTENT_URI, cvArr);
                    }
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            } finally {
                if (tmpCursor != null) {
                    tmpCursor.close();
                }
            }
        }
    }

    private void alertDialog(String message) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                CalendarDetailsActivity.this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder
                .setMessage(message)

                .setNegativeButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Clears every "AddLocation" preference, including a picked place, before the same temp
     * cleanup and navigation that back performs.
     */
    public void btnCancel(View v) {
        editor.clear();
        editor.apply();
        getContentResolver().delete(TempAttendeesProvider.CONTENT_URI,
                "is_submit=? AND calendar_id=?",
                new String[]{"0", String.valueOf(calendarId)});

        if (calendarId > 0) {
            // Unqualified Calendar here resolves to this package's Calendar class, because
            // java.util.Calendar is not imported.
            Calendar mCalendar = getCalendar(calendarId);
            Intent i = new Intent(this, CalendarEventDetailsActivity.class);
            i.putExtra("calendar", mCalendar);
            startActivity(i);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Returns the model for the first matching row, or a new empty Calendar when there is no row
     * or the query fails. String.valueOf on the boxed int gives the plain digits for the query
     * argument.
     */
    private com.alvedex.wwrc.Calendar.Calendar getCalendar(Object calendarId) {
        com.alvedex.wwrc.Calendar.Calendar mEvents = new com.alvedex.wwrc.Calendar.Calendar();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(
                    CalendarProvider.CONTENT_URI,
                    null,
                    "calendar_id=?",
                    new String[]{String.valueOf(calendarId)}, null);

            if (cursor != null && cursor.moveToFirst()) {
                mEvents = com.alvedex.wwrc.Calendar.Calendar.getCalendar(cursor,
                        0);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mEvents;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_calendar_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        if (id == android.R.id.home) {

            // Up navigation deletes rows with is_submit 0 for this event from AttendeesProvider,
            // then navigates like btnCancel without clearing the preferences.
            getContentResolver().delete(AttendeesProvider.CONTENT_URI,
                    "is_submit=? AND calendar_id=?",
                    new String[]{"0", String.valueOf(calendarId)});

            if (calendarId > 0) {
                com.alvedex.wwrc.Calendar.Calendar mCalendar = getCalendar(calendarId);
                Intent i = new Intent(this, CalendarEventDetailsActivity.class);
                i.putExtra("calendar", mCalendar);
                startActivity(i);
                finish();
            } else {
                finish();
            }
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        // The picker gives a zero-based month, so one is added before parsing. For example, day 5
        // and month 2 give "5 3 <year>", which parses to the 5th of March and shows as "05 March
        // <year>".
        SimpleDateFormat df = new SimpleDateFormat("dd MM yyyy", Locale.getDefault());
        String date = day + " " + (month + 1) + " " + year;
        try {
            Date startDate1 = df.parse(date);
            if ("txtStartDate".equals(txt)) {
                String startDate = Utils.setCalendarDate("dd MMMM yyyy", startDate1);
                txtStartDate.setText(startDate);
            }

            if ("txtEndDate".equals(txt)) {
                String endDate = Utils.setCalendarDate("dd MMMM yyyy", startDate1);
                txtEndDate.setText(endDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

        // The hour and minute are joined and re-parsed so the label can use the 12-hour form. For
        // example, hour 15 and minute 5 give "15:5", shown as "3:05 PM".
        SimpleDateFormat df = new SimpleDateFormat("H:mm", Locale.getDefault());
        String date = hourOfDay + ":" + minute;
        try {
            Date startDate1 = df.parse(date);
            if ("txtStartTime".equals(txt)) {
                String startTime = Utils.setCalendarDate("h:mm a", startDate1);
                txtStartTime.setText(startTime);
            }

            if ("txtEndTime".equals(txt)) {
                String endTime = Utils.setCalendarDate("h:mm a", startDate1);
                txtEndTime.setText(endTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = TempAttendeesProvider.CONTENT_URI;
        // The loader filters temp attendees by the current event id. calendarId must already be set
        // when this runs, which is why onCreate starts the loader only after setDisplayData.
        selectionArgs = new String[]{String.valueOf(calendarId)};
        return new CursorLoader(getBaseContext(), uri, null, selection,
                selectionArgs, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The cursor is kept for btnPlus and btnSubmit, and the label shows the count. Three rows,
        // for example, give the invited_attendees text followed by " : 3".
        if (cursor != null) {
            this.cursor = cursor;
            if (cursor.getCount() > 0) {
                txtInvite.setText(String.valueOf(getResources()
                        .getString(R.string.invited_attendees) + " : "
                        + this.cursor.getCount()));
            } else {
                txtInvite.setText(getResources().getString(
                        R.string.invite_attendees));
            }

            adapter.swapCursor(cursor);
        }
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The adapter drops its cursor; the cursor field itself is not cleared here.
        adapter.swapCursor(null);
    }
}
