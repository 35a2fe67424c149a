/*
 * Holds one country row's name text and flag image for CountryAdapter to fill.
 */
package com.alvedex.wwrc.Calendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class CountryViewHolder extends RecyclerView.ViewHolder
{
    TextView txtCountryName;
    ImageView imgCountry;

    /**
     * Both views are looked up once here by id in the inflated row.
     */
    public CountryViewHolder(View itemView) {
        super(itemView);
        txtCountryName = (TextView)itemView.findViewById(R.id.txtCountryName);
        imgCountry = (ImageView)itemView.findViewById(R.id.imgCountry);
    }
}
