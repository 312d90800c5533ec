/*
 * Turns a choice made on the tab toggles into a page change: onTabSelected moves the activity's
 * ViewPager to the given position.
 */
package com.dratanor.secondary_activities.notifications;

import com.dratanor.chatlist.MessagesTabListener;

/* package */ final class TabPageListener implements MessagesTabListener
{
    final TabbedNotifActivity activity;

//------------------------------------------------------------------------------------------------
    TabPageListener(TabbedNotifActivity abstractNotifActivity)
    {
        activity = abstractNotifActivity;
    }

//------------------------------------------------------------------------------------------------
    @Override
    public final void onTabSelected(int position)
    {
        // Relies on onCreate having assigned viewPager, which happens right after the toggle
        // helper is built.
        activity.viewPager.setCurrentItem(position);
    }
}
