/*
 * Replaces the fragment's user cards with a newly loaded first list on the fragment's handler
 * thread; FirstUsersListCallback posts it.
 */
package com.dratanor;

import app.model.UserEntity;

import java.util.ArrayList;

final class FirstUsersAddRunnable implements Runnable {

    final FirstUsersListCallback callback;

    private final ArrayList<UserEntity> pendingUsers;

    FirstUsersAddRunnable(FirstUsersListCallback callback, ArrayList<UserEntity> pendingUsers) {
        this.callback = callback;
        this.pendingUsers = pendingUsers;
    }

    @Override
    public final void run() {
        // ignore the list if we are logged out
        if (callback.fragment.isVisible()
                && callback.fragment.cubo.isLoggedIn()) {
            // This runs only if the fragment is still visible and logged in when the runnable
            // executes, because either can change after posting. The placeholder and old cards are
            // cleared before the new list is added, so the list replaces the cards rather than
            // extending them.
            callback.fragment.usersAdapter.clearItems();
            callback.fragment.usersAdapter.addAll(pendingUsers);
        }
    }
}
