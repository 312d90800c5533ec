package app.user.util;

public final class ImageListUtils {

  private ImageListUtils() {
  }

  /** Null-safe equality: two nulls are equal. */
  public static boolean areEqual(final Object a, final Object b) {
    return a == null ? b == null : a.equals(b);
  }
}
