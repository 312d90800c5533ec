/*
 * Resets the emoticon toggle before the null check, so it happens even with no overlayListener;
 * the tapped user is forwarded only when overlayListener is set.
 */
package com.dratanor;

import app.model.UserEntity;
import com.dratanor.view.BlockHandler;

final class ChatRouletteUserSelectListener implements BlockHandler {
    final ChatRouletteFragment fragment;

    ChatRouletteUserSelectListener(ChatRouletteFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.dratanor.view.BlockHandler
    public final void onUserClicked(UserEntity user) {
        this.fragment.resetEmoticonToggle();
        if (this.fragment.overlayListener != null) {
            this.fragment.overlayListener.onUserClicked(user);
        }
    }
}
