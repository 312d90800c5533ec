package com.dratanor;

import android.content.Intent;

import app.model.Account;

import com.dratanor.prefs.AnalyticsTracker;
import com.dratanor.prefs.AppearanceSettings;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.StatusChecker;

/**
 * Applies a login-state change to the main screen; changes that keep the login state do nothing.
 */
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
        // This branch runs when the new account is not logged in and the old one was.
        if (!newState.isLoggedIn() && oldState.isLoggedIn()) {
            Intent listenerIntent = new Intent(owner.activity, BackgroundService.class);
            listenerIntent.putExtra("setupLiveUpdates", true);
            owner.activity.startService(listenerIntent);

            // A changed country code forces a full reload instead of the per-component refresh
            // below.
            boolean reloadBase = false;
            String origin = owner.activity.dispatcher.getProfile().getNationality();
            int oldCountryCode = BitmapUtils.getSavedCountryCode();
            int newCountryCode = BitmapUtils.getCountryCode(origin);
            // The session's country code is updated in every case, including before a full reload.
            if (newCountryCode != owner.activity.userSession.getCountryCode()) {
                owner.activity.userSession.setCountryCode(newCountryCode);
            }
            if (oldCountryCode != newCountryCode) {
                reloadBase = true;
            }

            if (reloadBase) {
                owner.activity.reload(DrataNorApplication.get(owner.activity));
            } else {
                // Without a reload, purchases, menu, panels, pager and each existing fragment are
                // refreshed in place.
                owner.activity.billingHelper.setPurchaseBizObject(owner.activity.account.getItemList());
                owner.activity.updateMenu(8);
                owner.activity.chatListPanel.refresh();
                owner.activity.settingsList.refresh();
                owner.activity.refreshLiveUpdatesState2();
                owner.activity.pagerAdapter.adapter.notifyChanged();

                // Any deferred refresh is run now that the state has changed.
                if (owner.activity.pendingRefresh) {
                    owner.activity.runPendingRefresh();
                }

                BaseFragment locationFragment = owner.activity.pagerAdapter.getLocationFragment();
                if (locationFragment != null) {
                    locationFragment.onDataLoaded();
                }

                BaseFragment postListFragment = owner.activity.pagerAdapter.getPostsFragment();
                if (postListFragment != null) {
                    postListFragment.onDataLoaded();
                }

                BaseFragment radarFragment = owner.activity.pagerAdapter.getRadarFragment();
                if (radarFragment != null) {
                    radarFragment.onDataLoaded();
                }

                // Background animation and tracking follow this account's appearance settings.
                AppearanceSettings as = new StatusChecker(owner.activity.account).settings;
                owner.activity.radarBackground.setBackgroundAnimated(as.isBackgroundAnimated());
                AnalyticsTracker.setEnabled(as.isTrackingEnabled());
            }
            // The pending page is opened in both the reload and refresh paths.
            owner.activity.openPendingPage(owner.activity.pendingPage);
        } else if (newState.isLoggedIn() && !oldState.isLoggedIn()) {
            AnalyticsTracker.setEnabled(true);
            owner.activity.pagerAdapter.adapter.notifyChanged();
            owner.activity.refreshLiveUpdatesState2();
            owner.activity.chatListPanel.refresh();
            owner.activity.radarBackground.setBackgroundAnimated(true);
        }
    }
}
