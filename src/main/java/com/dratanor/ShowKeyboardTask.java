/*
 * Posted by the login fragment to force the soft keyboard open for the username field and focus
 * that field. It does nothing once the fragment has no activity or the input method service is
 * unavailable.
 */
package com.dratanor;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask implements Runnable {

    final LoginFragment fragment;

    ShowKeyboardTask(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The call toggles the keyboard, so if the keyboard is already showing it is
                // hidden instead of shown.
                imm.toggleSoftInputFromWindow(fragment.usernameField.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                fragment.usernameField.requestFocus();
            }
        }
    }
}
