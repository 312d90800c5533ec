/*
 * Runs one authorization request for an AuthSession. It first checks the session's API key and, if
 * the key is invalid, sends an ERROR_ACCESS_DENIED AuthError to the listener. Otherwise it gives a
 * new Authorizer the session's context, package name, API key, scopes and the same listener.
 */
package com.amazon.identity.auth.device.authorization.tasks;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.AuthErrorType;
import com.amazon.identity.auth.device.authorization.Authorizer;

final class AuthorizeTask
implements Runnable {
    final AuthSession parent;
    final AuthorizeListener callback;
    final String[] scopes;

    AuthorizeTask(AuthSession authSession, AuthorizeListener authorizeListener, String[] scopes) {
        this.parent = authSession;
        this.callback = authorizeListener;
        this.scopes = scopes;
    }

    @Override
    public final void run() {
        // The key check comes before any Authorizer is created, so an invalid key never starts a
        // request.
        if (!this.parent.isApiKeyValid()) {
            this.callback.onError(new AuthError("APIKey is invalid", AuthErrorType.ERROR_ACCESS_DENIED));
            return;
        }
        Authorizer authorizer = new Authorizer();
        try {
            authorizer.authorize(this.parent.mContext, this.parent.mContext.getPackageName(), this.parent.apiKey, this.scopes, this.callback);
            return;
        }
        catch (AuthError authError) {
            this.callback.onError(authError);
            return;
        }
    }
}
