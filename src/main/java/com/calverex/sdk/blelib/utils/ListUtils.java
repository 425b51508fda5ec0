/*
 * Null-tolerant emptiness check and a fresh-list factory.
 */
package com.calverex.sdk.blelib.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
    public static boolean isEmpty(List<?> list) {
        // A null list counts as empty, so callers need no separate null check.
        return list == null || list.size() <= 0;
    }

    public static <E> List<E> getEmptyList() {
        // Each call returns a new mutable ArrayList, so callers may add to it.
        return new ArrayList<>();
    }
}
