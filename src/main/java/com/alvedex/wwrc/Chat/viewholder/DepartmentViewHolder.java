/*
 * RecyclerView holder for a department list row. The constructor caches the row's name, position,
 * icon, country image, add button and whole-row container views by id.
 */
package com.alvedex.wwrc.Chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class DepartmentViewHolder extends RecyclerView.ViewHolder {

    public TextView title, position;
    public ImageView icon, imgCountry;
    public ImageView btnAddId;
    public RelativeLayout rl;
    public RelativeLayout whole;

    public DepartmentViewHolder(View itemView)
    {
        super(itemView);

        title = itemView.findViewById(R.id.txtName);
        icon = itemView.findViewById(R.id.imgIcon);
        imgCountry = itemView.findViewById(R.id.imgCountry);
        btnAddId = itemView.findViewById(R.id.btnAddId);
        position = itemView.findViewById(R.id.txtPosition);
        // whole is looked up by id like the others and is null if the layout has no R.id.whole.
        whole = itemView.findViewById(R.id.whole);
    }
}
