/*
 * Lets the user pick employees by country. A CursorLoader over CountryProvider fills the country
 * list. Tapping a country sets countryCode, fetches that country's employees over HTTP and
 * restarts a second loader over BranchEmployeeProvider, whose rows fill a sliding-up panel. Both
 * lists ask the server for the next page when scrolled to their last row, tracked by the pageNo
 * and lastPageCount fields. Selections live in addedEmployee and its parallel addedId list, are
 * handed to BranchAdapter, and are replaced from activity results or local broadcasts; submit
 * creates a group or posts added and removed members, while single-select mode opens a chat room
 * straight from a tap.
 */
package com.alvedex.wwrc.Chat.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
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
import com.alvedex.wwrc.Chat.AddGroupMemberActivity;
import com.alvedex.wwrc.Chat.ChatRoomActivity;
import com.alvedex.wwrc.Chat.adapter.BranchAdapter;
import com.alvedex.wwrc.Chat.db.ChatDBHelper;
import com.alvedex.wwrc.Chat.db.HttpHelper;
import com.alvedex.wwrc.Chat.db.UserChatProvider;
import com.alvedex.wwrc.Chat.model.NewMember;
import com.alvedex.wwrc.Employee.BranchEmployeeProvider;
import com.alvedex.wwrc.Employee.CountryProvider;
import com.alvedex.wwrc.Employee.Employee;
import com.alvedex.wwrc.Employee.EmployeeActivity;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

/**
 * Serves as LoaderCallbacks for two loaders: id 2 yields the country cursor and id 456 yields the
 * employee cursor, built from the selection and selectionArgs fields at the moment the loader is
 * created or restarted.
 */
public class BranchFragment extends Fragment implements LoaderManager.LoaderCallbacks<android.database.Cursor> {
    private String TAG = "EMPLOYEE";
    private EditText ediSlidingSearch;
    private RelativeLayout rlAutoComplete;
    private LinearLayout btnStaff;
    private com.alvedex.wwrc.SlidingUpPanelLayout slidingUpPanelLayout;
    private RecyclerView recyclerView;
    private RecyclerView slidingRecyclerView;
    private CountryAdapter countryAdapter;
    private BranchAdapter branchAdapter;
    private LinearLayoutManager slidingLinearLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Next page to request from the server for each list; both start at 1 and are raised by the
     * scroll listeners.
     */
    private int pageNoCountry = 1;
    private int pageNoEmployee = 1;
    /**
     * Item count at the time of the last page request, so a page is asked for only once per list
     * size and not again on every scroll event at the bottom.
     */
    private int lastCountryPageCount = 0;
    private int lastEmployeePageCount = 0;
    /**
     * Selected members; addedId holds the getOxUser value of each entry in the same order, and
     * both lists are rebuilt together whenever the selection is replaced.
     */
    private ArrayList<NewMember> addedEmployee = new ArrayList<>();
    private String countryCode = "";
    private LinearLayout btnCancel;
    private LinearLayout btnSubmit;
    private LinearLayout lvBtn;
    private View divider;
    private String filePath;

