/*
 * Told when a native object is collected on the Java side while its native memory is still held.
 */
package gzl.core.util

interface MemoryDetector {
    fun nativeLeakDetected(nativePtr: Long, owner: String)
}
