/*
 * Screen for one handbook level, reading title, level and downloadPath from the intent extras.
 * onCreate starts a CursorLoader over HandbookProvider filtered by level and asks HttpHelper for
 * page 1. It passes txtError and the download directory along with that request. Loaded cursors
 * reach SubHandbookAdapter through swapCursor only while txtError's tag is false. Scrolling to the
 * end and swipe refresh fetch further pages, and a pull from the top starts again at page 1. Row
 * taps open a local copy of a file or offer to download it. While resumed, a local receiver
 * empties or restores the list on connectivity broadcasts and reloads it when a download
 * completes.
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

/**
 * <p/>
 * Lists the handbook entries of one level.
 *
 * @see HandbookViewHolder
 */
public class SubHandbookFourActivity extends AppCompatActivity
	implements SwipyRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor>{

	/**
	 * Its tag holds a Boolean that onLoadFinished reads before showing rows; it starts false in
	 * onCreate.
	 */
	private TextView                    txtError;
	private RecyclerView 				recyclerView;
	private SwipyRefreshLayout 			mSwipyRefreshLayout;
	private SubHandbookAdapter 			adapter;
	private String                      TAG = "CATALOGUE";
	private Cursor                      cursor;
	private Toolbar 					toolbar;
	private Bundle 						bundle;
	private String 						title;
	private File 						direct;

	private RelativeLayout 		fadeRL;
	/**
	 * Overwritten in onCreate whenever extras exist; Bundle.getInt gives 0 if "level" is absent.
	 */
	private int 						level = 3;
	private int 						pageNo = 1;
	/**
	 * Item count at the last scroll-triggered request; -1 means none since the last reset.
	 */
	private int 						requestedCount = -1;
	private LinearLayoutManager 		linearLayoutManager;
	private String 						downloadPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_catalogue);

		toolbar = (Toolbar) findViewById(R.id.app_bar);
		setSupportActionBar(toolbar);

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

		TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
		txtTitle.setText(title == null ? "" : title);
		txtTitle.setPadding(0,0,100,0);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.mipmap.action_arrow_prev_white);

		fadeRL  = (RelativeLayout) findViewById(R.id.fadeRL);

		mSwipyRefreshLayout = (SwipyRefreshLayout) this.findViewById(R.id.swipyrefreshlayout);
		mSwipyRefreshLayout.setOnRefreshListener(this);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		// cursor is still null here, so the list starts empty until the loader delivers data.
		adapter=new SubHandbookAdapter(this,cursor, getSupportFragmentManager());
		recyclerView.setAdapter(adapter);
		linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		setTouchListener();

		txtError    = (TextView) findViewById(R.id.txtError);
		txtError.setVisibility(View.GONE);

		recyclerView.addOnScrollListener(recyclerViewOnScrollListener);

		// Must be set before initLoader, because onLoadFinished casts this tag to boolean and a
		// null tag would throw.
		txtError.setTag(false);
		getSupportLoaderManager().initLoader(0, null, this);
		direct = new File(Environment.getExternalStorageDirectory() + "/"
				+ getResources().getString(R.string.folder_name) + "/" + downloadPath);
		HttpHelper.getHandbookGson(this, pageNo, level, TAG, txtError, direct);
	}

	private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView
        .OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int totalItemCount = linearLayoutManager.getItemCount();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastCompletelyVisibleItemPosition = linearLayoutManager
                .findLastVisibleItemPosition();
            // The next page is requested when the last item becomes visible, only while no refresh
            // runs and with at least two rows. Each request bumps pageNo, and it is sent once per
            // item count, so repeated scroll events at the bottom ask for one page.
            if(!mSwipyRefreshLayout.isRefreshing()) {
                if (totalItemCount > 1) {
                    if (lastCompletelyVisibleItemPosition >= totalItemCount - 1) {
						// Example: with 20 items the first bottom hit sets requestedCount to 20
						// and asks for page 2. Later scroll events at 20 items return here, and
						// once the list grows to 40 the next hit asks for page 3.
						if (totalItemCount == requestedCount) {
							return;
						}
						requestedCount = totalItemCount;
						pageNo++;
                        HttpHelper.getHandbookGson(SubHandbookFourActivity.this, pageNo, level,
                            TAG, txtError, direct);
                    } else {
                        // Back at the first row, the refresh direction is set to TOP so a pull
                        // reloads from page 1 in onRefresh.
                        if (firstVisibleItemPosition == 0) {
                            mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                        }
                    }
                }
            }
        }
    };

	private void setTouchListener() {
		ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport
		       .OnItemClickListener() {
			@Override
			public void onItemClicked(RecyclerView recyclerView, int position, View v) {

				// Reads the Handbook the adapter stored as the title view's tag during binding.
				Handbook currRow = (Handbook) v.findViewById(R.id.txtTitle).getTag();

					// Unlike the adapter's image tap, this report depends on the "product_read"
					// status.
					if(Utils.getStatus("product_read",SubHandbookFourActivity.this)){
						HttpHelper.getHandbookGsonReading(SubHandbookFourActivity.this, currRow.getId(),
								TAG);
					}
					// Only "file" rows react; taps on other types do nothing here.
					if (currRow.getType().equals("file")) {
						// A local copy is opened only when the path is set and the file exists.
						// Otherwise the download dialog gets the file path in both of its two path
						// arguments, along with downloadPath and the entry id.
						if(currRow.getPath() != null){
							if(Utils.localFileExists(currRow.getPath())){
								Utils.openDocument(currRow.getPath(),
										SubHandbookFourActivity.this);
							} else{
								DownloadHandbookDialogFragment.newInstance("Do you want to download this file? The file " +
												"will be saved at " + getBaseContext().getString(R.string
												.folder_name) + "/" + downloadPath,
										SubHandbookFourActivity.this, currRow.getFilePath(),
										currRow.getFilePath(), downloadPath, currRow.getId()).show
										(getSupportFragmentManager(), "");
							}
						} else{
							DownloadHandbookDialogFragment.newInstance("Do you want to download this file? The file " +
											"will be saved at " + getBaseContext().getString(R.string
											.folder_name) + "/" + downloadPath, SubHandbookFourActivity.this,
									currRow.getFilePath(), currRow.getFilePath(), downloadPath,
									currRow.getId()).show
									(getSupportFragmentManager(), "");
						}
					}
			}
		});

		ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
				return false;
			}
		});

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Selects rows whose level column equals this screen's level. The null projection returns
		// all columns, which getData reads by name.
		return new CursorLoader(getBaseContext(), HandbookProvider
				.CONTENT_URI, null, "level=?",
				new String[] {String.valueOf(level)}, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Kept even when not shown, so the connectivity receiver can put it back later.
		this.cursor = data;
		if(!(boolean)txtError.getTag()) {
			adapter.swapCursor(data);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		Log.d(TAG, "Refresh triggered at " + (direction == SwipyRefreshLayoutDirection.TOP ? "top" :
            "bottom"));
		// A top pull resets pageNo and requestedCount so scroll paging starts over; any other
		// direction asks for the next page.
		if(direction == SwipyRefreshLayoutDirection.TOP){
			pageNo = 1;
			requestedCount = -1;
			HttpHelper.getHandbookGson(this, 1, level, TAG, txtError, direct);
		} else{
			pageNo++;
			HttpHelper.getHandbookGson(this, pageNo, level, TAG, txtError, direct);
		}
		// Called after either request is sent.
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
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed without any action.
			return true;
		}

		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause(){
		super.onPause();
		// Paired with the call in onResume, so the flag is true only while this screen is resumed.
		Utils.setIsActivityOpen(false, getBaseContext(), false);
		// Unregistered here and registered again in onResume, so broadcasts are handled only while
		// the screen is in front.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onResume(){
		super.onResume();
		Utils.setIsActivityOpen(true, getBaseContext(), false);
		IntentFilter intentFilter = new IntentFilter(HandbookActivity.ACTION);
		intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				broadcastReceiver, intentFilter);
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A missing "isConnect" extra counts as disconnected. A null cursor empties the list,
			// and connecting restores the last loaded cursor.
			if(action.equals(HandbookActivity.ACTION)) {
				boolean isConnected = intent.getBooleanExtra("isConnect", false);
				if (!isConnected) {
					adapter.swapCursor(null);
				} else {
					adapter.swapCursor(cursor);
				}
			} else if(action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				// Re-queries the provider; the new cursor arrives through onLoadFinished and shows
				// only if txtError's tag is false.
				getSupportLoaderManager().restartLoader(0, null, SubHandbookFourActivity.this);
			}
		}
	};

}
