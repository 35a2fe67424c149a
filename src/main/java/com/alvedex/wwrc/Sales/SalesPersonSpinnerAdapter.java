package com.alvedex.wwrc.Sales;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.alvedex.wwrc.R;

import java.util.List;

/**
 * Shows the choices of a sales person spinner (OWN, ALL, group names, e-mails). It keeps the
 * caller's list itself, so changes to it show after notifyDataSetChanged.
 */
public class SalesPersonSpinnerAdapter extends ArrayAdapter<String> {

    public SalesPersonSpinnerAdapter(List<String> items, Context context) {
        super(context, R.layout.custom_spinner_row, items);
        setDropDownViewResource(R.layout.custom_spinner_drop_down_row);
    }
}
