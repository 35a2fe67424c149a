/*
 * Shows one deeper level of handbook entries: rows whose level column equals the "level" extra are
 * read from HandbookProvider by a CursorLoader, while HttpHelper.getHandbookGson is asked for
 * matching pages on start, when the list end is reached, and on pull to refresh. Tapping a file
 * entry opens it if it is on disk or offers a download dialog; tapping any other entry opens
 * SubHandbookFourActivity with that entry's id as its level. A local broadcast receiver,
 * registered in onResume and removed in onPause, empties or restores the list on
 * HandbookActivity.ACTION broadcasts and restarts the loader when a download completes. The scroll
 * listener and onRefresh share pageNo and requestedItemCount to pace requests.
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

public class SubHandbookThreeActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<Cursor> {
    private Toolbar toolbar;
    private Bundle bundle;
    private LinearLayoutManager linearLayoutManager;
    private static RelativeLayout fadeRL;
    private RecyclerView recyclerView;
    private TextView txtError;

    /**
     * Filled from the "Title" and "downloadPath" extras; downloadPath is the save folder relative
     * to the app folder on external storage and is extended for child entries.
     */
    private String title, downloadPath;
    private String TAG = "CATALOGUE";
    /**
     * Server page to request; begins at 1, advances by one for each end-of-list or bottom-refresh
     * request, and is reset to 1 by a top refresh.
     */
    private int pageNo = 1;
    /**
     * Item count at the moment of the last end-of-list request; -1 until the first one, so that
     * first request is never skipped.
     */
    private int requestedItemCount = -1;

    private SwipyRefreshLayout mSwipyRefreshLayout;
    /**
     * Folder for this level's downloads, handed to each page request.
     */
    private File direct;

    /**
     * Overwritten in onCreate whenever extras exist; Bundle.getInt returns 0 when the "level" key
     * is missing.
     */
    private int level = 3;
    /**
     * Most recent loader cursor, kept so the receiver can restore it after hiding the list.
     */
    private Cursor cursor;
    private DialogFragment notificationDialogFragment;
    private SubHandbookAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_catalogue);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        // Extras are read only when present; without them title and downloadPath remain null and
        // level keeps its initial value.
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

        TextView titleText = (TextView) toolbar.findViewById(R.id.txtTitle);
        titleText.setText(title == null ? "" : title);
        titleText.setPadding(0, 0, 100, 0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.action_arrow_prev_white);

        fadeRL = (RelativeLayout) findViewById(R.id.fadeRL);
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The adapter begins with a null cursor and shows rows only once onLoadFinished swaps one
        // in.
        adapter = new SubHandbookAdapter(this, cursor, getSupportFragmentManager());
        recyclerView.setAdapter(adapter);

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        setTouchListener();

        txtError = (TextView) findViewById(R.id.txtError);
        txtError.setVisibility(View.GONE);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        // The tag is later cast to Boolean in onLoadFinished, so it must be set before initLoader;
        // when it is true, new cursors are stored but not displayed.
        txtError.setTag(false);


        // Loader id 0 is the id restarted by the receiver on download completion.
        getSupportLoaderManager().initLoader(0, null, this);
        direct = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name) + "/" + downloadPath);

        // Requests page 1 right away; rows still reach the list only through the loader.
        HttpHelper.getHandbookGson(SubHandbookThreeActivity.this, pageNo, level, TAG, txtError, direct);
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int totalItemCount = linearLayoutManager.getItemCount();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

            // Paging is skipped during a pull refresh and for lists of one or no item.
            if (!mSwipyRefreshLayout.isRefreshing()) {
                if (totalItemCount > 1) {
                    // Reaching the end of the list loads the next page
                    if (lastVisibleItemPosition >= totalItemCount - 1) {
                        // Stops duplicate requests at the same list size: with 15 items and item
                        // 14 visible, 15 differs from -1, so requestedItemCount becomes 15 and
                        // page 2 is requested; further scrolling at 15 returns here until more
                        // rows arrive.
                        if (totalItemCount == requestedItemCount) {
                            return;
                        }
                        requestedItemCount = totalItemCount;
                        pageNo++;
                        HttpHelper.getHandbookGson(SubHandbookThreeActivity.this, pageNo, level, TAG, txtError, direct);
                    } else if (firstVisibleItemPosition == 0) {
                        // At the first item the swipe layout is set to refresh from the top, so
                        // pulling there resets paging in onRefresh.
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    }
                }
            }
        }
    };

    private void setTouchListener() {
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                TextView txtName = (TextView) v.findViewById(R.id.txtTitle);
                // The row's title view must hold its Handbook as tag; the cast fails for any other
                // tag.
                Handbook handbook = (Handbook) txtName.getTag();
                // The reading report for this entry goes out only when the "product_read" status
                // is on.
                if (Utils.getStatus("product_read", SubHandbookThreeActivity.this)) {
                    HttpHelper.getHandbookGsonReading(SubHandbookThreeActivity.this, handbook.getId(), TAG);
                }
                ImageView imageView = (ImageView) v.findViewById(R.id.img);

                // A "file" entry is a document; every other type opens as a further list.
                if (handbook.getType().equals("file")) {
                    if (handbook.getPath() != null) {
                        // Opens an existing local copy; when the path is null or the file is
                        // absent, the download dialog is shown instead, naming the same folder
                        // that direct uses.
                        if (Utils.localFileExists(handbook.getPath())) {
                            Utils.openDocument(handbook.getPath(), SubHandbookThreeActivity.this);
                        } else {
                            DownloadHandbookDialogFragment.newInstance(
                                    "Do you want to download this file? The file will be saved at " +
                                            getBaseContext().getString(R.string.folder_name) + "/" + downloadPath,
                                    SubHandbookThreeActivity.this, handbook.getFilePath(), handbook.getFilePath(), downloadPath,
                                    handbook.getId()).show(getSupportFragmentManager(), "");
                        }
                    } else {
                        DownloadHandbookDialogFragment.newInstance(
                                "Do you want to download this file? The file will be saved at " +
                                        getBaseContext().getString(R.string.folder_name) + "/" + downloadPath,
                                SubHandbookThreeActivity.this, handbook.getFilePath(), handbook.getFilePath(), downloadPath,
                                handbook.getId()).show(getSupportFragmentManager(), "");
                    }
                } else {
                    // The next screen queries level equal to this entry's id and saves under a
                    // subfolder named by its title; e.g. id 12 titled "Leave" under "HR/Policies"
                    // yields level 12 and "HR/Policies/Leave".
                    Intent subHandbookIntent = new Intent(getBaseContext(), SubHandbookFourActivity.class);
                    subHandbookIntent.putExtra("Title", handbook.getTitle());

                    subHandbookIntent.putExtra("level", handbook.getId());
                    subHandbookIntent.putExtra("downloadPath", downloadPath + "/" + handbook.getTitle());
                    startActivity(subHandbookIntent);
                }
            }
        });

        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                // False means long presses are not consumed here.
                return false;
            }
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Selects provider rows by the level column using a bound string argument.
        return new CursorLoader(getBaseContext(), HandbookProvider.CONTENT_URI, null,
                "level=?",
                new String[]{String.valueOf(level)}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The cursor is saved even when hidden, so a connectivity broadcast can show it later.
        SubHandbookThreeActivity.this.cursor = cursor;
        if (!((Boolean) txtError.getTag())) {
            adapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        Log.d(TAG, "Refresh triggered at "
                + (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));

        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
            // Top refresh starts over from page 1 and clears requestedItemCount so the end-of-list
            // check fires again.
            pageNo = 1;
            requestedItemCount = -1;
            HttpHelper.getHandbookGson(SubHandbookThreeActivity.this, pageNo, level, TAG, txtError, direct);
        } else {
            // A bottom pull requests the next page without the duplicate-size check used while
            // scrolling.
            pageNo++;
            HttpHelper.getHandbookGson(SubHandbookThreeActivity.this, pageNo, level, TAG, txtError, direct);
        }

        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

    @Override
    public void onBackPressed() {
        // Back simply closes this screen, returning to whatever started it.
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
        } else if (id == android.R.id.home) {
            // The up arrow closes this screen like the back key.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.setIsActivityOpen(false, getBaseContext(), false);
        // Matches the registration in onResume, limiting broadcast handling to while the screen is
        // in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, getBaseContext(), false);

        IntentFilter intentFilter = new IntentFilter(HandbookActivity.ACTION);
        // A single filter receives both the HandbookActivity.ACTION broadcast and download
        // completion.
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(HandbookActivity.ACTION)) {
                // When "isConnect" is false or missing the list is emptied; when true the stored
                // cursor is shown again.
                if (!intent.getBooleanExtra("isConnect", false)) {
                    adapter.swapCursor(null);
                } else {
                    adapter.swapCursor(cursor);
                }
            } else if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Re-runs the provider query so the list picks up the newly downloaded file.
                getSupportLoaderManager().restartLoader(0, null, SubHandbookThreeActivity.this);
            }
        }
    };
}
