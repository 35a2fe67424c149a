/*
 * Shows customer aging rows for the login country and subsidiary as a list, with a total overdue
 * figure, a text search and a sales-person dropdown that narrows the rows. Two cursor loaders read
 * the same customer aging provider: one fills the list and the total, the other builds the
 * dropdown from sales groups of the login subsidiary, their emails, customer emails and sales
 * target types. Choosing a dropdown entry sets selectedEmail or selectedName and restarts the list
 * loader, whose onCreateLoader turns those fields into a where clause; the search text is applied
 * afterwards in onLoadFinished. Each onResume empties the provider table, blocks touches behind a
 * progress overlay and requests rows through the web helper; a swipe from the top requests rows
 * for the current selection.
 */
package com.alvedex.wwrc.CustomerAging.activity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.CustomerAging.adapter.CustomerAgingAdapter;
import com.alvedex.wwrc.CustomerAging.model.CustomerAging;
import com.alvedex.wwrc.CustomerAging.provider.CustomerAgingProvider;
import com.alvedex.wwrc.Employee.SalesTargetProvider;
import com.alvedex.wwrc.Menu.NavigationDrawerFragment;
import com.alvedex.wwrc.Profile.Profile;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Sales.SalesPersonSpinnerAdapter;
import com.alvedex.wwrc.Sales.provider.SalesGroupEmailListProvider;
import com.alvedex.wwrc.Sales.provider.SalesGroupListProvider;
import com.alvedex.wwrc.StockAlert.activity.StockAlertActivity;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements both loader callbacks for two loaders, so onCreateLoader and onLoadFinished branch on
 * the loader id.
 */
public class CustomerAgingActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>, SwipyRefreshLayout.OnRefreshListener{

    /**
     * Passed as the tag argument to every HttpHelper call in this class.
     */
    private String TAG = StockAlertActivity.class.getSimpleName();

    private NavigationDrawerFragment drawerFragment;

    private Toolbar toolbar;
    private RelativeLayout fadeRL;
    private ProgressBar progressBar;
    private EditText etSearch;
    private ImageView btnReset;

    private TextView tvCountry, tvSubsidiary;

    private TextView tvTotalAlert;
    private RecyclerView rvStockAlert;
    private CustomerAgingAdapter customerAgingAdapter;

    /**
     * The two ids must differ, because the callbacks tell the loaders apart only by id; only
     * mLoaderId is ever restarted.
     */
    private int mLoaderId = 1022;
    private int mSalesPersonLoaderId = 1023;

    /**
     * Rows shown in the list after the search filter; it is cleared and refilled in place, and the
     * adapter is notified after each change.
     */
    private ArrayList<CustomerAging> sortedListCustomerAging = new ArrayList<>();
    /**
     * All rows from the most recent cursor, before filtering; both loaders overwrite it, and the
     * overdue total is summed from it.
     */
    private ArrayList<CustomerAging> customerAgings = new ArrayList<>();
    /**
     * Dropdown entries, rebuilt by the sales-person loader in the order ALL (if allowed), OWN,
     * group names, then sorted emails.
     */
    private List<String> listDropDownSalesPerson = new ArrayList<>();

    private Spinner sSalesPerson;

    private LinearLayout linearLayoutSalesPerson;

    /**
     * Upper-cased search text, or null when no search filter applies.
     */
    private String searchedData;

    private String loginCountry;
    private String loginEmail;
    private String company;
    private String accessCode;
    private String loginSalesPerson;
    /**
     * onCreateLoader checks selectedEmail before selectedName, so when an email is set any group
     * name is ignored; every shown assignment sets at least one of the two to null.
     */
    private String selectedEmail;

    private String selectedName;

    private SwipyRefreshLayout mSwipyRefreshLayout;
    private SalesPersonSpinnerAdapter salesPersonSpinnerAdapter;

