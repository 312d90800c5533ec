/*
 * Runnable that asks the owning LiveUpdateBO to send chat actions, printing and swallowing any
 * Throwable it raises.
 */
package app.user;

final class RefreshTask implements Runnable {

    final LiveUpdateBO owner;

    RefreshTask(LiveUpdateBO owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            owner.sendChatActions();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
