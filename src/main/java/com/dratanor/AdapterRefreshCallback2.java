/*
 * Result callback for a favorites update. A delivered result, from the network or from local data,
 * posts an AdapterRefreshRunnable to the fragment's handler so the list redraws there. Any other
 * status is ignored.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class AdapterRefreshCallback2 implements ResultCallback {
    final RightMenuFragment fragment;

    AdapterRefreshCallback2(RightMenuFragment rightMenuFragment) {
        this.fragment = rightMenuFragment;
    }

    @Override
    public final void onResult(Object obj, MessageStatus messageStatus, ApiException apiException, int i) {
        if (messageStatus == MessageStatus.DELIVERED || messageStatus == MessageStatus.DELIVERED_FROM_LOCAL) {
            this.fragment.getHandler().post(new AdapterRefreshRunnable(this));
        }
    }
}
