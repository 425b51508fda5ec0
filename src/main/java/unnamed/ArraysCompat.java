/*
 * Array helpers for callers that build a list from an array.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ArraysCompat {
    private ArraysCompat() {
    }

    /** A fixed-size list backed by the array. */
    public static List<Object> asList(Object[] array) {
        return Arrays.asList(array);
    }
}
