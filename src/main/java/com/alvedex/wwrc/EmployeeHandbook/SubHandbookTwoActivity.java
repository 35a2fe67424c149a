/*
 * Shows one level of a handbook tree as a paged list, reading rows for that level from
 * HandbookProvider through a cursor loader and asking HttpHelper.getHandbookGson for pages. Each
 * cursor the loader delivers goes to the adapter unless txtError's tag is true. Scrolling to the
 * end or pulling from the bottom requests the next page, and pulling from the top restarts at page
 * one. Tapping a file entry opens its local copy or offers a download, and tapping any other entry
 * opens the next level with that entry's id as its level. A local broadcast receiver, registered
 * only while the activity is resumed, blanks or restores the list when connectivity changes and
 * reloads the list when a download completes.
 */
package com.alvedex.wwrc.EmployeeHandbook;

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

public class SubHandbookTwoActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener,LoaderManager.LoaderCallbacks<Cursor> {

    private Toolbar toolbar;
    /**
     * TAG serves both as the log tag and as an argument to every HttpHelper call.
     */
    private String title, TAG = "CATALOGUE";
    /**
     * pageNo is the last page requested. level keeps 2 only when there are no extras; otherwise it
     * takes the "level" extra, which getInt returns as 0 if the key is missing. requestedCount
     * holds the item count at the last end-of-list request, and -1 means none has been made yet.
     */
    private int pageNo = 1, level = 2, requestedCount = -1;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private TextView txtError;
    private Bundle bundle;
    private SubHandbookAdapter adapter;
    /**
     * This is the latest loader cursor, kept so the broadcast receiver can put it back after an
     * offline blanking.
     */
    private Cursor cursor;
    /**
     * The download folder, built in onCreate and passed to every page request.
     */
    private File direct;
    private String downloadPath;

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // firstVisible and last are the first and the last visible positions. For example, with
            // count 20 and last visible index 19, the next page is requested.
            int count = linearLayoutManager.getItemCount();
            int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
            int last = linearLayoutManager.findLastVisibleItemPosition();

