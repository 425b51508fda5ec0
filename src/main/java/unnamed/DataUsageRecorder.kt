/* Counts the bytes a recording session downloads, per kind. */
package unnamed

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

object DataUsageRecorder {
    private val bytes = ConcurrentHashMap<String, AtomicLong>()

    fun record(type: String, size: Long) {
        bytes.getOrPut(type) { AtomicLong() }.addAndGet(size)
    }
}
