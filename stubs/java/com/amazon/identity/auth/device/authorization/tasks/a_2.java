// Stand-in for Login with Amazon's authorization manager (obfuscated name
// com.amazon.identity.auth.device.authorization.tasks.a, AmazonAuthorizationManager; outside
// library). Amazon's service is not reachable here and nobody is ever signed in: the token
// answer holds no token, authorizing fails, there is no profile, and clearing the (empty)
// authorization state succeeds.
package com.amazon.identity.auth.device.authorization.tasks;

import android.content.Context;
import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.AuthErrorType;

public class a_2 {

    public a_2(Context context, Bundle options) {
    }

    /** getToken */
    public void a(String[] scopes, com.amazon.identity.auth.device.e.a_2 listener) {
        listener.b(new Bundle());
    }

    /** authorize */
    public void a(String[] scopes, h listener) {
        listener.b(new AuthError("Login with Amazon service unavailable", AuthErrorType.ERROR_ACCESS_DENIED));
    }

    /** getProfile */
    public void b(com.amazon.identity.auth.device.e.a_2 listener) {
        listener.b(new AuthError("Not signed in", AuthErrorType.ERROR_ACCESS_DENIED));
    }

    /** clearAuthorizationState */
    public void a(com.amazon.identity.auth.device.e.a_2 listener) {
        listener.b(new Bundle());
    }
}
