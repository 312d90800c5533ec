/*
 * Shows the captured message as a long toast on the activity of the callback's fragment; duration
 * 1 is Toast.LENGTH_LONG.
 */
package com.dratanor;

import android.widget.Toast;

final class ErrorToastRunnable implements Runnable {
    private final String message;
    final ErrorToastCallback owner;

    ErrorToastRunnable(final ErrorToastCallback callback, final String s) {
        owner = callback;
        message = s;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.fragment.getActivity(), message, 1).show();
    }
}
