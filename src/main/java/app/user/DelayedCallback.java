/*
 * Runnable that parks its thread for up to one second on its own monitor and then calls
 * syncProfile(null) on the owner.
 */
package app.user;

final class DelayedCallback implements Runnable {
    final CurrentUser owner;

    DelayedCallback(CurrentUser owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // wait needs this object's monitor held; a notify on this instance, or an interrupt, ends
        // the delay early.
        synchronized (this) {
            try {
                DelayedCallback.this.wait(1000L);
            } catch (InterruptedException ex) {
                // After an interrupt the profile sync still runs.
                ex.printStackTrace();
            }
        }
        this.owner.syncProfile(null);
    }
}
