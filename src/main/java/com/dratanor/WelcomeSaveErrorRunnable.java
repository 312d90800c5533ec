/*
 * Shows an error when saving the welcome message to the profile fails, then closes the
 * indeterminate dialog. WelcomeSaveListener posts it on ERROR.
 */
package com.dratanor;

import android.widget.Toast;

final class WelcomeSaveErrorRunnable implements Runnable {
    final WelcomeSaveListener listener;

    WelcomeSaveErrorRunnable(WelcomeSaveListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Duration 1 equals Toast.LENGTH_LONG.
        Toast.makeText(listener.fragment.getActivity(), StringRes.welcome_save_welcome_message_error, 1).show();
        if (listener.fragment.indeterminateProgressDialog != null && listener.fragment.indeterminateProgressDialog.isShowing()) {
            listener.fragment.indeterminateProgressDialog.dismiss();
        }
    }
}
