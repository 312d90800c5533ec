/*
 * Result callback for unfollowing after the remove dialog: on DELIVERED or DELIVERED_FROM_LOCAL it
 * redraws the list and triggers the fragment's reload listener, reaching the fragment through the
 * dialog listener; other statuses do nothing.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class RemoveFavoriteCallback implements ResultCallback {
	final RemoveFavoriteDialogListener listener;

    RemoveFavoriteCallback(RemoveFavoriteDialogListener listener) { this.listener = listener; }

    @Override
    public final void onResult(Object result, MessageStatus status, ApiException exception, int value) {
        if (status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
            if (listener.fragment.adapter != null) { listener.fragment.adapter.notifyDataSetChanged(); }
            if (listener.fragment.reloadListener != null) { listener.fragment.reloadListener.onReload(); }
        }
    }
}
