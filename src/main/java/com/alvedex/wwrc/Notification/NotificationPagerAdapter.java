/*
 * Feeds the notification dialog's ViewPager with one NotificationListFragment per list entry.
 * FragmentStatePagerAdapter destroys off-screen pages and keeps only their saved state.
 */
package com.alvedex.wwrc.Notification;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class NotificationPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Notifications> arrayList;

    public NotificationPagerAdapter(FragmentManager fm, ArrayList<Notifications> arrayList) {
        super(fm);
        this.arrayList = arrayList;
    }

    /**
     * Return the Fragment associated with a specified position.
     *
     * @param position
     */
    @Override
    public Fragment getItem(int position) {
        // A new fragment is built each time the pager asks, holding that entry's fields as
        // arguments.
        return (NotificationListFragment.newInstance(arrayList, position));
    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        // A null list counts as zero pages instead of failing.
        return arrayList == null ? 0 : arrayList.size();
    }
}
