/*
 * Shows one month of schedule entries from the calendar content provider in a list, with arrows
 * that step the month back or forward and roll the year at either end. Each month change rebuilds
 * a SQL selection on show_date and starts or restarts loader 0, and onLoadFinished hands the
 * resulting cursor to the adapter. onResume and a pull from the top also ask HttpHelper to fetch
 * the schedule from the server for a span of years around the stored year. The selected month and
 * year are static, so they outlive one fragment instance and are read by the static helpers.
 * Tapping a row opens the event details with its attendees, and static helpers check attendee rows
 * and write reminder rows.
 */
package com.alvedex.wwrc.Calendar;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Calendar.db.HttpHelper;
import com.alvedex.wwrc.Dashboard.CalendarReminderProvider;
import com.alvedex.wwrc.Dashboard.DashboardActivity;
import com.alvedex.wwrc.Dashboard.DashboardCalendarReminderDialogFragment;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.Date;

/**
 *
 * Calendar fragment listing the schedule of the selected month
 *
 */

public class ScheduleFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, SwipyRefreshLayout.OnRefreshListener{

    private String TAG = ScheduleFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private Cursor cursor;
    private ScheduleAdapter adapter;
    /**
     * Zero-based month index, so 0 is January; -2 means no month has been chosen yet, which makes
     * setSelectedMonthPosition use today's month and year.
     */
    public static int selectedMonthPosition = -2;
    /**
     * Four-digit year of the selected month, kept as text because it is pasted into the selection
     * and parsed back with Integer.valueOf.
     */
    public static String year = "2016"; //default year
    private TextView txtError;
    private ImageView calendar_left_arrow;
    private ImageView calendar_right_arrow;
    private TextView calendar_month_year_textview;
    private String month;
    /**
     * Set once onLoadFinished finds a row after the first one whose start is not in the future;
     * after that the search is skipped on later loads.
     */
    private boolean isScroll = false;
    private LinearLayoutManager linearLayoutManager;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    /**
     * WHERE clause for loader 0, rebuilt on every month change before the loader is started;
     * selectionArgs stays null because the values are written into the clause itself.
     */
    private String selection = null;
    private String[] selectionArgs = null;

