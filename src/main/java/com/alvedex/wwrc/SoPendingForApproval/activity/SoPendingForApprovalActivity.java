/*
 * Lists the sales orders pending approval. On create it wires up the toolbar, navigation drawer,
 * swipe-to-refresh and RecyclerAdapter, reads the login settings, and starts a CursorLoader on
 * SoPendingForApprovalProvider.CONTENT_URI. Each finished load turns the cursor into a
 * SoPendingApproval array and hands it to the adapter. Every resume and every swipe calls
 * HttpHelper.getSoPendingApproval with the login country and subsidiary, plus the user's email
 * when the sales-person setting is "OWN", or "*" otherwise. Back and Up go through
 * Utils.clearPreviousActivity, while the toolbar arrow starts DashboardActivity.
 */
package com.alvedex.wwrc.SoPendingForApproval.activity;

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
import com.alvedex.wwrc.Profile.Profile;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.SoPendingForApproval.model.SoPendingApproval;
import com.alvedex.wwrc.SoPendingForApproval.provider.SoPendingForApprovalProvider;
import com.alvedex.wwrc.SoPendingForApproval.webapi.HttpHelper;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

public class SoPendingForApprovalActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        SwipyRefreshLayout.OnRefreshListener{

    private Toolbar toolbar;

    private NavigationDrawerFragment drawerFragment;

    private SwipyRefreshLayout mSwipyRefreshLayout;

    private String loginEmail;

    private Profile profile;

    private String TAG = SoPendingForApprovalActivity.class.getSimpleName();

    private RecyclerView rvList;

    private RecyclerAdapter adapter;

    private SoPendingApproval[] soPendingApproval;

    private Cursor cursor;

    /**
     * Identifies this activity's only loader; onCreateLoader and onLoadFinished both check it, so
     * any id not used by another loader in this activity would work.
     */
    private int mLoaderId = 1028;

    /**
     * all holds "*", which is sent in place of the email whenever loginSalesPerson is not "OWN".
     */
    private String loginCountry, loginSubsidiary, loginSalesPerson, all  ="*";

    private FilterSelected filterSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_so_pending_for_approval);

        toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        /***
         * Set up the drawer.
         */
        drawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);

        //disable the hamburger icon in activity
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);

        //navigation bar back arrow
        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        // The arrow starts DashboardActivity as a new activity instead of finishing this one,
        // which is unlike the system back key.
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);

        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        // The profile email is the value sent to limit the list when the sales-person setting is
        // "OWN".
        profile = Utils.getProfile(this);
        loginEmail = profile.getEmail();

        //Set which menu item to be selected when navigating through the drawer.
        if (getIntent().getExtras() != null){
            if (getIntent().getExtras().containsKey("Position")){
                // The -1 default applies only if the extra is not an int, because containsKey has
                // already confirmed the key is present.
                int position = getIntent().getIntExtra("Position", -1);
                drawerFragment.setSelectedPosition(position);
            }
        }

        //set the title of the activity
        TextView tvTitle = (TextView) findViewById(R.id.txtTitle);
        tvTitle.setText(getResources().getString(R.string.title_activity_sopendingforapproval));
        tvTitle.setTextSize(19);

        rvList = (RecyclerView) findViewById(R.id.rvList);
        adapter = new RecyclerAdapter(this);
        rvList.setAdapter(adapter);
        // The list's own size never depends on its rows, which lets RecyclerView skip a full
        // relayout when the adapter reports changes.
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(this));

        loginCountry = Utils.getLoginCountry();
        loginSubsidiary = Utils.getLoginSubsidiary();
        loginSalesPerson = Utils.getLoginSalesPerson();
        // initLoader reuses an existing loader with this id, for example after a configuration
        // change; otherwise it calls onCreateLoader.
        getSupportLoaderManager().initLoader(mLoaderId, null, this);
    }

    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SoPendingForApprovalActivity.this, DashboardActivity.class);
            startActivity(intent);
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // The request is sent on every resume, including the first one right after onCreate, so
        // the list is fetched again each time the user comes back from the details screen.
        if(loginSalesPerson.equals("OWN"))
            HttpHelper.getSoPendingApproval(this,TAG,loginCountry,loginSubsidiary,loginEmail,null);
        else
            HttpHelper.getSoPendingApproval(this,TAG,loginCountry,loginSubsidiary,all,null);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back does not finish the activity in the default way; navigation
        // is left to Utils.clearPreviousActivity, the same call the Up item makes.
        Utils.clearPreviousActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Instantiate and return a new loader based on the passed args.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == mLoaderId) {
            Uri uri = SoPendingForApprovalProvider.CONTENT_URI;

            //set not to make any query to filter the list
            String query = null;
            String[] args2 = null;
            String sortOrder = null;
            // A null projection, selection and sort order ask the provider for all columns and all
            // rows, in its default order.
            return new CursorLoader(this, uri, null, query, args2, sortOrder);
        }
        return null;
    }

    /**
     * After data passed. (required)
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == mLoaderId) {
            //get data from db and passing to recyclerview to display the list of data
            ArrayList<SoPendingApproval> list = SoPendingApproval.getSoPendingForApprovals(data);
            // toArray fills the presized array and returns it; an empty cursor gives an empty
            // array, and the adapter then shows no rows.
            soPendingApproval = new SoPendingApproval[list.size()];
            soPendingApproval = list.toArray(soPendingApproval);
            adapter.passData(soPendingApproval);
        }
    }
    /**
     * Called when a previously created loader is being reset, making its data unavailable
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }


    /**
     * Inflate the menu this adds items to the action bar if it is present.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sales, menu);
        return true;
    }

    /**
     * Handle action bar item clicks here. The action bar will
     * automatically handle clicks on menuItem Home/Up button, so long
     * as you specify a parent activity in AndroidManifest.xml.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The drawer toggle gets the click first; the settings and Home items are checked only if
        // the toggle does not consume it.
        if (drawerFragment.mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        }

        if (id == android.R.id.home) {
            Utils.clearPreviousActivity(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d(TAG, "Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
        // Both directions send the same request; only the logged direction differs.
        if(direction == SwipyRefreshLayoutDirection.TOP){
            if(loginSalesPerson.equals("OWN"))
                HttpHelper.getSoPendingApproval(this,TAG,loginCountry,loginSubsidiary,loginEmail,null);
            else
                HttpHelper.getSoPendingApproval(this,TAG,loginCountry,loginSubsidiary,all,null);
        } else {
            if(loginSalesPerson.equals("OWN"))
                HttpHelper.getSoPendingApproval(this,TAG,loginCountry,loginSubsidiary,loginEmail,null);
            else
                HttpHelper.getSoPendingApproval(this,TAG,loginCountry,loginSubsidiary,all,null);
        }

        //activate routine to disable swipy refresh
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }
}
