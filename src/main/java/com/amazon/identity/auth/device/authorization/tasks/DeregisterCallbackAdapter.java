/*
 * Relays each result or error from a deregistration request to the ResultCallback of the
 * DeregisterTask that created it. The task's callback field is read on every call.
 */
package com.amazon.identity.auth.device.authorization.tasks;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.listener.ResultListener;

final class DeregisterCallbackAdapter
implements ResultListener {
    final DeregisterTask task;

    DeregisterCallbackAdapter(DeregisterTask deregisterTask) {
        this.task = deregisterTask;
    }

    @Override
    public final void onResult(Bundle bundle) {
        this.task.callback.onResult(bundle);
    }

    @Override
    public final void onError(AuthError authError) {
        this.task.callback.onError(authError);
    }
}
