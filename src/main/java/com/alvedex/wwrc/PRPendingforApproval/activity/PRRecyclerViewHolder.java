/*
 * Holds the four text views of one pending purchase request row, looked up once per inflated row
 * so the adapter can fill them on each bind without searching again.
 */
package com.alvedex.wwrc.PRPendingforApproval.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class PRRecyclerViewHolder extends RecyclerView.ViewHolder {
    TextView tvPRnum;
    TextView tvPRcardName;
    TextView tvPRdate;
    TextView tvPRamnt;
    public PRRecyclerViewHolder(View itemView) {
        super(itemView);
        tvPRnum = (TextView) itemView.findViewById(R.id.pr_num);
        tvPRcardName = (TextView) itemView.findViewById(R.id.pr_card_name);
        tvPRdate = (TextView) itemView.findViewById(R.id.pr_date);
        tvPRamnt = (TextView) itemView.findViewById(R.id.pr_amnt);
    }
}
