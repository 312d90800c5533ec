/*
 * Dismisses the registration fragment's progress dialog. Then it calls onFinished on the listener,
 * but only when a listener is set.
 */
package com.dratanor;

final class DismissAndNotifyRunnable implements Runnable {
    final RegistrationFragment fragment;

    DismissAndNotifyRunnable(RegistrationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void run() {
        this.fragment.progressDialog.dismiss();
        if(this.fragment.listener != null) {
            this.fragment.listener.onFinished();
        }

    }
}
