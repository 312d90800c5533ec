/*
 * Broadcast receiver that refreshes the unread-counter displays: the right menu and the live tab
 * fragment if it exists. It does this only for the message-counters-updated action; any other
 * action is ignored.
 */
package com.dratanor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratanor.prefs.BroadcastActions;

final class RefreshReceiver extends BroadcastReceiver {

    final MainActivity activity;

    RefreshReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(BroadcastActions.MESSAGE_COUNTERS_UPDATED_ACTION)) {
            activity.rightMenu.refresh();
            // The live fragment is null until the pager has created it, so it is checked before
            // refreshing.
            MainTabsFragment mainTabsFragment = activity.pagerAdapter.getLiveFragment();
            if (mainTabsFragment != null) {
                mainTabsFragment.refresh();
            }
        }
    }
}
