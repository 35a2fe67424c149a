/*
 * Supplies a three-page tab pager whose titles come from the add_contact_tabs string array:
 * position 0 shows a MyFavoriteFragment, position 1 a DepartmentFragment and any other position a
 * BranchFragment.
 */
package com.alvedex.wwrc.Calendar;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alvedex.wwrc.R;

class AddContactPagerAdapter extends FragmentPagerAdapter {

    private String tabs[];
    public AddContactPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        // getPageTitle indexes this array directly by position, so it must hold at least as many
        // entries as getCount returns (three).
        tabs = context.getResources().getStringArray(R.array.add_contact_tabs);
    }

    @Override
    public Fragment getItem(int position) {
        // All three fragments are built on every call but only the chosen one is returned, so each
        // call yields a fresh instance.
        Fragment fragment = new BranchFragment();
        Fragment selectedPage = null;

        MyFavoriteFragment myFavoriteFragment = new MyFavoriteFragment();
        DepartmentFragment departmentFragment = new DepartmentFragment();

        if(position == 0)
           selectedPage = myFavoriteFragment;
        else if(position == 1)
           selectedPage = departmentFragment;
        else
           selectedPage = fragment;

        return selectedPage;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return tabs[i];
    }

    @Override
    public int getCount() {
        return 3;
    }
}
