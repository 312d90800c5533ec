// Stand-in for Login with Amazon's com.amazon.identity.auth.device.authorization.Authorizer
// (outside library), which would ask Amazon's service to authorize an app: that service is not
// reachable here, so every authorization is refused and nobody gets signed in.
package com.amazon.identity.auth.device.authorization;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.AuthErrorType;
import com.amazon.identity.auth.device.authorization.tasks.AuthorizeListener;

public class Authorizer {

    public void authorize(Context context, String packageName, String apiKey, String[] scopes,
            AuthorizeListener listener) throws AuthError {
        throw new AuthError("Login with Amazon service unavailable", AuthErrorType.ERROR_ACCESS_DENIED);
    }
}