            // No paging happens while a refresh is running or while the list holds one item or
            // none.
            if (!mSwipyRefreshLayout.isRefreshing() && count > 1) {
                if (last >= count - 1) {
                    // If a page added no rows, the count still matches the one already requested,
                    // so no more requests are made. For example, when 20 was requested and the
                    // count is still 20, the method returns. Only a top refresh clears this.
                    if (count == requestedCount) {
                        return;
                    }
                    requestedCount = count;
                    pageNo += 1;
                    HttpHelper.getHandbookGson(SubHandbookTwoActivity.this, pageNo, level, TAG, txtError , direct);
                } else if (firstVisible == 0){
                    // Back at the first row, the swipe direction switches to TOP so the next pull
                    // reloads from page one.
                    mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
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

        // With no extras, title stays null, level stays 2 and downloadPath stays null.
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

        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText(title == null ? "" : title);
        txtTitle.setPadding(0,0,100,0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.action_arrow_prev_white);

        // Initialize SwipyRefreshLayout
        mSwipyRefreshLayout = (SwipyRefreshLayout)findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        recyclerView = ((RecyclerView)findViewById(R.id.recyclerView));
        // cursor is still null here, so the list starts empty until the loader delivers.
        adapter = new SubHandbookAdapter(this, cursor, getSupportFragmentManager());
        recyclerView.setAdapter(adapter);

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        setTouchListener();

        txtError = ((TextView)findViewById(R.id.txtError));
        txtError.setVisibility(View.GONE);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        // The tag must be a Boolean before the loader starts, because onLoadFinished casts it.
        // That is why it is set ahead of initLoader.
        txtError.setTag(false);

        getSupportLoaderManager().initLoader(0, null, this);

        direct = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name) + "/" + downloadPath);
        // The first page request goes out after the loader is set up, so stored rows can show
        // while it runs.
        HttpHelper.getHandbookGson(this, pageNo, level, TAG, txtError , direct);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // level is bound as a string into "level=?", so only rows of this level are returned.
        return new CursorLoader(getBaseContext(), HandbookProvider.CONTENT_URI, null, "level=?", new String[]{String.valueOf(level)}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        this.cursor = cursor;

        // A true tag keeps the new cursor stored but not shown, and the broadcast receiver can
        // show it later.
        if (!((Boolean)txtError.getTag())){
            adapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    private void setTouchListener() {
        // item click event
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The row's txtTitle view must carry its Handbook as its tag, or this cast fails.
                Handbook handbook = (Handbook) ((TextView)v.findViewById(R.id.txtTitle)).getTag();

                // A reading report is sent only while the "product_read" status is set.
                if (Utils.getStatus("product_read", SubHandbookTwoActivity.this)) {
                    HttpHelper.getHandbookGsonReading(SubHandbookTwoActivity.this, handbook.getId(), TAG);
                }

                ImageView img = ((ImageView)v.findViewById(R.id.img));

                // For a file entry, a null path and a path with no local file both lead to the
                // same download dialog.
                if (handbook.getType().equals("file")) {
                    if (handbook.getPath() != null) {

                        if (Utils.localFileExists(handbook.getPath())){
                            Utils.openDocument(handbook.getPath(), SubHandbookTwoActivity.this);
                        } else {
                            DownloadHandbookDialogFragment.newInstance("Do you want to download this file? The file will be saved at " + getBaseContext().getString(R.string.folder_name) + "/" + downloadPath, SubHandbookTwoActivity.this, handbook.getFilePath(), handbook.getFilePath(), downloadPath, handbook.getId()).show(getSupportFragmentManager(), "");
                        }
                    } else {
                        DownloadHandbookDialogFragment.newInstance("Do you want to download this file? The file will be saved at " + getBaseContext().getString(R.string.folder_name) + "/" + downloadPath, SubHandbookTwoActivity.this, handbook.getFilePath(), handbook.getFilePath(), downloadPath, handbook.getId()).show(getSupportFragmentManager(), "");
                    }
                } else {
                    // A child level gets the entry id as its level and the entry title appended to
                    // downloadPath, so downloads nest in subfolders.
                    Intent intent = new Intent(getBaseContext(), SubHandbookThreeActivity.class);
                    intent.putExtra("Title", handbook.getTitle());
                    intent.putExtra("level", handbook.getId());
                    intent.putExtra("downloadPath", downloadPath + "/" + handbook.getTitle());
                    startActivity(intent);
                }
            }
        });

        // item long click event
        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d(TAG,"Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));

        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // A top refresh resets both counters, so end-of-list paging works again after a
            // reload.
            pageNo = 1;
            requestedCount = -1;
            HttpHelper.getHandbookGson(this, pageNo, level, TAG, txtError , direct);
        } else {
            // pageNo is increased before the call, so page 3 leads to a request for page 4.
            // requestedCount is left unchanged here.
            HttpHelper.getHandbookGson(this, pageNo+=1, level, TAG, txtError , direct);
        }

        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

    @Override
    public void onBackPressed() {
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
            // The settings item is consumed and does nothing.
            return true;
        }
        if (id==android.R.id.home){
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(HandbookActivity.ACTION)) {
                boolean isConnected = intent.getBooleanExtra("isConnect", false);

                if (!isConnected) {
                    // When offline the adapter is emptied. When back online it gets the last
                    // loader cursor again, which is still null if no load has finished yet.
                    adapter.swapCursor(null);
                } else {
                    adapter.swapCursor(cursor);
                }
            } else if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Restarting the loader queries the provider again, so the list picks up changes
                // made since the last load.
                getSupportLoaderManager().restartLoader(0, null, SubHandbookTwoActivity.this);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // The activity is marked closed in Utils on pause, and marked open again on resume.
        Utils.setIsActivityOpen(false, getBaseContext(), false);
        // Broadcasts sent while paused are missed because the receiver is registered only between
        // onResume and onPause.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, getBaseContext(), false);
        IntentFilter filter = new IntentFilter(HandbookActivity.ACTION);
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Both connectivity and download-complete actions are registered on the same filter, and
        // onReceive tells them apart by action.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
    }

}
