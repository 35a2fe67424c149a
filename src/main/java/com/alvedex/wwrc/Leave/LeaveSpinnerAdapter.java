/*
 * Feeds a Spinner from a cursor of leave types. Each position is turned into a Type via
 * Type.getType and shown by its title, in one layout for the closed spinner and another for the
 * dropdown. swapCursor replaces the cursor and refreshes at once.
 */
package com.alvedex.wwrc.Leave;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvedex.wwrc.R;

public class LeaveSpinnerAdapter extends BaseAdapter {

    private Cursor mCursor;
    private Context mContext;

    public LeaveSpinnerAdapter(Cursor cursor, Context context) {
        mCursor = cursor;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null cursor gives an empty spinner.
        return mCursor == null ? 0 : mCursor.getCount();
    }

    @Override
    public Object getItem(int position) {

        // Moves the shared cursor and returns the cursor itself, so the caller must read the row
        // before anything else moves it.
        mCursor.moveToPosition(position);

        return mCursor;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View root = convertView;

        // The tag records which layout a view came from, so a recycled view of the other kind is
        // inflated fresh instead of reused. The TextView's tag carries the Type for that row.
        if (root == null || !root.getTag().toString().equals("DROPDOWN")) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            root = inflater.inflate(R.layout.custom_spinner_drop_down_row, parent, false);
            root.setTag("DROPDOWN");
        }

        Type type = Type.getType(mCursor, position);

        TextView txtName = (TextView) root.findViewById(android.R.id.text1);
        txtName.setText(type.getTitle());
        txtName.setTag(type);

        return root;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View root = convertView;

        // Uses the same tag check as getDropDownView, with the closed-spinner layout.
        if (root == null || !root.getTag().toString().equals("NON_DROPDOWN")) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            root = inflater.inflate(R.layout.custom_spinner_row, parent, false);
            root.setTag("NON_DROPDOWN");
        }


        Type type = Type.getType(mCursor, position);

        TextView txtName = (TextView) root.findViewById(android.R.id.text1);
        txtName.setText(type.getTitle());
        txtName.setTag(type);

        return root;

    }

    /**
     * swapCursor calls handleMessage directly, so the refresh runs synchronously on the calling
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            notifyDataSetChanged();
        }
    };

    /**
     * Returns the previous cursor without closing it, so closing it is up to the caller. Passing
     * the current cursor returns null and does nothing. Any other cursor, null included, triggers
     * a refresh.
     */
    public Cursor swapCursor(Cursor cursor) {

        if (mCursor == cursor) {

            return null;

        }

        Cursor oldCursor = mCursor;

        mCursor = cursor;

        Message message = handler.obtainMessage();
        handler.handleMessage(message);

        return oldCursor;

    }
}
