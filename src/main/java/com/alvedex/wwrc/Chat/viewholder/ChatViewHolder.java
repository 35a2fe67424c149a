/*
 * RecyclerView holder for a chat list row: name, count, description and date texts, an image with
 * its container, and a country image, all looked up once by id in the constructor.
 */
package com.alvedex.wwrc.Chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class ChatViewHolder extends RecyclerView.ViewHolder {

    public TextView txtName;
    public RelativeLayout rlImage;
    public TextView txtNo;
    public TextView txtDesc;
    public TextView txtDate;
    public ImageView img;
    public ImageView imgCountry;

    public ChatViewHolder(View itemView) {
        super(itemView);

        // A missing id in the row layout leaves the matching field null.
        txtName = itemView.findViewById(R.id.txtName);
        rlImage = itemView.findViewById(R.id.rlImage);
        txtNo = itemView.findViewById(R.id.txtNo);
        txtDesc = itemView.findViewById(R.id.txtDesc);
        txtDate = itemView.findViewById(R.id.txtDate);
        img = itemView.findViewById(R.id.img);
        imgCountry = itemView.findViewById(R.id.imgCountry);
    }
}
