/*
 * Runs when the user agrees to change the e-mail. It picks a prefill value from the account and
 * opens the fragment's text input dialog with the change-email title, message and hint, passing
 * locationOkListener as the button listener.
 */
package com.dratanor;

import app.model.Account;

import android.content.DialogInterface;

final class EmailChangeDialogListener
  implements DialogInterface.OnClickListener
{
  final ProfileItemSelectedListener listener;
  private final Account account;

  EmailChangeDialogListener(ProfileItemSelectedListener paramProfileItemSelectedListener, Account paramAccount)
  {
    this.listener = paramProfileItemSelectedListener;
    this.account = paramAccount;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // For example, a null or "" display name makes the token the prefilled text.
    String str1 = this.account.getDisplayName();
    String str2 = this.account.getToken();
    // prefer the pending address, fall back to the current one
    String str6 = (str1 == null) || (str1.length() <= 0) ? str2 : str1;
    MyAccountFragment localMyAccountFragment = this.listener.fragment;
    String str3 = this.listener.fragment.getString(StringRes.my_account_ed_title_change_email);
    String str4 = this.listener.fragment.getString(StringRes.my_account_ed_message_change_email);
    String str5 = this.listener.fragment.getString(StringRes.my_account_ed_change_email_hint);
    // Input type 32 is InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, passed through to
    // showInputDialog.
    MyAccountFragment.showInputDialog(localMyAccountFragment, str3, str4, str6, str5, 32, this.listener.fragment.locationOkListener);
  }
}
