/*
 * Handles the result of a holder's markRead call: only on a delivered status, local or not, it
 * posts a RefreshStatusRunnable so the like state is redrawn on the handler thread.
 */
package com.dratanor.chatlist;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class HolderStatusListener implements ResultCallback {

    final PostViewHolder3 holder;

    HolderStatusListener(PostViewHolder3 holder) {
        this.holder = holder;
    }

    @Override
    public final void onResult(Object model, MessageStatus status, ApiException err, int response) {
        if(status == MessageStatus.DELIVERED ||
           status == MessageStatus.DELIVERED_FROM_LOCAL) {
            holder.handler.post(new RefreshStatusRunnable(this));
        }
    }
}
