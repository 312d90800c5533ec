/*
 * LRU cache that keeps every removed value weakly reachable, so a later miss can bring back a
 * value that is still alive elsewhere.
 */
package app.cache;

import android.support.v4.util.LruCache;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class ReferenceLruCache extends LruCache {
  private final WeakHashMap referenceMap;
  private final EntryValidator validator;

  public ReferenceLruCache() {
    super(100);
    this.referenceMap = new WeakHashMap();
    this.validator = null;
  }

  public ReferenceLruCache(final int size, final EntryValidator validator) {
    super(size);
    this.referenceMap = new WeakHashMap();
    this.validator = validator;
  }

  /**
   * On a miss, looks for a removed value whose recorded key is this same key instance. It returns
   * that value if there is no validator or the validator accepts it; null means no entry is
   * created.
   */
  @Override protected final Object create(final Object key) {
    if (referenceMap.containsValue(key)) {
      for (Map.Entry entry : (Set<Map.Entry>) referenceMap.entrySet()) {
        if (entry.getValue() == key) {
          final Object value = entry.getKey();
          return (validator == null || validator.isValid(value)) ? value : null;
        }
      }
    }
    return null;
  }

  @Override protected final void entryRemoved(final boolean evicted, final Object key, final Object value,
      final Object newValue) {
    // Maps each evicted, removed or replaced value, held weakly, back to its cache key.
    referenceMap.put(value, key);
  }
}
