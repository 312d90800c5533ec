/*
 * Calls onFinished on the registration fragment's listener, which must already be set since it is
 * used without a check.
 */
package com.dratanor;

final class NotifyCallbackRunnable implements Runnable {
    final RegistrationFragment fragment;

    NotifyCallbackRunnable(RegistrationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void run() {
        this.fragment.listener.onFinished();
    }
}
