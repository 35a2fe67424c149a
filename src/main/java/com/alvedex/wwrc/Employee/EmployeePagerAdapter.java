/*
 * Supplies the employee screen's tabs, titled from the employee_tabs string array, with one tab
 * per entry. Position 0 gives RecentEmployeeFragment, 1 gives OfficeEmployeeFragment, and 2 or any
 * higher position gives BranchEmployeeFragment.
 */
package com.alvedex.wwrc.Employee;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alvedex.wwrc.R;

class EmployeePagerAdapter extends FragmentPagerAdapter {
    String tabs[];

    public EmployeePagerAdapter(FragmentManager fm, Context context) {
        super(fm);

        //get tab title
        tabs = context.getResources().getStringArray(R.array.employee_tabs);
    }

    @Override
    public Fragment getItem(int position) {

        //init fragment object
        Fragment recentFragment = new RecentEmployeeFragment();
        Fragment branchFragment = new BranchEmployeeFragment();
        Fragment officeFragment = new OfficeEmployeeFragment();
        Fragment fragment = null;

        //set position for fragment
        switch (position){
            case 0:
                fragment =recentFragment;
                break;
            case 1:
                fragment =officeFragment;
                break;
            case 2:
                fragment = branchFragment;
                break;
            // If the string array has more than three entries, every extra tab shows another
            // BranchEmployeeFragment.
            default:
                fragment = branchFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position];
    }
}
