/*
 * Receives the result of GenderChangeHandler's settings edit: a DELIVERED status makes it call
 * refreshActivity, and for any other status it takes no further action with the exception or the
 * response code.
 */
package com.dratanor;

import app.model.ResultCallback;
import app.model.ApiException;
import app.model.MessageStatus;

final class DeliveryListener implements ResultCallback {
    final GenderChangeHandler owner;

    DeliveryListener(GenderChangeHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object token, MessageStatus status, ApiException source, int responseCode) {
        if (status == MessageStatus.DELIVERED) {
            this.owner.refreshActivity();
        } else {
            MessageStatus status2 = MessageStatus.ERROR;
        }
    }
}
