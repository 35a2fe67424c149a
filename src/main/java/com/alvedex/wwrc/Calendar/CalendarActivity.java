/*
 * Shows the calendar screen: a toolbar with a back arrow, a navigation drawer, and a ViewPager of
 * calendar pages linked to sliding tabs. A local broadcast receiver, registered in onResume and
 * unregistered in onPause, handles two actions. The notification action queries unnotified
 * notifications and shows them in a non-cancelable dialog, and ACTION copies an "isSlide" flag
 * into the activity. While isSlide is true, back and the toolbar arrow send MonthFragment.ACTION
 * instead of leaving. Static helpers schedule alarms through AlarmManager and pull time parts out
 * of "yyyy-MM-dd'T'HH:mm:ss'Z'" strings.
 */
package com.alvedex.wwrc.Calendar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alvedex.wwrc.Dashboard.DashboardCalendarDialogFragment;
import com.alvedex.wwrc.Dashboard.DashboardEmployeeLeaveDialogFragment;
import com.alvedex.wwrc.Menu.NavigationDrawerFragment;
import com.alvedex.wwrc.Notification.NotificationDialogFragment;
import com.alvedex.wwrc.Notification.NotificationProvider;
import com.alvedex.wwrc.Notification.Notifications;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Tabs.SlidingTabLayout;
import com.alvedex.wwrc.Utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

