/*
 * Deregisters the session's app package. An invalid API key yields an ERROR_ACCESS_DENIED
 * AuthError on the callback. Otherwise DeregistrationRequests.deregister runs with an adapter that
 * relays back to that callback.
 */
package com.amazon.identity.auth.device.authorization.tasks;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.AuthErrorType;
import com.amazon.identity.auth.device.authorization.DeregistrationRequests;
import com.amazon.identity.auth.device.callback.ResultCallback;

final class DeregisterTask
implements Runnable {
    final AuthSession parent;
    final ResultCallback callback;

    DeregisterTask(AuthSession authSession, ResultCallback resultCallback) {
        this.parent = authSession;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        if (!this.parent.isApiKeyValid()) {
            this.callback.onError(new AuthError("APIKey is invalid", AuthErrorType.ERROR_ACCESS_DENIED));
            return;
        }
        // Only the context and package name are passed on, not the API key. Unlike the authorize
        // tasks, run catches no AuthError.
        DeregistrationRequests.deregister(this.parent.mContext, this.parent.mContext.getPackageName(), new DeregisterCallbackAdapter(this));
    }
}
