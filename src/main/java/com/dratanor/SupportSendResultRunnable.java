/*
 * Applies a support-message result on the handler thread. The progress dialog is closed first if
 * it is showing. A DELIVERED result clears the queue, empties the form, leaves the screen and
 * shows a success toast. ERROR shows an error toast.
 */
package com.dratanor;

import android.widget.Toast;

import app.model.MessageStatus;

final class SupportSendResultRunnable implements Runnable {
    final SupportSendCallback callback;
    private final MessageStatus status;

    SupportSendResultRunnable(SupportSendCallback supportSendCallback, MessageStatus messageStatus) {
        this.callback = supportSendCallback;
        this.status = messageStatus;
    }

    @Override
    public final void run() {
        // The dialog is dismissed only when it exists and is showing.
        if (!(this.callback.fragment.indeterminateProgressDialog == null || !this.callback.fragment.indeterminateProgressDialog.isShowing())) {
            this.callback.fragment.indeterminateProgressDialog.dismiss();
        }
        // DELIVERED_FROM_LOCAL and all other statuses skip both branches, so only the dialog
        // closes.
        if (this.status == MessageStatus.DELIVERED) {
            if (this.callback.fragment.subscription != null) {
                this.callback.fragment.subscription.clearMessages();
            }
            this.callback.fragment.emailField.setText("");
            this.callback.fragment.messageField.setText("");
            // Index 0 puts the spinner back on its first category.
            this.callback.fragment.reasonSpinner.setSelection(0);
            this.callback.fragment.getActivity().onBackPressed();
            Toast.makeText(this.callback.fragment.getActivity(), this.callback.fragment.getString(StringRes.fragment_support_form_message_sent), 1).show();
        } else if (this.status == MessageStatus.ERROR) {
            Toast.makeText(this.callback.fragment.getActivity(), this.callback.fragment.getString(StringRes.fragment_support_form_message_sending_error), 1).show();
        }
    }
}
