/*
 * The API channel of one mini app: its plug-ins, made from the modules registered with
 * registerPlugin, share one PluginContext of the mini app, and the events they send go both to the
 * mini app's event channel on ThingLiveBus (CallbackDispatcher) and to handleChannelEvent. Each
 * asynchronous call runs as an ApiCallTask over the mini app's ApiBridge: recorded with its
 * native-API tracker, call and result, while tracking is on; after stop, calls are dropped.
 * Its start and stop attach it to TUNIMethodCallManager and announce the container's create and
 * destroy through TUNIMethodCallProxy. The script engine that makes the calls (V8) is not part of
 * this build.
 */
package unnamed

import com.calverex.android.eventbus.ThingLiveBus
import com.calverex.android.universal.apimanager.TUNIMethodCallManager
import com.calverex.android.universal.apimanager.TUNIMethodCallProxy
import com.calverex.android.universal.base.TUNIEvent
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.callback.IApiResultCallback
import java.util.concurrent.ConcurrentHashMap

abstract class MiniAppEngine(private val app: MiniApp, private val miniAppContext: MiniAppContext) : BaseApiChannel() {

    private val pluginContext = PluginContext(miniAppContext, app.miniAppId).apply {
        setEventListener { name, data ->
            val event = TUNIEvent<Any?>(name, data)
            ThingLiveBus.with(CallbackDispatcher.getEventChannel(miniAppContext), TUNIEvent::class.java).send(event)
            handleChannelEvent(event, CHANNEL_NAME)
        }
    }

    override fun createPlugin(module: String): BaseUniPlugin? = PLUGINS[module]?.invoke(pluginContext)

    override fun modules(): Set<String> = PLUGINS.keys

    /** The container's calls and lifecycle go through TUNIMethodCallProxy from here on. */
    override fun start() {
        super.start()
        TUNIMethodCallManager.getInstance().attach(pluginContext, this)
        TUNIMethodCallProxy.onContainerCreate(pluginContext)
    }

    override fun stop() {
        cancelToken.cancel()
        TUNIMethodCallProxy.onContainerDestroy(pluginContext)
        super.stop()
    }

    /** Cancelled when the container stops: calls that come after are dropped. */
    private val cancelToken = CancelToken()

    private val bridge = ApiBridge(pluginContext, TrackerSupplier(app)) { module, method, params, callbackId, callback ->
        super.invokeAsync(module, method, params, callbackId, callback)
    }

    /** Each call runs as an ApiCallTask: recorded with the mini app's tracker while tracking is on. */
    override fun invokeAsync(
        module: String,
        method: String,
        params: ObjectDecoder?,
        callbackId: String,
        callback: IApiResultCallback<in ApiResult2>,
    ) {
        @Suppress("UNCHECKED_CAST")
        ApiCallTask(cancelToken, bridge, module, method, params ?: ObjectDecoder.fromJson("{}"), callbackId = callbackId,
            callback = callback as IApiResultCallback<ApiResult2>).run()
    }

    companion object {
        private const val CHANNEL_NAME = "miniapp"

        private val PLUGINS = ConcurrentHashMap<String, (PluginContext) -> BaseUniPlugin>()

        /** The plug-in that answers a module's calls in every mini app. */
        @JvmStatic
        fun registerPlugin(module: String, factory: (PluginContext) -> BaseUniPlugin) {
            PLUGINS[module] = factory
        }
    }
}
