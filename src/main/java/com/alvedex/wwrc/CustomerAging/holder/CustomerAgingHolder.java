/*
 * Caches the name, price, date and outstanding-amount TextViews of a customer aging row, so an
 * adapter can bind text straight to the public fields without searching the row again.
 */
package com.alvedex.wwrc.CustomerAging.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

/**
 * Looks up the four views of a row_customer_aging row once per holder.
 */
public class CustomerAgingHolder extends RecyclerView.ViewHolder {

    public TextView tvName;
    public TextView tvPrice;
    public TextView tvDate;
    public TextView tvOutstandingAmount;

    public CustomerAgingHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id missing from the inflated row, and setting text on
        // that field would then throw.
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
        tvDate = (TextView) itemView.findViewById(R.id.tvDate);
        tvOutstandingAmount = (TextView) itemView.findViewById(R.id.tvOutstandingAmount);
    }
}
