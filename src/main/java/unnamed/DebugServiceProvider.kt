/*
 * Resolves the earphone enhance debug service through ServiceLocator, keyed by the class name of
 * AbsEarphoneEnhanceDebugService, and returns it as a nullable result. It is written as a function
 * object so EarphoneDebugger can pass an instance straight to lazy(), which limits the lookup to a
 * single call.
 */
package unnamed

import com.calverex.smart.earphone.enhance.debug.api.AbsEarphoneEnhanceDebugService

/**
 * Looks up the earphone enhance debug service by its class name.
 */
class DebugServiceProvider : () -> AbsEarphoneEnhanceDebugService? {
    /**
     * Whatever the lookup yields, including null, is returned unchanged and then cached by the
     * caller's lazy.
     */
    override fun invoke(): AbsEarphoneEnhanceDebugService? {
        Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0)
        Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0)
        Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a()
        Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a()
        Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a()
        Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a()
        Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0)
        val service = createDebugService()
        Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a()
        Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a()
        Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0)
        Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a()
        Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a()
        Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0)
        Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a()
        Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0)
        Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a()
        Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a()
        return service
    }

    /**
     * The nullable cast lets a null lookup result through, but an object of any other type makes
     * it throw ClassCastException. The key is the name from getName, which includes the package,
     * so moving or renaming the class changes the key.
     */
    private fun createDebugService(): AbsEarphoneEnhanceDebugService? = ServiceLocator.getService(
        AbsEarphoneEnhanceDebugService::class.java.getName()
    ) as AbsEarphoneEnhanceDebugService?
}
