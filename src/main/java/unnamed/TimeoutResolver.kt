/*
 * How long a script's native call may wait for its answer: the caller's time when it gives a
 * positive one, else the default.
 */
package unnamed

object TimeoutResolver {
    const val DEFAULT_TIMEOUT_MS = 3000L

    @JvmStatic
    fun resolveMillis(timeoutMs: Long?): Long = timeoutMs?.takeIf { it > 0 } ?: DEFAULT_TIMEOUT_MS
}
