/*
 * Shows a month grid (MonthCustomFragment) above a sliding panel that lists the events of one
 * chosen day. Tapping a date whose cell shows redView expands the panel and sets a SQL selection
 * for that day. It then restarts loader 187 so MonthAdapter receives the matching CalendarProvider
 * rows, and asks HttpHelper for that day's schedule. Changing month requests the schedule for
 * three months either side. Tapping a list row opens the leave editor for type L rows or the event
 * details otherwise, and then finishes the activity. Opening or closing the panel broadcasts
 * CalendarActivity.ACTION with isSlide, and a broadcast of this fragment's ACTION without isSlide
 * collapses the panel.
 */
package com.alvedex.wwrc.Calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Calendar.db.HttpHelper;
import com.alvedex.wwrc.Dashboard.DashboardActivity;
import com.alvedex.wwrc.Leave.EditApplicationActivity;
import com.alvedex.wwrc.Leave.Leave;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.Date;
import java.util.HashMap;

public class MonthFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {


    /**
     * Action this fragment listens for; it collapses an expanded panel only when isSlide is false
     * or absent.
     */
    public static String ACTION = "MONTH_SLIDE_UP";
    private CaldroidFragment caldroidFragment;
    private CaldroidFragment dialogCaldroidFragment;
    private com.alvedex.wwrc.SlidingUpPanelLayout slidingUpPanelLayout;
    private TextView txtDate;
    private RecyclerView recyclerView;
    private View layout;
    private MonthAdapter monthAdapter;
    private EditText ediSearch;
    private RelativeLayout rlAutoComplete;
    private LoaderManager.LoaderCallbacks<Cursor> callBack;
    /**
     * The cursor last delivered to the adapter, read by the item click listener at the tapped
     * position.
     */
    private Cursor cursor;
    /**
     * selection stays null until a date is tapped, so loader 187 first runs with no selection.
     */
    private String selectedDate = "", selection;
    private String TAG = MonthFragment.class.getSimpleName();
    private LocalBroadcastManager mgr;
    /**
     * Zero-based month and year last shown; -1 means unset, and setCaldroid then falls back to
     * today. They are static, so a new instance of this fragment starts from them.
     */
    public static int mMonth = -1, mYear = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Started before any date is chosen, so this first query passes a null selection.
        getActivity().getSupportLoaderManager().initLoader(187, null, this);
        layout = inflater.inflate(R.layout.fragment_month, container, false);
        layout.setOnKeyListener(backPressed);
        rlAutoComplete = (RelativeLayout) layout.findViewById(R.id.rlAutoComplete);
        rlAutoComplete.setVisibility(View.GONE);

        ediSearch = (EditText) layout.findViewById(R.id.ediSearch);
        callBack = this;
        mgr = LocalBroadcastManager.getInstance(getActivity());

