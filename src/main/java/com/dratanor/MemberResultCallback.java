package com.dratanor;

import app.model.ApiException;
import app.model.Message;
import app.model.MessageStatus;
import app.model.ResultCallback;

/**
 * Receives the toggleFollow result and hands it to the fragment's handler, so the adapter and toast are
 * touched off the callback thread.
 */
final class MemberResultCallback implements ResultCallback {
    final MemberClickListener clickListener;
    private final Message item;
    private final String memberName;

    MemberResultCallback(MemberClickListener memberClickListener, Message chatMessage, String str) {
        this.clickListener = memberClickListener;
        this.item = chatMessage;
        this.memberName = str;
    }

    @Override
    public final void onResult(Object obj, MessageStatus messageStatus, ApiException apiException, int i) {
        this.clickListener.fragment.getHandler().post(new FavoritesErrorRunnable(this, messageStatus, item, memberName));
    }
}
