/*
 * Named cache entry with a string value, changed through a three-argument update.
 */
package app.model;

public interface CacheEntry {
    String getName();

    String getValue();

    void update(String str, long j, String str2);
}
