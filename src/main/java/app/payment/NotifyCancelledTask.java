/*
 * Stores getCurrentUser().getCreatedTime() as a string under a fixed key, using the owning
 * subscription's client, once CancelCallback schedules it.
 */
package app.payment;

final class NotifyCancelledTask implements Runnable {
    final CancelCallback callback;

    NotifyCancelledTask(CancelCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.owner.client.putCustomExternalValue(
                "o2de_subscription_cancelled_id",
                "" + callback.owner.client.getCurrentUser().getCreatedTime());
    }
}
