/*
 * Receives taps on MainLayoutHolder's text views through SignUpLoginClickListener.
 */
package com.dratanor.chatlist;

public interface SignUpLoginCallback {
    void onLoginClicked();
    void onSignUpClicked();
}
