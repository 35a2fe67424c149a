/*
 * Holds one event row's child views, looked up once by id, so binding code can set the title,
 * date, presenter and location text, the image and its progress bar, and the image container
 * without searching the layout again.
 */
package com.alvedex.wwrc.Event;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class EventViewHolder extends RecyclerView.ViewHolder {
    TextView title, date, presenter, location;
    ImageView img;
    ProgressBar progress;
    RelativeLayout rlImage;
    public EventViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.txtName);
        presenter = (TextView) itemView.findViewById(R.id.txtPresenter);
        location = (TextView) itemView.findViewById(R.id.txtLocation);
        date = (TextView) itemView.findViewById(R.id.txtDate);
        img = (ImageView) itemView.findViewById(R.id.img);
        progress = (ProgressBar) itemView.findViewById(R.id.progress);
        rlImage = (RelativeLayout) itemView.findViewById(R.id.rlImage);
    }
}
