/*
 * Supplies a two-page tab pager: page 0 is a ScheduleFragment and page 1 a SpecialMonthFragment,
 * titled from the calendar_tabs string array loaded once in the constructor.
 */
package com.alvedex.wwrc.Calendar;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alvedex.wwrc.R;

class CalendarPagerAdapter extends FragmentPagerAdapter {
    String[] tabs;

    public CalendarPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        tabs = context.getResources().getStringArray(R.array.calendar_tabs);
    }

    /**
     * Builds both fragments on each call and returns the one for the position; any position other
     * than 0 or 1 returns null.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        Fragment f[] = new Fragment[2];
        f[0] = new ScheduleFragment();
        f[1] = new SpecialMonthFragment();

        switch (position) {
            case 0:
                fragment = f[0];
                break;
            case 1:
                fragment = f[1];
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the array directly, so calendar_tabs needs at least two entries or this throws
        // ArrayIndexOutOfBoundsException.
        return tabs[position];
    }

    @Override
    public int getCount() {
        return 2;
    }
}
