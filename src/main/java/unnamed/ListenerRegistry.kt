/*
 * Keeps listeners in the order they were added, each once. getListeners hands out the live,
 * synchronized list: iterate it while holding its lock.
 */
package unnamed

import java.util.Collections

open class ListenerRegistry<T> {
    private val listeners: MutableList<T> = Collections.synchronizedList(ArrayList())

    fun addListener(listener: T) {
        synchronized(listeners) {
            if (!listeners.contains(listener)) listeners.add(listener)
        }
    }

    fun removeListener(listener: T) {
        listeners.remove(listener)
    }

    fun getListeners(): MutableList<T> = listeners
}
