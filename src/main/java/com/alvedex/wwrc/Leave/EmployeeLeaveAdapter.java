/*
 * Binds leave records read from a Cursor into RecyclerView rows inflated from custom_leave_row.
 * onBindViewHolder reads the Leave at each position with Leave.getLeave. It fills in the type, the
 * name and three parts of the leave-from date, bolds the text of newly created leaves, and picks
 * an icon by status. swapCursor replaces the cursor and refreshes the whole list through the
 * handler, and getItemCount follows whichever cursor is current.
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

public class EmployeeLeaveAdapter extends RecyclerView.Adapter<EmployeeLeaveViewHolder>{

    /**
     * Row source supplied by the caller; it is null until the first load, and getItemCount then
     * reports zero rows, so no binding is requested.
     */
    private Cursor cursor;
    private LayoutInflater inflater;
    private Context context;
    private String TAG = "Event";

    public EmployeeLeaveAdapter(Context context, Cursor cursor) {
        inflater = LayoutInflater.from(context);
        this.cursor = cursor;
        this.context = context;
    }

    @Override
    public EmployeeLeaveViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        Log.i("EmployeeLeaveViewHolder", "onCreateViewHolder called");
        View view = inflater.inflate(R.layout.custom_leave_row, parent, false);
        view.setFocusable(true);
        view.setClickable(true);
        return new EmployeeLeaveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EmployeeLeaveViewHolder holder, int position) {
        Log.i("onBindViewHolder", "onBindViewHolder "+position);
        // The adapter position is used directly as the cursor row, so rows appear in the cursor's
        // own order.
        Leave leave = Leave.getLeave(cursor, position);

        holder.txtType.setText(leave.getType());
        holder.txtName.setVisibility(View.VISIBLE);
        holder.txtName.setText(leave.getName());
        // Every text view gets the same bold or normal style from getNewCreate. Both cases are set
        // explicitly because holders are recycled, and a style left over from an earlier row would
        // otherwise stay.
        holder.txtName.setTypeface((leave.getNewCreate()) ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        holder.txtType.setTypeface((leave.getNewCreate()) ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));

        // The same stored leave-from timestamp, parsed with the pattern ending in a literal Z, is
        // shown three ways: day and short month ("dd MMM"), full weekday ("EEEE") and year
        // ("yyyy").
        holder.txtDate.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM", leave.getLeaveFrom()));
        holder.txtDate.setTypeface((leave.getNewCreate()) ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));

        holder.txtDay.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "EEEE", leave.getLeaveFrom()));
        holder.txtDay.setTypeface((leave.getNewCreate()) ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));

        holder.txtYear.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy", leave.getLeaveFrom()));
        holder.txtYear.setTypeface((leave.getNewCreate()) ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));

        // Status is matched case-sensitively against lowercase values and must not be null, since
        // equals is called on it. Any other value, including "cancelled", falls through to
        // info_c_2.
        if (leave.getStatus().equals("pending")){
            holder.btnInfo.setImageResource(R.mipmap.info_p_2);
        }else if(leave.getStatus().equals("rejected")){
            holder.btnInfo.setImageResource(R.mipmap.info_r);
        }else if(leave.getStatus().equals("approved")){
            holder.btnInfo.setImageResource(R.mipmap.info_a);
        }else{
            holder.btnInfo.setImageResource(R.mipmap.info_c_2);
        }

    }

    @Override
    public int getItemCount() {
        return (cursor == null) ? 0 : cursor.getCount();
    }

    /**
     * Returns the previous cursor and leaves closing it to the caller. Returns null when the same
     * cursor is passed again, and then nothing is refreshed. Any other cursor, null included,
     * triggers a refresh.
     */
    public Cursor swapCursor(Cursor cursor) {
        if (this.cursor == cursor) {
            return null;
        }
        final Cursor oldCursor = this.cursor;
        this.cursor = cursor;
        // Calling handleMessage directly runs notifyDataSetChanged at once on the calling thread;
        // the message is never queued.
        Message message = handler.obtainMessage();
        handler.handleMessage(message);
        return oldCursor;
    }

    /**
     * Handler whose only job is to refresh every row; the no-argument constructor binds it to the
     * Looper of the thread that builds the adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
        }
    };



}
