/*
 * Supplies the tabs of the staff screen as StaffFragment pages. A non-null multiSelect value
 * switches to the selection variant, which takes its titles from select_staff_tabs. In that
 * variant the first tab is "Favorite" instead of "Recent", and the value is forwarded to each
 * fragment. Both variants pass the chosen module to every fragment. The number of titles in the
 * chosen array sets the page count.
 */
package com.alvedex.wwrc.Staff.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Staff.fragment.StaffFragment;

public class StaffPagerAdapter extends FragmentPagerAdapter {
    private String[] tabs;
    /**
     * Select mode, or null for plain browsing, plus the module forwarded to each fragment.
     */
    private String mMultiSingleSelect, mSelectedModule;

    public StaffPagerAdapter(FragmentManager fm, Context context, String multiSelect, String module) {
        super(fm);
        mMultiSingleSelect = multiSelect;
        mSelectedModule = module;

        if (multiSelect != null) {
            tabs = context.getResources().getStringArray(R.array.select_staff_tabs);
        } else {
            tabs = context.getResources().getStringArray(R.array.staff_tabs);
        }
    }

    @Override
    public Fragment getItem(int position) {
        StaffFragment myFragment = null;
        // All three fragments are built on each call and the one at the position is returned.
        // Positions 0 to 2 map to the tabs, and any other position yields null.
        if (mMultiSingleSelect == null) {
            StaffFragment tab1 = StaffFragment.newInstance("Recent", null, mSelectedModule);
            StaffFragment tab2 = StaffFragment.newInstance("Office", null, mSelectedModule);
            StaffFragment tab3 = StaffFragment.newInstance("Others", null, mSelectedModule);

            if (position == 0) {
                myFragment = tab1;
            } else if (position == 1) {
                myFragment = tab2;
            } else if (position == 2) {
                myFragment = tab3;
            }
        } else {
            StaffFragment tab1 = StaffFragment.newInstance("Favorite", mMultiSingleSelect, mSelectedModule);
            StaffFragment tab2 = StaffFragment.newInstance("Office", mMultiSingleSelect, mSelectedModule);
            StaffFragment tab3 = StaffFragment.newInstance("Others", mMultiSingleSelect, mSelectedModule);

            if (position == 0) {
                myFragment = tab1;
            } else if (position == 1) {
                myFragment = tab2;
            } else if (position == 2) {
                myFragment = tab3;
            }
        }

        return myFragment;
    }

    @Override
    public int getCount() {
        // The page count comes from the string array, so it should not exceed the three positions
        // getItem handles.
        return tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position];
    }
}
