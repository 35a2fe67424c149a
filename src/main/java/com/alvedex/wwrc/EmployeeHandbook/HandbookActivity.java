/*
 * Lists the top-level employee handbook entries from HandbookProvider through a CursorLoader,
 * filtered by level and, when chosen in the spinner, by description. Pages are requested through
 * HttpHelper.getHandbookGson with pageNo and level: on create, on pull-to-refresh at either edge,
 * and when scrolling reaches the last item. A local broadcast receiver, registered only between
 * onResume and onPause, swaps the adapter's cursor when ACTION arrives and reloads on download
 * completion. Tapping a file entry opens it as a PDF, or in WebviewActivity when no viewer exists.
 * Any other entry opens SubHandbookOneActivity with that entry's id as its level.
 */
package com.alvedex.wwrc.EmployeeHandbook;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HandbookActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    private String TAG = "HANDBOOK";

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private NavigationDrawerFragment drawerFragment;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Starts at 1. A top refresh resets it to 1; a bottom refresh or scrolling to the end adds
     * one.
     */
    private int pageNo = 1;
    /**
     * Item count at which the last scroll-triggered page request was made. -1 means none yet, so
     * reaching the end at the same count does not request the page again.
     */
    private int requestedCount = -1;
    /**
     * Level 0 selects the top-level entries. SELECT_ARGS copies its value once, when the activity
     * object is constructed.
     */
    private int level = 0;
    private HandbookAdapter adapter;
    private Cursor cursor;
    private File direct;
    private TextView txtError;
    public static String ACTION = "HANDBOOK";
    private String downloadPath;

    private Spinner sCountry;
    private EmployeeHandbookSpinnerAdapter sCountryAdapter;
    /**
     * Static, so the spinner index it holds is shared by every instance and applied in onCreate.
     */
    public static int myType;
    private ArrayList<String> listcountry = new ArrayList<String>();
    /**
     * Both start null, so a loader created before the spinner's first onItemSelected queries
     * without a filter.
     */
    private String selection;
    private String[] selectionArgs;
    private String SELECT = "level=?";
    private String[] SELECT_ARGS = {String.valueOf(level)};
    private LinearLayout linearLayoutCountry;

    /**
     * Lets a tap anywhere on the surrounding row open the spinner's dropdown.
     */
    private View.OnClickListener linearLayoutCountryOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sCountry.performClick();
        }
    };

    /**
     * Position 0 is "ALL", added first in onCreate, and filters by level only. Any other position
     * appends a description condition. For example, with level 0 and the entry "ASIA", selection
     * becomes "level=? AND description=?" with arguments {"0", "ASIA"}.
     */
    private AdapterView.OnItemSelectedListener sCountryOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) {
                selection = SELECT;
                selectionArgs = SELECT_ARGS;
            } else {
                String description = listcountry.get(position);
                selection = SELECT + " AND description=?";
                List<String> listargs = new ArrayList(Arrays.asList(SELECT_ARGS));
                listargs.add(description);
                selectionArgs = new String[listargs.size()];
                selectionArgs = listargs.toArray(selectionArgs);
            }
            // restartLoader discards the current loader and calls onCreateLoader again, so the new
            // selection takes effect. initLoader would reuse the old query.
            getSupportLoaderManager().restartLoader(0, null, HandbookActivity.this);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_handbook);

        //set toolbar
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        mTitle.setText(getResources().getString(R.string.title_activity_handbook));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Folder name for this screen's downloads. It is used both for the local directory and as
        // the prefix handed to sub-levels.
        downloadPath = getBaseContext().getString(R.string.employee_handbook);

        //navigation menu drawer
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        // When the launcher passed a "Position" extra, that drawer entry is shown as selected.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("Position")) {
                drawerFragment.setSelectedPosition(getIntent().getIntExtra("Position", -1));
            }
        }

        //for swipe down refresh
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        //init recyclerview
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // cursor is still null here. The adapter receives rows later through swapCursor.
        adapter = new HandbookAdapter(this, cursor, getSupportFragmentManager());

        //set adapter
        recyclerView.setAdapter(adapter);

        //set layout
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        //set event listener
        setTouchListener();

        //set recyclerview on scroll listener
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);

        //load system
        getSupportLoaderManager().initLoader(0, null, this);

        //error
        txtError = (TextView) findViewById(R.id.txtError);
        txtError.setVisibility(View.GONE);
        // A false tag means no error. onLoadFinished hands the cursor to the adapter only while it
        // stays false. txtError is also passed to HttpHelper.getHandbookGson.
        txtError.setTag(false);

        // Resolves to <external storage>/<folder_name>/<employee_handbook>, the same path parts
        // the download dialog and sub-levels build on.
        direct = new File(Environment.getExternalStorageDirectory()
                + "/" + getResources().getString(R.string.folder_name) + "/" + downloadPath);

        HttpHelper.getHandbookGson(this, pageNo, level, TAG, txtError, direct);

        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);

        sCountry = (Spinner) findViewById(R.id.sCountry);
        // "ALL" must stay at index 0, because the spinner listener treats position 0 as
        // unfiltered.
        listcountry.add("ALL");
        sCountryAdapter = new EmployeeHandbookSpinnerAdapter(listcountry, this);
        sCountry.setAdapter(sCountryAdapter);
        sCountry.setOnItemSelectedListener(sCountryOnItemSelectedListener);
        sCountry.setSelection(myType);
        linearLayoutCountry = (LinearLayout) findViewById(R.id.linearLayoutCountry);
        linearLayoutCountry.setOnClickListener(linearLayoutCountryOnClickListener);
    }


    private void setTouchListener() {


        ItemClickSupport.addTo(recyclerView).setOnItemClickListener
                (new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // Relies on the adapter having stored the row's Handbook as the tag of its
                        // txtTitle view.
                        TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
                        Handbook handbook = (Handbook) txtTitle.getTag();

                        //update reading
                        if (Utils.getStatus("calendar_read", HandbookActivity.this)) {
                            HttpHelper.getHandbookGsonReading(HandbookActivity.this, handbook.getId(), TAG);
                        }

                        //check if type is file
                        if (handbook.getType().equals("file")) {
                            //open file


                            try {
                                // Opens the file path as a PDF with any installed viewer. If none
                                // is found, ActivityNotFoundException routes the same path to
                                // WebviewActivity instead.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.parse(handbook.getFilePath()), "application/pdf");
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Intent intent = new Intent(getBaseContext(), WebviewActivity.class);
                                intent.putExtra("URL",handbook.getFilePath());
                                startActivity(intent);
                            }

                        } else {

                            //goes to sub employee handbook activity
                            Intent subHandbookIntent = new Intent(HandbookActivity.this.getBaseContext(), SubHandbookOneActivity.class);
                            subHandbookIntent.putExtra("Title", handbook.getTitle());
                            subHandbookIntent.putExtra("level", handbook.getId());
                            subHandbookIntent.putExtra("downloadPath", downloadPath+"/"+handbook.getTitle());
                            startActivity(subHandbookIntent);
                        }

                    }
                });
        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener
                (new ItemClickSupport.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {

                        // Returning false leaves long clicks unconsumed.
                        return false;
                    }
                });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {

        // A null projection returns all columns, which Handbook.getHandbook then reads by name.
        // Rows are ordered by the sort column, smallest first.
        return new CursorLoader(getBaseContext(), HandbookProvider.CONTENT_URI,
                null, selection, selectionArgs, "sort ASC");

    }


    /**
     * Keeps the cursor so the broadcast receiver can swap it back in later. Each new upper-cased
     * description is added to the spinner list once; a row without a description is listed only
     * under "ALL".
     * The adapter gets the cursor only while txtError's tag is false, as set in onCreate.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        //get copy
        this.cursor = cursor;

        // creates a list of Handbook objects from the cursor
        ArrayList<Handbook> ListEmployeeHandbook = Handbook.getHandbooks
                (cursor);
        // Upper-cases each description and adds it only if it is not already listed, so repeated
        // loads do not duplicate spinner entries.
        for (Handbook p : ListEmployeeHandbook) {
            if (p.getDescription() != null && !listcountry.contains(p.getDescription().toUpperCase())) {
                listcountry.add(p.getDescription().toUpperCase());
            }
        }
        sCountryAdapter.notifyDataSetChanged();

        //check if got no error
        if (!(boolean) txtError.getTag()) {
            //set adapter to new cursor
            adapter.swapCursor(cursor);
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d("HandbookActivity", "Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
        // A pull at the top restarts from page 1 and clears requestedCount so scrolling can
        // request again. A pull at the bottom asks for the next page.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            pageNo = 1;
            requestedCount = -1;
            HttpHelper.getHandbookGson(this, pageNo, level, TAG, txtError, direct);
        } else {
            pageNo += 1;
            HttpHelper.getHandbookGson(this, pageNo, level, TAG, txtError, direct);
        }

        //disable refresh
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }


    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int totalItemCount = linearLayoutManager.getItemCount();
            int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
            int lastItem = linearLayoutManager.findLastVisibleItemPosition();

            // Nothing is requested while refreshing or with one item or fewer. The first scroll
            // event that ends with the last item visible at a new item count increments pageNo;
            // with 20 items and last visible index 19, the next page is requested once.
            if (!mSwipyRefreshLayout.isRefreshing() && totalItemCount > 1) {
                if (lastItem >= totalItemCount - 1) {
                    if (totalItemCount == requestedCount) {
                        return;
                    }
                    requestedCount = totalItemCount;
                    pageNo += 1;

                    //run http to update new values
                    HttpHelper.getHandbookGson(HandbookActivity.this, pageNo, level, TAG, txtError, direct);
                } else if (firstVisible == 0) {
                    // When the list is scrolled back to its first item, pull-to-refresh is
                    // switched to the top edge.
                    mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                }
            }
        }
    };


    @Override
    public void onBackPressed() {
        // Back is handled only through Utils.clearPreviousActivity; the default back behaviour is
        // not called.
        Utils.clearPreviousActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_catalogue, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The drawer toggle gets the first chance at each item and consumes it when it handles it.
        if (drawerFragment.mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        } else if (id == android.R.id.home) {
            Utils.clearPreviousActivity(this);
        }

        return super.onOptionsItemSelected(item);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // ACTION with "isConnect" true restores the cursor kept by onLoadFinished; without it,
            // the list is emptied. A completed download restarts the loader so the rows are read
            // again.
            if (action.equals(ACTION)) {
                if (intent.getBooleanExtra("isConnect", false)) {
                    //set after get from web service
                    adapter.swapCursor(cursor);
                } else {
                    adapter.swapCursor(null);
                }
            } else if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                getSupportLoaderManager().restartLoader(0, null, HandbookActivity.this);
            }
        }
    };

    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Utils.clearPreviousActivity(HandbookActivity.this);
        }
    };


    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume's call, so the flag is true only while this screen is in the
        // foreground.
        Utils.setIsActivityOpen(false, getBaseContext(), false);

        //unregister broadcast
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, getBaseContext(), false);

        IntentFilter intentFilter = new IntentFilter(ACTION);
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        //register broadcast
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }
}
