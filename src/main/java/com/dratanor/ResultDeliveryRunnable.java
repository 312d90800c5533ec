package com.dratanor;

import app.model.UserEntity;

/**
 * Hands a delivered user to the owner fragment's userListener on the handler thread; userListener
 * is not null-checked.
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
        this.owner.fragment.userListener.onUserDelivered(this.result);
    }
}
