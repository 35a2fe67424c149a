/*
 * Lets the user pick employees to add to a group, or pick a single employee, using tabbed pages
 * from AddMemberPagerAdapter and a sliding-up panel that lists the members already picked. While
 * the activity is resumed, local broadcasts on ACTION drive its state: they set isSlide, replace
 * the picked list, show or hide a blocking progress overlay, or leave the screen. Back and the
 * toolbar home button share one routing. If the panel is open, they only toggle it. Otherwise they
 * either clear the "AddContact" preferences and go to ChartRoomGroupActivity, GroupActivity or
 * ChatActivity, chosen by the launch flags, or, on page 2 while isSlide is set, send a broadcast
 * to BranchFragment and stay.
 */
package com.alvedex.wwrc.Chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvedex.wwrc.Chat.adapter.AddMemberPagerAdapter;
import com.alvedex.wwrc.Chat.adapter.AddedAdapter;
import com.alvedex.wwrc.Chat.fragment.BranchFragment;
import com.alvedex.wwrc.Chat.model.NewMember;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Tabs.SlidingTabLayout;
import com.alvedex.wwrc.Utils.Utils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

/**
 * The launch extras isAdd and isSelectSingle stay fixed for the life of the screen and decide
 * where every exit path goes. isSelectSingle wins over isAdd.
 */
public class AddGroupMemberActivity extends AppCompatActivity {

    /**
     * Action of the local broadcasts this activity receives between onResume and onPause. Senders
     * pick the behaviour with the boolean extras isSlide, isMainChange, isMain, isSubmit, isCancel
     * and isFail.
     */
    public static String ACTION = "ADD_OR_REMOVE_MEMBER_ACTION";
    private AddMemberPagerAdapter adapter;
    private Toolbar toolbar;
    private TextView txtToolbarView;
    private SlidingTabLayout mTabs;
    private com.alvedex.wwrc.SlidingUpPanelLayout slidingUpPanelLayout;
    private Intent mIntent;
    /**
     * Only the broadcast receiver writes this. When it is true, leaving keeps the "AddContact"
     * preferences instead of clearing them, and back on page 2 is handed to BranchFragment.
     */
    private boolean isSlide = false;
    private String groupId, groupName, filePath;
    private RecyclerView slidingRecyclerView;
    private LinearLayoutManager slidingLinearLayoutManager;
    private AddedAdapter addedAdapter;
    /**
     * Holds the getOxUser value of each entry in addedEmployee, in the same order. It is cleared
     * and rebuilt whenever the list is replaced.
     */
    private ArrayList<String> addedId = new ArrayList<>();
    private ArrayList<NewMember> addedEmployee = new ArrayList<>();
    private RelativeLayout fadeRL;
    private ProgressBar progressBar;
    /**
     * These static fields are assigned in onCreate, so they are null until the first instance has
     * been created. A later instance overwrites them.
     */
    public static SharedPreferences.Editor editor;
    public static SharedPreferences pref;
    public static LocalBroadcastManager mgr;
    private boolean isAdd = false;
    private boolean isSelectSingle = false;
    /**
     * Set and cleared by the panel listener. While it is true, back and home only toggle the panel
     * and never leave the screen.
     */
    private boolean isMainSlide = false;
    /**
     * Index of the last selected pager page. It starts at 0, and the exit routing compares it with
     * 2.
     */
    private int mPosition = 0;

    private ViewPager mPager;
    private LinearLayout btnStaff;

