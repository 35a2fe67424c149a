/*
 * Holds the title and icon views of one list row, looked up once by id when the holder is built,
 * so binding code can set them without searching the row again.
 */
package com.alvedex.wwrc.Favorite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class FavoriteViewHolder extends RecyclerView.ViewHolder {

    TextView title;

    ImageView icon;

    public FavoriteViewHolder(@NonNull View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.listText) ;
        icon = itemView.findViewById(R.id.listIcon) ;
    }
}
