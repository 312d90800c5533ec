/*
 * Validator for bitmap cache entries that rejects null and recycled bitmaps.
 */
package app.cache;

import android.graphics.Bitmap;

final class BitmapRecycledChecker
    implements EntryValidator {
  @Override public final boolean isValid(final Object value) {
    final Bitmap b = (Bitmap) value;
    return (b != null) && !b.isRecycled();
  }
}
