/*
 * Lists albums in a two-column grid fed by a CursorLoader over GalleryProvider and fetches album
 * pages by number through HttpHelper.getAlbumGson. A pull at the top resets to page 1; a pull at
 * the bottom, or scrolling to the last item when the gallery_refresh status is on, requests the
 * next page. pageNo and lastRequestedTotal are shared by onRefresh and the scroll listener, so an
 * end-of-list request is made at most once per item count. Tapping an album posts a tracking event
 * and opens ImageActivity with the album id and title.
 */
package com.alvedex.wwrc.Gallery;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Menu.NavigationDrawerFragment;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

public class GalleryActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor> {

    private String TAG = "GALLERY";
    private Toolbar toolbar;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private TextView txtError;
    private GalleryAdapter adapter;
    private RecyclerView recyclerView;
    private NavigationDrawerFragment drawerFragment;
    /**
     * Null until onLoadFinished; the click listener reads rows from it by adapter position, which
     * lines up because the same cursor is swapped into the adapter.
     */
    private Cursor cursor;
    /**
     * Page number of the last request; starts at 1, the page fetched in onCreate.
     */
    private int pageNo = 1;
    // Item count at the last end-of-list page request; -1 before any, and again after a top refresh.
    private int lastRequestedTotal = -1;
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.txtTitle)).setText(getResources().getString(R.string.title_activity_gallery));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);
        // The drawer indicator is turned off so the back arrow set at the end of onCreate is shown
        // instead.
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("Position")) {
                // containsKey is checked first, so the -1 default applies only when the extra is
                // present but not an int.
                drawerFragment.setSelectedPosition(getIntent().getIntExtra("Position", -1));
            }
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // cursor is still null here, so the grid shows zero items until the loader delivers.
        adapter = new GalleryAdapter(this, cursor);
        recyclerView.setAdapter(adapter);

        // GridLayoutManager extends LinearLayoutManager, which lets the field type hold it; the
        // grid has two columns.
        linearLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(linearLayoutManager);

        setTouchListener();

        txtError = (TextView) findViewById(R.id.txtError);
        txtError.setVisibility(View.GONE);

        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        // The loader is started before the first page is fetched; id 0 is this activity's only
        // loader.
        getSupportLoaderManager().initLoader(0, null, this);
        HttpHelper.getAlbumGson(this, pageNo, TAG, txtError);

        // Paging while scrolling is attached only when the gallery_refresh status is on; otherwise
        // only the swipe pulls request pages.
        if (Utils.getStatus("gallery_refresh", this)) {
            recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        }

        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);

    }

    private void setTouchListener() {
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                cursor.moveToPosition(position);
                // The album id is read as a string for tracking and as an int for the intent.
                HttpHelper.postTracking(GalleryActivity.this, TAG, cursor.getString(cursor.getColumnIndex("album_id")), "gallery", "read");
                Intent intent = new Intent(getBaseContext(), ImageActivity.class);
                intent.putExtra("id", cursor.getInt(cursor.getColumnIndex("album_id")));
                intent.putExtra("title", cursor.getString(cursor.getColumnIndex("title")));
                startActivity(intent);
            }
        });

        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, View view) {

                // Long clicks do nothing here.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back, the toolbar arrow and the home item all go through Utils.clearPreviousActivity
        // instead of the default finish.
        Utils.clearPreviousActivity(GalleryActivity.this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The drawer toggle gets the first chance at each menu item.
        if (drawerFragment.mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        if (id == android.R.id.home) {
            Utils.clearPreviousActivity(GalleryActivity.this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d(TAG, "Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // Example: after pages 1 to 3, a top pull sets pageNo to 1 and lastRequestedTotal to
            // -1, so a later end-of-list scroll can request page 2 again.
            pageNo = 1;
            lastRequestedTotal = -1;
            HttpHelper.getAlbumGson(this, 1, TAG, txtError);
        } else {
            pageNo++;
            // Example: with 20 items and pageNo 2, a bottom pull requests page 3 and stores 20, so
            // the scroll listener won't ask again until the count changes.
            lastRequestedTotal = linearLayoutManager.getItemCount();
            HttpHelper.getAlbumGson(this, pageNo, TAG, txtError);
        }
        // The refresh indicator is cleared right after the request starts, not when the page
        // arrives.
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = GalleryProvider.CONTENT_URI;
        // No projection or selection, so every provider row comes back, ordered by id ascending.
        return new CursorLoader(getBaseContext(), uri, null, null, null, "id ASC ");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        this.cursor = cursor;
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.setIsActivityOpen(false, getBaseContext(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, getBaseContext(), false);
    }

    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Utils.clearPreviousActivity(GalleryActivity.this);
        }
    };

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int totalItem = linearLayoutManager.getItemCount();
            // The first visible position; the == 0 test below holds when the list is at its top.
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

            // No page is requested while the refresh indicator is showing.
            if (!(mSwipyRefreshLayout.isRefreshing())) {
                // Lists of zero or one item never page. With 10 items, seeing position 9 (10 - 1
                // <= 9) requests the next page, unless a refresh is already showing or a page was
                // already requested at this item count.
                if (totalItem > 1) {
                    if (totalItem - 1 <= lastVisibleItemPosition) {
                        if (totalItem == lastRequestedTotal) {
                            return;
                        }
                        lastRequestedTotal = totalItem;
                        pageNo++;
                        HttpHelper.getAlbumGson(GalleryActivity.this, pageNo, TAG, txtError);
                    } else {
                        if (firstVisibleItemPosition == 0) {
                            // When the first item is visible but not the last, the next pull is
                            // set to refresh from the top.
                            mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                            return;
                        }
                    }
                }
            }
        }

    };


}
