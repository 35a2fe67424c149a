/*
 * Draws one day cell of a Caldroid month grid. getView reuses a recycled cell through its holder
 * and then applies, in order: event color dots looked up by a year-month-day key in the DATA and
 * DATA1 entries of extraData, the selected-date background, a minimum height, grey text for days
 * outside the shown month, disabled styling, selected-date styling and a today marker. It then
 * hands the cell to Caldroid's setCustomResources. setColor picks a dot image and sizes the dot
 * view by how many of four color flags are set.
 */
package com.alvedex.wwrc.Calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alvedex.wwrc.CaldroidSampleActivity.CaldroidFragment;
import com.alvedex.wwrc.R;
import com.roomorama.caldroid.CaldroidGridAdapter;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Map;

public class MonthCustomAdapter extends CaldroidGridAdapter {

    private ArrayList<NewCalendar> arrayList;
    private int dayHeight;
    public MonthCustomAdapter(Context context, int month, int year,
                               Map<String, Object> dateMap, Map<String, Object> extraData, int dayHeight, ArrayList<NewCalendar> arrayList) {
        super(context, month, year, dateMap, extraData);

        this.arrayList = arrayList;
    }

    /**
     * Caches the cell's child views on the cell's tag, so recycled cells skip findViewById.
     */
    static class MonthCustomViewHolder{
        TextView txtDay;
        View redView;
        RelativeLayout rl;
        RelativeLayout custom_cell;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View cellView = convertView;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        MonthCustomViewHolder monthCustomViewHolder;
        if (convertView == null) {
            cellView = inflater.inflate(R.layout.cardroid_custom_cell, null);
            monthCustomViewHolder = new MonthCustomViewHolder();
            monthCustomViewHolder.txtDay = (TextView) cellView.findViewById(R.id.txtDay);
            monthCustomViewHolder.redView = cellView.findViewById(R.id.redView);
            monthCustomViewHolder.rl = (RelativeLayout) cellView.findViewById(R.id.rl);
            monthCustomViewHolder.custom_cell = (RelativeLayout) cellView.findViewById(R.id.custom_cell);

            cellView.setTag(monthCustomViewHolder);

        } else {
            monthCustomViewHolder = (MonthCustomViewHolder) convertView.getTag();
        }

        // The padding is captured before any background is set and restored at the end. Setting a
        // background drawable can replace a view's padding with the drawable's own padding.
        int topPadding = cellView.getPaddingTop();
        int leftPadding = cellView.getPaddingLeft();
        int bottomPadding = cellView.getPaddingBottom();
        int rightPadding = cellView.getPaddingRight();

        // Reset first so a recycled cell that was grey or disabled does not keep that color. The
        // later steps recolor only when needed.
        monthCustomViewHolder.txtDay.setTextColor(Color.BLACK);
        // Get dateTime of this cell
        DateTime dateTime = this.datetimeList.get(position);
        // The parts are not zero-padded, so month 3, day 7 appear as -3-7 and not -03-07. The keys
        // in DATA1 and the SELECTED_DATE value must use the same form to match.
        String dateKey = dateTime.getYear().toString() + "-" + dateTime.getMonth().toString()
                + "-" + dateTime.getDay().toString();
        if (this.extraData.get("DATA") != null) {

            // DATA and DATA1 are read as parallel lists: the position of a key in DATA1 picks the
            // NewCalendar at the same position in DATA.
            ArrayList<NewCalendar> newCalendarArrayList = (ArrayList<NewCalendar>) this.extraData.get("DATA");
            ArrayList<String> keyArrayList = (ArrayList<String>) this.extraData.get("DATA1");

            if (keyArrayList.contains(dateKey)) {

                int index = keyArrayList.indexOf(dateKey);
                // When the key exists but its index is beyond DATA, redView is left as the
                // recycled cell had it. The same holds when DATA is absent altogether.
                if (index < newCalendarArrayList.size()) {
                    monthCustomViewHolder.redView.setVisibility(View.VISIBLE);
                    setColor(newCalendarArrayList.get(index).getGreen(), newCalendarArrayList.get(index).getPurple(), newCalendarArrayList.get(index).getRed(), newCalendarArrayList.get(index).getYellow(), monthCustomViewHolder.redView);
                }
            } else {
                monthCustomViewHolder.redView.setVisibility(View.GONE);
            }

        }

        // Get date
        if (this.extraData.get("SELECTED_DATE") != null) {
            // Without a SELECTED_DATE entry, the background is left as set before, on this cell or
            // its recycled predecessor.
            if (this.extraData.get("SELECTED_DATE").equals(dateKey)) {
                cellView.setBackgroundResource(R.color.blue);
            } else {
                cellView.setBackgroundResource(R.drawable.cell_bg);
            }
        }


        if (this.extraData.get("HEIGHT") != null) {
            // The given height is split by six for the minimum, so a HEIGHT of 900 gives each cell
            // at least 150 pixels. The else branch applies the same split to the fragment's stored
            // height.
            int height = (Integer) this.extraData.get("HEIGHT");
            monthCustomViewHolder.custom_cell.setMinimumHeight(height / 6);
        } else {
            monthCustomViewHolder.custom_cell.setMinimumHeight(CaldroidFragment.getCalendarHeights() / 6);

        } int month = dateTime.getMonth();
        context.getResources();

