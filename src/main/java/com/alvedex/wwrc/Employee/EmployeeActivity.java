/*
 * Hosts a paged employee browser: a ViewPager fed by EmployeePagerAdapter with SlidingTabLayout
 * tabs, a navigation drawer with its hamburger indicator turned off, and a toolbar back arrow.
 * Selecting a page records mPosition and isRecent, then rebuilds the options menu so that items
 * other than menuRight show only on page 0. While the activity is resumed, a local broadcast
 * receiver on ACTION lets other components switch pages through a Type extra and set isSlide. Back
 * press and the toolbar arrow share one rule: with isSlide clear they leave for the screen named
 * by the launch extras; with isSlide set on page 2 they broadcast to BranchEmployeeFragment
 * instead. Two static helpers query the chat content providers for other callers.
 */
package com.alvedex.wwrc.Employee;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alvedex.wwrc.Chat.ChatActivity;
import com.alvedex.wwrc.Chat.db.ChatListProvider;
import com.alvedex.wwrc.Chat.db.UserChatProvider;
import com.alvedex.wwrc.Favorite.FavoriteActivity;
import com.alvedex.wwrc.Menu.NavigationDrawerFragment;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Tabs.SlidingTabLayout;
import com.alvedex.wwrc.Utils.Utils;

public class EmployeeActivity extends AppCompatActivity {
    private NavigationDrawerFragment drawerFragment;
    private ViewPager mPager;
    private SlidingTabLayout mTabs;
    /**
     * Both flags come from the launch extras and choose where back navigation goes; favorites wins
     * when both are true, and neither being set leads to Utils.clearPreviousActivity.
     */
    private boolean isFavorite = false;
    private boolean isMessenger = false;
    private String TAG = "EMPLOYEE";
    private Bundle bundle;
    private TextView txtToolbarTitle;
    private ImageView space1;
    private Toolbar toolbar;
    private String type = "";
    /**
     * Action of the local broadcast this activity listens for between onResume and onPause;
     * senders put a Type extra to pick a page and an isSlide extra.
     */
    public final static String ACTION = "EMPLOYEE_VIEW_PAGER";
    /**
     * Changed only by ACTION broadcasts; while true, back navigation on page 2 sends a broadcast
     * instead of leaving, and on any other page calls Utils.clearPreviousActivity.
     */
    private boolean isSlide = false;
    /**
     * Static so other classes can reach the overlay through getFadeRL; it holds the view of the
     * most recently created instance.
     */
    private static RelativeLayout fadeRL;
    /**
     * True only while page 0 is selected; onCreateOptionsMenu reads it to decide which toolbar
     * items stay visible.
     */
    private boolean isRecent = true;
    private int mPosition = 0;
    /**
     * Set in each onCreate and used by the back handlers to send the BranchEmployeeFragment
     * broadcast; it is public static, so other classes read the same application-wide instance.
     */
    public static LocalBroadcastManager mgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        space1 = (ImageView) toolbar.findViewById(R.id.space1);
        // space1 starts hidden for page 0; onCreateOptionsMenu later switches it between
        // INVISIBLE, which keeps its space, and GONE.
        space1.setVisibility(View.INVISIBLE);
        txtToolbarTitle = (TextView) findViewById(R.id.txtTitle);
        txtToolbarTitle.setText(getResources().getString(R.string.title_activity_employee));
        // The built-in action bar title is turned off because the custom txtTitle view shows the
        // title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        fadeRL = (RelativeLayout) findViewById(R.id.fadeRL);
        setFadeRL(fadeRL);

        mgr = LocalBroadcastManager.getInstance(this);