    private Profile profile;
    String gEmail;
    Integer count = 0;
    /**
     * Type values read from the sales target provider; an "ALL" among them adds the ALL entry to
     * the dropdown.
     */
    private List<String> listType=new ArrayList<>();
    /**
     * Text of the last dropdown selection, empty until the first one; onRefresh and onResume
     * branch on it.
     */
    String onSelect = "";

    /**
     * Emails offered in the dropdown; it is kept across loads, and the contains checks keep each
     * address once.
     */
    private ArrayList<String> emailList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Profile and login values are read first because the loaders, the access check and the
        // web calls below all use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_aging);
        profile = Utils.getProfile(this);
        loginEmail = profile.getEmail();
        accessCode = profile.getAccessCode();
        loginCountry = Utils.getLoginCountry();
        company = Utils.getLoginSubsidiary();
        loginSalesPerson = Utils.getLoginSalesPerson();

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        // The drawer toggle indicator is turned off so the toolbar shows the back arrow set below,
        // which closes the activity.
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);

        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);

        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        // A "Position" extra, when present, marks that drawer item as selected; the -1 default is
        // never used because containsKey is checked first.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("Position")) {
                drawerFragment.setSelectedPosition(getIntent().getIntExtra("Position", -1));
            }
        }

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(this.getResources().getString(R.string.title_activity_customer_aging));
        // The default title is hidden because txtTitle shows the screen title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        fadeRL = (RelativeLayout) findViewById(R.id.fadeRL);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        etSearch = (EditText)findViewById(R.id.etSearch);

        btnReset = (ImageView)findViewById(R.id.btnReset);
        btnReset.setOnClickListener(btnResetOnClickListener);
        etSearch.setOnEditorActionListener(etSearchOnEditActionListener);

        tvCountry = (TextView)findViewById(R.id.tvCountry);
        tvCountry.setText(Utils.getLoginCountry());
        tvSubsidiary = (TextView)findViewById(R.id.tvSubsidiary);
        tvSubsidiary.setText(Utils.getLoginSubsidiary());
        linearLayoutSalesPerson = (LinearLayout) findViewById(R.id.linearLayoutSalesPerson);
        linearLayoutSalesPerson.setOnClickListener(linearLayoutSalesPersonOnClickListener);
        sSalesPerson = (Spinner)findViewById(R.id.sSalesPerson);
        // The spinner adapter wraps listDropDownSalesPerson, which stays empty until the
        // sales-person loader finishes.
        salesPersonSpinnerAdapter = new SalesPersonSpinnerAdapter(listDropDownSalesPerson, this);
        sSalesPerson.setAdapter(salesPersonSpinnerAdapter);
        sSalesPerson.setOnItemSelectedListener(salesPersonOnItemSelectedListener);

        tvTotalAlert = (TextView)findViewById(R.id.tvTotalAlert);

        rvStockAlert = (RecyclerView)findViewById(R.id.rvStockAlert);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvStockAlert.setLayoutManager(linearLayoutManager);

        customerAgingAdapter = new CustomerAgingAdapter(sortedListCustomerAging, this);
        rvStockAlert.setAdapter(customerAgingAdapter);

        // Both selection fields are still null here, so the first list query is unfiltered;
        // onResume then restarts it with the chosen filter.
        getSupportLoaderManager().initLoader(mLoaderId, null, this);
        getSupportLoaderManager().initLoader(mSalesPersonLoaderId, null, this);

        // Sales data for the country and company is requested only when the access code is not
        // "S".
        if (!accessCode.equals("S"))
        {
            com.alvedex.wwrc.Sales.webapi.HttpHelper.getSalesBySalesPersonFilter(this, TAG, loginCountry, company, "*");
        }

        com.alvedex.wwrc.Sales.webapi.HttpHelper.getProfile(this, TAG, "*");

    }
    /**
     * Builds the query for each loader id; every list query uses the sort "status =1 DESC,
     * cardname ASC", where the comparison yields 1 or 0, so rows with status 1 come first and each
     * part is ordered by card name.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        CursorLoader cursorLoader;
        if (id == mLoaderId) {
            String whereClause;
            Uri customerAgingUri;

            String[] args;
            // A single email filters rows with one bound argument.
            if (selectedEmail != null) {
                whereClause = "email = ?";
                customerAgingUri = CustomerAgingProvider.CONTENT_URI;
                args = new String[]{selectedEmail};

                cursorLoader = new CursorLoader(this, customerAgingUri, null, whereClause, args, "status =1 DESC, cardname ASC");
                return cursorLoader;
            }else if (selectedName != null)
            {
                Cursor cursorSalesGroup = this.getContentResolver().query(SalesGroupEmailListProvider.CONTENT_URI, null, null, null, null);

                if (cursorSalesGroup!=null)
                {
                    if (cursorSalesGroup.moveToFirst())
                    {
                        count = 0;
                        whereClause = "";
                        List<String> groupEmails = new ArrayList<>();

                        for (int i = 0; i < cursorSalesGroup.getCount(); i++)
                        {

                            String name = cursorSalesGroup.getString(cursorSalesGroup.getColumnIndex("email_salegroup_name")).toString().replace("(", "").replace(")", "");
                            // Parentheses are stripped from both sides first and the names are then
                            // compared as plain text. For example, "North (KL)" becomes "North
                            // KL" on both sides.
                            String selectedNewName = selectedName.toString().replace("(", "").replace(")", "");

                            if (name.equals(selectedNewName))
                            {
                                count = count + 1;

                                groupEmails.add(String.valueOf(cursorSalesGroup.getString(cursorSalesGroup.getColumnIndex("email_salegroup_email"))));
                            }
                            cursorSalesGroup.moveToNext();
                        }
                        cursorSalesGroup.close();
                        customerAgingUri = CustomerAgingProvider.CONTENT_URI;
                        args = null;

                        // One placeholder is built per email; for three emails the clause is
                        // "email IN (? , ? , ?)" with the three emails as arguments.
                        if (!groupEmails.isEmpty())
                        {
                            StringBuilder placeholders = new StringBuilder();
                            for (int k = 0; k < groupEmails.size(); k++)
                            {
                                if (k > 0) {
                                    placeholders.append(" , ");
                                }
                                placeholders.append("?");
                            }
                            whereClause = "email IN" + " (" + placeholders + ")";
                            args = groupEmails.toArray(new String[0]);
                        }

                        // If no group row matched, whereClause stays "" and args null, so every
                        // row is loaded.
                        cursorLoader = new CursorLoader(this, customerAgingUri, null, whereClause, args, "status =1 DESC, cardname ASC");
                        return cursorLoader;
                    }
                }
                // Reached when the group cursor is null or empty; it is closed before falling back
                // to an unfiltered query.
                if (cursorSalesGroup != null)
                {
                    cursorSalesGroup.close();
                }
                // With no group rows, every customer aging row is loaded.
                cursorLoader = new CursorLoader(this, CustomerAgingProvider.CONTENT_URI, null, "", null, "status =1 DESC, cardname ASC");
                return cursorLoader;
            }else
            {
                whereClause = "";
                customerAgingUri = CustomerAgingProvider.CONTENT_URI;
                args = null;

                cursorLoader = new CursorLoader(this, customerAgingUri, null, whereClause, args, "status =1 DESC, cardname ASC");
                return cursorLoader;
            }
        }
        else if (id == mSalesPersonLoaderId)
        {
            // The sales-person loader reads every row, unsorted, only to collect customer emails.
            Uri customerAgingUri = CustomerAgingProvider.CONTENT_URI;
            String whereClause = null;

            String[] args = null;
            String sortOrder = null;
            return new CursorLoader(this, customerAgingUri, null, whereClause, args, sortOrder);
        }

        // Any other id gets no loader.
        return null;
    }
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if(loader.getId() == mLoaderId)
        {
            // Two decimals with grouping, so 1234.5 prints as "1,234.50".
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
            double totalAlert = 0.00;

            // Cleared before the cursor check, so an empty or null cursor leaves an empty list and
            // a total of 0.00.
            sortedListCustomerAging.clear();

            if(cursor!=null && cursor.moveToFirst())
            {
                setVisibilityRlAndProgressBar(false);

                customerAgings = CustomerAging.getCustomerAging(this, cursor);

                if(searchedData == null)
                {
                    sortedListCustomerAging.addAll(customerAgings);
                }
                else
                {
                    for(CustomerAging customerAging : customerAgings)
                    {
                        // searchedData is already upper-case, so this is a case-insensitive
                        // substring match; for example "abc" becomes "ABC" and matches the card
                        // name "Abc Trading".
                        if(customerAging.getCardName().toUpperCase().contains(searchedData) || customerAging.getCardCode().toUpperCase().contains(searchedData))
                        {
                            sortedListCustomerAging.add(customerAging);
                        }
                    }
                }


                // The total covers every loaded row with status 1, not only the rows left after
                // the search filter.
                for(CustomerAging customerAging : customerAgings)
                {
                    if(customerAging.getStatus() == 1)
                    {
                        totalAlert = totalAlert + customerAging.getOverDue();
                    }
                }
            }

            tvTotalAlert.setText("Total Overdue: " + decimalFormat.format(totalAlert));

            customerAgingAdapter.notifyDataSetChanged();

            // The overlay is hidden even when no rows arrived, so touches are always restored once
            // the list loader reports.
            setVisibilityRlAndProgressBar(false);
        }else if (loader.getId() == mSalesPersonLoaderId){
            int i;
            if (cursor != null)
            {
                listDropDownSalesPerson.clear();
                // This also replaces customerAgings, which the list loader's total is built from.
                customerAgings = CustomerAging.getCustomerAging(this, cursor);

                Cursor cursorSalesGroup = this.getContentResolver().query(SalesGroupListProvider.CONTENT_URI, null, null, null, null);
                if (cursorSalesGroup != null && cursorSalesGroup.getCount() > 0)
                {
                    cursorSalesGroup.moveToFirst();

                    for (i = 0; i < cursorSalesGroup.getCount() ; i++)
                    {
                        String salesGroupName = cursorSalesGroup.getString(cursorSalesGroup.getColumnIndex("salegroup_name"));
                        String salesGroupCompany = cursorSalesGroup.getString(cursorSalesGroup.getColumnIndex("salegroup_company"));
                        String salesGroupId = cursorSalesGroup.getString(cursorSalesGroup.getColumnIndex("salegroup_id"));
                        // company must equal the whole company value as plain text.
                        if (salesGroupCompany.equals(company))
                        {
                            // Each matching group's emails are fetched by group id and added to
                            // emailList once each.
                            Cursor cursorSalesGroupEmailList = this.getContentResolver().query(SalesGroupEmailListProvider.CONTENT_URI, null, "email_salegroup_id=?", new String[]{String.valueOf(salesGroupId)}, null);

                            if (cursorSalesGroupEmailList != null && cursorSalesGroupEmailList.getCount() > 0)
                            {
                                cursorSalesGroupEmailList.moveToFirst();
                                for (int j = 0; j < cursorSalesGroupEmailList.getCount(); j++)
                                {
                                    String salesGroupEmail = cursorSalesGroupEmailList.getString(cursorSalesGroupEmailList.getColumnIndex("email_salegroup_email"));

                                    if (!emailList.contains(salesGroupEmail)){
                                        emailList.add(salesGroupEmail);
                                    }

                                    cursorSalesGroupEmailList.moveToNext();
                                }
                            }
                            if (cursorSalesGroupEmailList != null)
                            {
                                cursorSalesGroupEmailList.close();
                            }
                            // Names are inserted at index 0, so groups end up in reverse cursor
                            // order; groups G1 then G2 give G2, G1.
                            listDropDownSalesPerson.add(0,salesGroupName);
                        }

                        cursorSalesGroup.moveToNext();
                    }
                }
                if (cursorSalesGroup != null)
                {
                    cursorSalesGroup.close();
                }

                // Customer emails are added only when the access code is not "S" and the login
                // sales person is "ALL".
                for (CustomerAging customerAging : customerAgings) {
                    if (!accessCode.equals("S") && loginSalesPerson.equals("ALL")) {
                        if ((customerAging.getEmail() != null) && !customerAging.getEmail().isEmpty()){
                            if (!emailList.contains(customerAging.getEmail())){
                                emailList.add(customerAging.getEmail());
                            }
                        }
                    }
                }

                // Emails are sorted and appended after the group names, so groups G1, G2 and
                // emails b@x, a@x give G2, G1, a@x, b@x.
                Collections.sort(emailList);
                listDropDownSalesPerson.addAll(emailList);

                //own
                listDropDownSalesPerson.add(0,"OWN");

                // ALL is inserted last at index 0, so it precedes OWN, and it appears only if a
                // sales target type is "ALL".
                Cursor cursorSalesTarget = this.getContentResolver().query(SalesTargetProvider.CONTENT_URI, null, null, null,null);

                if (cursorSalesTarget!=null && cursorSalesTarget.getCount() > 0)
                {
                    cursorSalesTarget.moveToFirst();
                    listType.clear();
                    for (i = 0; i < cursorSalesTarget.getCount(); i++)
                    {
                        String typeName = cursorSalesTarget.getString(cursorSalesTarget.getColumnIndex("type"));
                        listType.add(typeName);
                        cursorSalesTarget.moveToNext();
                    }
                    if (listType.contains("ALL"))
                    {
                        listDropDownSalesPerson.add(0,"ALL");
                    }
                }
                if (cursorSalesTarget != null)
                {
                    cursorSalesTarget.close();
                }

                salesPersonSpinnerAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * true shows the overlay and progress bar and makes the window ignore touches; false hides
     * both and restores touches, so each true call needs a later false.
     */
    private void setVisibilityRlAndProgressBar(boolean status)
    {
        if(status == true)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            fadeRL.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            fadeRL.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    private AdapterView.OnItemSelectedListener salesPersonOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // matches needs the whole text to equal the pattern, so these checks are exact; ALL
            // and OWN are tested first, any other entry containing "@" counts as an email, and the
            // rest as a group name.
            if (sSalesPerson.getSelectedItem().toString().matches("ALL"))
            {
                selectedEmail = null;
                selectedName = null;
                getSupportLoaderManager().restartLoader(mLoaderId, null, CustomerAgingActivity.this);

            } else if (sSalesPerson.getSelectedItem().toString().matches("OWN")){
                selectedEmail = loginEmail;
                selectedName = null;
                getSupportLoaderManager().restartLoader(mLoaderId, null, CustomerAgingActivity.this);
            } else if (sSalesPerson.getSelectedItem().toString().contains("@")) {
                selectedName = null;
                selectedEmail = sSalesPerson.getSelectedItem().toString();
                getSupportLoaderManager().restartLoader(mLoaderId, null, CustomerAgingActivity.this);
            }
            else
            {
                selectedEmail = null;
                selectedName = sSalesPerson.getSelectedItem().toString();
                getSupportLoaderManager().restartLoader(mLoaderId, null, CustomerAgingActivity.this);
            }

            // Recorded so onRefresh and onResume can rebuild the same filter later.
            onSelect = sSalesPerson.getSelectedItem().toString();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    private View.OnClickListener btnResetOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing the search and restarting the loader shows every row again under the
            // current selection.
            etSearch.setText("");
            searchedData = null;
            getSupportLoaderManager().restartLoader(mLoaderId, null, CustomerAgingActivity.this);
        }
    };
    private TextView.OnEditorActionListener etSearchOnEditActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
            // Only the search action is handled; returning false for others lets the editor keep
            // its default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH)
            {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Empty text removes the filter instead of searching for an empty string.
                if(etSearch.length() > 0)
                {
                    searchedData = etSearch.getText().toString().toUpperCase();
                }
                else
                {
                    searchedData = null;
                }

                getSupportLoaderManager().restartLoader(mLoaderId, null, CustomerAgingActivity.this);
                return true;
            }
            return false;
        }
    };
    private View.OnClickListener linearLayoutSalesPersonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tapping anywhere on the row opens the spinner's dropdown.
            sSalesPerson.performClick();
        }
    };

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        // Only a pull from the top starts a request; the indicator is stopped for any direction.
        if (direction == SwipyRefreshLayoutDirection.TOP)
        {
            // With nothing selected yet, the login sales person decides between the user's own
            // rows and all rows.
            if (onSelect.matches(""))
            {
                if (loginSalesPerson.equals("OWN"))
                {
                    com.alvedex.wwrc.CustomerAging.webapi.HttpHelper.getCustomerAging(this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), "*", loginEmail);
                }
                else
                {
                    com.alvedex.wwrc.CustomerAging.webapi.HttpHelper.getCustomerAging(this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), "*", "*");
                }

            } else if (onSelect.matches("OWN")){
                com.alvedex.wwrc.CustomerAging.webapi.HttpHelper.getCustomerAging(this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), "*", loginEmail);
            } else if (onSelect.matches("ALL")) {
                com.alvedex.wwrc.CustomerAging.webapi.HttpHelper.getCustomerAging(this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), "*", "*");
            } else if (onSelect.contains("@")) {
                com.alvedex.wwrc.CustomerAging.webapi.HttpHelper.getCustomerAging(this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), "*", onSelect);
            }
            else
            {
                selectedEmail = null;
                selectedName = sSalesPerson.getSelectedItem().toString();
                getSupportLoaderManager().restartLoader(mLoaderId, null, CustomerAgingActivity.this);
            }
        }

        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }
    @Override
    public void onResume() {
        super.onResume();

        // Every stored row is deleted, so the list loader shows nothing until the web request
        // below returns data.
        getContentResolver().delete(CustomerAgingProvider.CONTENT_URI, null, null);
        tvTotalAlert.setText("0.00");
        sortedListCustomerAging.clear();
        customerAgingAdapter.notifyDataSetChanged();

        // The overlay stays up until the list loader's onLoadFinished hides it.
        setVisibilityRlAndProgressBar(true);
        // Rows are always requested with "*" for the sales person here, whatever the selection;
        // the filter is applied locally by the loader.
        com.alvedex.wwrc.CustomerAging.webapi.HttpHelper.getCustomerAging(this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), "*", "*");
        // With no selection and a login sales person other than OWN or ALL, the loader is not
        // restarted here.
        if (onSelect.matches("")) {
            if (loginSalesPerson.matches("OWN"))
            {
                selectedEmail = loginEmail;
                selectedName = null;
                getSupportLoaderManager().restartLoader(mLoaderId, null, CustomerAgingActivity.this);
            }else if (loginSalesPerson.matches("ALL")){
                selectedEmail = null;
                selectedName = null;
                getSupportLoaderManager().restartLoader(mLoaderId, null, CustomerAgingActivity.this);
            }
        }else if (onSelect.matches("OWN")){
            selectedEmail = loginEmail;
            selectedName = null;
            getSupportLoaderManager().restartLoader(mLoaderId, null, CustomerAgingActivity.this);
        } else if (onSelect.matches("ALL")){
            selectedEmail = null;
            selectedName = null;
            getSupportLoaderManager().restartLoader(mLoaderId, null, CustomerAgingActivity.this);
        } else if (onSelect.contains("@")) {
            selectedName = null;
            // The email is read from the spinner's current item rather than from onSelect.
            selectedEmail = sSalesPerson.getSelectedItem().toString();
            getSupportLoaderManager().restartLoader(mLoaderId, null, CustomerAgingActivity.this);
        }
        else
        {
            selectedEmail = null;
            selectedName = sSalesPerson.getSelectedItem().toString();
            getSupportLoaderManager().restartLoader(mLoaderId, null, CustomerAgingActivity.this);
        }

    }
}
