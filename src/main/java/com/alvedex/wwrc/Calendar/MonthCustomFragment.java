/*
 * Draws a Caldroid month grid and loads, for every day that has calendar rows, which of the event
 * types P, B, C and L occur on it. Each grid the base class asks for gets a new MonthCustomAdapter
 * and makes sure one cursor loader over CalendarProvider is running. When a load finishes,
 * getEventDate turns the grouped rows into NewCalendar objects. Half a second later the list, its
 * dates and a height value go into the fragment's extra-data map, and the grid is redrawn. While
 * the fragment is resumed, a local broadcast of CalendarActivity.ACTION with refresh=true restarts
 * the loader, and the same path runs again.
 */
package com.alvedex.wwrc.Calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.Utils.Utils;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MonthCustomFragment extends CaldroidFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader id used by initLoader, onCreateLoader, onLoadFinished and restartLoader alike; only
     * loads carrying this id are handled.
     */
    private int id = 568;
    private ArrayList<MonthCustomAdapter> arrMonthCustomAdapter = new ArrayList<>();
    /**
     * Dates of the latest load, cleared and refilled in place by getEventDate, so the same list
     * object put under DATA1 always holds the current dates.
     */
    private ArrayList<String> arrayCalendarFrom = new ArrayList<>();
    /**
     * Holds null until the first load finishes, and that is the value a grid adapter created
     * before then receives.
     */
    private ArrayList<NewCalendar> arrayList;
    /**
     * Kept so the anonymous receiver can hand this fragment to restartLoader, since inside that
     * class "this" is the receiver.
     */
    private LoaderManager.LoaderCallbacks callbacks;

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {

        callbacks = this;
        MonthCustomAdapter monthCustomAdapter = new MonthCustomAdapter(getActivity(),
                month, year, getCaldroidData(), extraData, id, arrayList);
        arrMonthCustomAdapter.add(monthCustomAdapter);
        // initLoader reuses a loader that already has this id, so later grids do not start a new
        // query; the loader manager belongs to the activity.
        getActivity().getSupportLoaderManager().initLoader(id, null, this);
        return monthCustomAdapter;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Each flag column comes back as the text "true" or "false", which getEventDate turns back
        // into a boolean with Boolean.valueOf. MAX over the group picks "true" if any row matches.
        String columns[] = {"show_date",
                " MAX(CASE type WHEN 'P' THEN '" + String.valueOf(true) + "' ELSE '" + String.valueOf(false) + "' END) AS p",
                " MAX(CASE type WHEN 'B' THEN '" + String.valueOf(true) + "' ELSE '" + String.valueOf(false) + "' END) AS b",
                " MAX(CASE type WHEN 'C' THEN '" + String.valueOf(true) + "' ELSE '" + String.valueOf(false) + "' END) AS c",
                " MAX(CASE type WHEN 'L' THEN '" + String.valueOf(true) + "' ELSE '" + String.valueOf(false) + "' END) AS l"};

        if (id == this.id)
            return new CursorLoader(getActivity(),
                    CalendarProvider.CONTENT_URI,
                    columns,
                    " 1 GROUP BY show_date",
                    null,
                    null);
        // Any other id gets no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        if (loader.getId() == this.id) {
            arrayList = getEventDate(data);
            // The Handler is bound to the thread running onLoadFinished, so the map update and
            // refreshView run there after a 500 ms delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = (HashMap<String, Object>) getExtraData();
                    // All three entries are put before refreshView so the redraw sees them
                    // together.
                    map.put("HEIGHT", com.alvedex.wwrc.CaldroidSampleActivity.CaldroidFragment.getCalendarHeights());
                    map.put("DATA", arrayList);
                    map.put("DATA1", arrayCalendarFrom);

                    refreshView();
                }
            }, 500);
        }
    }

    /**
     * Builds one NewCalendar per row. Its "from" date is show_date converted from the UTC pattern
     * to "yyyy-M-d", so months and days have no leading zeros. A null cursor gives an empty list.
     * If a row throws, the rows read before it are kept. The cursor is left open for its owner.
     */
    public ArrayList<NewCalendar> getEventDate(Cursor cursor) {

        ArrayList<NewCalendar> arrCalendars = new ArrayList<>();
        // Cleared before reading so DATA1 never mixes dates from two loads.
        arrayCalendarFrom.clear();

        try {

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        NewCalendar calendar = new NewCalendar();
                        calendar.setCalendarFrom(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'",
                                "yyyy-M-d",
                                cursor.getString(cursor.getColumnIndex("show_date"))));

                        // Boolean.valueOf gives true only for the text "true", ignoring case; null
                        // or "false" gives false.
                        calendar.setIsRed(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("p"))));
                        calendar.setIsGreen(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("b"))));
                        calendar.setIsPurple(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("c"))));
                        calendar.setIsYellow(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("l"))));
                        arrCalendars.add(calendar);
                        arrayCalendarFrom.add(calendar.getCalendarFrom());

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return arrCalendars;
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(CalendarActivity.ACTION)) {
                if (intent.getBooleanExtra("refresh", false))

                    getActivity().getSupportLoaderManager().restartLoader(id, null, callbacks);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The filter also lets in Utils.NOTIFICATION_ACTION, but the receiver acts only on
        // CalendarActivity.ACTION.
        IntentFilter intentFilter = new IntentFilter(Utils.NOTIFICATION_ACTION);
        intentFilter.addAction(CalendarActivity.ACTION);
        LocalBroadcastManager.getInstance(getActivity()).
                registerReceiver(broadcastReceiver, intentFilter);
    }


    @Override
    public void onPause() {

        super.onPause();
        // Pairs with the registration in onResume, so broadcasts are handled only while the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
