/*
 * Changes the password using the two inputs. The new text must be non-empty, differ from the
 * stored password and match confirmInput exactly. It then builds LoginCredentials from the account
 * name, the stored password and the stored latitude and longitude, and sets the new password on
 * them. The credentials go to a profile editor as JSON data, which is saved with
 * residenceListener.
 */
package com.dratanor;

import app.credential.LoginCredentials;
import app.model.Account;
import app.model.ProfileEditor;

import android.content.DialogInterface;

final class PasswordChangeDialogListener
  implements DialogInterface.OnClickListener
{
  final MyAccountFragment fragment;

  PasswordChangeDialogListener(MyAccountFragment paramMyAccountFragment)
  {
    this.fragment = paramMyAccountFragment;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Account localAccount = this.fragment.getDispatcher().getCurrentUser();
    String str1 = this.fragment.primaryInput.getText().toString();
    String str2 = this.fragment.confirmInput.getText().toString();
    if ((str1.length() > 0) && (!str1.equals(this.fragment.getLocationStore().getPassword())) && (str1.equals(str2)))
    {
      LoginCredentials localLoginCredentials = new LoginCredentials(localAccount.getName(), this.fragment.getLocationStore().getPassword(), this.fragment.getLocationStore().getLatitude(), this.fragment.getLocationStore().getLongitude());
      localLoginCredentials.setNewPassword(str1);
      ProfileEditor localProfileEditor2 = this.fragment.getDispatcher().getCurrentUser().getEditor(false);
      localProfileEditor2.setJsonData(localLoginCredentials);
      this.fragment.indeterminateProgressDialog.show();
      localProfileEditor2.save(this.fragment.residenceListener);
      MyAccountFragment.hideKeyboard(this.fragment, this.fragment.primaryInput);
      paramDialogInterface.dismiss();
      // lastValue is set only after the save has started. NameUpdateResultRunnable copies it into
      // the store as the password when it runs with DELIVERED, so until then the store keeps the
      // old password, which is still needed for the credentials.
      this.fragment.lastValue = str1;
    }
  }
}
