package com.dratanor;

import app.model.UserEntity;

/**
 * Takes a user whose unblock was delivered off the owner fragment's list, on the handler thread.
 */
final class ResultDeliveryRunnable implements Runnable {
    final DeliveredResultHandler owner;
    private final UserEntity result;

    ResultDeliveryRunnable(DeliveredResultHandler owner, UserEntity result) {
        super();
        this.owner = owner;
        this.result = result;
    }

    public final void run() {
        this.owner.fragment.membersAdapter.removePost(this.result);
    }
}
