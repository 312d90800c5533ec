/*
 * Result callback that forwards every result, whatever its status, to an
 * AccountUpdateResultRunnable posted on the fragment's handler. It passes the status and exception
 * but not the data.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class MyAccountResultCallback implements ResultCallback {
    final MyAccountFragment fragment;

    MyAccountResultCallback(final MyAccountFragment myAccountFragment) {
        fragment = myAccountFragment;
    }

    @Override
    public final void onResult(final Object o, final MessageStatus status, final ApiException apiException, final int n) {
        this.fragment.getHandler().post(new AccountUpdateResultRunnable(this, status, apiException));
    }
}
