// Stand-in for Login with Amazon's com.amazon.identity.auth.device.AuthError (outside library):
// the checked error its calls report, with its type.
package com.amazon.identity.auth.device;

public class AuthError extends Exception {

    private final AuthErrorType type;

    public AuthError(String message, AuthErrorType type) {
        super(message);
        this.type = type;
    }

    @Override
    public String toString() {
        return super.toString() + " (" + type + ")";
    }
}
