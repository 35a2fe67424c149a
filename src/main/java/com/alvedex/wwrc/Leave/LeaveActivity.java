/*
 * Hosts the two leave lists in a ViewPager under sliding tabs, with the shared side menu in a
 * drawer. onCreate wires the drawer first, then the pager and tabs, then jumps to the requested
 * tab and starts one network fetch of cancelled leave. The page field follows the tab on screen so
 * the new-application action can hand it on, together with the fragments' static filters, letting
 * the form bring back the same view. Back and the toolbar arrow both leave through
 * Utils.clearPreviousActivity.
 */
package com.alvedex.wwrc.Leave;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.alvedex.wwrc.Menu.NavigationDrawerFragment;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Tabs.SlidingTabLayout;
import com.alvedex.wwrc.Utils.Utils;

/**
 * The leave screen: tab 0 lists my own leave, tab 1 my staff's. The extra "page" picks the tab
 * it opens on; "myType" and "employeeType" are read by the two fragments as their filters.
 */
public class LeaveActivity extends AppCompatActivity {

    private String TAG = "LEAVE";
    private NavigationDrawerFragment drawerFragment;
    private ViewPager mPager;
    /**
     * Kept in step by the page listener; it starts as the clamped extra, so it is right before any
     * swipe.
     */
    private int page = 0;

    private ViewPager.OnPageChangeListener mPagerOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            page = position;
        }
    };

    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Utils.clearPreviousActivity(LeaveActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText(getResources().getString(R.string.title_activity_leave));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(
                R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        // Turns off the toggle's menu icon, so the arrow set further down shows in its place.
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        // Checking containsKey first leaves the drawer's mark untouched when no Position is
        // passed, instead of setting it to -1.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("Position")) {
            drawerFragment.setSelectedPosition(getIntent().getIntExtra("Position", -1));
        }

        // A negative page, as the calendar passes, opens the first tab.
        page = Math.max(getIntent().getIntExtra("page", 0), 0);

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new LeavePagerAdapter(getSupportFragmentManager(), this));
        mPager.addOnPageChangeListener(mPagerOnPageChangeListener);

        SlidingTabLayout mTabs = (SlidingTabLayout) findViewById(R.id.tabs);
        mTabs.setDistributeEvenly(true);
        mTabs.setCustomTabView(R.layout.custom_tab_view, R.id.tabText, R.id.tabNumber);
        mTabs.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        mTabs.setSelectedIndicatorColors(ContextCompat.getColor(this, android.R.color.holo_red_light));
        mTabs.setViewPager(mPager);
        // ViewPager clamps an index past the last tab to the last one, so an oversized page opens
        // the last tab.
        mPager.setCurrentItem(page);

        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        // Set after drawerFragment.setUp, so this listener replaces the one the toggle gave the
        // toolbar, and the arrow leaves the screen instead of opening the drawer.
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);

        // My own cancelled leave comes from its own list; the fragments fetch the rest.
        HttpHelper.getCancelledLeaveGson(this, TAG, null);
    }

    @Override
    public void onBackPressed() {
        Utils.clearPreviousActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_leave, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With its indicator off the toggle claims no item, so in practice the checks below
        // decide.
        if (drawerFragment.mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        int id = item.getItemId();
        if (id == R.id.action_new) {
            // A new application (no id); the form returns here on the same tab and filters.
            Intent intent = new Intent(this, ApplicationActivity.class);
            intent.putExtra("page", page);
            // The filters are read from static fields of the two fragments, not from this
            // activity's extras, so the latest choice made in each tab is passed on.
            intent.putExtra("myType", MyLeaveFragment.myType);
            intent.putExtra("employeeType", EmployeeLeaveFragment.employeeType);
            startActivity(intent);
            // Finishing takes this list off the stack under the form.
            finish();
            return true;
        } else if (id == android.R.id.home) {
            Utils.clearPreviousActivity(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so the open flag is false while the list is not in front.
        Utils.setIsActivityOpen(false, getBaseContext(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, getBaseContext(), false);
    }
}
