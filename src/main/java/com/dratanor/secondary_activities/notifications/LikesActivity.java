/*
 * Fills in the two-tab likes screen: the first tab holds an incoming list and the second an
 * outgoing list. setupTitles puts a title and icon in the action bar and labels both toggles.
 * createTabFragments builds both fragments and wires each to the shared profile and chat
 * listeners. The pager adapter then fetches them through getTabFragment.
 */
package com.dratanor.secondary_activities.notifications;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dratanor.BaseListFragment2;
import com.dratanor.DrawableRes;
import com.dratanor.StringRes;
import com.dratanor.IncomingListFragment;
import com.dratanor.OutgoingListFragment;
import com.dratanor.prefs.AnalyticsTracker;

public class LikesActivity extends TabbedNotifActivity
{
    /**
     * Set only in createTabFragments; stays null until the base class's onCreate calls it.
     */
    private IncomingListFragment likesTabOne;
    private OutgoingListFragment likesTabTwo;

//------------------------------------------------------------------------------------------------
    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Sent after super.onCreate, so the tabs and pager already exist when the screen is
        // reported.
        AnalyticsTracker.sendScreenView(tracker, "LikesScreen", true);
    }

//------------------------------------------------------------------------------------------------
    @Override
    public final void setupTitles()
    {
        tabToggle.setActionBarItem(getString(StringRes.left_menu_subtitle_14), DrawableRes.lm_subi_likes);
        tabToggle.setToggleLabels(getString(StringRes.activity_likes_tab1_titile), getString(StringRes.activity_likes_tab2_titile));
    }

//------------------------------------------------------------------------------------------------
    @Override
    public final void createTabFragments()
    {
        // Created here because the base class calls this before it builds the pager adapter, so
        // getTabFragment hands back these instances rather than null.
        likesTabOne = new IncomingListFragment();
        likesTabOne.setHeaderView(profileListener);
        likesTabOne.setStatusView(chatListener);

        likesTabTwo = new OutgoingListFragment();
        likesTabTwo.setHeaderView(profileListener);
        likesTabTwo.setStatusView(chatListener);
    }

//------------------------------------------------------------------------------------------------
    @Override
    public final Fragment getTabFragment(int id)
    {
        // Any position other than 0 or 1 returns null; with the adapter's count of 2 only those
        // two positions are requested.
        BaseListFragment2 fragment = null;
        if (id == 0)
        { fragment = likesTabOne; }
        else if (id == 1)
        { fragment = likesTabTwo; }
        return fragment;
    }
}
