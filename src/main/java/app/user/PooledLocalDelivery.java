/*
 * Reuses one-shot callbacks. obtain takes a pooled instance, or creates one, and binds it to a
 * sink and a delegate. onResult passes a non-empty list of locally delivered posts to both, then
 * unbinds them and returns itself to the shared pool.
 */
package app.user;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

import java.util.ArrayList;
import java.util.LinkedList;

final class PooledLocalDelivery implements ResultCallback {

    private static final LinkedList pool = new LinkedList<>();

    private ResultReceiver resultSink;
    private ResultCallback delegate;

    @Override
    public final void onResult(Object result, MessageStatus status, ApiException error, int code) {
        ArrayList list = (ArrayList) result;
        // A null or empty list, or any other status, is dropped without notifying the delegate,
        // but the instance is still recycled.
        if (status == MessageStatus.DELIVERED_FROM_LOCAL && list != null && list.size() > 0) {
            resultSink.insertPosts(list);
            delegate.onResult(list, status, error, code);
        }
        resultSink = null;
        delegate = null;
        synchronized (pool) {
            // Prevents duplicate pool entries if onResult runs more than once on the same
            // instance.
            if (!pool.contains(this)) {
                pool.add(this);
            }
        }
    }

    public static PooledLocalDelivery obtain(ResultReceiver resultSink, ResultCallback delegate) {
        PooledLocalDelivery pld;
        synchronized (pool) {
            pld = (PooledLocalDelivery) pool.poll();
        }
        if (pld == null) {
            pld = new PooledLocalDelivery();
        }
        pld.resultSink = resultSink;
        pld.delegate = delegate;
        return pld;
    }

}
