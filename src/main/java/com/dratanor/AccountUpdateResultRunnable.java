/*
 * Applies a profile save result for the listener's fragment. On DELIVERED it shows a success toast
 * and calls refresh(). On ERROR it shows a toast chosen from the ApiError code. Whatever the
 * status, it then dismisses the progress dialog. The listener supplies the fragment, while the
 * status and exception come from the callback result.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.net.ApiError;

import android.widget.Toast;

final class AccountUpdateResultRunnable
  implements Runnable
{
  final MyAccountResultCallback listener;
  private final MessageStatus status;
  private final ApiException error;

  AccountUpdateResultRunnable(MyAccountResultCallback paramMyAccountResultCallback, MessageStatus paramMessageStatus, ApiException paramApiException)
  {
    this.listener = paramMyAccountResultCallback;
    this.status = paramMessageStatus;
    this.error = paramApiException;
  }

  @Override
  public final void run()
  {
    if (this.status == MessageStatus.DELIVERED)
    {
      // The activity can be gone by the time this runs; the success toast is skipped then, and so
      // are the error toasts below.
      if (this.listener.fragment.getActivity() != null)
      {
        Toast localToast = Toast.makeText(this.listener.fragment.getActivity(), StringRes.my_account_toast_success_updating_acc, 1);
        localToast.show();
      }
      // refresh() is not guarded by the activity check and runs on every DELIVERED result.
      this.listener.fragment.refresh();
    }
    else if ((this.status == MessageStatus.ERROR) && (this.listener.fragment.getActivity() != null))
    {
      // A null exception or one that is not an ApiError gets the general update error toast, as
      // does any code other than 1901.
      if ((this.error != null) && ((this.error instanceof ApiError)))
      {
        int i = ((ApiError)this.error).getCode();
        // 1901: the e-mail address is already in use
        if (i == 1901)
          Toast.makeText(this.listener.fragment.getActivity(), StringRes.email_already_taken_error_toast, 1).show();
        else
          Toast.makeText(this.listener.fragment.getActivity(), StringRes.my_account_toast_error_updating_acc, 1).show();
      }
      else
      {
        Toast.makeText(this.listener.fragment.getActivity(), StringRes.my_account_toast_error_updating_acc, 1).show();
      }
    }
    // The dismissal sits outside both branches, so it happens for every status, including ones
    // other than DELIVERED and ERROR. It needs a non-null dialog.
    this.listener.fragment.indeterminateProgressDialog.dismiss();
  }
}
