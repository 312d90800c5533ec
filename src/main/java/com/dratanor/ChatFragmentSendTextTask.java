/*
 * Delayed send step: passes the captured text to chatSession.enqueueTextMessage with the
 * fragment's chatLoader, 0L and messageSendListener, read from the fragment when it runs.
 */
package com.dratanor;

final class ChatFragmentSendTextTask implements Runnable {
    final ChatFragmentSendClickListener owner;
    private final String text;

    ChatFragmentSendTextTask(ChatFragmentSendClickListener owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public final void run() {
        this.owner.fragment.chatSession.enqueueTextMessage(this.text, this.owner.fragment.chatLoader, 0L, this.owner.fragment.messageSendListener);
    }
}
