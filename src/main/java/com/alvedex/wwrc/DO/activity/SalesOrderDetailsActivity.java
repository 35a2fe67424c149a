/*
 * Shows one sales order's header, its item lines and its delivery orders. onCreate reads the order
 * number from the launching intent and attaches two RecyclerViews to lists that this activity
 * owns. onResume registers a local broadcast receiver for this class's simple name and asks
 * HttpHelper for sales order and delivery order details, passing that same name; onPause
 * unregisters the receiver. The receiver refills whichever list a broadcast carries and notifies
 * its adapter, and the first sales order row fills the header through setData. Pulling down from
 * the top sends both requests again.
 */
package com.alvedex.wwrc.DO.activity;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.DO.adapter.DoAdapter;
import com.alvedex.wwrc.DO.adapter.SoDetailAdapter;
import com.alvedex.wwrc.DO.model.DeliveryOrder;
import com.alvedex.wwrc.DO.model.DeliveryOrderDetail;
import com.alvedex.wwrc.DO.webapi.HttpHelper;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SalesOrderDetailsActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener {

    /**
     * Serves as the tag passed to every HttpHelper request and as the IntentFilter action, so this
     * string is what ties incoming replies to this screen.
     */
    private String TAG = SalesOrderDetailsActivity.class.getSimpleName();
    private Toolbar toolbar;

    private RecyclerView rvList, rvDoList;
    private SoDetailAdapter salesOrderDetailsAdapter;
    private DoAdapter doAdapter;
    private TextView tvCustomerName, tvCustomerNo, tvCurrency, tvSoDate, tvStatus, txtSoNum;
    private TextView tv;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    /**
     * Stays null when the "So No" extra is absent, and that null is then passed to every
     * HttpHelper request.
     */
    private String docNo;
    private DeliveryOrder[] deliveryOrder;
    /**
     * The receiver clears and refills this same instance because SoDetailAdapter holds a reference
     * to it; assigning a new list here would leave the adapter showing the old one.
     */
    private List<DeliveryOrder> salesOrderDetailsProductList = new ArrayList<>();
    private DeliveryOrderDetail[] deliveryOrderDetail;
    /**
     * Backs DoAdapter by reference in the same way, and the receiver keeps one entry for each run
     * of lines that share a delivery order number.
     */
    private List<DeliveryOrderDetail> deliveryOrderList = new ArrayList<>();

    /**
     * Filled from the "Sales Order" extra, which SOAdapter builds from the rows sharing the tapped
     * order number; nothing else in this class reads it.
     */
    private List<DeliveryOrder> salesOrderOriList = new ArrayList<>();

    private RelativeLayout fadeRL;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order_details);

        toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        TextView txtToolbarTitle = toolbar.findViewById(R.id.txtTitle);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        txtToolbarTitle.setText(getResources().getString(R.string.title_activity_sales_order_details));
        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);

        mSwipyRefreshLayout = findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);


        fadeRL = findViewById(R.id.fadeRL);
        progressBar = findViewById(R.id.progressBar);

        // Each extra is read only when present, so a missing one leaves the field at its default.
        if (getIntent().getStringExtra("So No") != null) {
            docNo = getIntent().getStringExtra("So No");
        }

        if (getIntent().getParcelableArrayListExtra("Sales Order") != null) {
            salesOrderOriList = getIntent().getParcelableArrayListExtra("Sales Order");
        }

        txtSoNum = findViewById(R.id.txtSoNum);
        tvSoDate = findViewById(R.id.tvSoDate);
        tvCustomerName = findViewById(R.id.tvCustomerName);
        tvCurrency = findViewById(R.id.tvCurrency);
        tvCustomerNo = findViewById(R.id.tvCustomerNo);
        tvStatus = findViewById(R.id.tvStatus);

        rvList = findViewById(R.id.rvList);
        rvDoList = findViewById(R.id.rvDoList);

        // Both adapters start with empty lists; rows appear only after a broadcast arrives.
        salesOrderDetailsAdapter = new SoDetailAdapter(salesOrderDetailsProductList, this);
        rvList.setAdapter(salesOrderDetailsAdapter);
        RecyclerView.LayoutManager salesLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(salesLayoutManager);
        salesOrderDetailsAdapter.notifyDataSetChanged();

        // do list
        doAdapter = new DoAdapter(deliveryOrderList, this);
        rvDoList.setAdapter(doAdapter);
        RecyclerView.LayoutManager doLayoutManager = new LinearLayoutManager(this);
        rvDoList.setLayoutManager(doLayoutManager);
        salesOrderDetailsAdapter.notifyDataSetChanged();

    }

    /**
     * While isShow is true, FLAG_NOT_TOUCHABLE makes the whole window ignore touches, so every
     * call with true needs a later call with false or the screen stays frozen.
     */
    private void setVisibilityRlAndProgressBar(boolean isShow) {
        if (isShow) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            fadeRL.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            fadeRL.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Fills the header from one row, which is the first row of the latest SO listing; the overlay
     * shown at the start is hidden again before this call returns.
     */
    private void setData(DeliveryOrder sd) {
        setVisibilityRlAndProgressBar(true);
        DecimalFormat numberFormat = new DecimalFormat("#,##0.00");


        // Parses a timestamp with no zone and reformats it as weekday, day, short month name and
        // year; on a ParseException the stack trace is printed and the date text keeps its
        // previous value.
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat s1 = new SimpleDateFormat("EEEE, dd MMM yyyy");

        try {
            String date = s1.format(s.parse(sd.getDocDate())).toString();
            tvSoDate.setText(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        txtSoNum.setText(sd.getDocNum());
        tvCustomerName.setText(sd.getCARDNAME());
        tvCustomerNo.setText(sd.getCARDCODE());
        tvCurrency.setText(sd.getCurrency());
        // String.matches requires the whole value to match, so only a status of exactly "O", "C"
        // or "R" changes the text; any other code leaves the previous status in place.
        if (sd.getDocStatus().matches("O")) {
            // An open order whose open quantity is above zero shows as waiting for allocation;
            // zero or less shows as plain Open.
            if (sd.getOpenQty() > 0) {
                tvStatus.setText("Open (waiting for allocation)");
            } else {
                tvStatus.setText("Open");
            }
        } else if (sd.getDocStatus().matches("C")) {
            tvStatus.setText("Close");
        } else if (sd.getDocStatus().matches("R")) {
            tvStatus.setText("Return");
        }

        setVisibilityRlAndProgressBar(false);
    }

    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Only a pull from the top sends new requests, but the spinner is turned off right away in
     * every direction, without waiting for the replies.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            HttpHelper.getSoDetail(this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), docNo);
            HttpHelper.getDoDetail(this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), docNo);
        }
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

    /**
     * Each broadcast with this action carries either an SO or a DO listing; because of the
     * else-if, a broadcast that carries both updates only the SO list.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(TAG)) {
                if (intent.getParcelableArrayExtra("SO Detail Listing") != null) {
                    salesOrderDetailsProductList.clear();

                    // The array elements are copied into the existing list so that the adapter's
                    // reference stays valid.
                    deliveryOrder = (DeliveryOrder[]) intent.getParcelableArrayExtra("SO Detail Listing");
                    for (DeliveryOrder s : deliveryOrder) {
                        salesOrderDetailsProductList.add(s);
                    }
                    salesOrderDetailsAdapter.notifyDataSetChanged();
                    setVisibilityRlAndProgressBar(false);
                    // An empty listing leaves the header as it was.
                    if (!salesOrderDetailsProductList.isEmpty()) {
                        setData(salesOrderDetailsProductList.get(0));
                    }
                } else if (intent.getParcelableArrayExtra("DO Detail Listing") != null) {
                    deliveryOrderList.clear();
                    deliveryOrderDetail = (DeliveryOrderDetail[]) intent.getParcelableArrayExtra("DO Detail Listing");
                    // keep only the first line of each delivery order
                    for (DeliveryOrderDetail s : deliveryOrderDetail) {
                        // Only the last kept entry is compared, so this works when lines of the
                        // same delivery order arrive next to each other; numbers A, A, B, A keep
                        // A, B, A.
                        if (deliveryOrderList.size() > 0) {
                            if (!deliveryOrderList.get(deliveryOrderList.size() - 1).getDONo().matches(s.getDONo())) {
                                deliveryOrderList.add(s);
                            }

                        } else {
                            deliveryOrderList.add(s);
                        }
                    }
                    doAdapter.notifyDataSetChanged();
                    setVisibilityRlAndProgressBar(false);
                }
            }
        }
    };

    /**
     * The receiver is registered before the requests are sent, and because the requests run on
     * every resume, coming back from another screen reloads both lists.
     */
    @Override
    public void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter(TAG);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);

        HttpHelper.getSoDetail(this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), docNo);
        HttpHelper.getDoDetail(this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), docNo);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Broadcasts that arrive while the activity is paused are dropped; the next onResume
        // fetches the data again.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }
}
