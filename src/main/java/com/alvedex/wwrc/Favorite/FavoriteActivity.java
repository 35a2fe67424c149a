/*
 * Lists favourite contacts with a CursorLoader on ContactProvider.CONTENT_URI feeding
 * ContactAdapter, while HttpHelper.getFavoriteGson requests pages from the server. The fields
 * pageNo and requestedItemCount are shared by the scroll listener and onRefresh, which both
 * advance the page, and a top pull resets both. onCreate issues the page-1 request and then starts
 * the loader. Taps read the row from the last cursor the loader delivered.
 */
package com.alvedex.wwrc.Favorite;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Employee.EmployeeActivity;
import com.alvedex.wwrc.Menu.NavigationDrawerFragment;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * My Favourite: the favourite contacts, paged from the server into ContactProvider. A tap opens
 * the contact, the star removes it, and the add button opens the staff directory to pick more.
 */
public class FavoriteActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Passed with every HttpHelper request made from this screen.
     */
    private String TAG = "FAVORITE";
    private NavigationDrawerFragment drawerFragment;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private ContactAdapter adapter;
    private TextView txtError;
    /**
     * The cursor last delivered by the loader; item taps read rows from it, and it is null until
     * the first load finishes.
     */
    private Cursor cursor;
    /**
     * Starts at 1, goes up by one on each scroll-triggered or bottom-pull request, and goes back
     * to 1 on a top pull.
     */
    private int pageNo = 1;
    /**
     * The item count at the time of the last scroll-triggered request; e.g. at 20 rows the first
     * scroll to the end sets it to 20 and asks for page 2, and later scroll events at 20 rows send
     * nothing until the list grows.
     */
    private int requestedItemCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.txtTitle)).setText(R.string.title_activity_my_favorite);

        drawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        // The extra is checked first, so the -1 default is never passed to the drawer.
        if (getIntent().hasExtra("Position")) {
            drawerFragment.setSelectedPosition(getIntent().getIntExtra("Position", -1));
        }

        findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The directory's back returns here because of isFavorite.
                Intent intent = new Intent(FavoriteActivity.this, EmployeeActivity.class);
                intent.putExtra("isFavorite", true);
                startActivity(intent);
                // This screen is closed rather than left underneath the directory.
                finish();
            }
        });

        txtError = (TextView) findViewById(R.id.txtError);
        // Hidden at start; the same view is passed to every request so HttpHelper can show errors
        // in it.
        txtError.setVisibility(View.GONE);
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The cursor is still null here; the list is filled by swapCursor in onLoadFinished.
        adapter = new ContactAdapter(this, cursor);
        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int itemCount = linearLayoutManager.getItemCount();
                // The next page is asked for when the last row comes into view.
                if (!mSwipyRefreshLayout.isRefreshing() && itemCount > 1
                        && linearLayoutManager.findLastVisibleItemPosition() >= itemCount - 1
                        && itemCount != requestedItemCount) {
                    // Recording the count before the request keeps further onScrolled calls at the
                    // same end from asking for the same page again.
                    requestedItemCount = itemCount;
                    pageNo++;
                    HttpHelper.getFavoriteGson(pageNo, FavoriteActivity.this, TAG, txtError);
                }
            }
        });
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Intent intent = new Intent(FavoriteActivity.this, FavoriteDetailsActivity.class);
                // The id comes from the row at the tapped position of the loader's cursor.
                intent.putExtra("id", adapter.getData(cursor, position).getId());
                startActivity(intent);
            }
        });

        // Page 1 is requested first; the loader started next reads whatever ContactProvider
        // already holds.
        HttpHelper.getFavoriteGson(pageNo, this, TAG, txtError);
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onBackPressed() {
        // Back goes through Utils.clearPreviousActivity instead of the default finish.
        Utils.clearPreviousActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the false call in onPause, so the flag is true only while this screen is in
        // the foreground.
        Utils.setIsActivityOpen(true, this, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.setIsActivityOpen(false, this, false);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // E.g. after reaching page 3, a bottom pull asks for page 4 and a top pull asks for page
        // 1.
        pageNo = direction == SwipyRefreshLayoutDirection.TOP ? 1 : pageNo + 1;
        // Clearing the remembered count after a top pull lets scrolling to the end request page 2
        // again.
        if (direction == SwipyRefreshLayoutDirection.TOP) requestedItemCount = 0;
        HttpHelper.getFavoriteGson(pageNo, this, TAG, txtError);
        // Called right after the request is sent, not when the response arrives.
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No projection, selection or sort order: every column of every stored favourite, in the
        // provider's default order.
        return new CursorLoader(this, ContactProvider.CONTENT_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null result is ignored, so the list keeps showing the previous cursor.
        if (data != null) {
            cursor = data;
            adapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
