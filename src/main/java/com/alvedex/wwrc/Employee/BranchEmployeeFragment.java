/*
 * Shows a paged list of countries and, in a sliding panel, the branch employees of the chosen
 * country. Both lists show cursors from content providers, through loader 1 for countries and
 * loader 564 for employees, and the cursors are swapped into the two adapters when they load.
 * HttpHelper calls ask the server for pages, while the fragment narrows the employee list itself
 * by changing selectionEmployee and restarting loader 564. Scrolling to the end of a list asks for
 * its next page, and a top refresh reloads page one of whichever list last showed its first row.
 * Tapping an employee opens a chat when the activity was started with isMessenger, and a details
 * screen otherwise.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Calendar.CountryAdapter;
import com.alvedex.wwrc.Chat.ChatRoomActivity;
import com.alvedex.wwrc.Chat.db.ChatDBHelper;
import com.alvedex.wwrc.Chat.db.UserChatProvider;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class BranchEmployeeFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Used both as the log tag and as an argument on every HttpHelper call.
     */
    private String TAG = "BRANCH EMPLOYEE";

    private RecyclerView recyclerView, slidingRecyclerView;
    private EmployeeAdapter employeeAdapter;
    private CountryAdapter countryAdapter;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager slidingLinearLayoutManager;

    /**
     * Holds this fragment so the anonymous listeners can pass it to restartLoader; inside them
     * "this" would be the listener.
     */
    private LoaderManager.LoaderCallbacks callbacks;

    private SwipyRefreshLayout mSwipyRefreshLayout;
    private SlidingUpPanelLayout slidingUpPanelLayout;
    private LinearLayout btnStaff;
    private RelativeLayout rlAutoComplete;
    private EditText ediSlidingSearch;
    private TextView txtError, txtName, txtSlidingError;

    /**
     * Pages count from 1 and go back to 1 on a search, a country tap or a top refresh.
     */
    private int pageNoCountry = 1, pageNoEmployee = 1;
    /**
     * Item count at which the next page was last requested, so one end-of-list reach asks only
     * once. -1 when no page has been requested since the last reset.
     */
    private int lastCountryPagingCount = -1, lastEmployeePagingCount = -1;
    /**
     * Chooses which list onRefresh reloads; each scroll listener sets it when its list shows row
     * 0.
     */
    private boolean isCountryRefresh = true;

    /**
     * Stays empty until a country row is tapped, so searches before that query country "".
     */
    private String countryCode = "";

    /**
     * Read only when loader 564 is created, so every change is followed by a restart of that
     * loader.
     */
    private String selectionEmployee = "country=?";
    private String[] selectionEmployeeArgs = new String[]{""};

    /**
     * Both stay null until onLoadFinished delivers data; the country tap handler reads
     * cursorCountry at the tapped row.
     */
    private Cursor cursorCountry, cursorEmployee;

    private View.OnKeyListener backPressed = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Back is consumed whether or not the panel was expanded, so this listener never lets
            // it through.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                return true;
            }
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_office_employee, container, false);
        root.setOnKeyListener(backPressed);

        callbacks = this;

        ediSlidingSearch = (EditText) root.findViewById(R.id.ediSlidingSearch);
        rlAutoComplete = (RelativeLayout) root.findViewById(R.id.rlAutoComplete);
        rlAutoComplete.setVisibility(View.GONE);
        txtError = (TextView) root.findViewById(R.id.txtError);
        txtError.setVisibility(View.GONE);

        mSwipyRefreshLayout = (SwipyRefreshLayout) root.findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        slidingUpPanelLayout = (SlidingUpPanelLayout) root.findViewById(R.id.sliding_layout);
        txtName = (TextView) root.findViewById(R.id.txtName);
        txtSlidingError = (TextView) root.findViewById(R.id.txtSlidingError);
        txtSlidingError.setVisibility(View.GONE);
        btnStaff = (LinearLayout) root.findViewById(R.id.btnStaff);
        btnStaff.setOnClickListener(btnStaffOnClick);

        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        // The cursors are still null here; the adapters get data later through swapCursor.
        countryAdapter = new CountryAdapter(getActivity(), cursorCountry);
        recyclerView.setAdapter(countryAdapter);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);

        slidingRecyclerView = (RecyclerView) root.findViewById(R.id.slidingRecyclerView);
        // The employee adapter is given txtError, while the employee HTTP calls report to
        // txtSlidingError.
        employeeAdapter = new EmployeeAdapter(getActivity(), cursorEmployee, txtError, "Branch");
        slidingRecyclerView.setAdapter(employeeAdapter);
        slidingLinearLayoutManager = new LinearLayoutManager(getActivity());
        slidingRecyclerView.setLayoutManager(slidingLinearLayoutManager);
        slidingRecyclerView.addOnScrollListener(slidingRecyclerViewOnScrollListener);

        // Both loaders live on the activity's loader manager, so ids 1 and 564 are keyed there and
        // not in the fragment's own one.
        getActivity().getSupportLoaderManager().initLoader(1, null, this);
        getActivity().getSupportLoaderManager().initLoader(564, null, this);

        setSlidingTouchListener();
        setTouchListener();

        // Requests the first country page as soon as the view exists.
        HttpHelper.getCountryGson(getActivity(), pageNoCountry, TAG, txtError);

        SearchSlidingWatcher();

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting picks up the current selectionEmployee and selectionEmployeeArgs each time
        // the fragment comes back.
        getActivity().getSupportLoaderManager().restartLoader(564, null, this);
        // Registered here and unregistered in onPause, so broadcasts arrive only while resumed;
        // EmployeeActivity.ACTION is received but onReceive acts only on ACTION.
        IntentFilter intentFilter = new IntentFilter(ACTION);
        intentFilter.addAction(EmployeeActivity.ACTION);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    private void SearchSlidingWatcher() {
        ediSlidingSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // For example, searching "ab" resets paging, asks the server for page 1 with the
                // search flag true and sets the args to "%ab%", "%ab%" and the country code; an
                // empty box falls back to country-only filtering.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageNoEmployee = 1;
                    lastEmployeePagingCount = -1;
                    HttpHelper.getBranchEmployeeGson(getActivity(), pageNoEmployee, true, countryCode, ediSlidingSearch.getText().toString(), TAG, txtSlidingError);
                    if (ediSlidingSearch.getText().toString().length() > 0) {
                        selectionEmployee = "(name LIKE ? OR department LIKE ? ) AND country=? ";
                        selectionEmployeeArgs = new String[]{"%" + ediSlidingSearch.getText().toString() + "%", "%" + ediSlidingSearch.getText().toString() + "%", countryCode};
                        getActivity().getSupportLoaderManager().restartLoader(564, null, callbacks);
                    } else {
                        selectionEmployee = "country=?";
                        selectionEmployeeArgs = new String[]{countryCode};
                        getActivity().getSupportLoaderManager().restartLoader(564, null, callbacks);
                    }
                    // Hides the soft keyboard once the search is submitted.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }

    private View.OnClickListener btnStaffOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The staff button only collapses the panel and never expands it.
            if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    };

    private void setTouchListener() {
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                pageNoEmployee = 1;
                lastEmployeePagingCount = -1;
                // The tapped adapter position is used directly as the cursor row, which assumes
                // the adapter shows rows in cursor order.
                cursorCountry.moveToPosition(position);
                countryCode = cursorCountry.getString(cursorCountry.getColumnIndex("country_code"));
                txtName.setText(cursorCountry.getString(cursorCountry.getColumnIndex("country_name")));
                HttpHelper.getBranchEmployeeGson(getActivity(), pageNoEmployee, false, countryCode, ediSlidingSearch.getText().toString(), TAG, txtSlidingError);
                // Toggles between expanded and collapsed; any other panel state is left as it is.
                if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                } else if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                // Resets the local filter to the country alone, even though the server request
                // above still sends the search box text.
                selectionEmployee = "country=?";
                selectionEmployeeArgs = new String[]{countryCode};
                getActivity().getSupportLoaderManager().restartLoader(564, null, callbacks);
            }
        });

        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                return false;
            }
        });
    }

    private void setSlidingTouchListener() {

        ItemClickSupport.addTo(slidingRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The Employee comes from the tag of the row's rlImage view, not from the cursor.
                Employee employee = (Employee) v.findViewById(R.id.rlImage).getTag();
                Intent intent = getActivity().getIntent();
                if (intent.getBooleanExtra("isMessenger", false)) {
                    Utils.postRecentTrack(getActivity(), "msg", employee.getId().toString());
                    // Tapping one's own profile in messenger mode does nothing.
                    if (!employee.getId().equals(Utils.getProfile(getActivity()).getId())) {
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Messanger", Context.MODE_PRIVATE);
                        String selfUser = sharedPreferences.getString("username", "");
                        Intent createNewChat = new Intent(getActivity(), ChatRoomActivity.class);
                        try {
                            // Adds a local chat user row only when none exists for this employee,
                            // giving it the last user_id plus one.
                            if (!EmployeeActivity.isUserExist(employee.getId(), getActivity())) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("employee_id", employee.getId());
                                contentValues.put("user_id", EmployeeActivity.getLastUserId(getActivity()) + 1);
                                contentValues.put("image", employee.getProfileImage());
                                contentValues.put("employee_name", employee.getName());
                                contentValues.put("ox_user", employee.getOXUser());
                                contentValues.put("contact_no", employee.getContactNo());
                                contentValues.put("office_no", employee.getOfficeNo());
                                contentValues.put("position", employee.getPosition());
                                contentValues.put("country_image", employee.getCountryImage());
                                getActivity().getContentResolver().insert(UserChatProvider.CONTENT_URI, contentValues);
                            }
                        } catch (Exception e) {
                            // Failures of the check or the insert are not reported;
                            // fillInStackTrace only refills the trace and logs nothing.
                            e.fillInStackTrace();
                        } finally {
                            // Runs whether or not the insert worked, looking the user up by OX
                            // user name.
                            createNewChat.putExtra("user", ChatDBHelper.getSingleUser(getActivity(), employee.getOXUser()));
                        }
                        createNewChat.putExtra("friendId", employee.getOXUser());
                        createNewChat.putExtra("employeeName", employee.getName());
                        createNewChat.putExtra("selfId", selfUser);
                        startActivity(createNewChat);
                        // The calling activity is finished once the chat screen is started.
                        getActivity().finish();
                    }
                } else {
                    Intent detailsIntent = new Intent(getActivity(), EmployeeDetailsActivity.class);
                    detailsIntent.putExtra("Employee", employee);
                    detailsIntent.putExtra("Type", "Branch");
                    boolean isFavorite = false;
                    // Any favourite id above 0 counts as a favourite.
                    if (employee.getFavouriteId() > 0)
                        isFavorite = true;
                    detailsIntent.putExtra("isFavorite", isFavorite);
                    startActivity(detailsIntent);
                }
            }
        });

        ItemClickSupport.addTo(slidingRecyclerView).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {

                return false;
            }
        });
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Paging fires, once per item count, when the last visible position reaches index
            // totalItemCount - 1, and lists with 0 or 1 rows never page. The top branch runs only
            // when the first visible row is 0.
            int totalItemCount = linearLayoutManager.getItemCount();
            int firstVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            if (!mSwipyRefreshLayout.isRefreshing() && totalItemCount > 1) {
                if (lastVisiblePosition >= totalItemCount - 1) {
                    if (totalItemCount != lastCountryPagingCount) {
                        lastCountryPagingCount = totalItemCount;
                        pageNoCountry++;
                        HttpHelper.getCountryGson(getActivity(), pageNoCountry, TAG, txtError);
                    }
                } else if (firstVisibleItems == 0) {
                    mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    isCountryRefresh = true;
                }
            }
        }
    };

    private RecyclerView.OnScrollListener slidingRecyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Uses the same paging rule as the country list, with its own counter. For example, at
            // 20 rows with last visible position 19, page 2 is requested and 20 is stored, so more
            // scrolling at 20 rows asks nothing more until the count changes.
            int totalItemCount = slidingLinearLayoutManager.getItemCount();
            int firstVisibleItems = slidingLinearLayoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = slidingLinearLayoutManager.findLastVisibleItemPosition();
            // Checks the refresh state of the one shared refresh layout, which serves both lists.
            if (!mSwipyRefreshLayout.isRefreshing() && totalItemCount > 1) {
                if (lastVisiblePosition >= totalItemCount - 1) {
                    if (totalItemCount != lastEmployeePagingCount) {
                        lastEmployeePagingCount = totalItemCount;
                        pageNoEmployee++;
                        HttpHelper.getBranchEmployeeGson(getActivity(), pageNoEmployee, false, countryCode, ediSlidingSearch.getText().toString(), TAG, txtSlidingError);
                    }
                } else if (firstVisibleItems == 0) {
                    mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    // Reaching the top here points the next top refresh at the employee list.
                    isCountryRefresh = false;
                }
            }
        }
    };

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with isSlide true leaves the panel as it is.
            if (intent.getAction().equals(ACTION)) {
                if (!intent.getBooleanExtra("isSlide", false))
                    if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
            }
        }
    };

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loader 1 reads every country row; loader 564 applies the current employee selection and
        // args.
        if (id == 1) {
            return new CursorLoader(getActivity(), CountryProvider.CONTENT_URI, null, null, null, null);
        } else if (id == 564) {
            return new CursorLoader(getActivity(), BranchEmployeeProvider.CONTENT_URI, null, selectionEmployee, selectionEmployeeArgs, null);
        }
        // Any other id gets no loader.
        return null;

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 1) {
            // A null cursor is ignored, and the adapter keeps showing the previous one.
            if (data != null) {
                cursorCountry = data;
                countryAdapter.swapCursor(data);
            }
        } else if (loader.getId() == 564) {
            if (data != null) {
                cursorEmployee = data;
                employeeAdapter.swapCursor(data);
            }
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d(TAG, "Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
        // Only top refreshes reload; a bottom refresh reaches Utils.disableSwipyRefresh without
        // fetching.
        if (isCountryRefresh) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                pageNoCountry = 1;
                lastCountryPagingCount = -1;
                HttpHelper.getCountryGson(getActivity(), pageNoCountry, TAG, txtError);
            }
        } else {
            // Reloads page one of the employees for the current country with the current search
            // text, and resets the paging counter so the next end-of-list reach asks again.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                pageNoEmployee = 1;
                lastEmployeePagingCount = -1;
                HttpHelper.getBranchEmployeeGson(getActivity(), pageNoEmployee, false, countryCode, ediSlidingSearch.getText().toString(), TAG, txtSlidingError);
            }
        }
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Has the same text as TAG; the receiver compares incoming actions against this value.
     */
    public static final String ACTION = "BRANCH EMPLOYEE";

}
