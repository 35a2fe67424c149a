/*
 * Caches the views of one contact row so the adapter can fill them without looking them up again
 * on every bind.
 */
package com.alvedex.wwrc.Calendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class MyFavoriteViewHolder extends RecyclerView.ViewHolder {

    TextView title;
    TextView department;
    ImageView icon;
    ImageView imgCountry;
    RelativeLayout rl;
    ImageView btnAddId;


    /**
     * Each field is looked up once by id in the row layout; the adapter reads them directly in the
     * same package.
     */
    public MyFavoriteViewHolder(View view) {
        super(view);
        this.title = (TextView) view.findViewById(R.id.txtName);
        this.icon = (ImageView) view.findViewById(R.id.imgIcon);
        this.imgCountry = (ImageView) view.findViewById(R.id.imgCountry);
        this.btnAddId= (ImageView) view.findViewById(R.id.btnAddId);
        this.department = (TextView) view.findViewById(R.id.txtDepartment);


      }
}
