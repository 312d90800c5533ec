/*
 * Handles the outcome of a live-update poll. On DELIVERED, or on ERROR after reporting the error
 * through LiveUpdateBO.notifyError, it posts owner.pollTask on owner.handler again, delayed by
 * retryDelays[mode] milliseconds. This happens only when mode is not 2 and the registry is null,
 * not registered, or mode is 0. In any other case, including other statuses, this listener
 * schedules no further poll.
 */
package app.user;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.Registrable;
import app.model.ResultCallback;

final class LiveUpdateDeliveryListener implements ResultCallback {

    final LiveUpdateBO owner;
    private final Registrable registry;

    LiveUpdateDeliveryListener(LiveUpdateBO owner, Registrable registry) {
        this.owner = owner;
        this.registry = registry;
    }

    // Reschedules the poll task with the delay of the current mode.
    @Override // app.model.ResultCallback
    public final void onResult(Object obj, MessageStatus status, ApiException error, int time) {
        Object message;
        if (status == MessageStatus.DELIVERED) {
            LrBackendLog.checkDebugOne();
            // Example: mode 1 with a registered registry schedules nothing. Mode 0 reschedules
            // even when registered, and mode 2 never does.
            if (this.owner.mode != 2 && (this.registry == null || !this.registry.isRegistered() || this.owner.mode == 0)) {
                message = new StringBuilder("LiveUpdate update schedule next update int ");
                ((StringBuilder) message).append(this.owner.retryDelays[this.owner.mode]);
                ((StringBuilder) message).append("ms");
                message = ((StringBuilder) message).toString();
                LrBackendLog.checkDebugOne();
                this.owner.handler.postDelayed(this.owner.pollTask, this.owner.retryDelays[this.owner.mode]);
                return;
            }
        } else if (status == MessageStatus.ERROR) {
            // The error is reported before the rescheduling decision, so it is reported even when
            // no new poll follows.
            LiveUpdateBO.notifyError(this.owner, error);
            LrBackendLog.checkDebugOne();
            if (this.owner.mode != 2 && (this.registry == null || !this.registry.isRegistered() || this.owner.mode == 0)) {
                message = new StringBuilder("LiveUpdate update schedule next update int ");
                ((StringBuilder) message).append(this.owner.retryDelays[this.owner.mode]);
                ((StringBuilder) message).append("ms");
                message = ((StringBuilder) message).toString();
                LrBackendLog.checkDebugOne();
                this.owner.handler.postDelayed(this.owner.pollTask, this.owner.retryDelays[this.owner.mode]);
                return;
            }
        }
    }
}
