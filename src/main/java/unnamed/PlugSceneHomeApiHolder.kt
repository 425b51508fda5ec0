/*
 * The scene home's plug-in API: the tab container where scene plug-ins put their tabs (putTabs)
 * for a container key. No scene plug-in is in this app, so it stays empty unless one puts tabs.
 */
package unnamed

import com.calverex.smart.scene.list.plug.api.home.protocol.ISceneTabContainer
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Provider

object PlugSceneHomeApiHolder {
    private val tabs = ConcurrentHashMap<String, Map<Int, Map<String, Any?>>>()

    private val container = object : ISceneTabContainer {
        override fun getTabConfigs(key: String): Map<Int, Map<String, Any?>>? = tabs[key]
    }

    @JvmStatic
    fun getApi(): PlugSceneHomeApiHolder = this

    fun getTabContainer(): Provider<ISceneTabContainer> = Provider { container }

    fun putTabs(key: String, configs: Map<Int, Map<String, Any?>>) {
        tabs[key] = LinkedHashMap(configs)
    }
}
