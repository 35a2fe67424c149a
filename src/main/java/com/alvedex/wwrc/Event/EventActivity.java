/*
 * Lists the stored events from EventProvider through loader 0, sorted by id ascending.
 * HttpHelper.getEventGson asks the server for pages: page 1 on creation, page 1 again on a top
 * pull, and the next page on a bottom pull. The cursor from each load is shared by the adapter and
 * the tap handler. A tap opens EventDetailsActivity and closes this list. Both the toolbar arrow
 * and the back key go through Utils.clearPreviousActivity.
 */
package com.alvedex.wwrc.Event;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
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

import com.alvedex.wwrc.Menu.NavigationDrawerFragment;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * The list of events, read from EventProvider through a CursorLoader. Pages are fetched on start and
 * on a pull (top: page 1, bottom: the next page). A tap opens EventDetailsActivity, which
 * comes back here with a new EventActivity.
 */
public class EventActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    private String TAG = "EVENT";
    private Toolbar toolbar;
    private NavigationDrawerFragment drawerFragment;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private RecyclerView recyclerView;
    private EventAdapter adapter;
    private TextView txtError;
    private Cursor cursor;
    /**
     * The last page number requested.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.txtTitle)).setText(getResources().getString(R.string.title_activity_event));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        // With the drawer indicator off, the toolbar shows the navigation icon set further down.
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        // The selected drawer position changes only when the extra is present, so the -1 default
        // is never applied.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("Position")) {
            drawerFragment.setSelectedPosition(getIntent().getIntExtra("Position", -1));
        }

        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Starts with a null cursor; onLoadFinished supplies the data.
        adapter = new EventAdapter(this, cursor);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The tapped row's event_id is passed as the int extra "id", and this list is
                // closed once the details screen starts.
                cursor.moveToPosition(position);
                Intent intent = new Intent(EventActivity.this, EventDetailsActivity.class);
                intent.putExtra("id", cursor.getInt(cursor.getColumnIndex("event_id")));
                startActivity(intent);
                finish();
            }
        });

        txtError = (TextView) findViewById(R.id.txtError);
        txtError.setVisibility(View.GONE);

        getSupportLoaderManager().initLoader(0, null, this);
        HttpHelper.getEventGson(this, pageNo, TAG, txtError);

        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow does the same as the back key.
                Utils.clearPreviousActivity(EventActivity.this);
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d(TAG, "Refresh triggered at " + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
        // For example, with pageNo 2 a bottom pull asks for page 3, and a top pull starts again at
        // 1.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        HttpHelper.getEventGson(this, pageNo, TAG, txtError);
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No selection, so every stored event is returned, ordered by the table's id column.
        return new CursorLoader(getBaseContext(), EventProvider.CONTENT_URI, null, null, null, "id ASC ");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Kept for the tap handler, which reads event_id from this cursor by position.
        this.cursor = cursor;
        adapter.swapCursor(cursor);
    }

    /**
     * The cursor field is not cleared here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * super is not called, so leaving this screen goes only through Utils.clearPreviousActivity.
     */
    @Override
    public void onBackPressed() {
        Utils.clearPreviousActivity(this);
    }

    /**
     * Paired with onResume through Utils.setIsActivityOpen: false while paused, true while in the
     * foreground.
     */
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
}
