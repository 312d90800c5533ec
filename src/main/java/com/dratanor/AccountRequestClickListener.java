/*
 * Handles the positive button of a confirmation dialog. It shows the fragment's progress dialog
 * and starts an O2Subscription cancelSubscription request whose result goes to the fragment's
 * userChangeListener.
 */
package com.dratanor;

import app.payment.O2Subscription;
import app.model.ResultCallback;

import android.content.DialogInterface;

final class AccountRequestClickListener
  implements DialogInterface.OnClickListener
{
  final MyAccountFragment2 fragment;

  AccountRequestClickListener(MyAccountFragment2 paramMyAccountFragment2)
  {
    this.fragment = paramMyAccountFragment2;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Dismissing and then calling show() makes the dialog appear once even if it was already up.
    // The field must be non-null, since show() is called without a check.
    if ((this.fragment.indeterminateProgressDialog != null) && (this.fragment.indeterminateProgressDialog.isShowing()))
      this.fragment.indeterminateProgressDialog.dismiss();
    this.fragment.indeterminateProgressDialog.show();
    O2Subscription localRequest = new O2Subscription(this.fragment.getDispatcher());
    ResultCallback localResultCallback = this.fragment.userChangeListener;
    localRequest.cancelSubscription(localResultCallback);
  }
}
