/*
 * Runs the home screen: a two-column grid of module tiles loaded by a CursorLoader from
 * DashboardProvider, a sales panel of SAP figures, and a queue of pending calendar and leave items
 * shown one dialog at a time. onCreate wires the drawer and the grid, starts the loader and the
 * indicator request, then calls setUpSap and setUpPending. Those register the local broadcast
 * receivers and content observers that onDestroy unregisters. The SAP replies arrive as separate
 * broadcasts, which are folded into saleTargetDetails, ytd and ytdTarget before showSales draws
 * them. shownItems and showingItem make each pending item show once per screen instance, never two
 * at a time.
 */
package com.alvedex.wwrc.Dashboard;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Calendar.Attendee;
import com.alvedex.wwrc.Calendar.Calendar;
import com.alvedex.wwrc.Calendar.CalendarActivity;
import com.alvedex.wwrc.Calendar.CalendarDetailsActivity;
import com.alvedex.wwrc.Dashboard.model.FilterSelected;
import com.alvedex.wwrc.Dashboard.model.Module;
import com.alvedex.wwrc.Dashboard.model.SaleTargetDetails;
import com.alvedex.wwrc.Dashboard.model.SalesByCompany;
import com.alvedex.wwrc.Dashboard.model.SalesBySalesPerson;
import com.alvedex.wwrc.Employee.Employee;
import com.alvedex.wwrc.Employee.SaleTarget;
import com.alvedex.wwrc.Leave.Leave;
import com.alvedex.wwrc.Menu.MenuAdapter;
import com.alvedex.wwrc.Menu.NavigationDrawerFragment;
import com.alvedex.wwrc.Profile.Profile;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Sales.SalesActivity;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The screen after sign-in: a tile for each module of the profile, with the counters of
 * api/Account/indicator, and the side menu.
 */
public class DashboardActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>, SwipyRefreshLayout.OnRefreshListener {
    /**
     * Has the same value as TAG, so any local broadcast sent under TAG also reaches
     * pendingReceiver.
     */
    public static final String ACTION = "DASHBOARD";
    /**
     * Static and reassigned in each onCreate. LocalBroadcastManager.getInstance returns one
     * process-wide instance, so the value is the same every time.
     */
    public static LocalBroadcastManager mgr;
    private static final String TAG = "DASHBOARD";
    /** Rows of the menu that are no tile. */
    private static final String TILE_SELECTION = "title NOT IN (?,?,?)";
    /**
     * Filled in this order with the titles of the Dashboard, Settings and Log Out modules. Those
     * menu rows stay in the drawer but get no tile.
     */
    private static final String[] TILE_ARGS = {Module.DASHBOARD.getTitle(), Module.SETTINGS.getTitle(), Module.LOG_OUT.getTitle()};

