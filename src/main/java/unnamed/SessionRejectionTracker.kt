/*
 * Remembers which call sessions were rejected on this device, so a later step for the same session
 * can tell. A null session id is never rejected.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

object SessionRejectionTracker {
    private val rejected = ConcurrentHashMap.newKeySet<String>()

    @JvmStatic
    fun isRejected(sessionId: String?): Boolean = sessionId != null && rejected.contains(sessionId)
}
