/*
 * Posts each account change to the livestream activity's handler as a LivestreamPurchaseUpdater,
 * so the work runs from the handler's queue. The arguments are reordered to previous, then
 * current, before they are passed on.
 */
package com.dratanor.secondary_activities;

import app.model.Account;
import app.model.AccountListener;

final class LivestreamPurchaseListener
  implements AccountListener
{
  final LivestreamActivity activity;

  LivestreamPurchaseListener(LivestreamActivity paramLivestreamActivity)
  {
    this.activity = paramLivestreamActivity;
  }

  @Override
  public final void onAccountChanged(Account currentPurchase, Account previousPurchase) {
    this.activity.handler.post(new LivestreamPurchaseUpdater(this, previousPurchase, currentPurchase));
  }
}
