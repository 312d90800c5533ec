/*
 * Finishes a delivered login on the handler. It closes the progress dialog, then reports success
 * with the user id if one is set, or an error with the entered credentials otherwise.
 */
package com.dratanor;

import android.text.TextUtils;

final class LoginResultTask implements Runnable {

    final LoginStatusListener owner;

    LoginResultTask(LoginStatusListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.fragment.progressDialog != null && owner.fragment.progressDialog.isShowing()) {
            owner.fragment.progressDialog.dismiss();
        }

        // Without a registered listener the result is dropped once the dialog has closed.
        if (owner.fragment.loginListener != null) {
            // TextUtils.isEmpty treats a null id and an empty id alike, so both lead to showError.
            if (!TextUtils.isEmpty(owner.fragment.userId)) {
                owner.fragment.loginListener.showMessage(owner.fragment.userId);
            } else {
                owner.fragment.loginListener.showError(owner.fragment.username, owner.fragment.password);
            }
        }
    }
}
