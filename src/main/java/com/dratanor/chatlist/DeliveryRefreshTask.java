/*
 * Two seconds after a send result arrives, refreshes the card's quick buttons and info panel when
 * the status is DELIVERED or DELIVERED_FROM_LOCAL; any other status, including null, does nothing.
 */
package com.dratanor.chatlist;

import app.model.MessageStatus;

final class DeliveryRefreshTask implements Runnable {
  final DeliveryListener2 listener;
  private final MessageStatus status;

  DeliveryRefreshTask(DeliveryListener2 callback, MessageStatus messageStatus) {
    listener = callback;
    status = messageStatus;
  }

  @Override
  public final void run() {
    if (status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
      QuickButtonsView quickbuttonsview = listener.owner.quickButtons;
      quickbuttonsview.refresh();

      UserInfoPanel userinfopanel = listener.owner.infoPanel;
      userinfopanel.refresh();
    }
  }
}
