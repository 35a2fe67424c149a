/*
 * Looks up the views of one inflated list row by id once, in the constructor, so DriveAdapter can
 * set text, icons and visibility directly each time the row is reused.
 */
package com.alvedex.wwrc.Drive;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class DriveViewHolder extends RecyclerView.ViewHolder {
    TextView title;
    TextView capacity;
    TextView date;
    ImageView img;
    ImageView icon;

    ImageView imgStatus;

    LinearLayout lv;
    LinearLayout lvText;

    View divider;

    /**
     * The row layout must contain each of these ids, and each view must match the type it is cast
     * to.
     */
    public DriveViewHolder(View itemView) {
        super(itemView);

        title = (TextView) itemView.findViewById(R.id.txtTitle);
        capacity = (TextView) itemView.findViewById(R.id.txtCapacity);
        date = (TextView) itemView.findViewById(R.id.txtDate);

        img = (ImageView) itemView.findViewById(R.id.img);
        icon = (ImageView) itemView.findViewById(R.id.imgIcon);

        lv = (LinearLayout) itemView.findViewById(R.id.lv);
        lvText = (LinearLayout) itemView.findViewById(R.id.lvText);

        divider = itemView.findViewById(R.id.divider);

        imgStatus = (ImageView) itemView.findViewById(R.id.imgStatus);
    }
}
