/*
 * The space module's store of each room's last loaded panel, shared by the space pages: a page
 * whose request fails shows the stored panel. When a stored panel's ability values change (after
 * a switch command), its listeners are told (layout changed, reload, force).
 */
package unnamed

import com.calverex.smart.space.api.bean.SpacePanelBean
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class SpaceRepository private constructor() {
    private val panels = ConcurrentHashMap<Long, SpacePanelBean>()
    private val listeners = CopyOnWriteArrayList<(Boolean, Boolean, Boolean) -> Unit>()

    fun save(roomId: Long, panel: SpacePanelBean) {
        panels[roomId] = panel
    }

    fun load(roomId: Long): SpacePanelBean? = panels[roomId]

    fun addUpdateListener(listener: (Boolean, Boolean, Boolean) -> Unit) {
        listeners.add(listener)
    }

    fun removeUpdateListener(listener: (Boolean, Boolean, Boolean) -> Unit) {
        listeners.remove(listener)
    }

    fun notifyUpdate(layoutChanged: Boolean, reload: Boolean, force: Boolean) {
        listeners.forEach { it(layoutChanged, reload, force) }
    }

    companion object {
        private val shared by lazy { SpaceRepository() }

        @JvmStatic
        fun getInstance(): SpaceRepository = shared
    }
}
