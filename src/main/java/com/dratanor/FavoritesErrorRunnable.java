/*
 * Acts on the follow-toggle status. A delivered result removes the item from the favorites
 * adapter. ERROR shows a long toast that names the member. Every other status does nothing, and
 * the adapter and the toast are reached through the click listener's fragment.
 */
package com.dratanor;

import android.widget.Toast;

import app.model.Message;
import app.model.MessageStatus;

/**
 * Applies the toggleFollow result on the handler thread.
 */
final class FavoritesErrorRunnable implements Runnable {
    final MemberResultCallback resultCallback;
    private final MessageStatus status;
    private final Message item;
    private final String memberName;

    FavoritesErrorRunnable(MemberResultCallback memberResultCallback, MessageStatus messageStatus, Message chatMessage, String str) {
        this.resultCallback = memberResultCallback;
        this.status = messageStatus;
        this.item = chatMessage;
        this.memberName = str;
    }

    @Override
    public final void run() {
        String string;
        if (this.status == MessageStatus.DELIVERED || this.status == MessageStatus.DELIVERED_FROM_LOCAL) {
            this.resultCallback.clickListener.fragment.favoritesAdapter.removeItem(this.item);
        } else if (this.status == MessageStatus.ERROR) {
            // The resource string is a format pattern, and memberName fills its placeholder.
            string = String.format(this.resultCallback.clickListener.fragment.getString(StringRes.favorites_remove_from_error), this.memberName);
            // Toast length 1 is LENGTH_LONG.
            Toast.makeText(this.resultCallback.clickListener.fragment.getActivity(), string, 1).show();
        }
    }
}
