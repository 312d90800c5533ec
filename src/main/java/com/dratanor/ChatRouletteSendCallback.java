/*
 * Moves a send result to the UI thread: status, error and data cast to Message are wrapped in a
 * ChatRouletteSendResultTask posted to the fragment's handler; data must be a Message or null.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.Message;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class ChatRouletteSendCallback implements ResultCallback {
    final ChatRouletteFragment fragment;

    ChatRouletteSendCallback(ChatRouletteFragment fragment) {
        this.fragment = fragment;
    }

    public final void onResult(Object data, MessageStatus deliveryStatus, ApiException error, int size) {
        this.fragment.getHandler().post(new ChatRouletteSendResultTask(this, deliveryStatus, (Message) data, error));
    }
}
