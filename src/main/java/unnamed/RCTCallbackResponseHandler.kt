/*
 * Hears how a React Native module answered a script's call through the bridge: through its
 * success callback or its failure callback (with the code, message and error when it gave them).
 * V is the script engine's value type.
 */
package unnamed

import com.thing.smart.v8.V8

interface RCTCallbackResponseHandler<V> {
    fun successCallback(runtime: V8, successCb: V, success: Any?)

    fun failureCallback(runtime: V8, failureCb: V, failure: Any?)

    fun failureCallback(runtime: V8, failureCb: V, failure: Any?, code: Int, message: String, error: Any?)
}
