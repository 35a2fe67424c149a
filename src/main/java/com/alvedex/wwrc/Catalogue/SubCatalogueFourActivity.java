/*
 * Lists the catalogue entries of one level, read from CatalogueProvider through a CursorLoader
 * while HttpHelper.getCatalogueGson fetches numbered pages for the same level. Intent extras give
 * the title, the level and the download subfolder. A pull at the top restarts at page 1, while a
 * pull at the bottom or scrolling to the last row asks for the next page. Row clicks open a file
 * already on the device or offer to download it. While the activity is resumed, local broadcasts
 * clear or restore the list on connectivity changes and re-run the query when a download
 * completes.
 */
package com.alvedex.wwrc.Catalogue;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.File;

public class SubCatalogueFourActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor> {

    private SwipyRefreshLayout mSwipyRefreshLayout;
    private SubCatalogueAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private String TAG = "CATALOGUE";
    /**
     * Next page to request; reset to 1 by a top refresh.
     */
    private int pageNo = 1;
    /**
     * Item count at which the last scroll-triggered page request was made, so reaching the end
     * again with the same count sends nothing.
     */
    private int requestedItemCount = 0;
    /**
     * Stays 3 only when the activity has no extras; with extras but no "level" key, getInt returns
     * 0.
     */
    private int level = 3;
    private File direct;
    private String title, downloadPath;
    private Cursor cursor;
    private Bundle bundle;
    private Toolbar toolbar;
    private RelativeLayout fadeRL;
    private TextView txtError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_catalogue);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        bundle = getIntent().getExtras();
        if (null != bundle) {
            title = bundle.getString("Title");
        }

        if (bundle != null) {
            level = bundle.getInt("level");
        }

        if (bundle != null) {
            downloadPath = bundle.getString("downloadPath");
        }

        TextView mTitle = (TextView) toolbar.findViewById(R.id.txtTitle);

        if (title == null) {
            title = "";
        }
        mTitle.setText(title);
        // Right padding of 100 pixels on the toolbar title.
        mTitle.setPadding(0, 0, 100, 0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.action_arrow_prev_white);

        fadeRL = (RelativeLayout) findViewById(R.id.fadeRL);

        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        // cursor is still null here, so the list starts empty until onLoadFinished swaps in the
        // first result.
        adapter = new SubCatalogueAdapter(this, cursor, getSupportFragmentManager());
        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        setTouchListener();

        txtError = (TextView) findViewById(R.id.txtError);
        txtError.setVisibility(View.GONE);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        // The tag must hold a Boolean before any loader result arrives, because onLoadFinished
        // casts it; while it is true, new cursors are stored but not shown.
        txtError.setTag(false);

        // Loader id 0 is the one restartLoader reuses when a download completes.
        getSupportLoaderManager().initLoader(0, null, this);

        // Download folder is external storage, then the app's folder_name string, then the
        // subfolder from the extras; it is also handed to every page request.
        direct = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name) + "/" + downloadPath);

        HttpHelper.getCatalogueGson(this, pageNo, level, TAG, txtError, direct);
    }

    private void setTouchListener() {

        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Reads the Catalogue that SubCatalogueAdapter.onBindViewHolder stored as the
                // title view's tag, so that tag must stay set for every row.
                final Catalogue data = ((Catalogue) ((TextView) v.findViewById(R.id.txtTitle)).getTag());

                // Gated by "product_read" here, while the adapter's info click uses
                // "calendar_read".
                if (Utils.getStatus("product_read", SubCatalogueFourActivity.this)) {
                    HttpHelper.getCatalogueGsonReading(SubCatalogueFourActivity.this,
                            data.getId(), TAG);
                }

                // Only files react to a row click; a folder row does nothing here.
                if (data.getType().equals("file")) {

                    if (data.getPath() != null) {

                        // An existing local copy is opened directly; otherwise the dialog names
                        // the target folder and passes the file path, subfolder and id for the
                        // download.
                        if (Utils.localFileExists(data.getPath())) {
                            Utils.openDocument(data.getPath(), SubCatalogueFourActivity.this);

                        } else {

                            DialogFragment dialogFragment = DownloadCatalogueDialogFragment.newInstance
                                    ("Do you want to download this file? The file will be saved at " + getBaseContext().getString(R.string.folder_name) + "/" + downloadPath,
                                            SubCatalogueFourActivity.this, data.getFilePath(), data.getFilePath(), downloadPath, data.getId());
                            dialogFragment.show(getSupportFragmentManager(), "");
                        }

                    } else {

                        // With no stored local path the download offer is always shown.
                        DialogFragment dialogFragment = DownloadCatalogueDialogFragment.newInstance
                                ("Do you want to download this file? The file will be saved at " + getBaseContext().getString
                                        (R.string.folder_name) + "/" + downloadPath, SubCatalogueFourActivity.this, data.getFilePath(),
                                        data.getFilePath(), downloadPath, data.getId());
                        dialogFragment.show(getSupportFragmentManager(), "");
                    }
                }
            }
        });

        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Rows are filtered by level through a bound argument, e.g. level 3 gives selection
        // "level=?" with argument "3".
        return new CursorLoader(getBaseContext(),
                CatalogueProvider.CONTENT_URI, null, "level=?", new String[]{String.valueOf(level)}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The newest cursor is always kept, even when not shown, so a reconnect broadcast can
        // restore it.
        cursor = data;
        if (!(boolean) txtError.getTag()) {
            adapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d(TAG, "Refresh triggered at " + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
        // A top refresh resets pageNo and requestedItemCount so scroll paging starts over; a
        // bottom refresh just asks for the next page.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            pageNo = 1;
            requestedItemCount = 0;
            HttpHelper.getCatalogueGson(SubCatalogueFourActivity.this, pageNo, level, TAG, txtError, direct);
        } else {
            pageNo++;
            HttpHelper.getCatalogueGson(SubCatalogueFourActivity.this, pageNo, level, TAG, txtError, direct);
        }
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_folder, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }else if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The receiver is registered only between onResume and onPause, so broadcasts while paused are
     * missed.
     */
    public void onPause() {
        super.onPause();
        Utils.setIsActivityOpen(false, getBaseContext(), false);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    public void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, getBaseContext(), false);
        IntentFilter intentFilter = new IntentFilter(CatalogueActivity.ACTION);
        // One filter covers both the connectivity action and download completion, both handled by
        // the same receiver.
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Counts and positions come from the layout manager and so follow the adapter's
            // current cursor.
            int totalItemCount = linearLayoutManager.getItemCount();
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            // Reaching the last item loads the next page
            if (!mSwipyRefreshLayout.isRefreshing() && totalItemCount > 1) {
                // With 20 items, last visible position 19 loads the next page. Only one request is
                // made for each item count.
                if (lastVisibleItem >= totalItemCount - 1) {
                    // When the count has not grown since the last request, for example a page that
                    // added nothing, no further request is sent.
                    if (totalItemCount <= requestedItemCount) {
                        return;
                    }
                    requestedItemCount = totalItemCount;
                    pageNo++;
                    HttpHelper.getCatalogueGson(SubCatalogueFourActivity.this, pageNo, level, TAG, txtError, direct);
                } else if (firstVisibleItem == 0) {
                    mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                }
            }
        }
    };

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(CatalogueActivity.ACTION)) {
                boolean isConnect = intent.getBooleanExtra("isConnect", false);

                // Disconnected shows an empty list; reconnecting shows the last loaded cursor
                // without querying again. A missing "isConnect" extra counts as disconnected.
                if (!isConnect)
                    adapter.swapCursor(null);
                else
                    adapter.swapCursor(cursor);
            }
            else if(action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Re-runs the query so the rows pick up changes after the download, such as a
                // stored local path for the status icon.
                getSupportLoaderManager().restartLoader(0, null, SubCatalogueFourActivity.this);
            }
        }
    };
}
