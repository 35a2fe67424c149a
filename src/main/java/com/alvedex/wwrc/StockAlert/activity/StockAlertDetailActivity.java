/*
 * Shows the details of one stock-alert item. Header fields come from the StockAlert parcel in the
 * intent, and per-warehouse quantities come from a loader query on StockAlertProvider filtered by
 * the item code. onCreate binds the views and copies the parcel's values into fields. It then
 * reformats the purchase and sale timestamps, fills the header through showData, and starts the
 * loader. The loader query reads ItemCode, so that field must be set before initLoader runs.
 * onLoadFinished adds up the four per-warehouse quantities into the totals row and passes the same
 * rows to StockAlertDetailsAdapter. Both the toolbar arrow and Back finish the activity.
 */
package com.alvedex.wwrc.StockAlert.activity;

import android.database.Cursor;
import android.os.Bundle;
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

import com.alvedex.wwrc.Menu.NavigationDrawerFragment;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.StockAlert.adapter.StockAlertDetailsAdapter;
import com.alvedex.wwrc.StockAlert.model.StockAlert;
import com.alvedex.wwrc.StockAlert.provider.StockAlertProvider;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class StockAlertDetailActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    private NavigationDrawerFragment drawerFragment;
    private Toolbar toolbar;
    private TextView tvItemCode, tvItemName, tvManufacturer, tvOnHand, tvAvailable, tvCommit, tvOrder;
    private TextView tvMinLevel, tvItemCost, tvLastPurchasePrice, tvLastPurchaseCurr, tvLastPurchaseDate, tvLastSellingPrice, tvLastSellingCurrency, tvLastSellingDate;
    private StockAlert stockAlert;
    private String ItemCode, ItemName, Manufacturer, ItemGroupName, lastPurchaseCurr, lastSalesCurr;
    private Double MinLevel = 0d, ItemCost = 0d, LastPurchasePrice = 0d;
    /**
     * Loader id passed to initLoader. None of the callbacks look at the id, so it only has to be
     * distinct within this activity's LoaderManager.
     */
    private int mLoaderId = 1026;
    private StockAlertDetailsAdapter stockAlertDetailsAdapter;
    /**
     * Replaced with a new list on each onLoadFinished; each element is one warehouse row for the
     * item.
     */
    private ArrayList<StockAlert> stockAlertsListing = new ArrayList<StockAlert>();
    /**
     * Formatted dates start empty and stay empty when the source string is null, empty or fails to
     * parse.
     */
    private String lastPurchaseDate = "";
    private String lastSalesDate = "";
    private double lastSalesPrice = 0d;
    private RecyclerView rvList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_alert_detail);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        drawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);

        // Hides the drawer indicator so the toolbar shows a back arrow, whose listener finishes
        // the activity.
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);


        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(getResources().getString(R.string.title_activity_stock_alert_details));
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        tvItemCode = (TextView) findViewById(R.id.tvItemCode);
        tvItemName = (TextView) findViewById(R.id.tvItemName);
        tvManufacturer = (TextView) findViewById(R.id.tvManufacturer);

        rvList = (RecyclerView) findViewById(R.id.rvList);
        // Starts with a null list, which getItemCount counts as zero until swapItem supplies the
        // loader rows.
        stockAlertDetailsAdapter = new StockAlertDetailsAdapter(this, null);
        rvList.setAdapter(stockAlertDetailsAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(layoutManager);


        tvOnHand = (TextView) findViewById(R.id.tvOnHand);
        tvAvailable = (TextView) findViewById(R.id.tvAvailable);
        tvCommit = (TextView) findViewById(R.id.tvCommit);
        tvOrder = (TextView) findViewById(R.id.tvOrder);

        tvMinLevel = (TextView) findViewById(R.id.tvMinLevel);
        tvItemCost = (TextView) findViewById(R.id.tvItemCost);
        tvLastPurchasePrice = (TextView) findViewById(R.id.tvLastPurchasePrice);
        tvLastPurchaseCurr = (TextView) findViewById(R.id.tvLastPurchaseCurr);
        tvLastPurchaseDate = (TextView) findViewById(R.id.tvLastPurchaseDate);
        tvLastSellingPrice = (TextView) findViewById(R.id.tvLastSellingPrice);
        tvLastSellingCurrency = (TextView) findViewById(R.id.tvLastSellingCurrency);
        tvLastSellingDate = (TextView) findViewById(R.id.tvLastSellingDate);

        // The intent must carry a StockAlert under the key "StockAlert", because the getters below
        // dereference it without a check.
        stockAlert = getIntent().getParcelableExtra("StockAlert");
        ItemCode = stockAlert.getItemCode();
        ItemName = stockAlert.getItemName();
        Manufacturer = stockAlert.getManufacturer();
        MinLevel = stockAlert.getMinLevel();
        ItemCost = stockAlert.getItemCost();
        LastPurchasePrice = stockAlert.getLastPurchPrice();
        lastPurchaseCurr = stockAlert.getLastPurchCurr();
        // Parses timestamps with a literal 'T' between date and time and reformats them as day,
        // full month name and year.
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("dd MMMM yyyy");
        if(stockAlert.getLastPurchDate() !=null && !stockAlert.getLastPurchDate().isEmpty()){
            try {
                Date d = simpleDateFormat2.parse(stockAlert.getLastPurchDate());

                lastPurchaseDate = simpleDateFormat3.format(d);
            } catch (ParseException e) {
                // On a parse failure only the stack trace is printed, and lastPurchaseDate keeps
                // its empty value.
                e.printStackTrace();
            }
        }

        if(stockAlert.getLastSalesDate() !=null && !stockAlert.getLastSalesDate().isEmpty()){
            try {
                Date d = simpleDateFormat2.parse(stockAlert.getLastSalesDate());
                lastSalesDate = simpleDateFormat3.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        lastSalesPrice = stockAlert.getLastSalesPrice();
        lastSalesCurr = stockAlert.getLastSalesCur();

        // The header is filled at once from the parcel; the quantity totals and warehouse list
        // wait for the loader.
        showData();
        // initLoader leads to onCreateLoader, which reads ItemCode, so this must stay after the
        // parcel values are copied.
        getSupportLoaderManager().initLoader(mLoaderId, null, this);
    }

    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection;
        String[] args0;
        selection = "item_code=?";

        // String.valueOf turns a null ItemCode into the text "null", so the bound argument is
        // never null.
        args0 = new String[]{String.valueOf(ItemCode)};

        // A null projection asks for all columns, and a null sort order leaves the provider's
        // default row order.
        return new CursorLoader(getBaseContext(), StockAlertProvider.CONTENT_URI, null,
                selection,
                args0,
                null);

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Groups thousands and drops decimals, for example 1234.6 becomes "1,235".
        DecimalFormat formatter = new DecimalFormat("#,##0");
        double overallOnHand = 0d;
        double overallAvailable = 0d;
        double overallCommit = 0d;
        double overallOrder = 0d;
        stockAlertsListing = StockAlert.getStockAlert(data);
        // This loop variable hides the stockAlert field only inside the loop. For two warehouses
        // with on-hand 10 and 5, the total shows 15.
        for (StockAlert stockAlert : stockAlertsListing) {
            overallOnHand += stockAlert.getOnHandPW();
            overallAvailable += stockAlert.getAvailablePW();
            overallCommit += stockAlert.getIsCommitedPW();
            overallOrder += stockAlert.getOnOrderPW();
        }

        tvOnHand.setText(formatter.format(overallOnHand));
        tvAvailable.setText(formatter.format(overallAvailable));
        tvCommit.setText(formatter.format(overallCommit));
        tvOrder.setText(formatter.format(overallOrder));

        // The adapter receives the same list that was summed, so its rows add up to the totals
        // above.
        stockAlertDetailsAdapter.swapItem(stockAlertsListing);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Each text view whose field is null keeps whatever text the layout gave it.
     */
    private void showData() {
        DecimalFormat formatter = new DecimalFormat("#,##0");

        if (ItemCode != null)
            tvItemCode.setText(ItemCode);
        if (ItemName != null)
            tvItemName.setText(ItemName);
        if (Manufacturer != null)
            tvManufacturer.setText(Manufacturer);
        if (MinLevel != null)
            tvMinLevel.setText(formatter.format(MinLevel));
        if (ItemCost != null)
            tvItemCost.setText("" + ItemCost);
        if (LastPurchasePrice != null)
            tvLastPurchasePrice.setText("" + LastPurchasePrice);
        if (lastPurchaseCurr != null)
            tvLastPurchaseCurr.setText(lastPurchaseCurr);
        if (lastPurchaseDate != null)
            tvLastPurchaseDate.setText(lastPurchaseDate);

        // lastSalesPrice is a primitive with a default of zero, so it is always written.
        tvLastSellingPrice.setText("" + lastSalesPrice);
        if (lastSalesCurr != null)
            tvLastSellingCurrency.setText(lastSalesCurr);
        // A sale date of 1 January 1900 stands for "never sold"
        String neverSoldDate = new SimpleDateFormat("dd MMMM yyyy").format(new GregorianCalendar(1900, Calendar.JANUARY, 1).getTime());
        if (lastSalesDate != null && !lastSalesDate.equals(neverSoldDate)) {
            tvLastSellingDate.setText(lastSalesDate);
        }
    }

    @Override
    public void onBackPressed() {
        // Behaves like the toolbar arrow and just finishes.
        finish();
    }
}
