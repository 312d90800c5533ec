/*
 * Receives the result of a subscription request and schedules an AccountPaymentResultRunnable on
 * the fragment's Handler, passing it the status and the exception.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

import android.os.Handler;

final class AccountPaymentListener
  implements ResultCallback
{
  final MyAccountFragment2 fragment;

  AccountPaymentListener(MyAccountFragment2 paramMyAccountFragment2)
  {
    this.fragment = paramMyAccountFragment2;
  }

  @Override
  public final void onResult(Object paramObject, MessageStatus paramMessageStatus, ApiException paramApiException, int paramInt)
  {
    Handler localHandler = this.fragment.getHandler();
    Runnable local1 = new AccountPaymentResultRunnable(this, paramMessageStatus, paramApiException);
    // The runnable is delayed by 500 ms rather than posted at once; the result object and the int
    // argument are dropped.
    localHandler.postDelayed(local1, 500L);
  }
}
