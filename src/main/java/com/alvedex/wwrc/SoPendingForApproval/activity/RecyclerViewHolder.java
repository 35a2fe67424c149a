/*
 * Holds the three TextViews of one pending-order row, looked up once when the row is created, so
 * that RecyclerAdapter can fill them on each bind without searching the row again.
 */
package com.alvedex.wwrc.SoPendingForApproval.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    TextView tvSoNum;
    TextView tvCardName;
    TextView tvDocTotal;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        tvSoNum = (TextView) itemView.findViewById(R.id.so_num);
        tvCardName = (TextView) itemView.findViewById(R.id.cust_num);
        tvDocTotal = (TextView) itemView.findViewById(R.id.sales);
    }
}
