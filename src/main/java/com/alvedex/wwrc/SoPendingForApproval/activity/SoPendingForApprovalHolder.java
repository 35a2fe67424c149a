/*
 * Caches the four child views of one list row, looked up by id once when the holder is built, so
 * binding code can fill each recycled row through the getters without searching the view tree
 * again.
 */
package com.alvedex.wwrc.SoPendingForApproval.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class SoPendingForApprovalHolder extends RecyclerView.ViewHolder{
    private TextView tvTitle,tvSubTitle,tvPrice;
    private ImageView btnRight;
    /**
     * Each findViewById returns null when the inflated row layout lacks that id, and the matching
     * getter then returns null as well.
     */
    public SoPendingForApprovalHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
        tvPrice = itemView.findViewById(R.id.tvPrice);
        btnRight = itemView.findViewById(R.id.btnRight);

    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvSubTitle() {
        return tvSubTitle;
    }

    public TextView getTvPrice() {
        return tvPrice;
    }

    public ImageView getBtnRight() {
        return btnRight;
    }
}
