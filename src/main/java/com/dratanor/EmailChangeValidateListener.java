/*
 * Checks and saves a new e-mail typed into primaryInput. A value failing BitmapUtils.isValidEmail
 * only raises a long toast and leaves the dialog open. A valid value equal to the current one also
 * leaves it open, without saving. Otherwise the text goes to setOccupation on a fresh editor, the
 * progress dialog is shown, the editor is saved with genderListener, the keyboard is hidden and
 * the dialog closes.
 */
package com.dratanor;

import app.model.Account;
import app.model.ProfileEditor;

import com.dratanor.prefs.BitmapUtils;

import android.content.DialogInterface;
import android.widget.Toast;

final class EmailChangeValidateListener
  implements DialogInterface.OnClickListener
{
  final MyAccountFragment fragment;

  EmailChangeValidateListener(MyAccountFragment paramMyAccountFragment)
  {
    this.fragment = paramMyAccountFragment;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Account localAccount = this.fragment.getDispatcher().getCurrentUser();
    String str1 = this.fragment.primaryInput.getText().toString();
    if (BitmapUtils.isValidEmail(str1))
    {
      String str2 = localAccount.getDisplayName();
      String str3 = localAccount.getToken();
      // The current value uses the same fallback as EmailChangeDialogListener's prefill, so
      // confirming the prefilled text unchanged counts as no change.
      if (!str1.equals((str2 == null) || (str2.length() <= 0) ? str3 : str2))
      {
        ProfileEditor localProfileEditor2 = this.fragment.getDispatcher().getCurrentUser().getEditor(false);
        localProfileEditor2.setOccupation(str1);
        this.fragment.indeterminateProgressDialog.show();
        localProfileEditor2.save(this.fragment.genderListener);
        MyAccountFragment.hideKeyboard(this.fragment, this.fragment.primaryInput);
        paramDialogInterface.dismiss();
      }
    }
    else
    {
      Toast localToast = Toast.makeText(this.fragment.getActivity(), StringRes.email_not_valid_toast, 1);
      localToast.show();
    }
  }
}
