/*
 * Shows delivery orders as collapsible sections grouped by company, with a search box that filters
 * them by customer name. A CursorLoader reads every row from TodayFutureDoProvider, and
 * onLoadFinished caches the rows as an unfiltered array. onResume and swipe-to-refresh both call
 * HttpHelper.getTodayFutureDo with the login country, subsidiary and sales person set at the end
 * of onCreate. Search, reset and each loader delivery all pass the cached array to insertData.
 * insertData filters and groups the rows, then hands the result to populateTwoLevelList, which
 * clears and rebuilds the whole view tree each time.
 */
package com.alvedex.wwrc.TodayFutureDo.activity;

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
import com.alvedex.wwrc.TodayFutureDo.model.TodayFutureDo;
import com.alvedex.wwrc.TodayFutureDo.provider.TodayFutureDoProvider;
import com.alvedex.wwrc.TodayFutureDo.webapi.HttpHelper;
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

/**
 * Acts as the loader callback for its own cursor loader and as the refresh listener of the swipe
 * layout; both are registered in onCreate.
 */
public class TodayFutureDoActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>, SwipyRefreshLayout.OnRefreshListener {

    // logcat tag
    private String TAG = TodayFutureDoActivity.class.getSimpleName();

    private Toolbar toolbar;                              // Declaring the Toolbar Object
    private NavigationDrawerFragment drawerFragment;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private Profile profile;
    private LinearLayout mLinearListView;
    /**
     * Starts as an empty array, so a search or reset before the first load builds an empty list
     * instead of failing on null.
     */
    private TodayFutureDo[] todayFutureDo = new TodayFutureDo[0];
    private ProgressBar progressBar;

    private EditText editTxtSearch;
    private ImageView btnReset;
    private FilterSelected filterSelected;
    /**
     * Read only while building section views; populateTwoLevelList resets it to false before every
     * build.
     */
    boolean isFirstViewClick = false;

    /**
     * Set at the end of onCreate and read by onResume and onRefresh, both of which run after
     * onCreate has finished.
     */
    private String loginCountry, loginSubsidiary, loginSalesPerson;

