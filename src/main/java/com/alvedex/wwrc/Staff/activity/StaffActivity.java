/*
 * Runs the staff-picking screen: a tabbed ViewPager of staff pages from StaffPagerAdapter, plus a
 * slide-up panel that lists the staff already added, read from AddedStaffProvider through a
 * CursorLoader. The intent extras "multiSingleSelect", "isFavorite" and "module" set how the
 * titles, the menu and back navigation behave. Two flags drive back and up navigation.
 * mIsSelectedStaffSlidingUp is kept in step by the panel listener, and mIsCountrySlidingUp is set
 * by local broadcasts sent to the TAG action. Back and up first collapse the panel, then ask
 * StaffFragment to close its country view, and only then leave. The receiver is registered in
 * onResume and unregistered in onPause, so these flags only change while the screen is in the
 * foreground.
 */
package com.alvedex.wwrc.Staff.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvedex.wwrc.Favorite.FavoriteActivity;
import com.alvedex.wwrc.Menu.NavigationDrawerFragment;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.SlidingUpPanelLayout;
import com.alvedex.wwrc.Staff.adapter.StaffAdapter;
import com.alvedex.wwrc.Staff.adapter.StaffPagerAdapter;
import com.alvedex.wwrc.Staff.fragment.StaffFragment;
import com.alvedex.wwrc.Staff.model.Staff;
import com.alvedex.wwrc.Staff.provider.AddedStaffProvider;
import com.alvedex.wwrc.Staff.webapi.HttpHelper;
import com.alvedex.wwrc.Tabs.SlidingTabLayout;
import com.alvedex.wwrc.Utils.Utils;

import java.util.ArrayList;

