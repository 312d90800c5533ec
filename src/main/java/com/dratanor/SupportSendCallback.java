/*
 * Forwards each support-message result, whatever its status, to the form fragment's handler as a
 * SupportSendResultRunnable, which updates the dialog, fields and toast there.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class SupportSendCallback implements ResultCallback {
    final SupportFormFragment fragment;

    SupportSendCallback(SupportFormFragment supportFormFragment) {
        this.fragment = supportFormFragment;
    }

    @Override
    public final void onResult(Object obj, MessageStatus messageStatus, ApiException apiException, int i) {
        this.fragment.getHandler().post(new SupportSendResultRunnable(this, messageStatus));
    }
}
