/*
 * Holds the views of one folder list row, found once by id in the constructor, so the adapter can
 * bind rows through these package-visible fields without repeated lookups.
 */
package com.alvedex.wwrc.Download;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class FolderViewHolder extends RecyclerView.ViewHolder {
    TextView title;
    TextView date;
    TextView capacity;
    ImageView img;
    ImageView icon;
    ImageView imgStatus;

    LinearLayout lv;
    LinearLayout lvText;

    public FolderViewHolder(View view) {
        super(view);

        // This title view is also where FolderTwoActivity looks for the row's Download tag when it
        // is tapped.
        title = (TextView) view.findViewById(R.id.txtTitle);
        capacity = (TextView) view.findViewById(R.id.txtCapacity);
        date = (TextView) view.findViewById(R.id.txtDate);
        img = (ImageView) view.findViewById(R.id.img);
        icon = (ImageView) view.findViewById(R.id.imgIcon);
        imgStatus = (ImageView) view.findViewById(R.id.imgStatus);

        lv = (LinearLayout) view.findViewById(R.id.lv);
        lvText = (LinearLayout)view.findViewById(R.id.lvText);
    }
}
