/*
 * Registers a plug-in factory with the engine, then starts a mini-app container with a sync call
 * through its channel. It then drives TUNIMethodCallProxy with the plug-in's own context: sync and
 * async calls, the constants lookup and lifecycle forwarding. The plug-in records each lifecycle
 * callback it receives, and a channel listener records container events. This lets the test check
 * both what reaches the plug-in, in order, and what the container announces until release. After
 * release the same call is answered with error code 6.
 */
package com.calverex.android.universal.apimanager

import android.content.Intent
import com.alibaba.fastjson.JSON
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.ThingPluginResult
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.BaseUniPlugin
import unnamed.MiniAppEngine
import unnamed.PluginContext

@RunWith(RobolectricTestRunner::class)
class TUNIMethodCallProxyTest {
    /**
     * ping and getConstants are the methods reached by name. Each lifecycle override appends a tag
     * to seen, adding the request code for result and permission callbacks.
     */
    class LifecyclePlugin(context: PluginContext) : BaseUniPlugin(context), ApiManager<String, String, String> {
        val seen = mutableListOf<String>()
        fun ping(): ThingPluginResult<String> = ThingPluginResult<String>().apply { data = "pong" }
        fun getConstants(): ThingPluginResult<Map<String, Int>> = ThingPluginResult<Map<String, Int>>().apply { data = mapOf("max" to 3) }
        override fun onCreate(context: PluginContext) { seen += "create" }
        override fun onDestroy(context: PluginContext) { seen += "destroy" }
        override fun onResume(context: PluginContext) { seen += "resume" }
        override fun onPause(context: PluginContext) { seen += "pause" }
        override fun onRequestPermissionsResult(context: PluginContext, requestCode: Int, permissions: Array<String>, grantResults: IntArray) { seen += "permissions $requestCode" }
        override fun onActivityResult(context: PluginContext, requestCode: Int, resultCode: Int, data: Intent?) { seen += "result $requestCode" }
    }

    @Test
    fun containerCallsAndLifecycleReachItsPluginsThroughTheProxy() {
        var plugin: LifecyclePlugin? = null
        // The factory keeps the instance it creates so later lines can reach its context and its
        // recorded callbacks.
        MiniAppEngine.registerPlugin("ProxyTestModule") { ctx -> LifecyclePlugin(ctx).also { plugin = it } }
        val uniContext = MiniApp("proxyApp", null).uniContext
        val events = mutableListOf<String>()
        uniContext.channel.addEventListener { events += it.eventName }
        // the page's first call starts the engine and makes the plug-in
        assertEquals("pong", JSON.parseObject(uniContext.channel.invokeSync("ProxyTestModule", "ping", null)).getString("data"))
        // The proxy calls below need the plug-in's context, which exists only after the first call
        // has created the plug-in.
        val ctx = plugin!!.uniContext

        assertEquals("pong", JSON.parseObject(TUNIMethodCallProxy.callSync(ctx, "ProxyTestModule", "ping", null)).getString("data"))
        // An empty method name makes callSync return null instead of an error payload.
        assertNull(TUNIMethodCallProxy.callSync(ctx, "ProxyTestModule", "", null))
        val failures = mutableListOf<String>()
        TUNIMethodCallProxy.invokeAsync(ctx, null, null, "{}", null, ITUNIChannelCallback<String> { failures += it })
        TUNIMethodCallProxy.invokeAsync(ctx, "ProxyTestModule", "", "{}", null, ITUNIChannelCallback<String> { failures += it })
        // A null module and method fails with errorCode 6, and a known module with an empty method
        // fails with 7. Both failures are delivered by the time this assertion runs.
        assertEquals(listOf(6, 7), failures.map { JSON.parseObject(it).getIntValue("errorCode") })
        var constants: String? = null
        // fetchConstants gathers each module's getConstants data under the module name, so "max" 3
        // comes back under "ProxyTestModule".
        TUNIMethodCallProxy.fetchConstants(ctx, ITUNIChannelCallback<String> { constants = it }, null)
        assertEquals(3, JSON.parseObject(constants).getJSONObject("ProxyTestModule").getIntValue("max"))

        TUNIMethodCallProxy.onContainerPause(ctx)
        TUNIMethodCallProxy.onContainerResume(ctx)
        TUNIMethodCallProxy.onActivityResult(ctx, 7, 0, null)
        TUNIMethodCallProxy.onRequestPermissionsResult(ctx, 8, arrayOf("p"), intArrayOf(0))
        uniContext.release()
        // The forwarded calls reach the plug-in in the order they were made, and releasing the
        // container delivers onDestroy last.
        assertEquals(listOf("pause", "resume", "result 7", "permissions 8", "destroy"), plugin!!.seen)
        // Pause and resume also go out as container events, but activity and permission results do
        // not; release adds onContainerDestroy.
        assertEquals(listOf("onContainerPause", "onContainerResume", "onContainerDestroy"), events)
        // a destroyed container answers no more calls
        assertEquals(6, JSON.parseObject(TUNIMethodCallProxy.callSync(ctx, "ProxyTestModule", "ping", null)).getIntValue("errorCode"))
    }
}
