/*
 * Shows the signed-in user's sales orders in a two-level list, with one header per booking month
 * and that month's orders beneath it. onCreate builds the screen and sends the first order
 * request. Responses are read by a local broadcast receiver that accepts only the action TAG and
 * is registered between onResume and onPause. The receiver narrows the orders to a selected sales
 * group, rebuilds the salesperson spinner entries, and calls insertData, which groups, filters and
 * sorts the orders for the adapter. A spinner choice or a pull from the top sends a new request,
 * while a search re-runs insertData on the orders already held.
 */
package com.alvedex.wwrc.DO.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.DO.adapter.SoActivityTwoLevelAdapter;
import com.alvedex.wwrc.DO.model.SalesOrder;
import com.alvedex.wwrc.DO.model.StockOrderTwoLevelData;
import com.alvedex.wwrc.DO.webapi.HttpHelper;
import com.alvedex.wwrc.Employee.SalesTargetProvider;
import com.alvedex.wwrc.Menu.NavigationDrawerFragment;
import com.alvedex.wwrc.Profile.Profile;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Sales.SalesPersonSpinnerAdapter;
import com.alvedex.wwrc.Sales.provider.SalesGroupEmailListProvider;
import com.alvedex.wwrc.Sales.provider.SalesGroupListProvider;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SO_Listing extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener {

    /**
     * TAG is the log tag, the tag passed with every request, and the only action the receiver's
     * IntentFilter accepts, so changing it changes which broadcasts this screen handles.
     */
    private String TAG = SO_Listing.class.getSimpleName();
    private String access;

    private Toolbar toolbar;
    private NavigationDrawerFragment drawerFragment;
    private SwipyRefreshLayout mSwipyRefreshLayout;

    private EditText etSearch;
    private LinearLayout linearLayoutSalesPerson;
    private Spinner sSalesPerson;
    private SalesPersonSpinnerAdapter salesPersonSpinnerAdapter;
    private TextView tvCountry, tvSubsidiary;

    private ProgressBar progressBar;

    RecyclerView rvList;
    SoActivityTwoLevelAdapter adapter;

    private Profile profile;
    private String loginEmail;
    private String loginSalesPerson;
    private String company;
    /**
     * Full array from the latest "SO Listing" broadcast; soList below is the subset that
     * insertData actually shows.
     */
    private SalesOrder[] salesOrders;
    /**
     * Orders that insertData groups by month; the receiver rebuilds it on each response, and a
     * search reads it again without a new request.
     */
    private ArrayList<SalesOrder> soList = new ArrayList<>();
    /**
     * Scratch list of SO numbers collected for the selected group, cleared before each group
     * match.
     */
    private ArrayList<String> soListSearch = new ArrayList<>();
    /**
     * Spinner entries. The same list object is handed to the spinner adapter, so it is edited in
     * place and followed by notifyDataSetChanged. After a response the order is "OWN", then "ALL"
     * if allowed, then group names, then sorted e-mails.
     */
    private List<String> listDropDownSalesPerson = new ArrayList<>();
    /**
     * loginEmail for "OWN", null for "ALL", or the lowercased text of any other spinner entry;
     * onRefresh reads it to decide what to request.
     */
    private String selectedSalesPerson = null;
    /**
     * Never cleared, so e-mails gathered over several responses remain; each add is guarded by
     * contains, so every exact string appears once.
     */
    private ArrayList<String> emailList = new ArrayList<>();
    /**
     * False until the spinner first reports a selection; while it is false the receiver sets a
     * default selection itself.
     */
    private boolean sPersonSelected = false;
    private String selectedCustomer = null;
    private Boolean IsGroup=false;
    /**
     * Raw text of the chosen spinner entry other than OWN or ALL; the receiver compares it with
     * group names to limit the list to one group's members.
     */
    private String selectedGroup = null;
    /**
     * Values of the "type" column from SalesTargetProvider, filled near the end of each response,
     * so the group branch of the receiver sees the values from the previous response, and an empty
     * list on the first.
     */
    private List<String> listType = new ArrayList<>();


    /**
     * Reads the login details from the profile and Utils, then wires the toolbar, drawer, refresh
     * layout, search box, list and spinner, and starts the first request. The request target
     * depends on loginSalesPerson: "OWN" asks for the login e-mail, "ALL" asks for "*", and any
     * other value is passed as it is. loginSalesPerson is dereferenced without a null check, so it
     * must be set before this screen opens.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_so);

        profile = Utils.getProfile(this);
        loginEmail = profile.getEmail();
        loginSalesPerson = Utils.getLoginSalesPerson();
        access = profile.getAccessCode();
        company = Utils.getLoginSubsidiary();

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        // Fragment manager to handle navigation drawer
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(
                R.id.fragment_navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout),
                toolbar);

        // The drawer indicator is turned off and replaced by a back arrow whose click finishes
        // this activity.
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);

        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        // A caller may pass "Position" to highlight a drawer entry; because containsKey is checked
        // first, the -1 default is used only if the extra holds a non-int value.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("Position")) {
            drawerFragment.setSelectedPosition(getIntent().getIntExtra("Position", -1));
        }

        TextView tvTitle = (TextView) findViewById(R.id.txtTitle);
        tvTitle.setText("SO Listing");
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        etSearch = (EditText)findViewById(R.id.etSearch);
        etSearch.setOnEditorActionListener(etSearchOnEditActionListener);

        rvList = (RecyclerView) findViewById(R.id.rvList);
        LinearLayoutManager rcLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(rcLayoutManager);
        // The adapter starts with no data and receives its month groups through swapItem once the
        // first response is processed.
        adapter = new SoActivityTwoLevelAdapter(null, this);
        rvList.setAdapter(adapter);

        if (loginSalesPerson.equals("OWN")) {
            HttpHelper.getSoListing(SO_Listing.this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), loginEmail);

        } else if (loginSalesPerson.equals("ALL")) {
            HttpHelper.getSoListing(SO_Listing.this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), "*");

        } else {
            HttpHelper.getSoListing(SO_Listing.this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), loginSalesPerson);
        }

        linearLayoutSalesPerson = (LinearLayout)findViewById(R.id.linearLayoutSalesPerson);
        linearLayoutSalesPerson.setOnClickListener(linearLayoutSalesPersonOnClickListener);

        tvCountry = (TextView) findViewById(R.id.tvCountry);
        tvCountry.setText(Utils.getLoginCountry());

        tvSubsidiary = (TextView) findViewById(R.id.tvSubsidiary);
        tvSubsidiary.setText(Utils.getLoginSubsidiary());

        sSalesPerson = (Spinner) findViewById(R.id.sSalesPerson);
        salesPersonSpinnerAdapter = new SalesPersonSpinnerAdapter(listDropDownSalesPerson, this);
        sSalesPerson.setAdapter(salesPersonSpinnerAdapter);
        sSalesPerson.setOnItemSelectedListener(salesPersonOnItemSelectedListener);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Seeds the spinner with "ALL" until the first response, which clears the list and
        // rebuilds it.
        listDropDownSalesPerson.add("ALL");

        // Shown until the receiver finishes a response.
        setVisibilityRlAndProgressBar(true);

        // get latest profile
        com.alvedex.wwrc.Sales.webapi.HttpHelper.getProfile(SO_Listing.this, TAG, loginEmail);

    }


    /**
     * Groups soList under month headers, keeping only orders booked in the current or the previous
     * calendar year. With an empty search every such order is kept; otherwise an order stays when
     * its CARDNAME or SO number contains search, matched case-sensitively. Months come out newest
     * first, and within a month orders are ordered by CARDNAME. The result replaces the adapter's
     * data.
     */
    private void insertData(String search)
    {
        // Booking dates are parsed with this pattern, and the yearMonthFormat below turns each one
        // into a key such as "Y, 03".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM, yyyy");
        // Zero-padded "yyyy, MM" keys sort as text in date order, which the reverse sort below
        // relies on.
        SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy, MM");
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

        Calendar cal = Calendar.getInstance();
        // Read once per call; if the current year is Y, only orders whose booking year text is Y
        // or Y-1 are grouped.
        int year = cal.get(Calendar.YEAR);

        List<String> yearMonth = new ArrayList<>();
        List<SalesOrder> sortedList = new ArrayList<>();
        List<StockOrderTwoLevelData> itemParentLists = new ArrayList<>();

        System.out.println("solist:" + soList.size());
        // First pass: collect each distinct month key that has at least one order passing the year
        // and search checks; the orders themselves are attached in the second pass.
        for (SalesOrder so : soList) {

            setVisibilityRlAndProgressBar(true);

                Date soDate;

                try {
                    soDate = dateFormat.parse(so.getBookingDate());

                } catch (ParseException e) {
                    soDate = null;
                    e.printStackTrace();
                }

                String soYearMonth = yearMonthFormat.format(soDate);
                String soYear = yearFormat.format(soDate);

                // String.matches on plain digits has no regex meaning here, so it acts as an exact
                // comparison of the year text.
                if (soYear.matches(String.valueOf(year - 1))) {
                    if (!yearMonth.contains(soYearMonth)) {
                        // matches("") is true only for the empty string, which is the no-search
                        // case.
                        if (search.matches("")) {
                            yearMonth.add(soYearMonth);
                        }else {
                            if ((so.getCARDNAME().contains(search))) {
                                yearMonth.add(soYearMonth);

                            } else if (so.getSoNo().contains(search)) {
                                yearMonth.add(soYearMonth);
                            }
                        }

                    }

                } else if (soYear.matches(String.valueOf(year))) {
                    if(!yearMonth.contains(soYearMonth)) {
                        if (search.matches("")) {
                            yearMonth.add(soYearMonth);
                        }else {
                            if ((so.getCARDNAME().contains(search))) {
                                yearMonth.add(soYearMonth);

                            } else if (so.getSoNo().contains(search)) {
                                yearMonth.add(soYearMonth);
                            }
                        }
                    }
                }
            }

        // Reverse text order puts the newest month first, for example "Y, 11", then "Y, 03", then
        // "Y-1, 12".
        Collections.sort(yearMonth,Collections.reverseOrder());

        for (String monthYear: yearMonth) {

                Date date;

                try {
                    date = yearMonthFormat.parse(monthYear);
                } catch (ParseException e) {
                    date = null;
                    e.printStackTrace();
                }

                // Header text is the full month name and year, such as "March, Y"; the formatter
                // uses the device's default locale, so month names follow its language.
                String monthName = monthFormat.format(date);

                StockOrderTwoLevelData itemParent = new StockOrderTwoLevelData();

                itemParent.setItemsGroupName(monthName);

                // sortedList is reused for every month: it is emptied, refilled with every order
                // and sorted by doc status again.
                sortedList.clear();

                for (SalesOrder so : soList) {
                    sortedList.add(so);
                }

                // The second argument is compared with the first, so doc status ends up in
                // descending order.
                Collections.sort(sortedList, new Comparator<SalesOrder>() {
                    @Override
                    public int compare(SalesOrder on_hold, SalesOrder next) {
                        return String.valueOf(next.getDocStatus()).compareTo(on_hold.getDocStatus());
                    }
                });


                List<SalesOrder> itemChildLists = new ArrayList<>();

                itemChildLists.clear();

                // Uses the same month key and search rule as the first pass, so every header added
                // here has at least one child.
                for (SalesOrder so : sortedList) {

                    Date soDate;

                    try {
                        soDate = dateFormat.parse(so.getBookingDate());

                    } catch (ParseException e) {
                        soDate = null;
                        e.printStackTrace();
                    }

                    String soYearMonth = yearMonthFormat.format(soDate);

                    if (monthYear.equals(soYearMonth)) {

                        if (search.matches("")) {
                            itemChildLists.add(so);

                        }else {
                            if ((so.getCARDNAME().contains(search))) {
                                itemChildLists.add(so);

                            } else if (so.getSoNo().contains(search)) {
                                itemChildLists.add(so);
                            }
                        }
                    }
                }

                // Collections.sort is stable, so orders with equal CARDNAME keep the descending
                // doc-status order taken from sortedList.
                Collections.sort(itemChildLists, new Comparator<SalesOrder>() {
                    @Override
                    public int compare(SalesOrder s1, SalesOrder s2) {
                        return String.valueOf(s1.getCARDNAME()).compareTo(s2.getCARDNAME());
                    }
                });

                itemParent.setStockLevelListings(itemChildLists);
                itemParentLists.add(itemParent);

                // Runs after every month, so the bar is hidden once the last month has been built.
                setVisibilityRlAndProgressBar(false);

            }

            adapter.swapItem(itemParentLists);

    }

    /**
     * The toolbar arrow finishes this activity directly, whereas the back key and the Home item go
     * through Utils.clearPreviousActivity.
     */
    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_stock_alert, menu);
        return true;
    }

    /**
     * The drawer toggle gets the first chance at the item; the settings item is consumed with no
     * action, and Home runs Utils.clearPreviousActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (drawerFragment.mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        if (id == R.id.action_settings) {
            return true;
        }

        // Respond to the action bar's Up/Home button
        if (id == android.R.id.home) {
            Utils.clearPreviousActivity(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only a pull from the top reloads; either direction ends by handing the layout to
     * Utils.disableSwipyRefresh. Clearing the search box does not re-run insertData here; the next
     * response redraws the list.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        Log.d(TAG, "Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));

        if (direction == SwipyRefreshLayoutDirection.TOP) {
            etSearch.setText("");
            // A non-null selection takes priority over loginSalesPerson. An e-mail entry asks for
            // that person, and any other entry, such as a group name, asks for "*" so that the
            // receiver can filter by group.
            if (selectedSalesPerson != null) {
                if (selectedSalesPerson.equals("OWN")) {
                    HttpHelper.getSoListing(SO_Listing.this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), loginEmail);
                }else if (selectedSalesPerson.equals("ALL")) {
                    HttpHelper.getSoListing(SO_Listing.this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), "*");
                } else if (selectedSalesPerson.contains("@")){
                    HttpHelper.getSoListing(SO_Listing.this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), selectedSalesPerson);
                } else {
                    HttpHelper.getSoListing(SO_Listing.this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(),
                            "*");
                }
            }else {
                // With nothing selected, only the "OWN" and "ALL" login values send a request; any
                // other loginSalesPerson value sends none.
                if (loginSalesPerson.equals("OWN")) {
                    HttpHelper.getSoListing(SO_Listing.this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), loginEmail);
                } else if (loginSalesPerson.equals("ALL")){
                    HttpHelper.getSoListing(SO_Listing.this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), "*");
                }
            }

        }

        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

    /**
     * The receiver is registered for the TAG action only while the screen is resumed and removed
     * in onPause, so a response broadcast while the screen is paused is not handled here.
     */
    @Override
    public void onResume() {

        super.onResume();
        IntentFilter iF = new IntentFilter(TAG);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, iF);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Handles an order response only when the intent carries the "SO Listing" array extra; other
     * intents with action TAG are ignored. It rebuilds soList, emailList and the spinner entries,
     * then redraws the list through insertData.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {

            String action = intent.getAction();

            if (action.equals(TAG)) {

                if (intent.getParcelableArrayExtra("SO Listing") != null) {
                    //there is API response

                    setVisibilityRlAndProgressBar(true);
                    soList.clear();
                    salesOrders = (SalesOrder[]) intent.getParcelableArrayExtra("SO Listing");

                    // The spinner entries are rebuilt from scratch on each response, which also
                    // drops the "ALL" seeded in onCreate.
                    listDropDownSalesPerson.clear();

                        boolean groupMatched = false;
                        // Every group row is read, but only rows whose company equals the login
                        // subsidiary take part in filtering and in the spinner entries.
                        Cursor cursorGroup = getContentResolver().query(SalesGroupListProvider.CONTENT_URI, null, null, null, null);

                        if (cursorGroup != null) {

                            if (cursorGroup.getCount() > 0) {
                                cursorGroup.moveToFirst();
                                for (int i = 0; i < cursorGroup.getCount(); i++) {

                                    String groupName, groupSubsidiary, groupID;

                                    groupName = cursorGroup.getString(cursorGroup.getColumnIndex("salegroup_name"));
                                    groupSubsidiary = cursorGroup.getString(cursorGroup.getColumnIndex("salegroup_company"));
                                    groupID = cursorGroup.getString(cursorGroup.getColumnIndex("salegroup_id"));

                                    // The login company must equal the whole group company as
                                    // plain text, so only this subsidiary's groups are used.
                                    if (groupSubsidiary.equals(company)) {

                                        // Parentheses are stripped from both names before they
                                        // are compared as plain text, so "Team (A)" and "Team A"
                                        // are the same group.
                                        if ((selectedGroup != null) &&( selectedGroup.toString().replace("(","").replace(")","")
                                                .equals(groupName.toString().replace("(","").replace(")","")))) {


                                            // The group's member e-mails are looked up by its id.
                                            Cursor cursorEmail = getContentResolver().query(SalesGroupEmailListProvider.CONTENT_URI, null, "email_salegroup_id=?", new String[]{String.valueOf(groupID)}, null);

                                            if (cursorEmail != null) {
                                                if (cursorEmail.getCount() > 0) {
                                                    cursorEmail.moveToFirst();

                                                    // Cleared here so that soList holds only the
                                                    // selected group's orders.
                                                    soList.clear();
                                                    soListSearch.clear();
                                                    groupMatched = true;

                                                    for (int j = 0; j < cursorEmail.getCount(); j++) {

                                                        String email = cursorEmail.getString(cursorEmail.getColumnIndex("email_salegroup_email"));

                                                        // The e-mail comparison is exact and case-sensitive;
                                                        // orders without an e-mail never match.
                                                        for (SalesOrder so : salesOrders) {

                                                            if (so.getEmail() != null) {
                                                                if (so.getEmail().equals(email)) {
                                                                    soListSearch.add(so.getSoNo());
                                                                }
                                                            }
                                                        }

                                                        cursorEmail.moveToNext();
                                                    }

                                                    // Sorting soListSearch does not change soList, which
                                                    // follows the order of salesOrders.
                                                    Collections.sort(soListSearch);

                                                    // Walking salesOrders once adds each order at most
                                                    // once, even if its SO number was collected twice.
                                                    for (SalesOrder so : salesOrders) {

                                                        if (soListSearch.contains(so.getSoNo())) {
                                                            soList.add(so);
                                                        }
                                                    }

                                                }
                                                cursorEmail.close();
                                            }

                                            // The same member query is repeated to put the
                                            // selected group's e-mails into emailList at a fixed
                                            // index: 3 when the previous response's listType held
                                            // "ALL", otherwise 2.
                                            Cursor cursorEmail1 = getContentResolver().query(SalesGroupEmailListProvider.CONTENT_URI, null, "email_salegroup_id=?", new String[]{String.valueOf(groupID)}, null);

                                            if (cursorEmail1 != null) {
                                                if (cursorEmail1.getCount() > 0) {
                                                    cursorEmail1.moveToFirst();

                                                    for (int j = 0; j < cursorEmail1.getCount(); j++) {

                                                        String email = cursorEmail1.getString(cursorEmail1.getColumnIndex("email_salegroup_email"));


                                                        if (!emailList.contains(email)){

                                                            if (listType.contains("ALL")) {
                                                                emailList.add(3, email);
                                                            }else{
                                                                emailList.add(2,email);
                                                            }
                                                        }

                                                        cursorEmail1.moveToNext();
                                                    }

                                                }
                                                cursorEmail1.close();
                                            }

                                        }else {


                                            // Member e-mails of groups that are not selected are
                                            // appended to emailList.
                                            Cursor cursorEmail = getContentResolver().query(SalesGroupEmailListProvider.CONTENT_URI, null, "email_salegroup_id=?", new String[]{String.valueOf(groupID)}, null);

                                            if (cursorEmail != null) {
                                                if (cursorEmail.getCount() > 0) {
                                                    cursorEmail.moveToFirst();

                                                    for (int j = 0; j < cursorEmail.getCount(); j++) {

                                                        String email = cursorEmail.getString(cursorEmail.getColumnIndex("email_salegroup_email"));

                                                        if (!emailList.contains(email)){

                                                            emailList.add(email);

                                                        }

                                                        cursorEmail.moveToNext();
                                                    }

                                                }
                                                cursorEmail.close();
                                            }

                                        }



                                        // Each group name is inserted at the front, so groups end
                                        // up in reverse cursor order; rows G1 then G2 give [G2,
                                        // G1].
                                        if (!listDropDownSalesPerson.contains(groupName)){

                                            listDropDownSalesPerson.add(0, groupName);

                                        }


                                        // Without a group match, soList is cleared and refilled
                                        // with every order each time a company group row is
                                        // visited, so it holds each order once rather than once
                                        // per group.
                                        if (!groupMatched) {
                                            soList.clear();
                                        }

                                        for (SalesOrder si : salesOrders) {
                                            if (!groupMatched) {
                                                soList.add(si);
                                            }

                                            // When the login may see all salespeople, the owner of
                                            // every order other than the user is added to
                                            // emailList as a lowercased e-mail.
                                            if(loginSalesPerson.equals("ALL")) {

                                                if (si.getEmail() != null) {
                                                    if (!(si.getEmail().equals(loginEmail))) {

                                                        if (!emailList.contains(si.getEmail().toLowerCase())) {
                                                            emailList.add(si.getEmail().toLowerCase());
                                                        }

                                                    }
                                                }

                                            }
                                        }


                                    }

                                    cursorGroup.moveToNext();
                                }

                            }else {

                                // With no group rows at all, every order is listed unfiltered.
                                for (SalesOrder si : salesOrders) {
                                    soList.add(si);

                                }
                            }
                            cursorGroup.close();
                        }

                    // Redraws from the new soList with an empty search, so text typed in the
                    // search box earlier is not applied again.
                    insertData("");
                    adapter.notifyDataSetChanged();
                    // E-mails are sorted as plain text before they are appended to the spinner
                    // entries.
                    Collections.sort(emailList);
                    // Continuing the example, [G2, G1] becomes [OWN, G2, G1], then [OWN, ALL, G2,
                    // G1] when listType has "ALL", and finally the e-mails are appended.
                    listDropDownSalesPerson.add(0, "OWN");

                    Cursor cursor = getContentResolver().query(SalesTargetProvider.CONTENT_URI, null, null, null, null);

                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            // listType is replaced only when the provider returns rows; otherwise
                            // it keeps the values from the previous response.
                            listType.clear();
                            for (int i = 0; i < cursor.getCount(); i++) {

                                String type;
                                type = cursor.getString(cursor.getColumnIndex("type"));

                                listType.add(type);
                                cursor.moveToNext();
                            }

                            if (listType.contains("ALL")){
                                listDropDownSalesPerson.add(1, "ALL");
                            }

                        }
                        cursor.close();
                    }

                    listDropDownSalesPerson.addAll(emailList);

                    // The spinner shares listDropDownSalesPerson, so it must be told after the
                    // in-place edits above.
                    salesPersonSpinnerAdapter.notifyDataSetChanged();

                    // The default selection is set only until the spinner reports a selection. An
                    // "OWN" login picks index 0 and records loginEmail; any other login picks
                    // index 1, which is "ALL" when listType had it, or else the first group or
                    // e-mail.
                    if (sPersonSelected == false) {
                        if (loginSalesPerson.equals("OWN")){
                            sSalesPerson.setSelection(0);
                            selectedSalesPerson = loginEmail;
                        } else{

                            sSalesPerson.setSelection(1);
                        }

                    }
                    setVisibilityRlAndProgressBar(false);
                }
            }
        }
    };

    /**
     * Tapping anywhere on the row opens the spinner's drop-down.
     */
    private View.OnClickListener linearLayoutSalesPersonOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            sSalesPerson.performClick();
        }
    };

    /**
     * The chosen entry decides both the request and the filter state that the receiver and
     * onRefresh read later. For example, a group "Team (A)" sets selectedGroup to "Team (A)" and
     * selectedSalesPerson to "team (a)"; since it has no "@" it requests "*", and the receiver
     * then keeps only orders whose e-mail belongs to that group.
     */
    private AdapterView.OnItemSelectedListener salesPersonOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // "OWN" contains no regex characters, so matches here is an exact text comparison.
            if (sSalesPerson.getSelectedItem().toString().matches("OWN")){
                selectedSalesPerson = loginEmail;
                selectedGroup = null;

                HttpHelper.getSoListing(SO_Listing.this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), loginEmail);
            }
            else if (sSalesPerson.getSelectedItem().toString().matches("ALL")){
                selectedSalesPerson = null;
                selectedGroup = null;
                HttpHelper.getSoListing(SO_Listing.this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), "*");
            } else {

                // The lowercased text is used as the request value for an e-mail entry, while the
                // raw text is kept for the group-name comparison in the receiver.
                selectedSalesPerson = listDropDownSalesPerson.get(position).toLowerCase();
                selectedGroup = listDropDownSalesPerson.get(position);

                // an e-mail entry lists that person's orders, a group entry lists all
                if (selectedSalesPerson.contains("@")) {

                    HttpHelper.getSoListing(SO_Listing.this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), selectedSalesPerson);

                }else{
                    HttpHelper.getSoListing(SO_Listing.this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), "*");
                }

                IsGroup = true;
                }

            // The first selection comes from setSelection in the receiver and only sets the flag.
            // Later selections show the progress bar until the response arrives.
            if (sPersonSelected == true) {
                setVisibilityRlAndProgressBar(true);
            }

            sPersonSelected = true;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }

    };

    /**
     * Acts only on the keyboard's search action; any other action returns false so the default
     * handling goes on. The text is uppercased and single quotes are doubled, then insertData
     * re-groups the held soList with no new request; empty text shows every order again.
     */
    private TextView.OnEditorActionListener etSearchOnEditActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                // Hide the soft keyboard window
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(textView.getWindowToken(), 0);

                if (etSearch.getText().length() > 0) {
                    // Because the contains checks in insertData are case-sensitive, this
                    // uppercased text matches only uppercase parts of CARDNAME or of the SO
                    // number.
                    selectedCustomer = etSearch.getText().toString().toUpperCase().replace("'", "''");
                    insertData(selectedCustomer);
                }else {
                    selectedCustomer = null;
                    insertData("");
                }
                return true;
            }
            return false;
        }
    };

    /**
     * The back key goes through Utils.clearPreviousActivity instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        Utils.clearPreviousActivity(this);
    }

    /**
     * Only the progress bar changes; GONE also removes it from the layout, so it takes up no
     * space.
     */
    private void setVisibilityRlAndProgressBar(boolean visible) {

        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }
}
