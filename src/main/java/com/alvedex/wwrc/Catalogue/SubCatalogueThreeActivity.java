/*
 * Shows the third catalogue level as a list fed by a CursorLoader query on CatalogueProvider for
 * the level given in the intent, and asks HttpHelper for numbered pages of that level. A page
 * request is sent on create, on each swipe, and when scrolling reaches the last row, at most once
 * per row count. The boolean tag on txtError gates whether a finished cursor is shown, and every
 * HttpHelper page call is handed that view. While resumed, a local receiver empties or restores
 * the list on connectivity broadcasts and reruns the query when a download completes. Tapping a
 * file row opens or offers to download it; tapping any other row opens SubCatalogueFourActivity.
 */
package com.alvedex.wwrc.Catalogue;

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
import android.widget.ImageView;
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

public class SubCatalogueThreeActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor> {
    private String TAG = "CATALOGUE";
    /**
     * Page most recently requested; a top swipe resets it to 1 and each end-of-list scroll or
     * bottom swipe adds 1.
     */
    private int pageNo = 1;
    /**
     * Row count at the last scroll-triggered page request, so one request is sent per new end.
     */
    private int pagedItemCount = -1;
    /**
     * Replaced by the "level" extra in onCreate; used in the provider query and in page requests.
     */
    private int level = 3;

    private SwipyRefreshLayout mSwipyRefreshLayout;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private TextView txtError;
    private LinearLayoutManager linearLayoutManager;
    private SubCatalogueAdapter adapter;
    private RelativeLayout fadeRL;
    private String title;
    private Bundle bundle;
    private File direct;
    /**
     * Latest loader cursor, kept so a reconnect broadcast can put it back after a disconnect
     * cleared the adapter.
     */
    private Cursor cursor;
    private String downloadPath;

    private DialogFragment notificationDialogFragment;

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int totalItemCount = linearLayoutManager.getItemCount();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition  = linearLayoutManager.findLastVisibleItemPosition();

