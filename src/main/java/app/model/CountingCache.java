/*
 * Stores CacheEntry objects through put; count takes a ResultCallback and returns an int.
 */
package app.model;

public interface CountingCache {
    int count(ResultCallback resultCallback);

    void put(CacheEntry cacheEntry);
}
