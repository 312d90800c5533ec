/*
 * Runnable that asks the owning LiveUpdateBO for a FILTERS_CHANGE live update, printing and
 * swallowing any Throwable instead of passing it to whatever runs it.
 */
package app.user;

import app.model.RunReason;

final class FiltersChangeTask implements Runnable {

    final LiveUpdateBO owner;

    FiltersChangeTask(LiveUpdateBO owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            this.owner.sendLiveUpdate(RunReason.FILTERS_CHANGE);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
