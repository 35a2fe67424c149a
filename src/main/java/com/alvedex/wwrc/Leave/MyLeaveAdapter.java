/*
 * Binds leave rows from a cursor into a RecyclerView, using the same row layout as the expandable
 * list and an EmployeeLeaveViewHolder for its views. Each bind reads the Leave at that position,
 * fills type, dates and year, sets bold text for newly created leaves and picks a status icon.
 * swapCursor replaces the cursor and refreshes the whole list synchronously.
 */
package com.alvedex.wwrc.Leave;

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

public class MyLeaveAdapter extends RecyclerView.Adapter<EmployeeLeaveViewHolder> {

    private String TAG = "Event";

    private LayoutInflater inflater;
    private Cursor cursor;
    private Context context;

    public MyLeaveAdapter(Context context, Cursor cursor) {

        this.inflater = LayoutInflater.from(context);
        this.cursor = cursor;

        this.context = context;

    }

    @Override
    public EmployeeLeaveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Log.i("EmployeeLeaveViewHolder", "onCreateViewHolder called");

        View view = inflater.inflate(R.layout.custom_leave_row, parent, false);

        view.setFocusable(true);
        view.setClickable(true);

        return new EmployeeLeaveViewHolder(view);

    }

    @Override
    public void onBindViewHolder(EmployeeLeaveViewHolder holder, int position) {

        Log.i("onBindViewHolder", "onBindViewHolder " + position);

        // Leave.getLeave reads the row at this position, so the cursor must have at least
        // getItemCount() rows; this holds while it is the cursor that count came from.
        Leave leave = Leave.getLeave(cursor, position);

        holder.txtType.setText(leave.getType());
        holder.txtName.setVisibility(View.GONE);
        holder.txtName.setText(leave.getName());
        // Every text view's typeface is set on each bind, bold for a newly created leave and
        // NORMAL otherwise, so a recycled holder never keeps the previous row's weight.
        holder.txtName.setTypeface(Typeface.defaultFromStyle(leave.getNewCreate() ? Typeface.BOLD : Typeface.NORMAL));
        holder.txtType.setTypeface(Typeface.defaultFromStyle(leave.getNewCreate() ? Typeface.BOLD : Typeface.NORMAL));
        // Builds three labels from leaveFrom: the day and month with a two-digit day, the weekday
        // name, and the four-digit year.
        holder.txtDate.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM", leave.getLeaveFrom()));
        holder.txtDate.setTypeface(Typeface.defaultFromStyle(leave.getNewCreate() ? Typeface.BOLD : Typeface.NORMAL));
        holder.txtDay.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "EEEE", leave.getLeaveFrom()));
        holder.txtDay.setTypeface(Typeface.defaultFromStyle(leave.getNewCreate() ? Typeface.BOLD : Typeface.NORMAL));
        holder.txtYear.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy", leave.getLeaveFrom()));
        holder.txtYear.setTypeface(Typeface.defaultFromStyle(leave.getNewCreate() ? Typeface.BOLD : Typeface.NORMAL));

        // The final else covers cancelled and any status not matched above, so any such status
        // also shows the cancelled icon.
        if(leave.getStatus().equals("pending")){

            // pending
            holder.btnInfo.setImageResource(R.mipmap.info_p_2);

        }else if(leave.getStatus().equals("rejected")){

            // reject
            holder.btnInfo.setImageResource(R.mipmap.info_r);

        }else if(leave.getStatus().equals("approved")){

            // approved
            holder.btnInfo.setImageResource(R.mipmap.info_a);

        }else{

            // cancelled
            holder.btnInfo.setImageResource(R.mipmap.info_c_2);

        }

    }

    @Override
    public int getItemCount() {
        // A null cursor shows no rows.
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * swapCursor calls this directly, so notifyDataSetChanged runs on the caller's thread without
     * going through the message queue.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            notifyDataSetChanged();
        }
    };

    /**
     * Returns the previous cursor unclosed, so closing it is up to the caller. Passing the current
     * cursor returns null with no refresh. Any other cursor, null included, triggers a refresh.
     */
    public Cursor swapCursor(Cursor cursor) {

        if (this.cursor == cursor) {

            return null;

        }

        Cursor oldCursor = this.cursor;

        this.cursor = cursor;

        Message message = handler.obtainMessage();
        handler.handleMessage(message);

        return oldCursor;

    }

}
