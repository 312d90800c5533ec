/*
 * Fills in the two-tab favorites screen: it sends a screen-view event, puts a title and icon in
 * the action bar with labels on both toggles, and builds one list fragment per tab.
 * TabbedNotifActivity.onCreate calls setupTitles and then createTabFragments, and its pager
 * adapter later asks getTabFragment for positions 0 and 1. Both tabs share the base class's
 * profile and chat listeners. Only the first tab gets a reload listener, and that listener opens
 * the second tab's fragment.
 */
package com.dratanor.secondary_activities.notifications;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dratanor.BaseListFragment2;
import com.dratanor.ChangedCountFragment;
import com.dratanor.ChatSelectFragment;
import com.dratanor.DrawableRes;
import com.dratanor.StringRes;
import com.dratanor.ReloadListener;
import com.dratanor.prefs.AnalyticsTracker;

public class FavoritesActivity extends TabbedNotifActivity
{
    private ChatSelectFragment favoritesTabOne;
    /**
     * Package-private so that FavoritesOpenListener can reach it and call open() when the first
     * tab reloads.
     */
    ChangedCountFragment favoritesTabTwo;
    /**
     * Built during field initialization, before onCreate runs, so it already exists when
     * createTabFragments hands it to the first tab.
     */
    private ReloadListener openListener = new FavoritesOpenListener(this);

//------------------------------------------------------------------------------------------------
    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the event is sent once the layout, toggles and pager are
        // already set up.
        AnalyticsTracker.sendScreenView(tracker, "FavoritesScreen", true);
    }

//------------------------------------------------------------------------------------------------
    @Override
    public final void setupTitles()
    {
        tabToggle.setActionBarItem(getString(StringRes.left_menu_subtitle_17), DrawableRes.lm_subi_my_favorites);
        tabToggle.setToggleLabels(getString(StringRes.activity_favorites_tab1_titile), getString(StringRes.activity_favorites_tab2_titile));
    }

//------------------------------------------------------------------------------------------------
    @Override
    public final void createTabFragments()
    {
        favoritesTabOne = new ChatSelectFragment();
        favoritesTabOne.setHeaderView(profileListener);
        favoritesTabOne.setReloadListener(openListener);
        favoritesTabOne.setStatusView(chatListener);

        favoritesTabTwo = new ChangedCountFragment();
        favoritesTabTwo.setHeaderView(profileListener);
        favoritesTabTwo.setStatusView(chatListener);
    }

//------------------------------------------------------------------------------------------------
    @Override
    public final Fragment getTabFragment(int id)
    {
        // Positions other than 0 and 1 fall through and return null; the adapter's fixed count of
        // 2 keeps requests to those two.
        BaseListFragment2 fragment = null;
        if (id == 0)
        { fragment = favoritesTabOne; }
        else if (id == 1)
        { fragment = favoritesTabTwo; }
        return fragment;
    }
}
