/*
 * Shows one event and its attachments in a single list. The event id comes from the launching
 * intent's extras. Two cursor loaders read the event row and its attachment rows from content
 * providers, and each finished cursor is swapped into EventDetailsAdapter, which puts the event at
 * position 0 and the attachments after it. HttpHelper.getSingleEventGson is called with the same
 * id on create and on a top swipe refresh, and a local receiver restarts the attachment loader on
 * download-complete broadcasts while the screen is resumed. Tapping an attachment opens
 * ImageViewActivity; back and the home arrow both start EventActivity and finish this one.
 */
package com.alvedex.wwrc.Event;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

import com.alvedex.wwrc.ImageViewActivity;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

public class EventDetailsActivity extends AppCompatActivity implements SwipyRefreshLayout
        .OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor> {


    private EventDetailsAdapter adapter;
    private RecyclerView recyclerView;
    private Bundle bundle;
    /**
     * Event id read from the "id" extra; it feeds both loader queries and every HttpHelper call,
     * and stays 0 until onCreate reads it.
     */
    private int id = 0;
    private Toolbar toolbar;
    private TextView txtToolbarTitle, txtError;
    private String TAG = "EVENT";
    private LinearLayoutManager linearLayoutManager;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private RelativeLayout fadeRL;
    private PopupWindow popupWindow;
    /**
     * Both are still null when the adapter is built, so the list shows no rows until
     * onLoadFinished hands real cursors to the adapter.
     */
    private Cursor cursorEvent, cursorAttachment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        txtToolbarTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtToolbarTitle.setText(getResources().getString(R.string.title_activity_event_details));
        txtToolbarTitle.setPadding(0, 0, 100, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.action_arrow_prev_white);

        bundle = getIntent().getExtras();
        txtError = (TextView) findViewById(R.id.txtError);

        // The launching intent must carry extras, because the result of getExtras is used here
        // without a null check.
        id = bundle.getInt("id");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new EventDetailsAdapter(this, cursorEvent, cursorAttachment,
                getSupportFragmentManager());
        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        fadeRL = (RelativeLayout) findViewById(R.id.fadeRL);


        HttpHelper.getSingleEventGson(this, id, TAG, txtError);
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        setOnTouchListener();
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        // Loader ids 0 (event) and 1 (attachments) must match the branches in onCreateLoader and
        // onLoadFinished, and the download receiver restarts id 1 by number.
        getSupportLoaderManager().initLoader(0, null, this);
        getSupportLoaderManager().initLoader(1, null, this);

    }

    private void setOnTouchListener() {
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport
                .OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Position 0 is the event details row, which has no Attachment tag; only later
                // rows have one set on lvData by the adapter's bind step.
                if (position > 0) {
                    LinearLayout layout = (LinearLayout) v.findViewById(R.id.lvData);
                    Attachment attachment = (Attachment) layout.getTag();
                    Intent intent = new Intent(EventDetailsActivity.this, ImageViewActivity.class);
                    intent.putExtra("URL", attachment.getAttachment());
                    startActivity(intent);
                }
            }

        });

        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(new ItemClickSupport
                .OnItemLongClickListener() {

            @Override
            public boolean onItemLongClicked(final RecyclerView recyclerView, final int i,
                                             final View view) {
                // Returning false leaves the long press unconsumed, so nothing happens on a long
                // press.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not just pop this screen: it starts EventActivity explicitly and finishes this
        // activity, the same as the home arrow below.
        Intent intent = new Intent(this, EventActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_event_details, menu);
        return true;
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        } else if (id == android.R.id.home) {
            Intent intent = new Intent(this, EventActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.setIsActivityOpen(false, getBaseContext(), false);
        // Paired with the registration in onResume, so the download receiver is only active while
        // this screen is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        if (popupWindow != null)
            popupWindow.dismiss();
    }




    @Override
    public void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, getBaseContext(), false);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
        // The reading call for this event is made only when the stored "event_read" status is
        // true, and it repeats on every resume.
        if (Utils.getStatus("event_read", this)) {
            HttpHelper.getEventGsonReading(this, id, TAG);
        }
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView
            .OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int itemCount = linearLayoutManager.getItemCount();
            int findLastVisibleItemPosition = linearLayoutManager
                    .findLastVisibleItemPosition();
            if (!mSwipyRefreshLayout.isRefreshing()) {
                // Example: an event plus three attachments gives itemCount 4; if row 0 is the last
                // visible row, the swipe direction is set to TOP. Nothing changes while a refresh
                // is running.
                if (itemCount > 1 && findLastVisibleItemPosition == 0) {
                    mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                }
            }
        }
    };

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Restarting loader 1 re-queries the attachments, so the adapter rebinds and
                // re-checks each stored path for the downloaded-status icon.
                getSupportLoaderManager().restartLoader(1, null, EventDetailsActivity.this);
            }
        }
    };


    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle args) {

        // Loader 1 returns this event's attachment rows, newest id first; loader 0 returns the
        // event row with the same event_id; any other id gets null.
        if (i == 1) {
            String[] selectionArgs = {String.valueOf(id)};
            return new CursorLoader(getBaseContext(), AttachmentProvider.CONTENT_URI, null,
                    "event_id=?", selectionArgs,
                    "id DESC ");
        }
        else if(i == 0)
            return new CursorLoader(getBaseContext(), EventProvider.CONTENT_URI,null,
                    "event_id=?", new String[]{String.valueOf(id)}, null);


        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The cursor is kept in a field and also swapped into the adapter, which refreshes the
        // list right away.
        if(loader.getId() == 1) {
            cursorAttachment = data;
            adapter.swapCursorAttachment(cursorAttachment);
        }else if(loader.getId() == 0){
            cursorEvent = data;
            adapter.swapCursorEvent(cursorEvent);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d(TAG, "Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
        // Only a pull from the top fetches the event again; a bottom pull just reaches the call
        // below, which runs for either direction.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            HttpHelper.getSingleEventGson(this, id, TAG, txtError);

        }
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }
}
