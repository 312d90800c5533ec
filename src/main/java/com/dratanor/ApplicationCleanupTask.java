/*
 * Periodic check run on the application's handler: once no activity is resumed and a session
 * manager exists and is not yet destroyed, it destroys that session.
 */
package com.dratanor;

final class ApplicationCleanupTask implements Runnable {

    final DrataNorApplication application;

    ApplicationCleanupTask(DrataNorApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        if (application.resumedActivities.size() == 0 && application.sessionManager != null && !application.sessionManager.isDestroyed()) {
            application.sessionManager.destroy();
        } else {
            // Any other case, including a null or already destroyed session manager, re-posts this
            // same instance after 300000 ms, so the check repeats every five minutes.
            application.handler.postDelayed(this, 5 * 60 * 1000);
        }
    }
}
