package app.model;

public final class ArrayUtils {
    // Returns the element at the index, falling back to the first element when the index is past the end.
    public static Object getSafe(Object[] array, int index) {
        Object result = null;
        if (array != null) {
            // Only indices at or past the end fall back to 0. A null array yields null.
            if (index >= array.length) {
                index = 0;
            }

            result = array[index];
        }

        return result;
    }
}
