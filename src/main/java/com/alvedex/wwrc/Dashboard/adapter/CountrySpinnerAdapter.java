package com.alvedex.wwrc.Dashboard.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The dashboard filter's country choices, filled by the caller with addAll.
 */
public class CountrySpinnerAdapter extends com.alvedex.wwrc.Sales.SalesPersonSpinnerAdapter {

    public CountrySpinnerAdapter(Context context) {
        super(new ArrayList<String>(), context);
    }
}
