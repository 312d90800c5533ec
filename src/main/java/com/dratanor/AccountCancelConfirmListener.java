package com.dratanor;

import app.model.Account;
import app.model.ResultCallback;

import android.content.DialogInterface;

/**
 * Confirms account deletion: marks the account for deletion and submits it, reporting to
 * userChangeListener. Does nothing when logged out.
 */
final class AccountCancelConfirmListener
  implements DialogInterface.OnClickListener
{
  final MyAccountFragment fragment;

  AccountCancelConfirmListener(MyAccountFragment paramMyAccountFragment)
  {
    this.fragment = paramMyAccountFragment;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Account localAccount = this.fragment.getDispatcher().getCurrentUser();
    boolean bool = localAccount.isLoggedIn();
    if (bool)
    {
      // A dialog that is already visible is dismissed before show(), so only the null case matters
      // for the check.
      if ((this.fragment.indeterminateProgressDialog != null) && (this.fragment.indeterminateProgressDialog.isShowing()))
        this.fragment.indeterminateProgressDialog.dismiss();
      // Called even when indeterminateProgressDialog is null, since only the dismiss above is
      // guarded.
      this.fragment.indeterminateProgressDialog.show();
      // getUnreadCount() (the deletion request) must come before syncAll() so the submitted
      // request carries it.
      localAccount.getUnreadCount();
      ResultCallback localResultCallback = this.fragment.userChangeListener;
      localAccount.syncAll(localResultCallback);
    }
  }
}
