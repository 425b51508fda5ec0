/*
 * The service that lends a mini app a React Native bridge (RNBridgeProtocol) on a script engine
 * (runtime type T, value type V); null where the app has no such bridge.
 */
package com.zenlanex.smart.gzlminiapp.core.api.bridge

import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper

abstract class AbsRNBridgeService<T, V> {
    abstract fun getRNBridge(miniApp: Any?, jsHelper: JSHelper<T, V>?): RNBridgeProtocol<V>?
}
