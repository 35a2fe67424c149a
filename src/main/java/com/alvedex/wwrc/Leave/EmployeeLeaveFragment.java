/*
 * Shows employee leave records in a RecyclerView fed by CursorLoader 1 over LeaveProvider,
 * filtered by the selection and selectionArgs fields. It also asks HttpHelper.getEmployeeLeaveGson
 * for numbered pages: page 1 on creation, the next page when the list end is reached, and page 1
 * again on a pull from the top. The filter row opens EmployeeLeaveFilterActivity, whose result
 * rewrites the query fields and employeeType before restarting loader 1. Tapping a row opens
 * EditApplicationActivity with the leave and role flags, then finishes the host activity.
 */
package com.alvedex.wwrc.Leave;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.Arrays;

public class EmployeeLeaveFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, SwipyRefreshLayout.OnRefreshListener{

    private SwipyRefreshLayout mSwipyRefreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout rlFilter;
    private TextView tvFilter, txtError;
    private EmployeeLeaveAdapter adapter;
    /**
     * Latest cursor from the loader, also swapped into the adapter, so a click reads the Leave
     * from the same rows that are on screen.
     */
    private Cursor cursor;
    private LoaderManager.LoaderCallbacks<Cursor> callBack;
    /**
     * Default query: leaves that are new or pending and marked as employee leave. The three
     * placeholders match the three values set in onCreateView, and booleans are bound as the
     * string "true".
     */
    private String selection ="(new_create=? OR status=?) AND is_employee_leave=? ";
    private String[] selectionArgs;
    /**
     * Used as the request code for the filter screen and checked again in onActivityResult.
     */
    private static final int FILTER_ACTIVITY_RESULT_CODE = 456;
    private String TAG = "EMPLOYEE LEAVE", status, customerName;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Starts at 1 and grows by one for each end-of-list fetch. requestedItemCount holds the row
     * count at the last paging request, so each list length triggers at most one request.
     */
    private int pageNo = 1;
    private int requestedItemCount;
    /**
     * Static, so one value is shared by every instance of this fragment. It is set from the
     * launching intent, overwritten per status in selectedStatus, and passed on when a row is
     * clicked.
     */
    public static int employeeType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_employee_leave1, container, false);
        // Kept so that selectedStatus can hand this fragment to restartLoader.
        callBack = this;
        mSwipyRefreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // The cursor is still null here, so the list starts empty until onLoadFinished swaps in
        // the loaded rows.
        adapter = new EmployeeLeaveAdapter(getActivity(), cursor);
        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        setTouchListener();
        txtError = (TextView) rootView.findViewById(R.id.txtError);
        txtError.setVisibility(View.GONE);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        rlFilter = (RelativeLayout) rootView.findViewById(R.id.rlFilter);
        tvFilter = (TextView) rootView.findViewById(R.id.tvFilter);
        Intent intent = getActivity().getIntent();
        // A missing extra gives 0, the same value selectedStatus assigns to "Unread, Pending".
        employeeType = intent.getIntExtra("employeeType", 0);
        selectionArgs = new String[]{String.valueOf(true), "pending", String.valueOf(true)};
        // initLoader on the activity's LoaderManager with id 1 runs the default query; later
        // filter changes use restartLoader with the same id.
        getActivity().getSupportLoaderManager().initLoader(1, null, this);
        // Requests page 1 from the server each time the view is created, passing txtError along.
        HttpHelper.getEmployeeLeaveGson(getActivity(), pageNo, TAG, txtError);
        rlFilter.setOnClickListener(rlFilterOnClickListener);
        return rootView;
    }

    private View.OnClickListener rlFilterOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent= new Intent(getActivity(), EmployeeLeaveFilterActivity.class);
            startActivityForResult(intent, FILTER_ACTIVITY_RESULT_CODE);

        }
    };

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // This is the adapter's total item count, not the on-screen count; paging compares the
            // last visible position with it.
            int visibleItemCount = linearLayoutManager.getItemCount();
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

            int lastInScreen = linearLayoutManager.findLastVisibleItemPosition();
            if (!(mSwipyRefreshLayout.isRefreshing())){
                if (visibleItemCount > 1){
                    // Fetches a page only once the last row is visible and no refresh is running,
                    // once per row count. With 20 rows, the last visible position 19 requests
                    // pageNo+1. Lists of one row or none never page.
                    if(lastInScreen >= visibleItemCount-1 && visibleItemCount != requestedItemCount){
                        requestedItemCount = visibleItemCount;
                        // Reached the end of the list: load the next page
                        pageNo++;
                        HttpHelper.getEmployeeLeaveGson(getActivity(), pageNo, TAG, txtError);
                    }else{
                        // When paging is not triggered and the first row is visible, the refresh
                        // gesture is switched to the top so that a pull reaches onRefresh's reset.
                        if(firstVisibleItem==0){
                            mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                        }

                    }
                }
            }

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == FILTER_ACTIVITY_RESULT_CODE) {

            if (resultCode == Activity.RESULT_OK){

                // The extra is checked for null first, so only a real filter result changes the
                // query.
                if (data.getParcelableExtra("Employee Leave Filtered Data") != null){
                    EmployeeFilteredData items = data.getParcelableExtra("Employee Leave Filtered Data");
                    status = items.getStatus();
                    customerName = items.getCustomerName();
                    selectedStatus(status, customerName);
                }
            }
        }
    }

    /**
     * Shows the chosen label, then rebuilds the query. "Approved" yields "status=? AND
     * is_employee_leave=?" with {"approved","true"}; adding employee B appends " AND name = ?" and
     * B becomes a third argument.
     */
    private void selectedStatus(String status, String customerName){
        tvFilter.setText(status);
        selection="status=? AND is_employee_leave=?";

        if (status.equals("Unread, Pending")){
            employeeType = 0;
            selection="(new_create=? OR status=?) AND is_employee_leave=? ";
            selectionArgs= new String[]{String.valueOf(true), "pending", String.valueOf(true)};
        }else if(status.equals("Pending")){
            employeeType = 2;
            selectionArgs= new String[]{"pending", String.valueOf(true)};
        }else if(status.equals("Approved")){
            employeeType = 3;
            selectionArgs= new String[]{"approved", String.valueOf(true)};
        }else if(status.equals("Rejected")){
            employeeType = 4;
            selectionArgs= new String[]{"rejected", String.valueOf(true)};
        }else if(status.equals("Cancelled")){
            employeeType = 5;
            selectionArgs= new String[]{"cancelled", String.valueOf(true)};
        }else if(status.equals("All")){
            employeeType = 1;
            selection="is_employee_leave=?";
            selectionArgs= new String[]{String.valueOf(true)};
        }

        if(customerName!=null){
            if(!customerName.equals("All")){
                // Every branch leaves selection non-empty, so " AND " is always added before the
                // name clause.
                String append = selection.length()>0? " AND ":"";
                selection += append;
                selection += "name = ?";
                // The array grows by one so the name binds to the new last placeholder; arguments
                // must stay in the same order as the ? marks.
                selectionArgs = Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
                selectionArgs[selectionArgs.length - 1] = customerName;
            }
        }

        // restartLoader drops the old loader so that onCreateLoader reads the updated selection
        // fields; initLoader would keep the earlier query.
        getActivity().getSupportLoaderManager().restartLoader(1, null, callBack);
    }

    private void setTouchListener(){
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Reads from the fragment's cursor field, so the position maps to the same row the
                // adapter drew.
                Leave leave = Leave.getLeave(cursor, position);
                Intent intent = new Intent(getActivity(), EditApplicationActivity.class);
                intent.putExtra("leave", leave);
                intent.putExtra("isCancelled", (leave.getStatus().equals("cancelled"))? true : false);

                // Role flags: if the user is the superior, only isEmployeeLeave=true is sent. If
                // the user is neither superior nor employee, both flags are true. If it is the
                // user's own leave under another superior, both are false. getSuperiorId and
                // getEmployeeId must be non-null.
                if (leave.getSuperiorId().equals(Utils.getProfile(getActivity()).getId())){
                    intent.putExtra("isEmployeeLeave", true);
                }else{
                    if (!leave.getSuperiorId().equals(Utils.getProfile(getActivity()).getId()) &&
                            !leave.getEmployeeId().equals(Utils.getProfile(getActivity()).getId())){
                        intent.putExtra("isEmployeeLeave", true);
                        intent.putExtra("isBoss", true);
                    }else if(!leave.getSuperiorId().equals(Utils.getProfile(getActivity()).getId()) &&
                            leave.getEmployeeId().equals(Utils.getProfile(getActivity()).getId())){
                        intent.putExtra("isEmployeeLeave", false);
                        intent.putExtra("isBoss", false);
                    }
                }
                // Both filter types and page 1 go to the editor, then the host activity is
                // finished.
                intent.putExtra("employeeType", employeeType);
                intent.putExtra("myType", MyLeaveFragment.myType);
                intent.putExtra("page", 1);
                startActivity(intent);
                getActivity().finish();
            }
        });

        // Long clicks are not handled
        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                return false;
            }
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        if (id == 1) {
            return new CursorLoader(getActivity(),
                    LeaveProvider.CONTENT_URI,
                    null,
                    selection,
                    selectionArgs,
                    null);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> objectLoader, Cursor cursor) {
        if (objectLoader.getId() == 1) {
            // Stored before the swap so that click lookups and the display use the same cursor;
            // the previous cursor stays with the CursorLoader that delivered it.
            this.cursor = cursor;
            adapter.swapCursor(cursor);
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        // Only a pull from the top resets to page 1 and clears requestedItemCount, so paging can
        // fire again at the same row count. Either direction then goes through
        // Utils.disableSwipyRefresh.
        if (direction == SwipyRefreshLayoutDirection.TOP){
            pageNo = 1;
            requestedItemCount = 0;
            HttpHelper.getEmployeeLeaveGson(getActivity(), pageNo, TAG, txtError);
        }
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the screen as open through Utils.setIsActivityOpen while resumed; onPause reverses
        // it.
        Utils.setIsActivityOpen(true, getActivity(), false);
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.setIsActivityOpen(false, getActivity(), false);
    }



}
