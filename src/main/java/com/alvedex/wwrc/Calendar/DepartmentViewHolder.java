/*
 * Caches the child views of one custom_department_row so that binding a row does not repeat
 * findViewById lookups.
 */
package com.alvedex.wwrc.Calendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class DepartmentViewHolder extends RecyclerView.ViewHolder {
    TextView title;
    TextView position;
    RelativeLayout rl;
    ImageView icon;
    ImageView imgCountry;
    ImageView btnAddId;
    /**
     * Looks up each view once per inflated row; rl is declared but never assigned here.
     */
    public DepartmentViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.txtName);
        icon = (ImageView) itemView.findViewById(R.id.imgIcon);
        imgCountry = (ImageView) itemView.findViewById(R.id.imgCountry);
        btnAddId = (ImageView) itemView.findViewById(R.id.btnAddId);
        position = (TextView) itemView.findViewById(R.id.txtPosition);
    }
}
