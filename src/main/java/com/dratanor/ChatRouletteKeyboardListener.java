/*
 * Global-layout listener for the roulette screen that treats a gap of more than 100 between the
 * window root height and layoutRoot's height as an open keyboard. It reports WRITING to chatRoom
 * then, and NO_ACTIVITY once when the keyboard closes; nothing happens while chatRoom is null.
 */
package com.dratanor;

import android.view.ViewTreeObserver;

import app.model.ActivityState;

final class ChatRouletteKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatRouletteFragment fragment;
    /**
     * Remembers an open keyboard so NO_ACTIVITY goes out only on the first layout pass after it
     * closes.
     */
    private boolean keyboardVisible = false;

    ChatRouletteKeyboardListener(ChatRouletteFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // A large difference between the root view and the layout means the soft keyboard is open
        int keypadHeight = this.fragment.layoutRoot.getRootView().getHeight() - this.fragment.layoutRoot.getHeight();
        if (this.fragment.chatRoom != null) {
            // Example: root 1280 and layoutRoot 700 give 580, so WRITING; a later gap of 0 clears
            // the flag and sends NO_ACTIVITY.
            if (keypadHeight > 100) {
                this.keyboardVisible = true;
                this.fragment.chatRoom.setActivity(ActivityState.WRITING);
            } else if (this.keyboardVisible) {
                this.keyboardVisible = false;
                this.fragment.chatRoom.setActivity(ActivityState.NO_ACTIVITY);
            }
        }
    }
}
