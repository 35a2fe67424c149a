package com.alvedex.wwrc.Dashboard.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The dashboard filter's subsidiary choices, filled by the caller with addAll.
 */
public class SubsidiarySpinnerAdapter extends com.alvedex.wwrc.Sales.SalesPersonSpinnerAdapter {

    public SubsidiarySpinnerAdapter(Context context) {
        super(new ArrayList<String>(), context);
    }
}
