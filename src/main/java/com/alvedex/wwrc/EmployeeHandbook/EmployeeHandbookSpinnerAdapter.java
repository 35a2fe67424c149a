package com.alvedex.wwrc.EmployeeHandbook;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.alvedex.wwrc.R;

import java.util.ArrayList;

/**
 * Spinner of the handbook's description filters, "ALL" first. The adapter keeps the caller's list,
 * so descriptions added as rows load show when the list opens again.
 */
public class EmployeeHandbookSpinnerAdapter extends ArrayAdapter<String> {

    public EmployeeHandbookSpinnerAdapter(ArrayList<String> items, Context context) {
        super(context, R.layout.custom_spinner_row, android.R.id.text1, items);
        setDropDownViewResource(R.layout.custom_spinner_drop_down_row);
    }
}
