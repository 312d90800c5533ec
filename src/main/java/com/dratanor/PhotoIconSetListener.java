/*
 * Result callback for setting the photo icon. It casts the result to Account and moves the outcome
 * onto the fragment's handler as a success task or an error task.
 */
package com.dratanor;

import app.model.Account;
import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class PhotoIconSetListener implements ResultCallback {

    final MainTabsFragment owner;

    PhotoIconSetListener(MainTabsFragment tabsFragment) {
        this.owner = tabsFragment;
    }

    @Override
    public final void onResult(Object obj, final MessageStatus progress, ApiException exception, int id) {
        final Account account = (Account) obj;
        final String TAG = MainTabsFragment.TAG;
        StringBuilder sb = new StringBuilder();
        sb.append("registrationBizObjectRequestListener.requestStatusUpdate() :: ").append(account).append(" :-:");
        sb.append(progress).append(" :-:").append(id).append(" :-:");
        // DELIVERED and ERROR are the only statuses handled. Any other status posts nothing and
        // leaves the progress dialog and the selection untouched.
        if (progress == MessageStatus.DELIVERED) {
            owner.getHandler().post(new PhotoIconSetSuccessTask(this));
        } else if (progress == MessageStatus.ERROR) {
            owner.getHandler().post(new PhotoIconSetErrorTask(this));
        }
    }
}