    /**
     * Holds the upper-cased query from the last search, or null when the search box was empty.
     */
    private String selectedCustomer = null;
    /**
     * The same id is given to initLoader and checked in onCreateLoader and onLoadFinished, so all
     * three must stay in step.
     */
    private int mLoaderId = 1027;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_future_do);

        toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().
                findFragmentById(R.id.fragment_navigation_drawer);

        // The drawer is set up and then its hamburger indicator is turned off, so the toolbar
        // shows a back arrow handled by toolbarOnClickListener.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);

        mSwipyRefreshLayout = findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        profile = Utils.getProfile(TodayFutureDoActivity.this);


        // An optional "Position" extra marks which drawer entry is highlighted; without it the
        // drawer selection is left unchanged.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("Position")) {
                int pos = getIntent().getIntExtra("Position", -1);
                drawerFragment.setSelectedPosition(pos);
            }
        }

        // activity Title
        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(getResources().getString(R.string.title_activity_today_future_do));
        mLinearListView =  findViewById(R.id.linear_listview);

        progressBar = findViewById(R.id.progressBar);

        editTxtSearch = findViewById(R.id.editTxtSearch);
        editTxtSearch.setOnEditorActionListener(editTxtSearchOnEditActionListener);
        btnReset = findViewById(R.id.btnReset);
        btnReset.setOnClickListener(btnResetOnClickListener);

        // Registers this activity for the loader callbacks; the cursor arrives later in
        // onLoadFinished, which then draws the list.
        getSupportLoaderManager().initLoader(mLoaderId, null, TodayFutureDoActivity.this);

        loginCountry = Utils.getLoginCountry();
        loginSubsidiary = Utils.getLoginSubsidiary();
        // The setting "OWN" limits the request to the signed-in profile's email, so profile must
        // be non-null then; any other value sends "*".
        loginSalesPerson = Utils.getLoginSalesPerson().equals("OWN") ? profile.getEmail() : "*";
    }

    /**
     * Only the progress bar is affected; GONE, unlike INVISIBLE, also frees its layout space.
     */
    private void setVisibilityRlAndProgressBar(boolean isVisible) {
        if (isVisible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Null projection, selection and sort order ask the provider for all its rows and columns
        // in its default order; any other id gets no loader.
        if (id == mLoaderId) {
            return new CursorLoader(this,
                    TodayFutureDoProvider.CONTENT_URI,
                    null,
                    null,
                    null,
                    null);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == mLoaderId) {
            setVisibilityRlAndProgressBar(false);

            // The full result is kept as the master copy; searches and resets always filter from
            // it, never from an already filtered list.
            ArrayList<TodayFutureDo> tfds = TodayFutureDo.getTodayFutureDos(cursor);
            todayFutureDo = new TodayFutureDo[tfds.size()];
            todayFutureDo = tfds.toArray(todayFutureDo);
            insertData(todayFutureDo, null);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs each time the activity comes to the foreground, including right after onCreate, so
        // the data is requested again on every return.
        HttpHelper.getTodayFutureDo(this, TAG, loginCountry, loginSubsidiary, loginSalesPerson);
    }

    @Override
    public void onBackPressed() {
        // super is not called; leaving goes through Utils.clearPreviousActivity, the same helper
        // the Up item uses.
        Utils.clearPreviousActivity(TodayFutureDoActivity.this);
    }

    private View.OnClickListener btnResetOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears the box and redraws every cached row with no filter.
            editTxtSearch.setText("");
            insertData(todayFutureDo, null);
        }
    };

    private TextView.OnEditorActionListener editTxtSearchOnEditActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;

            // Only the keyboard's search action is handled; for any other action this returns
            // false so the default editor handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager in = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // The query is upper-cased because insertData compares it against upper-cased card
                // names, e.g. "acme" becomes "ACME" and matches "Acme Trading". Empty text sets a
                // null filter, which shows all rows.
                if (editTxtSearch.getText().length() > 0) {
                    selectedCustomer = editTxtSearch.getText().toString().toUpperCase();
                    insertData(todayFutureDo, selectedCustomer);
                } else {
                    selectedCustomer = null;
                    insertData(todayFutureDo, selectedCustomer);
                }

                handled = true;
            }
            return handled;
        }
    };

    /**
     * Filters by card-name substring, groups the remaining rows by upper-cased company, wraps them
     * as ExpandListItem objects and rebuilds the views.
     */
    private void insertData(TodayFutureDo[] todayFutureDos, String selectedCustomer) {
        // The copy is needed because the list from Arrays.asList is fixed-size and iterator.remove
        // would throw on it; it also leaves the cached array unchanged.
        ArrayList<TodayFutureDo> B_TodayFutureDo = new ArrayList<>(Arrays.asList(todayFutureDos));
        Iterator<TodayFutureDo> iterator = B_TodayFutureDo.iterator();
        TodayFutureDo todayFutureDo = null;

        while (iterator.hasNext()) {
            // get TodayFutureDo object
            todayFutureDo = iterator.next();
            boolean keep = true;

            if (selectedCustomer != null) {
                // Plain substring test on the upper-cased card name, so a null card name would
                // throw here.
                if (!todayFutureDo.getCardName().toUpperCase().contains(selectedCustomer)) {
                    keep = false;
                }
            }

            if (!keep) {
                iterator.remove();
            }
        }

        // Only one fixed key is ever put into map, so the outer level has exactly one entry, which
        // matches populateTwoLevelList reading only index 0.
        Map<String, List<String>> map =  new HashMap<>();
        Map<String, List<TodayFutureDo>> childMap = new HashMap<>();

        //Set distinct company names
        String key = "Dummy country";
        List<String> value = new ArrayList<>();
        for (TodayFutureDo s : B_TodayFutureDo) {
            // Builds the company list in first-seen order with case folded, e.g. "Alpha", "ALPHA",
            // "Beta" gives ["ALPHA", "BETA"], putting the first two rows in one group.
            if (!value.contains(s.getCompany().toUpperCase())) {
                value.add(s.getCompany().toUpperCase());
            }
        }
        map.put(key,value);

        //Set Child List
        for (Map.Entry<String, List<String>> pairs: map.entrySet()) {
            for (String obj : map.get(pairs.getKey())) {
                List<TodayFutureDo> child = new ArrayList<>();
                for (TodayFutureDo a : B_TodayFutureDo) {
                    if (a.getCompany().toUpperCase().equals(obj)) {
                        child.add(a);
                    }
                }
                // The key joins the outer key and the company with "@"; the lookup below must
                // build the same string or it gets null.
                childMap.put(pairs.getKey()+"@"+obj, child);
            }
        }

        //Set Child Item
        ArrayList<ExpandListItem> arrayList = new ArrayList<>();
        for (Map.Entry<String, List<String>> pairs: map.entrySet()) {
            ArrayList<ExpandListItem.SubCategory> subCategory = new ArrayList<>();
            for (String obj : map.get(pairs.getKey())) {
                ArrayList<ExpandListItem.SubCategory.ItemList> items = new ArrayList<>();
                for (TodayFutureDo a : childMap.get(pairs.getKey()+"@"+obj)) {
                    items.add(new ExpandListItem.SubCategory.ItemList(a));
                }

                subCategory.add(new ExpandListItem.SubCategory(obj, items));
            }

            // With one outer key this yields one item. If the filter removed everything, its
            // sub-category list is empty and no sections are drawn.
            ExpandListItem item = new ExpandListItem(pairs.getKey().toString(), subCategory);
            arrayList.add(item);
        }
        populateTwoLevelList(arrayList);
    }

    /**
     * Every call discards the previous views and inflates one header row per company, each holding
     * one detail row per delivery order.
     */
    private void populateTwoLevelList(final ArrayList<ExpandListItem> twoLevelList) {
        //Remove all elements in mLinearListView
        mLinearListView.removeAllViews();
        // The flag is cleared on each rebuild, so every group is built collapsed.
        isFirstViewClick = false;

        // The outer list is never empty when it comes from insertData, but the check keeps an
        // empty list from failing at get(0).
        if (twoLevelList.size() > 0) {
            // dynamically create view and add it to the wrapping linear layout
            for (int i = 0; i < twoLevelList.get(0).getmSubCategoryList().size(); i++) {
                // infalte the new LinearLayout
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent means the row root's XML layout parameters are not
                // applied; addView later gives it the container's defaults.
                View view = inflater.inflate(R.layout.row_first, null);

                // get handles to the views in the inflated LinearLayout
                TextView mTextViewName = view.findViewById(R.id.textViewName);
                LinearLayout mLinearFirst = view.findViewById(R.id.linearFirst);
                final ImageView mImageArrowFirst = view.findViewById(R.id.imageFirstArrow);
                final LinearLayout mLinearScrollSecond = view.findViewById(R.id.linear_scroll);


                // manipulate inflated views
                if (!isFirstViewClick) {
                    mLinearScrollSecond.setVisibility(View.GONE);
                    mImageArrowFirst.setBackgroundResource(R.mipmap.plus_1);

                } else {
                    mLinearScrollSecond.setVisibility(View.VISIBLE);
                    mImageArrowFirst.setBackgroundResource(R.mipmap.minus_1);

                }

                // Each header toggles only its own section's visibility and icon, deciding from
                // that section's visibility.
                mLinearFirst.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any state other than VISIBLE, including INVISIBLE, is treated as
                        // collapsed, so a click expands it.
                        if (mLinearScrollSecond.getVisibility() != View.VISIBLE) {
                            mImageArrowFirst.setBackgroundResource(R.mipmap.minus_1);
                            mLinearScrollSecond.setVisibility(View.VISIBLE);

                        } else {
                            mImageArrowFirst.setBackgroundResource(R.mipmap.plus_1);
                            mLinearScrollSecond.setVisibility(View.GONE);
                        }
                    }
                });


                // push new views into parent view
                mTextViewName.setText(twoLevelList.get(0).getmSubCategoryList().get(i).getpSubCatName());

                // Adds one detail row per delivery order in this company's group, in the order the
                // rows came from the cursor.
                for (int j = 0; j < twoLevelList.get(0).getmSubCategoryList().get(i).getmItemListArray().size(); j++) {

                    LayoutInflater inflaterInner = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View rowViewInner = inflaterInner.inflate(R.layout.today_future_expand_item, null);

                    // get handles to the TextViews in the inflated layout
                    TextView tvDONo = rowViewInner.findViewById(R.id.tvDONo);
                    TextView tvCustomerNo = rowViewInner.findViewById(R.id.tvCustomerNo);
                    TextView tvCustomerName = rowViewInner.findViewById(R.id.tvCustomerName);
                    TextView tvPostingDate = rowViewInner.findViewById(R.id.tvPostingDate);
                    TextView tvDeliveryDate = rowViewInner.findViewById(R.id.tvDeliveryDate);
                    TextView tvAmount = rowViewInner.findViewById(R.id.tvAmount);

                    TodayFutureDo SO = twoLevelList.get(0).getmSubCategoryList().get(i).getmItemListArray().get(j).getTodayFutureDo();
                    String do_no = SO.getDO_NO();
                    String cardCode = SO.getCardCode();
                    String cardName = SO.getCardName();
                    // Both dates are reformatted from the yyyy-MM-dd'T'HH:mm:ss pattern to day,
                    // abbreviated month and year ("dd MMM yyyy").
                    String postingDate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy",SO.getPostingDate());
                    String deliveryDate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy",SO.getDeliveryDate());
                    // The document total is formatted with 2 passed as the number of decimal
                    // places.
                    String amount = Utilities.convertToDecimal(SO.getDocTotal(), 2);

                    // update the contents of the TextView with the array items
                    tvDONo.setText("#" + do_no);
                    tvCustomerNo.setText(cardCode);
                    tvCustomerName.setText(cardName);
                    tvPostingDate.setText(postingDate);
                    tvDeliveryDate.setText(deliveryDate);
                    tvAmount.setText(amount);

                    // add the row to the expandable section
                    mLinearScrollSecond.addView(rowViewInner);
                }
                // Each section is attached only after all its detail rows are added.
                mLinearListView.addView(view);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_today_future, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // action bar toggle button
        if (drawerFragment.mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;

        } else if (id == android.R.id.home) {
            Utils.clearPreviousActivity(TodayFutureDoActivity.this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The toolbar arrow starts DashboardActivity with a plain intent and no flags.
            Intent intent = new Intent(TodayFutureDoActivity.this, DashboardActivity.class);
            startActivity(intent);
        }
    };

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d(TAG, "Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));

        // Pulling from the top and from the bottom issue the same request with the same login
        // arguments.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            HttpHelper.getTodayFutureDo(this, TAG, loginCountry, loginSubsidiary, loginSalesPerson);
        } else {
            HttpHelper.getTodayFutureDo(this, TAG, loginCountry, loginSubsidiary, loginSalesPerson);
        }

        // Called as soon as the request call returns, without waiting for any new data to arrive.
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }
}
