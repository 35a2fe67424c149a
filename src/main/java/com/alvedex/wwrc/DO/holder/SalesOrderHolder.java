/*
 * Caches the text views and status image of one RecyclerView row, looked up once when the holder
 * is built. An adapter can then write the order number, customer name and code, and the two dates
 * on each bind without searching the view tree again.
 */
package com.alvedex.wwrc.DO.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class SalesOrderHolder extends RecyclerView.ViewHolder {
    public TextView tvSoNo, tvCustName, tvCustNo, tvSoDate, tvDoDate;
    public ImageView imgStatus;

    public SalesOrderHolder(View convertView) {
        super(convertView);
        // All six ids must exist in the row layout with matching widget types, or the lookups
        // return null or the casts fail.
        tvSoNo = (TextView) convertView.findViewById(R.id.tvSoNo);
        tvCustName = (TextView) convertView.findViewById(R.id.tvCustName);
        tvCustNo = (TextView) convertView.findViewById(R.id.tvCustNo);
        tvSoDate = (TextView) convertView.findViewById(R.id.tvSoDate);
        tvDoDate = (TextView) convertView.findViewById(R.id.tvDoDate);
        imgStatus = (ImageView) convertView.findViewById(R.id.imgStatus);
    }
}
