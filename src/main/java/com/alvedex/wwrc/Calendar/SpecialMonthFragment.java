/*
 * Shows a month calendar whose days carry colored dot decorators and, under a sliding panel, a
 * list of the entries for the day the user picks. Two loaders on the activity's LoaderManager feed
 * it. Loader 194 reads per-day flag rows from MonthProvider and turns them into decorators through
 * getEventDate and setDots. Loader 187 reads CalendarProvider rows filtered by the selection that
 * onDateSelected builds, swaps them into MonthAdapter and may expand the panel. A local broadcast
 * receiver, live between onResume and onPause, collapses the panel or reloads the dots on request,
 * and clicking a row opens a leave editor or an event detail screen using the cursor kept from
 * loader 187.
 */
package com.alvedex.wwrc.Calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Calendar.db.HttpHelper;
import com.alvedex.wwrc.Calendar.decorater.CalenderDecorator;
import com.alvedex.wwrc.Dashboard.DashboardActivity;
import com.alvedex.wwrc.Leave.EditApplicationActivity;
import com.alvedex.wwrc.Leave.Leave;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.ItemClickSupport;
import com.alvedex.wwrc.Utils.Utils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Date;

/**
 * Receives the calendar widget's date picks and month changes and both cursor loaders' callbacks,
 * so all of these run against the same fragment fields.
 */
