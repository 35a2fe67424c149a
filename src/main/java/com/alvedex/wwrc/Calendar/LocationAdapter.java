/*
 * Lists locations from a cursor in a RecyclerView, building a Location from the cursor row when
 * each row is bound and showing only its name. swapCursor replaces the cursor, closing the
 * previous one, and refreshes the list at once.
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

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class LocationAdapter extends RecyclerView.Adapter<LocationViewHolder> {

    private Cursor cursor;
    private LayoutInflater inflater;


    public LocationAdapter(Context context, Cursor cursor){
        inflater = LayoutInflater.from(context);
        this.cursor = cursor;
    }
    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("ScheduleViewHolder", "onCreateViewHolder called");
        View v = inflater.inflate(R.layout.custom_add_location_row, parent, false);
        return new LocationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, int position) {
        Log.i("onBindViewHolder", "onBindViewHolder " + position);
        Location location = getLocation(cursor, position);
        holder.name.setText(location.name);

    }

    @Override
    public int getItemCount() {
        return (cursor == null) ? 0 : cursor.getCount();
    }

    /**
     * Moves the adapter's cursor to position and reads the "id" and "name" columns; the cursor
     * stays at that position afterwards.
     */
    public Location getLocation(Cursor cursor, int position) {
        cursor.moveToPosition(position);
        Location location = new Location();
        location.id = cursor.getString(cursor.getColumnIndex("id"));
        location.name = cursor.getString(cursor.getColumnIndex("name"));
        return location;
    }

    /**
     * Passing the cursor already held returns null with no refresh; otherwise the old cursor is
     * closed before it is returned, so the returned cursor cannot be read.
     */
    public Cursor swapCursor(Cursor cr) {
        if (cursor == cr) {
            return null;
        }
        Cursor oldCursor = cursor;
        if (oldCursor != null) {
            oldCursor.close();
        }
        this.cursor = cr;
        Message message = handler.obtainMessage();
        // A direct call, not a posted message, so the refresh runs synchronously on the caller's
        // thread.
        handler.handleMessage(message);
        return oldCursor;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
        }
    };



}
