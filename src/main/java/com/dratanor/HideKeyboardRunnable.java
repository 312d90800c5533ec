/*
 * Runs when the step 1 request reports the error that allows going on. It closes the progress
 * dialog if it is showing, moves to the next step through step1Listener, and then hides the soft
 * keyboard.
 */
package com.dratanor;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardRunnable implements Runnable {
    final RegistrationStep1Fragment fragment;

    HideKeyboardRunnable(RegistrationStep1Fragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void run() {
        if(this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }

        // step1Listener is used without a null check, so it must be set before this runs.
        this.fragment.step1Listener.onNext();
        InputMethodManager inputManager = (InputMethodManager)this.fragment.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = this.fragment.getActivity().getCurrentFocus();
        if(currentFocus != null) {
            // This hides the keyboard from whichever view holds focus, and HIDE_NOT_ALWAYS leaves
            // alone a keyboard the user opened on purpose. A second hide with flags 0 on the name
            // field's token follows in every case, which also covers having no focused view.
            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        ((InputMethodManager)this.fragment.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this
                .fragment.nameField.getWindowToken(), 0);
    }
}
