/*
 * Supplies the two pages of the leave screen: position 0 builds a MyLeaveFragment and any other
 * position an EmployeeLeaveFragment, with tab titles read from the leave_tabs string array.
 */
package com.alvedex.wwrc.Leave;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alvedex.wwrc.R;

class LeavePagerAdapter extends FragmentPagerAdapter {

    String[] tabs;

    public LeavePagerAdapter(FragmentManager fm, Context context) {

        super(fm);
        tabs = context.getResources().getStringArray(R.array.leave_tabs);

    }

    @Override
    public Fragment getItem(int position) {

        Fragment result;

        // default shares case 1, so every position other than 0 yields an EmployeeLeaveFragment.
        switch (position) {

            case 0:
                result = new MyLeaveFragment();
                break;
            default:
            case 1:
                result = new EmployeeLeaveFragment();

                break;
        }
        return result;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the resource array directly, so the array needs at least getCount() entries.
        return tabs[position];
    }

    @Override
    public int getCount() {
        return 2;
    }

}
