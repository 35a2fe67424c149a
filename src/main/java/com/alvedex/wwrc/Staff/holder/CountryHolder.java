/*
 * Caches the country name text and country image views of one RecyclerView row, so an adapter
 * binds data without repeating findViewById lookups.
 */
package com.alvedex.wwrc.Staff.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class CountryHolder extends RecyclerView.ViewHolder {
    private TextView mTxtCountryName;
    private ImageView mImgCountry;

    public CountryHolder(View itemView) {
        super(itemView);
        // Either lookup yields null if the inflated row lacks that ID, and the getters pass that
        // null on unchanged.
        mTxtCountryName=(TextView)itemView.findViewById(R.id.txtCountryName);
        mImgCountry=(ImageView)itemView.findViewById(R.id.imgCountry);
    }

    public ImageView getmImgCountry() {
        return mImgCountry;
    }
    public TextView getmTxtCountryName() {
        return mTxtCountryName;
    }

}
