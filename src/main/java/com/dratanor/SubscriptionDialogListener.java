/*
 * Handles clicks on MyAccountFragment2's setting rows 0 and 1 by identity. Row 0 opens a yes/no
 * dialog about cancelling the subscription, with yes wired to cancelClickListener. Row 1 opens the
 * delete-account yes/no dialog, with yes wired to dismissListener. Each dialog is cancelable, no
 * just closes it, and a showing alertDialog is dismissed before the new one is stored in that
 * field. Other rows are ignored.
 */
package com.dratanor;

import com.dratanor.chatlist.RowChangeListener;
import com.dratanor.chatlist.SettingRow;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class SubscriptionDialogListener
  implements RowChangeListener
{
  final MyAccountFragment2 fragment;

  SubscriptionDialogListener(MyAccountFragment2 paramMyAccountFragment2)
  {
    this.fragment = paramMyAccountFragment2;
  }

  @Override
  public final void onRowClicked(SettingRow paramSettingRow)
  {
    // Row 0 is the one AccountPaymentResultRunnable hides after a successful cancel.
    if (paramSettingRow == this.fragment.settingRows[0])
    {
      MyAccountFragment2 localMyAccountFragment2 = this.fragment;
      AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.fragment.getActivity());
      localBuilder.setMessage(StringRes.myAccount2_cancelSubscriptionDialog_msg);
      localBuilder.setCancelable(true);
      localBuilder.setPositiveButton(StringRes.yes, this.fragment.cancelClickListener);
      localBuilder.setNegativeButton(StringRes.no, null);
      // Dismissing before replacing keeps a previous dialog from staying on screen without a
      // reference.
      if ((this.fragment.alertDialog != null) && (this.fragment.alertDialog.isShowing()))
        this.fragment.alertDialog.dismiss();
      AlertDialog localAlertDialog1 = localBuilder.create();
      localMyAccountFragment2.alertDialog = localAlertDialog1;
      this.fragment.alertDialog.show();
    }
    else if (paramSettingRow == this.fragment.settingRows[1])
    {
      MyAccountFragment2 localMyAccountFragment21 = this.fragment;
      AlertDialog.Builder localBuilder2 = new AlertDialog.Builder(this.fragment.getActivity());
      // Uses the same title and message resources as DeleteAccountClickListener does for
      // MyAccountFragment.
      localBuilder2.setTitle(StringRes.my_account_dialog_title_delete_acc);
      localBuilder2.setMessage(StringRes.my_account_dialog_message_delete_acc);
      localBuilder2.setCancelable(true);
      DialogInterface.OnClickListener localOnClickListener = this.fragment.dismissListener;
      localBuilder2.setPositiveButton(StringRes.yes, localOnClickListener);
      localBuilder2.setNegativeButton(StringRes.no, null);
      if ((this.fragment.alertDialog != null) && (this.fragment.alertDialog.isShowing()))
        this.fragment.alertDialog.dismiss();
      AlertDialog localAlertDialog2 = localBuilder2.create();
      localMyAccountFragment21.alertDialog = localAlertDialog2;
      this.fragment.alertDialog.show();
    }
  }
}
