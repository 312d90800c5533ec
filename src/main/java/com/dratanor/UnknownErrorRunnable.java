/*
 * Posted when an ERROR arrives with no exception. It closes step 1's progress dialog if it is
 * showing, then shows a long toast with the unknown-error text.
 */
package com.dratanor;

import android.widget.Toast;

final class UnknownErrorRunnable implements Runnable {
    final RegistrationStatusListener statusListener;

    UnknownErrorRunnable(RegistrationStatusListener statusListenerArg) {
        super();
        this.statusListener = statusListenerArg;
    }

    public final void run() {
        if(this.statusListener.fragment.progressDialog != null && this.statusListener.fragment.progressDialog
                .isShowing()) {
            this.statusListener.fragment.progressDialog.dismiss();
        }

        Toast.makeText(this.statusListener.fragment.getActivity(), this.statusListener
                .fragment.getString(StringRes.unknown_error_message), Toast.LENGTH_LONG).show();
    }
}
