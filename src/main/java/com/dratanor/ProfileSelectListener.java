/*
 * Click handler that opens the clicked user's profile with false as the second argument;
 * ProfileSelectAltListener does the same with true.
 */
package com.dratanor;

import app.model.UserEntity;

import com.dratanor.view.BlockHandler;

final class ProfileSelectListener implements BlockHandler {

    final MainActivity activity;

    ProfileSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUserClicked(UserEntity user) {
        activity.openProfile(user, false);
    }
}
