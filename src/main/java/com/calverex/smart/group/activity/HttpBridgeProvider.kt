/*
 * Function object that looks up the HTTP bridge service from the plugin manager on every
 * invocation.
 */
package com.calverex.smart.group.activity

import com.calverex.sdk.api.IThingCubeHttpBridge
import com.calverex.sdk.core.PluginManager

internal object HttpBridgeProvider : () -> IThingCubeHttpBridge {

    override fun invoke(): IThingCubeHttpBridge {
        return PluginManager.service(IThingCubeHttpBridge::class.java)
    }
}
