package com.alvedex.wwrc.CaldroidSampleActivity;

import android.content.res.Resources;

/**
 * The app's Caldroid month grid. Its six week rows have square cells a seventh of the screen
 * wide, as the month cells draw their colour strips.
 */
public class CaldroidFragment extends com.roomorama.caldroid.CaldroidFragment {

    /**
     * Height in pixels of the six week rows of the grid.
     */
    public static int getCalendarHeights() {
        return Resources.getSystem().getDisplayMetrics().widthPixels / 7 * 6;
    }
}
