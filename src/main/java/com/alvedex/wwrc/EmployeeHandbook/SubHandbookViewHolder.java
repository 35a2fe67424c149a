/*
 * Looks up a row's views once, by id, when the holder is built, so the adapter can fill titles,
 * capacity, date, images and layouts without searching the view tree each time a row is bound.
 */
package com.alvedex.wwrc.EmployeeHandbook;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class SubHandbookViewHolder extends RecyclerView.ViewHolder {

    /**
     * The fields are package-private, so the adapter in this package reads them directly.
     */
    TextView title,  capacity, date;
    ImageView img, icon;

    LinearLayout lv, lvText;

    public SubHandbookViewHolder(View itemView) {
        super(itemView);

        this.title = (TextView) itemView.findViewById(R.id.txtTitle);
        this.capacity = (TextView) itemView.findViewById(R.id.txtCapacity);
        this.date = (TextView) itemView.findViewById(R.id.txtDate);
        this.img = (ImageView) itemView.findViewById(R.id.img);
        this.icon = (ImageView) itemView.findViewById(R.id.imgIcon);
        lv = ((LinearLayout) itemView.findViewById(R.id.lv));
        lvText = ((LinearLayout) itemView.findViewById(R.id.lvText));
    }
}
