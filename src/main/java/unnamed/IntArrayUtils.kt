/*
 * Small helpers for checking and collecting plain Int values.
 */
package unnamed

import java.util.HashSet

fun IntArray.containsInt(id: Int): Boolean {
    for (x in this) if (x == id) return true
    return false
}

fun HashSet<Int>.addIntsToSet(ints: IntArray?) {
    ints?.forEach { add(it) }
}
