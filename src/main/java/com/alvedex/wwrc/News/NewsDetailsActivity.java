/*
 * Shows one news item, chosen by the "id" intent extra, as a title and author/date header above a
 * RecyclerView whose adapter draws a description row and an image-grid row. Two CursorLoaders
 * query news rows and image rows by news_id, and onLoadFinished passes each cursor to the adapter.
 * A network fetch through HttpHelper starts in onCreate and again on a top pull-to-refresh. While
 * the activity is resumed, a local broadcast carrying ACTION with isYes set makes the adapter
 * clear its image selection. Both Back and the home button start NewsActivity and finish this one.
 */
package com.alvedex.wwrc.News;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

public class NewsDetailsActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor> {
    private TextView txtTitle, txtAuthorDate, txtError;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private NewsDetailsAdapter adapter;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private Bundle bundle;
    private Cursor cursorNews, cursorImage;
    /**
     * Stays 0 when the launching intent has no extras. It is the news_id selection argument for
     * both loaders and the id passed to every HttpHelper call here.
     */
    private int id = 0;
    private String TAG = "NEWS";
    /**
     * The action string the local receiver filters on. It is public and static so that senders can
     * build an intent that matches.
     */
    public static String ACTION = "NEWS DOWNLOAD";
    private LinearLayout btn, btnSubmit, btnCancel;
    private ImageView btnHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtAuthorDate = (TextView) findViewById(R.id.txtAuthorDate);
        // If there are no extras, bundle is null and id keeps its default of 0.
        bundle = getIntent().getExtras();
        if (bundle != null)
            id = bundle.getInt("id");

        btn = (LinearLayout) findViewById(R.id.btn);
        btnSubmit = (LinearLayout) findViewById(R.id.btnSubmit);
        btnCancel = (LinearLayout) findViewById(R.id.btnCancel);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Both cursors are still null at this point, so the adapter reports zero items until the
        // loaders deliver data through its swap methods. btn, btnCancel and btnSubmit are handed
        // on to the image grid, and the scroll listener also reads btn's visibility.
        adapter = new NewsDetailsAdapter(this, cursorNews, cursorImage, btn, btnCancel, btnSubmit, getSupportFragmentManager());
        recyclerView.setAdapter(adapter);

        txtError = (TextView) findViewById(R.id.txtError);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        btnHome = (ImageView) findViewById(R.id.btnHome);
        btnHome.setOnClickListener(btnHomeOnClickListener);

        //setup swipy
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);

        // The fetch starts before the loaders are created. The loaders then pick up whatever rows
        // are already stored for this id.
        HttpHelper.getSingleNewsGson(this, TAG, id, txtError);

        // Loader ids 0 and 1 pick the query in onCreateLoader and the adapter cursor in
        // onLoadFinished. A change to either number must be made on both sides.
        getSupportLoaderManager().initLoader(0, null, this);
        getSupportLoaderManager().initLoader(1, null, this);
    }

    @Override
    public void onBackPressed() {
        // Back does not pop the back stack. It always opens a fresh NewsActivity and closes this
        // screen.
        startActivity(new Intent(this, NewsActivity.class));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_news_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the true call in onResume, so the flag follows the resumed state.
        Utils.setIsActivityOpen(false, getBaseContext(), false);
        // The receiver is registered only between onResume and onPause. Broadcasts sent while the
        // activity is paused are not delivered here.
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, getBaseContext(), false);
        IntentFilter intentFilter = new IntentFilter(ACTION);
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(broadcastReceiver, intentFilter);
        // The reading call is made only when the stored "news_read" status is true. It runs on
        // every resume, not just the first.
        boolean status = Utils.getStatus("news_read", this);
        if (status)
            HttpHelper.getNewsGsonReading(this, TAG, id);
    }

    //gets broadcast intent
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION)) {
                // Both extras default to false. A broadcast without isYes therefore changes
                // nothing.
                boolean isYes = intent.getBooleanExtra("isYes", false);
                boolean isSelectedMoreThanZero = intent.getBooleanExtra("isSelectedMoreThanZero", false);
                if (isYes)
                    adapter.setOnSave(isSelectedMoreThanZero);
            }
        }
    };

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Refresh is only toggled when no refresh is running, there are at least two rows, and
            // the last visible position is 0, meaning only the description row shows. For example,
            // with 2 items and the last visible position 0, a hidden btn enables a top pull, while
            // a visible btn disables pulling. When the grid row is visible, the previous state is
            // left as it was.
            int totalItemCount = linearLayoutManager.getItemCount();
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            if (!mSwipyRefreshLayout.isRefreshing() && totalItemCount > 1) {
                if (lastVisibleItemPosition == 0) {
                    if (btn.getVisibility() == RecyclerView.GONE) {
                        mSwipyRefreshLayout.setEnabled(true);
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else
                        mSwipyRefreshLayout.setEnabled(false);
                }
            }
        }
    };

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Loader 0 reads NewsProvider and loader 1 reads NewsImageProvider. Both filter on news_id
        // equal to id, with a null projection (all columns) and no sort order. Any other loader id
        // gets null.
        if (i == 0) {
            String selection = "news_id=?";
            String[] selectionArgs ={String.valueOf(id)};
            return new CursorLoader(getBaseContext(), NewsProvider.CONTENT_URI, null,
                    selection, selectionArgs, null);
        }

        if (i == 1) {
            String selection = "news_id=?";
            String[] selectionArgs ={String.valueOf(id)};
            return new CursorLoader(getBaseContext(), NewsImageProvider.CONTENT_URI, null,
                    selection, selectionArgs, null);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == 0) {
            // A reference is kept in a field as well. The adapter receives the same cursor to
            // drive its rows.
            cursorNews = cursor;
            adapter.swapNewsCursor(cursor);
            // the news row may not be stored yet while it is still being downloaded
            if (cursor.moveToFirst()) {
                // moveToFirst has already placed the cursor on row 0. The adapter's getNewsData
                // repositions it on its own when binding.
                txtTitle.setText(cursor.getString(cursor.getColumnIndex("title")));
                // Reformats the stored create_date from the yyyy-MM-dd'T'HH:mm:ss'Z' pattern into
                // day, short month name and year.
                String date = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM yyyy", cursor.getString(cursor.getColumnIndex("create_date")));
                // Builds the header as the "by" resource, the author, the "on" resource and the
                // formatted date, separated by single spaces.
                txtAuthorDate.setText(getResources().getString(R.string.by) + " " + cursor.getString(cursor.getColumnIndex("author"))
                        + " " + getString(R.string.on) + " " + date);
            }
        } else if (loader.getId() == 1) {
            cursorImage = cursor;
            adapter.swapNewsImageCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        // Only a pull from the top fetches the item again. A bottom pull merely logs and then
        // stops the refresh indicator like a top pull does.
        Log.d(TAG, "Refresh triggered at " + (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
            HttpHelper.getSingleNewsGson(this, TAG, id, txtError);
        }
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

    private View.OnClickListener btnHomeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Does the same as Back: it opens NewsActivity and finishes this activity.
            startActivity(new Intent(NewsDetailsActivity.this, NewsActivity.class));
            finish();
        }
    };
}
