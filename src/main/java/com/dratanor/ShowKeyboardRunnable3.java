/*
 * Deferred task that shows the soft keyboard for the birthday step's emailField and then gives
 * that field focus.
 */
package com.dratanor;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable3 implements Runnable {
    final BirthdayStepFragment fragment;

    ShowKeyboardRunnable3(BirthdayStepFragment birthdayStepFragment) {
        this.fragment = birthdayStepFragment;
    }

    @Override
    public final void run() {
        // A detached fragment has no activity, so the task returns before it looks up the input
        // service.
        if (this.fragment.getActivity() == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 2 is SHOW_FORCED, and 0 means no hide flags.
        inputMethodManager.toggleSoftInputFromWindow(this.fragment.emailField.getApplicationWindowToken(), 2, 0);
        this.fragment.emailField.requestFocus();
    }
}
