/*
 * Runs a script's native calls: invokeAsync asks a kit's method of the mini app with its
 * parameters and answers through success or fail with JSON; invokeSync runs a React Native
 * module's method with plain arguments, on a shared runtime when one is given, and returns JSON.
 */
package com.zenlanex.smart.gzlminiapp.script.runtime.bridge

import com.thing.smart.v8.V8
import com.thing.smart.v8.V8Object
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper
import java.util.concurrent.ExecutorService
import unnamed.ScriptInvokeContext

interface ScriptNativeInvoker {

    fun invokeAsync(
        context: ScriptInvokeContext,
        kitName: String,
        methodName: String,
        params: Map<String, Any?>?,
        timeoutMs: Long?,
        success: (String) -> Unit,
        fail: (String) -> Unit
    )

    fun invokeSync(
        context: ScriptInvokeContext,
        nativeName: String,
        methodName: String,
        arguments: List<Any?>,
        timeoutMs: Long?,
        sharedJsHelper: JSHelper<V8, V8Object>?,
        sharedRuntime: V8?,
        sharedRuntimeExecutor: ExecutorService?
    ): String
}
