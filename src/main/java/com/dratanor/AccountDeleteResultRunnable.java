/*
 * Acts on the outcome of an account request on the fragment's Handler. On DELIVERED it closes the
 * progress dialog and tells the fragment's callback the account was deleted. On ERROR it closes
 * the dialog and shows a long failure toast.
 */
package com.dratanor;

import app.model.MessageStatus;

import android.widget.Toast;

final class AccountDeleteResultRunnable
  implements Runnable
{
  final AccountDeleteListener listener;
  private final MessageStatus status;

  AccountDeleteResultRunnable(AccountDeleteListener paramAccountDeleteListener, MessageStatus paramMessageStatus)
  {
    this.listener = paramAccountDeleteListener;
    this.status = paramMessageStatus;
  }

  @Override
  public final void run()
  {
    // Any status other than DELIVERED or ERROR does nothing, so the progress dialog stays up.
    if (this.status == MessageStatus.DELIVERED)
    {
      if ((this.listener.fragment.indeterminateProgressDialog != null) && (this.listener.fragment.indeterminateProgressDialog.isShowing()))
        this.listener.fragment.indeterminateProgressDialog.dismiss();
      // The callback is optional; with none set, success only closes the dialog.
      if (this.listener.fragment.callback != null)
        this.listener.fragment.callback.onAccountDeleted();
    }
    else if (this.status == MessageStatus.ERROR)
    {
      if ((this.listener.fragment.indeterminateProgressDialog != null) && (this.listener.fragment.indeterminateProgressDialog.isShowing()))
        this.listener.fragment.indeterminateProgressDialog.dismiss();
      Toast.makeText(this.listener.fragment.getActivity(), StringRes.myAccount2_failedToDeleteAccount_msg, 1).show();
    }
  }
}
