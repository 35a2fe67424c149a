/*
 * Shows one album's photos in a grid fed by a CursorLoader on ImageProvider, filtered to the album
 * id from the intent. HttpHelper.getImageGson requests page pageNo of that album, and pulls change
 * pageNo before asking again. The adapter receives the selection bar and its buttons, so it drives
 * the selection itself. The broadcast receiver listens only between onResume and onPause. Each
 * resume sends a read report while the "gallery_read" status is on.
 */
package com.alvedex.wwrc.Gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * The photos of one album (extras "id": the album id, "title": its title) in a grid read from
 * ImageProvider. A pull fetches page 1 (top) or the next page (bottom). A long press starts a
 * selection that Save hands to DownloadImageDialogFragment, whose answer comes back on ACTION.
 */
public class ImageActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The action the receiver's IntentFilter is built from; a sender must use this exact string to
     * reach it.
     */
    public static String ACTION = "IMAGE DOWNLOAD";
    private String TAG = "IMAGE";
    /**
     * Stays 0 when the intent has no "id" extra, and is then used both in the loader's selection
     * and in the page requests.
     */
    private int id = 0;
    private int pageNo = 1;
    private ImageGridAdapter adapter;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private TextView txtError;
    private LinearLayout btn;
    private Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        id = getIntent().getIntExtra("id", 0);
        ((TextView) toolbar.findViewById(R.id.txtTitle)).setText(getIntent().getStringExtra("title"));
        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn = (LinearLayout) findViewById(R.id.btn);
        // The cursor is null at this point; the grid gets its rows only through swapCursor in
        // onLoadFinished.
        adapter = new ImageGridAdapter(this, cursor, btn, (LinearLayout) findViewById(R.id.btnCancel),
                (LinearLayout) findViewById(R.id.btnSubmit), getSupportFragmentManager());
        ((GridView) findViewById(R.id.gridView)).setAdapter(adapter);

        txtError = (TextView) findViewById(R.id.txtError);
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        // The loader starts before the page-1 request, so photos already stored for the album show
        // while the request is in flight.
        getSupportLoaderManager().initLoader(0, null, this);
        HttpHelper.getImageGson(this, pageNo, id, TAG, txtError);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d(TAG, "Refresh triggered at " + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
        // E.g. after two bottom pulls pageNo is 3; a top pull sets it back to 1.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        HttpHelper.getImageGson(this, pageNo, id, TAG, txtError);
        // Called right after the request is sent, not when it completes.
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle args) {
        // The same order as ImageSlidingActivity, so a grid position is a page of the slider.
        return new CursorLoader(getBaseContext(), ImageProvider.CONTENT_URI, null, "album_id=?",
                new String[]{String.valueOf(id)}, "id ASC ");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        this.cursor = cursor;
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * A single instance in a field, so the unregister call in onPause removes the same receiver
     * that onResume registered.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A confirmed save ends the selection.
            if (intent.getBooleanExtra("isYes", false)) {
                // Checks are cleared, checkboxes hidden, the Cancel/Save bar hidden, and selection
                // mode ended, leaving the grid as before the long press.
                adapter.selectAll(false);
                adapter.setVisibilityCheckBox(false);
                btn.setVisibility(View.GONE);
                adapter.setIsSelected(false);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        Utils.setIsActivityOpen(false, getBaseContext(), false);
        // Broadcasts sent while the activity is paused are not received.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, getBaseContext(), false);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter(ACTION));
        // The read report is sent on every resume, including each return from the slider, whenever
        // the status is on.
        if (Utils.getStatus("gallery_read", this)) {
            HttpHelper.getGsonReading(this, id, TAG);
        }
    }
}
