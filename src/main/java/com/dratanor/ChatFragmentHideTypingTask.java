/*
 * Runnable that hides isTypingText by setting it to GONE (8) whenever it runs.
 */
package com.dratanor;

final class ChatFragmentHideTypingTask implements Runnable {
    final ChatFragment fragment;

    ChatFragmentHideTypingTask(ChatFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        this.fragment.isTypingText.setVisibility(8);
    }
}
