package app.user.util;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImageListUtils {

  private ImageListUtils() {
  }

  /** Null-safe equality: two nulls are equal. */
  public static boolean areEqual(final Object a, final Object b) {
    return a == null ? b == null : a.equals(b);
  }

  /** Whole years from the first time to the second, counted as a birthday is: 0 until it comes. */
  public static int yearsBetween(final long from, final long to) {
    // Both calendars use the device's default time zone, so times near midnight can fall on
    // different days than expected.
    final Calendar start = Calendar.getInstance();
    start.setTimeInMillis(from);
    final Calendar end = Calendar.getInstance();
    end.setTimeInMillis(to);
    int years = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
    // Example: starting on the 15th of a month and ending on the 14th of that month ten years
    // later gives 10 - 1 = 9.
    if (end.get(Calendar.MONTH) < start.get(Calendar.MONTH)
        || end.get(Calendar.MONTH) == start.get(Calendar.MONTH)
        && end.get(Calendar.DAY_OF_MONTH) < start.get(Calendar.DAY_OF_MONTH)) {
      years--;
    }
    return years;
  }

  /** Detail values as space-separated numbers, e.g. {0, 0, 3} gives "0 0 3". */
  public static String encodeEnums(final int[] values) {
    final StringBuilder sb = new StringBuilder();
    for (int i = 0; i < values.length; i++) {
      if (i > 0) {
        sb.append(' ');
      }
      sb.append(values[i]);
    }
    return sb.toString();
  }

  /**
   * Reads space-separated numbers into the array from slot 0; tokens past its end are ignored and
   * a token that does not parse leaves its slot unchanged.
   */
  public static void decodeEnums(final String encoded, final int[] values) {
    // The split is on single spaces. "1  2" gives "1", "" and "2"; the empty token fails to parse,
    // so slot 1 keeps its value.
    final String[] tokens = encoded.split(" ");
    // Slots past the last token keep their values, e.g. "5" read into {0, 0, 3} gives {5, 0, 3}.
    final int count = Math.min(tokens.length, values.length);
    for (int i = 0; i < count; i++) {
      try {
        values[i] = Integer.parseInt(tokens[i]);
      } catch (NumberFormatException e) {
        // keeps the slot as it was
      }
    }
  }

  /** Position of the string in the array, or -1 when it is absent or null. */
  public static int indexOf(final String[] array, final String value) {
    if (value != null) {
      for (int i = 0; i < array.length; i++) {
        if (value.equals(array[i])) {
          return i;
        }
      }
    }
    return -1;
  }

  /** Copies every key of the second request into the first and returns the first. */
  public static JSONObject merge(final JSONObject target, final JSONObject source)
      throws JSONException {
    final Iterator keys = source.keys();
    while (keys.hasNext()) {
      final String key = (String) keys.next();
      // Keys already in the target are overwritten by the source's values.
      target.put(key, source.get(key));
    }
    return target;
  }

  /** The strings as a JSON array; no strings give an empty one. */
  public static JSONArray toJsonArray(final String[] values) {
    final JSONArray array = new JSONArray();
    if (values != null) {
      for (String value : values) {
        array.put(value);
      }
    }
    return array;
  }

  /** The strings of a JSON array text, or null when the text is not one. */
  public static String[] parseStringArray(final String json) {
    if (json == null) {
      return null;
    }
    try {
      final JSONArray array = new JSONArray(json);
      final String[] values = new String[array.length()];
      for (int i = 0; i < values.length; i++) {
        // Elements that are not strings are turned into text rather than rejected.
        values[i] = array.optString(i);
      }
      return values;
    } catch (JSONException e) {
      return null;
    }
  }

  /**
   * Removes the listener, held directly or through a weak reference, from the list; references
   * whose listener is gone are dropped on the way.
   */
  public static void removeFromList(final Object listener, final List list) {
    final Iterator iterator = list.iterator();
    while (iterator.hasNext()) {
      Object entry = iterator.next();
      if (entry instanceof WeakReference) {
        // A cleared reference is removed and the scan goes on past it.
        entry = ((WeakReference) entry).get();
        if (entry == null) {
          iterator.remove();
          continue;
        }
      }
      if (entry == listener) {
        iterator.remove();
        // Only the first match is removed; cleared references after it stay in the list.
        break;
      }
    }
  }

  /** Adds the reference unless the list already holds its listener, directly or by reference. */
  public static void addReferenceIfAbsent(final WeakReference reference, final List list) {
    // If the reference is already cleared, listener is null and matches any cleared entry or null
    // element, so nothing is added.
    final Object listener = reference.get();
    for (Object entry : list) {
      if (entry instanceof WeakReference) {
        entry = ((WeakReference) entry).get();
      }
      if (entry == listener) {
        return;
      }
    }
    list.add(reference);
  }
}
