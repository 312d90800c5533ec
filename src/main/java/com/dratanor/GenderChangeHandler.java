/*
 * Applies a gender choice made in a posts fragment: both post tabs are asked to refresh, the
 * popup-hide timer restarts and the footer labels change. For a logged-in user the choice goes
 * through the account settings editor and the reload waits for DeliveryListener's DELIVERED
 * report; otherwise the choice goes into the local search filters and the reload happens at once.
 */
package com.dratanor;

import app.model.Account;
import app.model.ResultCallback;
import com.dratanor.chatlist.GenderChangeListener;
import com.dratanor.prefs.SearchSettingsEditor;
import com.dratanor.prefs.StatusChecker;

class GenderChangeHandler implements GenderChangeListener {
    private final String TAG;

    final PostsFragment fragment;

    private Account account;
    private StatusChecker session;
    private ResultCallback deliveryCallback;

    public GenderChangeHandler(PostsFragment fragment, Account account, StatusChecker session) {
        this.fragment = fragment;
        TAG = GenderChangeHandler.class.getName();
        this.deliveryCallback = new DeliveryListener(this);
        this.account = account;
        this.session = session;
    }

    @Override
    public final void onGenderChanged2(final int genderKey) {
        this.fragment.postsTab.requestRefresh();
        this.fragment.newPostsTab.requestRefresh();
        String tag = this.TAG;
        String message = "onGenderChanged() :: " + genderKey;
        // Removing before reposting restarts the 5000 ms countdown, so several changes in a row
        // hide the popup 5 s after the last one.
        this.fragment.getHandler().removeCallbacks(this.fragment.hidePopupTask);
        this.fragment.getHandler().postDelayed(this.fragment.hidePopupTask, 5000L);
        if (this.account.isLoggedIn()) {
            SearchSettingsEditor editor = this.session.accountSettings.getEditor();
            editor.setGender(genderKey);
            editor.setListener(this.deliveryCallback);
        } else {
            this.fragment.getLocationStore().getSearchFilters().setGender(genderKey);
            this.refreshActivity();
        }
        // Key 1 passes true, false; key 2 passes false, true; any other key, such as 0, passes
        // true for both.
        if (genderKey == 1) {
            this.fragment.footerBar.setGenderText(true, false);
        }else if (genderKey == 2) {
            this.fragment.footerBar.setGenderText(false, true);

        }else {
            this.fragment.footerBar.setGenderText(true, true);

        }
    }

    /**
     * Reloads after 500 ms, then stops live updates; the fragment must be attached to a
     * LocationActivity, or the cast throws.
     */
    final void refreshActivity() {
        this.fragment.reloadPosts(500L);
        ((LocationActivity) this.fragment.getActivity()).stopLiveUpdates();
    }
}
