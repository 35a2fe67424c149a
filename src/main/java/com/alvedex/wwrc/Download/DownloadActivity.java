/*
 * Lists download entries for one level, held in a content provider, in a RecyclerView, and asks
 * HttpHelper.getDownloadGson for pages of entries on start, on a pull-to-refresh and when the user
 * scrolls to the end of the list. A CursorLoader queries the provider for the current level and
 * passes each non-null cursor to DownloadAdapter through swapCursor. Tapping a row opens the local
 * file, offers a download dialog, or opens FolderOneActivity for a subfolder. A local broadcast
 * receiver is registered only between onResume and onPause. It empties or restores the list when
 * connectivity changes and re-queries the provider when a download completes.
 */
package com.alvedex.wwrc.Download;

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

import com.alvedex.wwrc.Menu.NavigationDrawerFragment;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.File;

public class DownloadActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Action the broadcast receiver listens for, along with
     * DownloadManager.ACTION_DOWNLOAD_COMPLETE; such an intent carries a boolean "isConnect"
     * extra.
     */
    public static String ACTION = "DOWNLOAD CENTRE";
    /**
     * Last non-null cursor delivered by the loader, kept so the receiver can show it again after
     * it was swapped out for null while offline.
     */
    private Cursor cursor;
    private Toolbar toolbar;
    public String downloadPath;
    public File direct;
    private NavigationDrawerFragment drawerFragment;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private DownloadAdapter adapter;
    private TextView txtError;
    private String TAG = "DOWNLOAD";
    /**
     * Page number sent with each request; starts at 1, goes up on an end-of-list scroll or a
     * bottom refresh, and goes back to 1 on a top refresh.
     */
    private int pageNo = 1;
    /**
     * Used both as the loader's "level=?" argument and in every page request; it stays 0 here,
     * while FolderOneActivity receives a download id under the "level" extra.
     */
    private int level = 0;
    /**
     * Row count at which the last scroll-triggered page was requested, so each list length asks
     * only once. With 20 rows, reaching the end sets it to 20 and pageNo to 2; more scrolling at
     * 20 rows does nothing until the count changes, for example to 40. -1 means nothing has been
     * requested yet.
     */
    private int requestedItemCount = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.txtTitle);
        title.setText(getResources().getString(R.string.title_activity_download));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Fetch the navigation drawer fragment
        drawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);

        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);

        //Get selected menu item
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("Position")) {
            int selectedPosition = getIntent().getIntExtra("Position", -1);
            drawerFragment.setSelectedPosition(selectedPosition);
        }

        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        // Initialize recycler view
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // The cursor is still null here, so the adapter reports 0 rows until onLoadFinished swaps
        // in the loader's cursor.
        adapter = new DownloadAdapter(this, cursor, getSupportFragmentManager());

        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        setTouchListener();
        txtError = (TextView) this.findViewById(R.id.txtError);
        txtError.setVisibility(View.GONE);

        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        // onLoadFinished casts this tag to boolean, so it must hold a Boolean before the loader
        // delivers. While the tag is true, new cursors are stored but not shown.
        txtError.setTag(Boolean.valueOf(false));

        //Load the downloads from the provider
        getSupportLoaderManager().initLoader(0, null, this);

        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);

        // The save folder is external storage / folder_name / download_centre. The same
        // downloadPath appears in the download dialog text and is extended with a folder's title
        // when opening FolderOneActivity.
        downloadPath = getBaseContext().getResources().getString(R.string.download_centre);
        direct = new File(Environment.getExternalStorageDirectory()
                + "/" + getResources().getString(R.string.folder_name) + "/" + downloadPath);

        // First page request: pageNo is 1 and level is 0 at this point.
        HttpHelper.getDownloadGson(this,this.pageNo,level,TAG,this.txtError,direct);

    }

    private void setTouchListener() {
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                final Download download;
                final Intent intent;
                // The row's Download is read from the title view's tag, set in
                // DownloadAdapter.onBindViewHolder, not rebuilt from the position.
                TextView textView = ((TextView) v.findViewById(R.id.txtTitle));
                download = (Download) textView.getTag();

                // The read request is sent only when the "download_read" status is on, before the
                // row is opened.
                if (Utils.getStatus("download_read", DownloadActivity.this)) {
                    HttpHelper.getDownloadGsonReading(download.getId(), DownloadActivity.this, TAG);
                }

                // Only the type "file" is treated as a file; any other type is handled as a
                // folder.
                if (download.getType().equals("file")) {

                    // The file opens directly only when a local path is recorded and the file
                    // exists there. Otherwise both branches show the same dialog, which receives
                    // FilePath twice, the save folder and the id.
                    if (download.getPath() != null ) {
                        if (Utils.localFileExists(download.getPath()))
                            Utils.openDocument(download.getPath(), DownloadActivity.this);
                        else {
                            DownloadDialogFragment.newInstance("Do you want to download this file? The file will be saved at " + getBaseContext().getString(R.string.folder_name) + "/" + downloadPath, DownloadActivity.this, download.getFilePath(), download.getFilePath(), downloadPath, download.getId()).show(getSupportFragmentManager(), "");
                        }
                    } else {
                        DownloadDialogFragment.newInstance("Do you want to download this file? The file will be saved at " + getBaseContext().getString(R.string.folder_name) + "/" + downloadPath, DownloadActivity.this, download.getFilePath(), download.getFilePath(), downloadPath, download.getId()).show(getSupportFragmentManager(), "");
                    }
                } else {
                    // Opens the folder as a new screen, passing its id as the level and appending
                    // its title to downloadPath so nested files save under a matching subfolder.
                    intent = new Intent(getBaseContext(), FolderOneActivity.class);
                    intent.putExtra("Title", download.getTitle());
                    intent.putExtra("level", download.getId());
                    intent.putExtra("downloadPath", downloadPath + "/" + download.getTitle());
                    startActivity(intent);
                }
            }
        });

        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                // Returning false reports the long click as not handled.
                return false;
            }
        });
    }


    /**
     * This View.OnclickListener is called when the back button on the toolbar of this
     * activity is pressed.
     */
    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Utils.clearPreviousActivity(DownloadActivity.this);
        }
    };

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int totalItemCount = linearLayoutManager.getItemCount();
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            // No page is requested by scrolling while a refresh is running.
            if (!mSwipyRefreshLayout.isRefreshing()) {
                if (totalItemCount > 1) {
                    // True once the last row is visible. For example, with 20 rows the last
                    // position is 19.
                    if (lastVisibleItem >= totalItemCount - 1) {
                        // Reached the end of the list, load the next page once per row count
                        if (totalItemCount != requestedItemCount) {
                            requestedItemCount = totalItemCount;
                            DownloadActivity.this.pageNo++;
                            HttpHelper.getDownloadGson(DownloadActivity.this, DownloadActivity.this.pageNo, level, DownloadActivity.this.TAG, DownloadActivity.this.txtError, DownloadActivity.this.direct);
                        }
                    } else if (firstVisibleItem == 0) {
                        // Back at the top of the list, the swipe direction is set to TOP, so the
                        // next pull reloads page 1.
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    }
                }
            }
        }
    };


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Selects rows whose level equals the current level, sorted by the length of type, longest
        // first. "folder" has 6 characters and "file" has 4, so folders come before files.
        return new CursorLoader(getBaseContext(), DownloadProvider.CONTENT_URI, null, "level=?",
                new String[]{String.valueOf(level)}, " LENGTH(type) DESC ");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor mcursor) {
        // A null cursor is ignored, so the previous rows stay on screen.
        if (null != mcursor) {
            this.cursor = mcursor;
            if (!(boolean) txtError.getTag())
                adapter.swapCursor(mcursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d("DownloadActivity", "Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // A top refresh starts again from page 1 and resets requestedItemCount, so the next
            // end-of-list scroll can request again.
            pageNo = 1;
            requestedItemCount = -1;
            HttpHelper.getDownloadGson(DownloadActivity.this, pageNo, level, TAG, txtError, direct);
        } else {
            // A bottom refresh asks for the next page without updating requestedItemCount.
            pageNo++;
            HttpHelper.getDownloadGson(DownloadActivity.this, pageNo, level, TAG, txtError, direct);
        }

        // Called right after the request is issued, in both directions.
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

    @Override
    public void onBackPressed() {
        Utils.clearPreviousActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar home/up action should open or close the drawer.
        // ActionBarDrawerToggle will take care of this.
        if (drawerFragment.mDrawerToggle.onOptionsItemSelected(item))
            return true;


        if (id == R.id.action_settings) {
            return true;
        }

        if (id == android.R.id.home) {
            // The toolbar, the back key and home all leave through Utils.clearPreviousActivity.
            Utils.clearPreviousActivity(DownloadActivity.this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION)) {
                boolean isConnected = intent.getBooleanExtra("isConnect", false);
                // Offline, a null cursor makes getItemCount return 0, which empties the list; once
                // connected, the saved loader cursor is shown again.
                if (!isConnected)
                    adapter.swapCursor(null);
                else
                    adapter.swapCursor(cursor);
            } else if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Restarts loader 0, the same id used by initLoader, so the provider is queried
                // again. Rebinding then rechecks whether each file's local copy exists.
                getSupportLoaderManager().restartLoader(0, null, DownloadActivity.this);
            }

        }
    };


    @Override
    public void onPause() {
        super.onPause();
        // Paired with the call in onResume; the two calls differ only in the first argument.
        Utils.setIsActivityOpen(false, getBaseContext(), false);
        // Unregistering here matches the registration in onResume, so broadcasts are handled only
        // while the screen is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, getBaseContext(), false);
        IntentFilter intentFilter = new IntentFilter(ACTION);
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);

    }
}
