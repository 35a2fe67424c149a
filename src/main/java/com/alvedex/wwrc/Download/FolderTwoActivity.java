/*
 * Shows one level of a download folder listing. onCreate reads title, level and downloadPath from
 * the intent extras. It then binds a RecyclerView to a FolderAdapter, which is fed by a
 * CursorLoader over DownloadProvider rows for that level, and passes page 1 to
 * HttpHelper.getDownloadGson. Later pages are requested when the list is scrolled to its end or
 * pulled from the bottom; a pull from the top resets to page 1. A local receiver, live between
 * onResume and onPause, swaps the adapter's cursor out or back on the isConnect extra and restarts
 * the loader when a download completes.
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

public class FolderTwoActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor> {
    private String TAG = "DOWNLOAD";
    private String title;
    private Bundle bundle;
    /**
     * Page passed to HttpHelper: starts at 1, grows with end-of-list scrolling and bottom pulls,
     * and goes back to 1 on a top pull.
     */
    private int pageNo = 1;
    /**
     * List size when the last scroll-triggered page was asked for; reaching the end again at the
     * same size sends no new request. Top refresh resets it to 0.
     */
    private int requestedItemCount = 0;
    /**
     * Used both as the loader's selection argument and as the HttpHelper level; the default 2
     * holds only when the intent has no extras.
     */
    private int level = 2;

    /**
     * Latest loader cursor, kept so the receiver can put it back after a disconnect emptied the
     * list; null until the first load finishes.
     */
    private Cursor cursor;
    private Toolbar toolbar;
    private File direct;
    private TextView txtError;
    private RelativeLayout fadeRL;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private FolderAdapter adapter;
    private String downloadPath;

    /**
     * Pages on scroll: runs only while no refresh is in progress and more than one item is listed.
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int totalItemCount = linearLayoutManager.getItemCount();
            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

            if(mSwipyRefreshLayout.isRefreshing() == false && totalItemCount > 1) {
                // Example: with 20 items, reaching position 19 asks for the next page once;
                // reaching it again while the count is still 20 returns early.
                if (lastVisibleItemPosition >= totalItemCount - 1) {
                    if (totalItemCount == requestedItemCount) {
                        return;
                    }
                    requestedItemCount = totalItemCount;
                    pageNo++;
                    HttpHelper.getDownloadGson(FolderTwoActivity.this, pageNo, level, TAG, txtError, direct);
                } else {
                    // A last visible position of 0 means the list is at its top, so a pull there
                    // refreshes from the top via onRefresh.
                    if (lastVisibleItem == 0) {
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    }
                }
            }
        }
    };

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadActivity.ACTION)) {
                final boolean isConnect = intent.getBooleanExtra("isConnect", false);
                // Without connection the list is emptied; once connected the last loaded cursor
                // returns, which may still be null if no load has finished.
                if (!isConnect) {
                    adapter.swapCursor(null);
                } else {
                    adapter.swapCursor(cursor);
                }
            }else if(action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Reruns the level query with the same loader id, so the rows pick up the finished
                // download.
                getSupportLoaderManager().restartLoader(0, null, FolderTwoActivity.this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        // Each extra is read only when extras exist; if extras exist but lack "level", getInt
        // gives 0, not 2.
        bundle = getIntent().getExtras();
        if(bundle != null)
            title = bundle.getString("Title");

        if(bundle != null)
            level = bundle.getInt("level");

        if(bundle != null)
            downloadPath = bundle.getString("downloadPath");

        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        if(title != null)
            txtTitle.setText(title);
        else
            txtTitle.setText("");
        txtTitle.setPadding(0,0,100,0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.action_arrow_prev_white);
        fadeRL = (RelativeLayout)findViewById(R.id.fadeRL);

        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        // The cursor is still null here; rows arrive through onLoadFinished.
        adapter = new FolderAdapter(FolderTwoActivity.this, cursor, getSupportFragmentManager());
        recyclerView.setAdapter(adapter);

        linearLayoutManager = new LinearLayoutManager(FolderTwoActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);

        setTouchListener();

        txtError = (TextView) findViewById(R.id.txtError);
        txtError.setVisibility(View.GONE);

        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        // onLoadFinished unboxes this tag, so it must be a Boolean before the loader starts; false
        // lets loaded rows be shown.
        txtError.setTag(false);

        getSupportLoaderManager().initLoader(0, null, this);

        // Depends on downloadPath, so it must follow the extras read above.
        direct = new File(Environment.getExternalStorageDirectory() + "/"+getResources().getString(R.string.folder_name)+"/" + downloadPath);
        HttpHelper.getDownloadGson(FolderTwoActivity.this, pageNo, level, TAG, txtError, direct);
    }

    private void setTouchListener(){
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // The adapter must have stored the row's Download as the title view's tag.
                TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
                Download download = (Download) txtTitle.getTag();

                if(Utils.getStatus("download_read", FolderTwoActivity.this) == true){
                    HttpHelper.getDownloadGsonReading(download.getId(), FolderTwoActivity.this, TAG);
                }

                // A file opens directly only if it has a path that exists locally; a missing path
                // or missing file both lead to the download dialog.
                if(download.getType().equals("file")) {
                    if( download.getPath() != null ) {
                        if (Utils.localFileExists(download.getPath())) {
                            Utils.openDocument(download.getPath(), FolderTwoActivity.this);
                        }
                        else {
                            DownloadDialogFragment.newInstance("Do you want to download this file? The file will be saved at " + getBaseContext().getString(R.string.folder_name) + "/" + downloadPath, FolderTwoActivity.this, download.getFilePath(), download.getFilePath(), downloadPath, download.getId())
                                    .show(getSupportFragmentManager(), "");
                        }
                    }else{
                        DownloadDialogFragment.newInstance("Do you want to download this file? The file will be saved at " + getBaseContext().getString(R.string.folder_name) + "/" + downloadPath, FolderTwoActivity.this, download.getFilePath(), download.getFilePath(), downloadPath, download.getId())
                            .show(getSupportFragmentManager(), "");
                    }
                }else {
                    // A folder opens one level deeper: its id becomes the child's level and its
                    // title is appended to the path, e.g. "Docs" plus "Reports" gives
                    // "Docs/Reports".
                    Intent intent = new Intent(getBaseContext(), FolderThreeActivity.class);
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
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    /**
     * Reads the newest MasterSettingProvider row for the code, with LIMIT 1 riding on the sort
     * order. It returns true only if that row's status is the string "true", and false when no row
     * matches.
     */
    private boolean getStatus(String code){

        boolean b = false;

        Uri uri = MasterSettingProvider.CONTENT_URI;
        String projection[] = {"status"};
        String selection = "code=?";
        String selectionArgs[] = {code};
        String sortOrder = "id" + " DESC LIMIT 1 ";

        Cursor cursor = getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        if(cursor.moveToFirst()){
            do{
                if(cursor.getString(cursor.getColumnIndex("status")).equals("true")){
                    b = true;
                }
            }while(cursor.moveToNext());

            cursor.close();
        }
        Log.i(TAG, "Status: " + String.valueOf(b));
        return b;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String projection[] = null;
        String selection = "level=?" ;
        String selectionArgs[] = {String.valueOf(level)};
        // Rows with longer type strings come first, putting them ahead of shorter ones such as
        // "file".
        String sortOrder = " LENGTH(type) DESC ";

        return new CursorLoader(getBaseContext(), DownloadProvider.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        this.cursor = cursor;
        // While the error tag is true, the new cursor is only stored; the receiver shows it once
        // connected.
        if(!(boolean) txtError.getTag()) {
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

        // A top pull reloads page 1 and clears the paging guard; a bottom pull just takes the next
        // page without updating requestedItemCount.
        if(direction == SwipyRefreshLayoutDirection.TOP){
            pageNo = 1;
            requestedItemCount = 0;
            HttpHelper.getDownloadGson(FolderTwoActivity.this, pageNo, level, TAG, txtError, direct);
        }else {
            pageNo++;
            HttpHelper.getDownloadGson(FolderTwoActivity.this, pageNo, level, TAG, txtError, direct);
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

        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.setIsActivityOpen(false, getBaseContext(), false);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, getBaseContext(), false);

        // Both actions share one receiver; pairing this with the unregister in onPause means
        // updates reach the list only while it is in the foreground.
        IntentFilter i = new IntentFilter(DownloadActivity.ACTION);
        i.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, i);
    }
}
