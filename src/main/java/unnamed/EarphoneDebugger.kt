/*
 * Holds a process-wide, lazily resolved reference to the earphone enhance debug service and gives
 * callers a one-line way to push node audio bytes into its audio store. The lookup runs through
 * DebugServiceProvider the first time debugService or saveNodeBytes is used.
 */
package unnamed

import com.calverex.smart.earphone.enhance.debug.api.AbsEarphoneEnhanceDebugService
import kotlin.Lazy

/**
 * Gives access to the earphone enhance debug service, looked up lazily, and forwards node
 * audio data to its store when the service is available.
 */
object EarphoneDebugger {

    /**
     * Lazy caches whatever the provider returns, null included, so a service that is missing at
     * first access is never looked up again.
     */
    private val debugServiceLazy: Lazy<AbsEarphoneEnhanceDebugService?> = lazy(DebugServiceProvider())

    init {
        Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a()
        Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0)
        Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0)
        Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0)
    }

    /**
     * Does nothing when the service or its audio store is null, so callers need no null checks but
     * also get no signal that the bytes were dropped.
     */
    fun saveNodeBytes(nodeKey: String, bytes: ByteArray) {
        debugService?.getAudioStore()?.putNodeBytes(nodeKey, bytes)
    }

    val debugService: AbsEarphoneEnhanceDebugService?
        get() {
            val value = debugServiceLazy.value
            Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a()
            Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a()
            Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0)
            return value
        }
}
