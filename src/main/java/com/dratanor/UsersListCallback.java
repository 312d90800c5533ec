/*
 * Receives the follow-up users lists that MatchGameListener.onNearEnd requests. For a logged-in
 * user it posts any non-empty list to the handler so UsersAddRunnable appends it. Delivery or
 * error clears usersRequestPending, which lets the next near-end event request again. Unlike the
 * first-list callback, it never schedules a retry.
 */
package com.dratanor;

import android.os.Handler;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;
import app.model.UserEntity;

import java.util.ArrayList;

final class UsersListCallback implements ResultCallback {

    final MatchGameFragment fragment;

    UsersListCallback(MatchGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(
            Object result, MessageStatus status, ApiException exception, int requestId) {
        // This is an unchecked cast; a null result passes it and is filtered out by the null check
        // below.
        ArrayList<UserEntity> pendingUsers = (ArrayList<UserEntity>) result;

        if (status == MessageStatus.DELIVERED ||
                status == MessageStatus.DELIVERED_FROM_LOCAL) {

            // ignore the list if we are logged out
            if (fragment.cubo.isLoggedIn()) {
                // add the list on the handler's thread
                if (pendingUsers != null && pendingUsers.size() > 0) {
                    Handler handler = fragment.getHandler();
                    if (handler != null) {
                        handler.post(new UsersAddRunnable(this, pendingUsers));
                    }
                }
            }

            fragment.usersRequestPending = false;
        } else if (status == MessageStatus.ERROR) {
            // Other statuses leave the pending flag set, which blocks near-end requests until a
            // later result clears it.
            fragment.usersRequestPending = false;
        }
    }
}
