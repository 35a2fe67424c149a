/*
 * Holds one RecyclerView row's document-number text view and status image, looked up once when the
 * holder is created, so an adapter can set text and image on every bind directly.
 */
package com.alvedex.wwrc.DO.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class DoHolder extends RecyclerView.ViewHolder {
    public TextView tvDocNo;
    public ImageView imgStatus;

    public DoHolder(View convertView) {
        super(convertView);
        tvDocNo = (TextView) convertView.findViewById(R.id.tvDocNo);
        imgStatus = (ImageView) convertView.findViewById(R.id.imgStatus);
    }
}
