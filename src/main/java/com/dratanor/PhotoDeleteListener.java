/*
 * Result callback for a photo deletion that posts a success task or an error task to the
 * fragment's handler. Statuses other than DELIVERED and ERROR post nothing.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class PhotoDeleteListener implements ResultCallback {

    final MainTabsFragment owner;

    PhotoDeleteListener(MainTabsFragment tabsFragment) {
        this.owner = tabsFragment;
    }

    @Override
    public final void onResult(Object obj, final MessageStatus progress, ApiException exception, int id) {
        if (progress == MessageStatus.DELIVERED) {
            owner.getHandler().post(new PhotoDeleteSuccessTask(this));
        } else if (progress == MessageStatus.ERROR) {
            owner.getHandler().post(new PhotoDeleteErrorTask(this));
        }
    }
}
