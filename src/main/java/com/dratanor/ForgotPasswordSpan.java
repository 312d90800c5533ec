/*
 * Clickable text span on the login screen that opens the password-reset dialog when tapped and
 * draws its text underlined.
 */
package com.dratanor;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class ForgotPasswordSpan extends ClickableSpan {

    final LoginFragment fragment;

    ForgotPasswordSpan(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View widget) {
        LoginFragment.showPasswordResetDialog(fragment);
    }

    @Override
    public final void updateDrawState(TextPaint DrawState) {
        // Only the underline is set here, so the text keeps whatever colour the paint already
        // carries.
        DrawState.setUnderlineText(true);
    }
}
