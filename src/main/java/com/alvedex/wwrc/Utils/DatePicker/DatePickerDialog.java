/*
 * Wraps the platform DatePicker in an AlertDialog whose date range comes from minYear and maxYear.
 * Each change lands in onDateChanged, which stores it, may vibrate, and may confirm at once. OK
 * confirms through notifyDateSet, which reads the picker and tells the listener. The date, range
 * and both options survive re-creation as two saved arrays.
 */
package com.alvedex.wwrc.Utils.DatePicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.GregorianCalendar;

/**
 * Date picker dialog: the platform DatePicker with OK and Cancel. Months are zero-based, as in
 * java.util.Calendar. The listener is not kept across re-creation: the screen sets it again
 * with setOnDateSetListener.
 */
public class DatePickerDialog extends DialogFragment implements DatePicker.OnDateChangedListener {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day);
    }

    /**
     * Saved state is two arrays: the ints under KEY_DATE and the booleans under KEY_OPTIONS.
     */
    private static final String KEY_DATE = "date";
    private static final String KEY_OPTIONS = "options";

    private OnDateSetListener onDateSetListener;
    private int year, month, day;
    private int minYear = 1900, maxYear = 2100;
    private boolean vibrate = true;
    private boolean closeOnSingleTapDay = false;
    private DatePicker datePicker;

    /**
     * Fields are set directly instead of through fragment arguments, so after re-creation only
     * what onSaveInstanceState stored comes back.
     */
    public static DatePickerDialog newInstance(OnDateSetListener onDateSetListener, int year, int month, int day, boolean vibrate) {
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        datePickerDialog.onDateSetListener = onDateSetListener;
        datePickerDialog.year = year;
        datePickerDialog.month = month;
        datePickerDialog.day = day;
        datePickerDialog.vibrate = vibrate;
        return datePickerDialog;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /**
     * Only dates from 1 January of minYear to 31 December of maxYear can be picked.
     */
    public void setYearRange(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    /**
     * When true, tapping a day sets the date and closes the dialog without OK.
     */
    public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
        this.closeOnSingleTapDay = closeOnSingleTapDay;
    }

    public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The index order (year, month, day, minYear, maxYear, then vibrate and
        // closeOnSingleTapDay) must match the arrays written in onSaveInstanceState.
        if (savedInstanceState != null) {
            int[] date = savedInstanceState.getIntArray(KEY_DATE);
            boolean[] options = savedInstanceState.getBooleanArray(KEY_OPTIONS);
            year = date[0];
            month = date[1];
            day = date[2];
            minYear = date[3];
            maxYear = date[4];
            vibrate = options[0];
            closeOnSingleTapDay = options[1];
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        datePicker = new DatePicker(getActivity());
        // GregorianCalendar months are zero-based, so 0 is January and 11 is December. With
        // minYear 2000, the earliest date is 1 January 2000.
        datePicker.setMinDate(new GregorianCalendar(minYear, 0, 1).getTimeInMillis());
        datePicker.setMaxDate(new GregorianCalendar(maxYear, 11, 31).getTimeInMillis());
        // Passing this as the listener makes onDateChanged run on every change the user makes.
        datePicker.init(year, month, day, this);
        return new AlertDialog.Builder(getActivity())
                .setView(datePicker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyDateSet();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Kept, so the dialog opens on the last picked date when it is shown again.
        this.year = year;
        this.month = month;
        this.day = day;
        // Gives a haptic tick on each change while vibrate is on.
        if (vibrate) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        // Any change counts, not only a tap on a day, so a year or month change also confirms and
        // closes the dialog.
        if (closeOnSingleTapDay) {
            notifyDateSet();
            dismiss();
        }
    }

    private void notifyDateSet() {
        // Reads the picker itself, so OK reports exactly what is shown.
        year = datePicker.getYear();
        month = datePicker.getMonth();
        day = datePicker.getDayOfMonth();
        // Without a listener the date is still stored, but no one is told.
        if (onDateSetListener != null) {
            onDateSetListener.onDateSet(this, year, month, day);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The arrays are written in the order that onCreate reads them.
        outState.putIntArray(KEY_DATE, new int[]{year, month, day, minYear, maxYear});
        outState.putBooleanArray(KEY_OPTIONS, new boolean[]{vibrate, closeOnSingleTapDay});
    }
}
