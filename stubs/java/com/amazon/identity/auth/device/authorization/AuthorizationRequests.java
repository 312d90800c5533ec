// Stand-in for Login with Amazon's
// com.amazon.identity.auth.device.authorization.AuthorizationRequests (outside library), which
// would send an authorization request to Amazon's service: that service is not reachable here, so
// every request is refused and nobody gets signed in.
package com.amazon.identity.auth.device.authorization;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.AuthErrorType;
import com.amazon.identity.auth.device.listener.ResultListener;

public final class AuthorizationRequests {

    private AuthorizationRequests() {
    }

    public static void authorize(Context context, String packageName, String apiKey, String[] scopes,
            ResultListener listener) throws AuthError {
        throw new AuthError("Login with Amazon service unavailable", AuthErrorType.ERROR_ACCESS_DENIED);
    }
}
