/*
 * Binds rows of a database cursor to schedule rows in a RecyclerView. For each position it builds
 * a Calendar from the cursor and formats the start and end into one time text and the show date
 * into a day number and a weekday. Every text is set in bold when the entry is newly created, and
 * an icon is picked by type letter. swapCursor replaces the cursor and refreshes the whole list
 * through the handler.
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

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleViewHolder> {
    private LayoutInflater inflater;
    private Cursor cursor;
    private Context context;

    public ScheduleAdapter(Context context, Cursor cursor) {
        inflater = LayoutInflater.from(context);
        this.cursor = cursor;
        this.context = context;
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the adapter; all it does is call notifyDataSetChanged.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            notifyDataSetChanged();

        }
    };

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("ScheduleViewHolder", "onCreateViewHolder called");
        View row = inflater.inflate(R.layout.custom_schedule_row, parent, false);
        return new ScheduleViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ScheduleViewHolder holder, int position) {
        Log.i("onBindViewHolder", "onBindViewHolder " + position);

        // Rebuilt from the cursor on every bind; nothing is cached per position.
        Calendar current = Calendar.getCalendar(cursor, position);
        holder.txtTitle.setText(current.getTitle());
        holder.txtTitle.setTag(current);
        holder.txtTitle.setTypeface(Typeface.defaultFromStyle(current.getNewCreate() ? Typeface.BOLD : Typeface.NORMAL));

        // Both ends are formatted to day precision only to test whether the entry starts and ends
        // on the same day.
        String dateFrom = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "d/M/yyyy", current.getCalendarFrom());
        String dateTo = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "d/M/yyyy", current.getCalendarTo());
        String date = "";
        // A same-day entry shows only times, such as 9:00 AM - 10:30 AM, or for an all-day entry
        // the start time followed by the all-day label; a multi-day entry adds month and day to
        // each end.
        if (dateFrom.equals(dateTo)) {
            if (!current.getAllDay()) {
                date = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "h:mm a", current.getCalendarFrom()) + " - " + Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "h:mm a", current.getCalendarTo());
            } else {
                date = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "h.mm a", current.getCalendarFrom()) + " " + context.getString(R.string.all_day);
            }
        } else {
            if (!current.getAllDay()) {
                date = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "MMM dd, h.mm a", current.getCalendarFrom()) + " - " + Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "MMM dd, h.mm a", current.getCalendarTo());
            } else {
                // For a multi-day all-day entry the end gets month and day but no time, and the
                // label follows it directly.
                date = Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "MMM dd, h.mm a", current.getCalendarFrom()) + " - " + Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "MMM dd ", current.getCalendarTo()) + context.getString(R.string.all_day);
            }
        }


        holder.txtTime.setText(date);
        holder.txtTime.setTypeface(Typeface.defaultFromStyle(current.getNewCreate() ? Typeface.BOLD : Typeface.NORMAL));

        // Views are recycled, so when the show date is null the day fields are cleared rather than
        // keeping whatever text an earlier row left there.
        if (current.getShowDate() != null) {
            holder.txtDayMonth.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd", current.getShowDate()));
            holder.txtDayWeek.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "EEE", current.getShowDate()));
        } else {
            holder.txtDayMonth.setText("");
            holder.txtDayWeek.setText("");
        }
        holder.txtDayMonth.setTypeface(Typeface.defaultFromStyle(current.getNewCreate() ? Typeface.BOLD : Typeface.NORMAL));
        holder.txtDayWeek.setTypeface(Typeface.defaultFromStyle(current.getNewCreate() ? Typeface.BOLD : Typeface.NORMAL));

       holder.txtId.setText(String.valueOf(current.getId()));
        // Only types P, B and C set an icon; for any other type the recycled view keeps the icon
        // it last showed.
        switch (current.getType()) {
            case "P":
                holder.imgColor.setImageResource(R.mipmap.info_p);
                break;
            case "B":
                holder.imgColor.setImageResource(R.mipmap.info_b);
                break;
            case "C":
                holder.imgColor.setImageResource(R.mipmap.info_c);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null cursor shows an empty list.
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * handleMessage is called directly rather than the message being sent, so the list refreshes
     * at once on the caller's thread.
     */
    public void swapCursor(Cursor cursor){
        this.cursor = cursor;
        Message msg = handler.obtainMessage();
        handler.handleMessage(msg);
    }
}
