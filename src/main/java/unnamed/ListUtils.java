/*
 * Wraps one object in a one-element array and returns the List that ArraysCompat.asList builds
 * from it; convert copies a list as a list of the wanted element type; isNotEmpty: whether a list
 * holds anything (null holds nothing).
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class ListUtils {
    public static List asList(Object obj) {
        return ArraysCompat.asList(new Object[]{obj});
    }

    /** A copy of the list, as a list of the wanted element type; empty for none. */
    public static <T> List<T> convert(List<? extends T> list) {
        return list == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(list);
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }
}
