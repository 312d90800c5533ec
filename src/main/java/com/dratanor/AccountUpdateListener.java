/*
 * Receives a profile save result and posts a ProfileSaveResultRunnable with its status to the
 * fragment's Handler, where the outcome is applied to the UI. The result object, the exception and
 * the int argument are not used.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

import android.os.Handler;

final class AccountUpdateListener
  implements ResultCallback
{
  final MyAccountFragment fragment;

  AccountUpdateListener(MyAccountFragment paramMyAccountFragment)
  {
    this.fragment = paramMyAccountFragment;
  }

  @Override
  public final void onResult(Object paramObject, MessageStatus paramMessageStatus, ApiException paramApiException, int paramInt)
  {
    Handler localHandler = this.fragment.getHandler();
    Runnable local1 = new ProfileSaveResultRunnable(this, paramMessageStatus);
    localHandler.post(local1);
  }
}
