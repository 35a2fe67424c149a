/*
 * Shows a list of Settings rows in a RecyclerView. Each row is inflated from custom_settings_row
 * and bound by position from the list given to the constructor. Each row shows only its name text,
 * because the image is set and then hidden.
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

public class BackupAdapter extends RecyclerView.Adapter<SettingsViewHolder> {

    private Context context;
    private LayoutInflater inflater ;
    private ArrayList <Settings> arrayList;

    public BackupAdapter(Context context, ArrayList<Settings> arrayList) {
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
        holder.img.setImageResource(arrayList.get(position).image);
        // The image resource is still applied first, so the row's image view is filled but takes
        // no layout space.
        holder.img.setVisibility(View.GONE);
        holder.txtName.setText(arrayList.get(position).name);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than failing, so the adapter can be built before data
        // exists.
        return (arrayList == null) ? 0 : arrayList.size();
    }
}
