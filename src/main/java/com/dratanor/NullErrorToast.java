/*
 * Posted when a login fails with ERROR but no exception. It dismisses any showing progress dialog
 * and shows the unknown-error message as a long toast.
 */
package com.dratanor;

import android.widget.Toast;
import com.dratanor.test.R;

final class NullErrorToast implements Runnable {

    final LoginStatusListener owner;

    NullErrorToast(LoginStatusListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.fragment.progressDialog != null && owner.fragment.progressDialog.isShowing()) {
            owner.fragment.progressDialog.dismiss();
        }
        Toast.makeText(owner.fragment.getActivity(), owner.fragment.getString(R.string.unknown_error_message), Toast.LENGTH_LONG).show();
    }
}
