/*
 * Builds a two-item list, shows it next to the side-menu drawer, and on a tap starts the chosen
 * screen and finishes itself. The toolbar arrow and the back button both go through
 * Utils.clearPreviousActivity instead of the normal back stack. onResume and onPause keep the
 * Utils "activity open" flag current. NotificationEventReceiver reads that flag before it asks a
 * screen to pop up notifications.
 */
package com.alvedex.wwrc.Settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Menu.NavigationDrawerFragment;
import com.alvedex.wwrc.Profile.ChangePasswordActivity;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;

import java.util.ArrayList;

/**
 * The settings list of the side menu: change password and backup. Each opens its screen in place
 * of this one, and both come back here.
 */
public class SettingsActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private NavigationDrawerFragment drawerFragment;
    private RecyclerView recyclerView;
    /**
     * setSettings puts change password at index 0 and backup at index 1, and setTouchListener
     * branches on those positions.
     */
    private ArrayList<Settings> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.txtTitle)).setText(getResources().getString(R.string.title_activity_setting));
        // The built-in title is hidden because the title is set on the toolbar's own txtTitle view
        // just above.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        // Turning off the drawer indicator lets the back arrow set further down show in its place.
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        // The "Position" extra marks which drawer entry opened this screen. Without it, the
        // drawer's selection is left unchanged.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("Position")) {
            drawerFragment.setSelectedPosition(getIntent().getIntExtra("Position", -1));
        }

        // Must run before the adapter is made, because the adapter is given this same list.
        setSettings();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setAdapter(new SettingsAdapter(this, arrayList));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setTouchListener();

        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.clearPreviousActivity(SettingsActivity.this);
            }
        });
    }

    private void setSettings() {
        Settings settings = new Settings();
        settings.image = R.mipmap.menu_my_profile;
        settings.name = getResources().getString(R.string.title_activity_change_password);
        arrayList.add(settings);

        settings = new Settings();
        settings.image = R.mipmap.menu_my_drive;
        settings.name = getResources().getString(R.string.title_activity_backup);
        arrayList.add(settings);
    }

    private void setTouchListener() {
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Position 0 opens change password. Any other position, which here can only be 1,
                // opens backup.
                if (position == 0) {
                    startActivity(new Intent(SettingsActivity.this, ChangePasswordActivity.class));
                } else {
                    startActivity(new Intent(SettingsActivity.this, BackupActivity.class));
                }
                // Finishing here means this screen does not stay on the back stack under the one
                // just opened.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does the same as the toolbar arrow.
        Utils.clearPreviousActivity(SettingsActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the open flag while this screen is paused, so notification alarms do nothing
        // until a screen resumes.
        Utils.setIsActivityOpen(false, getBaseContext(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the open flag while this screen is showing, so notification alarms can ask it to
        // pop up pending rows.
        Utils.setIsActivityOpen(true, getBaseContext(), false);
    }
}
