/*
 * Applies a city typed into the fragment's primaryInput when the text is non-empty and differs
 * from the stored city. It sets the city on a profile editor, shows the progress dialog, saves
 * with residenceListener, hides the keyboard and closes the dialog. Otherwise the dialog stays
 * open.
 */
package com.dratanor;

import app.model.Account;
import app.model.ProfileEditor;

import android.content.DialogInterface;

final class CityChangeDialogListener
  implements DialogInterface.OnClickListener
{
  final MyAccountFragment fragment;

  CityChangeDialogListener(MyAccountFragment paramMyAccountFragment)
  {
    this.fragment = paramMyAccountFragment;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    String str1 = this.fragment.primaryInput.getText().toString();
    Account localAccount = this.fragment.getDispatcher().getCurrentUser();
    String str2 = localAccount.getCity();
    String str3 = str2 != null ? str2.trim() : str2;
    // The comparison trims the typed text and ignores case, and the stored city is trimmed before
    // the call. For example, " paris" against a stored "Paris" counts as unchanged. A null stored
    // city never matches, and the untrimmed text is what gets saved.
    if ((str1.length() > 0) && (!str1.trim().equalsIgnoreCase(str3)))
    {
      ProfileEditor localProfileEditor1 = localAccount.getEditor(false);
      localProfileEditor1.setCity(str1);
      this.fragment.indeterminateProgressDialog.show();
      localProfileEditor1.save(this.fragment.residenceListener);
      MyAccountFragment.hideKeyboard(this.fragment, this.fragment.primaryInput);
      paramDialogInterface.dismiss();
    }
  }
}
