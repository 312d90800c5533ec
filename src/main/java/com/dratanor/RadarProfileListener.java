/*
 * Opens the chat with the user selected on the radar's status view, leaving all the work to the
 * main activity.
 */
package com.dratanor;

import app.model.UserEntity;

import com.dratanor.view.StatusView;

final class RadarProfileListener implements StatusView {

    final MainActivity activity;

    RadarProfileListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUserSelected(UserEntity user) {
        activity.openChat(user);
    }
}
