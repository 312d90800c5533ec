/*
 * On any user change, schedules a refresh of the OtherProfileView two seconds later on that view's
 * handler.
 */
package com.dratanor.chatlist;

import app.model.UserEntity;
import app.model.UserListener;

final class DelayedRefresher implements UserListener {
    final OtherProfileView owner;

    DelayedRefresher(OtherProfileView owner) {
        this.owner = owner;
    }

    @Override
    public final void onUserChanged(UserEntity user) {
        // Each change posts a new runnable and earlier ones are not removed, so several changes
        // lead to several refreshes.
        owner.handler.postDelayed(new DelayedRefreshRunnable(this), 2000);
    }
}
