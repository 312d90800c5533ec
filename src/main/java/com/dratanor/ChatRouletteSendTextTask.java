/*
 * Delayed roulette send: calls chatRoom.enqueueTextMessage with the captured text, the fragment's
 * chatSession at run time, 0L and pollListener.
 */
package com.dratanor;

final class ChatRouletteSendTextTask implements Runnable {
    final ChatRouletteSendClickListener owner;
    private final String text;

    ChatRouletteSendTextTask(ChatRouletteSendClickListener owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public final void run() {
        this.owner.fragment.chatRoom.enqueueTextMessage(this.text, this.owner.fragment.chatSession, 0L, this.owner.fragment.pollListener);
    }
}
