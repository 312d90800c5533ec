/*
 * Global-layout listener that infers whether the soft keyboard is open from the height gap between
 * the window root and the fragment's rootView. It reports WRITING or NO_ACTIVITY to chatSession,
 * and does nothing while chatSession is null.
 */
package com.dratanor;

import android.view.ViewTreeObserver;

import app.model.ActivityState;

final class ChatFragmentKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatFragment fragment;
    /**
     * Lets NO_ACTIVITY be sent once after the keyboard closes instead of on every layout pass.
     */
    private boolean keyboardVisible = false;

    ChatFragmentKeyboardListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // A large difference between the root view and the layout means the soft keyboard is open
        int keypadHeight = this.fragment.rootView.getRootView().getHeight() - this.fragment.rootView.getHeight();
        if (this.fragment.chatSession != null) {
            // Example: root 1920 and rootView 1100 give 820 > 100, so WRITING (sent again on each
            // pass while open); a gap of 60 sends NO_ACTIVITY only if the keyboard was seen open
            // before.
            if (keypadHeight > 100) {
                this.keyboardVisible = true;
                this.fragment.chatSession.setActivity(ActivityState.WRITING);
            } else if (this.keyboardVisible) {
                this.keyboardVisible = false;
                this.fragment.chatSession.setActivity(ActivityState.NO_ACTIVITY);
            }
        }
    }
}
