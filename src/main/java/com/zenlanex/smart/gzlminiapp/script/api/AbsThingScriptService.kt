/*
 * The service that hands out script interfaces: one per mini app, or per device or group panel,
 * kept by the id of its context until it is cleared.
 */
package com.zenlanex.smart.gzlminiapp.script.api

abstract class AbsThingScriptService {

    abstract fun clearAllContexts()

    abstract fun clearContext(interfaceId: String)

    abstract fun getCachedInterface(interfaceId: String): ThingScriptInterface?

    abstract fun getLifecycle(): ThingScriptLifecycle

    abstract fun scriptInterfaceForMiniAppId(
        miniAppId: String,
        container: Any?,
        env: Map<String, Any>?,
        callback: ThingScriptCreateCallback
    )

    abstract fun scriptInterfaceForPanelMiniAppId(
        deviceId: String?,
        groupId: String?,
        container: Any?,
        env: Map<String, Any>?,
        callback: ThingScriptCreateCallback
    )
}
