package com.alvedex.wwrc.CustomerVisit.activity;

import android.content.Context;

import com.alvedex.wwrc.Sales.SalesPersonSpinnerAdapter;

import java.util.ArrayList;

/**
 * The day's creators (All first) for the customer visit list's sales person filter.
 */
public class CustomerVisitSpinnerAdapter extends SalesPersonSpinnerAdapter {

    public CustomerVisitSpinnerAdapter(ArrayList<String> items, Context context) {
        super(items, context);
    }
}
