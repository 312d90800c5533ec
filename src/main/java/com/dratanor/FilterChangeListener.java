/*
 * Receives the gender, distance and age choices from the filter popups, stores each one and
 * schedules a new users list for the fragment. Each callback marks the fragment's filter as
 * changed and restarts the popup hide timer on the fragment's handler. It then writes the value
 * through the logged-in user's search settings editor or into the locally stored match
 * preferences, depending on cubo.isLoggedIn(). Finally it restarts the fragment's one-second list
 * request, so several changes in quick succession end in a single request.
 */
package com.dratanor;

import app.model.Account;
import com.dratanor.chatlist.AgeChangeListener;
import com.dratanor.chatlist.OnDistanceChangeListener;
import com.dratanor.chatlist.OnGenderChangeListener;
import com.dratanor.prefs.AppSettings;
import com.dratanor.prefs.DistanceSearchSettingsEditor;
import com.dratanor.prefs.MatchPreferences;
import com.dratanor.prefs.StatusChecker;

class FilterChangeListener implements OnDistanceChangeListener, OnGenderChangeListener, AgeChangeListener {

	final MatchGameFragment fragment;

    private final String TAG = FilterChangeListener.class.getName();

    private Account cubo;
    private StatusChecker filterPrefs;

    public FilterChangeListener(MatchGameFragment fragment, Account cubo, StatusChecker filterPrefs) {
        this.fragment = fragment;
        this.cubo = cubo;
        this.filterPrefs = filterPrefs;
    }

    @Override
    public final void onGenderChanged(int sex) {
        fragment.filterChanged = true;

        // Removing before posting keeps at most one hide pending, so each change restarts the
        // countdown; after a gender change the popup stays 5000 ms, after a distance or age change
        // 500 ms.
        fragment.getHandler().removeCallbacks(fragment.hidePopupRunnable);
        fragment.getHandler().postDelayed(fragment.hidePopupRunnable, 5000);

        // Logged-in filters live in the profile settings taken from StatusChecker, and logged-out
        // filters live in the store's match preferences. MatchGameFragment.applyFilterToPopups and
        // requestUsersWithFilters read them back through the same branch.
        if (cubo.isLoggedIn()) {
            DistanceSearchSettingsEditor editor = fragment.userFilterSettings.getEditor();
            editor.setGender(sex);
            editor.setListener(null);
        } else {
            final MatchPreferences preferences = fragment.getLocationStore().getMgFilters();
            preferences.gender = sex;
            AppSettings.requestSave(preferences.settings);
        }

        // request new users after a short delay
        fragment.delayRequestNewUsersList(1000);
    }

    @Override
    public final void onDistanceChanged(int distance) {
        fragment.filterChanged = true;
        fragment.getHandler().removeCallbacks(fragment.hidePopupRunnable);
        fragment.getHandler().postDelayed(fragment.hidePopupRunnable, 500);

        if (cubo.isLoggedIn()) {
            // save new distance
            DistanceSearchSettingsEditor editor = fragment.userFilterSettings.getEditor();
            // The popup passes an index, not meters; requestUsersWithFilters later turns it into a
            // SearchDistance through fromId.
            editor.setDistanceIndex(distance);
            editor.setListener(null);
        } else {
            final MatchPreferences preferences = fragment.getLocationStore().getMgFilters();
            preferences.distanceIndex = distance;
            AppSettings.requestSave(preferences.settings);
        }

        // request new users after a short delay
        fragment.delayRequestNewUsersList(1000);
    }

    @Override
    public final void onAgeChanged2(int minAge, int maxAge) {
        fragment.filterChanged = true;
        fragment.getHandler().removeCallbacks(fragment.hidePopupRunnable);
        fragment.getHandler().postDelayed(fragment.hidePopupRunnable, 500);

        if (cubo.isLoggedIn()) {
            // save new ages
            DistanceSearchSettingsEditor editor = fragment.userFilterSettings.getEditor();
            // Both bounds are written before the request is scheduled, so the AgeFilter built
            // later sees the new pair.
            editor.setMinAge(minAge);
            editor.setMaxAge(maxAge);
            editor.setListener(null);
        } else {
            fragment.getLocationStore().getMgFilters().minAge = minAge;
            fragment.getLocationStore().getMgFilters().setMaxAge(maxAge);
        }

        // request new users after a short delay
        fragment.delayRequestNewUsersList(1000);
    }
}
