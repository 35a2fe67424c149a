/*
 * Feeds a three-tab pager for picking members. Position 0 gives a favorites page, 1 a departments
 * page and any other position a branches page, with tab titles taken from the add_contact_tabs
 * string array.
 */
package com.alvedex.wwrc.Chat.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alvedex.wwrc.Chat.fragment.BranchFragment;
import com.alvedex.wwrc.Chat.fragment.DepartmentFragment;
import com.alvedex.wwrc.Chat.fragment.FavoriteFragment;
import com.alvedex.wwrc.R;

public class AddMemberPagerAdapter extends FragmentPagerAdapter {

    private String[] tabs;

    public AddMemberPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        tabs = context.getResources().getStringArray(R.array.add_contact_tabs);
    }

    @Override
    public Fragment getItem(int position) {
        // Branches is the default. Positions 0 and 1 overwrite it, so position 2 falls through to
        // it.
        Fragment f = new BranchFragment();
        FavoriteFragment favF = new FavoriteFragment();
        DepartmentFragment depF = new DepartmentFragment();

        if (position == 0)
            f = favF;
        else if (position == 1)
            f = depF;

        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position];
    }

    @Override
    public int getCount() {
        // Fixed at three, so the title array must hold at least three entries for getPageTitle.
        return 3;
    }
}
