/*
 * Re-checks the support form's send button after every text change. The before and during hooks
 * are empty, so the check sees the finished text.
 */
package com.dratanor;

import android.text.Editable;
import android.text.TextWatcher;

final class SupportTextWatcher implements TextWatcher {
    final SupportFormFragment fragment;

    SupportTextWatcher(SupportFormFragment supportFormFragment) {
        this.fragment = supportFormFragment;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.fragment.updateSendButton();
    }
}
