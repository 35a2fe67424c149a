/*
 * Looks up the views of one download list row once, from the inflated item view, so binding code
 * can set them directly.
 */
package com.alvedex.wwrc.Download;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class DownloadViewHolder extends RecyclerView.ViewHolder {

    TextView title,capacity,date;
    ImageView img,imgStatus,icon;
    LinearLayout lv,lvText;

    /**
     * Each field is null if the inflated layout has no view with that id.
     */
    public DownloadViewHolder(View itemView) {
        super(itemView);
        title=itemView.findViewById(R.id.txtTitle);
        capacity=itemView.findViewById(R.id.txtCapacity);
        date=itemView.findViewById(R.id.txtDate);
        img=itemView.findViewById(R.id.img);
        imgStatus=itemView.findViewById(R.id.imgStatus);
        icon=itemView.findViewById(R.id.imgIcon);
        lv=itemView.findViewById(R.id.lv);
        lvText=itemView.findViewById(R.id.lvText);
    }

}
