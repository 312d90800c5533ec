/*
 * Posted to the login fragment's handler after a login error. It dismisses the progress dialog if
 * it is showing, then shows the invalid-name message as a long toast.
 */
package com.dratanor;

import android.widget.Toast;
import com.dratanor.test.R;

final class InvalidNameToast implements Runnable {

    final LoginStatusListener owner;

    InvalidNameToast(LoginStatusListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.fragment.progressDialog != null && owner.fragment.progressDialog.isShowing()) {
            owner.fragment.progressDialog.dismiss();
        }
        Toast.makeText(owner.fragment.getActivity(), owner.fragment.getString(R.string.invalid_name_error_message), Toast.LENGTH_LONG).show();
    }
}
