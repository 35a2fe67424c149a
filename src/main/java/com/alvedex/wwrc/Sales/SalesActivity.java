/*
 * Shows sales results for the login subsidiary: a searchable list of sales detail rows, plus
 * month-to-date and year-to-date progress against targets for the login user, everyone, one sales
 * person or a sales group. Every HttpHelper request passes TAG, and all replies go to one local
 * broadcast receiver that is registered only between onResume and onPause. That receiver tells
 * replies apart by the extra they carry. A SalesDetails reply rebuilds the spinner from the group
 * and group-email content providers and the reply rows, then fills the list through insertData.
 * Target replies set sum and sumYTD and then request actual totals, and the filter replies divide
 * those totals by the stored targets to draw percentages and bars. A spinner pick sets
 * selectedSalesPerson and groupId, asks for a profile or group profile and, after the first pick,
 * fresh sales details; search and reset only re-filter the loaded salesDetails.
 */
package com.alvedex.wwrc.Sales;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alvedex.wwrc.Dashboard.TwoLevelProgressBar;
import com.alvedex.wwrc.Employee.SalesTargetProvider;
import com.alvedex.wwrc.Menu.NavigationDrawerFragment;
import com.alvedex.wwrc.Profile.Profile;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Sales.adapter.SalesDetailAdapter;
import com.alvedex.wwrc.Sales.model.SaleTarget;
import com.alvedex.wwrc.Sales.model.SaleTargetList;
import com.alvedex.wwrc.Sales.model.SalesByCompanyFilter;
import com.alvedex.wwrc.Sales.model.SalesBySalesPersonFilter;
import com.alvedex.wwrc.Sales.model.SalesDetail;
import com.alvedex.wwrc.Sales.model.SalesGroupTargetList;
import com.alvedex.wwrc.Sales.provider.SalesGroupEmailListProvider;
import com.alvedex.wwrc.Sales.provider.SalesGroupListProvider;
import com.alvedex.wwrc.Sales.webapi.HttpHelper;
import com.alvedex.wwrc.Utils.Utils;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SalesActivity extends AppCompatActivity {
    /**
     * Doubles as the broadcast action: it is passed to every HttpHelper call and is the only
     * action the receiver registered in onResume accepts.
     */
    private String TAG = SalesActivity.class.getSimpleName();
    /**
     * Spinner entries, rebuilt on each SalesDetails reply in the order OWN, an optional ALL, this
     * subsidiary's group names, then sorted sales-person emails. The spinner adapter holds this
     * same list object, so edits made here must be followed by notifyDataSetChanged.
     */
    private List<String> listDropDownSalesPerson = new ArrayList<>();
    /**
     * selectedSalesPerson is null for ALL, the login email for OWN, a lower-cased email for one
     * person, or a comma-joined list of a group's emails. type is the login sales-person mode from
     * Utils, compared with OWN and ALL. targetType records which target row type (OWN, ALL or
     * GROUP) was last applied.
     */
    private String selectedSalesPerson = null, selectedCustomer = null,loginEmail, loginCountry, company, type, date, month, access, all, targetType;
    private FastScrollRecyclerView recyclerView;
    private EditText editTxtSearch;
    /**
     * False until the spinner's first selection callback has run; that first callback does not
     * request sales details, since onCreate has already issued that request.
     */
    private boolean sPersonSelected = false;
    /**
     * Last array received in a SalesDetails reply; search and reset filter this in memory without
     * a new request.
     */
    private SalesDetail[] salesDetails;
    private SalesDetailAdapter mAdapter;
    private TextView tvCountry, tvSubsidiary;
    private Spinner sSalesPerson;
    private LinearLayout linearLayoutSalesPerson;
    private SalesPersonSpinnerAdapter salesPersonSpinnerAdapter;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private NavigationDrawerFragment drawerFragment;
    private SalesBySalesPersonFilter[] customerFilterDetails;
    private SalesByCompanyFilter[] salesByCompanyFilters;
    /**
     * Actual month-to-date and year-to-date totals, reset to zero and summed again on each filter
     * reply.
     */
    private double mtd = 0, ytd = 0;
    private ImageView btnReset;
    private Profile profile;
    /**
     * Month and year-to-date targets set by the target replies; they are the divisors for the
     * percentages, and a zero target shows 0%.
     */
    private Double sum = 0.0, sumYTD = 0.0;
    /**
     * Whole percentages after rounding, shown in the labels; init also drives the animated bars.
     */
    private int init = 0, initYTD = 0;
    private double percentage = 0, percentageYTD = 0;
    TextView layMTDperc, layMTDAmt1, layMTDAmt2, layYTDperc, layYTDAmt1, layYTDAmt2;
    /**
     * Sales-person emails for the spinner; it is never cleared, so entries from earlier replies
     * stay, and the contains checks keep each email once.
     */
    private ArrayList<String> emailList = new ArrayList<>();
    public static int myType = 0;
    /**
     * Zero until the first SalesDetails reply has chosen the initial spinner position; later
     * replies keep the user's choice.
     */
    Integer count = 0;
    /**
     * Target types read from SalesTargetProvider; an ALL entry here is what adds ALL to the
     * spinner.
     */
    private List<String> listType = new ArrayList<>();
    /**
     * Id of the group last picked in the spinner; it keeps its previous value when no stored group
     * name matches the pick.
     */
    String groupId = "";
    private TextView tvMaximum, tvPercentage, tvTotal;
    private ProgressBar progress_bar, progress_bar2;
    /**
     * Kept from the last SaleTargetList reply; the group-target branch uses it only as a null
     * check, so group targets stay zero until a SaleTargetList reply has arrived.
     */
    private List<SaleTargetList> saleTargetLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        profile = Utils.getProfile(this);
        // The drawer fragment is looked up from the layout and wired to the toolbar, but its
        // drawer indicator is turned off so the toolbar shows the back arrow set below.
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);

        tvMaximum = (TextView) findViewById(R.id.tvMaximum);
        tvPercentage = (TextView) findViewById(R.id.tvPercentage);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        progress_bar2 = (ProgressBar) findViewById(R.id.progress_bar2);

        // Taps on the navigation icon go to the same Utils.clearPreviousActivity path as the
        // system back key.
        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);
        TextView toolbarTextView = (TextView) findViewById(R.id.txtTitle);
        toolbarTextView.setText(getResources().getString(R.string.title_activity_sales_results));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // month and date are computed once here from the device clock and are not refreshed
        // anywhere else in this class.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat monthParse = new SimpleDateFormat("MMM", Locale.ENGLISH);
        // MMyyyy gives a two-digit month followed by a four-digit year; this value is the period
        // sent with every getSalesDetails request.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMyyyy");
        // Upper-cased to meet the JAN to DEC cases in the target switches. MMM uses English
        // month names.
        month = monthParse.format(cal.getTime()).toUpperCase();
        date = dateFormat.format(cal.getTime()).toUpperCase();


        recyclerView = (FastScrollRecyclerView) findViewById(R.id.recyclerView);
        // The adapter starts with no rows; insertData later hands it a list through swapItem.
        mAdapter = new SalesDetailAdapter(SalesActivity.this, null);
        recyclerView.setAdapter(mAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(SalesActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);

        linearLayoutSalesPerson = (LinearLayout) findViewById(R.id.linearLayoutSalesPerson);
        linearLayoutSalesPerson.setOnClickListener(linearLayoutSalesPersonOnClickListener);

        tvCountry = (TextView) findViewById(R.id.tvCountry);
        tvCountry.setText(Utils.getLoginCountry());

        tvSubsidiary = (TextView) findViewById(R.id.tvSubsidiary);
        tvSubsidiary.setText(Utils.getLoginSubsidiary());

        sSalesPerson = (Spinner) findViewById(R.id.sSalesPerson);
        // The spinner adapter is given listDropDownSalesPerson itself, so the receiver edits that
        // list in place and then notifies the adapter.
        salesPersonSpinnerAdapter = new SalesPersonSpinnerAdapter(listDropDownSalesPerson, SalesActivity.this);
        sSalesPerson.setAdapter(salesPersonSpinnerAdapter);
        sSalesPerson.setOnItemSelectedListener(salesPersonOnItemSelectedListener);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Placeholder entry that stays until the first SalesDetails reply clears and rebuilds the
        // list.
        listDropDownSalesPerson.add("ALL");
        editTxtSearch = (EditText) findViewById(R.id.editTxtSearch);
        editTxtSearch.setOnEditorActionListener(editTxtSearchOnEditActionListener);

        btnReset = (ImageView) findViewById(R.id.btnReset);
        btnReset.setOnClickListener(btnResetOnClickListener);
        // Request parameters: loginEmail identifies OWN, an access code of S selects the
        // sales-person filter path, and * stands for all sales persons.
        loginEmail = profile.getEmail();
        access = profile.getAccessCode();
        all = "*";
        loginCountry = Utils.getLoginCountry();
        company = Utils.getLoginSubsidiary();
        type = Utils.getLoginSalesPerson();

        // The progress bar stays visible until a SalesDetails reply is shown or an Error reply
        // arrives.
        setVisibilityRlAndProgressBar(true);
        // In OWN mode only the login user's details are fetched; any other mode asks for * to get
        // every sales person.
        if (type.equals("OWN")) {
            HttpHelper.getSalesDetails(SalesActivity.this, TAG, loginCountry, company, loginEmail, date);
        } else {
            HttpHelper.getSalesDetails(SalesActivity.this, TAG, loginCountry, company, all, date);
        }

        layMTDperc = (TextView) findViewById(R.id.layMTDperc);
        layMTDAmt1 = (TextView) findViewById(R.id.layMTDAmt1);

        layYTDperc = (TextView) findViewById(R.id.layYTDperc);
        layYTDAmt1 = (TextView) findViewById(R.id.layYTDAmt1);

        layMTDAmt2 = (TextView) findViewById(R.id.layMTDAmt2);
        layYTDAmt2 = (TextView) findViewById(R.id.layYTDAmt2);


        // Profile request for the login email, sent with the same TAG; the receiver below only
        // reacts to intents whose action equals TAG.
        HttpHelper.getProfile(SalesActivity.this, TAG, loginEmail);
    }

    /**
     * Shows the progress bar for true and removes it from the layout (GONE) for false.
     */
    private void setVisibilityRlAndProgressBar(boolean state) {
        if (state) {
            progressBar.setVisibility(View.VISIBLE);

        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Filters on the action string TAG, so the receiver only gets intents sent with that
        // action.
        IntentFilter intentFilter = new IntentFilter(TAG);

        // The receiver is live only while the activity is in the foreground; local broadcasts sent
        // while it is paused are not delivered to it.
        LocalBroadcastManager.getInstance(SalesActivity.this).registerReceiver(broadcastReceiver, intentFilter);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume; LocalBroadcastManager keeps each registration
        // until it is unregistered, so the two calls must stay balanced.
        LocalBroadcastManager.getInstance(SalesActivity.this).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Single entry point for all replies. Exactly one branch runs per intent, chosen by the first
     * of SalesDetails, SalesBySalesPersonFilter, SalesByCompanyFilter, SaleTargetList,
     * SalesGroupTargetList or Error that the intent carries.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again; the filter registered in onResume already limits delivery
            // to TAG.
            if (intent.getAction().equals(TAG)) {
                if (intent.getParcelableArrayExtra("SalesDetails") != null) {

                    salesDetails = (SalesDetail[]) intent.getParcelableArrayExtra("SalesDetails");
                    if (intent.getParcelableArrayExtra("SalesDetails") != null)
                    {
                        salesDetails = (SalesDetail[]) intent.getParcelableArrayExtra("SalesDetails");
                        // The spinner list is rebuilt from scratch; emailList is not, so emails
                        // seen in earlier replies carry over.
                        listDropDownSalesPerson.clear();
                        //select available grouplist from db (Start)
                        Cursor cursor = getContentResolver().query(SalesGroupListProvider.CONTENT_URI, null, null, null, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            // These locals shadow the company and groupId fields inside this
                            // block, which is why the field is reached through
                            // SalesActivity.this.company below.
                            String group, company, groupId;
                            cursor.moveToFirst();
                            for (int i = 0; i < cursor.getCount(); i++) {
                                // Binding the db values into the respective fields

                                group = cursor.getString(cursor.getColumnIndex("salegroup_name"));
                                company = cursor.getString(cursor.getColumnIndex("salegroup_company"));
                                groupId = cursor.getString(cursor.getColumnIndex("salegroup_id"));
                                // The login subsidiary must equal the whole stored company name
                                // as plain text.
                                if (company.equals(SalesActivity.this.company))
                                {
                                    //select AvailableEmail from db group id wise(Start)
                                    Cursor cursorEmailList = getContentResolver().query(SalesGroupEmailListProvider.CONTENT_URI, null, "email_salegroup_id" + "=?", new String[]{String.valueOf(groupId)}, null);
                                    // Each member email of the group is added to emailList once;
                                    // the email cursor is closed whether or not it had rows.
                                    if (cursorEmailList != null && cursorEmailList.getCount() > 0) {
                                        String email;

                                        cursorEmailList.moveToFirst();
                                        for (int j = 0; j < cursorEmailList.getCount(); j++) {
                                            email = cursorEmailList.getString(cursorEmailList.getColumnIndex("email_salegroup_email"));
                                            if (!emailList.contains(email)) {
                                                emailList.add(email);
                                            }
                                            cursorEmailList.moveToNext();
                                        }
                                    }
                                    if (cursorEmailList != null) {
                                        cursorEmailList.close();
                                    }
                                    // Inserting at index 0 puts groups in reverse cursor order:
                                    // groups read as G1 then G2 end up as G2, G1.
                                    listDropDownSalesPerson.add(0, group);
                                }
                                cursor.moveToNext();
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        //select Available grouplist from db(End)
                        for (SalesDetail salesDetail : salesDetails) {

                            // When type is ALL and the access code is not S, every sales person in
                            // the reply except the login user is added, lower-cased and without
                            // duplicates.
                            if (type.equals("ALL") && !access.equals("S") && salesDetail.getSalesPersonID() != null && !salesDetail.getSalesPersonID().equals(loginEmail) && !emailList.contains(salesDetail.getSalesPersonID().toLowerCase())) {
                                emailList.add(salesDetail.getSalesPersonID().toLowerCase());
                            }

                        }
                        // Group members and reply sales persons are sorted together as one block
                        // of emails, which follows the group names in the spinner.
                        Collections.sort(emailList);
                        listDropDownSalesPerson.addAll(emailList);
                        // OWN is always index 0, and ALL, if added below, is index 1. Example:
                        // groups G1, G2, emails a@x, b@x and ALL present give OWN, ALL, G2, G1,
                        // a@x, b@x.
                        listDropDownSalesPerson.add(0, "OWN");

                        //Select available TargetList from database
                        Cursor cursorTarget = getContentResolver().query(SalesTargetProvider.CONTENT_URI, null, null, null, null);
                        if (cursorTarget != null && cursorTarget.getCount() > 0) {
                            // This local type shadows the type field only inside this block; the
                            // type test further down reads the field again.
                            String type;
                            cursorTarget.moveToFirst();
                            listType.clear();
                            // The loop variable count shadows the count field here; the count
                            // check below uses the field.
                            for (int count = 0; count < cursorTarget.getCount(); count++) {
                                // Binding the db values into the respective fields
                                type = cursorTarget.getString(cursorTarget.getColumnIndex("type"));
                                listType.add(type);
                                cursorTarget.moveToNext();
                            }
                            // ALL is offered only when a stored target has type ALL.
                            if (listType.contains("ALL")) {
                                listDropDownSalesPerson.add(1, "ALL");
                            }

                        }
                        if (cursorTarget != null) {
                            cursorTarget.close();
                        }


                        // The adapter is notified before setSelection so that the spinner's
                        // positions match the rebuilt list.
                        salesPersonSpinnerAdapter.notifyDataSetChanged();

                        // On the first reply only, OWN mode selects position 0 and sets
                        // selectedSalesPerson to the login email; other modes select position 1,
                        // which is ALL when a target of that type exists.
                        if (count == 0) {
                            if (type.equals("OWN")) {
                                sSalesPerson.setSelection(0);
                                selectedSalesPerson = loginEmail;
                            } else {
                                sSalesPerson.setSelection(1);
                            }
                            // insertData gets only the sales person; with an empty search box it
                            // shows every row of the reply.
                            insertData(salesDetails, null, null, selectedSalesPerson, null);
                            setVisibilityRlAndProgressBar(false);
                            count = 1;
                        } else {
                            insertData(salesDetails, null, null, selectedSalesPerson, null);
                            setVisibilityRlAndProgressBar(false);
                        }
                    }

                } else if (intent.getParcelableArrayExtra("SalesBySalesPersonFilter") != null) {
                    // Actual totals restart from zero for every filter reply, so the bars reflect
                    // this reply alone.
                    mtd = 0;
                    ytd = 0;
                    customerFilterDetails = (SalesBySalesPersonFilter[]) intent.getParcelableArrayExtra("SalesBySalesPersonFilter");
                    for (int i = 0; i < customerFilterDetails.length; i++) {
                        // This branch tests the login mode field type, while the company-filter
                        // branch tests targetType; in ALL mode every row counts.
                        if (type.equals("ALL")) {
                            mtd = mtd + customerFilterDetails[i].getMTD();
                            ytd = ytd + customerFilterDetails[i].getYTD();

                        } else if (customerFilterDetails[i].getUserID() != null) {

                            // Otherwise a row counts when its UserID equals selectedSalesPerson
                            // exactly, with case mattering.
                            if (customerFilterDetails[i].getUserID().equals(selectedSalesPerson)) {
                                mtd = mtd + customerFilterDetails[i].getMTD();
                                ytd = ytd + customerFilterDetails[i].getYTD();

                            } else if("GROUP".equals(targetType)){
                                // For a group selection, the group tables are read again for each
                                // row that is not the selected person. The row is added once for
                                // every email of the chosen group of this company that equals its
                                // UserID.
                                Cursor cursorEmail, cursor = getContentResolver().query(SalesGroupListProvider.CONTENT_URI, null, null, null, null);
                                if (cursor != null && cursor.getCount() > 0) {
                                    String company, groupId, email;

                                    cursor.moveToFirst();
                                    for (int j = 0; j < cursor.getCount(); j++) {
                                        // Binding the db values into the respective fields
                                        company = cursor.getString(cursor.getColumnIndex("salegroup_company"));
                                        groupId = cursor.getString(cursor.getColumnIndex("salegroup_id"));

                                        // matches treats the selected groupId as a regular
                                        // expression over the whole stored id; for ids made only
                                        // of letters and digits this is the same as equality.
                                        if (company.equals(SalesActivity.this.company) && groupId.matches(SalesActivity.this.groupId)) {
                                            cursorEmail = getContentResolver().query(SalesGroupEmailListProvider.CONTENT_URI, null, "email_salegroup_id" + "=?", new String[]{String.valueOf(groupId)}, null);
                                            if (cursorEmail != null && cursorEmail.getCount() > 0) {


                                                cursorEmail.moveToFirst();
                                                for (int k = 0; k < cursorEmail.getCount(); k++) {

                                                    email = cursorEmail.getString(cursorEmail.getColumnIndex("email_salegroup_email"));

                                                    if (customerFilterDetails[i].getUserID().equals(email)) {

                                                        mtd = mtd + customerFilterDetails[i].getMTD();
                                                        ytd = ytd + customerFilterDetails[i].getYTD();
                                                    }
                                                    cursorEmail.moveToNext();
                                                }

                                            }
                                            if (cursorEmail != null) {
                                                cursorEmail.close();
                                            }

                                        }
                                        cursor.moveToNext();
                                    }
                                }
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }

                        }

                    }
                    // Percent of the month target reached; a zero target gives 0 instead of being
                    // divided by.
                    if (sum > 0) {
                        percentage = (mtd / sum) * 100;
                    } else {
                        percentage = 0;
                    }
                    // Rounds half up to a whole percent: 61.7 becomes 62, and 61.4 becomes 61.
                    if (percentage - (int) percentage >= 0.5) {
                        percentage = (int) percentage + 1;
                    } else {
                        percentage = (int) percentage;
                    }
                    init = (int) percentage;
                    int displayMax;
                    // Bar scale: 100 when nothing is reached, else init rounded up by integer
                    // division. init 45 gives (144/100)*100 = 100, and init 150 gives
                    // (249/100)*100 = 200.
                    if (init == 0) {
                        displayMax = 100;
                    } else {
                        // Round the maximum up to the next multiple of 100
                        displayMax = Math.round((init + 99) / 100 * 100);
                    }
                    // Same percentage and rounding for the year: ytd 3,000 against sumYTD 12,000
                    // gives 25.
                    if (sumYTD > 0) {
                        percentageYTD = (ytd / sumYTD) * 100;
                    } else {
                        percentageYTD = 0;
                    }
                    if (percentageYTD - (int) percentageYTD >= 0.5) {
                        percentageYTD = (int) percentageYTD + 1;
                    } else {
                        percentageYTD = (int) percentageYTD;
                    }
                    initYTD = (int) percentageYTD;
                    // Both bars share the scale; the second bar's secondary progress fills to the
                    // maximum, and TwoLevelProgressBar animates up to init.
                    progress_bar.setMax(displayMax);
                    progress_bar2.setMax(displayMax);
                    progress_bar2.setSecondaryProgress(displayMax);
                    tvPercentage.setText(init + "%");
                    layMTDperc.setText(init + "%");
                    layYTDperc.setText(initYTD + "%");
                    // Grouped with two decimals using the default locale's symbols: 1234.5 shows
                    // as 1,234.50.
                    DecimalFormat formatTwo = new DecimalFormat("#,##0.00");
                    // Shows the month total against the month target, for example (Total
                    // 1,500.00/1,000.00) at 150%.
                    tvTotal.setText(" (Total " + formatTwo.format(mtd) + "/" + formatTwo.format(sum) + ")");
                    layMTDAmt1.setText(formatTwo.format(mtd));
                    layYTDAmt1.setText(formatTwo.format(ytd));
                    tvMaximum.setText(displayMax + "%");
                    TwoLevelProgressBar twoLevelProgressBar = new TwoLevelProgressBar(progress_bar, progress_bar2,
                            init);
                    twoLevelProgressBar.startCountAnimation();
                } else if (intent.getParcelableArrayExtra("SalesByCompanyFilter") != null) {
                    mtd = 0;
                    ytd = 0;
                    salesByCompanyFilters = (SalesByCompanyFilter[]) intent.getParcelableArrayExtra("SalesByCompanyFilter");
                    for (int i = 0; i < salesByCompanyFilters.length; i++) {
                        // Here the ALL test uses targetType, which the SaleTargetList branch sets
                        // to ALL only when no person is selected.
                        if ("ALL".equals(targetType)) {
                            mtd = mtd + salesByCompanyFilters[i].getMTD();
                            ytd = ytd + salesByCompanyFilters[i].getYTD();

                        } else if (salesByCompanyFilters[i].getSalesPersonID() != null) {

                            // A selected person counts only on exact equality with case mattering;
                            // a comma-joined group value equals no single ID, so those rows go on
                            // to the GROUP scan.
                            if (salesByCompanyFilters[i].getSalesPersonID().equals(selectedSalesPerson)) {
                                mtd = mtd + salesByCompanyFilters[i].getMTD();
                                ytd = ytd + salesByCompanyFilters[i].getYTD();

                            } else if("GROUP".equals(targetType)){
                                // The group and email tables are queried again for every row that
                                // is not the selected person.
                                Cursor cursorEmail, cursor = getContentResolver().query(SalesGroupListProvider.CONTENT_URI, null, null, null, null);
                                if (cursor != null && cursor.getCount() > 0) {
                                    String company, groupId, email;

                                    cursor.moveToFirst();
                                    for (int j = 0; j < cursor.getCount(); j++) {
                                        // Binding the db values into the respective fields
                                        company = cursor.getString(cursor.getColumnIndex("salegroup_company"));
                                        groupId = cursor.getString(cursor.getColumnIndex("salegroup_id"));

                                        if (company.equals(SalesActivity.this.company) && groupId.matches(SalesActivity.this.groupId)) {
                                            cursorEmail = getContentResolver().query(SalesGroupEmailListProvider.CONTENT_URI, null, "email_salegroup_id" + "=?", new String[]{String.valueOf(groupId)}, null);
                                            if (cursorEmail != null && cursorEmail.getCount() > 0) {


                                                cursorEmail.moveToFirst();
                                                for (int k = 0; k < cursorEmail.getCount(); k++) {

                                                    email = cursorEmail.getString(cursorEmail.getColumnIndex("email_salegroup_email"));

                                                    if (salesByCompanyFilters[i].getSalesPersonID().equals(email)) {

                                                        mtd = mtd + salesByCompanyFilters[i].getMTD();
                                                        ytd = ytd + salesByCompanyFilters[i].getYTD();
                                                    }
                                                    cursorEmail.moveToNext();
                                                }

                                            }
                                            if (cursorEmail != null) {
                                                cursorEmail.close();
                                            }
                                        }
                                        cursor.moveToNext();
                                    }
                                }
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }

                        }

                    }
                    // Percentage, scale and labels follow the same steps as in the sales-person
                    // filter branch; a change to one copy needs the same change in the other.
                    if (sum > 0) {
                        percentage = (mtd / sum) * 100;
                    } else {
                        percentage = 0;
                    }
                    if (percentage - (int) percentage >= 0.5) {
                        percentage = (int) percentage + 1;
                    } else {
                        percentage = (int) percentage;
                    }
                    init = (int) percentage;
                    int displayMax;
                    if (init == 0) {
                        displayMax = 100;
                    } else {
                        // Round the maximum up to the next multiple of 100
                        displayMax = Math.round((init + 99) / 100 * 100);
                    }
                    if (sumYTD > 0) {
                        percentageYTD = (ytd / sumYTD) * 100;
                    } else {
                        percentageYTD = 0;
                    }
                    if (percentageYTD - (int) percentageYTD >= 0.5) {
                        percentageYTD = (int) percentageYTD + 1;
                    } else {
                        percentageYTD = (int) percentageYTD;
                    }
                    initYTD = (int) percentageYTD;
                    progress_bar.setMax(displayMax);
                    progress_bar2.setMax(displayMax);
                    progress_bar2.setSecondaryProgress(displayMax);
                    tvPercentage.setText(init + "%");
                    layMTDperc.setText(init + "%");
                    layYTDperc.setText(initYTD + "%");
                    DecimalFormat formatTwo = new DecimalFormat("#,##0.00");
                    tvTotal.setText(" (Total " + formatTwo.format(mtd) + "/" + formatTwo.format(sum) + ")");
                    layMTDAmt1.setText(formatTwo.format(mtd));
                    layYTDAmt1.setText(formatTwo.format(ytd));
                    tvMaximum.setText(displayMax + "%");
                    TwoLevelProgressBar twoLevelProgressBar = new TwoLevelProgressBar(progress_bar, progress_bar2,
                            init);
                    twoLevelProgressBar.startCountAnimation();
                } else if (intent.getParcelableExtra("SaleTargetList") != null) {
                    // Targets are reset first, so a subsidiary with no matching row leaves both
                    // targets at zero and the bars at 0%.
                    sum = 0.0;
                    sumYTD = 0.0;
                    SaleTarget saleTarget = (SaleTarget) intent.getParcelableExtra("SaleTargetList");
                   // Stored in the field so the group-target branch can later check that a target
                   // list has arrived.
                   saleTargetLists= saleTarget.getSaleTargetList();
                    if(saleTargetLists!=null) {
                        for (int i = 0; i < saleTargetLists.size(); i++) {
                            // Only rows for the login subsidiary are considered; if several rows
                            // match, the last one processed wins.
                            if (saleTargetLists.get(i).getSubsidiary().equals(company)) {
                                // targetType is OWN whenever any person or group is selected and
                                // ALL otherwise; only a row with that type sets the targets.
                                if (selectedSalesPerson != null) {
                                    targetType = "OWN";
                                } else {
                                    targetType = "ALL";
                                }
                                if (saleTargetLists != null) {
                                    if (saleTargetLists.get(i).getType().equals(targetType)) {
                                        // month is an upper-case English abbreviation, so exactly
                                        // one case applies. YTD arrives as text, and
                                        // Double.parseDouble throws on text that is not a number.
                                        switch (month) {
                                            case "JAN":
                                                sum = saleTargetLists.get(i).getJAN();
                                                sumYTD = Double.parseDouble(saleTargetLists.get(i).getYTD());
                                                break;
                                            case "FEB":
                                                sum = saleTargetLists.get(i).getFEB();
                                                sumYTD = Double.parseDouble(saleTargetLists.get(i).getYTD());
                                                break;
                                            case "MAR":
                                                sum = saleTargetLists.get(i).getMAR();
                                                sumYTD = Double.parseDouble(saleTargetLists.get(i).getYTD());
                                                break;
                                            case "APR":
                                                sum = saleTargetLists.get(i).getAPR();
                                                sumYTD = Double.parseDouble(saleTargetLists.get(i).getYTD());
                                                break;
                                            case "MAY":
                                                sum = saleTargetLists.get(i).getMAY();
                                                sumYTD = Double.parseDouble(saleTargetLists.get(i).getYTD());
                                                break;
                                            case "JUN":
                                                sum = saleTargetLists.get(i).getJUN();
                                                sumYTD = Double.parseDouble(saleTargetLists.get(i).getYTD());
                                                break;
                                            case "JUL":
                                                sum = saleTargetLists.get(i).getJUL();
                                                sumYTD = Double.parseDouble(saleTargetLists.get(i).getYTD());
                                                break;
                                            case "AUG":
                                                sum = saleTargetLists.get(i).getAUG();
                                                sumYTD = Double.parseDouble(saleTargetLists.get(i).getYTD());
                                                break;
                                            case "SEP":
                                                sum = saleTargetLists.get(i).getSEP();
                                                sumYTD = Double.parseDouble(saleTargetLists.get(i).getYTD());
                                                break;
                                            case "OCT":
                                                sum = saleTargetLists.get(i).getOCT();
                                                sumYTD = Double.parseDouble(saleTargetLists.get(i).getYTD());
                                                break;
                                            case "NOV":
                                                sum = saleTargetLists.get(i).getNOV();
                                                sumYTD = Double.parseDouble(saleTargetLists.get(i).getYTD());
                                                break;
                                            case "DEC":
                                                sum = saleTargetLists.get(i).getDEC();
                                                sumYTD = Double.parseDouble(saleTargetLists.get(i).getYTD());
                                                break;

                                        }
                                    }

                                } else {
                                    sum = 0.0;
                                    sumYTD = 0.0;
                                }
                                // One decimal with grouping: 12000 shows as 12,000.0. The target
                                // labels are refreshed for every subsidiary row, matched or not.
                                DecimalFormat formatTwo = new DecimalFormat("#,##0.0");
                                layMTDAmt2.setText(String.valueOf(formatTwo.format(sum)));
                                layYTDAmt2.setText(String.valueOf(formatTwo.format(sumYTD)));

                            }

                        }

                        // Actual totals are requested only after the targets are set, because the
                        // filter branches divide by sum and sumYTD. Access other than S asks the
                        // company filter for the selected person or *. Access S asks the
                        // sales-person filter for the login email when someone is selected, and
                        // otherwise the company filter for *.
                        if (!access.equals("S")) {
                            if (selectedSalesPerson != null) {
                                HttpHelper.getSalesByCompanyFilter(SalesActivity.this, TAG, loginCountry, company, selectedSalesPerson);
                            } else {
                                HttpHelper.getSalesByCompanyFilter(SalesActivity.this, TAG, loginCountry, company, all);
                            }

                        } else {
                            if (selectedSalesPerson != null) {
                                HttpHelper.getSalesBySalesPersonFilter(SalesActivity.this, TAG, loginCountry, company, loginEmail);
                            } else {
                                HttpHelper.getSalesByCompanyFilter(SalesActivity.this, TAG, loginCountry, company, all);
                            }
                        }
                    }

                } else if (intent.getParcelableExtra("SalesGroupTargetList") != null) {
                    // Group targets: handled like the SaleTargetList branch, but with a single
                    // target object.
                    sum = 0.0;
                    sumYTD = 0.0;
                    SalesGroupTargetList salesGroupTargetList = (SalesGroupTargetList) intent.getParcelableExtra("SalesGroupTargetList");
                    if (salesGroupTargetList != null) {
                        if (salesGroupTargetList.getSubsidiary().equals(company)) {
                            // With no person selected, targetType keeps its earlier value.
                            if (selectedSalesPerson != null) {
                                targetType = "GROUP";
                            }

                            // saleTargetLists only gates the lookup; the target values themselves
                            // come from salesGroupTargetList.
                            if (saleTargetLists != null) {

                                    switch (month) {
                                        case "JAN":
                                            sum = salesGroupTargetList.getJAN();
                                            break;
                                        case "FEB":
                                            sum = salesGroupTargetList.getFEB();
                                            break;
                                        case "MAR":
                                            sum = salesGroupTargetList.getMAR();

                                            break;
                                        case "APR":
                                            sum = salesGroupTargetList.getAPR();

                                            break;
                                        case "MAY":
                                            sum = salesGroupTargetList.getMAY();
                                            break;
                                        case "JUN":
                                            sum = salesGroupTargetList.getJUN();

                                            break;
                                        case "JUL":
                                            sum = salesGroupTargetList.getJUL();
                                            break;
                                        case "AUG":
                                            sum = salesGroupTargetList.getAUG();
                                            break;
                                        case "SEP":
                                            sum = salesGroupTargetList.getSEP();
                                            break;
                                        case "OCT":
                                            sum = salesGroupTargetList.getOCT();
                                            break;
                                        case "NOV":
                                            sum = salesGroupTargetList.getNOV();
                                            break;
                                        case "DEC":
                                            sum = salesGroupTargetList.getDEC();
                                            break;


                                    }
                                // Double.valueOf parses the YTD text and throws on a value that is
                                // not a number.
                                sumYTD =  Double.valueOf(salesGroupTargetList.getYTD());

                            } else {
                                sum = 0.0;
                                sumYTD = 0.0;
                            }
                            DecimalFormat formatTwo = new DecimalFormat("#,##0.0");
                            layMTDAmt2.setText(String.valueOf(formatTwo.format(sum)));
                            layYTDAmt2.setText(String.valueOf(formatTwo.format(sumYTD)));

                        }

                        // Same request choice as in the SaleTargetList branch; it runs even when
                        // the group's subsidiary differs, with the targets left at zero.
                        if (!access.equals("S")) {
                            if (selectedSalesPerson != null) {
                                HttpHelper.getSalesByCompanyFilter(SalesActivity.this, TAG, loginCountry, company, selectedSalesPerson);
                            } else {
                                HttpHelper.getSalesByCompanyFilter(SalesActivity.this, TAG, loginCountry, company, all);
                            }

                        } else {
                            if (selectedSalesPerson != null) {
                                HttpHelper.getSalesBySalesPersonFilter(SalesActivity.this, TAG, loginCountry, company, loginEmail);
                            } else {
                                HttpHelper.getSalesByCompanyFilter(SalesActivity.this, TAG, loginCountry, company, all);
                            }
                        }
                    }
                } else if (intent.hasExtra("Error")) {
                    // Errors only hide the progress bar; the list and bars keep their previous
                    // contents.
                    setVisibilityRlAndProgressBar(false);
                }
            }

        }
    };


    /**
     * Builds the list the adapter shows. With an empty search box every row of salesDetails is
     * shown and the filter arguments are ignored; with text entered, a row must pass each non-null
     * filter.
     */
    private void insertData(SalesDetail[] salesDetails, String country, String company, String salesPerson, String customer) {
        // Returns early before the first SalesDetails reply, when search or reset can run with no
        // data loaded.
        if (salesDetails == null) {
            return;
        }

        List<SalesDetail> filterSalesDetails = new ArrayList<>();
        ArrayList<SalesDetail> salesDetailFilters = null;
        if (editTxtSearch.getText().length() > 0) {

            // Iterates over a copy of the array, but the SalesDetail objects are shared, so the
            // Unknown label written below stays on the rows in salesDetails.
            for (SalesDetail object : new ArrayList<>(Arrays.asList(salesDetails))) {
                if (object.getSalesPersonID() == null) {
                    object.setSalesPersonID("Unknown");
                }
                boolean canAdd = true;

                if (country != null) {
                    // Country and company must equal the arguments, ignoring case.
                    if (!object.getCountry().toUpperCase().equals(country.toUpperCase())) {
                        canAdd = false;
                    }
                }

                if (company != null) {
                    if (!object.getCompany().toUpperCase().equals(company.toUpperCase())) {
                        canAdd = false;
                    }
                }

                // The sales-person match is whole-string equality ignoring case; with a null
                // salesPerson every row passes this test.
                if (object.getSalesPersonID() != null) {
                    if (salesPerson != null) {
                        if (!object.getSalesPersonID().toLowerCase().equals(salesPerson.toLowerCase())) {
                            canAdd = false;
                        }
                    }
                } else {
                    canAdd = false;
                }

                // The customer match is a case-insensitive substring test on the card name: the
                // search text rivers keeps North Rivers Ltd.
                if (customer != null) {
                    if (!object.getCARDNAME().toUpperCase().contains(customer.toUpperCase())) {
                        canAdd = false;
                    }
                }

                if (canAdd) {
                    filterSalesDetails.add(object);
                }
                // Copied after each row, so the last copy holds every row that passed.
                salesDetailFilters = new ArrayList<>(filterSalesDetails);
            }
        } else {
            salesDetailFilters = new ArrayList<>(Arrays.asList(salesDetails));
        }
        // swapItem replaces the adapter's rows, and then the progress bar is hidden.
        mAdapter.swapItem(salesDetailFilters);
        setVisibilityRlAndProgressBar(false);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the default finish does not happen here; navigation is left to
        // Utils.clearPreviousActivity.
        Utils.clearPreviousActivity(SalesActivity.this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sales, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // If open navigation drawer on click toolbar menu icon
        if (drawerFragment.mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }
        if (id == android.R.id.home) {
            // The home button takes the same path as back.
            Utils.clearPreviousActivity(SalesActivity.this);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private LinearLayout.OnClickListener linearLayoutSalesPersonOnClickListener = new LinearLayout.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A tap anywhere on the row opens the spinner dropdown.
            sSalesPerson.performClick();
        }
    };

    private Spinner.OnItemSelectedListener salesPersonOnItemSelectedListener = new Spinner.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // matches with a literal pattern is whole-string equality, so only entries that are
            // exactly OWN or ALL take these branches.
            if (sSalesPerson.getSelectedItem().toString().matches("OWN")) {
                selectedSalesPerson = loginEmail;
                // OWN filters by the login email and requests that profile.
                HttpHelper.getProfile(SalesActivity.this, TAG, selectedSalesPerson);

            } else if (sSalesPerson.getSelectedItem().toString().matches("ALL")) {
                // ALL uses a null selection, meaning no person filter; the profile request still
                // uses the login email.
                selectedSalesPerson = null;
                HttpHelper.getProfile(SalesActivity.this, TAG, loginEmail);

            } else// Direct filter from spinner
            {
                // An entry containing @ is treated as a single sales-person email and lower-cased,
                // the same way emails were added to the list.
                if (sSalesPerson.getSelectedItem().toString().contains("@")) {
                    selectedSalesPerson = listDropDownSalesPerson.get(position).toLowerCase();
                    HttpHelper.getProfile(SalesActivity.this, TAG, selectedSalesPerson);

                } else {
                    // Otherwise the entry is a group name, lower-cased and stripped of
                    // parentheses, so (North Team) becomes north team.
                    selectedSalesPerson = listDropDownSalesPerson.get(position).toLowerCase().toString().replace("(", "").replace(")", "");
                    Cursor cursor = getContentResolver().query(SalesGroupListProvider.CONTENT_URI, null, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        String group;

                        cursor.moveToFirst();
                        // Every stored group with the same normalised name sets groupId; when
                        // names repeat, the last row wins.
                        for (int count = 0; count < cursor.getCount(); count++) {
                            // Binding the db values into the respective fields
                            group = cursor.getString(cursor.getColumnIndex("salegroup_name"));

                            // Parentheses are stripped from both the chosen item and each group
                            // name, which are then compared as plain text.
                            if (group.toLowerCase().toString().replace("(", "").replace(")", "").equals(selectedSalesPerson)) {

                                groupId = cursor.getString(cursor.getColumnIndex("salegroup_id"));
                            }
                            cursor.moveToNext();
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    // The whole email table is read without a selection and filtered here by
                    // groupId.
                    Cursor cursorEmailList = getContentResolver().query(SalesGroupEmailListProvider.CONTENT_URI, null, null, null, null);
                    if (cursorEmailList != null && cursorEmailList.getCount() > 0) {
                        String email;
                        boolean firstMatch = true;

                        cursorEmailList.moveToFirst();
                        for (int j = 0; j < cursorEmailList.getCount(); j++) {
                            email = cursorEmailList.getString(cursorEmailList.getColumnIndex("email_salegroup_email"));
                            // Group members are joined with commas in cursor order, replacing the
                            // group name: members a@x and b@x give a@x,b@x. With no members,
                            // selectedSalesPerson keeps the normalised group name.
                            if (cursorEmailList.getString(cursorEmailList.getColumnIndex("email_salegroup_id")).matches(groupId)) {
                                if (firstMatch) {
                                    selectedSalesPerson = email;
                                    firstMatch = false;
                                } else {
                                    selectedSalesPerson = selectedSalesPerson + "," + email;

                                }
                            }
                            // Prints the running value to standard output for every row scanned,
                            // matched or not.
                            System.out.println("uName:" + selectedSalesPerson);


                            cursorEmailList.moveToNext();

                        }
                    }
                    if (cursorEmailList != null) {
                        cursorEmailList.close();
                    }
                    // Requests the group profile for the chosen groupId and the login subsidiary,
                    // read from the company field.
                    HttpHelper.getSalesGroupProfile(SalesActivity.this, TAG, groupId,company);

                }

            }

            // Skipped on the first callback. Later picks show the progress bar and fetch details
            // for the login email, for *, or for selectedSalesPerson, which is an email or the
            // comma-joined group list.
            if (sPersonSelected) {
                setVisibilityRlAndProgressBar(true);
                if (sSalesPerson.getSelectedItem().toString().matches("OWN")) {
                    HttpHelper.getSalesDetails(SalesActivity.this, TAG, loginCountry, company, loginEmail, date);

                } else if (sSalesPerson.getSelectedItem().toString().matches("ALL")) {
                    HttpHelper.getSalesDetails(SalesActivity.this, TAG, loginCountry, company, all, date);

                } else {
                    HttpHelper.getSalesDetails(SalesActivity.this, TAG, loginCountry, company, selectedSalesPerson, date);
                }


            }

            sPersonSelected = true;

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    private TextView.OnEditorActionListener editTxtSearchOnEditActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's search action is handled; returning false for any other action
            // lets the default handling run.
            if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (editTxtSearch.getText().length() > 0) {
                    // Upper-cased here, though insertData already compares ignoring case.
                    selectedCustomer = editTxtSearch.getText().toString().toUpperCase();
                    // Country and company are passed too, so with text entered, rows from another
                    // country or subsidiary are dropped.
                    insertData(salesDetails, loginCountry, company, selectedSalesPerson, selectedCustomer);
                } else {
                    selectedCustomer = null;
                    insertData(salesDetails, loginCountry, company, selectedSalesPerson, selectedCustomer);
                }
                return true;
            }
            return false;
        }
    };

    private View.OnClickListener btnResetOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing the text first makes insertData take its show-everything path.
            editTxtSearch.setText("");
            selectedCustomer = null;
            insertData(salesDetails, loginCountry, company, selectedSalesPerson, selectedCustomer);
            // Hides the keyboard using the reset button's window token.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(btnReset.getWindowToken(), 0);
        }
    };

    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same path as the system back key and the home menu item.
            Utils.clearPreviousActivity(SalesActivity.this);

        }
    };

}
