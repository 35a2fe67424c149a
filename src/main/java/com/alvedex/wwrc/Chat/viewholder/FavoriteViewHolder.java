/*
 * RecyclerView holder for a favorites list row, caching the name, department, icon, country image
 * and add-button views found by id in the constructor.
 */
package com.alvedex.wwrc.Chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class FavoriteViewHolder extends RecyclerView.ViewHolder {

    public TextView title, department;
    public ImageView icon, imgCountry;
    public ImageView btnAddId;

    public FavoriteViewHolder(View itemView)
    {
        super(itemView);

        title = itemView.findViewById(R.id.txtName);
        icon = itemView.findViewById(R.id.imgIcon);
        imgCountry = itemView.findViewById(R.id.imgCountry);
        btnAddId = itemView.findViewById(R.id.btnAddId);
        // department reads R.id.txtDepartment, where the other list holders read txtPosition into
        // a position field.
        department = itemView.findViewById(R.id.txtDepartment);
    }
}
