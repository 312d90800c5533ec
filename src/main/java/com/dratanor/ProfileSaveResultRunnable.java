/*
 * Applies a save result reported to AccountUpdateListener. On DELIVERED it closes the progress
 * dialog and stores languageSpinner's selected position in the location store. It then sets
 * RESULT_OK (-1) with the activity's own intent, finishes the activity and shows a success toast.
 * On ERROR it closes the dialog and shows an error toast. Other statuses do nothing.
 */
package com.dratanor;

import app.model.MessageStatus;

import android.widget.Toast;

final class ProfileSaveResultRunnable
  implements Runnable
{
  final AccountUpdateListener listener;
  private final MessageStatus status;

  ProfileSaveResultRunnable(AccountUpdateListener paramAccountUpdateListener, MessageStatus paramMessageStatus)
  {
    this.listener = paramAccountUpdateListener;
    this.status = paramMessageStatus;
  }

  @Override
  public final void run()
  {
    if (this.status == MessageStatus.DELIVERED)
    {
      this.listener.fragment.indeterminateProgressDialog.dismiss();
      // The stored value is the spinner position, not a language code; picking the third entry
      // saves 2.
      int i = this.listener.fragment.languageSpinner.getSelectedItemPosition();
      this.listener.fragment.getLocationStore().setLanguage(i);
      this.listener.fragment.getActivity().setResult(-1, this.listener.fragment.getActivity().getIntent());
      this.listener.fragment.getActivity().finish();
      Toast.makeText(this.listener.fragment.getActivity(), StringRes.my_account_toast_success_updating_acc, 1).show();
    }
    else if (this.status == MessageStatus.ERROR)
    {
      this.listener.fragment.indeterminateProgressDialog.dismiss();
      Toast localToast = Toast.makeText(this.listener.fragment.getActivity(), StringRes.my_account_toast_error_updating_acc, 1);
      localToast.show();
    }
  }
}
