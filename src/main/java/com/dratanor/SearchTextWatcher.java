/*
 * Text watcher that copies every edit of the birthday step's emailField into signUpInfo.bio. Only
 * onTextChanged does any work.
 */
package com.dratanor;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final BirthdayStepFragment fragment;

    SearchTextWatcher(BirthdayStepFragment birthdayStepFragment) {
        this.fragment = birthdayStepFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Any running animation on the field is stopped on each edit.
        this.fragment.emailField.clearAnimation();
        // If there is no signUpInfo yet, the edit is not stored.
        if (this.fragment.signUpInfo != null) {
            this.fragment.signUpInfo.bio = this.fragment.emailField.getText().toString();
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