    private View.OnClickListener btnStaffOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This button only collapses the panel. Tapping it while the panel is collapsed or
            // moving does nothing.
            if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    };

    /**
     * Giving the overlay a click listener makes it consume taps, so while it is visible, touches
     * do not reach the views underneath it.
     */
    private View.OnClickListener fadeRLOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //do nothing
        }
    };

    private ViewPager.OnPageChangeListener mPagerChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Updated only on a completed page selection, not while the user is dragging between
            // pages.
            mPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private com.alvedex.wwrc.SlidingUpPanelLayout.PanelSlideListener panelSlideListener = new com.alvedex.wwrc.SlidingUpPanelLayout.PanelSlideListener() {
        @Override
        public void onPanelSlide(View view, float v) {

        }

        @Override
        public void onPanelOpened(View view) {
            isMainSlide = true;
        }

        @Override
        public void onPanelClosed(View view) {
            isMainSlide = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group_member);

        // Setup toolbar
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        txtToolbarView = (TextView) findViewById(R.id.txtTitle);

        // All three flags default to false or null when the launcher omits them, which routes
        // exits to GroupActivity with a null filePath.
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        filePath = getIntent().getStringExtra("filePath");
        isSelectSingle = getIntent().getBooleanExtra("isSelectSingle", false);

        txtToolbarView.setText(!isSelectSingle ? getResources().getString(R.string.title_activity_add_group_member) : getResources().getString(R.string.title_activity_employee));
        if (isSelectSingle) {
            // Applied only in single-pick mode, where onCreateOptionsMenu hides the action_member
            // item. The value is in pixels.
            txtToolbarView.setPadding(0, 0, 100, 0);
        }
        // Setup up action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.action_arrow_prev_white);

        slidingUpPanelLayout = (com.alvedex.wwrc.SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        slidingUpPanelLayout.setPanelSlideListener(panelSlideListener);
        btnStaff = (LinearLayout) findViewById(R.id.btnStaff);
        btnStaff.setOnClickListener(btnStaffOnClickListener);
        fadeRL = (RelativeLayout) findViewById(R.id.fadeRL);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The overlay starts hidden. Later it is shown only before navigating away or on an
        // isSubmit broadcast.
        setVisibilityRlAndProgressBar(false);
        fadeRL.setOnClickListener(fadeRLOnClickListener);


        mIntent = getIntent();
        groupId = mIntent.getStringExtra("groupId");
        groupName = mIntent.getStringExtra("groupName");

        // When the extra is absent, addedEmployee and addedId both stay empty. Example: three
        // members passed in give three ids, in list order.
        if (mIntent.getParcelableArrayListExtra("addedEmployee") != null) {
            addedEmployee = mIntent.getParcelableArrayListExtra("addedEmployee");
            for (int x = 0; x < addedEmployee.size(); x++) {
                NewMember newMember = addedEmployee.get(x);
                addedId.add(newMember.getOxUser());
            }
        }

        slidingRecyclerView = (RecyclerView) findViewById(R.id.slidingRecyclerView);
        // The adapter gets the current list object. Broadcasts later assign a new list to the
        // field, so the adapter shows it only after swapEmployee is called, which happens in the
        // isMain branch alone.
        addedAdapter = new AddedAdapter(this, addedEmployee);
        slidingRecyclerView.setAdapter(addedAdapter);
        slidingLinearLayoutManager = new LinearLayoutManager(this);
        slidingRecyclerView.setLayoutManager(slidingLinearLayoutManager);


        // Leaving while isSlide is false clears every key in this file.
        pref = getApplicationContext().getSharedPreferences("AddContact", Context.MODE_PRIVATE);
        // Nothing is written through this editor here. It is only cleared on some exit paths, and
        // other classes can reach it through the static field.
        editor = pref.edit();
        mgr = LocalBroadcastManager.getInstance(this);

        Bundle extras = getIntent().getExtras();

        mPager = (ViewPager) findViewById(R.id.pager);
        // Keeps up to three pages on each side of the current one alive, so the fragments keep
        // their state while the user switches tabs.
        mPager.setOffscreenPageLimit(3);
        adapter = new AddMemberPagerAdapter(getSupportFragmentManager(), this);
        mPager.setAdapter(adapter);
        mPager.addOnPageChangeListener(mPagerChangeListener);

        mTabs = (SlidingTabLayout) findViewById(R.id.tabs);
        mTabs.setDistributeEvenly(true);
        // Each tab uses custom_tab_view, with tabText for the title and tabNumber as a second text
        // field.
        mTabs.setCustomTabView(R.layout.custom_tab_view, R.id.tabText, R.id.tabNumber);
        mTabs.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        mTabs.setSelectedIndicatorColors(ContextCompat.getColor(this, android.R.color.holo_red_light));
        mTabs.setViewPager(mPager);
    }

    /**
     * Shows or hides the overlay and the spinner together. They are never toggled separately.
     */
    private void setVisibilityRlAndProgressBar(boolean isVisible) {
        if (isVisible) {
            fadeRL.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            fadeRL.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Never calls super.onBackPressed, so the system default never finishes the activity, and
     * every exit goes through an explicit finish. Example: panel closed, isSlide false,
     * isSelectSingle false, isAdd true gives: clear prefs, show overlay, open
     * ChartRoomGroupActivity with groupId and groupName, finish.
     */
    @Override
    public void onBackPressed() {
        // With the panel open, back flips between expanded and collapsed. In any other panel
        // state, such as mid-drag, nothing happens.
        if (isMainSlide) {
            if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        } else {
            if (!isSlide) {
                // Only this path, where isSlide is false, clears the stored keys. apply writes
                // them asynchronously.
                editor.clear();
                editor.apply();
                if (!isSelectSingle) {
                    if (isAdd) {
                        // The overlay blocks taps during the moment before finish takes effect.
                        setVisibilityRlAndProgressBar(true);
                        Intent intent = new Intent(AddGroupMemberActivity.this, ChartRoomGroupActivity.class);
                        intent.putExtra("groupId", groupId);
                        intent.putExtra("groupName", groupName);
                        startActivity(intent);
                        finish();
                    } else {
                        setVisibilityRlAndProgressBar(true);
                        Intent intent = new Intent(AddGroupMemberActivity.this, GroupActivity.class);
                        intent.putExtra("groupId", groupId);
                        intent.putExtra("groupName", groupName);
                        intent.putExtra("filePath", filePath);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    setVisibilityRlAndProgressBar(true);
                    startActivity(new Intent(this, ChatActivity.class));
                    finish();
                }
            } else {
                // With isSlide true on any page except 2, the screen leaves as in the branch above
                // but keeps the preferences.
                if (mPosition != 2) {
                    if (!isSelectSingle) {
                        if (isAdd) {
                            setVisibilityRlAndProgressBar(true);
                            Intent intent = new Intent(AddGroupMemberActivity.this, ChartRoomGroupActivity.class);
                            intent.putExtra("groupId", groupId);
                            intent.putExtra("groupName", groupName);
                            startActivity(intent);
                            finish();
                        } else {
                            setVisibilityRlAndProgressBar(true);
                            Intent intent = new Intent(AddGroupMemberActivity.this, GroupActivity.class);
                            intent.putExtra("groupId", groupId);
                            intent.putExtra("groupName", groupName);
                            intent.putExtra("filePath", filePath);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        setVisibilityRlAndProgressBar(true);
                        startActivity(new Intent(this, ChatActivity.class));
                        finish();
                    }
                } else {
                    // On page 2 the activity stays open. It tells BranchFragment to drop its slide
                    // state by sending isSlide false, and this activity's own isSlide changes only
                    // if a broadcast on ACTION comes back.
                    Intent intent = new Intent(BranchFragment.ACTION);
                    intent.putExtra("isSlide", false);
                    mgr.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * In single-pick mode there is no picked-member panel button, so the panel can then be opened
     * only by other means.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_group_member, menu);
        if (isSelectSingle) {
            menu.findItem(R.id.action_member).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        } else if (id == android.R.id.home) {
            // The home button repeats the onBackPressed routing case for case, so a change to one
            // must be copied to the other.
            if (isMainSlide) {
                if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            } else {
                if (!isSlide) {
                    editor.clear();
                    editor.apply();
                    if (!isSelectSingle) {
                        if (isAdd) {
                            setVisibilityRlAndProgressBar(true);
                            Intent intent = new Intent(AddGroupMemberActivity.this, ChartRoomGroupActivity.class);
                            intent.putExtra("groupId", groupId);
                            intent.putExtra("groupName", groupName);
                            startActivity(intent);
                            finish();
                        } else {
                            setVisibilityRlAndProgressBar(true);
                            Intent intent = new Intent(AddGroupMemberActivity.this, GroupActivity.class);
                            intent.putExtra("groupId", groupId);
                            intent.putExtra("groupName", groupName);
                            intent.putExtra("filePath", filePath);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        setVisibilityRlAndProgressBar(true);
                        startActivity(new Intent(this, ChatActivity.class));
                        finish();
                    }
                } else {
                    if (mPosition != 2) {
                        if (!isSelectSingle) {
                            if (isAdd) {
                                setVisibilityRlAndProgressBar(true);
                                Intent intent = new Intent(AddGroupMemberActivity.this, ChartRoomGroupActivity.class);
                                intent.putExtra("groupId", groupId);
                                intent.putExtra("groupName", groupName);
                                startActivity(intent);
                                finish();
                            } else {
                                setVisibilityRlAndProgressBar(true);
                                Intent intent = new Intent(AddGroupMemberActivity.this, GroupActivity.class);
                                intent.putExtra("groupId", groupId);
                                intent.putExtra("groupName", groupName);
                                intent.putExtra("filePath", filePath);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            setVisibilityRlAndProgressBar(true);
                            startActivity(new Intent(this, ChatActivity.class));
                            finish();
                        }
                    } else {
                        Intent intent = new Intent(BranchFragment.ACTION);
                        intent.putExtra("isSlide", false);
                        mgr.sendBroadcast(intent);
                    }
                }
            }
            return true;
        } else if (id == R.id.action_member) {
            if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is unregistered here, so broadcasts on ACTION sent while the activity is
        // paused are lost rather than queued.
        Utils.setIsActivityOpen(false, getBaseContext(), false);
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration matches the unregister in onPause, so the receiver is registered at most
        // once at a time.
        Utils.setIsActivityOpen(true, getBaseContext(), false);
        IntentFilter intentFilter = new IntentFilter(ACTION);
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * isSlide is overwritten by every ACTION broadcast before a branch is picked, and falls back
     * to false when the extra is absent. The branches are tested in order, and only the first one
     * whose flag is true runs.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION)) {
                // Example: a broadcast carrying only isSubmit true also resets isSlide to false,
                // which changes what a later back press does.
                isSlide = intent.getBooleanExtra("isSlide", false);
                if (intent.getBooleanExtra("isMainChange", false)) {
                    // Replaces the list and rebuilds addedId but does not call swapEmployee, unlike
                    // the isMain branch. A null extra leaves both unchanged.
                    ArrayList<NewMember> mAddedEmployee = intent.getParcelableArrayListExtra("addedEmployee");
                    if (mAddedEmployee != null) {
                        addedEmployee = intent.getParcelableArrayListExtra("addedEmployee");
                        addedId.clear();
                        for (int x = 0; x < addedEmployee.size(); x++) {
                            NewMember newMember = addedEmployee.get(x);
                            addedId.add(newMember.getOxUser());
                        }
                    }
                }else if(intent.getBooleanExtra("isMain", false)){
                    // Same list replacement as the branch above. Here the adapter is always
                    // swapped afterwards, even when the extra is null and the old list is passed
                    // again.
                    ArrayList<NewMember> mAddedEmployee = intent.getParcelableArrayListExtra("addedEmployee");
                    if (mAddedEmployee != null) {
                        addedEmployee = intent.getParcelableArrayListExtra("addedEmployee");
                        addedId.clear();
                        for (int x = 0; x < addedEmployee.size(); x++) {
                            NewMember newMember = addedEmployee.get(x);
                            addedId.add(newMember.getOxUser());
                        }
                    }
                    addedAdapter.swapEmployee(addedEmployee);
                } else if (intent.getBooleanExtra("isSubmit", false)) {
                    // The overlay shown here stays until an isFail broadcast hides it or the
                    // screen leaves.
                    setVisibilityRlAndProgressBar(true);
                } else if (intent.getBooleanExtra("isCancel", false)) {
                    // Leaves to the same destinations as back, but never clears the "AddContact"
                    // preferences, whatever isSlide holds.
                    if(!isSelectSingle){
                        if (isAdd) {
                            setVisibilityRlAndProgressBar(true);
                            Intent intent2 = new Intent(AddGroupMemberActivity.this, ChartRoomGroupActivity.class);
                            intent2.putExtra("groupId", groupId);
                            intent2.putExtra("groupName", groupName);
                            startActivity(intent2);
                            finish();
                        } else {
                            setVisibilityRlAndProgressBar(true);
                            Intent intent2 = new Intent(AddGroupMemberActivity.this, GroupActivity.class);
                            intent2.putExtra("groupId", groupId);
                            intent2.putExtra("groupName", groupName);
                            intent2.putExtra("filePath", filePath);
                            startActivity(intent2);
                            finish();
                        }
                    }else {
                        setVisibilityRlAndProgressBar(true);
                        startActivity(new Intent(AddGroupMemberActivity.this, ChatActivity.class));
                        finish();
                    }

                } else if (intent.getBooleanExtra("isFail", false)) {
                    // Hides the overlay again so the user can retry after a failed submit.
                    setVisibilityRlAndProgressBar(false);
                }
            }
        }
    };
}
