/*
 * Clears stored authorization data for the session's context through DateFormats.clearAuthData.
 * DateFormats.cleanUp runs on each of the three exit paths before the callback is told the
 * outcome.
 */
package com.amazon.identity.auth.device.authorization.tasks;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.callback.ResultCallback;
import com.amazon.identity.auth.device.database.DateFormats;

final class ClearDataTask
implements Runnable {
    final AuthSession parent;
    final ResultCallback callback;

    ClearDataTask(AuthSession authSession, ResultCallback resultCallback) {
        this.parent = authSession;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        // Clean-up runs on every path; unexpected failures still report an empty result before propagating.
        try {
            DateFormats.clearAuthData(this.parent.mContext);
        }
        catch (AuthError authError) {
            DateFormats.cleanUp(this.parent.mContext);
            this.callback.onError(authError);
            return;
        }
        catch (Throwable throwable) {
            DateFormats.cleanUp(this.parent.mContext);
            this.callback.onResult(new Bundle());
            throw throwable;
        }
        DateFormats.cleanUp(this.parent.mContext);
        // On success the callback receives a new empty Bundle. The Bundle signals completion and
        // carries no data.
        this.callback.onResult(new Bundle());
    }
}
