/*
 * Shows a list of Settings rows in a RecyclerView. Each row is inflated from custom_settings_row
 * and shows both the row's image and its name. Rows are bound by position from the list passed to
 * the constructor.
 */
package com.alvedex.wwrc.Settings;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

import java.util.ArrayList;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsViewHolder> {

    private Context context;
    private LayoutInflater inflater ;
    private ArrayList <Settings> arrayList;

    public SettingsAdapter(Context context, ArrayList<Settings> arrayList) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public SettingsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.i("SettingsViewHolder", "onCreateViewHolder called");

        View v = inflater.inflate(R.layout.custom_settings_row,parent, false);
        return new SettingsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingsViewHolder holder, int position) {
        Log.i("onBindViewHolder", "onBindViewHolder "+ position);
        // The image field must be a valid drawable id, because it is passed straight to
        // setImageResource.
        holder.img.setImageResource(arrayList.get(position).image);
        holder.txtName.setText(arrayList.get(position).name);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so nothing is bound until a list is supplied.
        return (arrayList == null) ? 0 : arrayList.size();
    }
}
