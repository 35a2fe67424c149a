/*
 * RecyclerView holder that caches a row's profile image, country image and id text, each looked up
 * once by id in the constructor.
 */
package com.alvedex.wwrc.Chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class ChartRoomGroupProfileImageViewHolder extends RecyclerView.ViewHolder {

    public ImageView imgProfile;
    public ImageView imgCountry;
    public TextView txtId;


    public ChartRoomGroupProfileImageViewHolder(View itemView) {
        super(itemView);

        // Each field is null if the inflated layout has no view with that id.
        imgProfile = itemView.findViewById(R.id.imgProfile);
        imgCountry = itemView.findViewById(R.id.imgCountry);
        txtId = itemView.findViewById(R.id.txtId);
    }
}
