/*
 * Defines a debug service contract. Subclasses must handle debug messages, request cancellation
 * and request errors. Tracing, state reset, audio store lookup and message logging are optional
 * hooks.
 */
package com.calverex.smart.earphone.enhance.debug.api

import com.calverex.smart.earphone.enhance.common.api.node.INodeAudioStore
import unnamed.MessageDirection
import unnamed.ServiceApi

abstract class AbsEarphoneEnhanceDebugService : ServiceApi() {

    abstract fun onDebugMessage(msg: String)

    abstract fun onRequestCancel(requestId: String)

    /**
     * Only requestId is guaranteed to be non-null; type, errorCode and errorMsg may each be null.
     */
    abstract fun onRequestError(requestId: String, type: String?, errorCode: String?, errorMsg: String?)

    // The open methods below do nothing by default; subclasses override what they need.
    open fun beginSection(sectionName: String) {

    }

    open fun traceMethod(methodName: String, cookie: Int) {

    }

    open fun endMethodTrace(methodName: String, cookie: Int) {
        
    }

    open fun resetState() {
    }

    /**
     * Returns null unless overridden, so callers must handle a missing audio store.
     */
    open fun getAudioStore(): INodeAudioStore? {
        return null
    }

    open fun logMessage(direction: MessageDirection, msg: String) {

    }

}
