/*
 * Shows the user's purchase requests pending approval as a list that is filled from a content
 * provider through a cursor loader. On each resume and each swipe refresh it calls
 * HttpHelper.getPRPendingApproval with the login country, subsidiary, the "*" value and the
 * profile email. That call's result is not used here: the adapter gets rows only in
 * onLoadFinished, which turns the loader's cursor into an array. The toolbar arrow, back key and
 * home item leave the screen, either to the dashboard or through Utils.clearPreviousActivity.
 */
package com.alvedex.wwrc.PRPendingforApproval.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Dashboard.DashboardActivity;
import com.alvedex.wwrc.Dashboard.model.FilterSelected;
import com.alvedex.wwrc.Menu.NavigationDrawerFragment;
import com.alvedex.wwrc.PRPendingforApproval.model.PRPendingApproval;
import com.alvedex.wwrc.PRPendingforApproval.provider.PrPendingForApprovalProvider;
import com.alvedex.wwrc.PRPendingforApproval.webapi.HttpHelper;
import com.alvedex.wwrc.Profile.Profile;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

/**
 * Acts as its own loader callback and swipe-refresh listener, so both are registered by passing
 * this.
 */
public class PRPendingForApprovalActivity extends AppCompatActivity implements
        LoaderManager.LoaderCallbacks<Cursor>,
        SwipyRefreshLayout.OnRefreshListener {

    //region Class Members
    private RecyclerView rvPRlist;
    private PRRecyclerAdapter prAdapter;
    private SwipyRefreshLayout mSwipyRefreshLayout;

    /**
     * Used for the refresh log line and passed as a tag argument to every fetch call.
     */
    private String TAG = PRPendingForApprovalActivity.class.getSimpleName();

    private String loginCountry;
    private String loginSubsidiary;
    private String loginEmail;
    /**
     * Filled once in onCreate; onResume and onRefresh call equals on it, so it must be non-null by
     * then or they throw NullPointerException.
     */
    private String loginSalesPerson;

    /**
     * Passed unchanged as the fifth argument of every fetch call.
     */
    private String all = "*";

    /**
     * Replaced by a new array on each load and handed to the adapter by reference.
     */
    private PRPendingApproval prPendingApproval[];

    private Profile profile;

    private NavigationDrawerFragment drawerFragment;
    private Toolbar toolbar;
    private FilterSelected filterSelected;

    /**
     * onCreateLoader and onLoadFinished act only for this id; other ids get null or are ignored.
     */
    private int mLoaderId = 1029;
    /**
     * Opens the dashboard and finishes this activity, so back from the dashboard does not return
     * here.
     */
    private View.OnClickListener toolbarOnClickListener =  new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(PRPendingForApprovalActivity.this, DashboardActivity.class);
            startActivity(i);
            finish();
        }
    };
    //endregion

    //region Activity Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pr_pending_for_approval);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout)
                findViewById(R.id.drawer_layout), toolbar);
        // The drawer toggle's indicator is turned off so the toolbar can show the back arrow set
        // just below instead.
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);

        // Set after the drawer setup, so this icon and its listener are the last ones applied to
        // the toolbar.
        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);

        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        profile = Utils.getProfile(PRPendingForApprovalActivity.this);

        // The drawer highlight changes only when the launching intent carried a "Position" extra.
        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("Position"))
        {
            drawerFragment.setSelectedPosition(getIntent().getIntExtra("Position", -1));
        }
        TextView tv = (TextView) findViewById(R.id.txtTitle);
        tv.setText(getResources().getString(R.string.title_activity_prpendingforapproval));

        loginCountry = Utils.getLoginCountry();
        loginSubsidiary = Utils.getLoginSubsidiary();
        loginSalesPerson = Utils.getLoginSalesPerson();

        rvPRlist = (RecyclerView) findViewById(R.id.rvPRlist);
        prAdapter = new PRRecyclerAdapter(PRPendingForApprovalActivity.this);
        rvPRlist.setAdapter(prAdapter);
        rvPRlist.setHasFixedSize(true);
        rvPRlist.setLayoutManager(new LinearLayoutManager(PRPendingForApprovalActivity.this));
        // The profile from Utils must be non-null here, or reading the email throws.
        loginEmail = profile.getEmail();

        // Started only after the adapter exists, because onLoadFinished calls prAdapter.passData
        // and may run as soon as a cursor is ready.
        getSupportLoaderManager().initLoader(mLoaderId, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so a new fetch starts each time the screen comes back to the
        // front.
        if(loginSalesPerson.equals("OWN"))
        {
            HttpHelper.getPRPendingApproval(PRPendingForApprovalActivity.this, TAG,
                    loginCountry, loginSubsidiary, all, loginEmail, null);
        }
        else
        {
            HttpHelper.getPRPendingApproval(PRPendingForApprovalActivity.this, TAG,
                    loginCountry, loginSubsidiary, all, loginEmail, null);
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the default finish is replaced by Utils.clearPreviousActivity.
        Utils.clearPreviousActivity(PRPendingForApprovalActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    //endregion

    //region Logic
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Builds a loader over the provider's whole content URI, with no projection, selection or
        // sort order, so every column and row is read.
        if (id == mLoaderId) {
            Uri uri = PrPendingForApprovalProvider.CONTENT_URI;
            return new CursorLoader(PRPendingForApprovalActivity.this, uri, null, null, null, null);
        }

        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == mLoaderId) {
            // Each cursor row becomes one PRPendingApproval; for example, a cursor of 3 rows gives
            // a list of 3.
            ArrayList<PRPendingApproval> soPendingForApprovalsResponses = PRPendingApproval.getSoPendingForApprovals(data);
            prPendingApproval = new PRPendingApproval[soPendingForApprovalsResponses.size()];
            // The array is sized to the list first, so toArray fills it rather than allocating a
            // second one.
            prPendingApproval = soPendingForApprovalsResponses.toArray(prPendingApproval);
            prAdapter.passData(prPendingApproval);
        }
    }

    /**
     * Left empty, so the adapter keeps showing the last array after a reset.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
    //endregion

    //region Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_prpending, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (drawerFragment.mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }

        // The home item behaves the same as the back key.
        if(id == android.R.id.home)
        {
            Utils.clearPreviousActivity(PRPendingForApprovalActivity.this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    //endregion

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d(TAG, "Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
        if(direction == SwipyRefreshLayoutDirection.TOP)
        {
            if(loginSalesPerson.equals("OWN"))
            {
                HttpHelper.getPRPendingApproval(PRPendingForApprovalActivity.this, TAG,
                        loginCountry, loginSubsidiary, all, loginEmail, null);
            }
            else
            {
                HttpHelper.getPRPendingApproval(PRPendingForApprovalActivity.this, TAG,
                        loginCountry, loginSubsidiary, all, loginEmail, null);
            }
        }
        else
        {
            if(loginSalesPerson.equals("OWN"))
            {
                HttpHelper.getPRPendingApproval(PRPendingForApprovalActivity.this, TAG,
                        loginCountry, loginSubsidiary, all, loginEmail, null);
            }
            else
            {
                HttpHelper.getPRPendingApproval(PRPendingForApprovalActivity.this, TAG,
                        loginCountry, loginSubsidiary, all, loginEmail, null);
            }
        }

        // Turns off the refresh indicator right after the fetch call returns, whichever edge was
        // pulled.
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }
}
