/*
 * Passes each refresh request straight to the profile fragment held by OthersProfileActivity; that
 * fragment field must be set before a refresh arrives.
 */
package com.dratanor.secondary_activities;

import com.dratanor.control.RefreshListener;

final class OthersProfileRefresher implements RefreshListener {
    final OthersProfileActivity activity;

    OthersProfileRefresher(final OthersProfileActivity othersProfileActivity) {
        activity = othersProfileActivity;
    }

    @Override
    public final void onRefresh() {
        activity.profileFragment.refresh();
    }
}
