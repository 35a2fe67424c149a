/*
 * Holds the child views of one employee or country row, looked up once by id when the holder is
 * made, so binding code can set them without searching again. The fields are package-private, so
 * classes in this package can reach them.
 */
package com.alvedex.wwrc.Calendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class BranchViewHolder extends RecyclerView.ViewHolder {

    ImageView icon, btnAddId, imgCountry;
    RelativeLayout rl;
    TextView title, position;

    public BranchViewHolder(View view) {
        super(view);
        title = (TextView) view.findViewById(R.id.txtName);
        icon = (ImageView) view.findViewById(R.id.imgIcon);
        imgCountry = (ImageView) view.findViewById(R.id.imgCountry);
        btnAddId = (ImageView) view.findViewById(R.id.btnAddId);
        position = (TextView) view.findViewById(R.id.txtPosition);
    }
}
