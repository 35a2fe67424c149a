/*
 * Shows one calendar event with its attendees and lets the user attend, reject, cancel, delete or
 * edit it. The launching intent supplies the event and attendee list. onResume registers a local
 * broadcast receiver, starts loader 89 (the event row from CalendarProvider) and loader 90 (its
 * rows from AttendeesProvider), and asks HttpHelper to refresh the event. Each finished loader
 * swaps its cursor into the adapter and sets which of btnButton1, btnButton2 and btnButton3 is
 * visible. Action buttons raise a blocking progress overlay and hand off to dialog fragments or
 * HttpHelper; a broadcast on ACTION then either opens CalendarActivity (isSuccess) or drops the
 * overlay (isFail).
 */
package com.alvedex.wwrc.Calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Calendar.db.HttpHelper;
import com.alvedex.wwrc.Dashboard.DashboardActivity;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarEventDetailsActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        SwipyRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private CalendarEventAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private Toolbar toolbar;
    private LinearLayout btnAttend, btnReject, btnButton1, btnButton2, btnButton3, btnCancel, btnDelete, btnEdit;
    /**
     * Both start null and are assigned only in onLoadFinished, so the adapter is created with no
     * data and anything reading cursor before loader 89 delivers sees null.
     */
    private Cursor cursor, cursorAttendee;
    /**
     * Full-screen overlay shown and hidden together with progressBar by setVisibility; its no-op
     * click listener makes it consume taps so views beneath it get none while a request is
     * pending.
     */
    private RelativeLayout fadeProgressBar;
    private ProgressBar progressBar;
    private ArrayList<Attendee> arrAttendee = new ArrayList<>();
    private TextView txtError, txtToolbarTitle;
    /**
     * First taken from the "calendar" intent extra, then replaced by row 0 of loader 89's result;
     * its id keys both loaders, every HttpHelper call and the dialogs.
     */
    private Calendar calendar;
    /**
     * Passed to every HttpHelper call and used as the log tag in onRefresh.
     */
    private String TAG = "CALENDAR";
    private Bundle bundle;

    private View.OnClickListener fadeProgressBarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // do nothing
        }
    };

    /**
     * Switches the swipe direction to TOP when no refresh is running, the list holds more than one
     * item and position 0 is the last visible one. For example, itemCount 3 with only row 0 on
     * screen gives TOP. When nothing is laid out, findLastVisibleItemPosition returns NO_POSITION
     * (-1), so the direction is left unchanged.
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int itemCount = linearLayoutManager.getItemCount();
            int visibleLastItemPosition = linearLayoutManager.findLastVisibleItemPosition();

            if (!mSwipyRefreshLayout.isRefreshing()) {
                if (itemCount > 1 && visibleLastItemPosition == 0 )
                    mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
            }
        }
    };

    /**
     * Raises the overlay, reformats the event start from the pattern ending in a literal 'Z' to
     * the one without it, and opens CalendarDialogFragment with mode 0 and the attendee looked up
     * through DashboardActivity. It reads the event from the cursor field, so it relies on loader
     * 89 having delivered.
     */
    private View.OnClickListener btnAttendOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setVisibility(true);
            Calendar calendar = Calendar.getCalendar(cursor, 0);
            String datefromUTC = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss",
                    calendar.getCalendarFrom());
            CalendarDialogFragment.newInstance(Calendar.getCalendar(cursor, 0), CalendarEventDetailsActivity.this,
                    datefromUTC, 0, DashboardActivity.getAttendee(calendar.getId(), CalendarEventDetailsActivity.this))
                    .show(getSupportFragmentManager(), "");
        }
    };

    /**
     * Raises the overlay and opens the reject/delete dialog with arguments 1 and 0. The cancel
     * button below opens the same dialog with the same arguments, so both buttons currently lead
     * to the same flow.
     */
    private View.OnClickListener btnDeleteOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setVisibility(true);
            CalendarRejectDeleteDialogFragment.newInstance(calendar.getId(), CalendarEventDetailsActivity.this, 1, 0)
                    .show(getSupportFragmentManager(), "");
        }
    };

    /**
     * Unlike delete and cancel, rejection goes straight to HttpHelper with no dialog. The overlay
     * stays up until a broadcast on ACTION hides it (isFail) or closes the screen (isSuccess).
     */
    private View.OnClickListener btnRejectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setVisibility(true);
            HttpHelper.rejectEvent(true, CalendarEventDetailsActivity.this, calendar.getId(), TAG);
        }
    };

    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setVisibility(true);
            CalendarRejectDeleteDialogFragment.newInstance(calendar.getId(), CalendarEventDetailsActivity.this, 1, 0)
                    .show(getSupportFragmentManager(), "");
        }
    };

    /**
     * Opens CalendarDetailsActivity with the event id as the "id" extra, then finishes, so Back
     * from there does not return here.
     */
    private View.OnClickListener btnEditOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getBaseContext(), CalendarDetailsActivity.class);
            intent.putExtra("id", calendar.getId());
            startActivity(intent);
            finish();
        }
    };

    private void setTouchListener() {

    }

    /**
     * Local broadcast action this screen listens for while resumed; senders set the boolean extras
     * isSuccess or isFail, which the receiver below reads.
     */
    public static String ACTION = "EVENT DETAILS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_event_details);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.action_arrow_prev_white);
        txtToolbarTitle = (TextView) findViewById(R.id.txtTitle);
        txtToolbarTitle.setText(getResources().getString(R.string.title_activity_calendar_event_details));
        txtToolbarTitle.setPadding(0, 0, 100, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        // The launching intent must carry extras. If getExtras() returns null, the next line
        // throws a NullPointerException.
        bundle = getIntent().getExtras();
        arrAttendee = bundle.getParcelableArrayList("attendees");
        calendar = bundle.getParcelable("calendar");

        txtError = (TextView) findViewById(R.id.txtError);
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        btnAttend = (LinearLayout) findViewById(R.id.btnAttend);
        btnReject = (LinearLayout) findViewById(R.id.btnReject);

        btnButton1 = (LinearLayout) findViewById(R.id.btnButton1);
        btnButton2 = (LinearLayout) findViewById(R.id.btnButton2);
        btnButton3 = (LinearLayout) findViewById(R.id.btnButton3);

        btnCancel = (LinearLayout) findViewById(R.id.btnCancel);
        btnDelete = (LinearLayout) findViewById(R.id.btnDelete);
        btnEdit = (LinearLayout) findViewById(R.id.btnEdit);

        btnEdit.setOnClickListener(btnEditOnClickListener);
        btnCancel.setOnClickListener(btnCancelOnClickListener);
        btnAttend.setOnClickListener(btnAttendOnClickListener);
        btnReject.setOnClickListener(btnRejectOnClickListener);
        btnDelete.setOnClickListener(btnDeleteOnClickListener);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Both cursors are still null here; rows reach the adapter later through swapCalendar and
        // swapAttendee in onLoadFinished.
        adapter = new CalendarEventAdapter(this, cursor, cursorAttendee, getSupportFragmentManager());
        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);

        fadeProgressBar = (RelativeLayout) findViewById(R.id.fadeProgressBar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        fadeProgressBar.setOnClickListener(fadeProgressBarOnClickListener);

        setTouchListener();

    }

    /**
     * true shows both the spinner and the touch-blocking overlay; false sets both to GONE. Only
     * the isFail branch of the broadcast receiver passes false.
     */
    private void setVisibility(boolean status) {
        if (status) {
            progressBar.setVisibility(View.VISIBLE);
            fadeProgressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            fadeProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Raises the overlay and finishes instead of calling super, so the back gesture always closes
     * this activity.
     */
    @Override
    public void onBackPressed() {
        setVisibility(true);
        finish();
    }


    /**
     * Reports whether AttendeesProvider holds at least one row matching both ids, by moving to the
     * first row of the query result. A null cursor or any exception leaves the result false, and
     * the finally block closes the cursor on every path.
     */
    private boolean isAttendeesExists(Object calendarId, Object employeeId) {
        Cursor cursor = null;
        boolean flag = false;
        try {
            cursor = getContentResolver().query(AttendeesProvider.CONTENT_URI, null, "calendar_id=? AND employee_id=?",
                    new String[]{String.valueOf(calendarId), String.valueOf(employeeId)}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            // fillInStackTrace only refreshes the exception's trace; nothing is logged, so a
            // failed query returns the same false as no match.
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flag;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_calendar_event_details, menu);
        return true;
    }

    /**
     * The settings item is consumed with true. Home raises the overlay and finishes, then still
     * falls through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        } else if (id == android.R.id.home) {
            setVisibility(true);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loader 89 selects the event's row; "LIMIT 1" is appended after the sort column so the
        // query returns at most one row. Loader 90 selects every attendee row of the event. Both
        // bind calendar.getId() as read when the loader is created, and any other id gets no
        // loader.
        if (id == 89) {
            return new CursorLoader(this,
                    CalendarProvider.CONTENT_URI,
                    null,
                    "calendar_id=?",
                    new String[]{String.valueOf(calendar.getId())},
                    "calendar_id LIMIT 1 ");
        } else if (id == 90) {
            return new CursorLoader(this,
                    AttendeesProvider.CONTENT_URI,
                    null,
                    "calendar_id=? ",
                    new String[]{String.valueOf(calendar.getId())},
                    null);
        }
        return null;
    }

    /**
     * Both branches decide which of the three button groups is visible. Loaders finish in no fixed
     * order, and the two branches can disagree for "C" or "B" events, so the visibility left on
     * screen depends on which loader finishes last.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 89) {
            // A null or empty result returns without touching the adapter or the buttons, leaving
            // the previous state in place.
            if (data != null && data.getCount() > 0) {
                cursor = data;
                calendar = Calendar.getCalendar(cursor, 0);

                // "C" and "B" events hide all three groups. For any other type, the end-date and
                // status checks below reach the same result: when the profile id, as a string,
                // equals the creator id, only btnButton2 shows. Otherwise visibility is left
                // unchanged.
                if (!calendar.getType().equals("C") && !calendar.getType().equals("B")) {
                    // calendarTo is parsed with the pattern ending in a literal 'Z'. after(new
                    // Date()) means the event has not yet ended.
                    Date endDate = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", calendar.getCalendarTo());
                    if (endDate.after(new Date())) {
                        if (calendar.getCreateById().equals(String.valueOf(Utils.getProfile(this).getId()))) {
                            btnButton1.setVisibility(View.GONE);
                            btnButton2.setVisibility(View.VISIBLE);
                            btnButton3.setVisibility(View.GONE);
                        }
                    } else {
                        if (calendar.getStatus().equals("active")) {
                            if (calendar.getCreateById().equals(String.valueOf(Utils.getProfile(this).getId()))) {
                                btnButton1.setVisibility(View.GONE);
                                btnButton2.setVisibility(View.VISIBLE);
                                btnButton3.setVisibility(View.GONE);
                            }
                        } else {
                            if (calendar.getCreateById().equals(String.valueOf(Utils.getProfile(this).getId()))) {
                                btnButton1.setVisibility(View.GONE);
                                btnButton2.setVisibility(View.VISIBLE);
                                btnButton3.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    btnButton1.setVisibility(View.GONE);
                    btnButton2.setVisibility(View.GONE);
                    btnButton3.setVisibility(View.GONE);
                }

                adapter.swapCalendar(cursor);
            }
        } else if (loader.getId() == 90) {
            // An empty attendee result skips everything below, so buttons keep what loader 89 or
            // an earlier delivery set.
            if (data != null && data.getCount() > 0) {
                cursorAttendee = data;
                adapter.swapAttendee(cursorAttendee);

                // Copies every row into a list through Attendee.getAttendee, keyed by row index.
                List<Attendee> attendees = new ArrayList<Attendee>();
                if (cursorAttendee != null && cursorAttendee.getCount() > 0) {
                    for (int i = 0; i < cursorAttendee.getCount(); i++) {
                        Attendee attendee = Attendee.getAttendee(cursorAttendee, i);
                        attendees.add(attendee);
                    }

                    // For types other than "C" and "B", the scan looks for the current profile
                    // among attendees. Only for an event that has not ended, where the profile's
                    // status is neither "attend" nor "reject", does btnButton1 show; every other
                    // outcome hides all three groups.
                    if (!calendar.getType().equals("C") && !calendar.getType().equals("B")) {
                        Date endDate = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", calendar.getCalendarTo());
                        if (endDate.after(new Date())) {
                            if (attendees.size() > 0) {
                                for (int i = 0; i < attendees.size(); i++) {
                                    if (attendees.get(i).getEmployeeId().equals(Utils.getProfile(this).getId())) {
                                        if (attendees.get(i).getStatus().equals("attend")) {
                                            btnButton1.setVisibility(View.GONE);
                                            btnButton2.setVisibility(View.GONE);
                                            btnButton3.setVisibility(View.GONE);
                                        } else if (attendees.get(i).getStatus().equals("reject")) {
                                            btnButton1.setVisibility(View.GONE);
                                            btnButton2.setVisibility(View.GONE);
                                            btnButton3.setVisibility(View.GONE);
                                        } else {
                                            btnButton1.setVisibility(View.VISIBLE);
                                            btnButton2.setVisibility(View.GONE);
                                            btnButton3.setVisibility(View.GONE);
                                        }
                                        // Stops at the first attendee matching the profile.
                                        // Non-matching rows before it had already hidden all three
                                        // groups, and the match overrides that; for example, with
                                        // rows [other, me with "attend"], both passes hide
                                        // everything, then the loop breaks.
                                        break;
                                    } else {
                                        btnButton1.setVisibility(View.GONE);
                                        btnButton2.setVisibility(View.GONE);
                                        btnButton3.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                btnButton1.setVisibility(View.GONE);
                                btnButton2.setVisibility(View.GONE);
                                btnButton3.setVisibility(View.GONE);
                            }
                        } else {
                            // For an event that has already ended, every branch, active or not,
                            // hides all three groups; these nested checks do not change the
                            // outcome.
                            if (calendar.getStatus().equals("active")) {
                                if (attendees.size() > 0) {

                                    for (int i = 0; i < attendees.size(); i++) {
                                        if (attendees.get(i).getEmployeeId().equals(Utils.getProfile(this).getId())) {
                                            if (attendees.get(i).getStatus().equals("attend")) {
                                                btnButton1.setVisibility(View.GONE);
                                                btnButton2.setVisibility(View.GONE);
                                                btnButton3.setVisibility(View.GONE);
                                            } else if (attendees.get(i).getStatus().equals("reject")) {
                                                btnButton1.setVisibility(View.GONE);
                                                btnButton2.setVisibility(View.GONE);
                                                btnButton3.setVisibility(View.GONE);
                                            } else {
                                                btnButton1.setVisibility(View.GONE);
                                                btnButton2.setVisibility(View.GONE);
                                                btnButton3.setVisibility(View.GONE);
                                            }
                                            break;
                                        } else {
                                            btnButton1.setVisibility(View.GONE);
                                            btnButton2.setVisibility(View.GONE);
                                            btnButton3.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    btnButton1.setVisibility(View.GONE);
                                    btnButton2.setVisibility(View.GONE);
                                    btnButton3.setVisibility(View.GONE);
                                }
                            } else {
                                if (attendees.size() > 0) {
                                    for (int i = 0; i < attendees.size(); i++) {
                                        if (attendees.get(i).getEmployeeId().equals(Utils.getProfile(this).getId())) {
                                            if (attendees.get(i).getStatus().equals("attend")) {
                                                btnButton1.setVisibility(View.GONE);
                                                btnButton2.setVisibility(View.GONE);
                                                btnButton3.setVisibility(View.GONE);
                                            } else if (attendees.get(i).getStatus().equals("reject")) {
                                                btnButton1.setVisibility(View.GONE);
                                                btnButton2.setVisibility(View.GONE);
                                                btnButton3.setVisibility(View.GONE);
                                            } else {
                                                btnButton1.setVisibility(View.GONE);
                                                btnButton2.setVisibility(View.GONE);
                                                btnButton3.setVisibility(View.GONE);
                                            }
                                            break;
                                        } else {
                                            btnButton1.setVisibility(View.GONE);
                                            btnButton2.setVisibility(View.GONE);
                                            btnButton3.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    btnButton1.setVisibility(View.GONE);
                                    btnButton2.setVisibility(View.GONE);
                                    btnButton3.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        btnButton1.setVisibility(View.GONE);
                        btnButton2.setVisibility(View.GONE);
                        btnButton3.setVisibility(View.GONE);
                    }

                    // Runs after the attendee decision for every event type, including "C" and
                    // "B". A creator therefore ends with only btnButton2 showing whenever this
                    // loader returns rows, overriding the attendee result.
                    Date endDate = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", calendar.getCalendarTo());
                    if (endDate.after(new Date())) {
                        if (calendar.getCreateById().equals(String.valueOf(Utils.getProfile(this).getId()))) {
                            btnButton1.setVisibility(View.GONE);
                            btnButton2.setVisibility(View.VISIBLE);
                            btnButton3.setVisibility(View.GONE);
                        }
                    } else {
                        if (calendar.getStatus().equals("active")) {
                            if (calendar.getCreateById().equals(String.valueOf(Utils.getProfile(this).getId()))) {
                                btnButton1.setVisibility(View.GONE);
                                btnButton2.setVisibility(View.VISIBLE);
                                btnButton3.setVisibility(View.GONE);
                            }
                        } else {
                            if (calendar.getCreateById().equals(String.valueOf(Utils.getProfile(this).getId()))) {
                                btnButton1.setVisibility(View.GONE);
                                btnButton2.setVisibility(View.VISIBLE);
                                btnButton3.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The receiver also listens for CalendarDetailsActivity.ACTION; registering here and
        // unregistering in onPause keeps it active only while this screen is resumed.
        IntentFilter filter = new IntentFilter(ACTION);
        filter.addAction(CalendarDetailsActivity.ACTION);
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(broadcastReceiver, filter);

        Utils.setIsActivityOpen(true, getBaseContext(), false);
        // initLoader reuses an existing loader with the same id and redelivers its last result, so
        // returning to this screen does not re-query from scratch.
        getSupportLoaderManager().initLoader(89, null, this);
        getSupportLoaderManager().initLoader(90, null, this);


        // The read request is sent only when the "calendar_read" status flag is set. The
        // single-event refresh on the next call is sent on every resume and gets txtError to write
        // into.
        if (Utils.getStatus("calendar_read", CalendarEventDetailsActivity.this)) {
            HttpHelper.getCalendarGsonReading(CalendarEventDetailsActivity.this, calendar.getId(), TAG);
        }

        HttpHelper.getSingleCalendarGson(CalendarEventDetailsActivity.this, calendar, TAG, txtError);


    }

    @Override
    protected void onPause() {
        super.onPause();


        // Must pair with the registration in onResume; unregistering a receiver that was never
        // registered would throw.
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(broadcastReceiver);
        Utils.setIsActivityOpen(false, getBaseContext(), false);
    }

    /**
     * On ACTION, isSuccess opens CalendarActivity and finishes this screen, and isFail hides the
     * overlay. If neither extra is true, the overlay stays up. The intent's action is non-null
     * here because the filter only matches the two named actions.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(CalendarEventDetailsActivity.ACTION)) {
                if (intent.getBooleanExtra("isSuccess", false)) {
                    Intent newIntent = new Intent(CalendarEventDetailsActivity.this, CalendarActivity.class);
                    startActivity(newIntent);
                    finish();
                } else if (intent.getBooleanExtra("isFail", false)) {
                    setVisibility(false);
                }
            } else if (action.equals(CalendarDetailsActivity.ACTION)) {

            }
        }
    };


    /**
     * Only a pull at the top refetches the event from the server; for either direction the refresh
     * indicator is then handed to Utils.disableSwipyRefresh.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d(TAG, "Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));

        if (direction == SwipyRefreshLayoutDirection.TOP) {

            HttpHelper.getSingleCalendarGson(CalendarEventDetailsActivity.this, calendar, TAG, txtError);
        }
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }
}
