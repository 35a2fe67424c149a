/*
 * Holds the name view of one location row, found once when the row is inflated so binding only
 * sets text.
 */
package com.alvedex.wwrc.Calendar;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class LocationViewHolder extends RecyclerView.ViewHolder {

    TextView name;

    public LocationViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.txtName);
    }
}
