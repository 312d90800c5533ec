/*
 * Runnable that asks the owning LiveUpdateBO for a PERIODIC live update, printing and swallowing
 * any Throwable instead of passing it to whatever runs it.
 */
package app.user;

import app.model.RunReason;

final class PeriodicRefreshTask implements Runnable {

    final LiveUpdateBO owner;

    PeriodicRefreshTask(LiveUpdateBO owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            owner.sendLiveUpdate(RunReason.PERIODIC);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
