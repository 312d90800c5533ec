/*
 * Reacts on the handler thread to a login-state change between two Account snapshots. When the old
 * state is logged in and the new one is not, it restarts the background service with live updates
 * and recomputes the country code from the current user's language. If that code differs from the
 * saved one it restarts the whole app; otherwise it refreshes billing items, menus, pager pages,
 * background animation and analytics in place. When the new state is logged in and the old one is
 * not, it enables analytics and refreshes the pager, live-update state, right menu and background.
 * Equal states change nothing.
 */
package com.dratanor;

import android.content.Intent;

import app.model.Account;

import com.dratanor.prefs.AnalyticsTracker;
import com.dratanor.prefs.ConfigSettings;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.StatusChecker;

final class AuthStateTask implements Runnable {

    final AuthStateListener owner;
    private final Account newState;
    private final Account oldState;

    AuthStateTask(AuthStateListener owner, Account newState, Account oldState) {
        this.owner = owner;
        this.newState = newState;
        this.oldState = oldState;
    }

    @Override
    public final void run() {
        if (!newState.isLoggedIn() && oldState.isLoggedIn()) {
            Intent listenerIntent = new Intent(owner.activity, BackgroundService.class);
            listenerIntent.putExtra("setupLiveUpdates", true);
            owner.activity.startService(listenerIntent);

            boolean reloadBase = false;
            String origin = owner.activity.dispatcher.getCurrentUser().getLanguage();
            int oldCountryCode = BitmapUtils.getSavedCountryCode();
            int newCountryCode = BitmapUtils.getCountryCode(origin);
            // locationStore is written only when its code differs, while the restart decision
            // compares against the saved code; the two checks are independent.
            if (newCountryCode != owner.activity.locationStore.getCountryCode()) {
                owner.activity.locationStore.setCountryCode(newCountryCode);
            }
            if (oldCountryCode != newCountryCode) {
                reloadBase = true;
            }

            if (reloadBase) {
                // A restart replaces every in-place refresh in the else branch, so none of them
                // run in this case.
                owner.activity.restartApp(DrataNorApplication.get(owner.activity));
            } else {
                owner.activity.billingController.setPurchaseBizObject(owner.activity.account.getItemList());
                owner.activity.scheduleVisibility(8);
                owner.activity.rightMenu.refresh();
                owner.activity.leftMenu.refresh();
                owner.activity.refreshLiveUpdatesState2();
                owner.activity.pagerAdapter.notifyDataSetChanged();

                if (owner.activity.needsRefresh) {
                    owner.activity.reloadLists();
                }

                // Each pager fragment may not have been created yet, so each one is null-checked
                // before onDataLoaded.
                BaseFragment locationFragment = owner.activity.pagerAdapter.getSideFragment();
                if (locationFragment != null) {
                    locationFragment.onDataLoaded();
                }

                BaseFragment postListFragment = owner.activity.pagerAdapter.getListFragment();
                if (postListFragment != null) {
                    postListFragment.onDataLoaded();
                }

                BaseFragment radarFragment = owner.activity.pagerAdapter.getChatFragment();
                if (radarFragment != null) {
                    radarFragment.onDataLoaded();
                }

                // Reads the feature flags from a fresh StatusChecker over the current account; one
                // drives the background animation, the other turns analytics on or off.
                ConfigSettings as = new StatusChecker(owner.activity.account).configSettings;
                owner.activity.panoramaView.setBackgroundAnimated(as.isIbaEnabled());
                AnalyticsTracker.setEnabled(as.isIanlEnabled());
            }
            // Runs after either branch. With DrawerToggleListener as the callback, the +1 cancels
            // its -1, so the pager stays on the same page, e.g. 2 becomes 3 and back to 2.
            owner.activity.menuCallbacks.onPageSelected(owner.activity.lastOpenedFragment + 1);
        } else if (newState.isLoggedIn() && !oldState.isLoggedIn()) {
            AnalyticsTracker.setEnabled(true);
            owner.activity.pagerAdapter.notifyDataSetChanged();
            owner.activity.refreshLiveUpdatesState2();
            owner.activity.rightMenu.refresh();
            owner.activity.panoramaView.setBackgroundAnimated(true);
        }
    }
}
