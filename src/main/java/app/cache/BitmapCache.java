/*
 * Bitmap cache for Volley's ImageLoader, built on the LRU cache with weak fallback; entries are
 * sized in bytes, and getBitmap never returns a recycled bitmap.
 */
package app.cache;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

public final class BitmapCache extends ReferenceLruCache
                               implements ImageLoader.ImageCache {
  private static final EntryValidator recycledChecker =
      new BitmapRecycledChecker();

  /**
   * Size is the bitmap's pixel bytes, e.g. 400 row bytes times 300 rows is 120000, so the
   * constructor's size is a byte budget.
   */
  @Override protected final int sizeOf(final Object key, final Object value) {
    final Bitmap b = (Bitmap) value;
    return b.getRowBytes() * b.getHeight();
  }

  public BitmapCache(final int size) {
    super(size, recycledChecker);
  }

  @Override public final Bitmap getBitmap(final String key) {
    Bitmap b = (Bitmap) get(key);
    // get may revive a weakly held bitmap; a null or recycled result is removed and reported as a
    // miss.
    if (!recycledChecker.isValid(b)) {
      b = null;
      remove(key);
    }
    return b;
  }

  @Override public final void putBitmap(final String key, final Bitmap value) {
    put(key, value);
  }
}
