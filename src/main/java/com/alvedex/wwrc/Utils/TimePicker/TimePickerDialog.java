/*
 * Shows a platform TimePicker, as a RadialPickerLayout, in an AlertDialog and reports the hour and
 * minute to the listener. newInstance fills the fields, and onCreateDialog sets up the picker from
 * them. onTimeChanged keeps the fields in step with the picker, onSaveInstanceState packs them
 * into two arrays, and onCreate unpacks them after re-creation. The listener is called from OK, or
 * on a minute change when closeOnSingleTapMinute is on; Cancel reports nothing.
 */
package com.alvedex.wwrc.Utils.TimePicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Time picker dialog: a RadialPickerLayout with OK and Cancel. Hours run 0 to 23 whatever the
 * display mode. The listener is not kept across re-creation: the screen sets it again with
 * setOnTimeSetListener.
 */
public class TimePickerDialog extends DialogFragment implements TimePicker.OnTimeChangedListener {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private static final String KEY_TIME = "time";
    private static final String KEY_OPTIONS = "options";

    /**
     * When null, notifyTimeSet still updates the fields but calls nobody.
     */
    private OnTimeSetListener onTimeSetListener;
    private int hourOfDay, minute;
    private boolean is24HourMode;
    /**
     * Haptic tick on each picker change; the default only matters when newInstance is not used,
     * since newInstance always sets it.
     */
    private boolean vibrate = true;
    private boolean closeOnSingleTapMinute = false;
    private RadialPickerLayout timePicker;

    /**
     * Use this rather than the constructor: the fragment keeps a no-argument constructor for
     * re-creation, and these values then come back only through onSaveInstanceState.
     */
    public static TimePickerDialog newInstance(OnTimeSetListener onTimeSetListener, int hourOfDay, int minute, boolean is24HourMode, boolean vibrate) {
        TimePickerDialog timePickerDialog = new TimePickerDialog();
        timePickerDialog.onTimeSetListener = onTimeSetListener;
        timePickerDialog.hourOfDay = hourOfDay;
        timePickerDialog.minute = minute;
        timePickerDialog.is24HourMode = is24HourMode;
        timePickerDialog.vibrate = vibrate;
        return timePickerDialog;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /**
     * When true, picking the minute sets the time and closes the dialog without OK.
     */
    public void setCloseOnSingleTapMinute(boolean closeOnSingleTapMinute) {
        this.closeOnSingleTapMinute = closeOnSingleTapMinute;
    }

    public void setOnTimeSetListener(OnTimeSetListener onTimeSetListener) {
        this.onTimeSetListener = onTimeSetListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            int[] time = savedInstanceState.getIntArray(KEY_TIME);
            boolean[] options = savedInstanceState.getBooleanArray(KEY_OPTIONS);
            // Indices must match onSaveInstanceState: time is {hour, minute}, options are {24-hour
            // mode, vibrate, closeOnSingleTapMinute}.
            hourOfDay = time[0];
            minute = time[1];
            is24HourMode = options[0];
            vibrate = options[1];
            closeOnSingleTapMinute = options[2];
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        timePicker = new RadialPickerLayout(getActivity());
        timePicker.setIs24HourView(is24HourMode);
        timePicker.setHour(hourOfDay);
        timePicker.setMinute(minute);
        // Attached after setHour and setMinute, so the initial values don't reach onTimeChanged as
        // a pick.
        timePicker.setOnTimeChangedListener(this);
        return new AlertDialog.Builder(getActivity())
                .setView(timePicker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyTimeSet();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Compared before the field is overwritten; an hour-only change, e.g. 9:30 to 10:30,
        // leaves this false, so only a new minute closes the dialog.
        boolean isMinutePicked = minute != this.minute;
        // Kept, so the dialog opens on the last picked time when it is shown again.
        this.hourOfDay = hourOfDay;
        this.minute = minute;
        if (vibrate) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (closeOnSingleTapMinute && isMinutePicked) {
            notifyTimeSet();
            dismiss();
        }
    }

    private void notifyTimeSet() {
        // Read from the picker rather than the fields, so the result is what the picker shows at
        // that moment.
        hourOfDay = timePicker.getHour();
        minute = timePicker.getMinute();
        if (onTimeSetListener != null) {
            onTimeSetListener.onTimeSet(timePicker, hourOfDay, minute);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntArray(KEY_TIME, new int[]{hourOfDay, minute});
        outState.putBooleanArray(KEY_OPTIONS, new boolean[]{is24HourMode, vibrate, closeOnSingleTapMinute});
    }
}
