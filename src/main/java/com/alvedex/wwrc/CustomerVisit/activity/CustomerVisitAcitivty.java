/*
 * Shows the customer visits for one day in a list that can be narrowed to the salesperson who
 * created each visit. Opening the screen, picking a day, coming back from the filter screen with
 * result code 1234, or pulling down from the top each call HttpHelper.getCustomerVisitDetails with
 * the day string held in date. A CursorLoader over CustomerVisitProvider feeds onLoadFinished,
 * which rebuilds the visit lists and the spinner's names. The spinner copies from listcalendar
 * into listcustomer, the list the RecyclerView adapter shows. Tapping a row loads that visit's
 * attendees and hands the visit to CustomerVisitDetailsActivity.
 */
package com.alvedex.wwrc.CustomerVisit.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Calendar.Attendee;
import com.alvedex.wwrc.Calendar.Calendar;
import com.alvedex.wwrc.CustomerVisit.adapter.ListAdapter;
import com.alvedex.wwrc.CustomerVisit.provider.CustomerVisitAttendeesProvider;
import com.alvedex.wwrc.CustomerVisit.provider.CustomerVisitProvider;
import com.alvedex.wwrc.CustomerVisit.webapi.HttpHelper;
import com.alvedex.wwrc.Dashboard.DashboardActivity;
import com.alvedex.wwrc.Menu.NavigationDrawerFragment;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.DatePicker.DatePickerDialog;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout.OnRefreshListener;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the listener for the date picker, the cursor loader and the swipe layout at once, so the
 * callbacks below come from three different sources.
 */
public class CustomerVisitAcitivty extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, LoaderCallbacks<Cursor>, OnRefreshListener{
    private NavigationDrawerFragment drawerFragment;

