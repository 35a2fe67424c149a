/*
 * Looks up the seven views of one employee row once, when the holder is built. The fields are
 * package-private so code in this package can bind data to them without further findViewById
 * calls.
 */
package com.alvedex.wwrc.Employee;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class EmployeeViewHolder extends RecyclerView.ViewHolder {

    TextView name, dateTime, position;
    ImageView img, btnFavorite, imgCountry;
    RelativeLayout rlImage;

    /**
     * findViewById returns null for any id the row layout lacks, and a cast throws
     * ClassCastException if a view has another type.
     */
    public EmployeeViewHolder(View view) {
        super(view);
        name = (TextView) view.findViewById(R.id.txtName);
        dateTime = (TextView) view.findViewById(R.id.txtDateTime);
        position = (TextView) view.findViewById(R.id.txtPosition);
        img = (ImageView) view.findViewById(R.id.img);
        btnFavorite = (ImageView) view.findViewById(R.id.btnFavorite);
        imgCountry = (ImageView) view.findViewById(R.id.imgCountry);
        rlImage = (RelativeLayout) view.findViewById(R.id.rlImage);
    }
}
