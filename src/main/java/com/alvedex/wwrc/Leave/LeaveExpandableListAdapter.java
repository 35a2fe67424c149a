/*
 * Shows leave records in an expandable list whose groups are the header strings and whose rows are
 * the Leave objects filed under each header in the shared map. swapCursor reads every cursor row
 * into a Leave and sorts it into one of four lists by status. It replaces the map's contents under
 * the keys "Pending", "Approved", "Rejected" and "Cancelled" and refreshes the list. The header
 * list is never changed here, so a header shows rows only if its text equals one of those keys.
 * Tapping a row opens EditApplicationActivity for that leave and finishes the hosting activity.
 */
package com.alvedex.wwrc.Leave;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LeaveExpandableListAdapter extends BaseExpandableListAdapter {

    private String TAG = "EXP LIST";
    private Context _context;
    /**
     * Gives the group order and titles; each entry is also the key used to look up that group's
     * rows in _listDataChild.
     */
    private List<String> _listDataHeader;

    /**
     * Held by reference as passed to the constructor, so swapCursor's clear and put change the
     * caller's map as well.
     */
    private HashMap<String, ArrayList<Leave>> _listDataChild;

    public LeaveExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, ArrayList<Leave>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Resolves the group's header text, then indexes into that header's list; the header must
        // be a key in the map, whereas getChildrenCount treats a missing key as zero rows.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the positions themselves, so an item's id changes when rows before it are added
        // or removed.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final Leave leave = (Leave) getChild(groupPosition, childPosition);

        // Rows are recycled, so only a null convertView is inflated; the text fields below are set
        // on each call so a reused row shows this leave's values.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.custom_leave_row, null);
        }

        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.lv);
        TextView txtType = (TextView) convertView.findViewById(R.id.txtType);
        TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
        txtName.setVisibility(View.GONE);
        TextView txtDate = (TextView) convertView.findViewById(R.id.txtDate);
        TextView txtDay = (TextView) convertView.findViewById(R.id.txtDay);
        TextView txtId = (TextView) convertView.findViewById(R.id.txtId);
        ImageView btnInfo = (ImageView) convertView.findViewById(R.id.btnInfo);

        txtType.setText(leave.getType());
        // Bold marks a leave flagged as newly created; NORMAL is set explicitly so a recycled bold
        // row is reset.
        txtType.setTypeface(Typeface.defaultFromStyle(leave.getNewCreate() ? Typeface.BOLD : Typeface.NORMAL));
        // Both labels come from leaveFrom: each call passes the stored timestamp pattern, first
        // with a day-and-month output pattern and then with a weekday-name pattern.
        txtDate.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "d MMM", leave.getLeaveFrom()));
        txtDay.setText(Utils.setDate("yyyy-MM-dd'T'HH:mm:ss'Z'", "EEEE", leave.getLeaveFrom()));
        txtId.setText(String.valueOf(leave.getId()));
        // The tag keeps the whole Leave on the id view, so code holding only the view can reach
        // the record.
        txtId.setTag(leave);

        // Pending, rejected and approved each show the info icon with their own image; cancelled
        // hides it. Visibility is set in each of these cases because a recycled row may have had
        // the icon hidden.
        switch (leave.getStatus()) {

            case "pending":

                btnInfo.setVisibility(View.VISIBLE);
                btnInfo.setImageResource(R.mipmap.info_p_2);

                break;

            case "rejected":

                btnInfo.setVisibility(View.VISIBLE);
                btnInfo.setImageResource(R.mipmap.info_r);

                break;

            case "approved":

                btnInfo.setVisibility(View.VISIBLE);
                btnInfo.setImageResource(R.mipmap.info_a);

                break;

            case "cancelled":

                btnInfo.setVisibility(View.GONE);

                break;

        }

        // The listener captures this row's leave, so it is replaced on every bind. The extras tell
        // the editor whether the leave is cancelled, whether the current profile's id equals the
        // leave's superior id (isEmployeeLeave), and page 0. The context is cast to Activity and
        // finished after the start, so this adapter needs an Activity context.
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(_context, EditApplicationActivity.class);
                intent.putExtra("leave", leave);
                intent.putExtra("isCancelled", leave.getStatus().equals("cancelled"));
                intent.putExtra("isEmployeeLeave", leave.getSuperiorId().equals(Utils.getProfile(_context).getId()));
                intent.putExtra("page", 0);
                _context.startActivity(intent);
                ((Activity) _context).finish();
            }
        });

        Log.i(TAG, "Group Position: " + groupPosition + " Child Position: " + childPosition);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Looks up the header's list twice; a header missing from the map counts as zero rows, for
        // example before the first swapCursor or for a header other than the four keys.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)) == null ? 0 : this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();

    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.custom_favorite_group_row, null);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
        // Shows the minus icon while the group is expanded and the plus-style icon while it is
        // collapsed.
        imgIcon.setImageResource(isExpanded ? R.mipmap.ic_minus_light : R.mipmap.ic_action_new_light);

        return convertView;
    }

    /**
     * Created with no looper argument, so it is tied to the thread that builds the adapter;
     * swapCursor calls handleMessage directly rather than sending a message, so
     * notifyDataSetChanged runs at once on the caller's thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            notifyDataSetChanged();
        }
    };


    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public Cursor swapCursor(Cursor cursor) {

        ArrayList<Leave> pending = new ArrayList<>();
        ArrayList<Leave> approved = new ArrayList<>();
        ArrayList<Leave> rejected = new ArrayList<>();
        ArrayList<Leave> cancelled = new ArrayList<>();

        // Leave.getLeave reads the row at index i; a status outside the four handled values falls
        // through the switch and is dropped.
        for (int i = 0; i < cursor.getCount(); i++) {

            Leave leave = Leave.getLeave(cursor, i);

            switch (leave.getStatus()) {

                case "pending":

                    pending.add(leave);

                    break;

                case "approved":

                    approved.add(leave);

                    break;

                case "rejected":

                    rejected.add(leave);

                    break;

                case "cancelled":

                    cancelled.add(leave);

                    break;

            }
        }

        // Clearing first removes any other keys; all four groups are then written, empty lists
        // included, so an empty status yields a zero count rather than a missing key.
        _listDataChild.clear();

        _listDataChild.put("Pending", pending);
        _listDataChild.put("Approved", approved);
        _listDataChild.put("Rejected", rejected);
        _listDataChild.put("Cancelled", cancelled);

        Message message = handler.obtainMessage();
        handler.handleMessage(message);

        // Returns the same cursor it was given, not a previous one; the cursor is neither stored
        // nor closed here.
        return cursor;

    }
}