public class SpecialMonthFragment extends Fragment implements OnDateSelectedListener,
        OnMonthChangedListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Also registered as a second broadcast action in onResume; a broadcast with this action and
     * isRefresh true reloads the dots.
     */
    private String TAG = SpecialMonthFragment.class.getSimpleName();
    /**
     * Pattern for selectedDate; it yields text that SQLite's strftime reads as a date in the
     * selection built by onDateSelected.
     */
    private String mDateFormat = "yyyy-MM-dd";
    private String mTimeStart = "T00:00:00Z";
    private String mTimeEnd = "T23:59:59Z";
    private RecyclerView mRecyclerView;
    private MonthAdapter mAdapter;
    private TextView mTxtDate;
    /**
     * Last non-empty cursor from loader 187, the same one the adapter shows; item clicks read rows
     * from it by position, and the loader, not this fragment, closes it.
     */
    private Cursor cursor;
    /**
     * WHERE text for loader 187, null until the first date pick, so the first query requests no
     * filter.
     */
    private String selection;
    private String selectedDate = "";
    /**
     * Year and 0-based month, static so every instance shares one value; -1 until onCreateView
     * sets them.
     */
    public static int mYear = -1;
    public static int mMonth = -1;
    /**
     * Broadcast action asking to collapse the panel; see broadcastReceiver.
     */
    public static String ACTION = "MONTH_SLIDE_UP";
    /**
     * Set by onDateSelected so only the load answering a user's pick may expand the panel; every
     * finish of loader 187 clears it.
     */
    public boolean mIsStart = false;
    private SlidingUpPanelLayout mSlidingUpPanel;
    private MaterialCalendarView mCalendarView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_special_month, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The adapter starts with no cursor; loader 187 supplies one in onLoadFinished.
        mAdapter = new MonthAdapter(getActivity(), null);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Today's month comes as text from 1 to 12 and getMonth makes it 0-based, so "3" becomes
        // 2.
        String strMonth = Utils.setCalendarDate("M", new Date());
        String strDay = Utils.setCalendarDate("d", new Date());
        String strYear = Utils.setCalendarDate("yyyy", new Date());
        mMonth = getMonth(strMonth);
        mYear = Integer.valueOf(strYear);
        // The monthMonth and yearMonth extras, when present and not -1, replace today's values as
        // given, with no 0-based conversion.
        if (getActivity().getIntent().getIntExtra("monthMonth", -1) != -1) {
            mMonth = getActivity().getIntent().getIntExtra("monthMonth", -1);
        }

        if (getActivity().getIntent().getIntExtra("yearMonth", -1) != -1) {
            mYear = getActivity().getIntent().getIntExtra("yearMonth", -1);
        }

        mTxtDate = (TextView) view.findViewById(R.id.txtDate);
        mSlidingUpPanel = view.findViewById(R.id.sliding_layout);
        mCalendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        // Date picks rerun loader 187 and month swipes update mMonth and mYear, both handled by
        // this fragment.
        mCalendarView.setOnDateChangedListener(this);
        mCalendarView.setOnMonthChangedListener(this);
        // Row clicks go through ItemClickSupport to mItemClickListener, which relies on the cursor
        // field set by a prior load.
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(mItemClickListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setMonth(mMonth, mYear);
        // initLoader reuses a loader already existing under the id, so returning here delivers its
        // last result instead of querying again; the ids live in the activity's LoaderManager and
        // must not clash with other loaders there.
        getActivity().getSupportLoaderManager().initLoader(187, null, this);
        getActivity().getSupportLoaderManager().initLoader(194, null, this);
        // Registered here and removed in onPause, so broadcasts sent while the fragment is paused
        // never reach it.
        IntentFilter filter = new IntentFilter(ACTION);
        filter.addAction(TAG);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // 187 lists the entries of the selected date through the selection field; 194 reads
        // per-day flags for the dots.
        if (id == 187) {
            Uri uri = CalendarProvider.CONTENT_URI;
            return new CursorLoader(getActivity(), uri, null, selection, null, null);
        } else if (id == 194) {
            Uri uri = MonthProvider.CONTENT_URI;
            // When the provider puts this text after WHERE, the query becomes WHERE 1 GROUP BY
            // show_date: every row passes and rows sharing a show_date collapse into one flag row.
            return new CursorLoader(getActivity(), uri, null, " 1 GROUP BY show_date", null, null);
        }
        // Any other id gets no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // Only a non-empty result replaces the adapter's cursor; an empty or null one leaves the
        // previous rows showing, and cursor stays matched to them so clicks still resolve.
        if (loader.getId() == 187) {
            if (data != null) {
                if (data.getCount() > 0) {
                    cursor = data;
                    mAdapter.swapCursor(data);
                    // The panel opens only when a user pick produced rows; the first load and
                    // later reloads leave it as it is.
                    if (mIsStart) {
                        mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                        mIsStart = false;
                    } else {
                        mIsStart = false;
                    }
                } else {
                    mIsStart = false;
                }
            } else {
                mIsStart = false;
            }

        } else if (loader.getId() == 194) {
            // getEventDate leaves the loader-owned cursor open.
            setDots(getEventDate(data));
        }
    }

    /**
     * Sorts the flag rows into fourteen lists, one per exact pattern of the red, green, purple and
     * yellow flags, and builds one CalenderDecorator per list. Because each test fixes all four
     * flags, a row lands in at most one list, and a row with no flag set lands in none. Example:
     * red and yellow true, green and purple false puts that day only in calendarRE.
     */
    private void setDots(ArrayList<NewCalendar> calendarEvents) {
        ArrayList<CalendarDay> calendarLeave = new ArrayList<>();
        for (int i = 0; i < calendarEvents.size(); i++) {
            // CalendarDay.from takes the day from Utils.setDate applied to the stored text, using
            // the same pattern that getEventDate passes.
            CalendarDay day = CalendarDay.from(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", calendarEvents.get(i).getCalendarFrom()));
            if (calendarEvents.get(i).getRed() && !calendarEvents.get(i).getGreen() &&
                    !calendarEvents.get(i).getPurple()) {
                if (!calendarEvents.get(i).getYellow()) {
                    calendarLeave.add(day);
                }
            }
        }
        CalenderDecorator leaveDecorator = new CalenderDecorator();
        // The four booleans after the context repeat the pattern the list was filtered by, in the
        // order red, green, purple, yellow.
        leaveDecorator.setCalendar(calendarLeave, getActivity(), true, false, false, false);

        ArrayList<CalendarDay> calendarBLeave = new ArrayList<>();
        for (int i = 0; i < calendarEvents.size(); i++) {
            CalendarDay day = CalendarDay.from(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", calendarEvents.get(i).getCalendarFrom()));
            if (!calendarEvents.get(i).getRed() && calendarEvents.get(i).getGreen() &&
                    !calendarEvents.get(i).getPurple()) {
                if (!calendarEvents.get(i).getYellow()) {
                    calendarBLeave.add(day);
                }
            }
        }
        CalenderDecorator BleaveDecorator = new CalenderDecorator();
        BleaveDecorator.setCalendar(calendarBLeave, getActivity(), false, true, false, false);

        ArrayList<CalendarDay> calendarCLeave = new ArrayList<>();
        for (int i = 0; i < calendarEvents.size(); i++) {
            CalendarDay day = CalendarDay.from(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", calendarEvents.get(i).getCalendarFrom()));
            if (!calendarEvents.get(i).getRed() && !calendarEvents.get(i).getGreen() &&
                    calendarEvents.get(i).getPurple()) {
                if (!calendarEvents.get(i).getYellow()) {
                    calendarCLeave.add(day);

                }
            }
        }
        CalenderDecorator CleaveDecorator = new CalenderDecorator();
        CleaveDecorator.setCalendar(calendarCLeave, getActivity(), false, false, true, false);

        ArrayList<CalendarDay> calendarELeave = new ArrayList<>();
        for (int i = 0; i < calendarEvents.size(); i++) {
            CalendarDay day = CalendarDay.from(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", calendarEvents.get(i).getCalendarFrom()));
            if (!calendarEvents.get(i).getRed() && !calendarEvents.get(i).getGreen() &&
                    !calendarEvents.get(i).getPurple()) {

                if (calendarEvents.get(i).getYellow()) {
                    calendarELeave.add(day);
                }
            }
        }
        CalenderDecorator EleaveDecorator = new CalenderDecorator();
        EleaveDecorator.setCalendar(calendarELeave, getActivity(), false, false, false, true);

        ArrayList<CalendarDay> calendarRG = new ArrayList<>();
        for (int i = 0; i < calendarEvents.size(); i++) {
            CalendarDay day = CalendarDay.from(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", calendarEvents.get(i).getCalendarFrom()));
            // The patterns from here on combine flags; a day with red and green only is kept out
            // of the single-flag lists above, because those require every other flag false.
            if (calendarEvents.get(i).getRed() && calendarEvents.get(i).getGreen() &&
                    !calendarEvents.get(i).getPurple()) {
                if (!calendarEvents.get(i).getYellow()) {
                    calendarRG.add(day);
                }
            }
        }
        CalenderDecorator RGDecorator = new CalenderDecorator();
        RGDecorator.setCalendar(calendarRG, getActivity(), true, true, false, false);

        ArrayList<CalendarDay> calendarRC = new ArrayList<>();
        for (int i = 0; i < calendarEvents.size(); i++) {
            CalendarDay day = CalendarDay.from(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", calendarEvents.get(i).getCalendarFrom()));
            if (calendarEvents.get(i).getRed() && !calendarEvents.get(i).getGreen() &&
                    calendarEvents.get(i).getPurple()) {
                if (!calendarEvents.get(i).getYellow()) {
                    calendarRC.add(day);
                }
            }
        }
        CalenderDecorator RCDecorator = new CalenderDecorator();
        RCDecorator.setCalendar(calendarRC, getActivity(), true, false, true, false);

        ArrayList<CalendarDay> calendarRE = new ArrayList<>();
        for (int i = 0; i < calendarEvents.size(); i++) {
            CalendarDay day = CalendarDay.from(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", calendarEvents.get(i).getCalendarFrom()));
            if (calendarEvents.get(i).getRed() && !calendarEvents.get(i).getGreen() &&
                    !calendarEvents.get(i).getPurple()) {
                if (calendarEvents.get(i).getYellow()) {
                    calendarRE.add(day);
                }
            }
        }
        CalenderDecorator REDecorator = new CalenderDecorator();
        REDecorator.setCalendar(calendarRE, getActivity(), true, false, false, true);

        ArrayList<CalendarDay> calendarBC = new ArrayList<>();
        for (int i = 0; i < calendarEvents.size(); i++) {
            CalendarDay day = CalendarDay.from(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", calendarEvents.get(i).getCalendarFrom()));
            if (!calendarEvents.get(i).getRed() && calendarEvents.get(i).getGreen() &&
                    calendarEvents.get(i).getPurple()) {
                if (!calendarEvents.get(i).getYellow()) {
                    calendarBC.add(day);
                }
            }
        }
        CalenderDecorator BCDecorator = new CalenderDecorator();
        BCDecorator.setCalendar(calendarBC, getActivity(), false, true, true, false);

        ArrayList<CalendarDay> calendarBE = new ArrayList<>();
        for (int i = 0; i < calendarEvents.size(); i++) {
            CalendarDay day = CalendarDay.from(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", calendarEvents.get(i).getCalendarFrom()));
            if (!calendarEvents.get(i).getRed() && calendarEvents.get(i).getGreen() &&
                    !calendarEvents.get(i).getPurple()) {
                if (calendarEvents.get(i).getYellow()) {
                    calendarBE.add(day);
                }
            }
        }
        CalenderDecorator BEDecorator = new CalenderDecorator();
        BEDecorator.setCalendar(calendarBE, getActivity(), false, true, false, true);

        ArrayList<CalendarDay> calendarCE = new ArrayList<>();
        for (int i = 0; i < calendarEvents.size(); i++) {
            CalendarDay day = CalendarDay.from(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", calendarEvents.get(i).getCalendarFrom()));
            if (!calendarEvents.get(i).getRed() && !calendarEvents.get(i).getGreen() &&
                    calendarEvents.get(i).getPurple()) {
                if (calendarEvents.get(i).getYellow()) {
                    calendarCE.add(day);
                }
            }
        }
        CalenderDecorator CEDecorator = new CalenderDecorator();
        CEDecorator.setCalendar(calendarCE, getActivity(), false, false, true, true);

        ArrayList<CalendarDay> calendarRGC = new ArrayList<>();
        for (int i = 0; i < calendarEvents.size(); i++) {
            CalendarDay day = CalendarDay.from(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", calendarEvents.get(i).getCalendarFrom()));
            if (calendarEvents.get(i).getRed() && calendarEvents.get(i).getGreen() &&
                    calendarEvents.get(i).getPurple()) {

                if (!calendarEvents.get(i).getYellow()) {
                    calendarRGC.add(day);
                }
            }
        }
        CalenderDecorator RGCDecorator = new CalenderDecorator();
        RGCDecorator.setCalendar(calendarRGC, getActivity(), true, true, true, false);

        ArrayList<CalendarDay> calendarRGE = new ArrayList<>();
        for (int i = 0; i < calendarEvents.size(); i++) {
            CalendarDay day = CalendarDay.from(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", calendarEvents.get(i).getCalendarFrom()));
            if (calendarEvents.get(i).getRed() && calendarEvents.get(i).getGreen() &&
                    !calendarEvents.get(i).getPurple()) {

                if (calendarEvents.get(i).getYellow()) {
                    calendarRGE.add(day);
                }
            }
        }
        CalenderDecorator RGEDecorator = new CalenderDecorator();
        RGEDecorator.setCalendar(calendarRGE, getActivity(), true, true, false, true);

        ArrayList<CalendarDay> calendarRCE = new ArrayList<>();
        for (int i = 0; i < calendarEvents.size(); i++) {
            CalendarDay day = CalendarDay.from(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", calendarEvents.get(i).getCalendarFrom()));
            if (calendarEvents.get(i).getRed() && !calendarEvents.get(i).getGreen() &&
                    calendarEvents.get(i).getPurple()) {
                if (calendarEvents.get(i).getYellow()) {
                    calendarRCE.add(day);
                }
            }
        }
        CalenderDecorator RCEDecorator = new CalenderDecorator();
        RCEDecorator.setCalendar(calendarRCE, getActivity(), true, false, true, true);

        ArrayList<CalendarDay> calendarRGCE = new ArrayList<>();
        for (int i = 0; i < calendarEvents.size(); i++) {
            CalendarDay day = CalendarDay.from(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", calendarEvents.get(i).getCalendarFrom()));
            if (calendarEvents.get(i).getRed() && calendarEvents.get(i).getGreen() &&
                    calendarEvents.get(i).getPurple()) {
                if (calendarEvents.get(i).getYellow()) {
                    calendarRGCE.add(day);
                }
            }
        }
        CalenderDecorator RGCEDecorator = new CalenderDecorator();
        RGCEDecorator.setCalendar(calendarRGCE, getActivity(), true, true, true, true);
        // Clearing first keeps a reload triggered by the refresh broadcast from stacking new
        // decorators on the old ones.
        mCalendarView.removeDecorators();
        mCalendarView.addDecorators(leaveDecorator, BleaveDecorator, CleaveDecorator, EleaveDecorator, RGDecorator, RCDecorator, REDecorator,
                BCDecorator, BEDecorator, CEDecorator, RGCDecorator, RGEDecorator, RCEDecorator, RGCEDecorator);
    }

    /**
     * Reads the columns show_date, p, b, c and l into one NewCalendar per row. Boolean.valueOf is
     * true only for the text "true" in any case, so "1", "yes" or null all give false. An
     * exception stops reading and returns the rows collected so far. The cursor is left open for
     * its owner.
     */
    public ArrayList<NewCalendar> getEventDate(Cursor cursor) {
        ArrayList<NewCalendar> events = new ArrayList<>();
        try {
            // moveToFirst is false for an empty cursor, so no rows gives an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    NewCalendar calendar = new NewCalendar();
                    String strDate = cursor.getString(cursor.getColumnIndex("show_date"));
                    String strRed = cursor.getString(cursor.getColumnIndex("p"));
                    String strGreen = cursor.getString(cursor.getColumnIndex("b"));
                    String strPurple = cursor.getString(cursor.getColumnIndex("c"));
                    String strYellow = cursor.getString(cursor.getColumnIndex("l"));
                    calendar.setCalendarFrom(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", strDate));
                    calendar.setIsRed(Boolean.valueOf(strRed));
                    calendar.setIsGreen(Boolean.valueOf(strGreen));
                    calendar.setIsPurple(Boolean.valueOf(strPurple));
                    calendar.setIsYellow(Boolean.valueOf(strYellow));
                    events.add(calendar);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // fillInStackTrace only records the trace; nothing is logged or rethrown, so the
            // caller simply gets a shorter list.
            e.fillInStackTrace();
        }
        return events;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Called when either loader resets. Only loader 187 feeds the adapter, which drops its
        // cursor before the loader closes it.
        if (loader.getId() == 187) {
            mAdapter.swapCursor(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // Marks the coming load as user-driven so onLoadFinished may expand the panel.
        mIsStart = true;
        selectedDate = Utils.setCalendarDate(mDateFormat, date.getDate());
        // Compares the picked day with show_date moved from UTC into device local time, so an
        // entry stored at 22:00 UTC falls on the next day in a zone three hours ahead. The date is
        // written into the SQL text and no selection arguments are used.
        selection = "strftime('%Y-%m-%d','" + selectedDate + "')" +
                " = strftime('%Y-%m-%d',DATETIME(show_date,'localtime'))";
        // restartLoader drops the previous query and runs 187 again with the new selection, unlike
        // initLoader in onResume.
        getActivity().getSupportLoaderManager().restartLoader(187, null, this);
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // Keeps the static fields on the month the widget now shows.
        mMonth = date.getMonth();
        mYear = date.getYear();
        setMonth(mMonth, mYear);
    }

    private void setMonth(int m, int y) {
        mMonth = m;
        mYear = y;
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter from onResume admits only ACTION and TAG, so one of these two branches
            // matches each delivered broadcast.
            if (action.equals(ACTION)) {
                boolean isSlide = intent.getBooleanExtra("isSlide", false);
                // Only a message with isSlide false or missing collapses the panel, and only from
                // EXPANDED; other states are left alone.
                if (!isSlide) {
                    if (mSlidingUpPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }

            } else if (action.equals(TAG) && intent.getBooleanExtra("isRefresh", false)) {
                // Reruns loader 194 so setDots rebuilds the dots from fresh rows; the list fed by
                // loader 187 is not reloaded.
                getActivity().getSupportLoaderManager().restartLoader(194, null, SpecialMonthFragment.this);
            }
        }
    };

    private ItemClickSupport.OnItemClickListener mItemClickListener = new ItemClickSupport.OnItemClickListener() {

        @Override
        public void onItemClicked(RecyclerView recyclerView, int position, View v) {
            // Reads the row at the clicked position from the cursor kept by onLoadFinished; this
            // Calendar is not java.util.Calendar, which is not imported.
            Calendar calendar = Calendar.getCalendar(cursor, position);
            // Entries of type "L" are leaves; any other type is treated as an event.
            if (calendar.getType().equals("L")) {
                // getLeave runs on the click's thread with the row id; a null result falls to the
                // else branch below.
                Leave leave = HttpHelper.getLeave(calendar.getId(), getActivity());
                if (leave != null) {
                    Intent intent = new Intent(getActivity(), EditApplicationActivity.class);
                    intent.putExtra("leave", leave);
                    intent.putExtra("isCancelled", leave.getType().equals("cancelled"));
                    // Comparing the profile id with the leave's superior and employee ids sets the
                    // flags: superior gives isEmployeeLeave true without isBoss; neither gives
                    // both true; employee only gives both false. A user who is both superior and
                    // employee takes the first branch.
                    if (leave.getSuperiorId().equals(Utils.getProfile(getActivity()).getId())) {
                        intent.putExtra("isEmployeeLeave", true);
                    } else if (!leave.getSuperiorId().equals(Utils.getProfile(getActivity()).getId()) && !leave.getEmployeeId().equals(Utils.getProfile(getActivity()).getId())) {
                        intent.putExtra("isEmployeeLeave", true);
                        intent.putExtra("isBoss", true);
                    } else if (!leave.getSuperiorId().equals(Utils.getProfile(getActivity()).getId()) && leave.getEmployeeId().equals(Utils.getProfile(getActivity()).getId())) {
                        intent.putExtra("isEmployeeLeave", false);
                        intent.putExtra("isBoss", false);
                    }
                    // Opens the editor on page 0 and finishes the host activity, so Back does not
                    // return to this calendar.
                    intent.putExtra("page", 0);
                    startActivity(intent);
                    getActivity().finish();
                } else{
                    // With no leave found, the id goes to getLeaveGson and no screen opens here.
                    HttpHelper.getLeaveGson(calendar.getId(), getActivity());
                }

            } else {
                Intent intent = new Intent(getActivity(), CalendarEventDetailsActivity.class);
                // Events take their data from the tag on the row's txtTitle view rather than from
                // the cursor.
                Calendar object = (Calendar) v.findViewById(R.id.txtTitle).getTag();
                intent.putExtra("calendar", object);
                // Integer.valueOf throws NumberFormatException for an id that is not a whole
                // number.
                intent.putExtra("attendees", DashboardActivity.getAttendee(Integer.valueOf(object.getId()), getActivity()));
                startActivity(intent);
            }

        }
    };

    /**
     * Turns a 1-based month into a 0-based one, so "3" gives 2; any value below 1 becomes 11, and
     * text that is not an integer throws NumberFormatException.
     */
    public static int getMonth(Object c) {
        String calMonth = String.valueOf(c);
        int month = Integer.valueOf(calMonth);
        month = month - 1;
        if (month < 0) {
            month = 11;
        }
        return month;
    }
}
