/*
 * Shows the catalogue entries of one level as a list and pages through them from the server. A
 * CursorLoader reads rows whose level matches from CatalogueProvider. HttpHelper.getCatalogueGson
 * is called with the page number, level and target folder on start, when the user scrolls to the
 * end of the list, and on pull-to-refresh. Tapping a file entry opens the local copy or offers a
 * download, and tapping any other entry opens SubCatalogueThreeActivity one level deeper. Local
 * broadcasts hide or restore the list on connection changes and re-query the provider when a
 * download completes.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

public class SubCatalogueTwoActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener ,LoaderManager.LoaderCallbacks<Cursor> {
    private String TAG = "CATALOGUE";
    private SwipyRefreshLayout swipyRefreshLayout;
    private RecyclerView recyclerView;
    private SubCatalogueAdapter adapter;
    private Bundle bundle;
    private File direct;
    private String title;
    private String downloadPath;
    /**
     * Default level used only when the intent has no extras; otherwise onCreate overwrites it,
     * with 0 if the "level" key is missing.
     */
    private int level = 2;
    /**
     * Last cursor delivered by the loader, kept so the connection broadcast can put it back after
     * hiding the list.
     */
    private Cursor cursor;
    private TextView txtError;
    private Toolbar toolbar;
    /**
     * Shared page counter: scroll paging and bottom refresh advance it, and top refresh resets it
     * to 1.
     */
    private int pageNo = 1;
    /**
     * Item count at which the last scroll-triggered page was requested; another is not requested
     * until the list grows past it.
     */
    private int requestedAtCount = -1;



    /**
     * The {@link RecyclerView.OnScrollListener} for the RecyclerView
     * this is where we determine if we should load more or not
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // we need to get the number of items on the current recyclerview
            int numberOfItems = linearLayoutManager.getItemCount();

            // position of the last item currently visible on the screen
            int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();


            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            // Paging is skipped while a refresh is running and while the list has zero or one
            // item.
            if(!swipyRefreshLayout.isRefreshing() && numberOfItems > 1) {
                //check if the current visible item is the last one
                if (lastVisiblePosition >= numberOfItems - 1) {
                    // Example: with 20 items and the last visible at position 19, page 2 is
                    // requested and requestedAtCount becomes 20. Further scroll events at 20 items
                    // return here until the list grows, so one page is not requested repeatedly.
                    if (numberOfItems == requestedAtCount) {
                        return;
                    }
                    requestedAtCount = numberOfItems;
                    pageNo++;
                    HttpHelper.getCatalogueGson(SubCatalogueTwoActivity.this, pageNo, level, TAG, txtError, direct);

                }else if(firstVisiblePosition == 0){
                    // With the first row visible, a pull now triggers a top refresh, which reloads
                    // page 1.
                    swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);

                }

            }

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_catalogue);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        // Each extra is read only when extras exist. Without them title stays null, level keeps 2,
        // and downloadPath stays null, which string concatenation turns into "null" in the folder
        // path.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("Title");
        }
        if (bundle != null) {
            level = bundle.getInt("level");
        }
        if (bundle != null) {
            downloadPath = bundle.getString("downloadPath");
        }

        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        // A null title is shown as an empty string.
        txtTitle.setText(title == null ? "" : title);
        txtTitle.setPadding(0, 0, 100, 0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.action_arrow_prev_white);

        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        swipyRefreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // The cursor is still null here; rows appear once onLoadFinished swaps in the loader's
        // cursor.
        adapter = new SubCatalogueAdapter(this, cursor, getSupportFragmentManager());
        recyclerView.setAdapter(adapter);
        // The scroll listener reads this field, so it must be set before the listener is added
        // below.
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        setTouchListener();

        txtError = (TextView) findViewById(R.id.txtError);
        txtError.setVisibility(View.GONE);

        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);

        // onLoadFinished casts this tag to boolean, so it must hold a Boolean before the loader
        // delivers. False lets loaded rows be shown.
        txtError.setTag(false);

        getSupportLoaderManager().initLoader(0, null, SubCatalogueTwoActivity.this);
        // Target folder is external storage / folder_name / downloadPath. It must be set before
        // any HttpHelper request, including scroll-triggered ones.
        direct = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name) + "/" + downloadPath);
        HttpHelper.getCatalogueGson(SubCatalogueTwoActivity.this, pageNo, level, TAG, txtError, direct);

    }

    private void setTouchListener() {
        ItemClickSupport.addTo(recyclerView)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                        // Relies on the row's title view carrying its Catalogue as a tag; any
                        // other tag type makes this cast throw.
                        Catalogue catalogue = (Catalogue) ((TextView) v.findViewById(R.id.txtTitle)).getTag();

                        String status = "product_read";
                        // The reading request is sent only when the stored "product_read" status
                        // is on.
                        boolean product_read = Utils.getStatus(status, SubCatalogueTwoActivity.this);
                        if (product_read) {
                            HttpHelper.getCatalogueGsonReading(SubCatalogueTwoActivity.this, catalogue.getId(), TAG);
                        }
                        ImageView img = (ImageView) v.findViewById(R.id.img);

                        // Only the type "file" is treated as a document; every other type is
                        // opened as a sub-level.
                        if (catalogue.getType().equals("file")) {

                            if (catalogue.getPath() != null) {
                                // if the file exists locally, just open it
                                if (Utils.localFileExists(catalogue.getPath())) {
                                    Utils.openDocument(catalogue.getPath(), SubCatalogueTwoActivity.this);

                                } else {
                                    DownloadCatalogueDialogFragment downloadCatalogueDialogFragment = DownloadCatalogueDialogFragment.newInstance("Do you want to download this file? The file will be saved at " + getBaseContext().getString(R.string.folder_name) + "/" + downloadPath, SubCatalogueTwoActivity.this, catalogue.getFilePath(), catalogue.getFilePath(), downloadPath, catalogue.getId());
                                    downloadCatalogueDialogFragment.show(getSupportFragmentManager(), "");
                                }

                            } else {
                                // Without a local path the file has never been stored, so a
                                // download is offered directly.
                                DownloadCatalogueDialogFragment downloadCatalogueDialogFragment = DownloadCatalogueDialogFragment.newInstance("Do you want to download this file? The file will be saved at " + getBaseContext().getString(R.string.folder_name) + "/" + downloadPath, SubCatalogueTwoActivity.this, catalogue.getFilePath(), catalogue.getFilePath(), downloadPath, catalogue.getId());
                                downloadCatalogueDialogFragment.show(getSupportFragmentManager(), "");
                            }
                        } else {
                            Intent intent = new Intent(getBaseContext(), SubCatalogueThreeActivity.class);
                            intent.putExtra("Title", catalogue.getTitle());
                            // The child screen filters by level, so this entry's id becomes the
                            // next level.
                            intent.putExtra("level", catalogue.getId());
                            // The child's folder nests under this one by title, so downloads from
                            // deeper levels land in matching subfolders.
                            intent.putExtra("downloadPath", downloadPath + "/" + catalogue.getTitle());
                            startActivity(intent);
                        }
                    }
                });

        ItemClickSupport.addTo(recyclerView)
                .setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects only rows whose level column equals this screen's level, with no sort order
        // given.
        return new CursorLoader(getBaseContext(),
                CatalogueProvider.CONTENT_URI, null,
                "level=?",
                new String[]{String.valueOf(level)},
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        this.cursor = cursor;

        // When the tag is true the new cursor is stored but not shown, so a later connection
        // broadcast can still display it.
        if (!(boolean) txtError.getTag()) {
            adapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d(TAG, "Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));

        // A top pull restarts paging: page 1 is fetched and requestedAtCount is cleared, so scroll
        // paging can request page 2 again. A bottom pull advances the same counter the scroll
        // listener uses.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            pageNo = 1;
            requestedAtCount = -1;
            HttpHelper.getCatalogueGson(SubCatalogueTwoActivity.this, 1, level, TAG, txtError, direct);
        } else {
            HttpHelper.getCatalogueGson(SubCatalogueTwoActivity.this, ++pageNo, level, TAG, txtError, direct);
        }
        /**
         * stops the refresh indicator
         */
        Utils.disableSwipyRefresh(swipyRefreshLayout);
    }

    @Override
    public void onBackPressed(){
        // Back closes the screen without other handling, the same as the Up button below.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.menu_folder, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String mAction = intent.getAction();


            // The connection broadcast carries an "isConnect" extra, which defaults to false when
            // absent and so hides the list.
            if (mAction.equals(CatalogueActivity.ACTION)) {

                boolean isConnect = intent.getBooleanExtra("isConnect", false);
                if (!isConnect) {
                    // Offline, the adapter is emptied; reconnecting restores the last cursor from
                    // the loader.
                    adapter.swapCursor(null);
                } else {
                    adapter.swapCursor(cursor);
                }
            } else if (mAction.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Restarting the loader re-queries the provider, so the list reflects a completed
                // download.
                getSupportLoaderManager().restartLoader(0, null, SubCatalogueTwoActivity.this);
            }
        }
    };


    @Override
    public void onPause() {
        // The receiver is removed here and registered again in onResume, so broadcasts are handled
        // only while the screen is in the foreground.
        super.onPause();
        /**
         * Set is activity open to false while the activity is not in focus
         */
        Utils.setIsActivityOpen(false, getBaseContext(), false);

        /*
         * Unregister broadcast receiver
         * */
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * Set is activity open to true and listen for connection and download broadcasts
         * */
        Utils.setIsActivityOpen(true, getBaseContext(), false);

        // The connection action and download completion are both routed to broadcastReceiver
        // through the local broadcast manager.
        IntentFilter intentFilter = new IntentFilter(CatalogueActivity.ACTION);
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);

    }
    /**
     * Assigned in onCreate and read by the scroll listener on every scroll event.
     */
    private LinearLayoutManager linearLayoutManager;
}
