/*
 * Tests the bridge between Lynx elements and the mini-app diff layer. The first test registers a
 * factory under 0 that builds a MapLayer, then creates the map element in a context whose view is
 * a SelfRenderView for page1. It checks that props set before the layer's view is created are held
 * back and passed on once the create callback succeeds. It then sends native events on the app's
 * event channel and checks that only the event with this layer's view id reaches the element's
 * event emitter. The second test checks that the web-view element loads its src in a WebView
 * child.
 */
package com.zenlanex.smart.gzlminiapp.core.difflayer

import android.view.View
import com.calverex.android.eventbus.ThingLiveBus
import com.calverex.android.universal.base.TUNIEvent
import com.zenlafen.tasm.LynxEnv
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.StylesDiffMap
import com.zenlafen.tasm.event.LynxCustomEvent
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.IDiffLayerViewCreateCallback
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.InvokeParams
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.CallbackDispatcher
import unnamed.DiffLayerImpl
import unnamed.DiffLayerRegistry
import unnamed.MiniAppContext
import unnamed.SelfRenderView

@RunWith(RobolectricTestRunner::class)
class LynxDiffLayerBridgeTest {

    /**
     * Records the create callback instead of building a view, returns a plain View as its native
     * view and collects every change call, so the test decides when creation finishes.
     */
    private class MapLayer(pageId: String?, viewId: String, context: MiniAppContext) : DiffLayerImpl(pageId, viewId, context) {
        val native = View(context)
        var created: IDiffLayerViewCreateCallback? = null
        val changes = mutableListOf<Map<String, Any?>>()

        override fun createView(props: Map<String, Any?>, callback: IDiffLayerViewCreateCallback): View? {
            created = callback
            return null
        }

        override fun getView(): View = native

        override fun change(props: Map<String, Any?>) {
            changes += props
        }

        override fun invoke(params: InvokeParams, success: (Any?) -> Unit, fail: (Any?) -> Unit) = Unit
    }

    @Test
    fun mapElementMakesItsLayerBuffersPropsAndReceivesOnlyItsOwnEvents() {
        val app = RuntimeEnvironment.getApplication()
        var layer: MapLayer? = null
        // The factory keeps the last layer it built so the test can reach it.
        DiffLayerRegistry.getInstance().register(0) { pageId, viewId, ctx -> MapLayer(pageId, viewId, ctx).also { layer = it } }
        val miniApp = MiniApp("app1", null)
        val context = LynxContext(app).apply { lynxView = SelfRenderView(app, miniApp, "page1") }
        val events = mutableListOf<LynxCustomEvent>()
        context.eventEmitter.addEventReceiver { events += it }

        // the app start set up LynxEnv with the diff-layer elements
        val ui = LynxEnv.inst().getBehavior("map").createUI(context)
        assertEquals("page1", layer!!.pageId)
        ui.updatePropertiesInterval(StylesDiffMap(mapOf<String, Any?>("object-fit" to "cover")))
        // Until the create callback succeeds, the prop is not passed to the layer.
        assertEquals(0, layer!!.changes.size)
        // Completing creation attaches the layer's view as the first child of the element's view
        // and sends the held-back prop.
        layer!!.created!!.onSuccess()
        assertSame(layer!!.native, (ui.view as android.view.ViewGroup).getChildAt(0))
        // The kebab-case object-fit arrives camel-cased as objectFit, wrapped in a data map.
        assertEquals(listOf(mapOf("data" to mapOf("objectFit" to "cover"))), layer!!.changes)

        // Native events travel on the bus channel named for this mini app's context and are typed
        // as TUNIEvent.
        val channel = ThingLiveBus.with(CallbackDispatcher.getEventChannel(miniApp.uniContext), TUNIEvent::class.java)
        fun native(id: String?) = TUNIEvent("TUNIDiffLayerManager.onNativeEvent", mapOf("id" to id, "eventName" to "tap", "data" to mapOf("x" to 1)))
        // The event for another id must be ignored. The one for this layer's viewId is delivered
        // as a tap, with its data map as the event params.
        channel.send(native("other"))
        channel.send(native(layer!!.viewId))
        assertEquals(listOf("tap"), events.map { it.name })
        assertEquals(1, events[0].eventParams["x"])
    }

    @Test
    fun webViewElementLoadsItsSrcInTheAppsWebLayer() {
        val app = RuntimeEnvironment.getApplication()
        val context = LynxContext(app).apply { lynxView = SelfRenderView(app, MiniApp("app3", null), "p") }
        val ui = LynxEnv.inst().getBehavior("web-view").createUI(context)
        ui.updatePropertiesInterval(StylesDiffMap(mapOf<String, Any?>("src" to "file:///android_asset/a.html")))
        // The element's view holds a WebView as its first child, and Robolectric's shadow records
        // the last URL that view loaded.
        val web = (ui.view as android.view.ViewGroup).getChildAt(0) as android.webkit.WebView
        assertEquals("file:///android_asset/a.html", org.robolectric.Shadows.shadowOf(web).lastLoadedUrl)
    }
}
