/*
 * Pooled, ordered database work items. Each static factory takes an instance from a shared pool,
 * stamps it with the current time and a type, and fills only the fields that type uses. compareTo
 * ranks requests by type code, then by age. recycle clears an instance and returns it to the pool.
 */
package app.offline.db;

import app.filter.GroupCondition;
import app.model.Account;
import app.model.ChatMessage;
import app.model.ResultCallback;
import app.model.UserEntity;

import java.util.LinkedList;
import java.util.List;

public final class DbRequest implements Comparable {
  /**
   * Shared free list of cleared requests; each access is synchronized on the list itself.
   */
  private static final LinkedList pool = new LinkedList();
  public long timestamp;

  public DbRequestType type;
  public UserEntity user;
  public ChatMessage post;
  public List postIds;
  public PooledParams query;

  /**
   * Lower type codes come first, and within one type the newer request comes first. E.g. GET_USER
   * (10) precedes STORE_USER (100), and two STORE_POST requests stamped 2000 and 1000 compare as
   * -1, so the one stamped 2000 sorts first. Both requests need a type, and recycle sets it to
   * null.
   */
  @Override public final int compareTo(final Object another) {
    final DbRequest r = (DbRequest) another;
    return (type.code > r.type.code) ?
        1 : (type.code < r.type.code) ?
            -1 : (timestamp > r.timestamp) ?
                -1 : (timestamp < r.timestamp) ?
                    1 : 0;
  }

  private DbRequest() {
  }

  /**
   * Reuses a pooled instance when there is one, otherwise allocates a new one; only the poll needs
   * the lock.
   */
  private static DbRequest obtain() {
    DbRequest req;
    synchronized (pool) {
      req = (DbRequest) pool.poll();
    }
    return (req == null) ? new DbRequest() : req;
  }

  /**
   * Clears every field and returns any query parameters to their own pool, so a pooled request
   * holds no references; the caller must not use req afterwards.
   */
  public static void recycle(final DbRequest req) {
    req.type = null;
    req.timestamp = 0L;
    req.user = null;
    req.post = null;
    req.postIds = null;
    if (req.query != null) {
      PooledParams.recycle(req.query);
      req.query = null;
    }
    synchronized (pool) {
      // DbRequest does not override equals, so contains compares by identity and recycling the
      // same instance twice leaves one pool entry.
      if (!pool.contains(req)) {
        pool.add(req);
      }
    }
  }

  public static DbRequest forStoreUser(final UserEntity user) {
    final DbRequest req = obtain();
    req.timestamp = System.currentTimeMillis();
    req.type = DbRequestType.STORE_USER;
    req.user = user;
    return req;
  }

  public static DbRequest forUserSetLastAccess(final UserEntity user) {
    final DbRequest req = obtain();
    req.timestamp = System.currentTimeMillis();
    req.type = DbRequestType.USER_SET_LAST_ACCESS;
    req.user = user;
    return req;
  }

  public static DbRequest forStorePost(final ChatMessage post) {
    final DbRequest req = obtain();
    req.timestamp = System.currentTimeMillis();
    req.type = DbRequestType.STORE_POST;
    req.post = post;
    return req;
  }

  public static DbRequest forGetUser(final UserEntity user) {
    final DbRequest req = obtain();
    req.timestamp = System.currentTimeMillis();
    req.type = DbRequestType.GET_USER;
    req.user = user;
    return req;
  }

  public static DbRequest forGetPosts(
      final long lastUpdateTime,
      final long lastEntryId,
      final GroupCondition filter,
      final Account crtUser,
      final int limit,
      final ResultCallback callback) {
    final DbRequest req = obtain();
    req.timestamp = System.currentTimeMillis();
    req.type = DbRequestType.GET_POSTS;
    // Only GET_POSTS carries query parameters, which come from a pool and are released again by
    // recycle.
    req.query = PooledParams.obtain();
    req.query.init(lastUpdateTime, lastEntryId, filter, crtUser, limit,
        callback);
    return req;
  }

  public static DbRequest forDeletePosts(final List postIds) {
    final DbRequest req = obtain();
    req.timestamp = System.currentTimeMillis();
    req.type = DbRequestType.DELETE_POSTS;
    req.postIds = postIds;
    return req;
  }

  public static DbRequest forCleanTables() {
    final DbRequest req = obtain();
    req.timestamp = System.currentTimeMillis();
    req.type = DbRequestType.CLEAN_TABLES;
    return req;
  }

  public static DbRequest forWipeUser(final UserEntity user) {
    final DbRequest req = obtain();
    req.timestamp = System.currentTimeMillis();
    req.user = user;
    req.type = DbRequestType.WIPE_USER;
    return req;
  }
}
