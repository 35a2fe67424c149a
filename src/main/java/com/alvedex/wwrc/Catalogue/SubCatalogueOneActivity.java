/*
 * Shows one level of the catalogue as a list backed by a CursorLoader query on CatalogueProvider
 * filtered by the level passed in the intent, and asks HttpHelper for numbered pages of that
 * level. A page request is sent on create, on each swipe, and when scrolling reaches the last row.
 * The boolean tag on txtError decides whether a finished cursor is shown, and every HttpHelper
 * page call is handed that view. While resumed, a local receiver empties or restores the list on
 * connectivity broadcasts and reruns the query when a download completes. Tapping a file row opens
 * or offers to download it; tapping any other row opens SubCatalogueTwoActivity one level down.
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

public class SubCatalogueOneActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor> {
    private String TAG = "CATALOGUE";
    /**
     * Page most recently requested from HttpHelper; a top swipe resets it to 1 and each
     * end-of-list scroll or bottom swipe adds 1.
     */
    private int pageNo = 1;
    /**
     * Catalogue level used both in the provider query and in page requests; replaced by the
     * "level" extra in onCreate.
     */
    private int level = 1;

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
     * Latest cursor from the loader, kept so a reconnect broadcast can show it again after a
     * disconnect cleared the adapter.
     */
    private Cursor cursor;
    private String downloadPath;
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        // Last visible position seen on the previous scroll event; -1 so the first event can never
        // count as already at the end.
        private int lastSeenPosition = -1;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int totalItemCount = linearLayoutManager.getItemCount();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition  = linearLayoutManager.findLastVisibleItemPosition();
            // Read before lastSeenPosition is overwritten, so the check below compares this event
            // with the one before it.
            int previousLastPosition = lastSeenPosition;
            lastSeenPosition = lastVisibleItemPosition;

            // No paging while a swipe refresh is running or while the list has zero or one row.
            if ((mSwipyRefreshLayout.isRefreshing() == false) && (totalItemCount>1) ) {
                // Loads the next page once the last row comes on screen. For example, with 20 rows
                // and last visible position 19, 19 >= 19, so pageNo goes from 1 to 2.
                if (lastVisibleItemPosition >= totalItemCount - 1) {
                    // Fires only when the end is first reached: with 20 rows, moving from 17 to 19
                    // sends page 2, but later events still at 19 see a previous of 19 and send
                    // nothing.
                    if (previousLastPosition < totalItemCount - 1) {
                        pageNo += 1;
                        HttpHelper.getCatalogueGson(SubCatalogueOneActivity.this, pageNo, level, TAG, txtError, direct);
                    }
                } else if (firstVisibleItemPosition == 0) {
                    // Back at the first row, the swipe layout is switched to accept pulls from the
                    // top, which onRefresh treats as a reload of page 1.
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
                // A missing "isConnect" extra counts as disconnected, so the list is emptied; a
                // true value swaps the last loaded cursor back in.
                if (!intent.getBooleanExtra("isConnect", false))
                    adapter.swapCursor(null);
                else
                    adapter.swapCursor(cursor);
            }else if (intentAction.equals(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
                // Reruns the level query; onLoadFinished then shows the fresh cursor unless the
                // error tag is set.
                getSupportLoaderManager().restartLoader(0, null, SubCatalogueOneActivity.this);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_catalogue);

        toolbar = (Toolbar)findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        // Without extras, title stays null, level stays 1 and downloadPath stays null; a bundle
        // lacking "level" sets level to 0 through getInt's default.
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
        // The cursor field is still null here, so the adapter starts empty until onLoadFinished
        // delivers rows.
        adapter = new SubCatalogueAdapter(this, cursor, getSupportFragmentManager());
        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        setTouchListener();
        txtError = (TextView)findViewById(R.id.txtError);
        txtError.setVisibility(View.GONE);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        // Must run before initLoader, since onLoadFinished casts this tag to boolean and a null
        // tag would fail there.
        txtError.setTag(false);

        getSupportLoaderManager().initLoader(0, null, this);

        // Download folder for this level: external storage root, the folder_name string, then the
        // path built up by parent screens.
        direct = new File(Environment.getExternalStorageDirectory() +"/"
                + getResources().getString(R.string.folder_name) + "/" + downloadPath);

        HttpHelper.getCatalogueGson(this, pageNo, level, TAG, txtError, direct);
    }

    private void setTouchListener() {
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // Reads the Catalogue object stored as the tag of the row's title view.
                        Catalogue catalogue = (Catalogue) ((TextView)v.findViewById(R.id.txtTitle)).getTag();

                        // The reading request is sent on every tap when the "product_read" status
                        // is on, whatever the row type.
                        if(Utils.getStatus("product_read", SubCatalogueOneActivity.this))
                            HttpHelper.getCatalogueGsonReading(SubCatalogueOneActivity.this, catalogue.getId(), TAG);

                        ImageView imgView = (ImageView) v.findViewById(R.id.img);

                        if(catalogue.getType().equals("file")){
                            // A file with no local path, or with a path whose file is missing,
                            // gets the download dialog; only an existing local file opens
                            // directly.
                            if (catalogue.getPath() != null){
                                if (Utils.localFileExists(catalogue.getPath())){
                                    Utils.openDocument(catalogue.getPath(), SubCatalogueOneActivity.this);
                                }else {
                                    DialogFragment fragment = DownloadCatalogueDialogFragment.
                                            newInstance("Do you want to download this file? The file will be saved at " + getBaseContext().getString(R.string.folder_name) + "/" + downloadPath, SubCatalogueOneActivity.this, catalogue.getFilePath(),
                                                    catalogue.getFilePath(), downloadPath, catalogue.getId());
                                    fragment.show(getSupportFragmentManager(), "");

                                }
                            }else {
                                DialogFragment fragment = DownloadCatalogueDialogFragment.
                                        newInstance("Do you want to download this file? The file will be saved at " + getBaseContext().getString(R.string.folder_name) + "/" + downloadPath, SubCatalogueOneActivity.this, catalogue.getFilePath(),
                                                catalogue.getFilePath(), downloadPath, catalogue.getId());
                                fragment.show(getSupportFragmentManager(), "");
                            }

                        }else {
                            // Opens the next level, passing this row's id as its level and
                            // extending the download path, e.g. "A" plus title "B" gives "A/B".
                            Intent intent = new Intent(getBaseContext(), SubCatalogueTwoActivity.class);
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
                        // Returning false leaves long presses unconsumed.
                        return false;
                    }
                }
        );
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Selects rows whose level column equals the current level, e.g. level 1 binds the
        // argument "1".
        return new CursorLoader(getBaseContext(), CatalogueProvider.CONTENT_URI, null, "level=?", new String[]{String.valueOf(level)}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        this.cursor = cursor;
        // While the error tag is true, the new cursor is stored but not shown.
        if (!((boolean)txtError.getTag())) adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d(TAG, "Refresh triggered at " + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));

        // Top swipe restarts at page 1; a bottom swipe requests the next page without resetting
        // anything.
        if (direction == SwipyRefreshLayoutDirection.TOP){
            pageNo = 1;
            HttpHelper.getCatalogueGson(this, pageNo, level, TAG, txtError, direct);
        }
        else {
            pageNo+=1;
            HttpHelper.getCatalogueGson(this, pageNo, level, TAG, txtError, direct);
        }
        // Called after the request is sent, for either direction.
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

    @Override
    public void onBackPressed() {
        // Goes back by starting CatalogueActivity and then finishing, rather than returning to
        // whatever screen is below.
        Intent intent = new Intent(SubCatalogueOneActivity.this, CatalogueActivity.class);
        startActivity(intent);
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
        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar arrow only finishes, unlike the back key, which also starts
                // CatalogueActivity.
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so the receiver only hears broadcasts sent while this screen is in
        // the foreground.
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
