/*
 * Handles block-state events by delegating to the main activity: a blocked member opens the chat
 * with that user, and an unblocked member opens their profile with false.
 */
package com.dratanor;

import app.model.UserEntity;

final class MatchListener implements BlockStateListener {

    final MainActivity activity;

    MatchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMemberBlocked(UserEntity user) {
        activity.openChat(user);
    }

    @Override
    public final void onMemberUnblocked(UserEntity user) {
        activity.openProfile(user, false);
    }
}
