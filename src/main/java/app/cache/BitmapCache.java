package app.cache;

import android.graphics.Bitmap;

import com.a.b.a.q;

public final class BitmapCache extends ReferenceLruCache
                               implements q {
  private static final EntryValidator recycledChecker =
      new BitmapRecycledChecker();

  @Override protected final int d(final Object value) {
    final Bitmap b = (Bitmap) value;
    return b.getRowBytes() * b.getHeight();
  }

  public BitmapCache(final int size) {
    super(size, recycledChecker);
  }

  @Override public final Bitmap z(final String key) {
    Bitmap b = (Bitmap) get(key);
    if (!recycledChecker.isValid(b)) {
      b = null;
      remove(key);
    }
    return b;
  }

  @Override public final void a(final String key, final Bitmap value) {
    put(key, value);
  }
}
