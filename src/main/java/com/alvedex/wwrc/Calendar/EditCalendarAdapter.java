/*
 * Shows a cursor of attendees in a RecyclerView, one row per cursor position, each with the
 * person's name, a status icon, a delete control and a reinvite control. onBindViewHolder reads an
 * Attendee at the row's position and stores it as the tag of the title, delete and reinvite views.
 * The click listeners read the attendee back from those tags when tapped, so a click acts on
 * whichever attendee was last bound to that recycled row. Delete removes the attendee through
 * TempAttendeesProvider, reinvite goes through HttpHelper, and swapCursor replaces the data source
 * and refreshes the list.
 */
package com.alvedex.wwrc.Calendar;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Calendar.db.HttpHelper;
import com.alvedex.wwrc.R;

public class EditCalendarAdapter extends RecyclerView.Adapter<EditCalendarViewHolder> {

    private Cursor cursor;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Log tag passed to HttpHelper.reinviteAttendee with each reinvite request.
     */
    private String TAG = "REINVITE ATTENDEE";


    public EditCalendarAdapter(Context context, Cursor cursor){
        inflater = LayoutInflater.from(context);
        this.cursor = cursor;
        this.context = context;
    }
    @Override
    public EditCalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("ScheduleViewHolder", "onCreateViewHolder called");
        View v = inflater.inflate(R.layout.custom_edit_calendar_row, parent, false);
        return new EditCalendarViewHolder(v);
    }

    @Override
    public void onBindViewHolder(EditCalendarViewHolder holder, int position) {
        Log.i("onBindViewHolder", "onBindViewHolder " + position);
        Attendee a = Attendee.getAttendee(cursor, position);
        holder.title.setTag(a);
        holder.title.setText(a.getEmployeyName());
        // Reinvite is hidden by default and shown again only for a "reject" status, so a recycled
        // row never keeps the link from an earlier attendee.
        holder.txtReinvite.setVisibility(View.GONE);

        //Set status icon using case method
        if(a.getStatus() != null){
            // "attend" and "reject" get their own icons; any other status gets the pending icon,
            // as a null status does below.
            switch (a.getStatus()) {
                case "attend":
                    holder.icon.setImageResource(R.mipmap.info_a);
                    break;
                case "reject":
                    holder.icon.setImageResource(R.mipmap.info_r);
                    holder.txtReinvite.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.icon.setImageResource(R.mipmap.info_p_2);
                    break;
            }
        } else{
            holder.icon.setImageResource(R.mipmap.info_p_2);
        }

        holder.delete.setTag(a);
        holder.txtReinvite.setTag(a);

        //************************ CLICKER ***********************//
        setDeleteOnClickListener(holder.delete);
        // Listeners are set again on every bind; each one reads the attendee from its view's tag
        // at click time, not from this bind's local variable.
        setReinviteOnClickListener(holder.txtReinvite);

    }

    private void setDeleteOnClickListener(ImageView delete){
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Attendee a = (Attendee) delete.getTag();
                // Matching on both employee id and calendar id deletes only this attendee's entry
                // for this calendar; this listener does not refresh the adapter itself.
                context.getContentResolver().delete(TempAttendeesProvider.CONTENT_URI, "employee_id=? AND calendar_id=?",
                        new String[]{String.valueOf(a.getEmployeeId()), String.valueOf(a.getCalendarId())});
            }
        });
    }

    private void setReinviteOnClickListener(TextView invite){
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Attendee a = (Attendee) invite.getTag();
                HttpHelper.reinviteAttendee(context, a.getCalendarId(), a.getEmployeeId(), TAG);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null cursor counts as zero rows.
        return (cursor != null) ?cursor.getCount():0;
    }

    /**
     * Passing the cursor already held returns null and triggers no refresh; otherwise the previous
     * cursor is returned unclosed, leaving it to the caller.
     */
    public Cursor swapCursor(Cursor cr) {
        if (cursor == cr) {
            return null;
        }
        Cursor oldCursor = cursor;
        this.cursor = cr;
        Message message = handler.obtainMessage();
        // handleMessage is called directly rather than sent, so notifyDataSetChanged runs
        // synchronously on the caller's thread.
        handler.handleMessage(message);
        return oldCursor;
    }

    /**
     * Its only work is notifyDataSetChanged; swapCursor invokes it directly instead of posting a
     * message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
        }
    };

}
