/*
 * Appends a further users list to the fragment's adapter on the handler thread. Unlike
 * FirstUsersAddRunnable, it does not clear the cards or check visibility and login again when it
 * runs.
 */
package com.dratanor;

import app.model.UserEntity;

import java.util.ArrayList;

final class UsersAddRunnable implements Runnable {

    final UsersListCallback callback;

    private final ArrayList<UserEntity> pendingUsers;

    UsersAddRunnable(UsersListCallback callback, ArrayList<UserEntity> pendingUsers) {
        this.callback = callback;
        this.pendingUsers = pendingUsers;
    }

    @Override
    public final void run() {
        callback.fragment.usersAdapter.addAll(pendingUsers);
    }
}
