/*
 * Applies a save result received through NameUpdateListener. On DELIVERED it shows a success toast
 * when the activity exists, copies a pending lastValue into the location store as the password,
 * clears it, and calls refresh(). On ERROR with an activity it shows an error toast. The progress
 * dialog is dismissed for every status.
 */
package com.dratanor;

import app.model.MessageStatus;

import android.widget.Toast;

final class NameUpdateResultRunnable
  implements Runnable
{
  final NameUpdateListener listener;
  private final MessageStatus status;

  NameUpdateResultRunnable(NameUpdateListener paramNameUpdateListener, MessageStatus paramMessageStatus)
  {
    this.listener = paramNameUpdateListener;
    this.status = paramMessageStatus;
  }

  @Override
  public final void run()
  {
    if (this.status == MessageStatus.DELIVERED)
    {
      if (this.listener.fragment.getActivity() != null)
      {
        Toast localToast1 = Toast.makeText(this.listener.fragment.getActivity(), StringRes.my_account_toast_success_updating_acc, 1);
        localToast1.show();
      }
      // lastValue is assigned by PasswordChangeDialogListener; clearing it after use means a later
      // success does not store it again.
      if (this.listener.fragment.lastValue != null)
      {
        this.listener.fragment.getLocationStore().setPassword(this.listener.fragment.lastValue);
        this.listener.fragment.lastValue = null;
      }
      this.listener.fragment.refresh();
    }
    else if ((this.status == MessageStatus.ERROR) && (this.listener.fragment.getActivity() != null))
    {
      Toast localToast2 = Toast.makeText(this.listener.fragment.getActivity(), StringRes.my_account_toast_error_updating_acc, 1);
      localToast2.show();
    }
    this.listener.fragment.indeterminateProgressDialog.dismiss();
  }
}
