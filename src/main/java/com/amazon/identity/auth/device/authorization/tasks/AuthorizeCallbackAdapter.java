/*
 * Relays each result or error it receives as a ResultListener to the ResultCallback of the
 * AuthorizeWithCallbackTask that created it. That task passes the adapter to
 * AuthorizationRequests.authorize.
 */
package com.amazon.identity.auth.device.authorization.tasks;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.listener.ResultListener;

final class AuthorizeCallbackAdapter
implements ResultListener {
    final AuthorizeWithCallbackTask task;

    AuthorizeCallbackAdapter(AuthorizeWithCallbackTask authorizeWithCallbackTask) {
        this.task = authorizeWithCallbackTask;
    }

    @Override
    public final void onResult(Bundle bundle) {
        // The task's callback field is read on each call, not copied at construction.
        this.task.callback.onResult(bundle);
    }

    @Override
    public final void onError(AuthError authError) {
        this.task.callback.onError(authError);
    }
}
