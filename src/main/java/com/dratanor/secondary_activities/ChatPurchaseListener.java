/*
 * Relays each account change to the chat activity's handler as a PurchaseStateUpdater, so the
 * billing update runs from the handler's queue. The arguments are reordered to previous, then
 * current, to match the updater's constructor.
 */
package com.dratanor.secondary_activities;

import app.model.Account;
import app.model.AccountListener;

final class ChatPurchaseListener
  implements AccountListener
{
  final ChatActivity activity;

  ChatPurchaseListener(ChatActivity paramChatActivity)
  {
    this.activity = paramChatActivity;
  }

  @Override
  public final void onAccountChanged(Account currentPurchase, Account previousPurchase) {
    this.activity.handler.post(new PurchaseStateUpdater(this, previousPurchase, currentPurchase));
  }
}
