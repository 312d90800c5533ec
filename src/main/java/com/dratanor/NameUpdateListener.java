/*
 * Receives a profile save result and posts a NameUpdateResultRunnable with its status to the
 * fragment's Handler, where the UI is updated. The result object, the exception and the int
 * argument are not used.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

import android.os.Handler;

final class NameUpdateListener
  implements ResultCallback
{
  final MyAccountFragment fragment;

  NameUpdateListener(MyAccountFragment paramMyAccountFragment)
  {
    this.fragment = paramMyAccountFragment;
  }

  @Override
  public final void onResult(Object paramObject, MessageStatus paramMessageStatus, ApiException paramApiException, int paramInt)
  {
    Handler localHandler = this.fragment.getHandler();
    Runnable local1 = new NameUpdateResultRunnable(this, paramMessageStatus);
    localHandler.post(local1);
  }
}
