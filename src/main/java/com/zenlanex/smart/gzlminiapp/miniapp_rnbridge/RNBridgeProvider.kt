/*
 * Registers a ThingService RN bridge provider whose getRNBridge always returns null, so no
 * RNBridgeProtocol is supplied for any mini app.
 */
package com.zenlanex.smart.gzlminiapp.miniapp_rnbridge

import com.zenlanex.smart.gzlminiapp.core.api.bridge.AbsRNBridgeService
import com.zenlanex.smart.gzlminiapp.core.api.bridge.RNBridgeProtocol
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper
import com.calverex.smart.thingmodule_annotation.ThingService

@ThingService
class RNBridgeProvider<T, V> : AbsRNBridgeService<T, V>() {
    override fun getRNBridge(miniApp: Any?, jsHelper: JSHelper<T, V>?): RNBridgeProtocol<V>? {
        return null
    }
}
