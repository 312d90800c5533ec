/*
 * Handles confirmation of the password-reset email dialog. An empty field does nothing and the
 * dialog stays open. Otherwise it closes the dialog, sends the request with amazonCallback, closes
 * any alertDialog that is showing, and shows the progress dialog.
 */
package com.dratanor;

import android.content.DialogInterface;

final class InputConfirmListener implements DialogInterface.OnClickListener {
  final LoginFragment fragment;

  InputConfirmListener(LoginFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    String email = fragment.resetEmailField.getText().toString();
    if (email.length() > 0) {
      dialog.dismiss();
      fragment.getDispatcher().getCurrentUser().sendRequestByName(email, fragment.amazonCallback);
      if (fragment.alertDialog != null && fragment.alertDialog.isShowing()) {
        fragment.alertDialog.dismiss();
      }
      fragment.indeterminateProgressDialog.show();
    }
  }
}
