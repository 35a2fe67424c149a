/*
 * Lists recent contacts from RecentEmployeeProvider through loader 793 on the activity's
 * LoaderManager, while HttpHelper.getRecentGson asks for pages. Page 1 is requested on creation
 * and again on a top pull; the next page is requested when the last row scrolls into view or on a
 * bottom pull. The cursor field is replaced on each load and shared by the adapter and both click
 * handlers. pageNo and requestedAtCount hold the paging state.
 */
package com.alvedex.wwrc.Employee;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * The recent tab: the colleagues last called, messaged or emailed, newest first as the server
 * pages them. A tap opens the details, a long press offers to remove the entry.
 */
public class RecentEmployeeFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    private String TAG = "RECENT EMPLOYEE";
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private RecyclerView recyclerView;
    private RecentEmployeeAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private TextView txtError;
    /**
     * Null until the first load; the click handlers read rows from it by adapter position.
     */
    private Cursor cursor;
    /**
     * The last page number requested, starting at 1.
     */
    private int pageNo = 1;
    /**
     * Item count when scrolling last asked for a page, so reaching the end once asks only once.
     * For example, with 20 rows and row 19 visible, page 2 is asked and this becomes 20; scrolling
     * again at 20 rows asks nothing until the count changes.
     */
    private int requestedAtCount;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public RecentEmployeeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent_employee, container, false);
        mSwipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        txtError = (TextView) view.findViewById(R.id.txtError);
        txtError.setVisibility(View.GONE);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Built with the current cursor field, which is null the first time; onLoadFinished swaps
        // in the data.
        adapter = new RecentEmployeeAdapter(getActivity(), cursor, getFragmentManager());
        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);

        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Employee employee = Employee.getRecentData(cursor, position);
                Intent intent = new Intent(getActivity(), EmployeeDetailsActivity.class);
                intent.putExtra("Employee", employee);
                intent.putExtra("Type", "Recent");
                // A favourite id above 0 marks the colleague as starred.
                intent.putExtra("isFavorite", employee.getFavouriteId() > 0);
                startActivity(intent);
            }
        });
        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                // The dialog gets the row's action id, since the table holds one row per action.
                RecentEmployeeDialogFragment.newInstance("Do you want to delete this item?",
                        getActivity(), Employee.getRecentData(cursor, position).getActionId())
                        .show(getFragmentManager(), "");
                // Returning true reports the long press as handled.
                return true;
            }
        });

        // First page request.
        HttpHelper.getRecentGson(pageNo, getActivity(), TAG, txtError);
        // 793 is this tab's loader in the activity's LoaderManager (office 794, branch 1 and 564).
        getActivity().getSupportLoaderManager().initLoader(793, null, this);
        return view;
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int itemCount = linearLayoutManager.getItemCount();
            int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
            // The next page is asked for when the last row comes into view.
            if (!mSwipyRefreshLayout.isRefreshing() && itemCount > 1 && lastVisible >= itemCount - 1
                    && itemCount != requestedAtCount) {
                requestedAtCount = itemCount;
                pageNo++;
                HttpHelper.getRecentGson(pageNo, getActivity(), TAG, txtError);
            }
        }
    };

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // For example, with pageNo 3 a bottom pull asks for page 4; a top pull asks for page 1 and
        // clears requestedAtCount so scroll paging can start again.
        pageNo = direction == SwipyRefreshLayoutDirection.TOP ? 1 : pageNo + 1;
        if (direction == SwipyRefreshLayoutDirection.TOP) requestedAtCount = 0;
        HttpHelper.getRecentGson(pageNo, getActivity(), TAG, txtError);
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // All rows, in the order the provider returns them, since no selection or sort is given.
        return new CursorLoader(getActivity(), RecentEmployeeProvider.CONTENT_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Only loader 793 is handled, and a null cursor leaves the current list in place.
        if (loader.getId() == 793 && data != null) {
            cursor = data;
            adapter.swapCursor(data);
        }
    }

    /**
     * The cursor field is not cleared here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
