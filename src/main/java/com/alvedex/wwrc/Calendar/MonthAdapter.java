/*
 * Feeds a RecyclerView from a Cursor. Each bind turns the row at the adapter position into a
 * Calendar through Calendar.getCalendar, then writes its title, id, time span, day of month,
 * weekday and type icon into a MonthViewHolder inflated from custom_month_row. Rows flagged as
 * newly created are drawn bold. The item count follows whatever cursor is current, and swapCursor
 * replaces that cursor and refreshes the list through the handler.
 */
package com.alvedex.wwrc.Calendar;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

public class MonthAdapter extends RecyclerView.Adapter<MonthViewHolder> {
    /**
     * May be null, from the constructor or from swapCursor; getItemCount turns that into an empty
     * list.
     */
    private Cursor cursor;
    private LayoutInflater inflater;
    /**
     * Kept only to resolve the all_day string while binding.
     */
    private Context context;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the adapter. Its
     * only job is to refresh the whole list, whatever message it gets.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
        }
    };

    public MonthAdapter (Context context, Cursor cursor){
        this.inflater = LayoutInflater.from(context);
        this.cursor = cursor;
        this.context = context;

    }



    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("MonthViewHolder", "onCreateViewHolder called");
        View view = inflater.inflate(R.layout.custom_month_row, parent, false);
        return new MonthViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MonthViewHolder holder, final int position) {
        Log.i("onBindViewHolder", "onBindViewHolder " + position );
        // The row is read at the adapter position, so positions line up one-to-one with cursor
        // rows, as getItemCount reports them.
        Calendar calendar = Calendar.getCalendar(cursor, position);
        // A row whose status is null gets its fields cleared, so its holder shows nothing from
        // before.
        if (calendar.getStatus() != null) {
            holder.txtTitle.setText(calendar.getTitle());
            // The whole Calendar rides on the title view as its tag. The empty branch clears the
            // tag to null, so a recycled holder never carries a stale object.
            holder.txtTitle.setTag(calendar);

            // Every typeface is set in both branches because holders are recycled. A bold holder
            // reused for an old row must be switched back to normal.
            if (calendar.getNewCreate()) {
                holder.txtTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.txtTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            holder.txtId.setText(String.valueOf(calendar.getId()));
            // Same day: show the time range (or "all day"); otherwise show the date range
            String sFrom = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "d/M/yyyy", calendar.getCalendarFrom());
            String sTo = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "d/M/yyyy", calendar.getCalendarTo());

            String sTime = "";

            // Two instants on the same day give equal d/M/yyyy strings whatever their times. For
            // example, 09:00 and 17:30 on one day take this branch and, when not all-day, read as
            // 9:00 AM - 5:30 PM.
            if (sFrom.equals(sTo)){
                if (calendar.getAllDay() == false) {
                    sTime = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "h:mm a", calendar.getCalendarFrom()) + " - " +
                            Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "h:mm a", calendar.getCalendarTo());
                } else {
                    // For a single all-day entry, only the start time is shown, followed by the
                    // localized all_day text.
                    sTime = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "h.mm a", calendar.getCalendarFrom()) + " " + context.getString(R.string.all_day);
                }
            } else {
                if (calendar.getAllDay() == false) {
                    sTime = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "MMM dd, h.mm a", calendar.getCalendarFrom()) + " - " +
                            Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "MMM dd, h.mm a", calendar.getCalendarTo());
                } else {
                    // For a multi-day all-day entry, only the month and day of each end are shown.
                    // The trailing space in the second pattern separates the date from the all_day
                    // text.
                    sTime = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "MMM dd", calendar.getCalendarFrom()) + " - " +
                            Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "MMM dd ", calendar.getCalendarTo()) + context.getString(R.string.all_day);
                }
            }

            holder.txtTime.setText(sTime);

            if (calendar.getNewCreate()) {
                holder.txtTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.txtTime.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }


            // Day number and weekday are cleared when no show date exists. The weekday typeface
            // below is applied either way.
            if (calendar.getShowDate() != null) {
                holder.txtDayMonth.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd", calendar.getShowDate()));

                if (calendar.getNewCreate()) {
                    holder.txtDayMonth.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    holder.txtDayMonth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                holder.txtDayWeek.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "EEE", calendar.getShowDate()));
            } else {
                holder.txtDayMonth.setText("");
                holder.txtDayWeek.setText("");
            }

            // This sits outside the show-date check, so the weekday typeface tracks the new-create
            // flag even when the weekday text was just cleared.
            if (calendar.getNewCreate()) {
                holder.txtDayWeek.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.txtDayWeek.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            // A type other than P, B, C or L sets no image, so the view keeps whatever icon the
            // recycled holder last showed.
            switch (calendar.getType()) {
                case "P":
                    holder.imgColor.setImageResource(R.mipmap.info_p);
                    break;
                case "B":
                    holder.imgColor.setImageResource(R.mipmap.info_b);
                    break;
                case "C":
                    holder.imgColor.setImageResource(R.mipmap.info_c);
                    break;
                case "L":
                    holder.imgColor.setImageResource(R.drawable.icon_y);
                    break;
            }
        } else {
            holder.txtTitle.setText("");
            holder.txtTitle.setTag(null);
            holder.txtId.setText("");
            holder.txtTime.setText("");
            holder.txtDayMonth.setText("");
            holder.txtDayWeek.setText("");
            holder.imgColor.setImageDrawable(null);
        }

    }




    @Override
    public int getItemCount() {
        // A null cursor counts as zero rows, so no bind is attempted before a cursor arrives.
        return (cursor == null) ? 0 : cursor.getCount();
    }

    /**
     * Returns null and skips the refresh when the same cursor is passed again. Otherwise it
     * returns the previous cursor without closing it, so closing it is up to the caller.
     */
    public Cursor swapCursor(Cursor cursor){
        if (this.cursor == cursor) {
            return null;
        }
        Cursor oldCursor = this.cursor;
        this.cursor = cursor;
        // Every swap, including one to null, triggers notifyDataSetChanged.
        Message message = handler.obtainMessage();
        // handleMessage is invoked directly rather than sent, so notifyDataSetChanged runs at once
        // on the calling thread. The obtained message only fills the parameter and is ignored.
        handler.handleMessage(message);
        return oldCursor;
    }
}
