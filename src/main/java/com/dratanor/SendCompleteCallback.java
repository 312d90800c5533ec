package com.dratanor;

import app.model.Failure;
import app.model.MessageQueue;
import app.model.UserEntity;

import com.dratanor.dialog.SendTextListener;

/**
 * Sends the same text to every favorite user, then closes the dialog.
 */
final class SendCompleteCallback implements SendTextListener {
    final RightMenuFragment fragment;

    SendCompleteCallback(RightMenuFragment rightMenuFragment) {
        this.fragment = rightMenuFragment;
    }

    @Override
    public final void onSendText(String str, Failure failure, long j) {
        for (UserEntity user : this.fragment.favoritesAdapter.getFavoriteUsers()) {
            MessageQueue queue = this.fragment.getClient().getMessageQueues().getQueue(user);
            // The same failure and number go to every queue, so all recipients get identical
            // messages.
            queue.enqueueTextMessage(str, failure, Long.valueOf(j), null);
            // Each queue is cleared right after its message is enqueued.
            queue.clearMessages();
        }
        if (this.fragment.sendDialog != null && this.fragment.sendDialog.isShowing()) {
            this.fragment.sendDialog.dismiss();
        }
    }
}
