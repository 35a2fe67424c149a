package com.alvedex.wwrc.Calendar;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.alvedex.wwrc.R;

import java.util.ArrayList;

/**
 * Spinner of reminder choices. The position of the chosen label is what getReminder maps to a
 * time before the event.
 */
public class CalendarSpinnerAdapter extends ArrayAdapter<String> {

    public CalendarSpinnerAdapter(ArrayList<String> items, Context context) {
        super(context, R.layout.custom_spinner_row, android.R.id.text1, items);
        setDropDownViewResource(R.layout.custom_spinner_drop_down_row);
    }
}
