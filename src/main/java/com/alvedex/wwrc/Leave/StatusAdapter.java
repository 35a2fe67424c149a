package com.alvedex.wwrc.Leave;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.alvedex.wwrc.R;

import java.util.ArrayList;

/**
 * Spinner of status labels. getItem gives the label itself, so getSelectedItem().toString() reads
 * the chosen label.
 */
public class StatusAdapter extends ArrayAdapter<String> {

    public StatusAdapter(ArrayList<String> items, Context context) {
        super(context, R.layout.custom_spinner_row, android.R.id.text1, items);
        setDropDownViewResource(R.layout.custom_spinner_drop_down_row);
    }
}
