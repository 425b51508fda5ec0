/*
 * Wraps one object in a one-element array and returns the List that ArraysCompat.asList builds
 * from it.
 */
package unnamed;

import java.util.List;

public final class ListUtils {
    public static List asList(Object obj) {
        return ArraysCompat.asList(new Object[]{obj});
    }
}
