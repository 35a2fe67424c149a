/*
 * Holds the views of one schedule row, found once when the holder is built so binding code can
 * reuse them without searching the row again.
 */
package com.alvedex.wwrc.Calendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class ScheduleViewHolder extends RecyclerView.ViewHolder {
    TextView txtDayMonth;
    TextView txtDayWeek;
    TextView txtTitle;
    TextView txtTime;
    ImageView imgColor;
    TextView txtId;

    public ScheduleViewHolder(View itemView) {
        super(itemView);

        // Each id is looked up in the row view passed in; an id the layout lacks leaves its field
        // null.
        txtDayMonth = (TextView) itemView.findViewById(R.id.txtDayMonth);
        txtDayWeek = (TextView) itemView.findViewById(R.id.txtDayWeek);
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        txtTime = (TextView) itemView.findViewById(R.id.txtTime);
        imgColor = (ImageView) itemView.findViewById(R.id.imgColor);
        txtId = (TextView) itemView.findViewById(R.id.txtId);
    }
}
