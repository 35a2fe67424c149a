/*
 * Shows the stock alert list behind the navigation drawer, with a back arrow in place of the
 * drawer toggle. onCreate starts a CursorLoader over StockAlertProvider and sends one SOAP request
 * with the login country and subsidiary. The listener then deletes every stored row and
 * bulk-inserts the answer. Loader callbacks hand each cursor to the adapter, and the loader's
 * selection folds the per-warehouse rows into one per item code. The back arrow and the back key
 * both leave through Utils.clearPreviousActivity.
 */
package com.alvedex.wwrc.StockAlert.activity;

import static com.alvedex.wwrc.SoPendingForApproval.webapi.HttpHelper.escapeParam;

import android.content.ContentValues;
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
import com.alvedex.wwrc.SoapRequest;
import com.alvedex.wwrc.StockAlert.adapter.StockAlertAdapter;
import com.alvedex.wwrc.StockAlert.model.StockAlert;
import com.alvedex.wwrc.StockAlert.provider.StockAlertProvider;
import com.alvedex.wwrc.Utils.Utils;

/**
 * Lists the items of the stock alert table, one row per item code (the table holds one row per
 * warehouse), as the SAP web service gives them on opening. A row opens StockAlertDetailActivity.
 */
public class StockAlertActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    private NavigationDrawerFragment drawerFragment;
    private Toolbar toolbar;
    private StockAlertAdapter stockAlertAdapter;
    /**
     * This id names this screen's one loader. Calling initLoader with the same id after
     * re-creation reuses the existing loader instead of starting a new query.
     */
    private int mLoaderId = 1025;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_alert);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        drawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        // Turns off the drawer toggle's indicator so that the arrow icon set next shows, and its
        // clicks reach toolbarOnClickListener.
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);

        // The Position extra marks this screen's drawer item. containsKey guards the call, so the
        // -1 default is never passed on.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("Position")) {
            drawerFragment.setSelectedPosition(getIntent().getIntExtra("Position", -1));
        }

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(getResources().getString(R.string.title_activity_products));
        // The title is shown in txtTitle, so the action bar's own title is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        RecyclerView rvList = (RecyclerView) findViewById(R.id.rvList);
        // The adapter starts without a cursor; onLoadFinished supplies one.
        stockAlertAdapter = new StockAlertAdapter(this, null);
        rvList.setAdapter(stockAlertAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(this));

        // The loader starts before the request, so rows stored on an earlier visit can show while
        // the web service is answering.
        getSupportLoaderManager().initLoader(mLoaderId, null, this);
        // Country and company go through escapeParam before they are placed between the single
        // quotes of the one-object array the service takes.
        new SoapRequest<StockAlert[]>("Dashboard_StockAlert", "[{'Country':'" + escapeParam(Utils.getLoginCountry()) + "','Company':'" + escapeParam(Utils.getLoginSubsidiary()) + "'}]",
                StockAlert[].class, stockAlertListener).execute();
    }

    /**
     * The SAP web service's items below their minimum stock, a row per item and warehouse, replace
     * the table's rows; a failed request leaves them.
     */
    private SoapRequest.Listener<StockAlert[]> stockAlertListener = new SoapRequest.Listener<StockAlert[]>() {
        @Override
        public void onResponse(StockAlert[] response) {
            // An empty array is not null: it still reaches the delete below, leaving the table
            // with no rows.
            if (response == null) {
                return;
            }
            // One ContentValues per answer element, in the same order.
            ContentValues[] rows = new ContentValues[response.length];
            for (int i = 0; i < response.length; i++) {
                rows[i] = new ContentValues();
                rows[i].put("country", response[i].getCountry());
                rows[i].put("company", response[i].getCompany());
                rows[i].put("buyer", response[i].getBuyer());
                rows[i].put("item_code", response[i].getItemCode());
                rows[i].put("item_name", response[i].getItemName());
                // Column names do not always follow the getter names (ItmsGrpNam goes to
                // item_group, AvailablePW to on_available_pw). Each key must match a column of the
                // alvedex_stock_alert table.
                rows[i].put("item_group", response[i].getItmsGrpNam());
                rows[i].put("on_hand", response[i].getOnHand());
                rows[i].put("min_level", response[i].getMinLevel());
                rows[i].put("available", response[i].getAvailable());
                rows[i].put("is_commited", response[i].getIsCommited());
                rows[i].put("on_order", response[i].getOnOrder());
                rows[i].put("item_cost", response[i].getItemCost());
                rows[i].put("last_purch_date", response[i].getLastPurchDate());
                rows[i].put("last_purch_price", response[i].getLastPurchPrice());
                rows[i].put("last_purch_curr", response[i].getLastPurchCurr());
                rows[i].put("on_hand_pw", response[i].getOnHandPW());
                rows[i].put("is_commited_pw", response[i].getIsCommitedPW());
                rows[i].put("on_order_pw", response[i].getOnOrderPW());
                rows[i].put("on_available_pw", response[i].getAvailablePW());
                rows[i].put("item_cost_pw", response[i].getItemCostPW());
                rows[i].put("warehouse", response[i].getWarehouse());
                rows[i].put("last_sales_price", response[i].getLastSalesPrice());
                rows[i].put("last_sales_cur", response[i].getLastSalesCur());
                rows[i].put("last_sales_date", response[i].getLastSalesDate());
                rows[i].put("manufacturer", response[i].getManufacturer());
                rows[i].put("alert", response[i].getAlert());
            }
            // Deleting first means no row from an earlier answer remains next to the new ones.
            getContentResolver().delete(StockAlertProvider.CONTENT_URI, null, null);
            getContentResolver().bulkInsert(StockAlertProvider.CONTENT_URI, rows);
        }
    };

    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The same call as onBackPressed, so the arrow and the back key leave the same way.
            Utils.clearPreviousActivity(StockAlertActivity.this);
        }
    };

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Keeps the lowest id of each item_code. For example, rows 3 (A, warehouse 1), 7 (A,
        // warehouse 2) and 5 (B, warehouse 1) leave ids 3 and 5, listed A then B. The table name
        // in the subquery must stay equal to the provider's table.
        return new CursorLoader(this, StockAlertProvider.CONTENT_URI, null,
                "id IN (SELECT MIN(id) FROM alvedex_stock_alert GROUP BY item_code)", null, "item_code ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor does not close the old cursor; the loader owns and closes the cursors it
        // delivers.
        stockAlertAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The adapter drops its cursor before the loader closes it.
        stockAlertAdapter.swapCursor(null);
    }

    @Override
    public void onBackPressed() {
        Utils.clearPreviousActivity(StockAlertActivity.this);
    }
}
