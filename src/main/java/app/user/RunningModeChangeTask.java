/*
 * Runnable that asks the owning LiveUpdateBO for a RUNNING_MODE_CHANGE live update, printing and
 * swallowing any Throwable instead of passing it on.
 */
package app.user;

import app.model.RunReason;

final class RunningModeChangeTask implements Runnable {

    final LiveUpdateBO owner;

    RunningModeChangeTask(LiveUpdateBO owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            owner.sendLiveUpdate(RunReason.RUNNING_MODE_CHANGE);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
