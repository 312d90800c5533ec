/*
 * Lets the push service postpone the wakeful-intent cleanup. Each refresh drops the pending
 * runnable and reposts it 5000 ms later, so a refresh at 3 s replaces the 15 s deadline with 8 s.
 */
package com.dratanor.push.gcm;

import app.model.Refreshable;

final class RetryCallback implements Refreshable {
    private final Runnable retryRunnable;

    RetryCallback(BackgroundIntentHandler owner, final Runnable retryRunnable) {
        this.owner = owner;
        this.retryRunnable = retryRunnable;
    }

    final BackgroundIntentHandler owner;

    @Override
    public void refresh() {
        // Cancel the pending cleanup
        owner.handler.removeCallbacks(retryRunnable);
        // Now postpone the cleanup
        owner.handler.postDelayed(retryRunnable, 1000 * 5);
    }
}
