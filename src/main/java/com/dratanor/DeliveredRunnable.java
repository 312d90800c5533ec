/*
 * Runs on the fragment's handler after a DELIVERED status: closes the progress dialog and starts a
 * chat with the same partner again.
 */
package com.dratanor;

final class DeliveredRunnable implements Runnable {
    final MessageStatusListener listener;

    DeliveredRunnable(MessageStatusListener listener) { this.listener = listener; }

    @Override
    public final void run() {
        listener.fragment.indeterminateProgressDialog.dismiss();
        listener.fragment.startChatWith(listener.fragment.partner);
    }
}
