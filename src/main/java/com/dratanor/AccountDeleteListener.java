/*
 * Receives a request result and hands its status to an AccountDeleteResultRunnable. That runnable
 * is posted to the fragment's Handler, so its dialog and toast work runs on that Handler's thread.
 * The result object, the exception and the int argument are not used.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

import android.os.Handler;

final class AccountDeleteListener
  implements ResultCallback
{
  final MyAccountFragment fragment;

  AccountDeleteListener(MyAccountFragment paramMyAccountFragment)
  {
    this.fragment = paramMyAccountFragment;
  }

  @Override
  public final void onResult(Object paramObject, MessageStatus paramMessageStatus, ApiException paramApiException, int paramInt)
  {
    Handler localHandler = this.fragment.getHandler();
    Runnable local1 = new AccountDeleteResultRunnable(this, paramMessageStatus);
    localHandler.post(local1);
  }
}
