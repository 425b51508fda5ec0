/*
 * The scene plug-ins' tab container: for a container key, the extra tabs by tab type, each a map
 * of its settings ("tabTitle", ...); null when no tab was put under that key.
 */
package com.calverex.smart.scene.list.plug.api.home.protocol

interface ISceneTabContainer {
    fun getTabConfigs(key: String): Map<Int, Map<String, Any?>>?
}
