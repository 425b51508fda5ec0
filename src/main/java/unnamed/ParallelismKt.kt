/*
 * Checks a parallelism level, throwing IllegalArgumentException for zero or below.
 */
package unnamed

internal fun Int.checkParallelism(): Unit = require(this >= 1) {
    "Expected positive parallelism level, but got $this"
}
