/*
 * Shows the signed-in user's profile picture full screen in a pager, or a local file when one is
 * passed in, and pops up unread notifications while the screen is in front. onCreate reads the
 * launching extras, builds a one-item image list for ImageSlidingAdapter, sets the title and hides
 * the system bars. onResume registers a local broadcast receiver and onPause removes it, so the
 * notification query and dialog only run while the activity is resumed. Each matching broadcast
 * replaces any shown dialog with a new one built from a fresh cursor.
 */
package com.alvedex.wwrc.Profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alvedex.wwrc.Gallery.ImageSlidingAdapter;
import com.alvedex.wwrc.Notification.NotificationDialogFragment;
import com.alvedex.wwrc.Notification.NotificationProvider;
import com.alvedex.wwrc.Notification.Notifications;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class ProfileImageSlidingActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private ImageSlidingAdapter adapter;
    private Toolbar toolbar;
    private TextView title;
    private int position;
    private String id;
    private Bundle bundle;
    private LinearLayout btnSave;
    private int index = 0;
    private String url = "http://app.intranet.example/mintranet/api/Tracking";
    private String TAG = "PROFILE_IMAGE_SLIDING";
    private ArrayList<String> arrUrl = new ArrayList<>();
    private int selectedPage;
    private boolean isGallery = false;
    private DialogFragment notificationDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_image_sliding);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        title = (TextView) findViewById(R.id.imgTitle);
        btnSave = (LinearLayout) findViewById(R.id.btnSave);
        btnSave.setVisibility(View.GONE);

        viewPager = (ViewPager) findViewById(R.id.pager);

        // The launching intent must carry extras; "id" and "position" are read from them, and the
        // optional "url" extra must be a File.
        bundle = getIntent().getExtras();
        id = bundle.getString("id");
        position = bundle.getInt("position");

        // The full-size image path is derived by dropping "/thumb" from the stored path, e.g.
        // ".../thumb/a.jpg" becomes ".../a.jpg".
        String currentImage = Utils.getProfile(this).getProfileImage();
        currentImage = currentImage.replace("/thumb", "");
        arrUrl.add(currentImage);

        // A File passed as "url" replaces the profile image, so the list holds exactly one path
        // either way.
        if(bundle.getSerializable("url") != null){
            arrUrl.clear();
            File file = (File) bundle.getSerializable("url");
            arrUrl.add(file.getAbsolutePath());
        }

        adapter = new ImageSlidingAdapter(getSupportFragmentManager(), this, arrUrl);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        selectedPage = position;

        // The title is the last path segment of the stored image path, e.g. "a.jpg", and it comes
        // from the profile even when a File was passed in.
        String[] related = Utils.getProfile(this).getProfileImage().split("/");
        title.setText(related[related.length - 1]);

        // The save button carries the stored, unmodified image path as its tag even though it
        // starts hidden.
        btnSave.setTag(Utils.getProfile(this).getProfileImage());

        // Must run after setSupportActionBar, because hideBar hides the action bar that call
        // installs.
        hideBar();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Toggles the title and the save button, each based on its own current visibility; nothing
     * happens unless isGallery is true.
     */
    public void handleAction(View v){
        if(isGallery){
            if(title.getVisibility() == View.GONE){
                Utils.expand(title);
            } else{
                Utils.collapse(title);
            }

            if(btnSave.getVisibility() == View.GONE){
                Utils.expand(btnSave);
            } else{
                Utils.collapse(btnSave);
            }
        }
    }

    public void hideBar(){
        // Older platforms only get the window fullscreen flag; newer ones hide the status bar
        // through the decor view and also hide the toolbar's action bar.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else{
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);

            ActionBar actionBar = getSupportActionBar();
            actionBar.hide();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_news_image_sliding, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without doing anything.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the notification action is handled; unread rows are those with is_notify "0",
            // ordered by newest id first.
            if (intent.getAction().equals(Utils.NOTIFICATION_ACTION)) {
                Uri uri_notify = NotificationProvider.CONTENT_URI;
                String[] projection = new String[]{"type", "title", "create_date", "description", "is_notify", "id"};
                String selection = "is_notify=?";
                String[] selectionArgs = {"0"};
                String sortBy = "id DESC ";
                Cursor cursor = getContentResolver().query(uri_notify, projection, selection, selectionArgs, sortBy);

                // A dialog that is still showing is dismissed first, so this field only ever
                // refers to the latest popup.
                if (notificationDialogFragment != null && !notificationDialogFragment.isHidden()) {
                    notificationDialogFragment.dismiss();
                }
                setPopUpWindow(cursor);
            }
        }
    };

    /**
     * Copies every cursor row into a Notifications object, closes the cursor, and shows the list
     * in a dialog that back presses and outside taps cannot dismiss. An empty cursor still shows a
     * dialog, with an empty list.
     */
    private void setPopUpWindow(Cursor cursor) {
        notificationDialogFragment = new NotificationDialogFragment();

        Bundle bundle = new Bundle();

        ArrayList<Notifications> notifications = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Notifications objNotify = new Notifications();
                objNotify.setId(cursor.getString(cursor.getColumnIndex("id")));
                objNotify.setCreateDate(cursor.getString(cursor.getColumnIndex("create_date")));
                objNotify.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                objNotify.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                objNotify.setType(cursor.getString(cursor.getColumnIndex("type")));
                notifications.add(objNotify);
            }
            while (cursor.moveToNext());
        }
        cursor.close();

        bundle.putParcelableArrayList("Notifications", notifications);

        notificationDialogFragment.setArguments(bundle);
        notificationDialogFragment.setCancelable(false);
        notificationDialogFragment.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onPause(){
        super.onPause();
        // Clears the open flag and unregisters the receiver, so no popup is attempted while
        // paused.
        Utils.setIsActivityOpen(false, this.getBaseContext(), false);
        LocalBroadcastManager.getInstance(this.getBaseContext()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Mirrors onPause: marks the activity open and registers the receiver for
        // NOTIFICATION_ACTION.
        Utils.setIsActivityOpen(true, this.getBaseContext(), false);
        IntentFilter intentFilter = new IntentFilter(Utils.NOTIFICATION_ACTION);
        LocalBroadcastManager.getInstance(this.getBaseContext()).registerReceiver(broadcastReceiver, intentFilter);
    }
}