//Calendar Activity
public class CalendarActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private NavigationDrawerFragment drawerFragment;
    private ViewPager mPager;
    private SlidingTabLayout mTabs;
    private Bundle bundle;
    private TextView txtTitle;
    /**
     * Changed only by an ACTION broadcast. It decides whether back leaves the activity or sends
     * MonthFragment.ACTION with isSlide false.
     */
    private boolean isSlide = false;

    /**
     * Static, so it is shared by all instances and points at the manager fetched in the most
     * recent onCreate; both back handlers send through it.
     */
    public static LocalBroadcastManager mgr;
    private DashboardCalendarDialogFragment calendarDialogFragment;
    private DashboardEmployeeLeaveDialogFragment employeeLeaveDialogFragment;
    private DialogFragment notificationDialogFragment;

    /**
     * Broadcasts with this action carry an "isSlide" boolean, which the receiver copies into
     * isSlide. The receiver sees them only between onResume and onPause.
     */
    public static String ACTION = "SLIDE_DOWN_PANEL";

    public static AlarmManager manager;

    /**
     * Index of the selected ViewPager page, kept current by mPagerOnPageChangeListener. On a new
     * instance it is still 0 when onCreate calls setCurrentItem, so the first page shows.
     */
    private int page = 0;
    private int monthMonth = -1, yearMonth = -1, yearSchedule = 2016, monthSchedule = -2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        //Custom Toolbar
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        ImageView space1 = (ImageView) toolbar.findViewById(R.id.space1);
        space1.setVisibility(View.INVISIBLE);
        txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText(getBaseContext().getResources().getString(R.string.title_activity_calendar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //Bundle - To pass values fromm one activity to another
        bundle = getIntent().getExtras();

        mgr = LocalBroadcastManager.getInstance(this);

        //Navigation Drawer
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(
                R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);

        // Turns off the drawer's hamburger icon. The toolbar instead shows the back arrow set at
        // the end of onCreate, and its clicks go to toolbarOnClickListener.
        drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);

        // A "Position" extra marks the matching drawer entry as selected.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("Position")) {
            drawerFragment.setSelectedPosition(getIntent().getIntExtra("Position", -1));
        }

        mPager = (ViewPager) findViewById(R.id.pager);
        // Keeps one page on each side of the current one alive while off screen.
        mPager.setOffscreenPageLimit(1);
        mPager.setAdapter(new CalendarPagerAdapter(getSupportFragmentManager(), this));
        mPager.addOnPageChangeListener(mPagerOnPageChangeListener);

        mTabs = (SlidingTabLayout) findViewById(R.id.tabs);
        mTabs.setDistributeEvenly(true);
        mTabs.setCustomTabView(R.layout.custom_tab_view, R.id.tabText, R.id.tabNumber);
        mTabs.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        mTabs.setSelectedIndicatorColors(ContextCompat.getColor(this, android.R.color.holo_red_light));
        mTabs.setViewPager(mPager);

        mPager.setCurrentItem(page);
        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);
    }

    private ViewPager.OnPageChangeListener mPagerOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            page = position;
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new Intent so that later getIntent() calls see its extras. onCreate does not
        // run again, so the drawer selection and bundle taken there keep their old values.
        setIntent(intent);
    }

    /**
     * Schedules a wake-up alarm at the given local date and time that hands the message, the entry
     * and its attendees to AlarmReceiver. month is 1-based and becomes Calendar's 0-based month,
     * so month 3 sets index 2, March. The entry's Id is the PendingIntent request code, so a
     * second call for the same Id updates the extras, and AlarmManager.set replaces that entry's
     * earlier alarm.
     */
    public static void setAlarm(int year, int month, int day, int hour, int minute, String setCalendarDetails, Calendar calendar, ArrayList<Attendee> attendees, Context ctx) {
        manager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // clear() wipes the time set just above, so the set call below alone defines the moment,
        // with seconds and milliseconds at 0.
        cal.clear();
        cal.set(year, month - 1, day, hour, minute, 0);

        Intent myIntent = new Intent(ctx, AlarmReceiver.class);
        myIntent.putExtra("msg", setCalendarDetails);
        myIntent.putExtra("calendar", calendar);
        // The ArrayList goes through the Serializable overload of putExtra, while the entry goes
        // through its Parcelable writeToParcel.
        myIntent.putExtra("attendees", attendees);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx,
                calendar.getId(), myIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        manager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
    }

    /**
     * Converts the start string to a 12-hour "hh:mm a" time with Utils.setCalendarDate, using
     * SimpleDateFormat-style patterns.
     */
    public static String getStartTime(String calendarFrom) {
        return Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "hh:mm a", calendarFrom);
    }

    /**
     * Applies the same conversion as getStartTime to whatever string it is given.
     */
    public static String getEndTime(String calendarFrom) {
        return Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "hh:mm a", calendarFrom);
    }

    /**
     * Integer.valueOf throws NumberFormatException if the formatted result is not a number.
     */
    public static int getYear(String calendarFrom) {
        String startYear;
        startYear = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy", calendarFrom);
        return Integer.valueOf(startYear);
    }

    /**
     * The "M" pattern gives the month without padding, 1 to 12, which matches the 1-based month
     * that setAlarm expects.
     */
    public static int getMonth(String calendarFrom) {
        String startMonth;
        startMonth = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "M", calendarFrom);
        return Integer.valueOf(startMonth);
    }

    public static int getDay(String calendarFrom) {
        String startDay;
        startDay = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "d", calendarFrom);
        return Integer.valueOf(startDay);
    }

    /**
     * Hour of the start time after moving back by the reminder option min. Values 2 to 9 subtract
     * min - 1 hours, 1 subtracts 30 minutes, and any other value leaves the hour alone. For example, a 09:xx start with
     * min 4 gives 6, and a 01:xx start with min 3 wraps to 23. "HH" yields 0 to 23, as setAlarm
     * takes.
     */
    public static int getHour(String calendarFrom, int min) {
        String startTime;
        java.util.Calendar cal = new GregorianCalendar();

        Date startDate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", calendarFrom);
        cal.setTime(startDate);

        // Placeholder: every branch below replaces it with the shifted or unshifted time.
        Date newDate = new Date();

        if (min == 2) {
            cal.add(java.util.Calendar.HOUR, -1);
            newDate = cal.getTime();
        } else if (min == 3) {
            cal.add(java.util.Calendar.HOUR, -2);
            newDate = cal.getTime();
        } else if (min == 4) {
            cal.add(java.util.Calendar.HOUR, -3);
            newDate = cal.getTime();
        } else if (min == 5) {
            cal.add(java.util.Calendar.HOUR, -4);
            newDate = cal.getTime();
        } else if (min == 6) {
            cal.add(java.util.Calendar.HOUR, -5);
            newDate = cal.getTime();
        } else if (min == 7) {
            cal.add(java.util.Calendar.HOUR, -6);
            newDate = cal.getTime();
        } else if (min == 8) {
            cal.add(java.util.Calendar.HOUR, -7);
            newDate = cal.getTime();
        } else if (min == 9) {
            cal.add(java.util.Calendar.HOUR, -8);
            newDate = cal.getTime();
        } else if (min == 1) {
            // getMinutes makes the same 30-minute shift, so the two methods agree: a 10:15 start
            // gives hour 9 here and minute 45 there.
            cal.add(java.util.Calendar.MINUTE, -30);
            newDate = cal.getTime();
        } else {
            newDate = cal.getTime();
        }

        startTime = Utils.setCalendarDate("HH", newDate);
        return Integer.valueOf(startTime);
    }

    /**
     * Minute of the start time after the same reminder shift as getHour. Only option 1 changes
     * minutes. The hour options subtract whole hours and keep the minute, so 10:15 with option 4
     * still gives 15.
     */
    public static int getMinutes(String calendarFrom, int min) {
        String startMinutes;
        java.util.Calendar cal = new GregorianCalendar();

        Date startDate = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", calendarFrom);
        cal.setTime(startDate);

        Date newDate = new Date();

        if (min == 1) {
            cal.add(java.util.Calendar.MINUTE, -30);
            newDate = cal.getTime();
        } else {
            newDate = cal.getTime();
        }

        startMinutes = Utils.setCalendarDate("mm", newDate);
        return Integer.valueOf(startMinutes);
    }

    /**
     * super.onBackPressed() is not called, so the activity leaves only through
     * Utils.clearPreviousActivity. While isSlide is true, a press only sends MonthFragment.ACTION
     * with isSlide false; isSlide itself changes only when an ACTION broadcast arrives.
     */
    @Override
    public void onBackPressed() {
        //Back button
        if (!isSlide) {
            Utils.clearPreviousActivity(this);
        } else {
            Intent intent = new Intent(MonthFragment.ACTION);
            intent.putExtra("isSlide", false);
            mgr.sendBroadcast(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_calendar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle sees every item first and consumes those it handles.
        if (drawerFragment.mDrawerToggle.onOptionsItemSelected(item)) {
            //only runs for navigation drawer
            return true;
        }

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Unlike back and the toolbar arrow, this does not check isSlide.
                Utils.clearPreviousActivity(this);
                return true;
            case R.id.action_new:
                Intent add = new Intent(getBaseContext(), CalendarDetailsActivity.class);
                startActivity(add);
                return true;
            case R.id.action_settings:

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //Custom ToolBar back button
    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        // Mirrors onBackPressed, so the toolbar arrow and the back key behave the same for either
        // isSlide value.
        @Override
        public void onClick(View v) {
            if (!isSlide) {
                Utils.clearPreviousActivity(CalendarActivity.this);
            } else {
                Intent intent = new Intent(MonthFragment.ACTION);
                intent.putExtra("isSlide", false);
                mgr.sendBroadcast(intent);
            }
        }
    };

    //Notification Pop up
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Runs only while registered between onResume and onPause, so the action is one of the two
        // in that filter.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Utils.NOTIFICATION_ACTION)) {
                Uri uri = NotificationProvider.CONTENT_URI;
                // Selects notifications whose is_notify is 0, newest id first; setPopUpWindow
                // reads and closes this cursor.
                String[] projection = new String[]{"type", "title", "create_date",
                        "description", "is_notify", "id"};
                String[] args = new String[]{"0"};
                String sortOrder = "id DESC ";
                String selection = "is_notify=?";
                Cursor cursor = getContentResolver().query(uri, projection, selection, args, sortOrder);

                // Dismisses a dialog still showing from an earlier broadcast, so the new one
                // replaces it rather than stacking.
                if (notificationDialogFragment != null) {
                    if (!notificationDialogFragment.isHidden()) {
                        notificationDialogFragment.dismiss();
                    }
                }
                setPopUpWindow(cursor);
            } else if (action.equals(ACTION)) {
                // This local shadows the field, hence the CalendarActivity.this assignment; a
                // missing extra counts as false.
                boolean isSlide = intent.getBooleanExtra("isSlide", false);
                CalendarActivity.this.isSlide = isSlide;
                String stable = String.valueOf(isSlide);

                Log.i("UP", stable);

            }
        }
    };

    //Notification Pop up Dialog
    private void setPopUpWindow(Cursor c) {

        // Builds a fresh dialog each time. Rows become Notifications with id, create_date, title,
        // description and type, and an empty cursor still shows the dialog with an empty list.
        notificationDialogFragment = new NotificationDialogFragment();

        Bundle message = new Bundle();
        ArrayList<Notifications> notifications = new ArrayList<Notifications>();

        // moveToFirst returns false when there are no rows, so the do-while never reads a row that
        // does not exist.
        if (c.moveToFirst()) {
            do {
                Notifications n = new Notifications();

                n.setId(c.getString(c
                        .getColumnIndex("id")));
                n.setCreateDate(c.getString(c
                        .getColumnIndex("create_date")));
                n.setTitle(c.getString(c
                        .getColumnIndex("title")));
                n.setDescription(c.getString(c
                        .getColumnIndex("description")));
                n.setType(c.getString(c
                        .getColumnIndex("type")));
                notifications.add(n);

            } while (c.moveToNext());

        }
        // Closes the cursor passed in, so callers must not use it afterwards.
        c.close();

        message.putParcelableArrayList("Notifications", notifications);
        notificationDialogFragment.setArguments(message);
        // Not cancelable, so back and outside touches do not dismiss it; a later notification
        // broadcast replaces it.
        notificationDialogFragment.setCancelable(false);
        notificationDialogFragment.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onPause() {
        super.onPause();

        Utils.setIsActivityOpen(true, getBaseContext(), false);//Set true if an activity is open

        // Broadcasts sent while paused are missed, so isSlide keeps its last value. Unnotified
        // rows are shown at the next notification broadcast.
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(broadcastReceiver); //Notification
    }

    @Override
    public void onResume() {
        super.onResume();

        Utils.setIsActivityOpen(true, getBaseContext(), false);//Set true if an activity is open

        // Listens for both the notification action and ACTION, matching the unregister in onPause.
        IntentFilter intentFilter = new IntentFilter(Utils.NOTIFICATION_ACTION); //Notification
        intentFilter.addAction(ACTION);
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(broadcastReceiver, intentFilter); //Notification
    }
}
