/*
 * Shows the third level of the download folder tree, sharing its layout, paging, loader and click
 * handling with the other folder screens. It reads "Title", "level" and "downloadPath" from the
 * launching intent and asks HttpHelper for page 1 of that level. A CursorLoader shows
 * DownloadProvider rows whose level matches this screen's level. Reaching the last row or swiping
 * from the bottom asks for the next page, and a swipe from the top starts over at page 1. File
 * rows open or offer a download, other rows open FolderFourActivity, and a receiver registered
 * only while resumed reacts to connectivity and download completion.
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
import android.widget.ImageView;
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

public class FolderThreeActivity extends AppCompatActivity implements
        SwipyRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Used as the log tag and passed to every HttpHelper request.
     */
    private String TAG = "DOWNLOAD";

    private RecyclerView recyclerView;
    private FolderAdapter adapter;
    /**
     * Latest loader cursor, null until the first load. The receiver uses it to restore the list
     * after the connection returns.
     */
    private Cursor cursor;

    private LinearLayoutManager linearLayoutManager;
    /**
     * Current page number: 1 at start and after a top refresh, then one higher for each bottom
     * refresh or end-of-list scroll.
     */
    private int pageNo = 1;
    /**
     * Row count at which the scroll listener last asked for a page, so it does not ask again for
     * the same count. 0 means no page has been requested.
     */
    private int lastLoadItemCount = 0;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private Bundle bundle;
    private String title, downloadPath;
    /**
     * 3 is kept only without extras; a bundle without "level" gives 0, because Bundle.getInt
     * returns 0 for a missing key.
     */
    private int level = 3;
    private Toolbar toolbar;
    private RelativeLayout fadeRL;
    private TextView txtError;
    /**
     * Local folder for this level, from the folder_name resource plus downloadPath, passed with
     * each page request.
     */
    private File direct;
    private DialogFragment notificationDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // Null extras leave title and downloadPath null and level at 3.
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
        // A null title is shown as empty text.
        mTitle.setText((title == null) ? "" : title);
        mTitle.setPadding(0, 0, 100, 0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.action_arrow_prev_white);

        fadeRL = (RelativeLayout) findViewById(R.id.fadeRL);

        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The adapter starts without data; onLoadFinished supplies the cursor.
        adapter = new FolderAdapter(this, cursor, getSupportFragmentManager());
        recyclerView.setAdapter(adapter);

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        setTouchListener();

        txtError = (TextView) findViewById(R.id.txtError);
        txtError.setVisibility(View.GONE);

        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        // The tag must exist before initLoader, because onLoadFinished casts it to boolean and a
        // null tag would fail to unbox. false allows loaded rows to be shown.
        txtError.setTag(false);
        getSupportLoaderManager().initLoader(0, null, this);

        // Built after the extras are read, so the folder follows the parent screen's downloadPath.
        direct = new File(String.valueOf(Environment.getExternalStorageDirectory())
                + "/"
                + getResources().getString(R.string.folder_name)
                + "/"
                + downloadPath);


        // The first page is requested after the loader has started.
        HttpHelper.getDownloadGson(this, pageNo, level, TAG, txtError, direct);
    }


    /**
     * Sets the row click and long-click handlers for the list.
     */
    private void setTouchListener() {
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
                // The clicked row's Download object is taken from the tag on its title view.
                Download download = (Download) txtTitle.getTag();

                // With the "download_read" setting on, the item id is reported as read before the
                // click is acted on.
                if (Utils.getStatus("download_read", FolderThreeActivity.this))
                    HttpHelper.getDownloadGsonReading(download.getId(), FolderThreeActivity.this, TAG);

                // This row image is fetched here, but the rest of the click handler does not use
                // it.
                final ImageView imageView = (ImageView) v.findViewById(R.id.img);

                // Rows of type "file" are documents; every other type leads one level deeper.
                if (download.getType().equals("file")) {

                    // A stored path whose file exists opens at once. A missing path or missing
                    // file shows the download dialog, which receives the file path twice,
                    // downloadPath and the id.
                    if (download.getPath() != null) {
                        if (Utils.localFileExists(download.getPath())) {
                            Utils.openDocument(download.getPath(), FolderThreeActivity.this);
                        } else {
                            FragmentManager fm = getSupportFragmentManager();
                            DialogFragment newFragment = DownloadDialogFragment
                                    .newInstance("Do you want to download this file? The file will be saved at " + getBaseContext().getString(R.string.folder_name) + "/" + downloadPath,
                                            FolderThreeActivity.this,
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
                                        FolderThreeActivity.this,
                                        download.getFilePath(),
                                        download.getFilePath(),
                                        downloadPath,
                                        download.getId());
                        newFragment.show(fm, "");
                    }

                } else {
                    // The child screen filters on level equal to this row's id, and its
                    // downloadPath adds "/" and the row's title.
                    Intent intent = new Intent(getBaseContext(), FolderFourActivity.class);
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
                // Long presses are not consumed.
                return false;
            }

        });
    }

    /**
     * Checks a setting in MasterSettingProvider. The "id DESC LIMIT 1" sort text restricts the
     * query to the newest row for code, and only the exact status "true" returns true.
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
        // Restricts the rows to this screen's level. Sorting by LENGTH(type) DESC puts longer type
        // values first, so 4-character "file" rows come after any longer type.
        String selection = "level=?";
        return new CursorLoader(getBaseContext(), DownloadProvider.CONTENT_URI, null, selection,
                new String[]{String.valueOf(level)}, " LENGTH(type) DESC ");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Kept even when hidden so the receiver can show it again.
        cursor = data;
        // While the tag is true, new loader data does not replace what the adapter shows.
        if (!(boolean) txtError.getTag())
            adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Reports whether the refresh gesture came from the top or the bottom.
        Log.d(TAG, "Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));

        // A top swipe goes back to page 1 and clears lastLoadItemCount, so scrolling can page
        // again. A bottom swipe asks for pageNo plus one; from 1 that is page 2.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            pageNo = 1;
            lastLoadItemCount = 0;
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

        // The settings item is swallowed without an action.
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
        // Unregisters the receiver added in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, getBaseContext(), false);
        // The connectivity action and DownloadManager's completion action share one local
        // receiver.
        IntentFilter intentFilter = new IntentFilter(DownloadActivity.ACTION);
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }


    /**
     * Loads more rows when the user scrolls to the end of the list.
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int currentTotalItemCount;
            int currentLastVisibleItem;
            int currentScrollOutItems;

            currentTotalItemCount = linearLayoutManager.getItemCount();

            // This is the same last-visible position as currentLastVisibleItem, so the scroll-out
            // test checks whether position 0 is the last one visible.
            currentScrollOutItems = linearLayoutManager.findLastVisibleItemPosition();

            currentLastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            // Skipped during a refresh or with fewer than two rows.
            if (!mSwipyRefreshLayout.isRefreshing() && currentTotalItemCount > 1) {

                // The last row is visible: with 8 rows and last visible position 7, 7 >= 7 loads
                // another page, once for each row count.
                if (currentLastVisibleItem >= currentTotalItemCount - 1
                        && currentTotalItemCount != lastLoadItemCount) {
                    // If the new page adds no rows, the count never changes and no further page is
                    // requested until a top refresh. With 8 rows and then 16, position 15 requests
                    // the next page.
                    lastLoadItemCount = currentTotalItemCount;
                    pageNo++;
                    HttpHelper.getDownloadGson(FolderThreeActivity.this, pageNo, level, TAG, txtError, direct);
                } else if (currentScrollOutItems == 0) {
                    // A pull from the top after this restarts at page 1.
                    mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                }
            }
        }
    };

    /**
     * Shows or hides the list with connectivity and reloads it when a download finishes.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadActivity.ACTION)) {
                boolean isConnect = intent.getBooleanExtra("isConnect", false);
                // No "isConnect" extra is treated as offline and clears the list; true restores
                // the stored cursor.
                if (!isConnect)
                    adapter.swapCursor(null);
                else adapter.swapCursor(cursor);
            } else if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
                getSupportLoaderManager().restartLoader(0, null, FolderThreeActivity.this);
        }
    };
}
