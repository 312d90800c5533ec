/*
 * Result handler for the toggleFollow started after the unfavorite dialog is confirmed. It reaches
 * the fragment through owner.owner, from the confirm listener to the menu listener, and ignores
 * data, error and size.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

/**
 * Refreshes after toggleFollow, only on DELIVERED and only while the fragment is visible.
 */
final class ChatRouletteUnfavoriteCallback implements ResultCallback {
    final ChatRouletteUnfavoriteConfirmListener owner;

    ChatRouletteUnfavoriteCallback(ChatRouletteUnfavoriteConfirmListener owner) {
        this.owner = owner;
    }

    public final void onResult(Object data, MessageStatus deliveryStatus, ApiException e, int size) {
        if (deliveryStatus == MessageStatus.DELIVERED && this.owner.owner.fragment.isVisible()) {
            this.owner.owner.fragment.refresh();
        }
    }
}
