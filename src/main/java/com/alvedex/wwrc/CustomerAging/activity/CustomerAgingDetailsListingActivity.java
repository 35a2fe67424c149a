/*
 * Lists the documents behind one aging bucket of one customer. It shows the name, date and amount
 * passed from the summary screen and requests the rows through HttpHelper. The rows come back as a
 * local broadcast whose action is this class's simple name. A full-screen overlay blocks touches
 * from the moment the request is sent until the receiver gets either a row array or an error.
 * Pulling down from the top repeats the request with the same arguments, and the receiver then
 * replaces the list contents.
 */
package com.alvedex.wwrc.CustomerAging.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.CustomerAging.adapter.CustomerAgingListAdapter;
import com.alvedex.wwrc.CustomerAging.model.CustomerAgingListing;
import com.alvedex.wwrc.CustomerAging.webapi.HttpHelper;
import com.alvedex.wwrc.Profile.Profile;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CustomerAgingDetailsListingActivity  extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener{
    /**
     * Serves both as the broadcast action filter and as the tag given to HttpHelper, so the
     * receiver reacts only to intents that carry this exact action.
     */
    private String TAG = CustomerAgingDetailsListingActivity.class.getSimpleName();
    private Toolbar toolbar;
    private String cardCode, month, name, date, amount, loginSalesPerson, loginEmail;
    private TextView tvName, tvPrice, tvDate;
    private RecyclerView rvList;
    private RelativeLayout fadeRL;
    private ProgressBar progressBar;
    private CustomerAgingListing[] customerAgings;
    private CustomerAgingListAdapter customerAgingListAdapter;
    /**
     * Created once and handed to the adapter; the receiver clears and refills this same instance
     * rather than assigning a new list, then notifies the adapter.
     */
    private ArrayList<CustomerAgingListing> customerAgingList = new ArrayList<CustomerAgingListing>();
    // Register refresh layout
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_aging_details_listing);
        profile = Utils.getProfile(CustomerAgingDetailsListingActivity.this);
        loginEmail = profile.getEmail();
        // loginSalesPerson sets the request scope: "OWN" sends the login email and any other value
        // sends "*". It must be non-null, since equals is called on it.
        loginSalesPerson = Utils.getLoginSalesPerson();
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(CustomerAgingDetailsListingActivity.this);
        TextView tvTitle = (TextView) findViewById(R.id.txtTitle);
        tvTitle.setText(getResources().getString(R.string.title_activity_customer_aging_detail));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        tvName = (TextView) findViewById(R.id.tvName);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvDate = (TextView) findViewById(R.id.tvDate);

        rvList = (RecyclerView) findViewById(R.id.rvList);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvList.setLayoutManager(llm);
        customerAgingListAdapter = new CustomerAgingListAdapter(customerAgingList, this);
        rvList.setAdapter(customerAgingListAdapter);

        fadeRL = (RelativeLayout) findViewById(R.id.fadeRL);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The overlay goes up before the receiver is registered and the request is sent, so it is
        // already visible even if the reply comes back quickly.
        setVisibilityRlAndProgressBar(true);
        IntentFilter filter = new IntentFilter(TAG);
        // Registered before the request is issued so that a quick reply is not missed.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);

        // The five extras are read only when CardCode is present; otherwise they stay null and the
        // header texts are set to null.
        if (getIntent().getStringExtra("CardCode") != null) {
            cardCode = getIntent().getStringExtra("CardCode");
            month = getIntent().getStringExtra("Month");
            name = getIntent().getStringExtra("Name");
            date = getIntent().getStringExtra("Date");
            amount = getIntent().getStringExtra("Amount");
        }

        tvName.setText(name);
        tvDate.setText(date);
        tvPrice.setText(amount);
        if (loginSalesPerson.equals("OWN")){
            HttpHelper.getCustomerAgingListing(this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), cardCode, month,
                    loginEmail);
        } else {
            HttpHelper.getCustomerAgingListing(this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), cardCode, month,
                    "*");
        }


    }
    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore touches while loading, and the hide branch clears
     * it last, after the overlay views are gone.
     */
    private void setVisibilityRlAndProgressBar(boolean isVisible) {
        if (isVisible) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            fadeRL.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            fadeRL.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The receiver is registered between onCreate and onDestroy, so results broadcast
            // while the screen is paused are still received.
            if (intent.getAction().equals(TAG)) {
                // The array extra takes priority: when both extras are present, only the list path
                // runs and the Error text is ignored.
                if (intent.getParcelableArrayExtra("Customer Aging Listing") != null) {
                    customerAgingList.clear();
                    customerAgings = (CustomerAgingListing[]) intent.getParcelableArrayExtra("Customer Aging Listing");
                    for (CustomerAgingListing customerAging : customerAgings) {
                        customerAgingList.add(customerAging);
                    }
                    // Sorting runs after every load, so refreshed data is also ordered by
                    // descending DocNum; passing o2 first to compareTo is what reverses the
                    // natural order.
                    Collections.sort(customerAgingList, new Comparator<CustomerAgingListing>() {
                        //Sort descending by DocNum
                        @Override
                        public int compare(CustomerAgingListing o1, CustomerAgingListing o2) {
                            return o2.getDocNum().compareTo(o1.getDocNum());
                        }
                    });
                    customerAgingListAdapter.notifyDataSetChanged();
                    // The overlay is removed only here and in the error branch below.
                    setVisibilityRlAndProgressBar(false);
                } else if (intent.getStringExtra("Error") != null) {
                    Toast.makeText(CustomerAgingDetailsListingActivity.this, intent.getStringExtra("Error"), Toast.LENGTH_SHORT).show();
                    setVisibilityRlAndProgressBar(false);
                }
            }
        }
    };

    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top reloads, but the refresh layout is reset for any direction. A
        // refresh does not show the overlay, so touches stay enabled while it loads.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (loginSalesPerson.equals("OWN")){
                HttpHelper.getCustomerAgingListing(this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), cardCode, month,
                        loginEmail);
            } else {
                HttpHelper.getCustomerAgingListing(this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), cardCode, month,
                        "*");
            }
            }
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
