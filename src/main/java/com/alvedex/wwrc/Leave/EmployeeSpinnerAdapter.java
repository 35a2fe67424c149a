/*
 * Spinner adapter that shows the name of each Leave in the list it is given. It uses
 * custom_spinner_row1 for the closed spinner and custom_spinner_drop_down_row for the dropdown. It
 * keeps the caller's own list instance, so changes made there show up after notifyDataSetChanged.
 * Each call inflates a new view and ignores convertView.
 */
package com.alvedex.wwrc.Leave;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvedex.wwrc.R;

import java.util.ArrayList;
import java.util.List;

public class EmployeeSpinnerAdapter extends ArrayAdapter{
    private List<Leave> mItems = new ArrayList<Leave>();
    LayoutInflater inflater = null;
    private Context context;

    public EmployeeSpinnerAdapter(Context context, int resource, List mItems) {
        super(context, resource, mItems);
        this.mItems = mItems;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // Both layouts must contain a TextView with id android.R.id.text1, or textView would be
        // null.
        View itemView = inflater.inflate(R.layout.custom_spinner_drop_down_row, parent, false);
        TextView textView = (TextView) itemView.findViewById(android.R.id.text1);
        textView.setText(mItems.get(position).getName());

        return itemView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View itemView = inflater.inflate(R.layout.custom_spinner_row1, parent, false);
        TextView textView = (TextView) itemView.findViewById(android.R.id.text1);
        textView.setText(mItems.get(position).getName());

        return itemView;
    }
}
