/*
 * Resolves the SportManagerService implementation from the service locator on demand and returns
 * it, or null when the locator has none. invoke delegates to getSportManagerService and returns
 * its value unchanged, which lets the lookup be passed around as a zero-argument function, for
 * example to defer it until first use. No result is cached here: every call asks the locator
 * again, so a service that becomes available later is found on the next call.
 */
package unnamed

import com.calverex.smart.messagepush.api.SportManagerService

import kotlin.jvm.internal.Lambda

/** Looks up the registered [SportManagerService], which may be absent. */
internal object SportManagerLookup : Lambda<SportManagerService?>(0), Function0<SportManagerService?> {
    /**
     * Callers must handle null, since the declared type is nullable and the value passes through
     * without a check.
     */
    override fun invoke(): SportManagerService? {
        val sportManagerService = getSportManagerService()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        return sportManagerService
    }

    fun getSportManagerService(): SportManagerService? {
        // The lookup key is the string from Class.getName for the interface, its package-qualified
        // binary name. The service is found only if it is held under that exact string.
        val found = ServiceLocator.findService(SportManagerService::class.java.name)
        // The nullable cast lets a null result through unchanged. A non-null object of another
        // type makes it throw ClassCastException instead of returning null.
        val sportManagerService = found as SportManagerService?
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        return sportManagerService
    }
}