public class StaffActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Doubles as the local-broadcast action this activity listens on and as the tag handed to
     * HttpHelper.deleteRecent. Senders must use the simple class name exactly.
     */
    private String TAG = StaffActivity.class.getSimpleName();
    /**
     * Non-null puts the screen in selection mode. Back and up then only close panels or finish,
     * the options menu becomes menu_add_group_member, and tab changes stop toggling mIsRecent.
     */
    private String mMultipleSingleSelect;
    private StaffAdapter mAdapter;
    private RecyclerView mSlidingRecyclerView;
    private NavigationDrawerFragment mDrawerFragment;
    private SlidingUpPanelLayout mSlidingUpPanelLayout;
    private LinearLayout mBtnStaff;
    private TextView mTxtName;
    private Toolbar mToolbar;
    private View mViewSlidingTitle;
    /**
     * mIsRecent is set by tab selection and decides which menu_employee items are shown. The two
     * sliding flags record which overlay back and up must close first.
     */
    private Boolean mIsFavorite = false, mIsRecent = false,mIsCountrySlidingUp = false, mIsSelectedStaffSlidingUp = false;
    private ImageView mImg;
    private String mModule;
    /**
     * The same id is used in initLoader and checked in onCreateLoader and onLoadFinished, so all
     * three must agree.
     */
    private int mLoaderId = 569;
    private TextView mTxtToolbarTitle;
    private ViewPager mPager;
    private SlidingTabLayout mTabs;
    /**
     * Replaced as a whole on every finished load; it is not appended to.
     */
    private ArrayList<Staff> mStaffs = new ArrayList<>();

    public StaffActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff);

        // Extras are read before any view setup because the pager adapter, the panel heading and
        // swapData all depend on them. A missing "module" extra makes swapData throw
        // NullPointerException when it calls equals.
        mMultipleSingleSelect = getIntent().getStringExtra("multiSingleSelect");
        mIsFavorite = getIntent().getBooleanExtra("isFavorite", false);
        mModule = getIntent().getStringExtra("module");

        mToolbar = (Toolbar) findViewById(R.id.appBar);
        setSupportActionBar(mToolbar);

        mTxtToolbarTitle = (TextView) findViewById(R.id.txtTitle);
        mTxtToolbarTitle.setText(getResources().getString(R.string.title_activity_employee));
        mImg = (ImageView) mToolbar.findViewById(R.id.img);
        mImg.setVisibility(View.GONE);

        mDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        mDrawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        // Turns off the drawer toggle's own indicator so the back arrow set on the toolbar later
        // stays in the navigation slot.
        mDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);

        mSlidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // The listener keeps mIsSelectedStaffSlidingUp matching whether the panel is open, which
        // back and up rely on.
        mSlidingUpPanelLayout.setPanelSlideListener(mPanelSlideListener);
        mSlidingRecyclerView=(RecyclerView) findViewById(R.id.slidingRecyclerView);
        mViewSlidingTitle = findViewById(R.id.viewSlidingTitle);
        mBtnStaff = (LinearLayout) mViewSlidingTitle.findViewById(R.id.btnStaff);
        mBtnStaff.setOnClickListener(mBtnStaffOnClickListener);
        mTxtName = (TextView) mViewSlidingTitle.findViewById(R.id.txtName);
        mTxtName.setText(mModule);

        // Starts with a null list; rows arrive only when onLoadFinished calls swapStaff. The
        // "IsDelete" argument is passed to the adapter as it stands.
        mAdapter = new StaffAdapter(this, null, "IsDelete");

        mSlidingRecyclerView.setAdapter(mAdapter);
        mSlidingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new StaffPagerAdapter(getSupportFragmentManager(), this, mMultipleSingleSelect, mModule));
        // Keeps up to three pages on each side alive, so the tab fragments are not destroyed and
        // rebuilt when the user switches tabs.
        mPager.setOffscreenPageLimit(3);
        mPager.addOnPageChangeListener(mPagerChangeListener);
        mTabs = (SlidingTabLayout) findViewById(R.id.tabs);
        mTabs.setDistributeEvenly(true);
        mTabs.setCustomTabView(R.layout.custom_tab_view, R.id.tabText, R.id.tabNumber);
        mTabs.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        mTabs.setSelectedIndicatorColors(ContextCompat.getColor(this, android.R.color.holo_red_light));
        // Called after the pager has its adapter, because the tabs are built from the pager's
        // pages.
        mTabs.setViewPager(mPager);

        mToolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        mToolbar.setNavigationOnClickListener(mToolbarOnClickListener);
        System.out.println("Reach staff3");
        // Must run after the toolbar title and panel heading views are found, since it overwrites
        // their text according to the module.
        swapData(mModule);
        System.out.println("Reach staff4");
    }

    @Override
    public void onBackPressed() {

        // Priority in selection mode: an open staff panel collapses first, then an open country
        // view is closed by broadcast, and only then does the activity finish.
        if (mMultipleSingleSelect != null) {

            if (mIsSelectedStaffSlidingUp) {
                mIsSelectedStaffSlidingUp = false;
                SlidingUpPanelLayout.PanelState panelState = mSlidingUpPanelLayout.getPanelState();
                if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            } else {

                if (mIsCountrySlidingUp) {
                    mIsCountrySlidingUp = false;
                    // Tells StaffFragment, on its "Others" action, to close its country view. The
                    // local flag is cleared first so the next back press moves on to the next
                    // step.
                    Intent intent = new Intent(StaffFragment.class.getSimpleName() + "Others");
                    intent.putExtra("isCountrySlidingUp", false);
                    LocalBroadcastManager
                            .getInstance(this)
                            .sendBroadcast(intent);
                } else {
                    finish();
                }
            }

        } else {
            // Outside selection mode, super.onBackPressed is never called. With no country view
            // open and no favorite origin, a back press does nothing.
            if (mIsCountrySlidingUp) {
                mIsCountrySlidingUp = false;
                Intent intent = new Intent(StaffFragment.class.getSimpleName() + "Others");
                intent.putExtra("isCountrySlidingUp", false);
                LocalBroadcastManager
                        .getInstance(this)
                        .sendBroadcast(intent);
            } else if (mIsFavorite) {
                // When opened from favorites, back explicitly starts FavoriteActivity and finishes
                // this screen, rather than relying on the back stack.
                Intent intent = new Intent(this, FavoriteActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    //region LIFE CYCLES

    @Override
    protected void onResume() {
        super.onResume();
        // Filters only on TAG. The registration is paired with the unregister in onPause, so
        // broadcasts sent while the screen is paused are not received.
        IntentFilter intentFilter = new IntentFilter(TAG);
        LocalBroadcastManager
                .getInstance(this)
                .registerReceiver(broadcastReceiver, intentFilter);
        // initLoader reuses an existing loader with this id, so a resume after a pause gets the
        // last cursor again instead of a fresh query setup.
        getSupportLoaderManager().initLoader(mLoaderId, null, this);
        // Called with true here and false in onPause, which brackets the visible lifetime of this
        // screen.
        Utils.setIsActivityOpen(true, this, false);
    }

    @Override
    protected void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(StaffActivity.this)
                .unregisterReceiver(broadcastReceiver);
        Utils.setIsActivityOpen(false, this, false);
    }

    //endregion

    private void swapData(String moduleName) {
        // Matches the module against three title strings. For example, the add-contact title sets
        // that toolbar title and the heading "selected attendees". An unmatched module keeps the
        // employee title from onCreate, with the raw module text as the panel heading.
        if (moduleName.equals(getResources().getString(R.string.title_activity_employee))) {
            mTxtToolbarTitle.setText(getResources().getString(R.string.title_activity_employee));
        } else if (moduleName.equals(getString(R.string.title_activity_add_contact))) {
            mTxtToolbarTitle.setText(getResources().getString(R.string.title_activity_add_contact));
            mTxtName.setText(getResources().getString(R.string.selected_attendees));
        } else if (moduleName.equals(getString(R.string.title_activity_add_group_member))) {
            mTxtToolbarTitle.setText(getResources().getString(R.string.title_activity_add_group_member));
            mTxtName.setText(getResources().getString(R.string.selected_member));
        }
    }

    //region BROADCAST RECEIVER

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast on this action without the isCountrySlidingUp extra is passed on as a
            // screen-lock request.
            if (intent.getAction().equals(TAG)) {
                // The country flag follows the fragment's reports: extra true sets it, extra
                // present but false clears it.
                if (intent.getBooleanExtra("isCountrySlidingUp", false)) {
                    mIsCountrySlidingUp = true;
                } else if (intent.hasExtra("isCountrySlidingUp")) {
                    mIsCountrySlidingUp = false;
                } else {
                    Utils.setScreenLock(StaffActivity.this, findViewById(R.id.fadeProgress), intent);
                }
            }
        }
    };

    /********** TOOL BAR AND MENU **********/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // In browse mode on the recent tab, every item is shown and mImg is made INVISIBLE, so it
        // keeps its space. On other tabs, every item except menuRight is hidden and mImg is GONE.
        if (mMultipleSingleSelect == null) {
            getMenuInflater().inflate(R.menu.menu_employee, menu);
            if (mIsRecent) {
                for (int i = 0; i < menu.size(); i++) {
                    menu.getItem(i).setVisible(true);
                    mImg.setVisibility(View.INVISIBLE);
                }
            } else {
                for (int i = 0; i < menu.size(); i++) {
                    if (menu.getItem(i).getItemId() != R.id.menuRight) {
                        menu.getItem(i).setVisible(false);
                        mImg.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Selection mode always uses the group-member menu, whatever tab is selected.
            getMenuInflater().inflate(R.menu.menu_add_group_member, menu);
            mImg.setVisibility(View.GONE);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The drawer toggle gets the first chance at every item; if it consumes one, nothing below
        // runs.
        if (mDrawerFragment.mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        // Builds the popup from the shared menu_custom and strips the items unrelated to this
        // screen, leaving the clear-recent action.
        if (id == R.id.action_menu) {
            View menuItemView = findViewById(R.id.action_menu);
            PopupMenu popup = new PopupMenu(mToolbar.getContext(), menuItemView);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_clear_employee:
                            // Clears recent staff through HttpHelper, passing TAG.
                            HttpHelper.deleteRecent(StaffActivity.this, TAG);
                            return true;
                    }
                    return false;
                }
            });
            popup.inflate(R.menu.menu_custom);
            popup.getMenu().removeItem(R.id.action_folder);
            popup.getMenu().removeItem(R.id.action_upload);
            popup.getMenu().removeItem(R.id.action_new_chat);
            popup.getMenu().removeItem(R.id.action_create_group);
            popup.getMenu().removeItem(R.id.action_camera);
            popup.getMenu().removeItem(R.id.action_gallery);
            popup.getMenu().removeItem(R.id.action_close_group);
            popup.getMenu().removeItem(R.id.action_group_info);
            popup.getMenu().removeItem(R.id.action_add_people);
            popup.getMenu().removeItem(R.id.action_exit_group);
            popup.getMenu().removeItem(R.id.action_delete_group);
            popup.show();
        } else if (id == R.id.action_member) {

            // Expands only from COLLAPSED; any other panel state is forced to COLLAPSED.
            SlidingUpPanelLayout.PanelState panelState = mSlidingUpPanelLayout.getPanelState();
            if (panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            } else {
                mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }

        // The superclass still receives the item after the handling above.
        return super.onOptionsItemSelected(item);
    }

    //endregion

    //region LISTENERS

    private ViewPager.OnPageChangeListener mPagerChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Page 0 is treated as the recent tab, so mIsRecent is true only there.
            // invalidateOptionsMenu reruns onCreateOptionsMenu to show or hide items. In selection
            // mode the menu ignores tabs, so nothing is invalidated.
            if (position == 0) {
                if (mMultipleSingleSelect == null) {
                    mIsRecent = true;
                    invalidateOptionsMenu();
                }
            } else if (position == 1) {
                if (mMultipleSingleSelect == null) {
                    mIsRecent = false;
                    invalidateOptionsMenu();
                }
            } else {
                if (mMultipleSingleSelect == null) {
                    mIsRecent = false;
                    invalidateOptionsMenu();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private View.OnClickListener mBtnStaffOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles only between COLLAPSED and EXPANDED and leaves other states alone. This
            // differs from action_member, which collapses from any non-collapsed state.
            SlidingUpPanelLayout.PanelState panelState = mSlidingUpPanelLayout.getPanelState();
            if (panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            } else {
                SlidingUpPanelLayout.PanelState currentState = mSlidingUpPanelLayout.getPanelState();
                if (currentState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }
        }
    };

    private SlidingUpPanelLayout.PanelSlideListener mPanelSlideListener = new SlidingUpPanelLayout.PanelSlideListener() {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {

        }

        @Override
        public void onPanelOpened(View panel) {
            // Set here and cleared below, so the flag follows actual open and close events,
            // including drags by the user.
            mIsSelectedStaffSlidingUp = true;
        }

        @Override
        public void onPanelClosed(View panel) {
            mIsSelectedStaffSlidingUp = false;
        }
    };

    /**
     * Follows the same order as onBackPressed, so the toolbar arrow and the system back key must
     * be changed together.
     */
    private View.OnClickListener mToolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mMultipleSingleSelect != null) {
                if(mIsSelectedStaffSlidingUp){
                    mIsSelectedStaffSlidingUp = false;
                    SlidingUpPanelLayout.PanelState panelState = mSlidingUpPanelLayout.getPanelState();
                    if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                } else {

                    // The same broadcast as in onBackPressed, closing the fragment's country view
                    // before finishing.
                    if (mIsCountrySlidingUp) {
                        mIsCountrySlidingUp = false;
                        Intent intent = new Intent(StaffFragment.class.getSimpleName() + "Others");
                        intent.putExtra("isCountrySlidingUp", false);
                        LocalBroadcastManager
                                .getInstance(StaffActivity.this)
                                .sendBroadcast(intent);
                    } else {
                        finish();
                    }
                }
            } else {

                if (mIsCountrySlidingUp) {
                    mIsCountrySlidingUp = false;
                    Intent intent = new Intent(StaffFragment.class.getSimpleName() + "Others");
                    intent.putExtra("isCountrySlidingUp", false);
                    LocalBroadcastManager
                            .getInstance(StaffActivity.this)
                            .sendBroadcast(intent);
                } else if (mIsFavorite) {
                    Intent intent = new Intent(StaffActivity.this, FavoriteActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    };

    //endregion
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Null projection, selection and sort order return every column and row of added staff in
        // the provider's default order. Other ids get null.
        if (mLoaderId == id) {
            return new CursorLoader(this, AddedStaffProvider.CONTENT_URI, null, null, null, null);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor is ignored and the adapter keeps its previous list. Otherwise the rows are
        // turned into Staff objects marked "Added", and the adapter's list is swapped.
        if (loader.getId() == mLoaderId && data != null) {
            mStaffs = Staff.getAllStaff("Added", data);
            mAdapter.swapStaff(mStaffs);
        }
    }

    /**
     * Nothing is cleared on reset, so the adapter keeps showing the last list it was given.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
