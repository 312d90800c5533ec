/*
 * Host-side callbacks for finishing, asking to log in, or completing sign-up.
 */
package com.dratanor;

import com.dratanor.prefs.LoginType;

public interface RegistrationCallback {
    void onFinished();

    void onLoginRequested();

    void onSignUpCompleted(LoginType loginType, String value);
}
