/*
 * Hands a follow request's result back to the holder's handler, passing only the status on to a
 * FollowResultRunnable that updates the view.
 */
package com.dratanor.dialog;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class FollowResultCallback implements ResultCallback {
    final PictureItemHolder pictureItem;

    FollowResultCallback(PictureItemHolder pictureItem) {
        this.pictureItem = pictureItem;
    }

    @Override
    public final void onResult(Object response, MessageStatus status, ApiException error, int itemId) {
        pictureItem.handler.post(new FollowResultRunnable(this, status));
    }
}
