/*
 * Runs on the chat activity's handler after an account change. Only on a change from logged out to
 * logged in does it give the billing controller the activity account's current item list. For
 * example, a logged-out previous account with a logged-in current one resets the list, while
 * logged in on both sides does nothing. The list comes from the activity's account field, not from
 * currentPurchase.
 */
package com.dratanor.secondary_activities;

import app.model.Account;

final class PurchaseStateUpdater
  implements Runnable
{
  private final Account previousPurchase;
  final ChatPurchaseListener listener;
  private final Account currentPurchase;

  PurchaseStateUpdater(ChatPurchaseListener paramChatPurchaseListener, Account paramAccount1, Account paramAccount2)
  {
    this.listener = paramChatPurchaseListener;
    this.previousPurchase = paramAccount1;
    this.currentPurchase = paramAccount2;
  }

  @Override
  public final void run() {
    if ((!this.previousPurchase.isLoggedIn()) && (this.currentPurchase.isLoggedIn()))
    {
      this.listener.activity.billingController.setPurchaseBizObject(this.listener.activity.account.getItemList());
    }
  }
}
