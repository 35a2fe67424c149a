package com.alvedex.wwrc.Dashboard.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The dashboard filter's sales person choices, filled by the caller with addAll.
 */
public class SalesPersonSpinnerAdapter extends com.alvedex.wwrc.Sales.SalesPersonSpinnerAdapter {

    public SalesPersonSpinnerAdapter(Context context) {
        super(new ArrayList<String>(), context);
    }
}
