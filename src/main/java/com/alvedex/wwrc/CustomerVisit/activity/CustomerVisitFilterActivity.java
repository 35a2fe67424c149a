/*
 * Lets the user pick a day and returns it to the list screen. Tapping the date row opens the date
 * picker, and onDateSet writes the chosen day into tvDate as a two-digit day, a month name and a
 * year. OK returns tvDate's text under date_selected with result code 1234, then finishes.
 * isStartDate ties each tap to the following picker result, so only a pick that follows a tap
 * changes the shown day.
 */
package com.alvedex.wwrc.CustomerVisit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.alvedex.wwrc.Menu.NavigationDrawerFragment;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.DatePicker.DatePickerDialog;
import com.alvedex.wwrc.Utils.Utils;

import java.util.Calendar;

public class CustomerVisitFilterActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    private NavigationDrawerFragment drawerFragment;

    private Toolbar toolbar;
    private TextView txtToolbarTitle,tvDate;
    private LinearLayout btnOk,linearLayoutDate;
    Spinner sSalesPerson,sDate;
    ArrayAdapter<String> adapter1, adapter2, adapter3;
    private DatePickerDialog datePickerDialog;
    private Calendar calendar;
    public static final String DATEPICKER_TAG = "DATEPICKER";
    /**
     * Set when the picker is opened and cleared once a day has been written.
     */
    private boolean isStartDate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_visit_filter);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        txtToolbarTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtToolbarTitle.setText(getResources().getString(R.string.title_activity_add_customer_visit));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);

        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);

        sSalesPerson = (Spinner)findViewById(R.id.sSalesPerson);
        tvDate = (TextView)findViewById(R.id.tvDate);

        linearLayoutDate = (LinearLayout)findViewById(R.id.linearLayoutDate);
        btnOk = (LinearLayout)findViewById(R.id.btnOk);

        calendar = Calendar.getInstance();
        // Seeded with today; the same dialog instance is shown again on every tap.
        datePickerDialog = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), false);

        findViewById(R.id.linearLayoutDate).setOnClickListener(btnFromDateOnClickListener);

        btnOk.setOnClickListener(btnOkOnClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_customer_visit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is handled before the drawer toggle.
        if (item.getItemId() == android.R.id.home) {
            Utils.clearPreviousActivity(this);
            return true;
        }
        if (drawerFragment.mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sets no result here, so the list screen never sees code 1234 and does not reload.
            Utils.clearPreviousActivity(CustomerVisitFilterActivity.this);
        }
    };

    private View.OnClickListener btnOkOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(CustomerVisitFilterActivity.this, CustomerVisitAcitivty.class);
            // Sends whatever tvDate shows, picked or not; the list screen keeps its current day
            // when this text is empty.
            intent.putExtra("date_selected", tvDate.getText().toString());

            // CustomerVisitAcitivty.onActivityResult reloads for result code 1234.
            setResult(1234, intent);
            finish();
        }
    };

    private View.OnClickListener btnFromDateOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            datePickerDialog.setVibrate(false);
            datePickerDialog.setYearRange(1985, 2028);
            datePickerDialog.setCloseOnSingleTapDay(false);
            datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
            isStartDate = true;
        }
    };

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The zero-based month indexes R.array.month2 directly, so month 0 takes the array's first
        // entry.
        String[] myResArray = getResources().getStringArray(R.array.month2);
        String strMonth = String.valueOf(myResArray[month]);
        String strDay;

        // Days below 10 get a leading zero: day 5 becomes 05, while day 12 stays 12.
        if (day < 10) {
            strDay = "0" + String.valueOf(day);
        } else {
            strDay = String.valueOf(day);
        }

        // Writes text such as "05 <month> <year>", which the list screen reads back with pattern
        // dd MMMM yyyy.
        if (isStartDate) {
            tvDate.setText(strDay +" "+ strMonth +" "+ year);
            isStartDate = false;
        }
    }
}
