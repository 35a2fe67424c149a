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
import com.alvedex.wwrc.StockAlert.adapter.StockAlertAdapter;
import com.alvedex.wwrc.StockAlert.provider.StockAlertProvider;
import com.alvedex.wwrc.Utils.Utils;

/**
 * Lists the items of the stock alert table, one row per item code (the table holds one row per
 * warehouse). A row opens StockAlertDetailActivity.
 */
public class StockAlertActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    private NavigationDrawerFragment drawerFragment;
    private Toolbar toolbar;
    private StockAlertAdapter stockAlertAdapter;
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
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("Position")) {
            drawerFragment.setSelectedPosition(getIntent().getIntExtra("Position", -1));
        }

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(getResources().getString(R.string.title_activity_products));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        RecyclerView rvList = (RecyclerView) findViewById(R.id.rvList);
        stockAlertAdapter = new StockAlertAdapter(this, null);
        rvList.setAdapter(stockAlertAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(this));

        getSupportLoaderManager().initLoader(mLoaderId, null, this);
    }

    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Utils.clearPreviousActivity(StockAlertActivity.this);
        }
    };

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(this, StockAlertProvider.CONTENT_URI, null,
                "id IN (SELECT MIN(id) FROM alvedex_stock_alert GROUP BY item_code)", null, "item_code ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        stockAlertAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        stockAlertAdapter.swapCursor(null);
    }

    @Override
    public void onBackPressed() {
        Utils.clearPreviousActivity(StockAlertActivity.this);
    }
}