    private Cursor cursorCountry;
    private TextView txtName;
    private TextView txtError;
    private TextView txtSlidingError;
    private Cursor cursorEmployee;
    /**
     * Holds this fragment so the anonymous listeners can pass it to restartLoader.
     */
    private LoaderManager.LoaderCallbacks callbacks;
    private String groupId;
    /**
     * Where clause and its arguments for the employee loader; they must be set before
     * restartLoader(456) because onCreateLoader reads them then.
     */
    private String selection;
    private ArrayList<String> addedId = new ArrayList<>();
    private Intent mIntent;
    /**
     * True when editing an existing group's members; submit then computes additions and removals
     * against prevAddedEmployee instead of creating a group.
     */
    private boolean isAdd = false;
    private ArrayList<NewMember> prevAddedEmployee = new ArrayList<>();
    private String[] selectionArgs = null;
    /**
     * When true, a tap on an employee opens a chat with that person and the submit and cancel
     * buttons are hidden.
     */
    private boolean isSelectSingle = false;
    public static final String ACTION = "BRANCH_CALENDAR_EMPLOYEE";

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // Selection and arguments are set before initLoader(456) so the first employee query
        // excludes the signed-in user and matches the current countryCode.
        selection = "employee_id!=? AND country=?";
        selectionArgs = new String[]{String.valueOf(Utils.getProfile(getActivity()).getId()), countryCode};
        getActivity().getSupportLoaderManager().initLoader(2, null, this);
        getActivity().getSupportLoaderManager().initLoader(456, null, this);
        View view = inflater.inflate(R.layout.fragment_branch, container, false);
        view.setOnKeyListener(backPressed);
        mIntent = getActivity().getIntent();
        isAdd = mIntent.getBooleanExtra("isAdd", false);
        isSelectSingle = mIntent.getBooleanExtra("isSelectSingle", false);
        filePath = mIntent.getStringExtra("filePath");
        // The isAdd submit path loops over this list, so it must be supplied in that mode.
        prevAddedEmployee = mIntent.getParcelableArrayListExtra("prevAddedEmployee");

        ArrayList<NewMember> list = mIntent.getParcelableArrayListExtra("addedEmployee");
        // Seeds the selection from the caller and fills addedId with the matching getOxUser values
        // so the adapter can mark those rows as chosen.
        if (list != null) {
            addedEmployee = mIntent.getParcelableArrayListExtra("addedEmployee");
            for (int i = 0; i < addedEmployee.size(); i++) {
                NewMember newMember = addedEmployee.get(i);
                addedId.add(newMember.getOxUser());
            }
        }

        callbacks = this;
        groupId = mIntent.getStringExtra("groupId");
        ediSlidingSearch = (EditText) view.findViewById(R.id.ediSlidingSearch);

        rlAutoComplete = (RelativeLayout) view.findViewById(R.id.rlAutoComplete);
        rlAutoComplete.setVisibility(View.GONE);

        slidingUpPanelLayout = (com.alvedex.wwrc.SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
        slidingUpPanelLayout.setPanelSlideListener(panelSlideListener);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // cursorCountry may still be null here; the loader result is swapped in later in
        // onLoadFinished.
        countryAdapter = new CountryAdapter(getActivity(), cursorCountry);
        recyclerView.setAdapter(countryAdapter);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);

