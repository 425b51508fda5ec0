/*
 * A React Native bridge that a mini app's scripts call native modules through, its values of the
 * script engine's type V: callRNApi runs the method of the module class with the script's
 * arguments (one array value) and returns the method's own result as JSON (null when it returns
 * nothing); what the module answers through its callbacks or promise goes to the handler.
 */
package com.zenlanex.smart.gzlminiapp.core.api.bridge

import unnamed.RCTCallbackResponseHandler

interface RNBridgeProtocol<V> {
    fun callRNApi(
        nativeName: String,
        methodName: String,
        className: String,
        handler: RCTCallbackResponseHandler<V>,
        arguments: V?
    ): String?
}
