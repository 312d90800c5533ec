/*
 * Routes a tap to the holder's callback by view identity: signUpText calls onSignUpClicked and
 * loginText calls onLoginClicked.
 */
package com.dratanor.chatlist;

import android.view.View;

final class SignUpLoginClickListener implements View.OnClickListener {

    final MainLayoutHolder owner;

    SignUpLoginClickListener(MainLayoutHolder holder) {
        owner = holder;
    }

    @Override
    public final void onClick(View v) {
        // The callback is read at click time, so a later change to owner.listener takes effect; a
        // null callback, or any other view, does nothing.
        if (owner.listener != null) {
            if (v == owner.signUpText)
                owner.listener.onSignUpClicked();
            else if (v == owner.loginText)
                owner.listener.onLoginClicked();
            else
                return;
        }
    }


}
