package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

/**
 * Refreshes after a direct toggleFollow, only when it is delivered and the fragment is visible.
 */
final class ChatRouletteFavoriteCallback implements ResultCallback {
    final ChatRouletteMenuListener owner;

    ChatRouletteFavoriteCallback(ChatRouletteMenuListener owner) {
        this.owner = owner;
    }

    public final void onResult(Object data, MessageStatus deliveryStatus, ApiException e, int size) {
        if (deliveryStatus == MessageStatus.DELIVERED && this.owner.fragment.isVisible()) {
            this.owner.fragment.refresh();
        }
    }
}
