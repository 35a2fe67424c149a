package com.alvedex.wwrc.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvedex.wwrc.Chat.fragment.ChatMultipleFragment;
import com.alvedex.wwrc.Chat.fragment.ChatSingleFragment;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Tabs.SlidingTabLayout;
import com.alvedex.wwrc.Utils.Utils;

/**
 * The chat lists: one-to-one chats on the first tab, groups on the second. The menu starts a new
 * chat or creates a group.
 */
public class ChatActivity extends AppCompatActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.txtTitle)).setText(getResources().getString(R.string.title_activity_chat));
        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.clearPreviousActivity(ChatActivity.this);
            }
        });

        final String[] tabs = getResources().getStringArray(R.array.chat_tabs);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new ChatSingleFragment() : new ChatMultipleFragment();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        SlidingTabLayout mTabs = (SlidingTabLayout) findViewById(R.id.tabs);
        mTabs.setDistributeEvenly(true);
        mTabs.setCustomTabView(R.layout.custom_tab_view, R.id.tabText, R.id.tabNumber);
        mTabs.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        mTabs.setSelectedIndicatorColors(ContextCompat.getColor(this, android.R.color.holo_red_light));
        mTabs.setViewPager(pager);
    }

    @Override
    public void onBackPressed() {
        Utils.clearPreviousActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_menu) {
            PopupMenu popup = new PopupMenu(toolbar.getContext(), findViewById(R.id.action_menu));
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_new_chat:
                            // A single pick opens the chat room with that person.
                            Intent intent = new Intent(ChatActivity.this, AddGroupMemberActivity.class);
                            intent.putExtra("isSelectSingle", true);
                            startActivity(intent);
                            finish();
                            return true;
                        case R.id.action_create_group:
                            startActivity(new Intent(ChatActivity.this, GroupActivity.class));
                            finish();
                            return true;
                        default:
                            return false;
                    }
                }
            });
            popup.inflate(R.menu.menu_custom);
            popup.getMenu().removeItem(R.id.action_folder);
            popup.getMenu().removeItem(R.id.action_upload);
            popup.getMenu().removeItem(R.id.action_clear_employee);
            popup.getMenu().removeItem(R.id.action_camera);
            popup.getMenu().removeItem(R.id.action_gallery);
            popup.getMenu().removeItem(R.id.action_group_info);
            popup.getMenu().removeItem(R.id.action_add_people);
            popup.getMenu().removeItem(R.id.action_close_group);
            popup.getMenu().removeItem(R.id.action_exit_group);
            popup.getMenu().removeItem(R.id.action_delete_group);
            popup.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.setIsActivityOpen(false, getBaseContext(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, getBaseContext(), false);
    }
}
