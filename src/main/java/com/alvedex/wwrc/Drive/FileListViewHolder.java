/*
 * Caches the views of one custom_file_list_row so that binding does not look them up again.
 */
package com.alvedex.wwrc.Drive;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class FileListViewHolder extends RecyclerView.ViewHolder{
    /**
     * Its tag holds the row's File, set in onBindViewHolder.
     */
    TextView title;
    TextView capacity;
    TextView date;
    ImageView icon;
    ImageView imgStatus;
    LinearLayout lv;
    LinearLayout lvText;
    View divider;

    public FileListViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.txtTitle);
        capacity = (TextView)itemView.findViewById(R.id.txtCapacity);
        date = (TextView) itemView.findViewById(R.id.txtDate);
        icon = (ImageView) itemView.findViewById(R.id.imgIcon);
        lv = (LinearLayout)itemView.findViewById(R.id.lv);
        lvText = (LinearLayout)itemView.findViewById(R.id.lvText);
        divider=itemView.findViewById(R.id.divider);
        imgStatus = (ImageView)itemView.findViewById(R.id.imgStatus);
    }
}
