/*
 * Read-only settings view that GZLCore.config exposes once a Builder is built.
 */
package gzl.core

import gzl.core.util.MemoryDetector

interface GZLCoreConfig {
    @LogLevel
    val logLevel: Int

    val initV8Platform: Boolean

    val memoryDetector: MemoryDetector?
}
