/*
 * Shows office employees in a paged, searchable RecyclerView backed by a CursorLoader over
 * DepartmentEmployeeProvider. Page requests go out through HttpHelper.getOfficeGson on creation,
 * on scrolling to the end, on swipe refresh and on a search action, with pageNo and
 * lastRequestedCount tracking which page comes next. The search text also sets the selection
 * fields that onCreateLoader reads, so each search restarts loader 794, and onLoadFinished swaps
 * the new cursor into EmployeeAdapter. Tapping a row opens a chat with that employee when the
 * hosting activity carries isMessenger, and otherwise opens the employee details screen.
 */
package com.alvedex.wwrc.Employee;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Chat.ChatRoomActivity;
import com.alvedex.wwrc.Chat.db.ChatDBHelper;
import com.alvedex.wwrc.Chat.db.UserChatProvider;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

public class OfficeEmployeeFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<Cursor>{

    private String TAG = "OFFICE EMPLOYEE";
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private RecyclerView recyclerView;
    private EmployeeAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Next page to request. It is reset to 1 by a top refresh or a search, and incremented when
     * the list end is reached or on a bottom refresh.
     */
    private int pageNo = 1;
    /**
     * Item count at the last end-of-list request, kept so the same count does not trigger another
     * request; 0 means no request since the last reset.
     */
    private int lastRequestedCount = 0;
    /**
     * Holds this fragment so the search listener can restart the loader from inside its anonymous
     * class.
     */
    private LoaderManager.LoaderCallbacks callbacks;
    /**
     * Selection and arguments passed to the CursorLoader; null loads every row.
     */
    private String selection = null;
    private String[] selectionArgs = null;
    private EditText ediSearch;
    private TextView txtError;
    /**
     * Latest cursor from onLoadFinished. It is null on first creation, so the adapter starts empty
     * until the loader delivers.
     */
    private Cursor cursor;

