package com.dratanor;

import app.model.ResultCallback;
import app.core.data.model.ResultSource;
import app.core.data.model.ResultStatus;

/**
 * Receives the result of a search-settings save and refreshes the owning handler's view only when
 * the save was delivered.
 */
final class DeliveryListener implements ResultCallback {
    final GenderChangeHandler owner;

    DeliveryListener(GenderChangeHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onDelivery(Object token, ResultStatus status, ResultSource source, int responseCode) {
        // Any status other than DELIVERED leaves the posts unrefreshed.
        if (status == ResultStatus.DELIVERED) {
            this.owner.refreshActivity();
        } else {
            ResultStatus status2 = ResultStatus.ERROR;
        }
    }
}
