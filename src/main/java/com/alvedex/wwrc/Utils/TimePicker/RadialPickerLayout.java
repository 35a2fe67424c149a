package com.alvedex.wwrc.Utils.TimePicker;

import android.content.Context;
import android.widget.TimePicker;

/**
 * The time picker view that TimePickerDialog shows and hands to its OnTimeSetListener.
 */
public class RadialPickerLayout extends TimePicker {

    public RadialPickerLayout(Context context) {
        super(context);
    }
}
