/*
 * Caches one RecyclerView row's tvItemName and tvDoQty text views so an adapter can set their text
 * on each bind without searching the row's view tree again.
 */
package com.alvedex.wwrc.DO.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class DoDetailHolder extends RecyclerView.ViewHolder {
    public TextView tvItemName, tvDoQty;

    public DoDetailHolder(View convertView) {
        super(convertView);
        // The row layout must contain both ids as TextView widgets, or the cast fails.
        tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
        tvDoQty = (TextView) convertView.findViewById(R.id.tvDoQty);
    }
}
