/*
 * Builds the two-page chat pager and keeps each tab's unread badge in step with the conversation
 * table. The constructor reads the tab titles, keeps the tab layout and starts the unread loader
 * straight away. Pages are created on demand by getItem. onLoadFinished sums the unread counts per
 * page and writes them into the tab views each time the loader delivers a cursor, touching only as
 * many tabs as the strip already holds.
 */
package com.alvedex.wwrc.Messenger.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.alvedex.wwrc.Messenger.fragment.MessengerFragment;
import com.alvedex.wwrc.Messenger.provider.MessengerListProvider;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Tabs.SlidingTabLayout;

/**
 * The messenger's two pages: one-to-one chats (MessengerFragment page 2) and groups (page 3). Each
 * tab shows the unread count of its page, kept up to date from the conversation table.
 */
public class MessengerPagerAdapter extends FragmentPagerAdapter implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Id of the one loader this adapter starts; it must not clash with another loader on the same
     * LoaderManager.
     */
    private static final int LOADER_UNREAD = 771;
    private Context mContext;
    /**
     * Titles from R.array.chat_tabs, indexed by page position; getPageTitle needs at least
     * getCount() entries here.
     */
    private String[] mTabs;
    private SlidingTabLayout mSlidingTabLayout;

    public MessengerPagerAdapter(FragmentManager fm, Context context, LoaderManager loaderManager, SlidingTabLayout slidingTabLayout, ViewPager viewPager) {
        super(fm);
        mContext = context;
        mTabs = context.getResources().getStringArray(R.array.chat_tabs);
        mSlidingTabLayout = slidingTabLayout;
        // Starting the loader here means onLoadFinished may arrive before the tab layout has built
        // its tab views; the bounds check there covers that.
        loaderManager.initLoader(LOADER_UNREAD, null, this);
    }

    @Override
    public Fragment getItem(int position) {
        // Offset by two, so position 0 gives newInstance(2) and position 1 gives newInstance(3).
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet.
        return MessengerFragment.newInstance(position + 2);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs[position];
    }

    @Override
    public int getCount() {
        // Fixed at two; the unread array in onLoadFinished and mTabs must have matching sizes.
        return 2;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(mContext, MessengerListProvider.CONTENT_URI,
                new String[]{"is_group", "total_unread"}, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Index 0 sums one-to-one conversations and index 1 sums groups, in page order. Example:
        // rows (false, 3), (true, 2), (false, 1) give [4, 2]. A null cursor leaves both at zero,
        // which hides both badges.
        int[] unread = new int[2];
        for (int i = 0; cursor != null && i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            // is_group is stored as text; Boolean.valueOf gives true only for "true" in any case,
            // so null or any other value counts as one-to-one.
            unread[Boolean.valueOf(cursor.getString(0)) ? 1 : 0] += cursor.getInt(1);
        }
        // The tabs are the children of the tab layout's one strip, in page order.
        ViewGroup strip = (ViewGroup) mSlidingTabLayout.getChildAt(0);
        // Bounded by both sizes, so a strip with fewer tab views than pages is not overrun.
        for (int i = 0; i < strip.getChildCount() && i < unread.length; i++) {
            TextView number = (TextView) strip.getChildAt(i).findViewById(R.id.tabNumber);
            number.setText(String.valueOf(unread[i]));
            // A zero count hides the badge instead of showing 0.
            number.setVisibility(unread[i] > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
