/*
 * Caches four text views of one RecyclerView row: item name, open quantity, order quantity and
 * unit price. An adapter can then fill them on each bind without repeated lookups.
 */
package com.alvedex.wwrc.DO.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class SalesOrderDetailHolder extends RecyclerView.ViewHolder {
    public TextView tvItemName, tvOpenQty, tvOrderQty, tvUnitPrice;

    public SalesOrderDetailHolder(View convertView) {
        super(convertView);
        // Each id must exist in the row layout as a TextView, or the cast fails.
        tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
        tvOpenQty = (TextView) convertView.findViewById(R.id.tvOpenQty);
        tvOrderQty = (TextView) convertView.findViewById(R.id.tvOrderQty);
        tvUnitPrice = (TextView) convertView.findViewById(R.id.tvUnitPrice);
    }
}
