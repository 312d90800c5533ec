/*
 * Fills in the two-tab visitors screen: the first tab holds an IndicatorSettingFragment and the
 * second an OutgoingIndicatorFragment. setupTitles sets the action bar title and icon and labels
 * both toggles. createTabFragments builds both fragments and gives each the shared profile and
 * chat listeners. The pager adapter then fetches them by position through getTabFragment.
 */
package com.dratanor.secondary_activities.notifications;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dratanor.BaseListFragment2;
import com.dratanor.DrawableRes;
import com.dratanor.StringRes;
import com.dratanor.IndicatorSettingFragment;
import com.dratanor.OutgoingIndicatorFragment;
import com.dratanor.prefs.AnalyticsTracker;

public class VisitorsActivity extends TabbedNotifActivity 
{
    /**
     * Assigned in createTabFragments, which the base class calls during its onCreate.
     */
    private IndicatorSettingFragment visitorsTabOne;
    private OutgoingIndicatorFragment visitorsTabTwo;

//------------------------------------------------------------------------------------------------
    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Sent after super.onCreate, once the toggles, fragments and pager are in place.
        AnalyticsTracker.sendScreenView(tracker, "VisitorsScreen", true);
    }

//------------------------------------------------------------------------------------------------
    @Override
    public final void setupTitles() 
    {
        tabToggle.setActionBarItem(getString(StringRes.left_menu_subtitle_12), DrawableRes.lm_subi_visitors);
        tabToggle.setToggleLabels(getString(StringRes.activity_visitors_tab1_titile), getString(StringRes.activity_visitors_tab2_titile));
    }

//------------------------------------------------------------------------------------------------
    @Override
    public final void createTabFragments()
    {
        // Built here because the base class calls this before creating the adapter, so
        // getTabFragment returns these instances and not null.
        visitorsTabOne = new IndicatorSettingFragment();
        visitorsTabOne.setHeaderView(profileListener);
        visitorsTabOne.setStatusView(chatListener);

        visitorsTabTwo = new OutgoingIndicatorFragment();
        visitorsTabTwo.setHeaderView(profileListener);
        visitorsTabTwo.setStatusView(chatListener);
    }

//------------------------------------------------------------------------------------------------
    @Override
    public final Fragment getTabFragment(int position) 
    {
        // Positions other than 0 and 1 yield null; the adapter's count of 2 limits requests to
        // those two.
        BaseListFragment2 fragment = null;
        if (position == 0)
        { fragment = visitorsTabOne; }
        else if (position == 1)
        { fragment = visitorsTabTwo; }
        return fragment;
    }  
}
