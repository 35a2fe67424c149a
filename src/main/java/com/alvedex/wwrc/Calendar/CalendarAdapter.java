/*
 * Builds the day cells for a one-month calendar grid and binds each one to a CalendarViewHolder.
 * The constructor reads every schedule row from CalendarProvider into arrSchedule. printMonth then
 * fills list with greyed days from the previous month, the month's own days, and greyed days from
 * the next month. Each cell is a dash-joined string that onBindViewHolder splits apart again to
 * set the text color, highlight today and show up to five colored markers. printMonth reads
 * arrSchedule, so getData must run before it.
 */
package com.alvedex.wwrc.Calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarViewHolder> {

    private static final String tag = "CalendarAdapter";

    /**
     * Each entry has the form "day-GREY|WHITE-MonthName-year-r-g-o-p-b". printMonth fills it once,
     * and its size is the item count.
     */
    private final List<String> list; // Day cells shown in the grid

    private final String[] weekdays = new String[]{"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
    /**
     * Full month names are written into the cell strings and compared with today's month in
     * onBindViewHolder, so both sides rely on this one array.
     */
    private final String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    /**
     * February is listed as 28. printMonth adds the leap day where a leap-year February is used.
     */
    private final int[] daysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31}; // Number of day per Month

    private LayoutInflater inflater;
    private Context context;

    int daysInMonth;
    /**
     * These hold today's date from the device clock at construction time and are used only to
     * paint today's cell red.
     */
    private int currentDayOfMonth;
    private int currentMonth; // Current Month Index
    private int month;
    private int currentYear;
    private int year;
    int prevMonthDays;

    // Constructor
    public CalendarAdapter(Context context, int month, int year) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        list = new ArrayList<>();
        this.month = month;
        this.year = year;

        Log.d(tag, "Month: " + month + " Year: " + year);
        // Calendar.MONTH is zero-based, which matches the month index this adapter takes and the
        // indexes of the months array.
        java.util.Calendar calendar = java.util.Calendar.getInstance();

        currentDayOfMonth = calendar.get(java.util.Calendar.DAY_OF_MONTH);
        currentMonth = calendar.get(java.util.Calendar.MONTH);
        currentYear = calendar.get(java.util.Calendar.YEAR);

        // getData must finish before printMonth, because every cell's marker flags come from
        // arrSchedule. On a ParseException the grid is still built, just with no markers.
        try {
            arrSchedule = (ArrayList<Schedule>) getData();
        } catch (ParseException e) {
            e.printStackTrace();
            arrSchedule = new ArrayList<>();
        }
        printMonth(month, year);
    }

    @NonNull
    @Override
    public CalendarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.i("CalendarViewHolder", "onCreateViewHolder called");
        View view = inflater.inflate(R.layout.custom_calendar, parent, false);
        return new CalendarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarViewHolder holder, int position) {
        Log.i("onBindViewHolder", "onBindViewHolder " + position);
        // For example, "5-WHITE-March-2024-1-0-0-0-0" splits into nine parts: day, color, month
        // name, year and five marker flags.
        String[] day_color = list.get(position).split("-");
        holder.txtDayNo.setText(day_color[0]);
        // The tag keeps the day, month name and year, e.g. "5-March-2024", so the tapped date can
        // be read back from the view.
        holder.rl.setTag(day_color[0] + "-" + day_color[2] + "-" + day_color[3]);

        if (day_color[1].equals("GREY"))
        {
            holder.txtDayNo.setTextColor(Color.LTGRAY);
        }
        if (day_color[1].equals("WHITE"))
        {
            holder.txtDayNo.setTextColor(Color.BLACK);
        }
        // Holders are recycled, so the background and all five markers are reset before this
        // cell's own state is applied.
        holder.rl.setBackgroundColor(Color.TRANSPARENT);
        holder.imgRed.setVisibility(View.GONE);
        holder.imgGreen.setVisibility(View.GONE);
        holder.imgOrange.setVisibility(View.GONE);
        holder.imgPurple.setVisibility(View.GONE);
        holder.imgBlue.setVisibility(View.GONE);
        // Today is matched by string against the cell's day, month name and year. A greyed cell
        // from a neighbouring month that carries today's date is therefore highlighted as well.
        if (day_color[0].equals(String.valueOf(currentDayOfMonth)) && day_color[2].equals(months[currentMonth])
                && day_color[3].equals(String.valueOf(currentYear)))
        {
            holder.rl.setBackgroundColor(Color.RED);
            holder.txtDayNo.setTextColor(Color.WHITE);
        }

        // Each flag is either 0 or its color code from 1 to 5. setVisibilityImageView has no case
        // for 0, so an unset flag leaves its marker hidden.
        setVisibilityImageView(Integer.valueOf(day_color[4]), holder);
        setVisibilityImageView(Integer.valueOf(day_color[5]), holder);
        setVisibilityImageView(Integer.valueOf(day_color[6]), holder);
        setVisibilityImageView(Integer.valueOf(day_color[7]), holder);
        setVisibilityImageView(Integer.valueOf(day_color[8]), holder);


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Fills list for month mm (0-11) of year yy. For each cell it scans the whole of arrSchedule,
     * so the work grows with cells times schedules.
     */
    private void printMonth(int mm, int yy)
    {
        int trailingSpaces = 0;
        int daysInPrevMonth = 0;
        int prevMonth = 0;
        int prevYear = 0;
        int nextMonth = 0;
        int nextYear = 0;

        // GregorianCalendar takes a zero-based month, the same 0-11 range used by months and
        // daysOfMonth. Its DAY_OF_WEEK for the 1st gives the number of leading blanks.
        GregorianCalendar cal = new GregorianCalendar(yy, mm, 1);

        // Number of days in the given month
        daysInMonth = daysOfMonth[mm];

        // Compute number of days in previous month
        if (mm == 11) {
            // For December, the previous month is November of the same year and the next month is
            // January of yy + 1.
            prevMonth = mm - 1;
            daysInPrevMonth = daysOfMonth[prevMonth];
            nextMonth = 0;
            prevYear = yy;
            nextYear = yy + 1;
        } else if (mm == 0) {
            // For January, the previous month is December of yy - 1 and the next month is February
            // of the same year.
            prevMonth = 11;
            prevYear = yy - 1;
            nextYear = yy;
            daysInPrevMonth = daysOfMonth[prevMonth];
            nextMonth = 1;
        } else {
            prevMonth = mm - 1;
            prevYear = yy;
            nextYear = yy;
            daysInPrevMonth = daysOfMonth[prevMonth];
            nextMonth = mm + 1;
            // Only this branch can have February as the previous month, which happens when mm is
            // 2. A leap year then adds a day, so March 2024 draws on 29 days of February.
            if (prevMonth == 1 && cal.isLeapYear(yy)) {
                ++daysInPrevMonth;
            }
        }

        // Compute how much to leave before the first day of the
        // month.
        // In this calendar Sunday always returns as first day
        trailingSpaces = cal.get(java.util.Calendar.DAY_OF_WEEK) - 1;

        // The leap day is added to the shown month itself, so February 2024 gets 29 cells.
        if (cal.isLeapYear(cal.get(java.util.Calendar.YEAR)) && mm == 1) {
            ++daysInMonth;
        }
        // Trailing Month days
        for (int i = 0; i < trailingSpaces; i++) {
            // Fills the Sunday-aligned gap with the previous month's last days. With 3 blanks
            // (first day a Wednesday) and a 31-day previous month, i runs 0 to 2 and gives days
            // 29, 30 and 31.
            String prevMonthDay = String.valueOf((daysInPrevMonth - trailingSpaces + 1) + i);
            String prevMonth1 = months[prevMonth];
            String prevYear1 = String.valueOf(prevYear);
            int r = 0;
            int b = 0;
            int p = 0;
            int g = 0;
            int o = 0;
            for (int j = 0; j < arrSchedule.size(); j++)
            {
                String data1  = arrSchedule.get(j).time;
                String[] dateArr = data1.split("-");
                // time is "d-M-yyyy", so dateArr[1] is a 1-based month number and is turned into a
                // month name for the comparison. The day has no leading zero, which matches
                // String.valueOf.
                String month1 = months[Integer.valueOf(dateArr[1])-1];

                if(prevMonthDay.equals(dateArr[0]) && prevMonth1.equals(month1) && prevYear1.equals(dateArr[2])){
                    // Each color code sets its own flag to its own value. Several schedules of the
                    // same color on one day collapse into a single marker.
                    int type = arrSchedule.get(j).color;
                    if(type == 1){
                        r = 1;
                    }else if(type == 2){
                        g = 2;
                    }else if(type == 3){
                        o = 3;
                    }else if(type == 4){
                        p = 4;
                    }else if(type == 5){
                        b = 5;
                    }
                }
            }
            // Greyed cell for a previous-month day, using the same layout as the other two loops.
            list.add(prevMonthDay + "-GREY" + "-" + prevMonth1 + "-" + prevYear1 + "-" + r + "-" + g + "-" + o + "-" + p + "-" + b);
        }

        // Current Month Days
        for (int i = 1; i <= daysInMonth; i++) {
            String prevMonthDay = String.valueOf(i);
            String prevMonth1 = months[mm];
            String prevYear1 = String.valueOf(yy);
            int r = 0;
            int b = 0;
            int p = 0;
            int g = 0;
            int o = 0;
            for (int j = 0; j < arrSchedule.size(); j++)
            {
                String data1  = arrSchedule.get(j).time;
                String[] dateArr = data1.split("-");
                String month1 = months[Integer.valueOf(dateArr[1])-1];
                if(prevMonthDay.equals(dateArr[0]) && prevMonth1.equals(month1) && prevYear1.equals(dateArr[2])){
                    int type = arrSchedule.get(j).color;
                    if(type == 1){
                        r = 1;
                    }else if(type == 2){
                        g = 2;
                    }else if(type == 3){
                        o = 3;
                    }else if(type == 4){
                        p = 4;
                    }else if(type == 5){
                        b = 5;
                    }
                }
            }
            // WHITE marks days of the shown month, which onBindViewHolder draws in black.
            list.add(prevMonthDay + "-WHITE" + "-" + prevMonth1 + "-" + prevYear1 + "-" + r + "-" + g + "-" + o + "-" + p + "-" + b);
        }

        // Leading Month days
        for (int i = 0; i < list.size() % 7; i++) {
            // Next-month days start at 1 and use the nextMonth and nextYear chosen in the branch
            // above.
            String prevMonthDay = String.valueOf(i + 1);
            String prevMonth1 = months[nextMonth];
            String prevYear1 = String.valueOf(nextYear);
            int r = 0;
            int b = 0;
            int p = 0;
            int g = 0;
            int o = 0;
            for (int j = 0; j < arrSchedule.size(); j++)
            {
                String data1  = arrSchedule.get(j).time;
                String[] dateArr = data1.split("-");
                String month1 = months[Integer.valueOf(dateArr[1])-1];
                if(prevMonthDay.equals(dateArr[0]) && prevMonth1.equals(month1) && prevYear1.equals(dateArr[2])){
                    int type = arrSchedule.get(j).color;
                    if(type == 1){
                        r = 1;
                    }else if(type == 2){
                        g = 2;
                    }else if(type == 3){
                        o = 3;
                    }else if(type == 4){
                        p = 4;
                    }else if(type == 5){
                        b = 5;
                    }
                }
            }
            list.add(prevMonthDay + "-GREY" + "-" + prevMonth1 + "-" + prevYear1 + "-" + r + "-" + g + "-" + o + "-" + p + "-" + b);
        }
    }


    /**
     * Holds the schedules loaded by getData in the constructor; all three loops in printMonth read
     * it.
     */
    private ArrayList<Schedule> arrSchedule;


    /**
     * Loads every row from CalendarProvider ordered by title. Each start_date becomes "d-M-yyyy";
     * only id, time and color 1 (the red marker, as in GridCellAdapter) are filled in here.
     */
    public List<Schedule> getData() throws ParseException {
        ArrayList<Schedule> arrSchedule = new ArrayList<Schedule>();
        Uri uri = CalendarProvider.CONTENT_URI;
        // A null projection returns all columns. The title sort order does not affect the grid,
        // since each cell scans the whole list.
        @SuppressLint("Recycle") Cursor cur = context.getContentResolver().query(uri, null, null, null, "title");
        try {
        cur.moveToFirst();

        while (!cur.isAfterLast()) {
            Schedule schedule = new Schedule();
            schedule.id = (cur.getString(cur.getColumnIndex("calendar_id")));
            schedule.color = 1;
            String date = cur.getString(cur.getColumnIndex("start_date"));

            // The same start_date is parsed three times, giving the year, the unpadded month and
            // the unpadded day. These forms match the string comparisons in printMonth.
            String year = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy", date);
            String month = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "M", date);
            String day = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "d", date);

            String schedDate = day + "-" + month + "-" + year;
            schedule.time = schedDate;
            arrSchedule.add(schedule);
            cur.moveToNext();
        }
        } finally {
            // Closing in finally releases the cursor even when date parsing throws a
            // ParseException.
            cur.close();
        }
        return arrSchedule;
    }

    /**
     * Shows the marker for a color code from 1 to 5. Any other value, including 0, changes
     * nothing.
     */
    private void setVisibilityImageView(int type, CalendarViewHolder holder){

        switch (type){
            case 1:
                holder.imgRed.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.imgGreen.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.imgOrange.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.imgPurple.setVisibility(View.VISIBLE);
                break;
            case 5:
                holder.imgBlue.setVisibility(View.VISIBLE);
                break;
        }
    }
}
