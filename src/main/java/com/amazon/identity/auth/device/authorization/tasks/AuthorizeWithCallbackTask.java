/*
 * Makes the same API-key check and authorization request as AuthorizeTask but reports to a
 * ResultCallback. It calls AuthorizationRequests.authorize with an AuthorizeCallbackAdapter, so
 * the request's results and errors come back to this task's callback.
 */
package com.amazon.identity.auth.device.authorization.tasks;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.AuthErrorType;
import com.amazon.identity.auth.device.authorization.AuthorizationRequests;
import com.amazon.identity.auth.device.callback.ResultCallback;

final class AuthorizeWithCallbackTask
implements Runnable {
    final AuthSession parent;
    final ResultCallback callback;
    final String[] scopes;

    AuthorizeWithCallbackTask(AuthSession authSession, ResultCallback resultCallback, String[] scopes) {
        this.parent = authSession;
        this.callback = resultCallback;
        this.scopes = scopes;
    }

    @Override
    public final void run() {
        // The key check sits inside the try, so any AuthError thrown in this block, by the check
        // or by authorize, is sent to onError.
        try {
            if (!this.parent.isApiKeyValid()) {
                this.callback.onError(new AuthError("APIKey is invalid", AuthErrorType.ERROR_ACCESS_DENIED));
                return;
            }
            // Errors from the key check and from the request end at the same callback.
            AuthorizationRequests.authorize(this.parent.mContext, this.parent.mContext.getPackageName(), this.parent.apiKey, this.scopes, new AuthorizeCallbackAdapter(this));
            return;
        }
        catch (AuthError authError) {
            this.callback.onError(authError);
            return;
        }
    }
}
