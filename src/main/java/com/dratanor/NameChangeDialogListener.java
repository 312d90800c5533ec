/*
 * Saves a name typed into primaryInput. It shows the progress dialog, saves through nameListener,
 * hides the keyboard and closes the dialog. Empty or unchanged text leaves the dialog open.
 */
package com.dratanor;

import app.model.ProfileEditor;

import android.content.DialogInterface;

final class NameChangeDialogListener
  implements DialogInterface.OnClickListener
{
  final MyAccountFragment fragment;

  NameChangeDialogListener(MyAccountFragment paramMyAccountFragment)
  {
    this.fragment = paramMyAccountFragment;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    String str1 = this.fragment.primaryInput.getText().toString();
    // The comparison with the stored username is exact and case-sensitive, so "x" against a stored
    // "X" counts as a change.
    if ((str1.length() > 0) && (!str1.equals(this.fragment.getLocationStore().getUsername())))
    {
      ProfileEditor localProfileEditor2 = this.fragment.getDispatcher().getCurrentUser().getEditor(false);
      localProfileEditor2.setName(str1);
      this.fragment.indeterminateProgressDialog.show();
      localProfileEditor2.save(this.fragment.nameListener);
      MyAccountFragment.hideKeyboard(this.fragment, this.fragment.primaryInput);
      paramDialogInterface.dismiss();
    }
  }
}
