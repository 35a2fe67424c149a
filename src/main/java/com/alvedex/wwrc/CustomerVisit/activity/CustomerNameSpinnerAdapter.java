/*
 * Adds no behaviour of its own: it hands the name list and the context to
 * SalesPersonSpinnerAdapter, which does all the work.
 */
package com.alvedex.wwrc.CustomerVisit.activity;

import android.content.Context;

import com.alvedex.wwrc.Sales.SalesPersonSpinnerAdapter;

import java.util.ArrayList;

/**
 * Customer names for a customer visit.
 */
public class CustomerNameSpinnerAdapter extends SalesPersonSpinnerAdapter {

    public CustomerNameSpinnerAdapter(ArrayList<String> items, Context context) {
        super(items, context);
    }
}
