/*
 * RecyclerView holder for a branch list row. The constructor looks up the row's views once, so
 * binding code can reuse them without calling findViewById again.
 */
package com.alvedex.wwrc.Chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class BranchViewHolder extends RecyclerView.ViewHolder {

    public TextView title, position;
    public ImageView icon, imgCountry;
    public ImageView btnAddId;
    public RelativeLayout rl;

    public BranchViewHolder(View itemView)
    {
        super(itemView);

        // findViewById returns null if the inflated layout lacks an id, so the row layout must
        // define each one.
        title = itemView.findViewById(R.id.txtName);
        icon = itemView.findViewById(R.id.imgIcon);
        imgCountry = itemView.findViewById(R.id.imgCountry);
        btnAddId = itemView.findViewById(R.id.btnAddId);
        position = itemView.findViewById(R.id.txtPosition);
    }
}
