/*
 * Send click on the support form. When subject, message and category are all non-empty, it wraps
 * them in a FeedbackMessage and queues its JSON text to the user cached under key 0. It then shows
 * a progress dialog until the status listener's result arrives.
 */
package com.dratanor;

import android.view.View;

import app.model.UserEntity;
import app.user.FeedbackMessage;

final class SupportSendClickListener implements View.OnClickListener {
    final SupportFormFragment fragment;

    SupportSendClickListener(SupportFormFragment supportFormFragment) {
        this.fragment = supportFormFragment;
    }

    @Override
    public final void onClick(View view) {
        String subject = this.fragment.emailField.getText().toString();
        String message = this.fragment.messageField.getText().toString();
        String category = this.fragment.reasonSpinner.getSelectedItem().toString();
        // If any field is empty, the click does nothing and no message is shown.
        if (subject.length() > 0 && message.length() > 0 && category.length() > 0) {
            FeedbackMessage request = new FeedbackMessage(category, subject, message);
            UserEntity supportUser = this.fragment.getDispatcher().getUserCache().getUser(0);
            // The queue is kept on the fragment so that SupportSendResultRunnable can clear it
            // after delivery.
            this.fragment.subscription = this.fragment.getDispatcher().getStatusManager().createMessageQueue(supportUser);
            this.fragment.subscription.enqueueTextMessage(request.toJsonString(), null, Long.valueOf(0), this.fragment.statusListener);
            this.fragment.indeterminateProgressDialog.show();
        }
    }
}
