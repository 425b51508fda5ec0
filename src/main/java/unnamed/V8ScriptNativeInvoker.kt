/*
 * A ScriptNativeInvoker that also takes a React Native call's arguments as they live in the
 * shared V8 runtime (one V8 array), without converting them.
 */
package unnamed

import com.thing.smart.v8.V8
import com.thing.smart.v8.V8Object
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper
import com.zenlanex.smart.gzlminiapp.script.runtime.bridge.ScriptNativeInvoker
import java.util.concurrent.ExecutorService

interface V8ScriptNativeInvoker : ScriptNativeInvoker {
    fun invokeV8Sync(
        context: ScriptInvokeContext,
        nativeName: String,
        methodName: String,
        arguments: V8Object,
        timeoutMs: Long?,
        sharedJsHelper: JSHelper<V8, V8Object>,
        sharedRuntime: V8,
        sharedRuntimeExecutor: ExecutorService?
    ): String
}
