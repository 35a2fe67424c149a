/*
 * Finds the views of one favourite-contact row once, when the holder is created, so binding a
 * recycled row only sets values. The fields are package-private so the adapter in this package
 * reads them directly.
 */
package com.alvedex.wwrc.Favorite;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

/**
 * The views of one favourite contact row (custom_favorite_row).
 */
public class ContactViewHolder extends RecyclerView.ViewHolder {

    TextView name, department;
    ImageView btnFavorite, imgIcon, imgCountry;
    RelativeLayout rlImage;

    public ContactViewHolder(View view) {
        super(view);
        // Each cast assumes the view with that id in custom_favorite_row is of the cast type.
        name = (TextView) view.findViewById(R.id.txtName);
        department = (TextView) view.findViewById(R.id.txtDepartment);
        btnFavorite = (ImageView) view.findViewById(R.id.btnFavorite);
        imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        imgCountry = (ImageView) view.findViewById(R.id.imgCountry);
        rlImage = (RelativeLayout) view.findViewById(R.id.rlImage);
    }
}
