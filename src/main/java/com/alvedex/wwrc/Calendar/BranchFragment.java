/*
 * Lets the user pick employees country by country and saves the picks as temporary attendees of a
 * calendar. Loader 2 shows every row of CountryProvider in the main list. Tapping a country sets
 * countryCode, toggles the sliding panel and restarts loader 365 on BranchEmployeeProvider, which
 * excludes the logged-in user's own id. Each list asks HttpHelper for its next page when scrolled
 * to the end. The chosen employees live in addedEmployee and addedId, which are shared with
 * BranchAdapter and replaced from the launching intent, activity results and local broadcasts, and
 * Submit writes them to TempAttendeesProvider.
 */
package com.alvedex.wwrc.Calendar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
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

import com.alvedex.wwrc.Calendar.db.HttpHelper;
import com.alvedex.wwrc.Employee.BranchEmployeeProvider;
import com.alvedex.wwrc.Employee.CountryProvider;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

public class BranchFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Action this fragment receives on the local broadcast bus; an intent with it collapses an
     * expanded panel unless its "isSlide" extra is true.
     */
    public static final String ACTION = "BRANCH_CALENDAR_EMPLOYEE";
    private String TAG = "EMPLOYEE";
    private TextView txtError, txtSlidingError,txtName;
    private RecyclerView recyclerView,  slidingRecyclerView;
    private SlidingUpPanelLayout slidingUpPanelLayout;
    private LinearLayoutManager linearLayoutManager, slidingLinearLayoutManager;
    private Cursor cursorCountry, cursorEmployee;
    /**
     * Page counters start at 1 and go up by one each time their list is scrolled to its last row;
     * pageNoEmployee goes back to 1 when a country is tapped or a search is run.
     */
    private int pageNoCountry = 1,  pageNoEmployee = 1;
    /**
     * Row count at which the last page request fired, so repeated scroll events at the same end
     * don't ask again until the count changes. Example: with 20 rows and row 19 visible, 20 != 0,
     * so this becomes 20 and page 2 is requested; later events at 20 rows do nothing.
     */
    private int lastCountryItemCount = 0, lastEmployeeItemCount = 0;
    /**
     * addedEmployee and addedId are parallel: addedId holds getId() of each entry, and every place
     * that replaces one list rebuilds the other from it.
     */
    private ArrayList<NewEmployee> addedEmployee = new ArrayList<NewEmployee>();
    /**
     * Empty until a country is tapped, so the first employee query filters on an empty country
     * value.
     */
    private String countryCode = "";
    private ArrayList<Integer> addedId = new ArrayList<Integer>();
    private RelativeLayout rlAutoComplete;
    private EditText ediSlidingSearch;
    private BranchAdapter branchAdapter;
    private CountryAdapter countryAdapter;
    private LinearLayout btnStaff, btnSubmit, btnCancel;
    /**
     * selection and selectionArgs are read by onCreateLoader for loader 365, so they must be set
     * before each restartLoader(365), with one argument per "?" in the same order.
     */
    private String  selection;
    private String[] selectionArgs = null;
    /**
     * Host activity's intent; its "calendarId" extra, 0 when absent, keys the attendee rows that
     * Submit deletes and inserts.
     */
    private Intent mIntent;

    /**
     * The Staff button only ever collapses an expanded panel; it never expands it.
     */
    private View.OnClickListener btnStaffOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED){
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    };

    /**
     * Returns true for every back key, so the key is consumed whether or not the panel was
     * expanded.
     */
    private View.OnKeyListener backPressed = new View.OnKeyListener(){

        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode==KeyEvent.KEYCODE_BACK) {
                if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED){
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                return true;
            }
            return false;
        }

    };

    private View.OnClickListener btnSubmitOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                ArrayList<ContentValues> mContentValuesList = new ArrayList<>(addedId.size());

                Uri uri = TempAttendeesProvider.CONTENT_URI;

                // Existing rows for this calendar are deleted first, so Submit replaces the saved
                // selection instead of adding to it.
                getActivity().getContentResolver().delete(uri,
                        "calendar_id=?",
                        new String[]{String.valueOf(mIntent.getIntExtra("calendarId", 0))});

                for (int i = 0; i < addedEmployee.size(); i++) {
                    ContentValues values = new ContentValues();

                    values.put("calendar_id", mIntent.getIntExtra("calendarId", 0));
                    values.put("employee_id", addedEmployee.get(i).getId());
                    values.put("name", addedEmployee.get(i).getName());
                    // is_select 1 and is_submit 0 mark each row as chosen but not yet submitted.
                    values.put("is_select", 1);
                    values.put("is_submit", 0);
                    mContentValuesList.add(values);
                }

                // Every entry added above is non-null, so this stays true only when addedEmployee
                // is empty; nothing is inserted then, and the calendar is left with no temporary
                // attendees after the delete.
                boolean contentValuesNull = true;
                for (ContentValues c : mContentValuesList) {
                    if (c != null) contentValuesNull = false;
                }
                if (!contentValuesNull) {
                    ContentValues[] cvArray = mContentValuesList.toArray(new ContentValues[mContentValuesList.size()]);
                    getActivity().getContentResolver().bulkInsert(TempAttendeesProvider.CONTENT_URI, cvArray);
                }
            } catch (Exception e) {
                Log.i("ERROR", "Content Provider Error :" + e.toString());
            }finally {

                // In finally, so the submit broadcast is sent and the activity finished even when
                // a provider call threw; such an error is only logged.
                Intent intent = new Intent(AddContactActivity.ACTION);
                intent.putExtra("isSubmit", true);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                getActivity().finish();

            }
        }
    };

    /**
     * Cancel broadcasts "isCancel" and finishes without touching the attendee table.
     */
    private View.OnClickListener btnCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AddContactActivity.ACTION);
            intent.putExtra("isCancel", true);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            getActivity().finish();

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Initial employee query: everyone except the logged-in profile's id in country
        // countryCode, which is still empty here.
        selection = "employee_id!=? AND country=?";
        selectionArgs = new String[] {String.valueOf(Utils.getProfile(getActivity()).getId()),countryCode};

        View view =  inflater.inflate(R.layout.fragment_branch, container, false);
        view.setOnKeyListener(backPressed);

        mIntent = getActivity().getIntent();
        // Preselected employees come from the launching intent, and addedId is rebuilt from them
        // before the adapter is created, so both lists line up from the start.
        if (mIntent.<NewEmployee>getParcelableArrayListExtra("addedEmployee") != null) {
            addedEmployee = mIntent.getParcelableArrayListExtra("addedEmployee");
            for (int i = 0; i < addedEmployee.size(); i++) {
                NewEmployee emp = addedEmployee.get(i);
                addedId.add(emp.getId());
            }
        }

        ediSlidingSearch = (EditText) view.findViewById(R.id.ediSlidingSearch);
        rlAutoComplete = (RelativeLayout) view.findViewById(R.id.rlAutoComplete);
        rlAutoComplete.setVisibility(View.GONE);

        slidingUpPanelLayout = (SlidingUpPanelLayout)  view. findViewById(R.id.sliding_layout);

        recyclerView = (RecyclerView)  view.findViewById(R.id.recyclerView);
        // Both cursors are still null here; onLoadFinished later hands the loaded cursors to the
        // adapters through swapCursor.
        countryAdapter = new CountryAdapter(getActivity(), cursorCountry);
        recyclerView.setAdapter(countryAdapter);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);

        slidingRecyclerView = (RecyclerView)  view.findViewById(R.id.slidingRecyclerView);
        branchAdapter = new BranchAdapter(getActivity(), cursorEmployee, addedEmployee, addedId);
        slidingRecyclerView.setAdapter(branchAdapter);
        slidingLinearLayoutManager = new LinearLayoutManager(getActivity());
        slidingRecyclerView.setLayoutManager(slidingLinearLayoutManager);
        slidingRecyclerView.addOnScrollListener(slidingRecyclerViewOnScrollListener);

        setSlidingTouchListener();
        setTouchListener();
        SearchSlidingWatcher();

        txtName = (TextView)  view.findViewById(R.id.txtName);
        txtError = (TextView)  view.findViewById(R.id.txtError);
        txtSlidingError = (TextView)  view.findViewById(R.id.txtSlidingError);
        // Requests page 1 of countries; later pages come from recyclerViewOnScrollListener.
        HttpHelper.getCountryGson(getActivity(), pageNoCountry, TAG, txtError);

        btnCancel = (LinearLayout)  view.findViewById(R.id.btnCancel);
        btnStaff = (LinearLayout)  view.findViewById(R.id.btnStaff);
        btnStaff.setOnClickListener(btnStaffOnClickListener);
        btnCancel.setOnClickListener(btnCancelOnClickListener);
        btnSubmit = (LinearLayout)  view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(btnSubmitOnClickListener);

        // Ids 2 (countries) and 365 (employees) are matched again in onCreateLoader and
        // onLoadFinished, so a change to one must be made in all three places.
        getActivity().getSupportLoaderManager().initLoader(2, null, this);
        getActivity().getSupportLoaderManager().initLoader(365, null, this);

        return view;
    }

    private void setTouchListener() {
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // A new country restarts employee paging, so the next scroll to the end asks for
                // page 2 again.
                pageNoEmployee = 1;
                lastEmployeeItemCount = 0;
                // The clicked adapter position is used directly as the cursor row, which assumes
                // cursorCountry is the cursor the adapter is showing.
                cursorCountry.moveToPosition(position);
                countryCode = cursorCountry.getString(cursorCountry.getColumnIndex("country_code"));
                txtName.setText(cursorCountry.getString(cursorCountry.getColumnIndex("country_name")));
                HttpHelper.getCountryEmployeeGson(getActivity(), pageNoEmployee, false, countryCode, TAG, null, txtSlidingError);

                // The tap toggles the panel: collapsed becomes expanded and expanded becomes
                // collapsed; any other panel state is left as it is.
                if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED)
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                else if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

                // Rebuilt with the new countryCode before the restart, because onCreateLoader
                // reads these fields when the loader is recreated.
                selection = "employee_id!=? AND country=?";
                selectionArgs = new String[] {String.valueOf(Utils.getProfile(getActivity()).getId()),countryCode};
                getActivity().getSupportLoaderManager().restartLoader(365, null, BranchFragment.this);
            }
        });

        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                // Returning false leaves long clicks unconsumed.
                return false;
            }
        });
    }

    private void setSlidingTouchListener() {
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

            }
        });

        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                return false;
            }
        });
    }


    private void SearchSlidingWatcher() {

        ediSlidingSearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; any other action returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageNoEmployee = 1;
                    lastEmployeeItemCount = 0;
                    // The typed text goes to HttpHelper here, while the same text filters the
                    // local query below.
                    HttpHelper.getCountryEmployeeGson(getActivity(), pageNoEmployee, true, countryCode, TAG,
                            ediSlidingSearch.getText().toString(), txtSlidingError);

                    // Non-empty text matches as a substring of name or department: "sal" becomes
                    // "%sal%". Empty text keeps only the country and own-id filters. Here the
                    // argument order is country then employee id, matching the placeholder order
                    // of these strings.
                    if (ediSlidingSearch.getText().toString().length() > 0) {
                        selection = "(name LIKE ? OR department LIKE ?) AND country=? AND employee_id!=?";
                        selectionArgs = new String[]{
                                "%" + ediSlidingSearch.getText().toString() + "%",
                                "%" + ediSlidingSearch.getText().toString() + "%",
                                countryCode,
                                Utils.getProfile(getActivity()).getId().toString()};
                        getActivity().getSupportLoaderManager().restartLoader(365, null, BranchFragment.this);
                    } else {
                        selection = "country=? AND employee_id!=?";
                        selectionArgs = new String[] { countryCode,Utils.getProfile(getActivity()).getId().toString()};
                        getActivity().getSupportLoaderManager().restartLoader(365, null, BranchFragment.this);
                    }

                    // Hides the soft keyboard once the search has run.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
        // Only a successful result for request code 123 whose "isBranch" extra is true replaces
        // both lists, and the new lists are then pushed to the adapter.
        if (resultCode == Activity.RESULT_OK && requestCode == 123) {
            if (data.getBooleanExtra("isBranch", false)) {
                addedEmployee = new ArrayList<NewEmployee>();
                addedId = new ArrayList<Integer>();
                addedEmployee = data.getParcelableArrayListExtra("addedEmployee");
                for (int i = 0; i < addedEmployee.size(); i++) {
                    NewEmployee emp = addedEmployee.get(i);
                    addedId.add(emp.getId());
                }
                branchAdapter.swapAddedEmployee(addedId, addedEmployee);
            }
        }
    }

    private RecyclerView.OnScrollListener slidingRecyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // getItemCount() is the adapter's total row count, not the visible count. With 20
            // rows, the last visible position must reach 19 before the next page is requested.
            int visibleItemCount = slidingLinearLayoutManager.getItemCount();
            int pastVisibleItem = slidingLinearLayoutManager.findLastVisibleItemPosition();

            // A list with zero or one row never triggers paging.
            if (visibleItemCount > 1) {
                if (pastVisibleItem >= visibleItemCount - 1 && visibleItemCount != lastEmployeeItemCount) {
                    lastEmployeeItemCount = visibleItemCount;
                    pageNoEmployee += 1;
                    // Later pages pass no search text, even after a search has been run.
                    HttpHelper.getCountryEmployeeGson(getActivity(), pageNoEmployee, false, countryCode, TAG, null, txtSlidingError);
                }
            }
        }
    };

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Same end-of-list paging as the employee list, driven by lastCountryItemCount and
            // pageNoCountry.
            int visibleItemCount = linearLayoutManager.getItemCount();
            int pastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            if (visibleItemCount > 1) {
                if (pastVisibleItem >= visibleItemCount - 1 && visibleItemCount != lastCountryItemCount) {
                    lastCountryItemCount = visibleItemCount;
                    pageNoCountry += 1;
                    HttpHelper.getCountryGson(getActivity(), pageNoCountry, TAG, txtError);
                }
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is registered only between onResume and onPause, so broadcasts sent while
        // the fragment is paused are not seen.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(AddContactActivity.ACTION);
        filter.addAction(BranchFragment.ACTION);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, filter);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(AddContactActivity.ACTION)) {
                // "isBranch" replaces both lists and gives them to the adapter; "isBranchChange"
                // replaces only the fragment's fields, and the adapter is not given the new lists.
                if (intent.getBooleanExtra("isBranch", false)) {
                    addedEmployee = new ArrayList<NewEmployee>();
                    addedId = new ArrayList<Integer>();

                    addedEmployee = intent.getParcelableArrayListExtra("addedEmployee");
                    for (int i = 0; i < addedEmployee.size(); i++) {
                        NewEmployee emp = addedEmployee.get(i);
                        addedId.add(emp.getId());
                    }
                    branchAdapter.swapAddedEmployee(addedId, addedEmployee);
                } else if (intent.getBooleanExtra("isBranchChange", false)) {
                    addedEmployee = new ArrayList<NewEmployee>();
                    addedId = new ArrayList<Integer>();

                    addedEmployee = intent.getParcelableArrayListExtra("addedEmployee");
                    for (int i = 0; i < addedEmployee.size(); i++) {
                        NewEmployee emp = addedEmployee.get(i);
                        addedId.add(emp.getId());
                    }
                }
            } else if (action.equals(BranchFragment.ACTION)) {
                // Collapses the panel unless "isSlide" is true, and only when it is expanded.
                if (!intent.getBooleanExtra("isSlide", false))
                    if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED){
                        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        getLoaderManager().destroyLoader(2);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null projection returns all columns. The country loader is unfiltered, the employee
        // loader uses the current selection fields, and any other id gets null.
        if (id == 2)
            return new CursorLoader(getActivity(), CountryProvider.CONTENT_URI, null, null, null, null);
        else if (id == 365)
            return new CursorLoader(getActivity(), BranchEmployeeProvider.CONTENT_URI, null,selection, selectionArgs, null);

        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // A null cursor is ignored and the previous one stays. The non-null cursor is kept in a
        // field so the click handler can read rows by position.
        if (loader.getId() == 2) {
            if (data != null) {
                cursorCountry = data;
                countryAdapter.swapCursor(data);

            }
        } else if (loader.getId() == 365) {
            if (data != null) {
                cursorEmployee = data;
                branchAdapter.swapCursor(data);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }


}
