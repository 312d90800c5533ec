/*
 * Forwards a count result and its status to a ChatResultMerger as the count half of the merge.
 * Only the result and status are passed on.
 */
package app.user;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class ResultForwardListener implements ResultCallback {
    final LiveUpdateBO owner;
    private final ChatResultMerger target;

    ResultForwardListener(LiveUpdateBO owner, ChatResultMerger target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onResult(Object result, MessageStatus status, ApiException error, int time) {
        // The cast expects an Integer. A null result is forwarded as null.
        Integer value = (Integer) result;
        this.target.receiveValue(value, status);
    }
}