        // With no extras both flags stay false, so back navigation falls through to
        // Utils.clearPreviousActivity.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            isFavorite = bundle.getBoolean("isFavorite");
            isMessenger = bundle.getBoolean("isMessenger");
        }

        drawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        // The hamburger indicator is turned off so that the back arrow set at the end of onCreate
        // shows and runs toolbarOnClickListener instead of opening the drawer.
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);

        if (getIntent().getExtras() != null) {
            // The drawer's highlighted entry changes only when the launcher supplied a Position
            // extra; the key is checked first, so the -1 default is never used.
            if (getIntent().getExtras().containsKey("Position")) {
                drawerFragment.setSelectedPosition(getIntent().getIntExtra("Position", -1));
            }
        }

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new EmployeePagerAdapter(getSupportFragmentManager(), this));
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate their fragments.
        mPager.setOffscreenPageLimit(3);
        mPager.addOnPageChangeListener(mPagerChangeListener);

        mTabs = (SlidingTabLayout) findViewById(R.id.tabs);
        mTabs.setDistributeEvenly(true);
        mTabs.setCustomTabView(R.layout.custom_tab_view, R.id.tabText, R.id.tabNumber);
        mTabs.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        mTabs.setSelectedIndicatorColors(ContextCompat.getColor(this, android.R.color.holo_red_light));
        mTabs.setViewPager(mPager);

        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        // The arrow runs toolbarOnClickListener, which applies the same rules as onBackPressed.
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);
    }

    // Checks whether the employee is already stored in the chat user table
    public static boolean isUserExist(long id, Context context) {
        boolean isExist = false;

        Cursor cursor = null;
        try {
            // A match on any row gives true, and duplicate rows change nothing; a null cursor or a
            // failed query gives false.
            cursor = context.getContentResolver().query(UserChatProvider.CONTENT_URI,
                    null,
                    "employee_id=?",
                    new String[]{String.valueOf(id)}, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    isExist = true;
                }
            }
        } catch (Exception e) {
            // The exception is not rethrown, so a failing query makes the method report that the
            // user does not exist.
            e.fillInStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        return isExist;
    }

    /**
     * Returns the _ID of the last row in the chat list provider's cursor. It returns 0 when the
     * table is empty, the cursor is null or the query throws.
     */
    public static int getLastUserId(Context context) {
        int id = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ChatListProvider.CONTENT_URI, null, null, null, null);

            if (cursor != null) {
                if (cursor.moveToLast()) {
                    id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                }
            }
        } catch (Exception e) {

            e.fillInStackTrace();
        } finally {

            // The cursor is closed on every path, including after an exception, before the id is
            // returned.
            if (cursor != null) {
                cursor.close();
            }
        }

        return id;
    }

    public static RelativeLayout getFadeRL() {
        return fadeRL;
    }

    public static void setFadeRL(RelativeLayout fadeRL) {
        EmployeeActivity.fadeRL = fadeRL;
    }

    @Override
    public void onBackPressed(){
        if (!isSlide) {
            if (isFavorite) {
                startActivity(new Intent(this, FavoriteActivity.class));
                finish();
            } else if (isMessenger) {
                startActivity(new Intent(this, ChatActivity.class));
                finish();
            } else {
                Utils.clearPreviousActivity(this);
            }
        } else {
            if (mPosition != 2) {
                Utils.clearPreviousActivity(this);
            } else {
                // This activity's own isSlide is not changed here; it changes only when an ACTION
                // broadcast arrives.
                Intent intent = new Intent(BranchEmployeeFragment.ACTION);
                intent.putExtra("isSlide", false);
                mgr.sendBroadcast(intent);
            }
        }
    }

    private ViewPager.OnPageChangeListener mPagerChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // Records the page for the back handlers and makes isRecent true only for page 0; each
        // branch calls invalidateOptionsMenu so that onCreateOptionsMenu runs again with the new
        // flag.
        public void onPageSelected(int position) {
            mPosition = position;
            if (position == 0) {
                isRecent = true;
                invalidateOptionsMenu();
            } else if (position == 1) {
                isRecent = false;
                invalidateOptionsMenu();
            } else {
                isRecent = false;
                invalidateOptionsMenu();
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_employee, menu);

        // On page 0 every item is shown and space1 is INVISIBLE. On any other page every item
        // except menuRight is hidden and space1 becomes GONE, giving its space to the toolbar.
        if (isRecent) {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(true);
                space1.setVisibility(View.INVISIBLE);
            }
        } else {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).getItemId() != R.id.menuRight) {
                    menu.getItem(i).setVisible(false);
                    space1.setVisibility(View.GONE);
                }
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The drawer toggle gets the item first; if it consumes the item, nothing below runs.
        if (drawerFragment.mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        if (id == R.id.action_menu) {
            final View menuItemView = findViewById(R.id.action_menu);
            // The popup is anchored to the toolbar's action_menu view and created with the
            // toolbar's context.
            PopupMenu popup = new PopupMenu(toolbar.getContext(), menuItemView);

            // Setup a listener for the PopupMenu.
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {

                        case R.id.action_clear_employee:
                            HttpHelper.deleteRecent(EmployeeActivity.this, TAG);
                            return true;
                        default:
                            return false;
                    }
                }
            });

            // Inflate our menu resource into the PopupMenu's Menu
            popup.inflate(R.menu.menu_custom);
            // These entries are removed from the inflated menu_custom; of the entries left, only
            // action_clear_employee is handled by the listener, and any other returns false.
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

            // Display the menu
            popup.show();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the activity closed and stops ACTION broadcasts; onResume registers the receiver
        // again, so page requests sent while paused are not delivered.
        Utils.setIsActivityOpen(false, getBaseContext(), false);
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, getBaseContext(), false);
        IntentFilter intentFilter = new IntentFilter(ACTION);
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(broadcastReceiver, intentFilter);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Type maps to pages: null leaves the page unchanged, an empty string or "recent"
            // gives 0, "office" gives 1, and any other value gives 2. isSlide is then read from
            // the extra and is false when the extra is missing. For example, Type "x" with isSlide
            // true moves to page 2, and back navigation then broadcasts instead of leaving.
            if (intent.getAction().equals(ACTION)) {
                type = intent.getStringExtra("Type");

                if (type != null) {
                    if (type.equals("")) {
                        mPager.setCurrentItem(0);
                    } else if (type.equals("recent")) {
                        mPager.setCurrentItem(0);
                    } else if (type.equals("office")) {
                        mPager.setCurrentItem(1);
                    } else {
                        mPager.setCurrentItem(2);
                    }
                }

                isSlide = intent.getBooleanExtra("isSlide", false);
            }
        }
    };

    /**
     * Applies the same decision as onBackPressed when the toolbar back arrow is tapped.
     */
    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isSlide) {
                if (isFavorite) {
                    startActivity(new Intent(EmployeeActivity.this, FavoriteActivity.class));
                    finish();
                } else if (isMessenger) {
                    startActivity(new Intent(EmployeeActivity.this, ChatActivity.class));
                    finish();
                } else {
                    Utils.clearPreviousActivity(EmployeeActivity.this);
                }
            } else {
                if (mPosition != 2) {
                    Utils.clearPreviousActivity(EmployeeActivity.this);
                } else {
                    Intent intent = new Intent(BranchEmployeeFragment.ACTION);
                    intent.putExtra("isSlide", false);
                    mgr.sendBroadcast(intent);
                }
            }
        }
    };
}
