/*
 * Holds the five views of one leave list row, looked up once when the holder is built; the fields
 * are package-private, so classes in the same package can fill them while binding.
 */
package com.alvedex.wwrc.Leave;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class MyLeaveViewHolder extends RecyclerView.ViewHolder {
    TextView txtDate;
    TextView txtDay;
    TextView txtType;
    TextView txtName;
    ImageView btnInfo;

    public MyLeaveViewHolder(View itemView) {
        super(itemView);
        txtDate = (TextView) itemView.findViewById(R.id.txtDate);
        txtDay = (TextView) itemView.findViewById(R.id.txtDay);
        txtType = (TextView) itemView.findViewById(R.id.txtType);
        txtName = (TextView) itemView.findViewById(R.id.txtName);
        btnInfo = (ImageView) itemView.findViewById(R.id.btnInfo);
    }
}
