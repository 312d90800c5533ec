/*
 * Result callback that posts every result to the fragment's handler as a MyAccountUpdateRunnable.
 * Only the status is passed; the data, exception and code are dropped.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class MyAccountUpdateCallback implements ResultCallback {
    final MyAccountFragment fragment;

    MyAccountUpdateCallback(final MyAccountFragment myAccountFragment) {
        fragment = myAccountFragment;
    }

    @Override
    public final void onResult(final Object o, final MessageStatus status, final ApiException error, final int code) {
        this.fragment.getHandler().post(new MyAccountUpdateRunnable(this, status));
    }
}