        slidingRecyclerView = (RecyclerView) view.findViewById(R.id.slidingRecyclerView);
        // The adapter receives the selection lists too, so the selections shown on the employee
        // rows follow addedEmployee and addedId.
        branchAdapter = new BranchAdapter(getActivity(), cursorEmployee, addedEmployee, addedId, isSelectSingle);
        slidingRecyclerView.setAdapter(branchAdapter);
        slidingLinearLayoutManager = new LinearLayoutManager(getActivity());
        slidingRecyclerView.setLayoutManager(slidingLinearLayoutManager);
        slidingRecyclerView.addOnScrollListener(slidingRecyclerViewOnScrollListener);
        setSlidingTouchListener();
        setTouchListener();
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtError = (TextView) view.findViewById(R.id.txtError);
        txtSlidingError = (TextView) view.findViewById(R.id.txtSlidingError);
        btnStaff = (LinearLayout) view.findViewById(R.id.btnStaff);
        btnStaff.setOnClickListener(btnStaffOnClick);
        SearchSlidingWatcher();
        lvBtn = (LinearLayout) view.findViewById(R.id.lvBtn);
        divider = view.findViewById(R.id.divider);
        // The action buttons and divider are hidden in single-select mode because a tap finishes
        // the screen directly.
        lvBtn.setVisibility(isSelectSingle ? View.GONE : View.VISIBLE);
        divider.setVisibility(isSelectSingle ? View.GONE : View.VISIBLE);
        btnCancel = (LinearLayout) view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(btnCancelOnClickListener);
        btnSubmit = (LinearLayout) view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(btnSubmitOnClickListener);
        // Requests the first country page; later pages follow from recyclerViewOnScrollListener.
        HttpHelper.getCountryGson(pageNoCountry, getActivity(), TAG, txtError);
        return view;
    }

    /*Recycler View Touch Listener*/
    private void setTouchListener() {
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {

            @Override
            public void onItemClicked(RecyclerView recyclerView, final int position, View v) {
                // A new country restarts employee paging at page 1 with no recorded page count, so
                // scrolling the new list can request page 2 again.
                pageNoEmployee = 1;
                lastEmployeePageCount = 0;
                // The cursor shown by countryAdapter is also stored in cursorCountry by
                // onLoadFinished, so moving it to the clicked position reads that row's code and
                // name.
                cursorCountry.moveToPosition(position);
                countryCode = cursorCountry.getString(cursorCountry.getColumnIndex("country_code"));
                txtName.setText(cursorCountry.getString(cursorCountry.getColumnIndex("country_name")));
                HttpHelper.getEmployeeCountryGson(getActivity(), pageNoEmployee, false, countryCode, null, TAG, true, txtSlidingError);
                // Toggles the employee panel: a collapsed panel opens, an expanded one closes;
                // other panel states are left as they are.
                if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                } else if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                // The query is rebuilt for the newly chosen country, then the loader is restarted
                // so onCreateLoader picks up the new arguments.
                selection = "employee_id!=? AND country=?";
                selectionArgs = new String[]{String.valueOf(Utils.getProfile(getActivity()).getId()), countryCode};
                getActivity().getSupportLoaderManager().restartLoader(456, null, callbacks);
            }
        });

        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                return false;
            }
        });
    }

    /*Sliding Recycler View Touch Listener*/
    private void setSlidingTouchListener() {
        ItemClickSupport.addTo(slidingRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, final int position, View v) {
                // The Employee for the row is read from the tag on its add button rather than from
                // the employee cursor.
                android.widget.ImageView imgAddId = (android.widget.ImageView) v.findViewById(R.id.btnAddId);
                Employee employee = (Employee) imgAddId.getTag();

                // Only single-select mode acts on a tap here; in multi-select mode this listener
                // does nothing.
                if (isSelectSingle) {
                    Utils.postRecentTrack(getActivity(), "msg", employee.getId().toString());
                    Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
                    try {
                        // Store the employee as a chat user if not known yet
                        if (!EmployeeActivity.isUserExist(employee.getId(), getActivity())) {
                            ContentValues cValues = new ContentValues();
                            cValues.put("employee_id", employee.getId());
                            cValues.put("user_id", EmployeeActivity.getLastUserId(getActivity()) + 1);
                            cValues.put("image", employee.getProfileImage());
                            cValues.put("employee_name", employee.getName());
                            cValues.put("ox_user", employee.getOXUser());
                            cValues.put("contact_no", employee.getContactNo());
                            cValues.put("office_no", employee.getOfficeNo());
                            cValues.put("position", employee.getPosition());
                            cValues.put("country_image", employee.getCountryImage());
                            getActivity().getContentResolver().insert(UserChatProvider.CONTENT_URI, cValues);
                        }
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    } finally {
                        // Runs whether or not the insert succeeded, attaching the locally stored
                        // user looked up by OX user.
                        intent.putExtra("user", ChatDBHelper.getSingleUser(getActivity(), employee.getOXUser()));
                    }
                    intent.putExtra("friendId", employee.getOXUser());
                    intent.putExtra("employeeName", employee.getName());
                    intent.putExtra("selfId", Utils.getProfile(getActivity()).getOXUser());
                    startActivity(intent);
                    // The picker activity is finished so back from the chat room does not return
                    // to it.
                    getActivity().finish();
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
    public void onPause() {
        super.onPause();
        // The receiver is active only between onResume and onPause, so broadcasts sent while the
        // fragment is not resumed are not seen.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens both for the member-picker action and for this fragment's own ACTION, which
        // controls the panel.
        android.content.IntentFilter intentFilter = new android.content.IntentFilter(AddGroupMemberActivity.ACTION);
        intentFilter.addAction(ACTION);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        getLoaderManager().destroyLoader(2);
    }

    @Override
    public Loader<android.database.Cursor> onCreateLoader(int id, Bundle args) {
        // Id 2 loads every country row unfiltered; id 456 loads employees with the current
        // selection; any other id yields no loader.
        if (id == 2) {
            return new CursorLoader(getActivity(), CountryProvider.CONTENT_URI, null, null, null, null);
        } else if (id == 456) {
            return new CursorLoader(getActivity(), BranchEmployeeProvider.CONTENT_URI, null, selection, selectionArgs, null);
        } else {
            return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<android.database.Cursor> loader, Cursor data) {
        if (loader.getId() == 2) {
            // A null cursor is ignored so the adapters keep their previous data.
            if (data != null) {
                cursorCountry = data;
                countryAdapter.swapCursor(data);
            }
        } else if (loader.getId() == 456) {
            if (data != null) {
                cursorEmployee = data;
                branchAdapter.swapCursor(data);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<android.database.Cursor> loader) {

    }

    /*Collapse the employee panel when it is expanded */
    private android.view.View.OnClickListener btnStaffOnClick = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Closes the employee panel if open; a collapsed panel is left alone.
            if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    };
    /*Back button on activity is clicked */
    private android.view.View.OnKeyListener backPressed = new android.view.View.OnKeyListener() {
        @Override
        public boolean onKey(android.view.View v, int keyCode, android.view.KeyEvent event) {
            // Every back key event is consumed here: it collapses an expanded panel and otherwise
            // does nothing, so the activity never sees it through this view.
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                return true;
            }
            return false;
        }
    };

    private androidx.recyclerview.widget.RecyclerView.OnScrollListener slidingRecyclerViewOnScrollListener = new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int totalItemCount = slidingLinearLayoutManager.getItemCount();
            int lastVisibleItem = slidingLinearLayoutManager.findLastVisibleItemPosition();
            // Asks for the next employee page when the last row is visible and the list has grown
            // since the last request. Example: with 20 rows and row 19 visible,
            // lastEmployeePageCount becomes 20 and page 2 is requested; further scrolling at 20
            // rows asks for nothing until more rows arrive.
            if (totalItemCount > 1 && totalItemCount != lastEmployeePageCount) {
                if (lastVisibleItem >= (totalItemCount - 1)) {
                    lastEmployeePageCount = totalItemCount;
                    pageNoEmployee++;
                    // The search text is passed as null, so pages after the first are fetched
                    // without the search filter.
                    HttpHelper.getEmployeeCountryGson(getActivity(), pageNoEmployee, false, countryCode, null, TAG, false, txtSlidingError);
                }
            }

        }
    };

    /*Searching for employee from country list*/
    private void SearchSlidingWatcher() {
        ediSlidingSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                // Only the keyboard's search action is handled; other actions return false so the
                // default handling applies.
                if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
                    // A search restarts paging and asks the server for page 1 with the search flag
                    // and typed text.
                    pageNoEmployee = 1;
                    lastEmployeePageCount = 0;
                    HttpHelper.getEmployeeCountryGson(getActivity(), pageNoEmployee, true, countryCode, ediSlidingSearch.getText().toString(), TAG, false, txtSlidingError);
                    // Non-empty text filters the local rows by name or department containing it,
                    // for example "ann" becomes "%ann%" for both columns; empty text falls back to
                    // the country filter alone. Both keep the current country and exclude the
                    // signed-in user.
                    if (ediSlidingSearch.getText().toString().length() > 0) {
                        selection = "(name LIKE ? OR department LIKE ? ) AND country=? AND employee_id!=?";
                        selectionArgs = new String[]{"%" + ediSlidingSearch.getText().toString() + "%", "%" + ediSlidingSearch.getText().toString() + "%", countryCode, Utils.getProfile(getActivity()).getId().toString()};
                        getActivity().getSupportLoaderManager().restartLoader(456, null, callbacks);
                    } else {
                        selection = "country=? AND employee_id!=?";
                        selectionArgs = new String[]{countryCode, Utils.getProfile(getActivity()).getId().toString()};
                        getActivity().getSupportLoaderManager().restartLoader(456, null, callbacks);
                    }
                    // Hides the keyboard after the search and returns true to mark the action as
                    // handled.
                    android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // Only an OK result for request 123 with isBranch set replaces the selection.
        if (resultCode == android.app.Activity.RESULT_OK && requestCode == 123) {
            boolean isBranch = data.getBooleanExtra("isBranch", false);
            if (isBranch) {
                // Both lists are replaced by new ones instead of cleared, then addedId is rebuilt
                // from the returned members and both are handed to the adapter.
                addedEmployee = new ArrayList<>();
                addedId = new ArrayList<>();
                addedEmployee = data.getParcelableArrayListExtra("addedEmployee");
                for (int i = 0; i < addedEmployee.size(); i++) {
                    addedId.add(addedEmployee.get(i).getOxUser());
                }
                branchAdapter.swapAddedEmployee(addedId, addedEmployee);
            }
        }
    }

    /*Sync the selected employees and the panel state from broadcasts*/
    private android.content.BroadcastReceiver broadcastReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context arg0, android.content.Intent intent) {
            String action = intent.getAction();
            // Picker broadcasts with isBranch replace the selection and refresh the adapter. Ones
            // with isBranchChange replace addedEmployee and addedId without telling the adapter.
            // Broadcasts this fragment sends itself carry neither flag, so they take the else
            // branch and change nothing.
            if (action.equals(AddGroupMemberActivity.ACTION)) {
                boolean isBranch = intent.getBooleanExtra("isBranch", false);
                if (isBranch) {
                    addedEmployee = new ArrayList<>();
                    addedId = new ArrayList<>();
                    addedEmployee = intent.getParcelableArrayListExtra("addedEmployee");
                    for (int i = 0; i < addedEmployee.size(); i++) {
                        addedId.add(addedEmployee.get(i).getOxUser());
                    }
                    branchAdapter.swapAddedEmployee(addedId, addedEmployee);
                } else {
                    boolean isBranchChange = intent.getBooleanExtra("isBranchChange", false);
                    if (isBranchChange) {
                        addedEmployee = new ArrayList<>();
                        addedId = new ArrayList<>();
                        addedEmployee = intent.getParcelableArrayListExtra("addedEmployee");
                        for (int i = 0; i < addedEmployee.size(); i++) {
                            addedId.add(addedEmployee.get(i).getOxUser());
                        }
                    }
                }
            } else if (action.equals(BranchFragment.ACTION)) {
                // An isSlide value of false closes an expanded panel; true leaves the panel as it
                // is.
                boolean isSlide = intent.getBooleanExtra("isSlide", false);
                if (!isSlide) {
                    if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }

            }
        }
    };

    private androidx.recyclerview.widget.RecyclerView.OnScrollListener recyclerViewOnScrollListener = new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int totalItemCount = linearLayoutManager.getItemCount();
            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            // Same paging rule as the employee list, keyed on lastCountryPageCount: a new country
            // page is requested once per list size when the last row comes into view.
            if (totalItemCount > 1 && totalItemCount != lastCountryPageCount) {
                if (lastVisibleItem >= (totalItemCount - 1)) {
                    lastCountryPageCount = totalItemCount;
                    pageNoCountry++;
                    HttpHelper.getCountryGson(pageNoCountry, getActivity(), TAG, txtError);
                }
            }

        }
    };

    /*Submit the selected group members*/
    private android.view.View.OnClickListener btnSubmitOnClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // For a new group the server call depends only on groupId: with an id the group is
                // created with the selected members and image path, whatever their count; without
                // one the screen just closes.
                if (!isAdd) {
                    if (addedEmployee.size() > 0) {
                        if (groupId != null) {
                            HttpHelper.CreateNewGroupGroup(getActivity(), TAG, groupId, addedEmployee, filePath);
                        } else {
                            getActivity().finish();
                        }
                    } else {
                        if (groupId != null) {
                            HttpHelper.CreateNewGroupGroup(getActivity(), TAG, groupId, addedEmployee, filePath);
                        } else {
                            getActivity().finish();
                        }
                    }
                } else {
                    // Members that were in the group before but are no longer in addedId are
                    // collected as removals, for example previous {A, B} and selected {B, C} gives
                    // removals {A}.
                    ArrayList<NewMember> deletedEmployee = new ArrayList<>();
                    for (int i = 0; i < prevAddedEmployee.size(); i++) {
                        if (!(addedId.contains(prevAddedEmployee.get(i).getOxUser()))) {
                            deletedEmployee.add(prevAddedEmployee.get(i));
                        }
                    }
                    // Members already in the group are then dropped from addedEmployee so only new
                    // ones are posted, giving additions {C} in the example. The index steps back
                    // after each removal so the element shifted into slot i is checked too. This
                    // changes addedEmployee itself.
                    for (int i = 0; i < addedEmployee.size(); i++) {
                        for (int j = 0; j < prevAddedEmployee.size(); j++) {
                            if (addedEmployee.get(i).getOxUser().equals(prevAddedEmployee.get(j).getOxUser())) {
                                addedEmployee.remove(i);
                                i--;
                                break;
                            }
                        }
                    }
                    HttpHelper.PostNewMemberGroup(getActivity(), TAG, groupId, addedEmployee, deletedEmployee);
                    getActivity().finish();
                }
            } catch (Exception e) {
                android.util.Log.i("ERROR", "Content Provider Error :" + e.toString());
            } finally {
                LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(getActivity());
                android.content.Intent intent = new android.content.Intent(AddGroupMemberActivity.ACTION);
                intent.putExtra("isSubmit", true);
                mgr.sendBroadcast(intent);
            }

        }
    };
    /*Cancel and go back to previous activity */
    private android.view.View.OnClickListener btnCancelOnClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Tells the picker activity that the user cancelled before this activity finishes.
            LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(getActivity());
            android.content.Intent intent = new android.content.Intent(AddGroupMemberActivity.ACTION);
            intent.putExtra("isCancel", true);
            mgr.sendBroadcast(intent);
            getActivity().finish();

        }
    };
    private com.alvedex.wwrc.SlidingUpPanelLayout.PanelSlideListener panelSlideListener = new com.alvedex.wwrc.SlidingUpPanelLayout.PanelSlideListener() {

        @Override
        public void onPanelSlide(android.view.View panel, float slideOffset) {
        }

        // Opening and closing the panel are announced through the picker's shared broadcast
        // manager with isSlide true or false; sliding progress itself is ignored.
        @Override
        public void onPanelOpened(View panel) {
            android.content.Intent intent = new android.content.Intent(AddGroupMemberActivity.ACTION);
            intent.putExtra("isSlide", true);
            AddGroupMemberActivity.mgr.sendBroadcast(intent);
        }

        @Override
        public void onPanelClosed(View panel) {
            android.content.Intent intent = new android.content.Intent(AddGroupMemberActivity.ACTION);
            intent.putExtra("isSlide", false);
            AddGroupMemberActivity.mgr.sendBroadcast(intent);
        }
    };
}
