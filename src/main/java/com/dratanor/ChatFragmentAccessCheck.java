/*
 * Back-stack controller for the chat screen whose root back handling reports true, meaning
 * blocked, only while the fragment has a billingChecker that is not ready.
 */
package com.dratanor;

import com.dratanor.prefs.BackStackController;

final class ChatFragmentAccessCheck extends BackStackController {
    final ChatFragment fragment;

    ChatFragmentAccessCheck(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean handleRootBack() {
        return handleRootBackWith(true);
    }

    @Override
    public final boolean handleRootBackWith(boolean animate) {
        // With no billingChecker this stays false; with a ready checker and animate true the
        // buy-VIP layout is shown and false is still returned.
        boolean blocked = false;
        if (this.fragment.billingChecker != null) {
            blocked = !this.fragment.billingChecker.isReady();
            if (!blocked && animate) {
                this.fragment.buyVipLayout.setVisible(true);
            }
        }
        return blocked;
    }
}
