/*
 * Receives a loaded message list and, when it is not null, passes it to markUnreadMessagesRead and
 * posts a ChatRouletteListUpdateTask to the fragment's handler to rebuild the list. A null result
 * changes nothing.
 */
package com.dratanor;

import java.util.ArrayList;

import app.model.ApiException;
import app.model.Message;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class ChatRouletteLoadCallback implements ResultCallback {
    final ChatRouletteFragment fragment;

    ChatRouletteLoadCallback(ChatRouletteFragment fragment) {
        this.fragment = fragment;
    }

    public final void onResult(Object data, MessageStatus deliveryStatus, ApiException error, int size) {
        // data must be an ArrayList or null; any other type throws ClassCastException here.
        ArrayList<Message> messageList = (ArrayList) data;
        if (messageList != null) {
            this.fragment.markUnreadMessagesRead(messageList);
            this.fragment.getHandler().post(new ChatRouletteListUpdateTask(this, messageList));
        }
    }
}
