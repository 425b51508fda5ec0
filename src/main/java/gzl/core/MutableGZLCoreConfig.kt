/*
 * Settable defaults read by GZLCore's constructor: log level 0, V8 loading on, no memory detector.
 */
package gzl.core

import gzl.core.util.MemoryDetector

abstract class MutableGZLCoreConfig: GZLCoreConfig {
    @LogLevel
    override var logLevel: Int = 0

    override var initV8Platform: Boolean = true

    override var memoryDetector: MemoryDetector? = null
}
