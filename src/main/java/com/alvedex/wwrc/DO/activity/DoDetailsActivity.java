/*
 * Shows one delivery order: its header comes from the first item of a parcelable list passed in
 * the launching intent, and its product lines fill a RecyclerView from a local broadcast. On each
 * resume the screen registers a receiver for the action TAG and calls HttpHelper.getDoDetail with
 * the sales order number, and a top swipe repeats that call. When a broadcast with that action
 * arrives, the receiver keeps only the entries whose DO number matches the one from the intent,
 * refreshes the adapter and fills the header through setData. Pausing unregisters the receiver, so
 * broadcasts are handled only between resume and pause.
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

import com.alvedex.wwrc.DO.adapter.DoDetailAdapter;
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
import java.util.Date;
import java.util.List;

public class DoDetailsActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener
{
    private Toolbar toolbar;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private RelativeLayout fadeRL;
    private ProgressBar progressBar;
    /**
     * Serves both as the local broadcast action the receiver filters on and as the tag handed to
     * HttpHelper.getDoDetail.
     */
    private String TAG = DoDetailsActivity.class.getSimpleName();

    /**
     * Sales order number from the "So No" extra, sent as the key with every detail request.
     */
    String docNo;
    /**
     * Delivery order number from the "Do No" extra, used as the pattern in String.matches to pick
     * which received lines are shown.
     */
    String DoNo;
    private TextView tvDoDate, tvCloseDate, tvReturnDate, tvCustomerName, tvCustomerNo, tvStatus, tvDoDate2,txtDoNum;
    private RecyclerView rvList;
    /**
     * The adapter gets this same list instance, so the list is cleared and refilled in place
     * rather than replaced.
     */
    private List<DeliveryOrderDetail> deliveryOrderDetailsProductList = new ArrayList<>();
    private DoDetailAdapter deliveryDetailsAdapter;
    /**
     * Stays empty unless the intent carries a "delivery Order" list, and only its first item feeds
     * the header.
     */
    private List<DeliveryOrderDetail> deliveryOrderOriList = new ArrayList<>();
    private DeliveryOrderDetail[] deliveryOrderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_details);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.txtTitle);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        textView.setText("Delivery Order Details");
        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        fadeRL = (RelativeLayout) findViewById(R.id.fadeRL);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // A missing extra leaves docNo or DoNo null.
        if (getIntent().getStringExtra("So No") != null)
            docNo = getIntent().getStringExtra("So No");

        if (getIntent().getStringExtra("Do No") != null)
            DoNo = getIntent().getStringExtra("Do No");

        ArrayList<DeliveryOrderDetail> filteredDeliveryOrderList = getIntent().getParcelableArrayListExtra("delivery Order");
        if (filteredDeliveryOrderList != null)
        {
            deliveryOrderOriList = getIntent().getParcelableArrayListExtra("delivery Order");
        }

        txtDoNum = (TextView) findViewById(R.id.txtDoNum);
        tvDoDate2 = (TextView) findViewById(R.id.tvDoDate2);
        tvDoDate = (TextView) findViewById(R.id.tvDoDate);
        tvCloseDate = (TextView) findViewById(R.id.tvCloseDate);
        tvReturnDate = (TextView) findViewById(R.id.tvReturnDate);
        tvCustomerName = (TextView) findViewById(R.id.tvCustomerName);
        tvCustomerNo = (TextView) findViewById(R.id.tvCustomerNo);
        tvStatus = (TextView) findViewById(R.id.tvStatus);

        rvList = (RecyclerView) findViewById(R.id.rvList);
        deliveryDetailsAdapter = new DoDetailAdapter(deliveryOrderDetailsProductList, DoDetailsActivity.this );
        rvList.setAdapter(deliveryDetailsAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(DoDetailsActivity.this);
        rvList.setLayoutManager(mLayoutManager);
        deliveryDetailsAdapter.notifyDataSetChanged();
    }

    /**
     * Passing true blocks all touches on the window and shows the overlay and spinner, and passing
     * false hides them and lifts the block. The two calls must pair up, or the screen stays
     * untouchable.
     */
    private void setVisibilityRlAndProgressBar(boolean bool)
    {
        if (bool)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE); // Block inputs by user
            fadeRL.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            fadeRL.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE); // Remove input block
        }
    }

    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            finish();
        }
    };

    private void setData(DeliveryOrderDetail deliveryOrderDetail)
    {
        DecimalFormat df = new DecimalFormat("#,##0.00");
        txtDoNum.setText(deliveryOrderDetail.getDONo());
        // Parses server timestamps in the yyyy-MM-dd'T'HH:mm:ss form and rewrites them as weekday,
        // day, short month and year, using the device's default locale.
        SimpleDateFormat formatRead = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat formatWrite = new SimpleDateFormat("EEEE, dd MMM yyyy");
        try
        {
            Date date;
            String returnDate = null;
            String deliveryDate = null;
            String closeDate = null;
            String DoDate = null;

            // A null date leaves its string null, and that null is what gets set on the view.
            if (deliveryOrderDetail.getReturnDate() != null)
            {
                date = formatRead.parse(deliveryOrderDetail.getReturnDate());
                returnDate = formatWrite.format(date);
            }
            if (deliveryOrderDetail.getDeliveryDate() != null)
            {
                date = formatRead.parse(deliveryOrderDetail.getDeliveryDate());
                deliveryDate = formatWrite.format(date);
            }
            if (deliveryOrderDetail.getCloseDate() != null)
            {
                date = formatRead.parse(deliveryOrderDetail.getCloseDate());
                closeDate = formatWrite.format(date);
            }
            if (deliveryOrderDetail.getDODate() != null)
            {
                date = formatRead.parse(deliveryOrderDetail.getDODate());
                DoDate = formatWrite.format(date);
            }
            // These four calls run only if every parse succeeds, because one ParseException skips
            // all of them and leaves the date views as they were. The delivery date goes to
            // tvDoDate and the DO date goes to tvDoDate2.
            tvReturnDate.setText(returnDate);
            tvDoDate.setText(deliveryDate);
            tvDoDate2.setText(DoDate);
            tvCloseDate.setText(closeDate);
        }
        catch(ParseException exp)
        {
            exp.printStackTrace();
        }
        tvCustomerName.setText(deliveryOrderDetail.getCARDNAME());
        tvCustomerNo.setText(deliveryOrderDetail.getCARDCODE());
        // String.matches needs the whole status to equal the pattern, so "WD" does not satisfy
        // "D". Any other code leaves tvStatus unchanged.
        if (deliveryOrderDetail.getDocStatus().matches("WD"))
            tvStatus.setText("Waiting Delivery");
        else if (deliveryOrderDetail.getDocStatus().matches("D"))
            tvStatus.setText("Out from Warehouse");
        else if (deliveryOrderDetail.getDocStatus().matches("R"))
            tvStatus.setText("Return");

        setVisibilityRlAndProgressBar(false);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals(TAG))
            {
                if (intent.getParcelableArrayExtra("DO Detail Listing") != null)
                {
                    // Cleared first so that a repeated broadcast replaces the lines instead of
                    // appending to them.
                    deliveryOrderDetailsProductList.clear();
                    deliveryOrderDetail = (DeliveryOrderDetail[]) intent.getParcelableArrayExtra("DO Detail Listing");

                    for (DeliveryOrderDetail orderDetail : deliveryOrderDetail)
                    {
                        // Keeps only rows whose DO number fully matches DoNo. For example, with
                        // DoNo "D1" a row "D1" is kept and a row "D10" is dropped, since matches
                        // tests the whole string.
                        if (orderDetail.getDONo().matches(DoNo))
                            deliveryOrderDetailsProductList.add(orderDetail);
                    }

                    deliveryDetailsAdapter.notifyDataSetChanged();
                    setVisibilityRlAndProgressBar(false);
                }
                // The header is refilled on every broadcast with this action, even one without a
                // detail array, and always from the first intent item rather than from the
                // received data.
                if (!deliveryOrderOriList.isEmpty())
                    setData(deliveryOrderOriList.get(0));
            }
        }
    };

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection)
    {
        // Only a top swipe fetches again, and the refresh indicator is switched off through Utils
        // whatever the direction.
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP)
            HttpHelper.getDoDetail(this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), docNo);
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The receiver is registered before the request is made so that a reply broadcast finds it
        // listening. Together with onPause, this means each return to the screen fetches the
        // details afresh.
        IntentFilter intentFilter = new IntentFilter(TAG);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
        HttpHelper.getDoDetail(this, TAG, Utils.getLoginCountry(), Utils.getLoginSubsidiary(), docNo);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pairs with the registration in onResume, so no broadcast reaches the receiver while the
        // screen is paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }
}