    private NavigationDrawerFragment drawerFragment;
    private DrawerLayout drawerLayout;
    private DashboardAdapter adapter;
    /**
     * The loader's current tile cursor, read by the click listener to turn a position into a
     * title. The loader owns and closes it, and it is null between a reset and the next load.
     */
    private Cursor cursor;
    private TextView txtError;
    private SwipyRefreshLayout mSwipyRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        mgr = LocalBroadcastManager.getInstance(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.txtTitle)).setText(R.string.title_activity_my_dashboard);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);
        drawerFragment.setSelectedPosition(0);

        txtError = (TextView) findViewById(R.id.txtError);
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Two tiles per row. The adapter starts with no cursor until onLoadFinished swaps one in.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new DashboardAdapter(this, null);
        recyclerView.setAdapter(adapter);
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Resolves through the title, not the position, because the tile cursor leaves out
                // three menu rows and its positions differ from the full menu's. For example, with
                // one excluded row ahead of it, tile 0 is menu row 1.
                openModule(Dashboard.getDashboard(cursor, position).getTitle());
            }
        });
        // Loader id 0 is the only loader here. initLoader reuses an existing loader with that id
        // instead of starting a new query.
        LoaderManager.getInstance(this).initLoader(0, null, this);
        // The first indicator request for the tile counters. A pull to refresh and a successful
        // profile refresh repeat it.
        HttpHelper.getIndicator(this, TAG, txtError);
        setUpSap();
        setUpPending(getIntent());
    }

    /**
     * Opens the module of a tile as its side-menu row does.
     */
    private void openModule(String title) {
        // Unfiltered, so index i below is the position menuNavigation gets in this same cursor. A
        // null cursor, or a title with no matching row, leaves the screen as it is.
        Cursor menu = getContentResolver().query(DashboardProvider.CONTENT_URI, null, null, null, "id ASC");
        if (menu == null) {
            return;
        }
        try {
            for (int i = 0; i < menu.getCount(); i++) {
                if (Dashboard.getDashboard(menu, i).getTitle().equals(title)) {
                    // A throwaway MenuAdapter over this cursor does the navigation. The finally
                    // block closes the cursor right after, so menuNavigation must be done with it
                    // before it returns.
                    new MenuAdapter(this, menu, 0, drawerLayout).menuNavigation(i);
                    return;
                }
            }
        } finally {
            menu.close();
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        HttpHelper.getIndicator(this, TAG, txtError);
        // Stops the refresh spinner at once, without waiting for the request to finish.
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setIsActivityOpen(true, getBaseContext(), true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.setIsActivityOpen(false, getBaseContext(), true);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does it finish the
        // screen.
        if (drawerLayout.isDrawerOpen(findViewById(R.id.fragment_navigation_drawer))) {
            drawerLayout.closeDrawers();
        } else {
            finish();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(this, DashboardProvider.CONTENT_URI, null, TILE_SELECTION, TILE_ARGS, "id ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Kept for the click listener but not closed here, since the loader owns it.
        cursor = data;
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Dropped on reset so that no click reads a cursor the loader has closed.
        cursor = null;
        adapter.swapCursor(null);
    }

    //region SAP figures: the SO, DO, stock and PR tile counts and the sales against target, for the
    // filter's country, subsidiary and sales person (Utils.loginCountry ..., read by the SAP screens)

    private static final String SAP_TAG = "DASHBOARD_SAP";
    private static final int FILTER_REQUEST = 1;
    private TextView txtSalesFilter, txtSalesMTD, txtSalesYTD;
    private ProgressBar progressSales, progressSales2;
    /**
     * Collects the month target, month total, percent and bar maximum across the separate sales
     * and target broadcasts.
     */
    private SaleTargetDetails saleTargetDetails = new SaleTargetDetails();
    /**
     * ytd is the summed year-to-date sales, and ytdTarget is the matched target's year figure.
     * Both persist between broadcasts, so showSales redraws with whichever values arrived last.
     */
    private double ytd, ytdTarget;

    /**
     * Refreshes the profile (its sale targets and sales groups), then loads the figures; the sales
     * figures open the sales screen, the filter line the filter.
     */
    private void setUpSap() {
        txtSalesFilter = (TextView) findViewById(R.id.txtSalesFilter);
        txtSalesMTD = (TextView) findViewById(R.id.txtSalesMTD);
        txtSalesYTD = (TextView) findViewById(R.id.txtSalesYTD);
        progressSales = (ProgressBar) findViewById(R.id.progressSales);
        progressSales2 = (ProgressBar) findViewById(R.id.progressSales2);
        findViewById(R.id.linearSales).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashboardActivity.this, SalesActivity.class));
            }
        });
        txtSalesFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(DashboardActivity.this, DashboardFilterActivity.class), FILTER_REQUEST);
            }
        });
        // Registered before the profile request is sent, so no reply can come back before anything
        // listens.
        LocalBroadcastManager.getInstance(this).registerReceiver(sapReceiver, new IntentFilter(SAP_TAG));
        HttpHelper.getProfile(this, SAP_TAG, String.valueOf(Utils.getProfile(this).getId()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, a cancelled filter included, leaves the filter and the figures
        // unchanged.
        if (requestCode == FILTER_REQUEST && resultCode == RESULT_OK) {
            FilterSelected filter = data.getParcelableExtra("ItemFilter");
            // Written before loadSapFigures, which builds its requests and the filter line from
            // these static fields.
            Utils.loginCountry = filter.getCountry();
            Utils.loginSubsidiary = filter.getSubsidiary();
            Utils.loginSalesPerson = filter.getSalesPerson();
            loadSapFigures();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes every registration made in setUpSap and setUpPending, before super.onDestroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sapReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pendingReceiver);
        getContentResolver().unregisterContentObserver(pendingObserver);
        super.onDestroy();
    }

    private void loadSapFigures() {
        Profile profile = Utils.getProfile(this);
        Utils.setLoginDefault(this);
        // The sales panel is hidden when the profile has no sale targets.
        findViewById(R.id.linearSales).setVisibility(profile.getSaleTargetList().isEmpty() ? View.GONE : View.VISIBLE);
        txtSalesFilter.setText(Utils.loginCountry + " / " + Utils.loginSubsidiary + " / " + Utils.loginSalesPerson);
        // Sales person ALL sends the wildcard "*" and asks for the company totals. Any other
        // choice sends the signed-in profile's email and asks for the per-person totals.
        String user = Utils.loginSalesPerson.equals("ALL") ? "*" : profile.getEmail();
        HttpHelper.getDashboardSummary(this, SAP_TAG, Utils.loginCountry, Utils.loginSubsidiary, user, Utils.loginSubsidiary);
        if (user.equals("*")) {
            HttpHelper.getSalesByCompany(this, SAP_TAG, Utils.loginCountry, Utils.loginSubsidiary, user);
        } else {
            HttpHelper.getSalesBySalesPerson(this, SAP_TAG, Utils.loginCountry, Utils.loginSubsidiary, user);
        }
        // The target request runs alongside the sales request. Each reply calls showSales with the
        // fields it has, so the figure is complete once the second reply arrives.
        HttpHelper.getSaleTarget(this, SAP_TAG);
    }

    private BroadcastReceiver sapReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast carries one kind of result. The branches are checked in this order,
            // and only the first match is handled.
            if (intent.getBooleanExtra("ProfileSuccess", false)) {
                // The refreshed profile rewrote the tiles: their counters again, then the figures.
                HttpHelper.getIndicator(DashboardActivity.this, TAG, txtError);
                loadSapFigures();
            } else if (intent.getParcelableArrayExtra("SalesByCompany") != null) {
                // Totals restart on each reply. For example, companies with MTD 1,000 and 2,500
                // give mtd 3,500, which replaces any earlier total; ytd is summed the same way.
                double mtd = 0;
                ytd = 0;
                for (SalesByCompany sales : (SalesByCompany[]) intent.getParcelableArrayExtra("SalesByCompany")) {
                    mtd += sales.getMTD();
                    ytd += sales.getYTD();
                }
                saleTargetDetails.setMtdTotal(mtd);
                showSales();
            } else if (intent.getParcelableArrayExtra("SalesBySalesPerson") != null) {
                // Same summing as the company branch, over the sales person rows.
                double mtd = 0;
                ytd = 0;
                for (SalesBySalesPerson sales : (SalesBySalesPerson[]) intent.getParcelableArrayExtra("SalesBySalesPerson")) {
                    mtd += sales.getMTD();
                    ytd += sales.getYTD();
                }
                saleTargetDetails.setMtdTotal(mtd);
                showSales();
            } else if (intent.getParcelableExtra("SaleTarget") != null) {
                // The target of the filter's subsidiary and sales person, for this month and year.
                saleTargetDetails.setSaleTargetTotal(0);
                ytdTarget = 0;
                for (SaleTarget t : ((Employee) intent.getParcelableExtra("SaleTarget")).getSaleTargetList()) {
                    // When several targets match, the last one in the list wins. When none match,
                    // the month and year targets stay 0.
                    if (t.getSubsidiary().equals(Utils.loginSubsidiary) && t.getType().equals(Utils.loginSalesPerson)) {
                        double[] months = {t.getJAN(), t.getFEB(), t.getMAR(), t.getAPR(), t.getMAY(), t.getJUN(), t.getJUL(), t.getAUG(), t.getSEP(), t.getOCT(), t.getNOV(), t.getDEC()};
                        // Calendar.MONTH is 0 for January, so it indexes the array directly: in
                        // March it is 2 and picks getMAR().
                        saleTargetDetails.setSaleTargetTotal(months[java.util.Calendar.getInstance().get(java.util.Calendar.MONTH)]);
                        ytdTarget = t.getYTD();
                    }
                }
                showSales();
            }
        }
    };

    private void showSales() {
        DecimalFormat format = new DecimalFormat("#,##0.00");
        double target = saleTargetDetails.getSaleTargetTotal();
        // Percent of the month target reached, rounded. For example, mtd 7,500 of a 10,000 target
        // gives 75. A zero target gives 0 instead of dividing by zero.
        saleTargetDetails.setInit(target > 0 ? (int) Math.round(saleTargetDetails.getMtdTotal() / target * 100) : 0);
        // Integer division rounds the percent up to a whole hundred, with a floor of 100. For
        // example, 75 gives 100, and 135 gives (135 + 99) / 100 * 100 = 200.
        saleTargetDetails.setMax(Math.max(100, (saleTargetDetails.getInit() + 99) / 100 * 100));
        // The #,##0.00 pattern prints 7500 as 7,500.00.
        txtSalesMTD.setText("MTD " + format.format(saleTargetDetails.getMtdTotal()) + " / " + format.format(target) + " (" + saleTargetDetails.getInit() + "%)");
        txtSalesYTD.setText("YTD " + format.format(ytd) + " / " + format.format(ytdTarget));
        progressSales.setMax(saleTargetDetails.getMax());
        progressSales2.setMax(saleTargetDetails.getMax());
        // Both bars get the same maximum and are handed, with the percent, to TwoLevelProgressBar
        // to start its count animation.
        new TwoLevelProgressBar(progressSales, progressSales2, saleTargetDetails.getInit()).startCountAnimation();
    }

    //endregion

    //region Pending items: the invitations to answer, the staff leaves to decide and my decided
    // leaves, each shown in its dialog, one after another (each dialog sends ACTION when it closes).
    // A reminder alarm (extras "calendar" or "leave") shows its item first.

    private final ArrayList<String> shownItems = new ArrayList<>();
    /**
     * True from show until the closing dialog's broadcast arrives. While it is true,
     * showNextPending does nothing, so at most one queued dialog is open.
     */
    private boolean showingItem;
    /** The pending item shown last (a Calendar or a Leave). */
    private Object shownItem;

    private final BroadcastReceiver pendingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clears the busy flag first so that another item can be shown. It then re-arms the
            // alarm of the item shown last if that was postponed, and shows either a reminder
            // carried by the broadcast or the next pending item.
            showingItem = false;
            setLaterAlarm();
            if (!showReminder(intent)) {
                showNextPending();
            }
        }
    };

    /**
     * Any change under the calendar or leave URIs retries the queue. The Handler is created with
     * the activity on the main thread, so onChange runs there.
     */
    private final android.database.ContentObserver pendingObserver = new android.database.ContentObserver(new android.os.Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            showNextPending();
        }
    };

    private void setUpPending(Intent intent) {
        LocalBroadcastManager.getInstance(this).registerReceiver(pendingReceiver, new IntentFilter(ACTION));
        // true also reports changes to URIs below this one.
        getContentResolver().registerContentObserver(com.alvedex.wwrc.Calendar.CalendarProvider.CONTENT_URI, true, pendingObserver);
        getContentResolver().registerContentObserver(com.alvedex.wwrc.Leave.LeaveProvider.CONTENT_URI, true, pendingObserver);
        java.util.Date now = new java.util.Date();
        // Fetches the next 90 days of the schedule and both leave lists. When their rows are
        // stored and the providers notify, pendingObserver retries the queue.
        com.alvedex.wwrc.Calendar.db.HttpHelper.getScheduleGson(this, TAG, null, now, com.alvedex.wwrc.Calendar.db.HttpHelper.addDay(now, 90));
        com.alvedex.wwrc.Leave.HttpHelper.getMyLeaveGson(this, TAG, null);
        com.alvedex.wwrc.Leave.HttpHelper.getEmployeeLeaveGson(this, 1, TAG, null);
        // A reminder alarm that launched the screen is shown in place of the queue.
        if (!showReminder(intent)) {
            showNextPending();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Shows only a reminder and does not run the queue. show does not check showingItem, so
        // the reminder appears even while another dialog is open.
        showReminder(intent);
    }

    /** The item of a reminder alarm, in its reminder dialog; false when there is none. */
    private boolean showReminder(Intent intent) {
        Calendar calendar = intent.getParcelableExtra("calendar");
        Leave leave = intent.getParcelableExtra("leave");
        if (calendar != null) {
            show(DashboardCalendarReminderDialogFragment.newInstance(calendar, this,
                    Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss", calendar.getCalendarFrom()), 0, getAttendee(calendar.getId(), this)));
        } else if (leave != null) {
            show(DashboardLeaveReminderDialogFragment.newInstance(leave, this, leave.getLeaveFrom(), 0, leave.getEmployeeId().equals(Utils.getProfile(this).getId())));
        }
        return calendar != null || leave != null;
    }

    /** The next pending item not yet shown on this screen, in its dialog. */
    private void showNextPending() {
        Profile me = Utils.getProfile(this);
        // Shows nothing while a dialog is open, while the screen is finishing, or when no profile
        // is stored.
        if (showingItem || isFinishing() || me == null) {
            return;
        }
        // Compared as text against the stored reminder times. The fixed-width
        // yyyy-MM-dd'T'HH:mm:ss form sorts in time order.
        String now = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", new java.util.Date());
        Cursor calendars = getContentResolver().query(com.alvedex.wwrc.Calendar.CalendarProvider.CONTENT_URI, null, "type!=? AND create_by_id!=?", new String[]{"L", String.valueOf(me.getId())}, "start_date ASC");
        try {
            for (int i = 0; calendars != null && i < calendars.getCount(); i++) {
                Calendar calendar = Calendar.getCalendar(calendars, i);
                String key = "C" + calendar.getId();
                String status = myAttendeeStatus(calendar.getId(), me.getId());
                if (shownItems.contains(key) || status == null || reminderAhead(CalendarReminderProvider.CONTENT_URI, calendar.getId(), now)) {
                    continue;
                }
                if ("active".equals(calendar.getStatus()) && status.equals("pending")) {
                    // Marked before showing, so a later pass skips it even if my answer stays
                    // pending.
                    shownItems.add(key);
                    shownItem = calendar;
                    show(DashboardCalendarDialogFragment.newInstance(this, calendar, i));
                    return;
                } else if (!"active".equals(calendar.getStatus()) && !status.equals("reject")) {
                    shownItems.add(key);
                    show(DashboardCalendarRejectDialogFragment.newInstance(calendar, this, i));
                    return;
                }
            }
        } finally {
            if (calendars != null) {
                calendars.close();
            }
        }
        // Leaves waiting for my decision as superior, plus my own approved or rejected leaves
        // flagged new_create true, earliest first.
        Cursor leaves = getContentResolver().query(com.alvedex.wwrc.Leave.LeaveProvider.CONTENT_URI, null,
                "(superior_id=? AND status=?) OR (employee_id=? AND status IN (?,?) AND new_create=?)",
                new String[]{String.valueOf(me.getId()), "pending", String.valueOf(me.getId()), "approved", "rejected", "true"}, "leave_from ASC");
        try {
            for (int i = 0; leaves != null && i < leaves.getCount(); i++) {
                Leave leave = Leave.getLeave(leaves, i);
                String key = "L" + leave.getId();
                if (shownItems.contains(key) || reminderAhead(LeaveReminderProvider.CONTENT_URI, leave.getId(), now)) {
                    continue;
                }
                shownItems.add(key);
                shownItem = leave;
                // My own leave opens the my-leave dialog, and another employee's leave opens the
                // employee-leave dialog.
                show(leave.getEmployeeId().equals(me.getId()) ? DashboardMyLeaveDialogFragment.newInstance(this, leave, i)
                        : DashboardEmployeeLeaveDialogFragment.newInstance(this, leave, i));
                return;
            }
        } finally {
            if (leaves != null) {
                leaves.close();
            }
        }
    }

    /** The alarm of the item shown last, at its stored "Later" reminder while that is ahead. */
    private void setLaterAlarm() {
        String now = Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", new java.util.Date());
        // Re-arms only while the stored Later time of the item closed last is still ahead.
        // CalendarActivity's parsers split that time into year, month, day, hour and minute.
        if (shownItem instanceof Calendar && reminderAhead(CalendarReminderProvider.CONTENT_URI, ((Calendar) shownItem).getId(), now)) {
            Calendar calendar = (Calendar) shownItem;
            String time = DashboardCalendarReminderDialogFragment.getReminder(calendar.getId(), this);
            // An all-day entry shows only its date; any other entry shows its date and time.
            setCalendarAlarm(CalendarActivity.getYear(time), CalendarActivity.getMonth(time), CalendarActivity.getDay(time), CalendarActivity.getHour(time, 0), CalendarActivity.getMinutes(time, 0),
                    "On " + Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", calendar.getAllDay() ? "dd MMM yyyy" : "dd MMM yyyy 'at' h:mm a", calendar.getCalendarFrom()) + "\n", calendar, getAttendee(calendar.getId(), this), this);
        } else if (shownItem instanceof Leave && reminderAhead(LeaveReminderProvider.CONTENT_URI, ((Leave) shownItem).getId(), now)) {
            Leave leave = (Leave) shownItem;
            String time = DashboardLeaveReminderDialogFragment.getReminder(leave.getId(), this);
            setLeaveAlarm(CalendarActivity.getYear(time), CalendarActivity.getMonth(time), CalendarActivity.getDay(time), CalendarActivity.getHour(time, 0), CalendarActivity.getMinutes(time, 0),
                    DashboardLeaveReminderDialogFragment.getDescription(leave), leave, this);
        }
    }

    private void show(androidx.fragment.app.DialogFragment dialog) {
        // Set before the dialog opens and cleared only by pendingReceiver.
        showingItem = true;
        dialog.show(getSupportFragmentManager(), "");
    }

    /** My answer to the invitation (pending, attend, reject), or null when I am not invited. */
    private String myAttendeeStatus(int calendarId, int employeeId) {
        for (Attendee attendee : getAttendee(calendarId, this)) {
            // Compares boxed values, so an attendee with a null employee id simply does not match
            // instead of throwing.
            if (Integer.valueOf(employeeId).equals(attendee.getEmployeeId())) {
                return attendee.getStatus();
            }
        }
        return null;
    }

    /** Whether a "Later" reminder of the item is still ahead. */
    private boolean reminderAhead(android.net.Uri uri, int id, String now) {
        // Both reminder tables follow one column pattern, such as leave_id and leave_reminder, so
        // the prefix is taken from the URI. Any URI other than the leave one is treated as
        // calendar.
        String column = uri.equals(LeaveReminderProvider.CONTENT_URI) ? "leave" : "calendar";
        Cursor reminder = getContentResolver().query(uri, null, column + "_id=? AND " + column + "_reminder>?", new String[]{String.valueOf(id), now}, null);
        try {
            return reminder != null && reminder.getCount() > 0;
        } finally {
            if (reminder != null) {
                reminder.close();
            }
        }
    }

    //endregion

    //region Used by the dashboard's dialogs, alarms and the modules

    /** The attendees of a calendar entry, as the calendar table's attendee rows hold them. */
    public static ArrayList<Attendee> getAttendee(int calendarId, Context context) {
        ArrayList<Attendee> attendees = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(com.alvedex.wwrc.Calendar.AttendeesProvider.CONTENT_URI, null, "calendar_id=?", new String[]{String.valueOf(calendarId)}, null);
        // A null cursor gives an empty list.
        for (int i = 0; cursor != null && i < cursor.getCount(); i++) {
            attendees.add(Attendee.getAttendee(cursor, i));
        }
        if (cursor != null) {
            cursor.close();
        }
        return attendees;
    }

    public static ArrayList<String> getListReminder() {
        return CalendarDetailsActivity.getListReminder();
    }

    /**
     * The reminder time (yyyy-MM-dd'T'HH:mm:ss'Z') of the spinner position before the start, or ""
     * for none: the calendar form's reminder, without its URL form.
     */
    public static String getReminder(String startDate, int position) {
        String parameter = CalendarDetailsActivity.getReminder(startDate, position);
        // Keeps the text after the first '=' and URL-decodes it, so x=a%3Ab gives a:b. An empty
        // parameter gives "" at once.
        return parameter.isEmpty() ? "" : android.net.Uri.decode(parameter.substring(parameter.indexOf('=') + 1));
    }

    /**
     * A reminder of a calendar entry at the given local time (month 1 to 12), handled by
     * DashboardCalendarAlarmReceiver.
     */
    public static void setCalendarAlarm(int year, int month, int day, int hour, int minute, String msg, Calendar calendar, ArrayList<Attendee> attendees, Context context) {
        Intent intent = new Intent(context, DashboardCalendarAlarmReceiver.class);
        intent.putExtra("msg", msg);
        intent.putExtra("calendar", calendar);
        intent.putExtra("attendees", attendees);
        // The entry id is the request code, and FLAG_UPDATE_CURRENT replaces the extras of a
        // matching PendingIntent. Setting an alarm again therefore replaces that entry's alarm
        // rather than adding one. Calendar and leave alarms target different receivers, so equal
        // ids do not clash.
        setAlarm(context, year, month, day, hour, minute, PendingIntent.getBroadcast(context, calendar.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * A reminder of a leave at the given local time (month 1 to 12), handled by
     * DashboardLeaveAlarmReceiver.
     */
    public static void setLeaveAlarm(int year, int month, int day, int hour, int minute, String description, Leave leave, Context context) {
        Intent intent = new Intent(context, DashboardLeaveAlarmReceiver.class);
        intent.putExtra("leave", leave);
        intent.putExtra("msg", description);
        setAlarm(context, year, month, day, hour, minute, PendingIntent.getBroadcast(context, leave.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    private static void setAlarm(Context context, int year, int month, int day, int hour, int minute, PendingIntent pendingIntent) {
        java.util.Calendar time = java.util.Calendar.getInstance();
        // clear() resets every field, milliseconds included, so the alarm falls exactly on the
        // minute.
        time.clear();
        // java.util.Calendar months start at 0, hence month - 1: month 3 becomes 2, March.
        time.set(year, month - 1, day, hour, minute, 0);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at this wall-clock time. On newer Android, set may deliver
        // the alarm inexactly.
        manager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pendingIntent);
    }

    /**
     * The module's counter less the item just read (never below 0).
     */
    public static int getNumber(Context context, String title) {
        // Reads the no column of the tile with this title. A missing tile gives 0; a count of 3
        // gives 2, and a count of 0 stays 0.
        Cursor c = context.getContentResolver().query(DashboardProvider.CONTENT_URI, new String[]{"no"}, "title=?", new String[]{title}, null);
        if (c == null) {
            return 0;
        }
        try {
            return c.moveToFirst() ? Math.max(c.getInt(0) - 1, 0) : 0;
        } finally {
            c.close();
        }
    }

    //endregion
}
