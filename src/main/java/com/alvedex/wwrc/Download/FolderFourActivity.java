/*
 * Lists the downloads for one folder level from the local DownloadProvider and requests further
 * pages from the server through HttpHelper. onCreate reads title, level and downloadPath from the
 * intent, sets up the list, starts a CursorLoader filtered by that level, and requests page 1. The
 * adapter is fed only cursors from the loader, passed on by onLoadFinished or by the broadcast
 * receiver. Scrolling to the end or swiping from the bottom asks for the next page, and swiping
 * from the top restarts at page 1. While the activity is resumed, the receiver blanks or restores
 * the list as connectivity changes and reloads it when a download completes.
 */
package com.alvedex.wwrc.Download;

import android.app.DownloadManager;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

public class FolderFourActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Used as the log tag and also passed to every HttpHelper call.
     */
    private String TAG = "DOWNLOAD";

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private FolderAdapter adapter;
    /**
     * Latest loader cursor, kept so the receiver can put it back after a disconnect has swapped in
     * null.
     */
    private Cursor cursor;

    private TextView txtError;
    private String title;
    private String downloadPath;
    private File direct;

    private SwipyRefreshLayout mSwipyRefreshLayout;
    private Bundle bundle;
    /**
     * Last page requested; reset to 1 by a top refresh.
     */
    private int pageNo = 1;
    /**
     * Item count at which the last scroll-triggered request was made, so one end-of-list position
     * asks only once. With 20 items, reaching position 19 stores 20 and requests the next page.
     * More scrolling at 20 items does nothing until the count changes.
     */
    private int lastRequestedCount = 0;
    /**
     * Stays 4 only when the intent has no extras; extras without a "level" key make getInt return
     * 0.
     */
    private int level = 4;

    private RelativeLayout fadeRL;

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int linearItemCount = linearLayoutManager.getItemCount();
            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            int lastVisibleLinear = linearLayoutManager.findLastVisibleItemPosition();

            // No paging while a refresh runs or while the list holds one item or none.
            if (!mSwipyRefreshLayout.isRefreshing() && linearItemCount > 1) {
                if (lastVisibleLinear >= (linearItemCount - 1) && linearItemCount != lastRequestedCount) {
                    lastRequestedCount = linearItemCount;
                    pageNo++;
                    HttpHelper.getDownloadGson(FolderFourActivity.this, pageNo, level, TAG, txtError, direct);
                } else if (lastVisibleItem == 0) {
                    // Reached when the last visible position is 0. The swipe direction is set back
                    // to TOP so that a pull reloads from page 1.
                    mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                }
            }
        }
    };

    /**
     * Registered only between onResume and onPause, through LocalBroadcastManager, so only local
     * sends of these actions arrive.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadActivity.ACTION)) {
                boolean isConnect = intent.getBooleanExtra("isConnect", false);
                if (!isConnect) {
                    // A lost connection hides every row without discarding the loader's cursor.
                    adapter.swapCursor(null);
                } else {
                    // Restores the last loader cursor, which is still null if no load has finished
                    // yet.
                    adapter.swapCursor(cursor);
                }
            } else if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Re-runs the provider query so the list is rebuilt after a download finishes.
                getSupportLoaderManager().restartLoader(0, null, FolderFourActivity.this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        // Without extras, title and downloadPath stay null and level keeps its default.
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
        txtTitle.setText((title == null) ? "" : title);
        txtTitle.setPadding(0, 0, 100, 0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.action_arrow_prev_white);

        fadeRL = (RelativeLayout) findViewById(R.id.fadeRL);

        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // cursor is still null here; rows appear once onLoadFinished swaps in data.
        adapter = new FolderAdapter(this, cursor, getSupportFragmentManager());
        recyclerView.setAdapter(adapter);

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        setTouchListener();

        txtError = (TextView) findViewById(R.id.txtError);
        txtError.setVisibility(View.GONE);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);


        // Boolean flag read by onLoadFinished: while it is false, loader results reach the
        // adapter. It is set before initLoader because onLoadFinished unboxes this tag.
        txtError.setTag(false);

        getSupportLoaderManager().initLoader(0, null, this);

        // Builds the local folder as external storage, then folder_name, then downloadPath. A
        // missing downloadPath puts the text "null" in the last segment.
        direct = new File(Environment.getExternalStorageDirectory()
                + "/" + getResources().getString(R.string.folder_name)
                + "/" + downloadPath);


        HttpHelper.getDownloadGson(this, pageNo, level, TAG, txtError, direct);
    }

    private void setTouchListener() {
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                //get data from the TextView tag
                TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);

                // The clicked row's Download is read from the tag on its title view.
                Download download = (Download) txtTitle.getTag();

                // A read is reported only when the "download_read" setting is on.
                if (Utils.getStatus("download_read", FolderFourActivity.this)) {
                    HttpHelper.getDownloadGsonReading(download.getId(), FolderFourActivity.this, TAG);
                }

                // Only entries of type "file" react to a tap; other types do nothing here.
                if (download.getType().equals("file")) {
                    if(download.getPath() != null) {
                        // An existing local copy is opened directly. A missing copy, or a null
                        // path, leads to the download prompt, which names folder_name/downloadPath
                        // as the save location.
                        if(Utils.localFileExists(download.getPath())) {
                            Utils.openDocument(download.getPath(), FolderFourActivity.this);
                        } else {
                            DownloadDialogFragment.newInstance("Do you want to download this file? The file will be saved at " + getBaseContext().getString(R.string.folder_name) + "/" + downloadPath,
                                    FolderFourActivity.this, download.getFilePath(), download.getFilePath(), downloadPath, download.getId())
                                    .show(getSupportFragmentManager(), "");
                        }
                    }  else {
                        DownloadDialogFragment.newInstance("Do you want to download this file? The file will be saved at " + getBaseContext().getString(R.string.folder_name) + "/" + downloadPath,
                                FolderFourActivity.this, download.getFilePath(), download.getFilePath(), downloadPath, download.getId())
                                .show(getSupportFragmentManager(), "");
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

    /**
     * Returns true only when the newest MasterSettingProvider row for pCode has status "true". An
     * empty result leaves it false.
     */
    private boolean getStatus(String pCode) {
        boolean status = false;

        Uri mUri = MasterSettingProvider.CONTENT_URI;
        String fields[] = new String[]{"status"};
        String where = "code=?";
        String[] args = {pCode};
        // LIMIT 1 rides on the sort-order argument because this query call has no separate limit
        // parameter.
        String order = "id DESC LIMIT 1 ";

        Cursor mCursor = getContentResolver().query(mUri, fields, where, args, order);

        if (mCursor.moveToFirst()) {
            do {
                String sStatus = mCursor.getString(mCursor.getColumnIndex("status"));

                if (sStatus.equals("true")) {
                    status = true;
                }
            } while (mCursor.moveToNext());

            mCursor.close();
        }

        Log.i(TAG, "Status: " + String.valueOf(status));
        return status;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        Uri mUri = DownloadProvider.CONTENT_URI;

        String fields [] = null;
        // Selects all columns for rows at this activity's level.
        String where = "level=?";
        String[] whereArgs = new String[] { String.valueOf(level) };
        // Longer type names come first, so "folder" (6 letters) sorts above "file" (4).
        String order = " LENGTH(type) DESC ";

        return new CursorLoader(getBaseContext(), mUri, fields, where, whereArgs, order);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        cursor = data;
        // While txtError's tag is true, new data is stored in cursor but not shown.
        if (!(Boolean) txtError.getTag()) {
            adapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d(TAG, "Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));

        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // A top refresh restarts paging and clears lastRequestedCount so the scroll trigger
            // works again.
            pageNo = 1;
            lastRequestedCount = 0;
            HttpHelper.getDownloadGson(this, pageNo, level, TAG, txtError, direct);
        } else {
            // A bottom swipe advances one page without touching lastRequestedCount.
            pageNo = pageNo + 1;
            HttpHelper.getDownloadGson(this, pageNo, level, TAG, txtError, direct);
        }

        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen directly.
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
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        }

        if(id == android.R.id.home) {
            // The toolbar up arrow closes the activity, the same as back.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.setIsActivityOpen(false, getBaseContext(), false);
        // Unregistered on pause, matching the registration in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, getBaseContext(), false);
        IntentFilter filter = new IntentFilter(DownloadActivity.ACTION);
        // Both actions go into one filter, so a single receiver handles connectivity and
        // completion events.
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
    }

}
