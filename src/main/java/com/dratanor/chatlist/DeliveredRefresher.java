/*
 * Runnable that DeliveryStatusListener posts with the status of a result; it refreshes the user
 * card only when that status is DELIVERED and does nothing for any other status.
 */
package com.dratanor.chatlist;

import app.model.MessageStatus;

final class DeliveredRefresher implements Runnable
{
    final DeliveryStatusListener deliveryListener;
    private final MessageStatus status;

    DeliveredRefresher(DeliveryStatusListener deliveryListener, MessageStatus status)
    {
        this.deliveryListener = deliveryListener;
        this.status = status;
    }

    public final void run()
    {
        if (status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED)
        {
            deliveryListener.userInfoCard.refresh();
        }
    }
}
