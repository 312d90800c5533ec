/*
 * Links the favorites first tab's reload event to the second tab: onReload calls open() on the
 * activity's second-tab fragment.
 */
package com.dratanor.secondary_activities.notifications;

import com.dratanor.ReloadListener;

/* package */ final class FavoritesOpenListener implements ReloadListener
{
    final FavoritesActivity activity;

//------------------------------------------------------------------------------------------------
    FavoritesOpenListener(FavoritesActivity fragmentActivity)
    {
        activity = fragmentActivity;
    }

//------------------------------------------------------------------------------------------------
    @Override
    public final void onReload()
    {
        // Reads the field at call time, so it relies on createTabFragments having already filled
        // it.
        activity.favoritesTabTwo.open();
    }
}