    private Toolbar toolbar;
    private DatePickerDialog datePickerDialog;
    public static final String DATEPICKER_TAG = "DATEPICKER";
    private LinearLayout linearLayoutSalesPerson;
    private TextView txtTitle, tvSearchDate;
    private RecyclerView rvList;
    private Spinner sSalesPerson;
    /**
     * Spelled out as java.util.Calendar because the imported Calendar is the app's visit type;
     * this one only seeds the date picker with today.
     */
    private java.util.Calendar calendar;
    private String date, selectDate;
    /**
     * Every customer visit from the last load; the spinner filter always starts from this full
     * list.
     */
    private List<Calendar> listcalendar = new ArrayList<>();
    ListAdapter mAdapter;
    /**
     * The list handed to ListAdapter. It is cleared and refilled in place and never reassigned, so
     * the adapter keeps seeing the same object.
     */
    private ArrayList<Calendar> listcustomer = new ArrayList<>();
    /**
     * Spinner entries: index 0 is always All, followed by each creator name once.
     */
    private ArrayList<String> listsalesperson = new ArrayList<>();
    private String TAG = CustomerVisitAcitivty.class.getSimpleName();
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private boolean isStartDate = false;
    private CustomerVisitSpinnerAdapter sSalesPersonAdapter;
    private int mLoaderId = 1022;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_visit);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        ImageView space1=(ImageView)toolbar.findViewById(R.id.space1);
        space1.setVisibility(View.INVISIBLE);
        txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText(getBaseContext().getResources().getString(R.string.title_activity_customer_visit));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);

        // If a Position extra is sent, the drawer marks that entry as selected.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("Position")) {
                drawerFragment.setSelectedPosition(getIntent().getIntExtra("Position", -1));
            }
        }

        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);



        mSwipyRefreshLayout = (SwipyRefreshLayout)findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        linearLayoutSalesPerson = (LinearLayout)findViewById(R.id.linearLayoutSalesPerson);
        linearLayoutSalesPerson.setOnClickListener(sSalesPersonOnItemSelectedListenerOnClickListener);

        rvList = (RecyclerView)findViewById(R.id.rvList);
        tvSearchDate = (TextView)findViewById(R.id.tvSearchDate);

        sSalesPerson = (Spinner)findViewById(R.id.sSalesPerson);
        listsalesperson.add("All");
        sSalesPersonAdapter = new CustomerVisitSpinnerAdapter(listsalesperson, this);
        sSalesPerson.setAdapter(sSalesPersonAdapter);
        sSalesPerson.setOnItemSelectedListener(sSalesPersonOnItemSelectedListener);

        // Starts the single provider loader; its cursor arrives in onLoadFinished.
        getSupportLoaderManager().initLoader(mLoaderId, null, this);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ListAdapter(listcustomer, this);
        rvList.setAdapter(mAdapter);
        setTouchListener();

        calendar = java.util.Calendar.getInstance();

        // Built once with today's year, month and day, and reused each time the date row is
        // tapped; a picked day arrives in onDateSet.
        datePickerDialog = DatePickerDialog.newInstance(this, calendar
                .get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH),
                calendar.get(java.util.Calendar.DAY_OF_MONTH), false);

        findViewById(R.id.linearLayoutDate).setOnClickListener(btnFromDateOnClickListener);

        // A fresh local Calendar, which shadows the field, supplies today for both the shown text
        // (dd MMM yyyy) and the request date.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        String displaydate = new SimpleDateFormat("dd MMM yyyy").format(calendar.getTime());
        tvSearchDate.setText(displaydate);
        // Kept in yyyy-MM-dd form. A refresh sends it again, until a picked day replaces it.
        date = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());

        // Asks for today's visits as soon as the screen opens.
        HttpHelper.getCustomerVisitDetails(this, TAG, date);

        // Replaces the dashboard listener set above: tapping the row opens the spinner.
        linearLayoutSalesPerson.setOnClickListener(linearLayoutSalesPersonOnClickListener);



    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only the id passed to initLoader is handled; any other id gets null.
        if (id == mLoaderId) {
            Uri baseUri;
            baseUri = CustomerVisitProvider.CONTENT_URI;

            // Queries every row of the provider, with no projection, selection or sort order.
            return new CursorLoader(this, baseUri, null ,null, null, null);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == mLoaderId) {
            // All three lists are rebuilt from scratch on each load, so nothing from an earlier
            // cursor survives.
            listcalendar.clear();
            listcustomer.clear();
            listsalesperson.clear();

            listsalesperson.add("All");
            // Resets the spinner to All so that the unfiltered list matches the fresh data.
            sSalesPerson.setSelection(0);

            ArrayList<Calendar> list = Calendar.getCustomerVisits(this, data);
            System.out.println("Enter."+list.size());

            // Only entries whose title contains Customer: are kept. A name is added the first time
            // it appears, so visits created by A, B and then A give the spinner All, A, B.
            for (Calendar c: list) {
                if (c.getTitle().contains("Customer:")) {
                    listcalendar.add(c);
                    listcustomer.add(c);

                    if (!listsalesperson.contains(c.getCreateByName())) {
                        listsalesperson.add(c.getCreateByName());
                    }
                }
            }

            mAdapter.notifyDataSetChanged();
            sSalesPersonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }


    private AdapterView.OnItemSelectedListener sSalesPersonOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 (All) copies every visit. Any other position keeps only the visits whose
            // creator name exactly equals that spinner entry.
            listcustomer.clear();
            if(position == 0){
                listcustomer.addAll(listcalendar);
            } else {
                for (Calendar target : listcalendar) {
                    if (target.getCreateByName().equals(listsalesperson.get(position))) {
                        listcustomer.add(target);
                    }
                }
            }

            mAdapter.notifyDataSetChanged();

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private OnClickListener linearLayoutSalesPersonOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the spinner's dropdown as if the spinner itself had been tapped.
            sSalesPerson.performClick();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with result code 1234 (the filter's date) triggers a reload. Any
        // other result is ignored.
        if (requestCode == 1){
            if (resultCode==1234){
                // An OK without a picked day keeps the day shown
                if (!data.getStringExtra("date_selected").isEmpty()) {
                    tvSearchDate.setText(data.getStringExtra("date_selected"));
                    // Utils.setDate is given the filter's text pattern dd MMMM yyyy and the
                    // request pattern yyyy-MM-dd.
                    date = Utils.setDate("dd MMMM yyyy", "yyyy-MM-dd", data.getStringExtra("date_selected"));
                }
                // Runs even when no day came back, and then requests the last stored date again.
                HttpHelper.getCustomerVisitDetails(this, TAG, date);
            }
        }
    }


    @Override
    public void onBackPressed() {
        Utils.clearPreviousActivity(this);
    }

    private OnClickListener btnFromDateOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // These settings are applied again on every tap before the same dialog instance is
            // shown.
            datePickerDialog.setVibrate(false);
            datePickerDialog.setYearRange(1985, 2028);
            datePickerDialog.setCloseOnSingleTapDay(false);
            datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
            isStartDate = true;
        }
    };

    private OnClickListener sSalesPersonOnItemSelectedListenerOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(CustomerVisitAcitivty.this, DashboardActivity.class);
            startActivity(intent);
        }
    };


    private OnClickListener toolbarOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The toolbar's back arrow opens the dashboard instead of finishing this screen.
            Intent intent = new Intent(CustomerVisitAcitivty.this, DashboardActivity.class);
            startActivity(intent);
        }
    };

    private void setTouchListener() {
        // Row positions index listcustomer, the filtered list the adapter shows, not listcalendar.
        ItemClickSupport.addTo(rvList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Intent intent = new Intent(CustomerVisitAcitivty.this, CustomerVisitDetailsActivity.class);
                // Queries the attendees on every tap and stores them on the visit object before it
                // is parcelled; the same object also sits in listcalendar.
                listcustomer.get(position).setAttendees(getAttendee(listcustomer.get(position).getId(), CustomerVisitAcitivty.this));
                intent.putExtra("Calendar", (Parcelable) listcustomer.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The month arrives zero-based, so it is shifted by one: day 5 with month 2 builds "5 3
        // <year>", which is the fifth of March.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MM yyyy", Locale.getDefault());
        try {
            Date mydate = simpleDateFormat.parse(String.valueOf(day + " " + (month + 1) + " " + year));
            tvSearchDate.setText(Utils.setCalendarDate("dd MMMM yyyy", mydate));
            // The shown text is passed with pattern dd MMM yyyy to Utils.setToUTCDate, with a
            // result pattern of yyyy-MM-dd'T'HH:mm:ss. That result is stored in date, so a later
            // pull-to-refresh sends it again.
            String selected = Utils.setToUTCDate("dd MMM yyyy", "yyyy-MM-dd'T'HH:mm:ss", tvSearchDate.getText().toString());
            date = selected;
            HttpHelper.getCustomerVisitDetails(this, TAG, selected);
        } catch (ParseException e) {
            // A parse failure leaves the shown day, date and list unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_customer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance to consume the item.
        if (drawerFragment.mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        int id = item.getItemId();

        switch (id) {
            case R.id.action_new:
                // Opens the screen for adding a new visit.
                startActivity(new Intent(getBaseContext(), AddCustomerVisitActivity.class));
                return true;

            case android.R.id.home:
                Utils.clearPreviousActivity(this);
                return true;

            // The filter: a day, whose visits come back through onActivityResult.
            case R.id.action_settings:
                startActivityForResult(new Intent(this, CustomerVisitFilterActivity.class), 1);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private ArrayList<Attendee> getAttendee(int id, Context context) {
        Cursor cursor = null;
        ArrayList<Attendee> list = new ArrayList<Attendee>();
        try {
            ContentResolver cr = context.getContentResolver();
            // Selects the attendees whose calendar_id equals the visit's id.
            cursor = cr.query(CustomerVisitAttendeesProvider.CONTENT_URI, null, "calendar_id=?", new String[]{String.valueOf(id)}, null);
            if (cursor != null) {
                // Rows are read by index: Attendee.getCustomerVisitAttendee receives the cursor
                // and the row number.
                for (int i=0; i<cursor.getCount(); i++) {
                    list.add(Attendee.getCustomerVisitAttendee(cursor, i));
                }
            }
        } catch (Exception e) {
            // Any failure is swallowed, and the attendees read so far (possibly none) are
            // returned.
            e.fillInStackTrace();
        } finally {
            // Closes the cursor whether or not the query or the reads failed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d(TAG, "Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
        // Only a pull from the top sends a new request, using the current date.
        if(direction == SwipyRefreshLayoutDirection.TOP){

            HttpHelper.getCustomerVisitDetails(this, TAG, date);
        }
        // Runs after a pull in either direction.
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }
}
