/*
 * Shows one customer visit that arrives as the Calendar parcelable extra, with its attendees
 * already attached by the list screen. onCreate wires up the toolbar and drawer, then setData
 * fills the text views once; without the extra, the views keep their layout contents. The toolbar
 * arrow and the back key both finish the screen, while the action bar's home item goes through
 * Utils.clearPreviousActivity.
 */
package com.alvedex.wwrc.CustomerVisit.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.alvedex.wwrc.Calendar.Attendee;
import com.alvedex.wwrc.Calendar.Calendar;
import com.alvedex.wwrc.Menu.NavigationDrawerFragment;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

public class CustomerVisitDetailsActivity extends AppCompatActivity {
    private NavigationDrawerFragment drawerFragment;

    private Toolbar toolbar;
    private TextView txtToolbarTitle, tvCustomerName, tvLocation, tvSalesPerson, tvCreatedBy, tvVisitDateTime, tvAttendees, tvRemark;
    private String TAG = SelectCreateCustomerActivity.class.getSimpleName();
    /**
     * Collects attendee names in setData; it starts empty for each new instance.
     */
    private String attendee = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_visit_details);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        txtToolbarTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtToolbarTitle.setText(getResources().getString(R.string.title_activity_customer_visit));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);

        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);

        tvCustomerName = (TextView)findViewById(R.id.tvCustomerName);
        tvLocation = (TextView)findViewById(R.id.tvLocation);
        tvSalesPerson = (TextView)findViewById(R.id.tvSalesPerson);
        tvCreatedBy = (TextView)findViewById(R.id.tvCreatedBy);
        tvVisitDateTime = (TextView)findViewById(R.id.tvVisitDateTime);
        tvAttendees = (TextView)findViewById(R.id.tvAttendees);
        tvRemark = (TextView)findViewById(R.id.tvRemark);

        // Without this extra, setData never runs.
        if (getIntent().getParcelableExtra("Calendar") != null) {
            Calendar calendar = getIntent().getParcelableExtra("Calendar");
            setData(calendar);
        }


    }

    @Override
    public void onBackPressed() {
        // Simply finishes, unlike the home item, which calls Utils.clearPreviousActivity.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_customer_visit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Here home is checked before the drawer toggle gets the item.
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
            finish();
        }
    };

    private void setData(Calendar calendar) {
        // Removes every Customer: marker from the title, so Customer:X shows as X.
        tvCustomerName.setText(calendar.getTitle().replace("Customer:",""));
        // The stored start time is printed again with a 12-hour clock, so a T14:30:00 time shows
        // as 2:30 PM after the day.
        String dt = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd h:mm a", calendar.getCalendarFrom());
        tvVisitDateTime.setText(dt);
        tvLocation.setText(calendar.getLocation());
        // The salesperson line shows the creator's name, and the created-by line shows the
        // updating user's name.
        tvSalesPerson.setText(calendar.getCreateByName());
        tvCreatedBy.setText(calendar.getUpdateByName());
        tvRemark.setText(calendar.getDescription());
        // Each attendee name is followed by a newline, so two attendees A and B give "A\nB\n",
        // with a trailing break.
        for (Attendee a: calendar.getAttendees()) {
            attendee += a.getEmployeyName() + "\n";
        }
        tvAttendees.setText(attendee);

    }


}
