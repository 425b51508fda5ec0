/*
 * Holds one shared registry of tab-change listeners. The registry is created on first access to
 * instance, with synchronized lazy initialisation.
 */
package unnamed

import com.calverex.smart.homepage.trigger.api.listener.ITabChangedListener
import kotlin.LazyThreadSafetyMode

class TabChangeManager private constructor() {

    private val listeners = ArrayList<ITabChangedListener>()

    fun hasListeners() = listeners.isNotEmpty()

    /**
     * Returns the backing list itself, so callers see later additions and removals.
     */
    fun getListeners(): List<ITabChangedListener> {
        return listeners
    }

    fun addListener(listener: ITabChangedListener) {
        // A listener that is already registered is not added again. removeListener does nothing
        // for a listener that is absent.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: ITabChangedListener) {
        if (listeners.contains(listener)) listeners.remove(listener)
    }

    companion object {
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createInstance() }
        private fun createInstance(): TabChangeManager {
            return TabChangeManager()
        }
        val instance: TabChangeManager
            get() = lazyInstance.value
    }

}
