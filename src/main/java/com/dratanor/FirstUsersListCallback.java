/*
 * Handles the answer to the first users list request made by RequestFirstListRunnable. A
 * delivered, non-empty list for a logged-in user is posted to the handler for
 * FirstUsersAddRunnable. Delivery or error clears the fragment's pending flag, and some cases
 * schedule a retry after 3000 ms.
 */
package com.dratanor;

import android.os.Handler;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;
import app.model.UserEntity;

import java.util.ArrayList;

final class FirstUsersListCallback implements ResultCallback {

    final MatchGameFragment fragment;

    FirstUsersListCallback(MatchGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(
            Object result, MessageStatus status, ApiException exception, int requestId) {
        // This is an unchecked cast; a null result passes it and is caught by the null check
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
                        handler.post(new FirstUsersAddRunnable(this, pendingUsers));
                    }
                }
            } else {
                // If the user is logged out when the list arrives, the list is not shown and the
                // request is rescheduled after 3000 ms.
                fragment.delayRequestNewUsersList(3000);
            }

            fragment.usersRequestPending = false;
        } else if (status == MessageStatus.ERROR) {
            // Statuses other than the three handled here leave usersRequestPending untouched; on
            // error a retry follows in 3000 ms only while logged in.
            fragment.usersRequestPending = false;
            if (fragment.cubo.isLoggedIn()) {
                fragment.delayRequestNewUsersList(3000);
            }
        }
    }
}
