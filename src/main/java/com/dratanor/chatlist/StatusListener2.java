/*
 * Receives send results for closed timed posts; on delivered, local or not, or on error, and while
 * the adapter is alive, it posts a NotifyRunnable so the list redraws on the handler thread.
 */
package com.dratanor.chatlist;

import app.model.ApiException;
import app.model.ChatMessage;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class StatusListener2 implements ResultCallback {

    final PostListAdapter2 owner;

    StatusListener2(PostListAdapter2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object model, MessageStatus status, ApiException err, int response) {
        ChatMessage m = (ChatMessage)model;
        String tag = PostListAdapter2.TAG;
        StringBuilder sb = new StringBuilder().append("spvBorl.requestStatusUpdate() :: ");
        sb.append(status).append(" -- ").append(m);
        if(status == MessageStatus.DELIVERED ||
           status == MessageStatus.DELIVERED_FROM_LOCAL ||
           status == MessageStatus.ERROR) {
            // NotifyRunnable checks destroyed again, since destroy may run before the posted task
            // does.
            if(!owner.destroyed) {
                owner.handler.post(new NotifyRunnable(this));
            }
        }
    }
}
