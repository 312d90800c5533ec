/*
 * Bridges a ResultCallback to a ChatResultMerger: the result is cast to ArrayList and passed with
 * its status to receiveList, while the failure and the request id are dropped.
 */
package app.user;

import app.model.MessageStatus;
import app.model.ApiException;
import app.model.ResultCallback;

import java.util.ArrayList;

final class ListCallbackAdapter implements ResultCallback {

    final LiveUpdateBO owner;
    private final ChatResultMerger target;

    ListCallbackAdapter(LiveUpdateBO owner, ChatResultMerger target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onResult(Object o, MessageStatus status, ApiException failure, int requestId) {
        // A result that is not an ArrayList throws ClassCastException here; a null result is
        // passed on as null.
        ArrayList list = (ArrayList) o;
        this.target.receiveList(list, status);
    }

}
