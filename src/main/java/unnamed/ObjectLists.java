/*
 * Wraps a single object in a one-element list through ArraysCompat.asList.
 */
package unnamed;

import java.util.List;

public final class ObjectLists {

    public static List asList(Object newArrayValue) {
        return ArraysCompat.asList(new Object[]{newArrayValue});
    }
}
