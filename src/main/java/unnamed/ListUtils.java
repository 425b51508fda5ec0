/*
 * Wraps one object in a one-element array and returns the List that ArraysCompat.asList builds
 * from it; isNotEmpty: whether a list holds anything (null holds nothing).
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class ListUtils {
    public static List asList(Object obj) {
        return ArraysCompat.asList(new Object[]{obj});
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }
}
