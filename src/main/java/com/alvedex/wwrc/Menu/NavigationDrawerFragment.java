/*
 * Builds the side menu as a RecyclerView whose rows come from a CursorLoader on the dashboard
 * table, ordered by id. The host activity must call setUp after the view exists: it attaches the
 * drawer toggle, creates the MenuAdapter with no cursor yet and starts the loader, which then
 * swaps in rows whenever the table changes. setSelectedPosition may come before or after setUp,
 * since the field carries the choice until the adapter exists.
 */
package com.alvedex.wwrc.Menu;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Dashboard.DashboardProvider;
import com.alvedex.wwrc.R;

/**
 * The side menu of every module screen: the rows of the dashboard table (the signed-in user's
 * modules, then My Profile, Settings and Log Out), the current module's row marked.
 */
public class NavigationDrawerFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Public so host activities can switch its indicator and pass menu items to it.
     */
    public ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private RecyclerView recyclerView;
    private MenuAdapter adapter;
    private int selectedPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        recyclerView = (RecyclerView) layout.findViewById(R.id.drawerList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return layout;
    }

    /**
     * Uses recyclerView from onCreateView, so it must be called only after the fragment's view
     * exists.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        // Starts with no cursor; onLoadFinished swaps the rows in.
        adapter = new MenuAdapter(getActivity(), null, selectedPosition, drawerLayout);
        recyclerView.setAdapter(adapter);
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    /** Marks the row of the module on screen. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Before setUp there is no adapter, so only the field is kept, and setUp hands it to the
        // new adapter.
        if (adapter != null) {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No selection, so every row is read; id order fixes the menu's order.
        return new CursorLoader(getActivity(), DashboardProvider.CONTENT_URI, null, null, null, "id ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Dropping the cursor on reset keeps the adapter from reading one the loader has closed.
        adapter.swapCursor(null);
    }
}
