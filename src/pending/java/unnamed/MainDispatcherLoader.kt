/*
 * Loads the platform main coroutine dispatcher once, on first access, by discovering every
 * MainDispatcherFactory through ServiceLoader. The highest-priority factory creates it, and any
 * thrown error is caught.
 */
package unnamed

import java.util.ServiceLoader
import kotlinx.coroutines.internal.MainDispatcherFactory

/**
 * Storage for a [MainCoroutineDispatcher] provided by the platform.
 */
object MainDispatcherLoader {

    /**
     * Runs before the dispatcher initializer, because Kotlin runs init blocks and property
     * initializers in declaration order.
     */
    init {
        systemProp("kotlinx.coroutines.fast.service.loader", true)
    }

    @JvmField
    val dispatcher: MainCoroutineDispatcher? = loadMainDispatcher()

    private fun loadMainDispatcher(): MainCoroutineDispatcher? {
        var result: MainCoroutineDispatcher? = null
        try {
            val factories = ServiceLoader.load(
                MainDispatcherFactory::class.java,
                MainDispatcherFactory::class.java.classLoader
            ).iterator().asSequence().toList()
            // maxByOrNull gives null for an empty list, so with no factories nothing is created;
            // on tied priorities the first factory found wins.
            val created = factories.maxByOrNull { it.loadPriority }?.tryCreateDispatcher(factories)
            if (created != null) {
                result = created
            } else {
                // Reports the missing dispatcher; the loaded value stays null
                createMissingDispatcher()
            }
        } catch (e: Throwable) {
            runCatching { createMissingDispatcher(e) }
        }
        return result
    }
}
