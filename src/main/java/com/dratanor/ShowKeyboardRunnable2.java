/*
 * Runs 150 ms after showKeyboardDelayed. It forces the soft keyboard open and focuses the name
 * field, and does nothing if the fragment has lost its activity or the input service is missing.
 */
package com.dratanor;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable2 implements Runnable {
    final RegistrationStep1Fragment fragment;

    ShowKeyboardRunnable2(RegistrationStep1Fragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void run() {
        FragmentActivity activity = this.fragment.getActivity();
        if(activity != null) {
            InputMethodManager inputManager =
                    (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(inputManager != null) {
                // toggleSoftInputFromWindow switches the keyboard's state, so a keyboard that is
                // already showing would be closed by this call.
                inputManager.toggleSoftInputFromWindow(this.fragment.nameField.getApplicationWindowToken(),
                        InputMethodManager.SHOW_FORCED, 0);
                this.fragment.nameField.requestFocus();
            }
        }

    }
}