    public OfficeEmployeeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_office_employee, container, false);
        ediSearch = (EditText) view.findViewById(R.id.ediSearch);
        callbacks = this;

        mSwipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        txtError = (TextView) view.findViewById(R.id.txtError);
        txtError.setVisibility(View.GONE);
        adapter = new EmployeeAdapter(getActivity(), cursor, txtError,"Department");
        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        setTouchListener();
        // Requests the first page with the current search text and the search flag false, before
        // the loader is started below.
        HttpHelper.getOfficeGson(pageNo, false, getActivity(), ediSearch.getText().toString(), TAG, txtError);
        SearchWatcher();
        // Loader 794 belongs to the activity's LoaderManager, and the same id is used in onResume,
        // the search listener and the loader callbacks.
        getActivity().getSupportLoaderManager().initLoader(794, null, this);
        return view;
    }

    private void setTouchListener() {
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The Employee is read from the tag of the row's rlImage view, not from the cursor
                // at this position.
                RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.rlImage);
                Employee employee = (Employee) relativeLayout.getTag();
                boolean isMessenger = getActivity().getIntent().getBooleanExtra("isMessenger", false);
                if (isMessenger) {
                    Utils.postRecentTrack(getActivity(), "msg", employee.getId().toString());
                    // Tapping one's own entry does nothing in messenger mode.
                    if (!employee.getId().equals(Utils.getProfile(getActivity()).getId())) {
                        SharedPreferences sharedPreferences =
                                getActivity().getSharedPreferences("Messanger", Context.MODE_PRIVATE);
                        String selfId = sharedPreferences.getString("username", "");

                        Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
                        try {
                            // Adds the employee to the chat users table only if missing, assigning
                            // user_id as one more than the current last id, e.g. 41 gives 42.
                            if (!EmployeeActivity.isUserExist(employee.getId(), getActivity())) {
                                ContentValues values = new ContentValues();
                                values.put("employee_id", employee.getId());
                                values.put("user_id", EmployeeActivity.getLastUserId(getActivity())+1);
                                values.put("image", employee.getProfileImage());
                                values.put("employee_name", employee.getName());
                                values.put("ox_user", employee.getOXUser());
                                values.put("contact_no", employee.getContactNo());
                                values.put("office_no", employee.getOfficeNo());
                                values.put("position", employee.getPosition());
                                values.put("country_image", employee.getCountryImage());
                                getActivity().getContentResolver().insert(UserChatProvider.CONTENT_URI, values);
                            }
                        } catch (Exception e) {
                           e.fillInStackTrace();
                        } finally {
                            // Runs even when the lookup or insert above throws, attaching whatever
                            // chat user ChatDBHelper returns for the employee's OX user.
                            intent.putExtra("user", ChatDBHelper.getSingleUser(getActivity(), employee.getOXUser()));
                        }
                        intent.putExtra("friendId", employee.getOXUser());
                        intent.putExtra("employeeName", employee.getName());
                        intent.putExtra("selfId", selfId);
                        startActivity(intent);
                        getActivity().finish();
                    }
                } else {
                    Intent intent = new Intent(getActivity(), EmployeeDetailsActivity.class);
                    intent.putExtra("Employee", employee);
                    intent.putExtra("Type", "Department");
                    // isFavorite is true only when favouriteId is positive.
                    intent.putExtra("isFavorite", employee.getFavouriteId() > 0 ? true : false);
                    startActivity(intent);
                }
            }
        });

        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, final View v) {

                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);

            int itemCount = linearLayoutManager.getItemCount();
            // The first and the last visible adapter positions.
            final int pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
            final int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

            // Paging is skipped while a refresh is showing and for lists of 0 or 1 items.
            if (!mSwipyRefreshLayout.isRefreshing() && itemCount > 1) {
                // Fires when the last item is on screen and the item count has changed since the
                // previous request, e.g. 20 items with position 19 visible loads the next page.
                if ((lastVisiblePosition) >= (itemCount - 1)) {
                    // The same count as the last request means no rows have arrived since, so the
                    // same page is not requested twice.
                    if (itemCount == lastRequestedCount) {
                        return;
                    }
                    lastRequestedCount = itemCount;
                    pageNo++;
                    // The search flag is true whenever the box has text, so later pages follow the
                    // current search.
                    HttpHelper.getOfficeGson(pageNo, ediSearch.length() > 0, getActivity(), ediSearch.getText().toString(), TAG, txtError);
                } else if (pastVisiblesItems == 0) {
                    // At the top of the list the refresh direction switches to TOP, so pulling
                    // down reloads page 1 through onRefresh.
                    mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                }
            }
        }
    };

    private void SearchWatcher() {
        ediSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to the EditText.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A new search restarts paging from page 1 and clears the count guard, so
                    // scrolling can request page 2 again.
                    pageNo = 1;
                    lastRequestedCount = 0;
                    HttpHelper.getOfficeGson(pageNo, true,getActivity(), ediSearch.getText().toString(), TAG, txtError);

                    if (ediSearch.getText().toString().length() > 0) {
                        // The text is matched anywhere in name or department, e.g. "ann" becomes
                        // "%ann%" for both placeholders; an empty box clears the filter so every
                        // row loads.
                        selection = "name LIKE ? OR department LIKE ? ";
                        selectionArgs = new String[] {"%" + ediSearch.getText().toString() + "%",
                                "%" + ediSearch.getText().toString() + "%"};
                        // restartLoader is needed because onCreateLoader reads selection only when
                        // a loader is created.
                        getActivity().getSupportLoaderManager().restartLoader(794, null, callbacks);
                    } else {
                        selection = null;
                        selectionArgs = null;
                        getActivity().getSupportLoaderManager().restartLoader(794, null, callbacks);
                    }

                    InputMethodManager imm = (InputMethodManager)getActivity().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is registered only while the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the provider with the current selection each time the fragment resumes.
        getActivity().getSupportLoaderManager().restartLoader(794, null, this);
        IntentFilter intentFilter = new IntentFilter(EmployeeActivity.ACTION);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

        }
    };

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        Log.d(TAG, "Refresh triggered at "
                + (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));

        // A top refresh reloads page 1 with the search flag false. A bottom refresh asks for the
        // next page with the search flag tied to the box text and leaves lastRequestedCount
        // unchanged.
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
            pageNo = 1;
            lastRequestedCount = 0;
            HttpHelper.getOfficeGson(pageNo, false, getActivity(), ediSearch.getText().toString(), TAG, txtError);
        } else {
            pageNo++;
            HttpHelper.getOfficeGson(pageNo, ediSearch.length() > 0, getActivity(), ediSearch.getText().toString(), TAG, txtError);
        }
        // Called right after the request is started, not when its response arrives.
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

    // LoaderManager.LoaderCallbacks<Cursor>

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only id 794 is served, and selection and selectionArgs are read at this moment.
        if (id == 794) {
            return new CursorLoader(getActivity(),
                    DepartmentEmployeeProvider.CONTENT_URI, null,
                    selection, selectionArgs, null);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor is ignored, so the adapter keeps its previous data.
        if (loader.getId() == 794 && data != null) {
            cursor = data;
            adapter.swapCursor(data);
        }
    }

    /**
     * Nothing is released here, so the adapter keeps the last cursor it was given when the loader
     * resets.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
