/*
 * Builds the day cells of a month grid for a GridView and draws them. The constructor records
 * today's date and fills list through printMonth. printMonth lays out days from the previous month
 * before the first, all days of the requested month, then days of the following month, and asks
 * CalendarProvider through getData for a schedule on each day. Each cell is stored as one
 * dash-separated string "day-COLOR-MonthName-year-red-green-purple", and getView splits it again
 * to set the number, text colour, today circle and coloured dots. A cell's index in list is its
 * grid position and its item id.
 */
package com.alvedex.wwrc.Calendar;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.RoundImage;
import com.alvedex.wwrc.Utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

// Custom adapter (for customizing data of each gridcell)
public class GridCellAdapter extends BaseAdapter {

    private static final String tag = "GridCellAdapter";
    /**
     * Used for resources, the inflater and the content resolver; getData returns null when it is
     * null.
     */
    private final Context _context;

    /**
     * One encoded cell string per grid position, filled once in the constructor and read directly
     * by getCount, getItem and getView.
     */
    private final List<String> list;
    /**
     * Day counts indexed by zero-based month; February is stored as 28 and printMonth adds the
     * leap day itself.
     */
    private final int[] daysOfMonth = { 31 , 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
    private final String[] weekdays = new String[]{"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
    /**
     * Month names are written into the cell strings and also used to compare schedule dates and
     * today's date, so lookups depend on these exact spellings.
     */
    private final String[] months = { "January", "February", "March", "April",
            "May", "June", "July", "August", "September", "October", "November",
            "December" };

    private final int month;
    private final int year;
    int daysInMonth, prevMonthDays;
    /**
     * Today's date taken when the adapter is built, month zero-based; getView uses it to circle
     * today's cell.
     */
    private final int currentDayOfMonth, currentMonth, currentYear;
    private Cursor cursor;
    private RelativeLayout rl;
    private TextView gridcell;
    private ImageView imgRed, imgGreen, imgPurple;

    /**
     * month is zero-based as in java.util.Calendar, since it indexes daysOfMonth and months
     * directly. The whole grid and every getData query are computed here, on the constructing
     * thread.
     */
    public GridCellAdapter(Context context, Cursor cursor, int month, int year) throws ParseException {

        this._context = context;
        this.list = new ArrayList<>();
        this.month = month;
        this.year = year;

        Log.d(tag, "Month: " + month +" Year: "+year);
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        currentDayOfMonth = calendar.get(java.util.Calendar.DAY_OF_MONTH);
        currentMonth = calendar.get(java.util.Calendar.MONTH);
        currentYear = calendar.get(java.util.Calendar.YEAR);

        printMonth(month, year);

        this.cursor = cursor;

        if(this.cursor != null)
            this.cursor.close();

    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Lays out the grid for zero-based month mm of year yy by appending to list; only the
     * constructor calls it, once.
     */
    private void printMonth(int mm, int yy) {

        int daysInPrevMonth = 0;
        int prevMonth = 0;
        int prevYear = 0;
        int nextMonth = 0;
        int nextYear = 0;

        int currentMonth = mm;

        daysInMonth = daysOfMonth[currentMonth];

        // Gregorian Calendar set to FIRST OF MONTH
        GregorianCalendar cal = new GregorianCalendar(yy, currentMonth, 1);

        // Works out the previous month with its length and the following month and year, wrapping
        // the year around December and January.
        if (currentMonth == 11) {
            prevMonth = currentMonth - 1;
            daysInPrevMonth = daysOfMonth[prevMonth];
            nextMonth = 0;
            prevYear = yy;
            nextYear = yy + 1;
        } else if (currentMonth == 0) {
            prevMonth = 11;
            prevYear = yy - 1;
            nextYear = yy;
            daysInPrevMonth = daysOfMonth[prevMonth];
            nextMonth = 1;
        } else {
            prevMonth = currentMonth - 1;
            prevYear = yy;
            nextYear = yy;
            daysInPrevMonth = daysOfMonth[prevMonth];
            // Only this branch can have February as the previous month (when March is shown), so
            // it is the one that adds the leap day.
            if (prevMonth == 1 && cal.isLeapYear(yy)) {
                ++daysInPrevMonth;
            }
            nextMonth = currentMonth + 1;
        }



        // Find where to position the first day of month in grid view
        int currentWeekDay = cal.get(java.util.Calendar.DAY_OF_WEEK) - 1;

        // The calendar's own year is yy; when the shown month is February in a leap year, a 29th
        // day is added.
        boolean leap = cal.isLeapYear(cal.get(java.util.Calendar.YEAR));
        if ((leap) && (currentMonth == 1)) {
            ++daysInMonth;
        }

        // Trailing Month days
        for (int i = 0; i < currentWeekDay; i++) {
            // currentWeekDay is DAY_OF_WEEK minus one, so Sunday gives 0 and that many cells
            // precede the first. If the first is a Wednesday (3) and the previous month has 30
            // days, i runs 0 to 2 giving days 28, 29 and 30.
            int day = (daysInPrevMonth - currentWeekDay) + i+1;
            String date = String.valueOf(day);
            String month = months[prevMonth];
            String year = String.valueOf(prevYear);
            // The lookup key is year, one-based month and day without padding; getData pads it
            // before querying.
            Schedule s = getData(year+"-"+String.valueOf(prevMonth+1)+"-"+date);
            int imgRedValue = 0, imgGreenValue = 0, imgPurple = 0;
            if(null != s) {
                // s.time is "d-M-yyyy", so a[0] is the day, a[1] the one-based month turned into a
                // name and a[2] the year; the dot flag is set only when all three match this cell.
                String[] a = s.time.split("-");
                String m = months[Integer.valueOf(a[1])-1];
                if (date.equals(a[0]) && month.equals(m) && year.equals(a[2])) {
                    // Each colour code fills its own slot, red in field 4, green in 5, purple in
                    // 6; getData sets color to 1 on every schedule it returns, so only red is set
                    // by it.
                    switch (s.color) {
                        case 1:
                            imgRedValue = 1;
                            break;
                        case 2:
                            imgGreenValue = 2;
                            break;
                        case 4:
                            imgPurple = 4;
                            break;
                    }
                }
            }
            // Previous-month cells are marked GREY so getView draws their numbers light grey.
            list.add(date + "-" + "GREY" + "-" + month + "-" + year + "-" +
                    imgRedValue+"-"+imgGreenValue+"-"+imgPurple);
        }
        // Current Month Days
        for (int i = 1; i <= daysInMonth; i++) {

            // Cells of the shown month, day 1 to daysInMonth, are marked WHITE and drawn in black.
            String date = String.valueOf(i);
            String month = months[currentMonth];
            String year = String.valueOf(yy);
            Schedule s = getData(year+"-"+String.valueOf(currentMonth+1)+"-"+date);

            int imgRedValue = 0, imgGreenValue = 0, imgPurple = 0;
            if(null != s) {
                String[] a = s.time.split("-");
                String m = months[Integer.valueOf(a[1])-1];
                if (date.equals(a[0]) && month.equals(m) && year.equals(a[2])) {
                    switch (s.color) {
                        case 1:
                            imgRedValue = 1;
                            break;
                        case 2:
                            imgGreenValue = 2;
                            break;
                        case 4:
                            imgPurple = 4;
                            break;
                    }
                }
            }
            list.add(date + "-" + "WHITE" + "-" + month + "-" + year + "-" + imgRedValue+
                                "-"+imgGreenValue+"-"+imgPurple);


        }

        // Leading Month days
        for (int i = 0; i < list.size() % 7; i++) {

            // Following-month cells are numbered from 1, marked GREY and looked up the same way as
            // the others.
            String date = String.valueOf(i+1);
            String month = months[nextMonth];
            String year = String.valueOf(nextYear);
            Schedule s = getData(year+"-"+String.valueOf(nextMonth+1)+"-"+date);
            int imgRedValue = 0, imgGreenValue = 0, imgPurple = 0;
            if(null != s) {
                String[] a = s.time.split("-");
                String m = months[Integer.valueOf(a[1])-1];
                if (date.equals(a[0]) && month.equals(m) && year.equals(a[2])) {
                    switch (s.color) {
                        case 1:
                            imgRedValue = 1;
                            break;
                        case 2:
                            imgGreenValue = 2;
                            break;
                        case 4:
                            imgPurple = 4;
                            break;
                    }
                }
            }
            list.add(date + "-" + "GREY" + "-" + month + "-" + year + "-" + imgRedValue +
                                "-"+imgGreenValue+"-"+imgPurple);
        }
    }

    /**
     * Returns the latest schedule whose start_date contains the given day, or null when nothing
     * matches, the context is null or an exception is thrown. s is "yyyy-M-d" and is padded to
     * "yyyy-MM-dd", then matched with LIKE '%…%' against start_date.
     */
    public Schedule getData(String s){
        String date = convertDateFormat(s);
        String[] columns = {
                "start_date",
                "calendar_id"
        };
        String selection = "start_date LIKE ? ";
        String[] args = new String[]{"%"+date+"%"};
        // Descending order puts the latest start first, and only that first row is read below.
        String sortOrder = "start_date DESC LIMIT 1 ";

        //Fetch the data from the database using content resolver
        if (_context == null){
            return null;
        }
        Cursor cursor = _context.getContentResolver()
                .query(CalendarProvider.CONTENT_URI, columns, selection, args, sortOrder);

        try {
            if(cursor != null) {
                if (cursor.moveToFirst()) {
                    Schedule s1 = new Schedule();
                    s1.id = cursor.getString(cursor.getColumnIndex("calendar_id"));
                    // Every schedule found here gets colour code 1, the red dot.
                    s1.color = 1;
                    String date1 = cursor.getString(cursor.getColumnIndex("start_date"));
                    // start_date is read as an ISO UTC timestamp and split into unpadded day,
                    // month and year, so it compares directly with the cell strings built in
                    // printMonth.
                    String year = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy", date1);
                    String month = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "M", date1);
                    String day = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "d", date1);
                    s1.time = day + "-" + month + "-" + year;
                    return s1;
                }
            }
        } catch (Exception e){
            e.fillInStackTrace();
        } finally {
            // Runs on every path, including the early return inside try and any caught exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Pads month and day to two digits, so a month 3, day 5 key ending "-3-5" becomes "-03-05".
     */
    public String convertDateFormat(String s){
        return Utils.setDate("yyyy-M-d", "yyyy-MM-dd", s);
    }


    /**
     * Reuses row when one is passed in; because rows are recycled, the frame and all three dots
     * are hidden first and reshown only when this cell's fields ask for them.
     */
    @Override
    public View getView(int position, View row, ViewGroup parent) {

        // Get a reference to the Day gridcell
        Log.d(tag, "getView ...");
        Log.d(tag, "Starting XML Row Inflation ... ");
        LayoutInflater _inflater = (LayoutInflater) _context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Log.d(tag, "Successfully completed XML Row Inflation!");
        Log.d(tag, "Current Day: " + currentDayOfMonth);
        // Seven fields: day, GREY or WHITE, month name, year, then the red, green and purple
        // flags.
        String[] day_color = list.get(position).split("-");

        if (row == null) {
            row = _inflater.inflate(R.layout.custom_calendar, parent, false);
        }

            String theDay = day_color[0];
            gridcell = (TextView) row.findViewById(R.id.textView1);
            rl = (RelativeLayout) row.findViewById(R.id.rl);
            FrameLayout frame = (FrameLayout) row.findViewById(R.id.circleFrame);
            frame.setVisibility(View.GONE);
            row.findViewById(R.id.imgRed).setVisibility(View.GONE);
            row.findViewById(R.id.imgGreen).setVisibility(View.GONE);
            row.findViewById(R.id.imgPurple).setVisibility(View.GONE);
            gridcell.setText(theDay);
            // The layout's tag carries "day-MonthName-year" so whoever reads it can tell which
            // date the cell shows.
            rl.setTag(day_color[0] + "-" + day_color[2] + "-" + day_color[3]);


            if (day_color[1].equals("GREY")) {
                gridcell.setTextColor(Color.LTGRAY);
            }
            if (day_color[1].equals("WHITE")) {
                gridcell.setTextColor(Color.BLACK);
            }

            // Today is matched on day, month name and year together, so the same day number in a
            // neighbouring month's grey cell does not get the circle.
            if (day_color[0].equals(String.valueOf(currentDayOfMonth)) && day_color[2].equals(months[currentMonth])
                    && day_color[3].equals(String.valueOf(currentYear))) {
                frame.setVisibility(View.VISIBLE);
            }
            Bitmap b1 = BitmapFactory.decodeResource(_context.getResources(), R.mipmap.red_round);
            RoundImage round = new RoundImage();
            // Each flag field holds its colour code ("1", "2" or "4") when set and "0" otherwise.
            if(day_color[4].equals("1")){
                imgRed = (ImageView)row.findViewById(R.id.imgRed);
                imgRed.setImageBitmap(round.getCircleBitmap(b1));
                // setVisibilityImageView reads the imgRed field assigned just above, so the field
                // must be set before the call.
                setVisibilityImageView(Integer.valueOf("1"));
            }
            if(day_color[5].equals("2")){
                imgGreen = (ImageView) row.findViewById(R.id.imgGreen);
                Bitmap b2 = BitmapFactory.decodeResource(_context.getResources(), R.mipmap.green_round);
                imgGreen.setImageBitmap(round.getCircleBitmap(b2));
                setVisibilityImageView(Integer.valueOf("2"));
            }
            if(day_color[6].equals("4")){
                imgPurple = (ImageView)row.findViewById(R.id.imgPurple);
                Bitmap b3 = BitmapFactory.decodeResource(_context.getResources(), R.mipmap.purple_round);
                imgPurple.setImageBitmap(round.getCircleBitmap(b3));
                setVisibilityImageView(Integer.valueOf("4"));
            }

        return row;
    }

    /**
     * Shows the dot for colour code 1, 2 or 4 using the image fields last assigned in getView; any
     * other code changes nothing.
     */
    private void setVisibilityImageView(int position){
        switch (position) {
            case 1:
                imgRed.setVisibility(View.VISIBLE);
                break;
            case 2:
                imgGreen.setVisibility(View.VISIBLE);
                break;
            case 4:
                imgPurple.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Item ids are simply list positions.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
