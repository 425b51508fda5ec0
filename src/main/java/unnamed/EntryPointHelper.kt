/*
 * The app's entry points (what a Hilt entry point would hand a class that is not injected): the
 * app registers one instance per entry point type at start, and get hands it out. The context
 * names the application whose instances are asked for; this process has one.
 */
package unnamed

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

object EntryPointHelper {
    private val entryPoints = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    fun <T : Any> register(type: Class<T>, entryPoint: T) {
        entryPoints[type] = entryPoint
    }

    @JvmStatic
    fun <T : Any> get(context: Context?, type: Class<T>): T =
        type.cast(entryPoints[type] ?: throw IllegalStateException("no entry point registered for ${type.name}"))
}
