/*
 * Confirms a dialog on MyAccountFragment2 when the current user is logged in. It shows the
 * progress dialog, calls getUnreadCount() and then syncAll() with the fragment's accountListener,
 * so the result arrives there. When the user is logged out, nothing happens.
 */
package com.dratanor;

import app.model.Account;
import app.model.ResultCallback;

import android.content.DialogInterface;

final class CancelSubscriptionConfirmListener
  implements DialogInterface.OnClickListener
{
  final MyAccountFragment2 fragment;

  CancelSubscriptionConfirmListener(MyAccountFragment2 paramMyAccountFragment2)
  {
    this.fragment = paramMyAccountFragment2;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Account localAccount = this.fragment.getDispatcher().getCurrentUser();
    boolean bool = localAccount.isLoggedIn();
    if (bool)
    {
      if ((this.fragment.indeterminateProgressDialog != null) && (this.fragment.indeterminateProgressDialog.isShowing()))
        this.fragment.indeterminateProgressDialog.dismiss();
      this.fragment.indeterminateProgressDialog.show();
      // getUnreadCount() is called before syncAll(), in the same order as in
      // AccountCancelConfirmListener; its return value is not used.
      localAccount.getUnreadCount();
      ResultCallback localResultCallback = this.fragment.accountListener;
      localAccount.syncAll(localResultCallback);
    }
  }
}
