/*
 * Lists the handbook entries whose level matches the one passed in the launching intent. Rows come
 * from HandbookProvider through a CursorLoader, while HttpHelper.getHandbookGson is asked for
 * pages of the same level at start, at the end of the list and on pull to refresh. Tapping an
 * entry either opens or offers to download a file, or opens SubHandbookTwoActivity one level
 * deeper with an extended download path. A local broadcast receiver, registered only between
 * onResume and onPause, hides or restores the list on HandbookActivity.ACTION broadcasts and
 * reloads the cursor when a download completes. pageNo and lastRequestedCount are shared by the
 * scroll listener and onRefresh to pace page requests.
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

public class SubHandbookOneActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    private Toolbar toolbar;
    private Bundle bundle;
    private LinearLayoutManager linearLayoutManager;
    private static RelativeLayout fadeRL;
    private RecyclerView recyclerView;
    private TextView txtError;

    /**
     * Both come from the "Title" and "downloadPath" extras; downloadPath is the folder, under the
     * app folder on external storage, where this level's files are saved, and each child screen
     * extends it.
     */
    private String title, downloadPath;
    private String TAG = "CATALOGUE";
    /**
     * Page requested from the server; starts at 1, grows by one on each end-of-list or
     * bottom-refresh request, and returns to 1 on a top refresh.
     */
    private int pageNo = 1;
    /**
     * Item count at which the last end-of-list request was made; -1 means none yet, so the first
     * time the end is reached a request always goes out.
     */
    private int lastRequestedCount = -1;

    private SwipyRefreshLayout mSwipyRefreshLayout;
    /**
     * Target folder for this level's downloads, passed along with every page request.
     */
    private File direct;

    /**
     * Replaced in onCreate whenever the intent has extras; Bundle.getInt yields 0 if the "level"
     * key is absent.
     */
    private int level = 1;
    /**
     * Latest cursor from the loader, kept so the receiver can show it again after a disconnection
     * emptied the list.
     */
    private Cursor cursor;

    private SubHandbookAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_catalogue);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        // Each extra is read only when extras exist; otherwise title and downloadPath stay null
        // and level keeps its default.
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
        // The adapter starts with a null cursor; rows appear only once onLoadFinished swaps the
        // loaded one in.
        adapter = new SubHandbookAdapter(this, cursor, getSupportFragmentManager());
        recyclerView.setAdapter(adapter);

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        setTouchListener();

        txtError = (TextView) findViewById(R.id.txtError);
        txtError.setVisibility(View.GONE);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        // The tag is read as a Boolean flag in onLoadFinished, so it is set before initLoader to
        // keep that cast from meeting null; while it is true, loaded cursors are kept but not
        // shown.
        txtError.setTag(false);


        // Loader id 0 is the same id the receiver restarts after a download completes.
        getSupportLoaderManager().initLoader(0, null, this);
        direct = new File(Environment.getExternalStorageDirectory() + "/"
                + getResources().getString(R.string.folder_name) + "/" + downloadPath);

        // The first page is requested at once; the list itself fills from the provider through the
        // loader.
        HttpHelper.getHandbookGson(SubHandbookOneActivity.this, pageNo, level, TAG, txtError, direct);
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int totalItemCount = linearLayoutManager.getItemCount();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

            // No paging while a pull refresh is running, and lists with one or no item never page.
            if (!mSwipyRefreshLayout.isRefreshing()) {
                if (totalItemCount > 1) {
                    // Reaching the end of the list loads the next page
                    if (lastVisibleItemPosition >= totalItemCount - 1) {
                        // Prevents repeat requests: with 20 items and the last visible, 20 differs
                        // from -1, so lastRequestedCount becomes 20 and page 2 is requested; more
                        // scrolling at 20 items does nothing until new rows raise the count, e.g.
                        // to 40, allowing page 3.
                        if (totalItemCount != lastRequestedCount) {
                            lastRequestedCount = totalItemCount;
                            pageNo++;
                            HttpHelper.getHandbookGson(SubHandbookOneActivity.this, pageNo, level, TAG, txtError, direct);
                        }
                    } else if (firstVisibleItemPosition == 0) {
                        // At the top of the list the swipe layout is set to refresh from the top,
                        // so a pull there takes the reset branch of onRefresh.
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    }
                }
            }
        }
    };

    private void setTouchListener(){
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                TextView txtName = (TextView) v.findViewById(R.id.txtTitle);
                // The row's title view must carry its Handbook as tag; that object drives every
                // branch below.
                Handbook handbook = (Handbook) txtName.getTag();
                // A read report for the entry is sent only when the "product_read" status is set.
                if(Utils.getStatus("product_read", SubHandbookOneActivity.this)) {
                    HttpHelper.getHandbookGsonReading(SubHandbookOneActivity.this, handbook.getId(), TAG);
                }
                ImageView imageView = (ImageView) v.findViewById(R.id.img);

                // Entries of type "file" are documents; any other type is opened as a deeper list.
                if(handbook.getType().equals("file")) {
                    if (handbook.getPath() != null) {
                        // A known path that exists locally opens at once; a missing path or a
                        // missing file both lead to the download dialog, whose message names the
                        // same folder that direct points to.
                        if (Utils.localFileExists(handbook.getPath())) {
                            Utils.openDocument(handbook.getPath(), SubHandbookOneActivity.this);
                        } else {
                            DownloadHandbookDialogFragment.newInstance(
                                    "Do you want to download this file? The file will be saved at " +
                                            getBaseContext().getString(R.string.folder_name) +  "/" + downloadPath,
                                    SubHandbookOneActivity.this, handbook.getFilePath(), handbook.getFilePath(), downloadPath,
                                    handbook.getId()).show(getSupportFragmentManager(), "");
                        }
                    } else {
                        DownloadHandbookDialogFragment.newInstance(
                                "Do you want to download this file? The file will be saved at " +
                                        getBaseContext().getString(R.string.folder_name) +  "/" + downloadPath,
                                SubHandbookOneActivity.this, handbook.getFilePath(), handbook.getFilePath(), downloadPath,
                                handbook.getId()).show(getSupportFragmentManager(), "");
                    }
                }
                else {
                    // The child screen lists entries whose level equals this entry's id and saves
                    // files in a subfolder named after its title; e.g. id 57 titled "Policies"
                    // under "HR" gives level 57 and path "HR/Policies".
                    Intent subHandbookIntent = new Intent(getBaseContext(), SubHandbookTwoActivity.class);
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
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Rows are filtered on the level column through a bound argument holding level as a
        // string.
        return new CursorLoader(getBaseContext(), HandbookProvider.CONTENT_URI, null,
                "level=?",
                new String[]{String.valueOf(level)}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The cursor is stored even when not shown, so a later connectivity broadcast can display
        // it.
        SubHandbookOneActivity.this.cursor = cursor;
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

        if(swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP){
            // A top refresh restarts paging at page 1 and clears lastRequestedCount so the next
            // end-of-list reach requests again.
            pageNo = 1;
            lastRequestedCount = -1;
            HttpHelper.getHandbookGson(SubHandbookOneActivity.this, pageNo, level, TAG, txtError, direct);
        }
        else{
            // A bottom pull asks for the next page directly, without the item-count check the
            // scroll listener applies.
            pageNo++;
            HttpHelper.getHandbookGson(SubHandbookOneActivity.this, pageNo, level, TAG, txtError, direct);
        }

        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

    @Override
    public void onBackPressed() {
        // Back starts HandbookActivity anew instead of returning to the previous screen, then
        // closes this one.
        startActivity(new Intent(this, HandbookActivity.class));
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
            // The settings item is consumed with no action.
            return true;
        } else if (id == android.R.id.home) {
            // The up arrow only closes this screen, unlike the back key.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.setIsActivityOpen(false, getBaseContext(), false);
        // Unregistering here pairs with registration in onResume, so broadcasts reach the receiver
        // only while the screen is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, getBaseContext(), false);

        IntentFilter intentFilter = new IntentFilter(HandbookActivity.ACTION);
        // One filter covers both the HandbookActivity.ACTION broadcast and download completion.
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(HandbookActivity.ACTION)) {
                // A missing "isConnect" extra counts as false and empties the list; a true value
                // shows the last loaded cursor again.
                if (!intent.getBooleanExtra("isConnect", false)) {
                    adapter.swapCursor(null);
                } else {
                    adapter.swapCursor(cursor);
                }
            } else if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Restarting loader 0 re-queries the provider so the list reflects the finished
                // download.
                getSupportLoaderManager().restartLoader(0, null, SubHandbookOneActivity.this);
            }
        }
    };
}
