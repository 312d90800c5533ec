/*
 * Result callback for a blocked-members load. When the result is delivered and the list is not
 * null, it passes the list to an ItemsUpdateRunnable posted on the fragment's handler.
 */
package com.dratanor;

import java.util.ArrayList;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class BlockedMembersCallback implements ResultCallback {
    final BlockedMembersFragment fragment;

    BlockedMembersCallback(BlockedMembersFragment blockedMembersFragment) {
        this.fragment = blockedMembersFragment;
    }

    @Override
    public final void onResult(Object obj, MessageStatus messageStatus, ApiException apiException, int i) {
        // The cast runs before the status check, so the result object has to be an ArrayList or
        // null even when the load fails.
        ArrayList arrayList = (ArrayList) obj;
        if ((messageStatus == MessageStatus.DELIVERED || messageStatus == MessageStatus.DELIVERED_FROM_LOCAL) && arrayList != null) {
            this.fragment.getHandler().post(new ItemsUpdateRunnable(this, arrayList));
        }
    }
}
