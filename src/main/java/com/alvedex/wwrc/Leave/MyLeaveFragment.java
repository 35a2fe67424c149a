/*
 * Lists leave rows from LeaveProvider whose is_employee_leave column is "false", in a
 * RecyclerView, filtered by status. A CursorLoader with id 158 queries the provider using the
 * selection and selectionArgs fields, and onLoadFinished swaps the result into MyLeaveAdapter. A
 * server fetch through HttpHelper runs when the view is created and on a top pull-to-refresh.
 * Tapping the filter bar opens MyLeaveFilterActivity, whose result rewrites the query fields and
 * restarts the loader. Tapping a row opens EditApplicationActivity with the row's Leave and role
 * flags, then finishes the host activity.
 */
package com.alvedex.wwrc.Leave;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

public class MyLeaveFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    private MyLeaveAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private Cursor cursor;
    /**
     * Where clause for the provider query; each ? is filled in order from selectionArgs, so the
     * two must always change together. The default matches rows that are newly created or pending.
     */
    private String selection = "(new_create=? OR status=?) AND is_employee_leave=? ";
    private String[] selectionArgs;
    /**
     * Static, so one value is shared by every instance of this class; it comes first from the
     * launching Intent, then from the filter choice, and is passed on to EditApplicationActivity.
     */
    public static int myType;
    private TextView txtError;
    private String TAG = "MY LEAVE";
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private RelativeLayout rlFilter;
    private TextView tvFilter;
    private String status;
    /**
     * Request code that ties the filter screen's result back to onActivityResult.
     */
    private static final int FILTER_ACTIVITY_RESULT_CODE = 123;
    /**
     * Holds this fragment as the loader callbacks, so anonymous listeners, where this names the
     * listener, can still restart the loader.
     */
    private LoaderManager.LoaderCallbacks<Cursor> callBack;
    private View.OnClickListener rlFilterOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), MyLeaveFilterActivity.class);
            startActivityForResult(intent, FILTER_ACTIVITY_RESULT_CODE);
        }
    };
    private AdapterView.OnItemSelectedListener spTypeOnItemSelectedListener = new
            AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i,
                                           long l) {
                    myType = i;
                    getActivity().getSupportLoaderManager().restartLoader(158, null, callBack);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_leave1, container, false);

        callBack = this;

        // swipe layout
        mSwipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        //initializing adapter and attach it to the recycle view
        adapter = new MyLeaveAdapter(getActivity(), cursor);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        rlFilter = (RelativeLayout) view.findViewById(R.id.rlFilter);
        tvFilter = (TextView) view.findViewById(R.id.tvFilter);

        // error text
        txtError = (TextView) view.findViewById(R.id.txtError);
        txtError.setVisibility(View.GONE);

        // Falls back to 0 when the launching Intent has no myType extra.
        myType = getActivity().getIntent().getIntExtra("myType", 0);
        // String.valueOf gives "true" and "false", so the flag columns are compared as text. With
        // the default selection this matches new_create = "true" or status = "pending", together
        // with is_employee_leave = "false".
        selectionArgs = new String[]{String.valueOf(true), "pending", String.valueOf(false)};

        setTouchListener();
        // initLoader reuses loader 158 if the activity's LoaderManager already holds one,
        // otherwise it calls onCreateLoader; the loader belongs to the activity, not this
        // fragment.
        getActivity().getSupportLoaderManager().initLoader(158, null, this);
        // The server fetch starts after the loader, so the list first shows whatever the provider
        // already holds; txtError is handed over for HttpHelper to use.
        HttpHelper.getMyLeaveGson(getActivity(), TAG, txtError);
        rlFilter.setOnClickListener(rlFilterOnClickListener);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILTER_ACTIVITY_RESULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // get filtered item
                if (data.getParcelableExtra("My Leave Filtered Data") != null) {
                    MyLeaveFilteredData filteredData = data.getParcelableExtra("My Leave Filtered Data");
                    status = filteredData.getStatus();
                    selectedStatus(status);
                }
            }
        }
    }

    /**
     * Maps a filter label to myType, selection and selectionArgs, then restarts the loader so
     * onCreateLoader builds a new query from them. For example, "Approved" gives myType 3,
     * selection status=? AND is_employee_leave=?, and args "approved", "false".
     */
    private void selectedStatus(String status) {
        tvFilter.setText(status);
        // Default clause for the single-status labels; "Unread, Pending" and "All" overwrite it
        // below.
        selection = "status=? AND is_employee_leave=?";
        if (status.equals("Unread, Pending")) {
            myType = 0;
            selection = "(new_create=? OR status=?) AND is_employee_leave=? ";
            selectionArgs = new String[]{String.valueOf(true), "pending", String.valueOf(false)};
        } else if (status.equals("Pending")) {
            myType = 2;
            selectionArgs = new String[]{"pending", String.valueOf(false)};
        } else if (status.equals("Approved")) {
            myType = 3;
            selectionArgs = new String[]{"approved", String.valueOf(false)};
        } else if (status.equals("Rejected")) {
            myType = 4;
            selectionArgs = new String[]{"rejected", String.valueOf(false)};
        } else if (status.equals("Cancelled")) {
            myType = 5;
            selectionArgs = new String[]{"cancelled", String.valueOf(false)};
        } else if (status.equals("All")) {
            // All drops the status test and keeps only is_employee_leave = "false", so a single
            // arg.
            myType = 1;
            selection = "is_employee_leave=?";
            selectionArgs = new String[]{String.valueOf(false)};
        }
        // restartLoader discards the old loader and calls onCreateLoader again, which is what
        // makes the new fields take effect.
        getActivity().getSupportLoaderManager().restartLoader(158, null, callBack);
    }

    private void setTouchListener() {
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                        // Reads the tapped row from the cursor last delivered by onLoadFinished,
                        // so positions follow that cursor's order.
                        Leave leave = Leave.getLeave(cursor, position);
                        Intent intent = new Intent(getActivity(), EditApplicationActivity.class);
                        intent.putExtra("leave", leave);
                        intent.putExtra("isCancelled", leave.getStatus()
                                .equals("cancelled"));

                        // Role flags come from comparing the leave's superior and employee ids
                        // with the stored profile id. If the superior matches, only
                        // isEmployeeLeave is set, to true. If neither matches, isEmployeeLeave and
                        // isBoss are both true. If only the employee matches, both are false.
                        if (leave.getSuperiorId().equals(Utils.getProfile(getActivity()).getId())) {
                            intent.putExtra("isEmployeeLeave", true);
                        } else if (!leave.getSuperiorId().equals(Utils.getProfile(getActivity()).getId())
                                && !leave.getEmployeeId().equals(Utils.getProfile(getActivity()).getId())) {
                            intent.putExtra("isEmployeeLeave", true);
                            intent.putExtra("isBoss", true);
                        } else if (!leave.getSuperiorId().equals(Utils.getProfile(getActivity()).getId())
                                && leave.getEmployeeId().equals(Utils.getProfile(getActivity()).getId())) {
                            intent.putExtra("isEmployeeLeave", false);
                            intent.putExtra("isBoss", false);
                        }

                        intent.putExtra("myType", myType);
                        intent.putExtra("employeeType", EmployeeLeaveFragment.employeeType);
                        intent.putExtra("page", 0);
                        startActivity(intent);
                        // The host activity finishes right after the editor starts, so it is not
                        // left beneath it.
                        getActivity().finish();

                    }
                });

        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(
                new ItemClickSupport.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClicked(RecyclerView recyclerView, int position,
                                                     View v) {

                        // Returning false leaves long presses unconsumed.
                        return false;
                    }
                });

    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        Uri queryUri;
        switch (i) {
            case 158:
                // List of Leave
                queryUri = LeaveProvider.CONTENT_URI;
                // Projection and sort order are null, so every column comes back in the provider's
                // default order.
                return new CursorLoader(
                        getActivity(),//parent activity context
                        queryUri,//table to query
                        null,//projection to return
                        selection,//selection
                        selectionArgs,//selection arguments
                        null
                );
            default:
                // An invalid id was passed in
                return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case 158:
                // Kept for the click handler; swapCursor gives the rows to the adapter, which on
                // first creation is built with a null cursor because this field is still unset
                // then.
                this.cursor = data;
                adapter.swapCursor(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top refetches from the server; a pull in any direction is then
        // handed to Utils.disableSwipyRefresh.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            HttpHelper.getMyLeaveGson(getActivity(), TAG, txtError);
        }
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen as open here and as closed in onPause through
        // Utils.setIsActivityOpen, so the two calls bracket the time the fragment is resumed.
        Utils.setIsActivityOpen(true, getActivity(), false);
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.setIsActivityOpen(false, getActivity(), false);
    }
}
