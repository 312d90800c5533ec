/*
 * Closes the fragment's indeterminate progress dialog when run; ProfileSaveListener posts it on
 * the fragment's handler after an ERROR status from the settings save.
 */
package com.dratanor;

final class DismissProgressRunnable implements Runnable {
    final ProfileSaveListener listener;

    DismissProgressRunnable(ProfileSaveListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The null check covers a dialog that was never built, and isShowing skips a dialog that
        // is already closed.
        if (listener.fragment.indeterminateProgressDialog != null && listener.fragment.indeterminateProgressDialog.isShowing()) {
            listener.fragment.indeterminateProgressDialog.dismiss();
        }
    }
}
