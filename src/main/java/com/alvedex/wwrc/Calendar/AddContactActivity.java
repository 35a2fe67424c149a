package com.alvedex.wwrc.Calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Tabs.SlidingTabLayout;
import com.alvedex.wwrc.Utils.Utils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

/**
 * Picks the attendees of a calendar entry from the favourite, department and branch tabs. The
 * extras are "calendarId" and the "addedEmployee" already picked. The tabs share the picks
 * through ACTION broadcasts, and a sliding panel lists them. A tab's submit writes them to the
 * temp attendees of calendarId and closes this screen.
 */
public class AddContactActivity extends AppCompatActivity {

    /**
     * Action of the broadcasts between this screen and its tabs. With "isMain", the extra
     * "addedEmployee" is the new list of picks for the panel.
     */
    public static String ACTION = "ADD_CONTACT_ACTION";

    private SlidingUpPanelLayout slidingUpPanelLayout;
    private AddedEmployeeAdapter addedEmployeeAdapter;
    private ArrayList<NewEmployee> addedEmployee = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.action_arrow_prev_white);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(getResources().getString(R.string.title_activity_add_contact));

        if (getIntent().getParcelableArrayListExtra("addedEmployee") != null) {
            addedEmployee = getIntent().getParcelableArrayListExtra("addedEmployee");
        }

        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        LinearLayout btnStaff = (LinearLayout) findViewById(R.id.btnStaff);
        btnStaff.setOnClickListener(btnStaffOnClickListener);

        RecyclerView slidingRecyclerView = (RecyclerView) findViewById(R.id.slidingRecyclerView);
        addedEmployeeAdapter = new AddedEmployeeAdapter(this, addedEmployee);
        slidingRecyclerView.setAdapter(addedEmployeeAdapter);
        slidingRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        ViewPager mPager = (ViewPager) findViewById(R.id.pager);
        // Keeps all three tabs alive, so each keeps its list and picks while another is shown.
        mPager.setOffscreenPageLimit(2);
        mPager.setAdapter(new AddContactPagerAdapter(getSupportFragmentManager(), this));

        SlidingTabLayout mTabs = (SlidingTabLayout) findViewById(R.id.tabs);
        mTabs.setDistributeEvenly(true);
        mTabs.setCustomTabView(R.layout.custom_tab_view, R.id.tabText, R.id.tabNumber);
        mTabs.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        mTabs.setSelectedIndicatorColors(ContextCompat.getColor(this, android.R.color.holo_red_light));
        mTabs.setViewPager(mPager);
    }

    private View.OnClickListener btnStaffOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        }
    };

    /**
     * Back first closes the panel of picks; otherwise it leaves without changing the attendees.
     */
    @Override
    public void onBackPressed() {
        if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION) && intent.getBooleanExtra("isMain", false)) {
                ArrayList<NewEmployee> mAddedEmployee = intent.getParcelableArrayListExtra("addedEmployee");
                if (mAddedEmployee != null) {
                    addedEmployee = mAddedEmployee;
                    addedEmployeeAdapter.swapEmployee(addedEmployee);
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, getBaseContext(), false);
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(broadcastReceiver, new IntentFilter(ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.setIsActivityOpen(false, getBaseContext(), false);
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(broadcastReceiver);
    }
}
