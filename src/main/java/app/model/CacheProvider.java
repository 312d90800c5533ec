/*
 * Looks up a CacheEntry by name and Class, and gives access to the default CountingCache.
 */
package app.model;

public interface CacheProvider {
    CacheEntry getCache(String str, Class cls);

    CountingCache getDefaultCache();
}
