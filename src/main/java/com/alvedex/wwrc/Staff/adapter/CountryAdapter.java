/*
 * Shows a list of countries, each row with a name and an image. Each row view is inflated from
 * custom_county_row and wrapped in a CountryHolder. The binding step fills that row from the
 * Country at the same position. The adapter keeps the caller's list by reference, and swapCountry
 * replaces it and redraws every row.
 */
package com.alvedex.wwrc.Staff.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Staff.holder.CountryHolder;
import com.alvedex.wwrc.Employee.Country;
import com.alvedex.wwrc.Utils.Utils;

import java.util.ArrayList;

public class CountryAdapter extends RecyclerView.Adapter<CountryHolder> {
    private LayoutInflater mInflater;
    private String TAG = CountryAdapter.class.getSimpleName();
    private Context mContext;
    private ArrayList<Country> mCountrys = new ArrayList<>();

    public CountryAdapter(Context context, ArrayList<Country> availableCountrys) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mCountrys = availableCountrys;
    }

    @Override
    public CountryHolder onCreateViewHolder(ViewGroup parent, int type) {
        Log.i(CountryHolder.class.getSimpleName(), "onCreateViewHolder called");
        // Passing false for attachToRoot lets the RecyclerView attach the row itself while still
        // using the parent's layout params.
        View view = mInflater.inflate(R.layout.custom_county_row, parent, false);
        return new CountryHolder(view);
    }

    @Override
    public void onBindViewHolder(CountryHolder holder, int position) {
        Country country = mCountrys.get(position);
        holder.getmTxtCountryName().setText(country.getCountryName());
        // The last two arguments give the placeholder drawable and a flag that Utils.setGlide
        // handles.
        Utils.setGlide(mContext, country.getCountryImage(), holder.getmImgCountry(), R.drawable.empty_photo, true);
        // Tagging the name view with its Country lets any code holding that view read the row's
        // item back with getTag.
        holder.getmTxtCountryName().setTag(country);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so a null passed to the constructor or to swapCountry
        // shows an empty list instead of throwing.
        return (mCountrys == null) ? 0 : mCountrys.size();
    }

    public void swapCountry(ArrayList<Country> pCountrys) {
        mCountrys = pCountrys;
        notifyDataSetChanged();
    }
}
