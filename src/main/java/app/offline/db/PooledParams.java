/*
 * Reusable holder for a query's time range, filter, user, limit and callback, drawn from a shared
 * pool instead of being allocated per request. Callers call obtain(), then init(), and pass the
 * object to recycle() when done; it must not be used after that.
 */
package app.offline.db;

import app.model.ResultCallback;
import app.model.Account;
import app.filter.GroupCondition;

import java.util.LinkedList;

// Recycled instances are kept here and handed out again by obtain().
public final class PooledParams {
    /**
     * Guarded by synchronizing on the list itself; it has no size limit.
     */
    private static final LinkedList<PooledParams> pool = new LinkedList<>();
    public int pageSize;
    public GroupCondition filter;
    public long startTime;
    public long endTime;
    public Account user;
    public int limit;
    public ResultCallback formats;

    private PooledParams() {
    }

    public final void init(long startTime, long endTime, GroupCondition filter, Account user, int limit, ResultCallback formats) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.filter = filter;
        // pageSize is not a parameter; init always sets it to 10.
        this.pageSize = 10;
        this.user = user;
        this.limit = limit;
        this.formats = formats;
    }

    public static PooledParams obtain() {
        PooledParams obj;
        synchronized (pool) {
            obj = pool.poll();
        }
        return obj != null ? obj : new PooledParams();
    }

    public static void recycle(PooledParams p) {
        p.startTime = 0L;
        p.endTime = 0L;
        p.filter = null;
        p.pageSize = 0;
        p.user = null;
        p.formats = null;
        p.limit = 0;
        synchronized (pool) {
            // The contains check keeps one instance from being pooled twice, which would let two
            // obtain() calls return the same object.
            if (!pool.contains(p)) {
                pool.add(p);
            }
        }
    }
}