    private View.OnClickListener leftArrowOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // From January this passes -1, which setSelectedMonthPosition turns into December of
            // the previous year.
            setSelectedMonthPosition(selectedMonthPosition-1);
        }
    };

    private View.OnClickListener rightArrowOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // From December this passes 12, which setSelectedMonthPosition turns into January of
            // the next year.
            setSelectedMonthPosition(selectedMonthPosition+1);
        }
    };

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_schedule, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // The cursor is still null here; rows appear once onLoadFinished swaps in the loaded
        // cursor.
        adapter = new ScheduleAdapter(getActivity(), cursor);
        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        mSwipyRefreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);

        txtError = (TextView) rootView.findViewById(R.id.txtError);
        txtError.setVisibility(View.GONE);

        calendar_left_arrow = (ImageView) rootView.findViewById(R.id.calendar_left_arrow);
        calendar_right_arrow = (ImageView) rootView.findViewById(R.id.calendar_right_arrow);
        calendar_month_year_textview = (TextView) rootView.findViewById(R.id.calendar_month_year_textview);

        // Must come after the month label view is found, since it writes the label; it also starts
        // loader 0 with the selection for the stored month.
        setSelectedMonthPosition(selectedMonthPosition);

        calendar_left_arrow.setOnClickListener(leftArrowOnClickListener);
        calendar_right_arrow.setOnClickListener(rightArrowOnClickListener);

        setTouchListener();

        return rootView;
    }

    /**
     * Turns a zero-based index into the two-digit month of the SQL date literal, e.g. 2 becomes
     * "03"; results above 12 are clamped to 12.
     */
    private String getMonth(int monthPosition){
        int value = monthPosition + 1;
        if (value > 12){
            value = 12;
        }
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * Normalises the index, updates month name, year, label and selection, then reloads. -2 reads
     * today's date and calls initLoader; any other value calls restartLoader so the new selection
     * is used. Above 11 wraps to January of the next year and below 0 to December of the previous
     * one, e.g. 12 with year "2016" gives index 0 and "2017".
     */
    private void setSelectedMonthPosition(int position){
        if (position == -2){
            selectedMonthPosition = Integer.valueOf(Utils.setCalendarDate("M", new Date())) - 1;
            month = Utils.setCalendarDate("MMMM", new Date()) + " ";
            year = Utils.setCalendarDate("yyyy", new Date());

            // Drops rows of type 'L' and keeps rows whose show_date, in local time, has the same
            // month and year as the first day of the selected month, e.g. '2016-03-01'.
            selection = "type!='L'"
                    +" AND strftime('%m-%Y','"+ year+"-" +getMonth(selectedMonthPosition) +"-01') = strftime('%m-%Y',DATETIME(show_date,'LOCALTIME'))";
            String text = month + year;
            calendar_month_year_textview.setText(text);
            getActivity().getSupportLoaderManager().initLoader(0, null, ScheduleFragment.this);
        }
        else {

            if (position > 11) {
                selectedMonthPosition = 0;
                month = Utils.setCalendarDate("M", "MMMM", String.valueOf(selectedMonthPosition + 1)) + " ";
                // The stored year plus the new month and day 01 is parsed and shifted one year
                // forward.
                year = getYear(year + " " + (selectedMonthPosition + 1) + " 01", 1);
            } else if (position < 0) {
                selectedMonthPosition = 11;
                month = Utils.setCalendarDate("M", "MMMM", String.valueOf(selectedMonthPosition + 1)) + " ";
                year = getYear(year + " " + (selectedMonthPosition + 1) + " 01", -1);
            } else {
                selectedMonthPosition = position;
                month = Utils.setCalendarDate("M", "MMMM", String.valueOf(selectedMonthPosition + 1)) + " ";
            }

            selection = "type!='L'"
                    +" AND strftime('%m-%Y','"+ year+"-" +getMonth(selectedMonthPosition) +"-01') = strftime('%m-%Y',DATETIME(show_date,'LOCALTIME'))";
            String text = month + year;
            calendar_month_year_textview.setText(text);
            getActivity().getSupportLoaderManager().restartLoader(0, null, ScheduleFragment.this);
        }
    }

    /**
     * Parses a "yyyy M dd" string, adds the given number of years through java.util.Calendar and
     * returns the new four-digit year, e.g. ("2016 1 01", 1) gives "2017".
     */
    public static String getYear(String date , int year){
        Date dt = Utils.setCalendarDate("yyyy M dd", date);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(dt);
        c.add(java.util.Calendar.YEAR, year);
        return Utils.setCalendarDate("yyyy", c.getTime());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is only active while the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Today's zero-based month; it and the stored year, moved two years down for the start and
        // two up for the end, set the range passed to HttpHelper for the server fetch.
        int currentSelectedMonthPosition = Integer.valueOf(Utils.setCalendarDate("M", new Date())) - 1;
        int currentSelectedYear = Integer.valueOf(Utils.setCalendarDate("M", new Date())) - 1;

        /*Loads the calendar from Server every time the fragment resumes */
        HttpHelper.getScheduleGson(getActivity(), TAG, txtError,
                HttpHelper.getFirstDate(getSelectedMonthPosition(currentSelectedMonthPosition), getYear(currentSelectedYear, Integer.valueOf(year) - 2)),
                HttpHelper.getLastDate(getSelectedMonthPosition(currentSelectedMonthPosition), getYear(currentSelectedYear, Integer.valueOf(year) + 2)));

        // Reloads the local rows with the current selection.
        getActivity().getSupportLoaderManager().restartLoader(0, null, this);

        // Listens only for CalendarActivity.ACTION broadcasts sent through LocalBroadcastManager.
        IntentFilter intentFilter = new IntentFilter(CalendarActivity.ACTION);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);
    }

    private void setTouchListener(){
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                Intent intent = new Intent(getActivity(), CalendarEventDetailsActivity.class);
                // The row's Calendar object is read from the tag of its title view and sent with
                // its attendee list to the details screen.
                Calendar calendar = (Calendar) ((TextView) v.findViewById(R.id.txtTitle)).getTag();
                intent.putExtra("calendar", calendar);
                intent.putExtra("attendees", DashboardActivity.getAttendee(calendar.getId(), getActivity()));
                startActivity(intent);
            }
        });

        ItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {

                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only loader 0 is served, with rows ordered newest show_date first; any other id yields
        // null.
        if (id == 0) {
            Uri uri = CalendarProvider.CONTENT_URI;
            return new CursorLoader(getActivity(), uri, null, selection, selectionArgs, "show_date DESC ");
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Swaps the cursor into the adapter, then, while isScroll is false, scans the rows for one
        // whose start equals now, or else the last row starting before now; with newest-first
        // order that is the oldest past entry.
        if (loader.getId() == 0) {
            cursor = data;
            adapter.swapCursor(data);

            if (cursor != null && !isScroll && cursor.getCount() > 0) {
                int position = 0;
                for (int i = 0; i < cursor.getCount(); i++) {
                    Calendar calendar = Calendar.getCalendar(cursor, i);
                    if (Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", calendar.getCalendarFrom()).equals(new Date())) {
                        position = i;
                        break;
                    } else {
                        if (Utils.setCalendarDate("yyyy-MM-dd'T'HH:mm:ss'Z'", calendar.getCalendarFrom()).before(new Date())) {
                            position = i;
                        }
                    }
                }

                if (position > 0) {
                    isScroll = true;
                    return;
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Removes the adapter's cursor so it is not read after the loader releases it.
        adapter.swapCursor(null);
    }

    /**
     * True only when a row matches both ids; a query exception yields false, and the cursor is
     * closed on every path.
     */
    public static boolean isAttendeesExists(Object calendarId, Object employeeId, Context context){
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(AttendeesProvider.CONTENT_URI, null,
                    "calendar_id=? AND employee_id=?",
                    new String[]{String.valueOf(calendarId), String.valueOf(employeeId)}, null);

            return cursor != null && cursor.moveToFirst();
        }catch (Exception e){
            e.fillInStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();
        }
        return false;
    }

    /**
     * Marks the event's reminder as unseen: if a reminder row for the calendar id exists it is
     * updated, otherwise a new row is inserted.
     */
    public static void setCalendarReminder(Calendar calendarItem, Context context){
        ContentValues values = new ContentValues();
        values.put("calendar_id", calendarItem.getId());
        values.put("is_seen", false);

        if (DashboardCalendarReminderDialogFragment.isCalendarReminderExists(calendarItem.getId(), context)){
            context.getContentResolver().update(CalendarReminderProvider.CONTENT_URI,
                    values, "calendar_id=?", new String[]{String.valueOf(calendarItem.getId())});
        }
        else {
            context.getContentResolver().insert(CalendarReminderProvider.CONTENT_URI, values);
        }
    }

    /*
    Pull to refresh event
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d(TAG, "Refresh triggered at "
                + ((direction == SwipyRefreshLayoutDirection.TOP) ? "top" : "bottom"));
        // Only a pull from the top fetches, over one year either side of the stored year rather
        // than two as in onResume, and reloads; the spinner is stopped for both directions.
        if (direction == SwipyRefreshLayoutDirection.TOP){

            int currentSelectedMonthPosition = Integer.valueOf(Utils.setCalendarDate("M", new Date())) - 1;
            int currentSelectedYear = Integer.valueOf(Utils.setCalendarDate("M", new Date())) - 1;

            HttpHelper.getScheduleGson(getActivity(), TAG, txtError,
                    HttpHelper.getFirstDate(getSelectedMonthPosition(currentSelectedMonthPosition), getYear(currentSelectedYear, Integer.valueOf(year) - 1)),
                    HttpHelper.getLastDate(getSelectedMonthPosition(currentSelectedMonthPosition), getYear(currentSelectedYear, Integer.valueOf(year) + 1)));

            getActivity().getSupportLoaderManager().restartLoader(0, null, this);
        }
        Utils.disableSwipyRefresh(mSwipyRefreshLayout);
    }

    /**
     * Wraps an out-of-range month index: above 11 gives 0 and below 0 gives 11, e.g. 12 becomes 0
     * and -1 becomes 11.
     */
    public static int getSelectedMonthPosition(int position){
        int selectedMonthPosition;
        if (position > 11) {
            selectedMonthPosition = 0;
        } else if (position < 0) {
            selectedMonthPosition = 11;
        }
        else {
            selectedMonthPosition = position;
        }
        return selectedMonthPosition;
    }

    /**
     * Moves the year to match getSelectedMonthPosition's wrap, e.g. (12, 2016) gives 2017, (-1,
     * 2016) gives 2015 and (5, 2016) stays 2016.
     */
    public static int getYear(int position, int year){
        int yearValue = year;
        if (position > 11) {
            yearValue = year + 1;
        } else if (position < 0) {
            yearValue = year - 1;
        }
        return yearValue;
    }

}
