/*
 * After a request ends with DELIVERED or ERROR, posts owner.chatActionTask on owner.handler to run
 * after owner.initialDelay. Any other status schedules nothing.
 */
package app.user;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class RetryScheduleListener implements ResultCallback {
    final LiveUpdateBO owner;

    RetryScheduleListener(LiveUpdateBO owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object result, MessageStatus status, ApiException error, int time) {
        if ((status == MessageStatus.DELIVERED) || (status == MessageStatus.ERROR))
            this.owner.handler.postDelayed(this.owner.chatActionTask, this.owner.initialDelay);
    }
}
