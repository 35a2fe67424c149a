package com.alvedex.wwrc.EmployeeHandbook;

import android.view.View;
import android.widget.ImageView;

import com.alvedex.wwrc.R;

/**
 * A handbook row: the views of SubHandbookViewHolder plus the mark that shows a file already
 * saved on the device.
 */
public class HandbookViewHolder extends SubHandbookViewHolder {

    ImageView imgStatus;

    public HandbookViewHolder(View itemView) {
        super(itemView);
        imgStatus = (ImageView) itemView.findViewById(R.id.imgStatus);
    }
}
