/*
 * Caches the row's five text views and its status icon, looked up once per inflated row, so that
 * EmployeeLeaveAdapter.onBindViewHolder can set them directly. The fields are package-private and
 * are written from the adapter in this package.
 */
package com.alvedex.wwrc.Leave;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class EmployeeLeaveViewHolder extends RecyclerView.ViewHolder {
        TextView txtType, txtName, txtDate, txtYear, txtDay;
        ImageView btnInfo;

        public EmployeeLeaveViewHolder(View itemView) {
                super(itemView);
                txtDate = (TextView) itemView.findViewById(R.id.txtDate);
                txtDay = (TextView) itemView.findViewById(R.id.txtDay);
                txtType = (TextView) itemView.findViewById(R.id.txtType);
                txtName = (TextView) itemView.findViewById(R.id.txtName);
                txtYear = (TextView) itemView.findViewById(R.id.txtYear);
                btnInfo = (ImageView) itemView.findViewById(R.id.btnInfo);
        }
}
