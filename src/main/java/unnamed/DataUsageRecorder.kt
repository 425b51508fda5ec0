/* Counts the bytes a recording session downloads, per kind, and the number of entries. */
package unnamed

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

object DataUsageRecorder {
    private val bytes = ConcurrentHashMap<String, AtomicLong>()
    private val entries = ConcurrentHashMap<String, AtomicLong>()

    fun record(type: String, size: Long) {
        bytes.getOrPut(type) { AtomicLong() }.addAndGet(size)
        entries.getOrPut(type) { AtomicLong() }.incrementAndGet()
    }

    fun bytesOf(type: String): Long = bytes[type]?.get() ?: 0L
}
