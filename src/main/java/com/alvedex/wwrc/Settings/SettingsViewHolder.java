package com.alvedex.wwrc.Settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

/**
 * Holds the icon and name of one custom_settings_row, shared by the settings and backup lists.
 */
public class SettingsViewHolder extends RecyclerView.ViewHolder {
    ImageView img;
    TextView txtName;

    public SettingsViewHolder(View itemView) {
        super(itemView);
        img = (ImageView) itemView.findViewById(R.id.img);
        txtName = (TextView) itemView.findViewById(R.id.txtName);
    }
}