        // Set color of the dates in previous / next month
        if (month != this.month) {
            monthCustomViewHolder.txtDay.setTextColor(ContextCompat.getColor(context, R.color.caldroid_darker_gray));
        }

        boolean shouldResetDayTextColor = false;

        // Customize for disabled dates and date outside min/max dates
        if ((minDateTime != null && dateTime.lt(minDateTime))
                || (maxDateTime != null && dateTime.gt(maxDateTime))
                || (disableDates != null && disableDates.indexOf(dateTime) != -1)) {
            monthCustomViewHolder.txtDay.setTextColor(com.roomorama.caldroid.CaldroidFragment.disabledTextColor);
            if (com.roomorama.caldroid.CaldroidFragment.disabledBackgroundDrawable == -1) {
                cellView.setBackgroundResource(R.drawable.disable_cell);

            } else {
                cellView.setBackgroundResource(com.roomorama.caldroid.CaldroidFragment.disabledBackgroundDrawable);
            }

            // A disabled today keeps its distinct bordered background in place of the plain
            // disabled one.
            if (dateTime.equals(getToday())) {
                cellView.setBackgroundResource(R.drawable.red_border_gray_bg);
            }
            shouldResetDayTextColor = true;
        }

        // Customize for selected dates
        boolean isSelect = true;
        // This runs after the disabled step, so a selected date that is also disabled ends up with
        // the sky-blue background and black text.
        if (selectedDates != null && selectedDates.indexOf(dateTime) != -1) {
            cellView.setBackgroundColor(ContextCompat.getColor(context, R.color.caldroid_sky_blue));
            monthCustomViewHolder.txtDay.setTextColor(Color.BLACK);
            isSelect = false;
        }

        // Only cells that are neither disabled nor selected get the today marker
        if (shouldResetDayTextColor == false && isSelect == true) {
            if (dateTime.equals(getToday())) {
                monthCustomViewHolder.rl.setBackgroundResource(R.mipmap.info_circle);
            } else {
                monthCustomViewHolder.rl.setBackground(null);
            }
        } else {
            monthCustomViewHolder.rl.setBackground(null);
        }

        monthCustomViewHolder.txtDay.setText("" + dateTime.getDay());
        cellView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        // Caldroid's own per-date resources are applied last, so they can override anything set
        // above.
        setCustomResources(dateTime,cellView,monthCustomViewHolder.txtDay);
        return cellView;
    }

    private void setColor(boolean green, boolean purple, boolean red, boolean yellow, View redView) {
        // A seventh of the screen width is taken as one cell's width, and a dot is a quarter of
        // that minus 7 pixels. On a 1080-pixel-wide screen, that gives 154, then 38 - 7 = 31
        // pixels. The view is then one, two, three or four dots wide.
        int imHeight = context.getResources().getDisplayMetrics().widthPixels / 7;
        int width = (imHeight / 4) - 7;
        redView.getLayoutParams().height = width;

        // The combinations run from all four flags through the triples and pairs down to single
        // flags, so each case is only reached when no larger combination matched. With no flag
        // set, only the height changes, and the previous image and width stay.
        if (green && purple && red && yellow) {
            redView.setBackgroundResource(R.drawable.icon_rypg);
            redView.getLayoutParams().width = width * 4;
        } else if (green && purple && red) {
            redView.setBackgroundResource(R.drawable.icon_rgp);
            redView.getLayoutParams().width = width * 3;
        } else if (green && purple && yellow) {
            redView.setBackgroundResource(R.drawable.icon_ygp);
            redView.getLayoutParams().width = width * 3;
        } else if (green && yellow && red) {
            redView.setBackgroundResource(R.drawable.icon_ryg);
            redView.getLayoutParams().width = width * 3;
        } else if (yellow && purple && red) {
            redView.setBackgroundResource(R.drawable.icon_ryp);
            redView.getLayoutParams().width = width * 3;
        } else if (green && purple) {
            redView.setBackgroundResource(R.drawable.icon_pg);
            redView.getLayoutParams().width = width * 2;
        } else if (green && red) {
            redView.setBackgroundResource(R.drawable.icon_rg);
            redView.getLayoutParams().width = width * 2;
        } else if (green && yellow) {
            redView.setBackgroundResource(R.drawable.icon_yg);
            redView.getLayoutParams().width = width * 2;
        } else if (purple && yellow) {
            redView.setBackgroundResource(R.drawable.icon_yp);
            redView.getLayoutParams().width = width * 2;
        } else if (purple && red) {
            redView.setBackgroundResource(R.drawable.icon_rp);
            redView.getLayoutParams().width = width * 2;
        } else if (red && yellow) {
            redView.setBackgroundResource(R.drawable.icon_ry);
            redView.getLayoutParams().width = width * 2;
        } else if (red) {
            redView.setBackgroundResource(R.drawable.icon_r);
            redView.getLayoutParams().width = width;
        } else if (green) {
            redView.setBackgroundResource(R.drawable.icon_g);
            redView.getLayoutParams().width = width;
        } else if (purple) {
            redView.setBackgroundResource(R.drawable.icon_p);
            redView.getLayoutParams().width = width;
        } else if (yellow) {
            redView.setBackgroundResource(R.drawable.icon_y);
            redView.getLayoutParams().width = width;
        }
    }
}