            // Paging is skipped during a swipe refresh and when the list has zero or one row.
            if ((mSwipyRefreshLayout.isRefreshing() == false) && (totalItemCount>1)) {
                if (lastVisibleItemPosition >= totalItemCount - 1) {
                    // With 20 rows, reaching the end sends page 2 and records 20; further scrolls
                    // at the end send nothing until the row count changes, e.g. to 40 once page
                    // 2's rows load.
                    if (totalItemCount != pagedItemCount) {
                        pagedItemCount = totalItemCount;
                        pageNo += 1;
                        HttpHelper.getCatalogueGson(SubCatalogueThreeActivity.this, pageNo, level, TAG, txtError, direct);
                    }
                } else if (firstVisibleItemPosition == 0) {
                    // At the first row the swipe layout is set to accept top pulls, which
                    // onRefresh treats as a reload from page 1.
                    mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                }
            }
        }
    };

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            if (intentAction.equals(CatalogueActivity.ACTION)) {
                // A missing "isConnect" extra counts as disconnected and clears the list; true
                // restores the saved cursor.
                if (!intent.getBooleanExtra("isConnect", false))
                    adapter.swapCursor(null);
                else
                    adapter.swapCursor(cursor);
            }else if (intentAction.equals(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
                // Reruns the level query; onLoadFinished shows the new cursor unless the error tag
                // is set.
                getSupportLoaderManager().restartLoader(0, null, SubCatalogueThreeActivity.this);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_catalogue);

        toolbar = (Toolbar)findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        // With no extras, title and downloadPath stay null and level keeps 3; a bundle without
        // "level" gives 0 through getInt's default.
        bundle = getIntent().getExtras();
        if (bundle != null){
            title = bundle.getString("Title");
        }

        if (bundle != null){
            level = bundle.getInt("level");
        }

        if (bundle != null){
            downloadPath = bundle.getString("downloadPath");
        }

        TextView txtTitle = (TextView)toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText(title == null ? "" : title);
        txtTitle.setPadding(0, 0, 100, 0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.action_arrow_prev_white);

        fadeRL = (RelativeLayout)findViewById(R.id.fadeRL);
        mSwipyRefreshLayout = (SwipyRefreshLayout)findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The cursor field is still null, so the list is empty until the loader finishes.
        adapter = new SubCatalogueAdapter(this, cursor, getSupportFragmentManager());
        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        setTouchListener();
        txtError = (TextView)findViewById(R.id.txtError);
        txtError.setVisibility(View.GONE);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        // Has to come before initLoader, because onLoadFinished casts this tag to boolean.
        txtError.setTag(false);

        getSupportLoaderManager().initLoader(0, null, this);

        // Folder for this level's downloads: external storage root, folder_name, then the path
        // passed down from earlier screens.
        direct = new File(Environment.getExternalStorageDirectory() +"/"
                + getResources().getString(R.string.folder_name) + "/" + downloadPath);

        HttpHelper.getCatalogueGson(this, pageNo, level, TAG, txtError, direct);

    }

    private void setTouchListener() {
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // The row's Catalogue object is taken from the tag on its title view.
                        Catalogue catalogue = (Catalogue) ((TextView)v.findViewById(R.id.txtTitle)).getTag();

                        // Sent on every tap while the "product_read" status is on, for files and
                        // folders alike.
                        if(Utils.getStatus("product_read", SubCatalogueThreeActivity.this))
                            HttpHelper.getCatalogueGsonReading(SubCatalogueThreeActivity.this, catalogue.getId(), TAG);

                        ImageView imgView = (ImageView) v.findViewById(R.id.img);

                        if(catalogue.getType().equals("file")){
                            // Opens the file only when a local path is set and the file exists
                            // there; otherwise the download dialog is shown.
                            if (catalogue.getPath() != null){
                                if (Utils.localFileExists(catalogue.getPath())){
                                    Utils.openDocument(catalogue.getPath(), SubCatalogueThreeActivity.this);
                                }else {
                                    DialogFragment fragment = DownloadCatalogueDialogFragment.
                                            newInstance("Do you want to download this file? The file will be saved at " + getBaseContext().getString(R.string.folder_name) + "/" + downloadPath, SubCatalogueThreeActivity.this, catalogue.getFilePath(),
                                                    catalogue.getFilePath(), downloadPath, catalogue.getId());
                                    fragment.show(getSupportFragmentManager(), "");
                                }
                            }else {
                                DialogFragment fragment = DownloadCatalogueDialogFragment.
                                        newInstance("Do you want to download this file? The file will be saved at " + getBaseContext().getString(R.string.folder_name) + "/" + downloadPath, SubCatalogueThreeActivity.this, catalogue.getFilePath(),
                                                catalogue.getFilePath(), downloadPath, catalogue.getId());
                                fragment.show(getSupportFragmentManager(), "");
                            }
                        }else {
                            // Goes one level deeper with this row's id as the new level and the
                            // download path extended by its title, e.g. "A/B" plus "C" gives
                            // "A/B/C".
                            Intent intent = new Intent(getBaseContext(), SubCatalogueFourActivity.class);
                            intent.putExtra("Title", catalogue.getTitle());
                            intent.putExtra("level", catalogue.getId());
                            intent.putExtra("downloadPath", downloadPath + "/" + catalogue.getTitle());
                            startActivity(intent);
                        }
                    }
                }
        );

        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(
                new ItemClickSupport.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                        // Long presses are left unconsumed.
                        return false;
                    }
                }
        );
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Filters provider rows on the level column, e.g. level 3 binds "3".
        return new CursorLoader(getBaseContext(), CatalogueProvider.CONTENT_URI, null, "level=?", new String[]{String.valueOf(level)}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        this.cursor = cursor;
        // The cursor is kept even when hidden, so a later reconnect broadcast can display it.
        if (!((boolean)txtError.getTag())) adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d(TAG, "Refresh triggered at " + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));

        if (direction == SwipyRefreshLayoutDirection.TOP){
            pageNo = 1;
            // Resetting the recorded count lets the next arrival at the end request a page again,
            // even if the row count matches the old one.
            pagedItemCount = -1;
            HttpHelper.getCatalogueGson(this, pageNo, level, TAG, txtError, direct);
        }
        else {
            // A bottom swipe advances the page but leaves pagedItemCount alone.
            pageNo+=1;
            HttpHelper.getCatalogueGson(this, pageNo, level, TAG, txtError, direct);
        }
        // Runs after the request is sent, for either direction.
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

   @Override
    public void onBackPressed() {
        // Back and the toolbar arrow both just finish, returning to the screen below.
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
            // The settings item is consumed without doing anything.
            return true;
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume; broadcasts sent while paused are not received.
        Utils.setIsActivityOpen(false, getBaseContext(), false);

        // Unregister for broadcast
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, getBaseContext(), false);

        // Register for broadcast
        IntentFilter bi = new IntentFilter(CatalogueActivity.ACTION);
        bi.addAction(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, bi);
    }
}
