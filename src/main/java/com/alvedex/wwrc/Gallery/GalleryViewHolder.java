package com.alvedex.wwrc.Gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

/**
 * Holds the views of one album cell: cover, its progress bar, title, photo count and the "new"
 * mark.
 */
public class GalleryViewHolder extends RecyclerView.ViewHolder {
    ImageView imgAlbum;
    ProgressBar progressBar;
    TextView txtName, txtNoPhoto;
    View rlNew;

    public GalleryViewHolder(View itemView) {
        super(itemView);
        imgAlbum = (ImageView) itemView.findViewById(R.id.imgAlbum);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        txtName = (TextView) itemView.findViewById(R.id.txtName);
        txtNoPhoto = (TextView) itemView.findViewById(R.id.txtNoPhoto);
        rlNew = itemView.findViewById(R.id.rlNew);
    }
}
