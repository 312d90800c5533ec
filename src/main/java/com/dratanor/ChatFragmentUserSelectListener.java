/*
 * Forwards a tapped user to overlayListener after hiding emoticons; with no overlayListener the
 * tap is ignored and the emoticons stay as they are.
 */
package com.dratanor;

import app.model.UserEntity;
import com.dratanor.view.BlockHandler;

final class ChatFragmentUserSelectListener implements BlockHandler {
    final ChatFragment fragment;

    ChatFragmentUserSelectListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.dratanor.view.BlockHandler
    public final void onUserClicked(UserEntity user) {
        if (fragment.overlayListener != null) {
            this.fragment.hideEmoticons();
            this.fragment.overlayListener.onUserClicked(user);
        }
    }
}
