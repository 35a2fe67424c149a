/*
 * Shows sales orders pending delivery as collapsible company sections, each with one row per
 * order. A CursorLoader reads every row from SoPendingForDeliveryProvider, and onLoadFinished
 * caches the rows in the soPendingDelivery array before passing them to insertData. insertData
 * filters the rows by customer name, groups them by upper-cased company, and hands the resulting
 * tree to populateTwoLevelList, which rebuilds the views. Search and reset rerun insertData on the
 * cached array without reloading. onResume and the swipe refresh both call
 * HttpHelper.getSoPendingDelivery, passing the login email when the sales-person setting is "OWN"
 * and "*" otherwise.
 */
package com.alvedex.wwrc.SoPendingforDelivery.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.alvedex.wwrc.Dashboard.DashboardActivity;
import com.alvedex.wwrc.Dashboard.model.FilterSelected;
import com.alvedex.wwrc.Menu.NavigationDrawerFragment;
import com.alvedex.wwrc.Profile.Profile;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Sales.ExpandListItem;
import com.alvedex.wwrc.SoPendingforDelivery.model.SoPendingDelivery;
import com.alvedex.wwrc.SoPendingforDelivery.provider.SoPendingForDeliveryProvider;
import com.alvedex.wwrc.SoPendingforDelivery.webapi.HttpHelper;
import com.alvedex.wwrc.Utils.Utilities;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SoPendingforDeliveryActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>, SwipyRefreshLayout.OnRefreshListener {
    private Toolbar toolbar;
    /**
     * Starts as an empty array so that a search or reset before the first load builds an empty
     * list rather than dereferencing null.
     */
    private SoPendingDelivery[] soPendingDelivery = new SoPendingDelivery[0];
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private String TAG = SoPendingforDeliveryActivity.class.getSimpleName();
    private EditText editTxtSearch;
    private String selectedCustomer;
    private ProgressBar progressBar;
    private ImageView btnReset;
    private LinearLayout mLinearListView;
    /**
     * Read by populateTwoLevelList to decide a section's starting state. It is set to false there
     * just before it is read, so every section starts collapsed.
     */
    boolean isFirstViewClick = false;
    private FilterSelected filterSelected;

    private String loginCountry, loginSubsidiary, loginSalesPerson, loginEmail;
    private NavigationDrawerFragment drawerFragment;

    private Profile profile;
    /**
     * Passed in place of the login email when the sales person is not "OWN", so the request is not
     * limited to one user.
     */
    private String all = "*";

    // Loader ID
    private int mLoaderId;

    public SoPendingforDeliveryActivity() {
        selectedCustomer = null;
        // The same id must be used by initLoader, onCreateLoader and onLoadFinished; each of them
        // ignores any other id.
        mLoaderId = 1028;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_so_pending_for_delivery);

        // Setup Toolbar
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        drawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        // The drawer indicator is disabled so the toolbar can show a back arrow instead. The
        // arrow's click opens the dashboard through toolbarOnClickListener.
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false); // Disable hamburger

        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);
        // Initialize the variables
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        // The profile supplies the email that onResume and onRefresh send when the sales person is
        // "OWN".
        profile = Utils.getProfile(SoPendingforDeliveryActivity.this);
        loginEmail = profile.getEmail();

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("Position")) {
                // The drawer highlights the entry passed as "Position". The extra is read only
                // when the key is present, so -1 is just a fallback default.
                drawerFragment.setSelectedPosition(getIntent().getIntExtra("Position", -1));
            }
        }
        // Setting the text of the toolbar
        TextView tvToolbar = (TextView) findViewById(R.id.txtTitle);
        tvToolbar.setText(getResources().getString(R.string.title_activity_sopendingfordelivery));
        tvToolbar.setTextSize(19f);


        mLinearListView = (LinearLayout) findViewById(R.id.linear_listview);

        // Initializing the variables
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Perform Search
        editTxtSearch = (EditText) findViewById(R.id.editTxtSearch);
        editTxtSearch.setOnEditorActionListener(editTxtSearchOnEditActionListener);

        btnReset = (ImageView) findViewById(R.id.btnReset);
        btnReset.setOnClickListener(btnResetOnClickListener);

        // Call the loader, which invokes onCreateLoader() and displays the records
        getSupportLoaderManager().initLoader(mLoaderId, null, this);

        // These are set after initLoader but before onResume runs. onResume and onRefresh depend
        // on loginSalesPerson being set by then.
        loginCountry = Utils.getLoginCountry();
        loginSubsidiary = Utils.getLoginSubsidiary();
        loginSalesPerson = Utils.getLoginSalesPerson();
    }

    /**
     * Set the visibility for the Progress Bar
     *
     * @param status either visible or gone
     */
    private void setVisibilityRlAndProgressBar(boolean status) {
        // true shows the progress bar and false removes it from layout (GONE) rather than just
        // hiding it.
        if (status) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Create a projection
        if (id == mLoaderId)  {
            final String[] projection = null; // Return all columns
            final String selection = null; // All the records
            final String[] selectionArgs = null; // There is no ? in the selection so we can keep it null.
            final String sortOrder = null; // We will be sorting inside the application

            // With null projection, selection and sort order, the loader returns every column of
            // every row in the provider's own order. That order decides which company section
            // appears first.
            return new CursorLoader(this, SoPendingForDeliveryProvider.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        }
        // Any other id gets no loader.
        return null;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == mLoaderId) {
            // Hide the progress bar
            setVisibilityRlAndProgressBar(false);
            ArrayList<SoPendingDelivery> soPendingDeliveries = SoPendingDelivery.getsoPendingDeliveries(cursor);
            soPendingDelivery = new SoPendingDelivery[soPendingDeliveries.size()];
            // The array is pre-sized to the list, so toArray fills it in place. The cached field
            // is then reused by search and reset.
            soPendingDelivery = soPendingDeliveries.toArray(soPendingDelivery);
            // A fresh load always renders unfiltered, even if a search term is still typed in the
            // box.
            insertData(soPendingDelivery, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // loginSalesPerson is compared as receiver, so it must not be null here.
        if (loginSalesPerson.equals("OWN")) {
            HttpHelper.getSoPendingDelivery(SoPendingforDeliveryActivity.this, TAG, loginCountry, loginSubsidiary, loginEmail);
        } else {
            HttpHelper.getSoPendingDelivery(SoPendingforDeliveryActivity.this, TAG, loginCountry, loginSubsidiary, all);
        }

    }

    @Override
    public void onBackPressed() {
        // Back navigation is handed to Utils.clearPreviousActivity instead of the default finish
        // through super.
        Utils.clearPreviousActivity(SoPendingforDeliveryActivity.this);
    }

    /**
     * Inserts the data into the Expandable and Collapsible List
     *
     * @param soPendingDeliveries            the pending deliveries retrieved from database
     * @param customerFilter optional customer name, if no customer name, the value should be null
     */
    private void insertData(SoPendingDelivery[] soPendingDeliveries, String customerFilter) {

        // The rows are copied into a new ArrayList because Arrays.asList is fixed-size and its
        // iterator cannot remove. This copy also leaves the cached array untouched for later
        // searches.
        ArrayList<SoPendingDelivery> soPendingDelivery1 = new ArrayList<>(Arrays.asList(soPendingDeliveries));

        // Set variable to remove all data object not matching the customerFilter
        Iterator<SoPendingDelivery> iterator = soPendingDelivery1.iterator();
        while(iterator.hasNext()) {
            SoPendingDelivery currentSoPendingDelivery = iterator.next();
            boolean stopCondition = true;
            if(customerFilter != null) {
                // The filter is expected in upper case, since the search handler upper-cases it,
                // and is matched as a substring of the upper-cased card name. For example, filter
                // "STAR" keeps "North Star" and drops "Bay Foods". A null filter keeps every row.
                if(!currentSoPendingDelivery.getCardName().toUpperCase().contains(customerFilter)) {
                    stopCondition = false;
                }
            }

            if(!stopCondition) {
                iterator.remove();
            }
        }

        Map<String, List<String>> level2 = new HashMap<>();
        Map<String, List<SoPendingDelivery>> level3 = new HashMap<>();
        List<String> level1 = new ArrayList<>();

        for (SoPendingDelivery currentSoPendingDelivery: soPendingDelivery1) {
            // Company names are upper-cased before comparison, so "abc" and "ABC" fall into one
            // section. The list keeps the order in which companies first appear.
            if ( !level1.contains(currentSoPendingDelivery.getCompany().toUpperCase()) ){
                level1.add(currentSoPendingDelivery.getCompany().toUpperCase());
            }
        }

        // Only one key is ever put, so the loops below run exactly once for the outer level, and
        // the tree always has a single top group.
        level2.put("Dummy country", level1);


        for ( Map.Entry<String, List<String>> filterLevel2 : level2.entrySet() ) {
            for ( String companyName : level2.get(filterLevel2.getKey()) ) {
                List<SoPendingDelivery> level3Child = new ArrayList<>();
                for (SoPendingDelivery currentSoPendingDelivery: soPendingDelivery1) {
                    if ( currentSoPendingDelivery.getCompany().toUpperCase().equals(companyName) ){
                        level3Child.add(currentSoPendingDelivery);
                    }
                }
                // Keys join the top key and company with "@". For example, companies "abc", "ABC"
                // and "Xyz" give two keys, the ABC one holding both matching rows.
                level3.put(filterLevel2.getKey() + "@" + companyName, level3Child);
            }
        }

        ArrayList<ExpandListItem> groupArray = new ArrayList<ExpandListItem>();
        for ( Map.Entry<String, List<String>> filterLevel2 : level2.entrySet() ) {

            ArrayList<ExpandListItem.SubCategory> subCatArry = new ArrayList<ExpandListItem.SubCategory>();

            for ( String companyName : level2.get(filterLevel2.getKey()) ) {
                ArrayList<ExpandListItem.SubCategory.ItemList> itemListArry = new ArrayList<ExpandListItem.SubCategory.ItemList>();

                // This lookup relies on the loop above having built a key for every company in
                // level1. Otherwise it would return null.
                for ( SoPendingDelivery soPendingDeliveries1 : level3.get(filterLevel2.getKey() + "@" + companyName) ) {
                    itemListArry.add(new ExpandListItem.SubCategory.ItemList(soPendingDeliveries1));
                }
                subCatArry.add(new ExpandListItem.SubCategory(companyName, itemListArry));
            }
            groupArray.add(new ExpandListItem(filterLevel2.getKey().toString(), subCatArry));
        }


        // When the filter removes every row, the single group has no subcategories and the list is
        // simply cleared.
        populateTwoLevelList(groupArray);

    }


    /**
     * Creates and populates the two-level list of Collapse and Expand List the custom layout defined
     *
     * @param mExpandListItemArray the expand list data in ArrayList<ExpandListItem>
     */
    private void populateTwoLevelList(ArrayList<ExpandListItem> mExpandListItemArray) {
        // LayoutInflater vi is obtained from the application context each time it is needed inside
        // the loops below.
        LayoutInflater vi = null;

        // Clean up the linear layout
        mLinearListView.removeAllViews();


            // Resetting it makes every section start collapsed.
            isFirstViewClick = false; // Make sure that for each level 1 item, it is collapsed

            // Only element 0 is read. insertData always builds exactly one group, so this guard
            // matters only for an empty array passed in.
            if (mExpandListItemArray.size() > 0) {
            for (int j = 0; j < mExpandListItemArray.get(0).getmSubCategoryList().size(); j++) {

                vi = (LayoutInflater) getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View viewSecond = vi.inflate(R.layout.row_first, null);

                TextView mTextViewName = (TextView) viewSecond.findViewById(R.id.textViewName);
                LinearLayout mLinearFirst = (LinearLayout) viewSecond.findViewById(R.id.linearFirst);
                final ImageView mImageArrowFirst = (ImageView) viewSecond.findViewById(R.id.imageFirstArrow);
                final LinearLayout mLinearScrollSecond = (LinearLayout) viewSecond.findViewById(R.id.linear_scroll);

                // Because isFirstViewClick was just reset to false, this branch always applies:
                // content GONE with a plus icon.
                if (!isFirstViewClick) {
                    mLinearScrollSecond.setVisibility(View.GONE);
                    mImageArrowFirst.setBackgroundResource(R.mipmap.plus_1);
                } else {
                    mLinearScrollSecond.setVisibility(View.VISIBLE);
                    mImageArrowFirst.setBackgroundResource(R.mipmap.minus_1);
                }
                // Each header toggles only its own section. It flips visibility and swaps between
                // minus (open) and plus (closed).
                mLinearFirst.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLinearScrollSecond.getVisibility() != View.VISIBLE) {
                            mImageArrowFirst.setBackgroundResource(R.mipmap.minus_1);
                            mLinearScrollSecond.setVisibility(View.VISIBLE);
                        } else {
                            mImageArrowFirst.setBackgroundResource(R.mipmap.plus_1);
                            mLinearScrollSecond.setVisibility(View.GONE);
                        }
                    }
                });

                mTextViewName.setText(mExpandListItemArray.get(0).getmSubCategoryList().get(j).getpSubCatName());

                // One child row is inflated per order in this company, and each is added to the
                // section's own container.
                for (int k = 0; k < mExpandListItemArray.get(0).getmSubCategoryList().get(j).getmItemListArray().size(); k++) {

                    vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View viewThird = vi.inflate(R.layout.pending_delivery_expand_item, null);


                    TextView tvSONo = (TextView) viewThird.findViewById(R.id.tvSONo);
                    TextView tvCustomerNo = (TextView) viewThird.findViewById(R.id.tvCustomerNo);
                    TextView tvCustomerName = (TextView) viewThird.findViewById(R.id.tvCustomerName);
                    TextView tvPostingDate = (TextView) viewThird.findViewById(R.id.tvPostingDate);
                    TextView tvDeliveryDate = (TextView) viewThird.findViewById(R.id.tvDeliveryDate);
                    TextView tvApprovedDateTime = (TextView) viewThird.findViewById(R.id.tvApprovedDateTime);
                    TextView tvAmount = (TextView) viewThird.findViewById(R.id.tvAmount);

                    SoPendingDelivery currentSoPendingDelivery = mExpandListItemArray.get(0).getmSubCategoryList().get(j)
                            .getmItemListArray().get(k).getSoPendingDelivery();

                    // Set the values
                    String SONo = currentSoPendingDelivery.getSONo();
                    String cardCode = currentSoPendingDelivery.getCardCode();
                    String cardName = currentSoPendingDelivery.getCardName();
                    // Stored timestamps are parsed with the pattern "yyyy-MM-dd'T'HH:mm:ss".
                    // Delivery and posting dates are shown as "dd MMM yyyy", and the approved time
                    // adds "hh.mm a".
                    String deliveryDate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss",
                            "dd MMM yyyy", currentSoPendingDelivery.getDeliveryDate());
                    String postingDate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss",
                            "dd MMM yyyy", currentSoPendingDelivery.getPostingDate());
                    String approvedDateTime = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss",
                            "dd MMM yyyy hh.mm a", currentSoPendingDelivery.getApprovedDate());
                    // The document total is passed with 2 as the decimal-place argument.
                    String amount = Utilities.convertToDecimal(currentSoPendingDelivery.getDocTotal(), 2);

                    tvSONo.setText(SONo);
                    tvCustomerNo.setText(cardCode);
                    tvCustomerName.setText(cardName);
                    tvPostingDate.setText(postingDate);
                    tvDeliveryDate.setText(deliveryDate);
                    tvApprovedDateTime.setText(approvedDateTime);
                    tvAmount.setText(amount);

                    mLinearScrollSecond.addView(viewThird);
                }
                // The company row is added after all its child rows are attached, so it enters the
                // list complete.
                mLinearListView.addView(viewSecond);
            }
            }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_so_pending_for_delivery, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // The drawer toggle gets first chance at the item, before the local ids are checked.
        if (drawerFragment.mDrawerToggle.onOptionsItemSelected(item))
            return true;

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        if (id == android.R.id.home) {
            // Home behaves like the back key, leaving through Utils.clearPreviousActivity.
            Utils.clearPreviousActivity(SoPendingforDeliveryActivity.this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reset the search term and clear the search entered in the search text view
     */
    private View.OnClickListener btnResetOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The box is cleared and the cached rows are redrawn with no filter. No reload is
            // started.
            editTxtSearch.setText("");
            insertData(soPendingDelivery, null);
        }
    };

    /**
     * Retrieve the value typed in the search text view and input
     * the search term when search button in the keyboard is pressed. After pressing,
     * the inserting to the two-level list will start for the filtered deliveries.
     */
    private TextView.OnEditorActionListener editTxtSearchOnEditActionListener =
            new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action is handled and consumed with true. Other
                    // actions return false, so default handling still applies.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden before rebuilding the list, so the results are
                        // not covered.
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        if (editTxtSearch.getText().length() > 0) {
                            // The term is upper-cased here to match the upper-cased card names in
                            // insertData. Empty text sets the filter to null and shows every row.
                            selectedCustomer = editTxtSearch.getText().toString().toUpperCase();
                            insertData(soPendingDelivery, selectedCustomer);
                        } else {
                            selectedCustomer = null;
                            insertData(soPendingDelivery, selectedCustomer);
                        }

                        return true;
                    }
                    return false;
                }
            };

    /**
     * The AppCompat Toolbar's OnClickListener
     */
    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Toolbar navigation starts DashboardActivity as a new activity, while back and home
            // go through Utils.clearPreviousActivity.
            Intent intentMain = new Intent(SoPendingforDeliveryActivity.this,
                    DashboardActivity.class);
            SoPendingforDeliveryActivity.this.startActivity(intentMain);
        }
    };

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d(TAG, "Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));

        // Pull-down and pull-up send the same request; only the log message differs by direction.
        if(direction == SwipyRefreshLayoutDirection.TOP) {
            if (loginSalesPerson.equals("OWN")) {
                HttpHelper.getSoPendingDelivery(SoPendingforDeliveryActivity.this, TAG, loginCountry, loginSubsidiary, loginEmail);
            } else {
                HttpHelper.getSoPendingDelivery(SoPendingforDeliveryActivity.this, TAG, loginCountry, loginSubsidiary, all);
            }

        } else { // if direction is "pull-up"
            if (loginSalesPerson.equals("OWN")) {
                HttpHelper.getSoPendingDelivery(SoPendingforDeliveryActivity.this, TAG, loginCountry, loginSubsidiary, loginEmail);
            } else {
                HttpHelper.getSoPendingDelivery(SoPendingforDeliveryActivity.this, TAG, loginCountry, loginSubsidiary, all);
            }
        }

        // Runs right after the request call, once for either direction.
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }
}
