/*
 * Handles clicks on MyAccountFragment views and reacts to deactivateButton. It builds a cancelable
 * yes/no dialog asking to delete the account, with yes wired to the fragment's dismissListener and
 * no just closing it. The dialog is stored in alertDialog after any one already showing is
 * dismissed.
 */
package com.dratanor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

final class DeleteAccountClickListener
  implements View.OnClickListener
{
  final MyAccountFragment fragment;

  DeleteAccountClickListener(MyAccountFragment paramMyAccountFragment)
  {
    this.fragment = paramMyAccountFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Views are compared by identity; clicks on any other view are ignored.
    if (paramView == this.fragment.deactivateButton)
    {
      MyAccountFragment localMyAccountFragment = this.fragment;
      AlertDialog.Builder localBuilder1 = new AlertDialog.Builder(this.fragment.getActivity());
      localBuilder1.setTitle(StringRes.my_account_dialog_title_delete_acc);
      localBuilder1.setMessage(StringRes.my_account_dialog_message_delete_acc);
      boolean bool = true;
      localBuilder1.setCancelable(bool);
      DialogInterface.OnClickListener localOnClickListener = this.fragment.dismissListener;
      localBuilder1.setPositiveButton(StringRes.yes, localOnClickListener);
      localBuilder1.setNegativeButton(StringRes.no, null);
      // The old dialog is closed before the field is replaced; otherwise it would stay on screen
      // with no reference left to close it.
      if ((this.fragment.alertDialog != null) && (this.fragment.alertDialog.isShowing()))
        this.fragment.alertDialog.dismiss();
      AlertDialog localAlertDialog = localBuilder1.create();
      localMyAccountFragment.alertDialog = localAlertDialog;
      this.fragment.alertDialog.show();
    }
  }
}
