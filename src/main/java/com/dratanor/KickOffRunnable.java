package com.dratanor;

import app.model.UserEntity;

/**
 * Starts the first load: a server list when logged in, otherwise the activity's own session user.
 */
final class KickOffRunnable implements Runnable {

    final MatchGameFragment fragment;

    KickOffRunnable(MatchGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // if we are logged in, request the users list from the server
        if (fragment.cubo.isLoggedIn()) {
            fragment.delayRequestNewUsersList(100);
        }
        // otherwise, show the activity's user or try again later
        else {
            UserEntity user = ((LocationActivity) fragment.getActivity()).getSession();
            if (user != null) {
                // The placeholder is swapped for the session user, and the gallery moves one card
                // forward.
                fragment.usersAdapter.clearItems();
                fragment.usersAdapter.addUbo(user);
                fragment.gallery.setSelection(fragment.gallery.getSelectedItemPosition() + 1);
            } else {
                // No session user yet, so this checks again every second until one exists.
                fragment.delayFragmentKickOff(1000);
            }
        }
    }
}
