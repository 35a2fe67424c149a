package com.alvedex.wwrc.Catalogue;

import android.view.View;
import android.widget.ImageView;

import com.alvedex.wwrc.R;

/**
 * A catalogue row: the views of SubCatalogueViewHolder plus the mark that shows a file already
 * saved on the device.
 */
public class CatalogueViewHolder extends SubCatalogueViewHolder {

    ImageView imgStatus;

    public CatalogueViewHolder(View itemView) {
        super(itemView);
        imgStatus = (ImageView) itemView.findViewById(R.id.imgStatus);
    }
}
