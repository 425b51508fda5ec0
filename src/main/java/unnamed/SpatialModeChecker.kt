/*
 * Reports whether the app is in spatial mode by asking a service locator for the spatial manager
 * service and comparing the mode value returned by its getSpatialData() with
 * SpatialMode.SPATIAL_MODE. Lookup and comparison are separate steps, so a missing service only
 * makes the check return false. Being an object, it holds no state and needs no setup before the
 * check is called.
 */
package unnamed

import com.calverex.smart.spatial.api.AbsSpatialManagerService

object SpatialModeChecker {

    // Tracing calls made once when the object is first loaded
    init {
        Tracer.enter(0)
        Tracer.exit()
        Tracer.exit()
        Tracer.enter(0)
        Tracer.enter(0)
        Tracer.exit()
        Tracer.exit()
        Tracer.exit()
        Tracer.exit()
        Tracer.enter(0)
        Tracer.exit()
        Tracer.exit()
        Tracer.enter(0)
        Tracer.enter(0)
        Tracer.exit()
        Tracer.enter(0)
        Tracer.exit()
        Tracer.exit()
        Tracer.enter(0)
        Tracer.enter(0)
        Tracer.exit()
        Tracer.enter(0)
        Tracer.exit()
        Tracer.exit()
        Tracer.enter(0)
        Tracer.exit()
        Tracer.enter(0)
        Tracer.enter(0)
        Tracer.exit()
        Tracer.exit()
        Tracer.enter(0)
        Tracer.exit()
        Tracer.enter(0)
        Tracer.exit()
        Tracer.exit()
        Tracer.enter(0)
        Tracer.exit()
        Tracer.enter(0)
        Tracer.exit()
        Tracer.enter(0)
        Tracer.enter(0)
        Tracer.exit()
        Tracer.enter(0)
        Tracer.exit()
        Tracer.enter(0)
        Tracer.exit()
        Tracer.enter(0)
        Tracer.exit()
        Tracer.enter(0)
        Tracer.enter(0)
        Tracer.exit()
        Tracer.exit()
        Tracer.enter(0)
        Tracer.exit()
        Tracer.enter(0)
        Tracer.exit()
        Tracer.enter(0)
        Tracer.exit()
        Tracer.exit()
        Tracer.enter(0)
        Tracer.exit()
        Tracer.enter(0)
        Tracer.enter(0)
        Tracer.exit()
        Tracer.enter(0)
        Tracer.exit()
        Tracer.exit()
        Tracer.exit()
        Tracer.enter(0)
        Tracer.enter(0)
        Tracer.exit()
        Tracer.enter(0)
        Tracer.enter(0)
        Tracer.exit()
        Tracer.enter(0)
        Tracer.exit()
        Tracer.exit()
        Tracer.enter(0)
        Tracer.enter(0)
        Tracer.enter(0)
        Tracer.exit()
        Tracer.enter(0)
        Tracer.exit()
        Tracer.enter(0)
        Tracer.enter(0)
        Tracer.enter(0)
        Tracer.exit()
    }

    /**
     * Uses the service class's fully qualified name as the registry key. The nullable cast lets a
     * null from the locator pass through as null, but a registered object of another type would
     * throw ClassCastException.
     */
    private fun getSpatialManagerService(): AbsSpatialManagerService? {
        val result = ServiceLocator.get(AbsSpatialManagerService::class.java.name) as AbsSpatialManagerService?

        return result
    }

    fun isSpatialMode(): Boolean {
        // When the service is absent, the safe call yields null, and null == SPATIAL_MODE is
        // false. So a missing service and any other mode both give false, and only a service that
        // reports SPATIAL_MODE gives true.
        val result = getSpatialManagerService()?.getSpatialData() == SpatialMode.SPATIAL_MODE
        return result
    }
}
