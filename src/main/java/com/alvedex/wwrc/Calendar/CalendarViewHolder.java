/*
 * Holds the views of one day cell in a calendar grid: the day-number text, the cell's layout and
 * coloured marker images, all looked up once when the holder is created.
 */
package com.alvedex.wwrc.Calendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

public class CalendarViewHolder extends RecyclerView.ViewHolder
{
        TextView txtDayNo;
        RelativeLayout rl;
        ImageView imgRed, imgOrange,imgGreen, imgBlue, imgPurple;

        /**
         * Looks each view up by id in the inflated row, so the row layout must define textView1,
         * rl and the four marker ids used here.
         */
        public CalendarViewHolder(View itemView) {
                super(itemView);
                txtDayNo = (TextView)itemView.findViewById(R.id.textView1);
                imgRed = (ImageView)itemView.findViewById(R.id.imgRed);
                imgBlue = (ImageView)itemView.findViewById(R.id.imgBlue);
                imgOrange = (ImageView)itemView.findViewById(R.id.imgOrange);
                imgGreen = (ImageView)itemView.findViewById(R.id.imgGreen);
                rl = (RelativeLayout)itemView.findViewById(R.id.rl);
        }
}
