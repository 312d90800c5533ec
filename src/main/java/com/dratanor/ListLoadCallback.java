package com.dratanor;

import java.util.ArrayList;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

/**
 * Passes a loaded favorites page to the handler thread to be appended.
 */
final class ListLoadCallback implements ResultCallback {
    final RightMenuFragment fragment;

    ListLoadCallback(RightMenuFragment rightMenuFragment) {
        this.fragment = rightMenuFragment;
    }

    @Override
    public final void onResult(Object obj, MessageStatus messageStatus, ApiException apiException, int i) {
        ArrayList arrayList = (ArrayList) obj;
        // A page that fails or comes back null is dropped and nothing is appended.
        if ((messageStatus == MessageStatus.DELIVERED || messageStatus == MessageStatus.DELIVERED_FROM_LOCAL) && arrayList != null) {
            this.fragment.getHandler().post(new ListAddRunnable(this, arrayList));
        }
    }
}
