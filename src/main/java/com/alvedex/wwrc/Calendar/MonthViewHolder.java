package com.alvedex.wwrc.Calendar;

import android.view.View;

/**
 * A row of the month views' day list. custom_month_row has the views of a schedule row, so the
 * lookups are ScheduleViewHolder's.
 */
public class MonthViewHolder extends ScheduleViewHolder {

    public MonthViewHolder(View itemView) {
        super(itemView);
    }
}
