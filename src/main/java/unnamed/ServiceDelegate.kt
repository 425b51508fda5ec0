/*
 * A property that reads the service registered under the given class name, on every read; null
 * while none is registered.
 */
package unnamed

import kotlin.reflect.KProperty

class ServiceDelegate<T>(private val name: String) {
    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = ServiceLocator.getService(name) as T?
}
