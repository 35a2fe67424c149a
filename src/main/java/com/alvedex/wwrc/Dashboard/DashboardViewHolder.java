/*
 * Holds one dashboard list item's views, looked up once when the holder is built so that binding
 * code can reuse them through these package-private fields without searching again.
 */
package com.alvedex.wwrc.Dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class DashboardViewHolder extends RecyclerView.ViewHolder {
    TextView txtNo;
    TextView tvButtonTitle;
    TextView tvIconTitle;
    TextView tvIconSubTitle;
    ImageView imgIcon;
    LinearLayout textIcon;

    /**
     * findViewById returns null for an id the inflated item layout lacks, so that field would stay
     * null.
     */
    public DashboardViewHolder(View itemView) {
        super(itemView);
        tvButtonTitle = (TextView) itemView.findViewById(R.id.tvButtonTitle);
        txtNo = (TextView) itemView.findViewById(R.id.txtNo);
        imgIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
        textIcon = (LinearLayout) itemView.findViewById(R.id.textIcon);
        tvIconTitle = (TextView) itemView.findViewById(R.id.tvIconTitle);
        tvIconSubTitle = (TextView) itemView.findViewById(R.id.tvIconSubTitle);
    }
}
