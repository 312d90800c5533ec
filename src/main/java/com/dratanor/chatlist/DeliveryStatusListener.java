/*
 * Result callback that UserInfoCard passes to its quick buttons: whatever the status or exception,
 * it schedules a DeliveredRefresher two seconds later on the card's handler.
 */
package com.dratanor.chatlist;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class DeliveryStatusListener implements ResultCallback
{
    final UserInfoCard userInfoCard;

    DeliveryStatusListener(UserInfoCard userInfoCard)
    {
        this.userInfoCard = userInfoCard;
    }

    @Override
    public final void onResult(Object parameter, MessageStatus status, ApiException exception, int elapsed)
    {
        userInfoCard.handler.postDelayed(new DeliveredRefresher(this, status), 2000);
    }
}
