/*
 * Holds the three text views of a listing row, looked up once when the holder is created so that
 * binding only sets their text; the row layout must contain these ids.
 */
package com.alvedex.wwrc.CustomerAging.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class CustomerAgingListingHolder extends RecyclerView.ViewHolder {

    public TextView tvDocNo;
    public TextView tvDocDate;
    public TextView tvOutstandingAmount;

    public CustomerAgingListingHolder(View itemView) {
        super(itemView);
        tvDocNo = (TextView) itemView.findViewById(R.id.tvDocNo);
        tvDocDate = (TextView) itemView.findViewById(R.id.tvDocDate);
        tvOutstandingAmount = (TextView) itemView.findViewById(R.id.tvOutstandingAmount);
    }
}
