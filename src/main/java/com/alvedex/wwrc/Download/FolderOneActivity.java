/*
 * Displays one level of a download folder tree and lets the user open files, download them or move
 * down a level. It reads "Title", "level" and "downloadPath" from the launching intent and asks
 * HttpHelper for page 1 of that level. A CursorLoader shows the DownloadProvider rows whose level
 * equals this screen's level. Scrolling to the last row or swiping from the bottom asks for the
 * next page, and a swipe from the top restarts at page 1. A local broadcast receiver, active only
 * between onResume and onPause, hides or restores the list when connectivity changes and reloads
 * the rows when a download completes.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Home.MasterSettingProvider;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.File;

public class FolderOneActivity extends AppCompatActivity implements
        SwipyRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Used as the log tag and passed to every HttpHelper call from this screen.
     */
    private String TAG = "DOWNLOAD";

    private RecyclerView recyclerView;
    private FolderAdapter adapter;
    /**
     * Latest cursor from the loader. It starts null, so the adapter is built empty, and it is kept
     * so the broadcast receiver can put it back after a disconnect.
     */
    private Cursor cursor;

    private LinearLayoutManager linearLayoutManager;
    /**
     * Page requested most recently. A top refresh sets it back to 1; a bottom refresh and the
     * scroll listener each add one before requesting.
     */
    private int pageNo = 1;
    /**
     * Item count at the last scroll-triggered page request. The scroll listener asks only once for
     * each count, and a top refresh resets it to 0.
     */
    private int lastRequestedItemCount = 0;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private Bundle bundle;
    private String title, downloadPath;
    /**
     * Stays 1 only when there are no extras at all; Bundle.getInt returns 0 for a missing key, so
     * a bundle without "level" sets 0.
     */
    private int level = 1;
    private Toolbar toolbar;
    private RelativeLayout fadeRL;
    private TextView txtError;
    /**
     * Local folder for this level, built from the folder_name resource and downloadPath, and
     * handed to each page request.
     */
    private File direct;
    private DialogFragment notificationDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // Extras can be null when the activity is started without any; then title and downloadPath
        // stay null and level keeps its default.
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

        TextView mTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        // A missing title shows as empty text instead of "null".
        mTitle.setText((title == null) ? "" : title);
        mTitle.setPadding(0, 0, 100, 0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.action_arrow_prev_white);

        fadeRL = (RelativeLayout) findViewById(R.id.fadeRL);

        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The cursor is still null here; onLoadFinished swaps in real data once the loader
        // delivers.
        adapter = new FolderAdapter(this, cursor, getSupportFragmentManager());
        recyclerView.setAdapter(adapter);

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        setTouchListener();

        txtError = (TextView) findViewById(R.id.txtError);
        txtError.setVisibility(View.GONE);

        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        // onLoadFinished unboxes this tag as a boolean, so it must be set before initLoader can
        // deliver a result. false lets loader results reach the adapter.
        txtError.setTag(false);
        getSupportLoaderManager().initLoader(0, null, this);

        // Built only after the extras are read, so it includes the downloadPath passed by the
        // parent screen.
        direct = new File(String.valueOf(Environment.getExternalStorageDirectory())
                + "/"
                + getResources().getString(R.string.folder_name)
                + "/"
                + downloadPath);

        // The first page request goes out after the loader is started, so stored rows can show
        // while the request is running.
        HttpHelper.getDownloadGson(this, pageNo, level, TAG, txtError, direct);
    }


    /**
     * Wires row clicks: file rows open or download the document, and any other type opens the next
     * level's activity.
     */
    private void setTouchListener() {
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
                // Relies on each row's txtTitle view carrying its Download object as the tag.
                Download download = (Download) txtTitle.getTag();

                // When the "download_read" setting is on, the item id is reported through
                // HttpHelper before the click is handled.
                if (Utils.getStatus("download_read", FolderOneActivity.this))
                    HttpHelper.getDownloadGsonReading(download.getId(), FolderOneActivity.this, TAG);

                // Only the type "file" is treated as a document; every other type is handled as a
                // folder.
                if (download.getType().equals("file")) {

                    // With no local path, or a path whose file no longer exists, both branches
                    // show the same download dialog, passing the file path twice, this level's
                    // downloadPath and the item id.
                    if (download.getPath() != null) {
                        if (Utils.localFileExists(download.getPath())) {
                            Utils.openDocument(download.getPath(), FolderOneActivity.this);
                        } else {
                            FragmentManager fm = getSupportFragmentManager();
                            DialogFragment newFragment = DownloadDialogFragment
                                    .newInstance("Do you want to download this file? The file will be saved at " + getBaseContext().getString(R.string.folder_name) + "/" + downloadPath,
                                            FolderOneActivity.this,
                                            download.getFilePath(),
                                            download.getFilePath(),
                                            downloadPath,
                                            download.getId());
                            newFragment.show(fm, "");
                        }
                    } else {
                        FragmentManager fm = getSupportFragmentManager();
                        DialogFragment newFragment = DownloadDialogFragment.
                                newInstance("Do you want to download this file? The file will be saved at " + getBaseContext().getString(R.string.folder_name) + "/" + downloadPath,
                                        FolderOneActivity.this,
                                        download.getFilePath(),
                                        download.getFilePath(),
                                        downloadPath,
                                        download.getId());
                        newFragment.show(fm, "");
                    }

                } else {
                    // The child screen gets this row's id as its "level", so its loader selects
                    // rows with level equal to this id. Its path is this path plus "/" and the
                    // row's title.
                    Intent intent = new Intent(getBaseContext(), FolderTwoActivity.class);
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
                // Returning false leaves long presses unconsumed.
                return false;
            }

        });
    }

    /**
     * Reads the newest MasterSettingProvider row for code. The "id DESC LIMIT 1" text is appended
     * to the sort order, so at most one row is checked, and the result is true only if its status
     * text is exactly "true".
     */
    private boolean getStatus(String code) {
        Cursor cursor1 = getContentResolver().query(MasterSettingProvider.CONTENT_URI, new String[]{"status"}, "code=?", new String[]{code}, "id DESC LIMIT 1 ");
        boolean status = false;

        if (cursor1.moveToFirst()) {
            do {
                if (cursor1.getString(cursor1.getColumnIndex("status")).equals("true"))
                    status = true;
            }
            while (cursor1.moveToNext());
            cursor1.close();
        }
        android.util.Log.i(TAG, "Status: " + String.valueOf(status));
        return status;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only rows for this level are shown. They are sorted by the length of their type text,
        // longest first, so "file" rows (4 characters) come after any longer type.
        String selection = "level=?";
        return new CursorLoader(getBaseContext(), DownloadProvider.CONTENT_URI, null, selection,
                new String[]{String.valueOf(level)}, " LENGTH(type) DESC ");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The cursor is stored even when it is not shown, so the receiver can restore it later.
        cursor = data;
        // A true tag keeps new loader data off the screen; the cursor is still kept in the field.
        if (!(boolean) txtError.getTag())
            adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Reports which edge the refresh gesture started from.
        Log.d(TAG, "Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));

        // A top swipe restarts paging, and resetting lastRequestedItemCount lets the scroll
        // listener request again. A bottom swipe pre-increments pageNo, so from page 1 it requests
        // page 2.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            pageNo = 1;
            lastRequestedItemCount = 0;
            HttpHelper.getDownloadGson(this, pageNo, level, TAG, txtError, direct);
        } else {
            HttpHelper.getDownloadGson(this, ++pageNo, level, TAG, txtError, direct);
        }
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);

    }

    @Override
    public void onBackPressed() {
        // Back always finishes this screen instead of using the default back handling.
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

        // The settings item is consumed without doing anything.
        if (id == R.id.action_settings) {
            return true;
        } else if (id == android.R.id.home) {
            // The toolbar up arrow closes this screen the same way Back does.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the screen as not open through Utils while paused.
        Utils.setIsActivityOpen(false, getBaseContext(), false);
        // Matches the registration in onResume, so broadcasts are handled only while the screen is
        // in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, getBaseContext(), false);
        // One receiver listens for both the connectivity action and DownloadManager's completion
        // action on the local broadcast manager.
        IntentFilter intentFilter = new IntentFilter(DownloadActivity.ACTION);
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }


    /**
     * Loads the next page when the list is scrolled to its last row.
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int currentTotalItemCount;
            int currentLastVisibleItem;
            int currentScrollOutItems;

            currentTotalItemCount = linearLayoutManager.getItemCount();

            // This holds the same last-visible position as currentLastVisibleItem, so the
            // scroll-out branch below runs only when the last visible row is position 0.
            currentScrollOutItems = linearLayoutManager.findLastVisibleItemPosition();

            currentLastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            // Nothing is requested during a refresh or when the list has fewer than two rows.
            if (!mSwipyRefreshLayout.isRefreshing() && currentTotalItemCount > 1) {

                // True once the last row is on screen. With 10 rows, last visible position 9 >= 9
                // requests the next page once for that row count.
                if (currentLastVisibleItem >= currentTotalItemCount - 1) {
                    // If a page request adds no rows, the count stays equal to
                    // lastRequestedItemCount and no more requests are made until a top refresh. If
                    // page 2 brings 10 more rows, 20 rows trigger page 3 at position 19.
                    if (currentTotalItemCount != lastRequestedItemCount) {
                        lastRequestedItemCount = currentTotalItemCount;
                        pageNo++;
                        HttpHelper.getDownloadGson(FolderOneActivity.this, pageNo, level, TAG, txtError, direct);
                    }
                } else if (currentScrollOutItems == 0) {
                    // Sets the swipe direction to TOP, so the next pull from the top starts at
                    // page 1 again.
                    mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                }
            }
        }
    };


    /**
     * Keeps the list in step with connectivity and download completion.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadActivity.ACTION)) {
                boolean isConnect = intent.getBooleanExtra("isConnect", false);
                // A missing "isConnect" extra counts as disconnected and empties the list; true
                // puts back the last loader cursor.
                if (!isConnect)
                    adapter.swapCursor(null);
                else adapter.swapCursor(cursor);
            } else if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
                getSupportLoaderManager().restartLoader(0, null, FolderOneActivity.this);

        }
    };
}