        slidingUpPanelLayout = (com.alvedex.wwrc.SlidingUpPanelLayout) layout.findViewById(R.id.sliding_layout);
        slidingUpPanelLayout.setPanelSlideListener(panelSlideListener);
        recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        // cursor is still null here; the adapter is filled later through swapCursor in
        // onLoadFinished.
        monthAdapter = new MonthAdapter(getActivity(), cursor);
        recyclerView.setAdapter(monthAdapter);
        txtDate = (TextView) layout.findViewById(R.id.txtDate);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        setTouchListener();
        layout.addOnLayoutChangeListener(layoutChangeListener);
        setCaldroid(savedInstanceState);
        return layout;
    }


    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        }
    };

    private View.OnKeyListener backPressed = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Every back key event, down and up alike, is consumed; only an expanded panel changes
            // state.
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

                return true;
            }
            return false;
        }
    };

    private void setCustomResourceForDates() {

        java.util.Calendar cal = java.util.Calendar.getInstance();

        // 7 days back
        cal.add(java.util.Calendar.DATE, -7);
        cal.getTime();

        // 7 days ahead
        cal = java.util.Calendar.getInstance();
        cal.add(java.util.Calendar.DATE, 7);
        cal.getTime();
    }

    private void setCaldroid(Bundle savedInstanceState) {

        caldroidFragment = new MonthCustomFragment();

        //If activity is recreated
        if (savedInstanceState != null) {
            // Reads the state stored under the same key by onSaveInstanceState.
            caldroidFragment.restoreStatesFromKey(savedInstanceState,
                    "CALDROID_SAVED_STATE");
        }

        // Else setup caldroid from scratch
        else {
            Bundle args = new Bundle();
            java.util.Calendar cal = java.util.Calendar.getInstance();
            // Caldroid takes a 1-based month while mMonth is zero-based, so mMonth 0 is passed as
            // month 1.
            args.putInt("month", (mMonth == -1 ? cal.get(java.util.Calendar.MONTH) : mMonth) + 1);

            args.putInt("year", mYear == -1 ? cal.get(java.util.Calendar.YEAR) : mYear);
            args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
            args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);
            args.putBoolean(CaldroidFragment.SHOW_NAVIGATION_ARROWS, true);
            args.putBoolean(CaldroidFragment.SQUARE_TEXT_VIEW_CELL, false);
            caldroidFragment.setArguments(args);
        }

        setCustomResourceForDates();

        FragmentTransaction t = getActivity().getSupportFragmentManager()
                .beginTransaction();
        // Uses the activity's fragment manager, not a child manager, to place the grid in
        // R.id.calendar.
        t.replace(R.id.calendar, caldroidFragment);
        t.commit();

        final CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {

                HashMap<String, Object> hashMap = (HashMap<String, Object>) caldroidFragment.getExtraData();
                // Stored as yyyy-M-d, the same shape as the dates MonthCustomFragment puts under
                // DATA1, so the redrawn grid can match the selection against them.
                hashMap.put("SELECTED_DATE", Utils.setCalendarDate("yyyy-M-d", date));

                caldroidFragment.refreshView();

                View v = view.findViewById(R.id.redView);
                txtDate.setText(Utils.setCalendarDate("MMMM yyyy", date));

                // Only cells whose redView is showing open the panel, reload the list and fetch
                // that day.
                if (v.getVisibility() == View.VISIBLE) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    selectedDate = Utils.setCalendarDate("yyyy-MM-dd", date);
                    // Compares the chosen day with show_date shifted to local time, so in a zone
                    // three hours ahead of UTC a show_date of 22:00 UTC falls on the next day.
                    selection = "strftime('%Y-%m-%d','" + selectedDate + "') = strftime('%Y-%m-%d',DATETIME(show_date,'localtime'))";
                    getActivity().getSupportLoaderManager().restartLoader(187, null, MonthFragment.this);
                    // The same date is passed as start and end, so only that day is requested.
                    HttpHelper.getScheduleGson(getActivity(), TAG, null, date, date);

                }
            }

            @Override
            public void onChangeMonth(int month, int year) {

                // Converts Caldroid's 1-based month to zero-based; anything below 1 is clamped to
                // 0.
                mMonth = month - 1;
                if (mMonth < 0) mMonth = 0;
                mYear = year;

                // mMonth - 3 and mMonth + 3 can fall outside 0 to 11; the ScheduleFragment helpers
                // give the month and year whose first and last days bound the request.
                int fromM = ScheduleFragment.getSelectedMonthPosition(mMonth - 3);
                int fromY = ScheduleFragment.getYear(mMonth - 3, year);
                int toM = ScheduleFragment.getSelectedMonthPosition(mMonth + 3);
                int toY = ScheduleFragment.getYear(mMonth + 3, year);

                HttpHelper.getScheduleGson(getActivity(),
                        TAG,
                        null,
                        HttpHelper.getFirstDate(fromM, fromY),
                        HttpHelper.getLastDate(toM, toY));
            }

            @Override
            public void onLongClickDate(Date date, View view) {

            }

            @Override
            public void onCaldroidViewCreated() {

            }
        };

        caldroidFragment.setCaldroidListener(listener);
    }

    private void setTouchListener() {

        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // This Calendar is the package's own class; java.util.Calendar is always written
                // fully qualified in this file.
                Calendar calendar = Calendar.getCalendar(cursor, position);

                if (calendar.getType().equals("L")) {

                    // If no leave is found, only HttpHelper.getLeaveGson is called and no screen
                    // opens.
                    Leave leave = HttpHelper.getLeave(calendar.getId(), getActivity());

                    if (leave != null) {
                        Intent intent = new Intent(getActivity(), EditApplicationActivity.class);
                        intent.putExtra("leave", leave);
                        intent.putExtra("isCancelled", leave.getType().equals("cancelled") ? true : false);
                        // The current user as superior gives isEmployeeLeave true. Neither
                        // superior nor employee gives both flags true. Employee but not superior
                        // gives both false. If the user is both, the first branch wins.
                        if (leave.getSuperiorId().equals(Utils.getProfile(getActivity()).getId())) {
                            intent.putExtra("isEmployeeLeave", true);
                        } else if (!leave.getSuperiorId().equals(Utils.getProfile(getActivity()).getId()) && !leave.getEmployeeId().equals(Utils.getProfile(getActivity()).getId())) {
                            intent.putExtra("isEmployeeLeave", true);
                            intent.putExtra("isBoss", true);
                        } else if (!leave.getSuperiorId().equals(Utils.getProfile(getActivity()).getId()) && leave.getEmployeeId().equals(Utils.getProfile(getActivity()).getId())) {
                            intent.putExtra("isEmployeeLeave", false);
                            intent.putExtra("isBoss", false);
                        }

                        intent.putExtra("page", 0);
                        startActivity(intent);
                        // The current activity is finished once the next one is started, in both
                        // branches.
                        getActivity().finish();
                    } else {
                        HttpHelper.getLeaveGson(calendar.getId(), getActivity());
                    }
                } else {

                    Intent intent = new Intent(getActivity(), CalendarEventDetailsActivity.class);

                    TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
                    // Event details come from the Calendar stored as the tag of txtTitle, not from
                    // the cursor row.
                    Calendar calendar1 = (Calendar) txtTitle.getTag();
                    intent.putExtra("calendar", calendar1);
                    intent.putExtra("attendees", DashboardActivity.getAttendee(Integer.valueOf(calendar1.getId()), getActivity()));
                    intent.putExtra("page", 1);
                    // Passes both the ScheduleFragment position and this fragment's mMonth and
                    // mYear to the details screen.
                    intent.putExtra("monthSchedule", ScheduleFragment.selectedMonthPosition);
                    intent.putExtra("yearSchedule", Integer.valueOf(ScheduleFragment.year));
                    intent.putExtra("monthMonth", mMonth);
                    intent.putExtra("yearMonth", mYear);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        });

        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {


                // Returning false leaves long clicks unconsumed.
                return false;
            }
        });
    }

    private com.alvedex.wwrc.SlidingUpPanelLayout.PanelSlideListener panelSlideListener = new com.alvedex.wwrc.SlidingUpPanelLayout.PanelSlideListener() {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {


        }

        @Override
        public void onPanelOpened(View panel) {

            // Panel open and close each send CalendarActivity.ACTION, with isSlide true on open
            // and false on close.
            Intent intent = new Intent(CalendarActivity.ACTION);
            intent.putExtra("isSlide", true);
            mgr.sendBroadcast(intent);

        }

        @Override
        public void onPanelClosed(View panel) {

            Intent intent = new Intent(CalendarActivity.ACTION);
            intent.putExtra("isSlide", false);
            mgr.sendBroadcast(intent);

        }
    };

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Only loader 187 is built here; any other id gets null.
        if (id == 187)
            return new CursorLoader(getActivity(),
                    CalendarProvider.CONTENT_URI,
                    null,
                    selection,
                    null,
                    null);
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        if (loader.getId() == 187) {
            // Kept for the item click listener, which reads rows by adapter position.
            this.cursor = data;
            monthAdapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        // Clears the adapter when the loader's data becomes invalid.
        monthAdapter.swapCursor(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (caldroidFragment != null) {
            // Saved under the key that setCaldroid reads when restoring.
            caldroidFragment.saveStatesToKey(outState,
                    "CALDROID_SAVED_STATE");
        }

        if (dialogCaldroidFragment != null) {
            dialogCaldroidFragment.saveStatesToKey(outState,
                    "DIALOG_CALDROID_SAVED_STATE");
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            // The filter registers only ACTION, and the check still guards the handling.
            if (intent.getAction().equals(ACTION)) {
                if (!intent.getBooleanExtra("isSlide", false)) {
                    if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
                        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }
        }
    };

    @Override
    public void onPause() {

        super.onPause();
        // Pairs with the registration in onResume, so collapse broadcasts are handled only while
        // resumed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter(ACTION);
        LocalBroadcastManager.getInstance(getActivity()).
                registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Returns true when at least one row has calendar_id equal to String.valueOf(id), so the
     * Integer 42 is matched as "42". A null cursor, no rows or an exception give false, and the
     * finally block always closes any cursor it got.
     */
    public static boolean isCalendarExists(Object id, Context context) {

        Cursor cursor = null;
        try {
            if ((cursor = context.getContentResolver().query(CalendarProvider.CONTENT_URI,
                    null,
                    "calendar_id=?",
                    new String[]{String.valueOf(id)},
                    null))
                    != null) {

                boolean exists;
                if (cursor.moveToFirst()) {
                    exists = true;
                } else {
                    exists = false;
                }

                return exists;
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return false;
    }
}
