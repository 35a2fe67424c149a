/*
 * Shows one image full screen in a ViewPager, with its file name as a title, and pops up unread
 * notifications while the screen is in front. onCreate reads the id, position and urlImage extras
 * and removes "/thumb" from the URL. It passes a one-item URL list to ImageSlidingAdapter, then
 * hides the system and action bars. Between onResume and onPause a local broadcast receiver
 * listens for NOTIFICATION_ACTION. On each such broadcast it queries unread rows from
 * NotificationProvider and shows them in a NotificationDialogFragment that can't be cancelled.
 */
package com.alvedex.wwrc.Employee;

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

import java.util.ArrayList;

public class EmployeeImageSlidingActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private LinearLayout btnSave;
    private Toolbar toolbar;
    private TextView title;
    private Bundle bundle;
    private int position;
    private int index =0;
    private int selectedPage;
    private String id;
    private String urlImage;
    private String url = "http://intranet.example/mintranet/api/Tracking";
    private String TAG = "NEWS_IMAGE_SLIDING";
    private ArrayList<String> arrUrl = new ArrayList<String>();
    private boolean isGallery = false;
    private DialogFragment notificationDialogFragment;
    private ImageSlidingAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_image_sliding);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        title = (TextView)findViewById(R.id.imgTitle);
        btnSave = (LinearLayout)findViewById(R.id.btnSave);

        viewPager = (ViewPager) findViewById(R.id.pager);
        bundle = getIntent().getExtras();
        // The launching intent must carry extras including a non-null urlImage, or the lines below
        // throw.
        id = bundle.getString("id");
        position = bundle.getInt("position");
        urlImage = bundle.getString("urlImage");

        // replace removes every "/thumb" in the string. For example, "img/thumb/pic.jpg" becomes
        // "img/pic.jpg".
        urlImage = urlImage.replace("/thumb", "");
        arrUrl.add(urlImage);

        adapter = new ImageSlidingAdapter(this.getSupportFragmentManager(), this, arrUrl);

        viewPager.setAdapter(adapter);
        // arrUrl has a single entry, and ViewPager clamps any larger position to its last page,
        // here page 0. selectedPage still keeps the raw position from the extras.
        viewPager.setCurrentItem(position);
        selectedPage = position;

        // The title is the last path segment, so "img/pic.jpg" gives "pic.jpg". A URL ending in
        // "/" would give an earlier segment, because split drops trailing empty strings.
        String splitUrl[] = urlImage.split("/");
        title.setText(splitUrl[splitUrl.length - 1]);
        hideBar();



    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    public void handleAction(View view){

        // Does nothing unless isGallery is true. The title and btnSave each toggle on their own,
        // and the choice between Utils.expand and Utils.collapse depends on whether that view is
        // currently GONE.
        if(isGallery) {

            if (title.getVisibility() == View.GONE) {
                Utils.expand(title);
            } else {
                Utils.collapse(title);
            }

            if (btnSave.getVisibility() == View.GONE) {
                Utils.expand(btnSave);
            } else {
                Utils.collapse(btnSave);
            }
        }
    }

    public void hideBar(){
        // Below API 16 the window fullscreen flag is used. From API 16 the system UI flag hides
        // the status bar and the action bar is hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { //ye olde method
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else { // Jellybean and up, new hotness
            this.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            ActionBar actionBar = getSupportActionBar();
            // getSupportActionBar is non-null here because onCreate made the toolbar the action
            // bar before it called hideBar.
            actionBar.hide();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_news_image_sliding, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action, and every other item goes to the
            // superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //handle notification on resume state
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onResume already limits delivery to this action, so the
            // check only repeats it.
            if(intent.getAction().equals(Utils.NOTIFICATION_ACTION)){

                Uri uri = NotificationProvider.CONTENT_URI;
                String[] projection = {"type",
                        "title",
                        "create_date",
                        "description",
                        "is_notify",
                        "id"};

                String selection = "is_notify=?";
                // Only rows whose is_notify is "0" are selected, and they are ordered by id with
                // the newest first.
                String [] selectionArs = {"0"}; //0=false, 1=true
                Cursor cursor = getContentResolver().query(uri,projection,selection,selectionArs,"id DESC ");

                // Dismissing the previous dialog first keeps at most one notification dialog on
                // screen; setPopUpWindow then replaces the field.
                if(notificationDialogFragment!=null && !notificationDialogFragment.isHidden()){
                    notificationDialogFragment.dismiss();
                }
                setPopUpWindow(cursor);

            }
        }
    };

    /**
     * Show incoming notification
     */
    private void setPopUpWindow(Cursor mCursor) {

        //create notification dialog box
        notificationDialogFragment = new NotificationDialogFragment();

        //send parameter to Dialog
        Bundle args = new Bundle();
        ArrayList<Notifications> lstNotification = new  ArrayList<Notifications> ();
        // An empty cursor skips the loop, so the dialog still opens, with an empty list.
        if (mCursor.moveToFirst()) {
            do {
                Notifications notification = new Notifications();
                notification.setId(mCursor.getString(mCursor.getColumnIndex("id")));
                notification.setCreateDate(mCursor.getString(mCursor.getColumnIndex("create_date")));
                notification.setTitle(mCursor.getString(mCursor.getColumnIndex("title")));
                notification.setDescription(mCursor.getString(mCursor.getColumnIndex("description")));
                notification.setType(mCursor.getString(mCursor.getColumnIndex("type")));
                lstNotification.add(notification);

            } while (mCursor.moveToNext());
        }
        // The cursor is closed once its rows are copied, because the dialog receives Parcelable
        // Notifications objects and not the cursor.
        mCursor.close();
        args.putParcelableArrayList("Notifications", lstNotification);
        notificationDialogFragment.setArguments(args);
        // Not cancelable, so neither the back key nor a touch outside closes it, and the dialog
        // has to close itself.
        notificationDialogFragment.setCancelable(false);
        notificationDialogFragment.show(getSupportFragmentManager(),"");
    }
    @Override
    public void onPause(){
        super.onPause();
        // Pairs with onResume: Utils gets false here and true there. Unregistering means
        // broadcasts sent while paused don't reach this screen.
        Utils.setIsActivityOpen(false,getBaseContext(),false);
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(broadcastReceiver);
    }
    @Override
    public void onResume(){
        super.onResume();
        Utils.setIsActivityOpen(true,getBaseContext(),false);
        // Register broadcastReceiver to receive notifications.
        IntentFilter mIntentFilter = new IntentFilter(Utils.NOTIFICATION_ACTION);
        // Registered on every resume and removed on every pause, so the receiver is only active
        // while the activity is in front.
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(broadcastReceiver,mIntentFilter);
    }
}
