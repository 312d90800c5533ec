/*
 * Finishes an account update on the fragment's handler. It shows a success or failure toast, and
 * on success it stores the user's name and refreshes the screen.
 */
package com.dratanor;

import android.widget.Toast;

import app.model.MessageStatus;
import com.dratanor.test.R;

final class MyAccountUpdateRunnable implements Runnable {
    final MyAccountUpdateCallback owner;
    private final MessageStatus status;

    MyAccountUpdateRunnable(final MyAccountUpdateCallback callback, final MessageStatus messageStatus) {
        owner = callback;
        status = messageStatus;
    }

    @Override
    public final void run() {
        // Only DELIVERED counts as success. DELIVERED_FROM_LOCAL and other statuses show no toast.
        if (status == MessageStatus.DELIVERED) {
            owner.fragment.getLocationStore().setUsername(this.owner.fragment.getDispatcher().getCurrentUser().getName());
            Toast.makeText(this.owner.fragment.getActivity(), R.string.my_account_toast_success_updating_acc, 1).show();
            owner.fragment.refresh();
        } else if (status == MessageStatus.ERROR) {
            Toast.makeText(this.owner.fragment.getActivity(), R.string.my_account_toast_error_updating_acc, 1).show();
        }
        // The progress dialog is dismissed for every status.
        owner.fragment.indeterminateProgressDialog.dismiss();
    }
}
