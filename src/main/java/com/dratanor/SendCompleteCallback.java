/*
 * Submit callback that sends the submitted text to every profile in the favorites adapter, using
 * one message queue per profile. It then closes the send dialog if that dialog is still showing.
 */
package com.dratanor;

import app.model.Failure;
import app.model.MessageQueue;
import app.model.UserEntity;

import com.dratanor.dialog.SubmitCallback;

final class SendCompleteCallback implements SubmitCallback {
    final RightMenuFragment fragment;

    SendCompleteCallback(RightMenuFragment rightMenuFragment) {
        this.fragment = rightMenuFragment;
    }

    @Override
    public final void onSubmit(String str, Failure failure, long j) {
        for (UserEntity user : this.fragment.favoritesAdapter.getProfiles()) {
            // Each user gets a new queue, and clearMessages runs right after the enqueue. A null
            // listener is passed, so no per-user result comes back.
            MessageQueue queue = this.fragment.getDispatcher().getStatusManager().createMessageQueue(user);
            queue.enqueueTextMessage(str, failure, Long.valueOf(j), null);
            queue.clearMessages();
        }
        if (this.fragment.activityDialog != null && this.fragment.activityDialog.isShowing()) {
            this.fragment.activityDialog.dismiss();
        }
    }
}
