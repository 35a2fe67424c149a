/*
 * Shows one level of catalogue entries in a paged list, reading rows from CatalogueProvider
 * through a CursorLoader and requesting pages over HTTP with HttpHelper.getCatalogueGson. Loader
 * results go to CatalogueAdapter, but only while the Boolean tag on txtError is false. Swiping at
 * the top reloads from page 1, while swiping at the bottom or scrolling to the last item requests
 * the next page. A local broadcast on ACTION either blanks the list or restores the last loaded
 * cursor, and a download-complete broadcast re-runs the query. Tapping a file row opens it as a
 * PDF, and tapping any other row opens SubCatalogueOneActivity with the entry id as its level.
 */
package com.alvedex.wwrc.Catalogue;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.EmployeeHandbook.WebviewActivity;
import com.alvedex.wwrc.Menu.NavigationDrawerFragment;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.File;

/**
 * Catalogue and Product screen
 */
public class CatalogueActivity extends AppCompatActivity
        implements SwipyRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Action string for the local broadcast that this screen registers for in onResume; the
     * receiver reads its "isConnect" extra.
     */
    public static String ACTION = "CATALOGUE";
    /**
     * Passed as the tag argument to every HttpHelper call made from this screen.
     */
    private String TAG = "CATALOGUE";
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Page number sent to getCatalogueGson, starting at 1. A top refresh resets it to 1, and a
     * bottom refresh or a scroll to the end adds one.
     */
    private int pageNo = 1;
    /**
     * Item count at the last scroll-triggered page request, or -1 when there has been none. With
     * 20 items, reaching item 19 requests the next page and stores 20, so later scroll events at
     * 20 items request nothing more until the count changes.
     */
    private int lastPagedItemCount = -1;
    /**
     * Never changed in this class, so this screen always shows level 0. The same value filters the
     * loader query and goes into every page request.
     */
    private int level = 0;
    private NavigationDrawerFragment drawerFragment;
    private CatalogueAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Folder under external storage, built in onCreate and handed to every page request.
     */
    private File direct;
    private Toolbar toolbar;
    private TextView txtError;
    /**
     * Latest loader result, kept even when it is not shown so the broadcast receiver can put it
     * back after blanking the list.
     */
    private Cursor cursor;
    /**
     * Folder name under the app folder; child screens get it with the tapped entry's title
     * appended.
     */
    private String downloadPath;

    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Utils.clearPreviousActivity(CatalogueActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalogue);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText(getResources().getString(R.string.title_activity_catalogue));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        downloadPath = getBaseContext().getString(R.string.product_catalogue);

        // Navigation Menu
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        // Turns off the drawer's hamburger indicator so the back-arrow navigation icon set at the
        // end of onCreate is shown instead.
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("Position")) {
            drawerFragment.setSelectedPosition(getIntent().getIntExtra("Position", -1));
        }

        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The cursor is still null here, so the list shows no rows until the loader delivers one.
        adapter = new CatalogueAdapter(this, cursor, getSupportFragmentManager());
        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        setTouchListener();
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);

        // Loader id 0 is the same id that is restarted when a download completes.
        getSupportLoaderManager().initLoader(0, null, this);

        txtError = (TextView) findViewById(R.id.txtError);
        txtError.setVisibility(View.GONE);
        // onLoadFinished casts this tag to Boolean, so it must already hold one when the first
        // result arrives; false lets results through to the adapter.
        txtError.setTag(false);

        // Resolves to <external storage>/<folder_name>/<downloadPath>.
        direct = new File(Environment.getExternalStorageDirectory()
                + "/" + getResources().getString(R.string.folder_name) + "/" + downloadPath);

        // First request, for page 1 at the current level.
        HttpHelper.getCatalogueGson(CatalogueActivity.this, pageNo, level, TAG, txtError, direct);

        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);
    }

    private void setTouchListener() {
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
                // The adapter stores each row's Catalogue in the title view's tag for both folder
                // and file rows.
                final Catalogue catalogue = (Catalogue) txtTitle.getTag();

                // A read report is sent only when the "calendar_read" status is on, and it is sent
                // before the row is opened.
                if (Utils.getStatus("calendar_read", CatalogueActivity.this))
                    HttpHelper.getCatalogueGsonReading(CatalogueActivity.this, catalogue.getId(), TAG);

                // Only "file" rows are opened as PDFs. If no installed app handles ACTION_VIEW for
                // that type, the ActivityNotFoundException branch opens the same path in
                // WebviewActivity instead. Every other type is treated as a folder.
                if (catalogue.getType().equals("file")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(catalogue.getFilePath()), "application/pdf");
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Intent intent = new Intent(getBaseContext(), WebviewActivity.class);
                        intent.putExtra("URL", catalogue.getFilePath());
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getBaseContext(), SubCatalogueOneActivity.class);
                    intent.putExtra("Title", catalogue.getTitle());
                    intent.putExtra("level", catalogue.getId());
                    // Child path is the parent path plus the title, for example "Catalogue" and
                    // "Manuals" give "Catalogue/Manuals".
                    intent.putExtra("downloadPath", downloadPath + "/" + catalogue.getTitle());
                    startActivity(intent);
                }
            }
        });

        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Selects all columns for rows whose level column equals the current level, in the
        // provider's default order.
        return new CursorLoader(getBaseContext(),
                CatalogueProvider.CONTENT_URI,
                null,
                "level=?",
                new String[]{String.valueOf(level)},
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        this.cursor = data;
        // While the tag is true, new results are stored but not shown, so the list keeps its
        // current contents.
        if (!(Boolean) txtError.getTag())
            adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Top resets paging and reloads page 1. Bottom asks for the next page but leaves
     * lastPagedItemCount unchanged.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d("CatalogueActivity", "Refresh triggered at " + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));

        if (direction == SwipyRefreshLayoutDirection.TOP) {
            pageNo = 1;
            lastPagedItemCount = -1;
            HttpHelper.getCatalogueGson(CatalogueActivity.this, pageNo, level, TAG, txtError, direct);
        } else {
            pageNo++;
            HttpHelper.getCatalogueGson(CatalogueActivity.this, pageNo, level, TAG, txtError, direct);
        }

        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

    @Override
    public void onBackPressed() {
        // Same handling as the toolbar's navigation click.
        Utils.clearPreviousActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_catalogue, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        int id = item.getItemId();

        // The drawer toggle gets the first chance to consume the item.
        if (drawerFragment.mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Settings is consumed without any action.
            return true;
        }
        if (id == android.R.id.home) {
            // Does not return, so the item still falls through to the superclass.
            Utils.clearPreviousActivity(this);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.setIsActivityOpen(false, getBaseContext(), false);
        // Pairs with the registration in onResume, so broadcasts arrive only while the screen is
        // resumed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, getBaseContext(), false);
        IntentFilter intentFilter = new IntentFilter(ACTION);
        // Both actions share one receiver, which tells them apart by action string.
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Recycler View on scroll listener
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        // Requests the next page when the last item becomes visible at a new item count. At the
        // top of the list it switches the refresh direction to TOP instead.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int totalItemCount = linearLayoutManager.getItemCount();
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            // Does nothing while a refresh is running, so scrolling cannot stack a second request
            // on top of it.
            if (!mSwipyRefreshLayout.isRefreshing()) {
                // Needs at least two items; an empty or single-item list never pages.
                if (totalItemCount > 1) {
                    if (lastVisibleItem >= totalItemCount - 1 && totalItemCount != lastPagedItemCount) {
                        lastPagedItemCount = totalItemCount;
                        pageNo++;
                        HttpHelper.getCatalogueGson(CatalogueActivity.this, pageNo, level, TAG, txtError, direct);
                    } else if (firstVisibleItem == 0) {
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    }
                }
            }
        }
    };

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION)) {
                boolean isConnect = intent.getBooleanExtra("isConnect", false);

                // A false or missing isConnect shows an empty list. True restores the stored
                // loader cursor, which may also be null if no load has finished yet.
                if (!isConnect)
                    adapter.swapCursor(null);
                else
                    adapter.swapCursor(cursor);
            } else if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Re-runs the level query so that rows changed by the download are shown.
                getSupportLoaderManager().restartLoader(0, null, CatalogueActivity.this);
            }
        }
    };
}
