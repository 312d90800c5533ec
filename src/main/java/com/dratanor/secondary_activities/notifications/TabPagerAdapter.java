/*
 * Feeds the tabbed activity's ViewPager with exactly two pages, each taken from the activity's
 * getTabFragment.
 */
package com.dratanor.secondary_activities.notifications;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

/* package */ final class TabPagerAdapter extends FragmentStatePagerAdapter
{
    final TabbedNotifActivity activity;

//------------------------------------------------------------------------------------------------
    public TabPagerAdapter(TabbedNotifActivity abstractNotifActivity, FragmentManager fm)
    {
        super(fm);
        activity = abstractNotifActivity;
    }

//------------------------------------------------------------------------------------------------
    @Override
    public final Fragment getItem(int position) 
    {
        // Returns the activity's existing fragment rather than a new one, so the listeners set in
        // createTabFragments stay attached.
        return activity.getTabFragment(position);
    }

//------------------------------------------------------------------------------------------------
    @Override
    public final int getCount() 
    {
        // Fixed at two, matching the two toggle labels and the positions 0 and 1 that
        // getTabFragment handles.
        return 2;
    }

//------------------------------------------------------------------------------------------------
    @Override
    public final int getItemPosition(Object object)
    {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so it
        // rebuilds pages instead of keeping the current ones.
        return PagerAdapter.POSITION_NONE;
    }
}
