/*
 * Receives a request result for MyAccountFragment2 and posts a DeliveryResultHandler with the
 * status to the fragment's Handler. The result object, the exception and the int argument are
 * dropped.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

import android.os.Handler;

final class SubscriptionListener
  implements ResultCallback
{
  final MyAccountFragment2 fragment;

  SubscriptionListener(MyAccountFragment2 paramMyAccountFragment2)
  {
    this.fragment = paramMyAccountFragment2;
  }

  @Override
  public final void onResult(Object paramObject, MessageStatus paramMessageStatus, ApiException paramApiException, int paramInt)
  {
    Handler localHandler = this.fragment.getHandler();
    Runnable local1 = new DeliveryResultHandler(this, paramMessageStatus);
    localHandler.post(local1);
  }
}
