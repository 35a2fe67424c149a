/*
 * Holds the views of one catalogue row. They are looked up once when the row is created, so the
 * adapter can bind data without searching the layout again.
 */
package com.alvedex.wwrc.Catalogue;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class SubCatalogueViewHolder extends RecyclerView.ViewHolder{

    /**
     * Package-private, so classes in this package can fill the views directly.
     */
    TextView title, date, capacity;
    ImageView img, icon;
    LinearLayout lv, lvText;

    public SubCatalogueViewHolder(View itemView) {
        super(itemView);

        title = (TextView)itemView.findViewById(R.id.txtTitle);
        capacity = (TextView) itemView.findViewById(R.id.txtCapacity);
        date = (TextView) itemView.findViewById(R.id.txtDate);
        img = (ImageView) itemView.findViewById(R.id.img);
        icon = (ImageView) itemView.findViewById(R.id.imgIcon);
        lv = (LinearLayout) itemView.findViewById(R.id.lv);
        lvText = (LinearLayout) itemView.findViewById(R.id.lvText);
    }

}
