/*
 * The script interface of one script context: a V8 runtime (the stand-in in stubs/: the engine
 * isn't rebuilt) on its own runtime thread, the bridge host that the runtime's scripts call native
 * code through (ThingScriptV8BridgeHost, built on that thread), and the script environment it
 * lends the context's mini app while it lives (runtime and worker thread), which the React Native
 * bridge reads. dispose destroys the host, hands the environment back and ends the runtime.
 */
package unnamed

import com.thing.smart.v8.V8
import com.thing.smart.v8.V8Object
import com.zenlanex.smart.gzlminiapp.core.api.IServiceJSEnvironment
import com.zenlanex.smart.gzlminiapp.script.api.ThingScriptInterface
import com.zenlanex.smart.gzlminiapp.script.runtime.bridge.ScriptNativeInvoker
import com.zenlanex.smart.gzlminiapp.script.runtime.engine.ThingScriptV8BridgeHost
import java.util.concurrent.Executors

class MiniAppScriptInterface(val context: ScriptContext, nativeInvoker: ScriptNativeInvoker) : ThingScriptInterface {

    private val helper = DefaultJSHelper()
    private val runtime: V8 = helper.createRuntime()
    private val runtimeExecutor = Executors.newSingleThreadExecutor { Thread(it, "ThingScript-${context.id}").apply { isDaemon = true } }
    private val runtimeThread: Thread = runtimeExecutor.submit<Thread> { Thread.currentThread() }.get()

    val bridgeHost: ThingScriptV8BridgeHost = runtimeExecutor.submit<ThingScriptV8BridgeHost> {
        ThingScriptV8BridgeHost(runtime, helper, context, nativeInvoker, runtimeExecutor)
    }.get()

    private val environment = object : IServiceJSEnvironment<V8, V8Object> {
        override fun runtime(): V8 = runtime

        override fun getJSWorkerThread(): ExecutorRuntime = ExecutorRuntime(runtimeExecutor, runtimeThread)
    }

    init {
        context.app.jsEnvironment = environment
    }

    fun dispose() {
        bridgeHost.destroy()
        if (context.app.jsEnvironment === environment) {
            context.app.jsEnvironment = null
        }
        runtimeExecutor.execute { helper.releaseRuntime(runtime) }
        runtimeExecutor.shutdown()
    }
}
