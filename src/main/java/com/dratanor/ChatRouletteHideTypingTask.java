/*
 * Runnable that hides typingNameView by setting it to GONE (8) whenever it is run.
 */
package com.dratanor;

final class ChatRouletteHideTypingTask implements Runnable {
    final ChatRouletteFragment fragment;

    ChatRouletteHideTypingTask(ChatRouletteFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        this.fragment.typingNameView.setVisibility(8);
    }
}
