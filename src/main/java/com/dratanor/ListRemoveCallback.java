package com.dratanor;

import java.util.ArrayList;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

/**
 * Passes the loaded favorites to the handler thread on success.
 */
final class ListRemoveCallback implements ResultCallback {
    final RightMenuFragment fragment;

    ListRemoveCallback(RightMenuFragment rightMenuFragment) {
        this.fragment = rightMenuFragment;
    }

    @Override
    public final void onResult(Object obj, MessageStatus messageStatus, ApiException apiException, int i) {
        ArrayList arrayList = (ArrayList) obj;
        // A failed result or null list leaves the list as it is.
        if ((messageStatus == MessageStatus.DELIVERED || messageStatus == MessageStatus.DELIVERED_FROM_LOCAL) && arrayList != null) {
            this.fragment.getHandler().post(new ListRemoveRunnable(this, arrayList));
        }
    }
}
