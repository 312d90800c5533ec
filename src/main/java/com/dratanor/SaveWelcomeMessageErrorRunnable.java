/*
 * Shows the welcome message save error and closes the indeterminate dialog. WelcomeMessageListener
 * posts this runnable when trySend ends with ERROR.
 */
package com.dratanor;

import android.widget.Toast;

final class SaveWelcomeMessageErrorRunnable implements Runnable {
    final WelcomeMessageListener listener;

    SaveWelcomeMessageErrorRunnable(WelcomeMessageListener listener) {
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
