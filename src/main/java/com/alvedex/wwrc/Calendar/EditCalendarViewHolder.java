/*
 * Caches the four child views of one attendee row (name, status icon, delete button and reinvite
 * text), looked up once per inflated row so EditCalendarAdapter binds them without repeated
 * findViewById calls.
 */
package com.alvedex.wwrc.Calendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class EditCalendarViewHolder extends RecyclerView.ViewHolder {

    TextView title, txtReinvite;
    ImageView icon, delete;

    public EditCalendarViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.txtName);
        icon = (ImageView) itemView.findViewById(R.id.img);
        delete = (ImageView) itemView.findViewById(R.id.delete);
        txtReinvite = (TextView) itemView.findViewById(R.id.txtReinvite);
    }
}
