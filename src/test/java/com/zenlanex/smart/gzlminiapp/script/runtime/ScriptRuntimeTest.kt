/*
 * Tests the script service end to end. Interfaces are requested per mini app id through a
 * callback, reused while cached, and evicted once idle. Each interface's bridge host passes on run
 * results, native storage calls and module calls. The request helper reads its result right after
 * scriptInterfaceForMiniAppId returns, so it relies on the callback having already run by then. A
 * separate test runs two overlapping runtime overrides on one mini app.
 */
package com.zenlanex.smart.gzlminiapp.script.runtime

import android.os.Looper
import com.facebook.react.bridge.BaseJavaModule
import com.facebook.react.bridge.Callback
import com.thing.smart.v8.V8
import com.thing.smart.v8.V8Array
import com.thing.smart.v8.V8Function
import com.thing.smart.v8.V8Object
import com.zenlanex.smart.gzlminiapp.script.api.AbsThingScriptService
import com.zenlanex.smart.gzlminiapp.script.api.ThingScriptCreateCallback
import com.zenlanex.smart.gzlminiapp.script.api.ThingScriptInterface
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.zenlanex.smart.gzlminiapp.core.api.IServiceJSEnvironment
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import unnamed.ExecutorRuntime
import unnamed.MiniAppScriptInterface
import unnamed.MiniAppScriptNativeInvoker
import unnamed.ServiceLocator

/** A React Native module that scripts call: answers through its callback at once. */
class EchoModule : BaseJavaModule() {
    override fun getName() = "Echo"

    /**
     * Answers the text repeated the given number of times, so echo("ab", 2, cb) calls cb with
     * abab.
     */
    fun echo(text: String, times: Int, callback: Callback) = callback.invoke(text.repeat(times))
}

@RunWith(RobolectricTestRunner::class)
class ScriptRuntimeTest {

    private val service = ServiceLocator.getService(AbsThingScriptService::class.java.name) as AbsThingScriptService

    private fun request(miniAppId: String): Pair<MiniAppScriptInterface?, String> {
        // If neither callback has run by the time the call returns, this starting value is
        // returned: a null interface and an empty source.
        var result: Pair<MiniAppScriptInterface?, String> = null to ""
        service.scriptInterfaceForMiniAppId(miniAppId, null, null, object : ThingScriptCreateCallback {
            override fun onSuccess(scriptInterface: ThingScriptInterface, source: String) {
                result = scriptInterface as MiniAppScriptInterface to source
            }

            override fun onFailure(error: Throwable) {
                result = null to error.message.orEmpty()
            }
        })
        return result
    }

    @Test
    fun interfacesAreKeptPerMiniAppAndTheirHostRunsNativeCalls() {
        (service as ThingScriptServiceImpl).setIdleEvictionIntervalSeconds(1.0)
        val (first, created) = request("app1")
        val (again, reused) = request("app1")
        assertEquals("created" to "reused", created to reused)
        assertSame(first, again)
        // A blank id fails through onFailure, and its message says the id can not be resolved.
        assertTrue(request(" ").second.contains("can not be resolved"))

        val host = first!!.bridgeHost
        // The run id is prepared before its result arrives. Because the result is already there,
        // awaitRunResult with a zero wait still returns it.
        host.prepareRun("r1")
        host.onRunResult("r1", "{}")
        assertEquals("{}", host.awaitRunResult("r1", 0))

        val bean = "com.calverex.smart.plugin.tunistoragemanager.bean"
        // The write passes its arguments as a map and the read passes them as a JSON string. Each
        // form names the bean class that its data decodes into.
        host.callNativeSync("TUNIStorageManager", "setStorageSync",
            mapOf("className" to "$bean.StorageDataBean", "data" to mapOf("key" to "k", "data" to "v")))
        val read = host.callNativeSync("TUNIStorageManager", "getStorageSync",
            """{"className":"$bean.StorageKeyBean","data":{"key":"k"}}""")
        assertTrue(read, read.contains("\"data\":\"v\""))

        // Advancing past the eviction interval removes the unused interface from the cache, so the
        // next request reports created and returns a new instance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(null, service.getCachedInterface(first.context.id))
        val (next, source) = request("app1")
        assertEquals("created", source)
        assertNotSame(first, next)
    }

    @Test
    fun reactNativeCallsRunTheModuleAndAnswerTheScript() {
        val host = request("app2").first!!.bridgeHost
        val heard = mutableListOf<Any?>()
        val runtime = V8()
        // Every function made here adds its first argument to heard, in call order.
        fun fn() = V8Function(runtime) { _, args -> heard += args.get(0); null }
        val options = V8Object().add("plugin", "Echo").add("methodName", "echo")
            .add("extra", V8Object().add("className", EchoModule::class.java.name))
        val callback = V8Object().add("success", fn()).add("fail", fn())

        // The module's callback is the third argument. Its abab reaches the script function first,
        // then success gets a result holding abab, and the returned string carries it as raw.
        val result = host.callRNApi(options, callback, V8Array().push("ab").push(2).push(fn()))
        assertTrue(result, result!!.contains("\"raw\":\"abab\""))
        assertEquals("abab", heard[0])
        assertTrue(heard[1].toString(), heard[1].toString().contains("abab"))

        // With no methodName and no callback, the call returns an error string with code -7
        // instead of throwing.
        val missing = host.callRNApi(V8Object().add("plugin", "Echo"), null, V8Array())
        assertTrue(missing, missing!!.contains("-7"))
    }

    @Test
    fun overlappingRuntimeSwapsGiveTheMiniAppItsOwnEnvironmentBack() {
        val own = object : IServiceJSEnvironment<Any, Any> {
            override fun runtime(): Any = "own"
            override fun getJSWorkerThread(): ExecutorRuntime? = null
        }
        val miniApp = MiniApp("app3", "").apply { setJsEnvironment(own) }
        val invoker = MiniAppScriptNativeInvoker()
        val firstIn = CountDownLatch(1)
        val secondIn = CountDownLatch(1)
        val firstOut = CountDownLatch(1)
        // The latches set the order: the first override starts, the second starts while the first
        // is still inside, the first ends, then the second ends. The timeouts let both threads
        // finish even if one override blocks the other.
        val first = thread {
            invoker.withRuntimeOverride(miniApp, "r1", null) { firstIn.countDown(); secondIn.await(300, TimeUnit.MILLISECONDS) }
            firstOut.countDown()
        }
        firstIn.await()
        val second = thread {
            invoker.withRuntimeOverride(miniApp, "r2", null) { secondIn.countDown(); firstOut.await(1, TimeUnit.SECONDS) }
        }
        first.join()
        second.join()
        // After both overrides end, the mini app must hold its original environment again.
        assertSame(own, miniApp.jsEnvironment)
    }
}
