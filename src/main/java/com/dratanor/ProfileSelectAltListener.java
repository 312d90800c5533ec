/*
 * Click handler that opens the clicked user's profile with true as the second argument;
 * ProfileSelectListener does the same with false.
 */
package com.dratanor;

import app.model.UserEntity;

import com.dratanor.view.BlockHandler;

final class ProfileSelectAltListener implements BlockHandler {

    final MainActivity activity;

    ProfileSelectAltListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUserClicked(UserEntity user) {
        activity.openProfile(user, true);
    }
}
