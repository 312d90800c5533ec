/*
 * Rebuilds the roulette chat list from a loaded batch: it clears the adapter, marks qualifying
 * text messages read through chatRoom, then adds the whole batch in reverse order and refreshes
 * the view.
 */
package com.dratanor;

import java.util.ArrayList;
import java.util.Iterator;

import app.model.Message;
import app.model.TextMessage;

final class ChatRouletteListUpdateTask implements Runnable {
    final ChatRouletteLoadCallback owner;
    private final ArrayList messages;

    ChatRouletteListUpdateTask(ChatRouletteLoadCallback owner, ArrayList messages) {
        this.owner = owner;
        this.messages = messages;
    }

    public final void run() {
        this.owner.fragment.chatAdapter.clear();
        ArrayList<TextMessage> toMark = new ArrayList<>();
        Iterator it = this.messages.iterator();
        while (it.hasNext()) {
            Message message = (Message) it.next();
            // Only text messages with a sent time below 1 (zero or negative) are marked; other
            // messages are shown but never marked.
            if ((message instanceof TextMessage) && ((TextMessage) message).getSentTime() < 1) {
                toMark.add((TextMessage) message);
            }
        }
        // markRead is skipped when no message qualifies, so an empty call is never made.
        if (toMark.size() > 0) {
            this.owner.fragment.chatRoom.markRead(toMark);
        }
        this.owner.fragment.chatAdapter.addItemsReversed(this.messages);
        this.owner.fragment.chatAdapter.notifyDataSetChanged();
    }
}
