/*
 * Result callback for an icon assignment request that moves the outcome onto the fragment's
 * handler. It posts a success or an error task, and those tasks update the UI.
 */
package com.dratanor;

import app.model.Account;
import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class IconAssignmentListener implements ResultCallback {

    final MainTabsFragment owner;

    IconAssignmentListener(MainTabsFragment tabsFragment) {
        this.owner = tabsFragment;
    }

    @Override
    public final void onResult(Object obj, final MessageStatus progress, ApiException exception, int id) {
        final Account account = (Account) obj;
        final String TAG = MainTabsFragment.TAG;
        StringBuilder sb = new StringBuilder();
        sb.append("iconAssignmentBorl.requestStatusUpdate() :: ").append(account).append(",").append(progress).append(", ").append(exception);
        // Only DELIVERED and ERROR lead to action. Any other status posts nothing and leaves the
        // progress dialog as it is.
        if (progress == MessageStatus.DELIVERED) {
            owner.getHandler().post(new IconAssignmentSuccessTask(this));
        } else if (progress == MessageStatus.ERROR) {
            owner.getHandler().post(new IconAssignmentErrorTask(this));
        }
    }
}
