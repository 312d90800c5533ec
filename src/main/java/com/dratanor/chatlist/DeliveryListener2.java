/*
 * Receives each send result from the quick buttons and posts a DeliveryRefreshTask with the status
 * on the card's handler, two seconds later.
 */
package com.dratanor.chatlist;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class DeliveryListener2 implements ResultCallback {
  final UserCard owner;

  DeliveryListener2(UserCard userCard) {
    owner = userCard;
  }

  @Override
  public final void onResult(Object responseObject, MessageStatus status, ApiException apiException, int retries) {
    owner.handler.postDelayed(new DeliveryRefreshTask(this, status), 2000L);
  }
}
