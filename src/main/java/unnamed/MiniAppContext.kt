/*
 * Supplies a mini app with a resource provider, its kit names, a tracking flush hook and a lazily
 * built API channel. The channel creates and starts its engine on the first call. It checks
 * permission, decodes JSON params and returns results as JSON strings. Engine events reach every
 * registered listener. release() stops the engine and clears the channel, so the next channel
 * access builds a fresh channel and engine.
 */
package unnamed

import android.content.Context
import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.core.api.resource.MiniAppResourceProvider
import com.zenlanex.smart.gzlminiapp.core.api.track.TrackBridge
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.callback.IApiResultCallback
import com.zenlanex.smart.gzlminiapp.core.channel.PublicApiChannel
import com.zenlanex.smart.gzlminiapp.core.channel.PublicApiChannel.EventListener
import com.zenlanex.smart.gzlminiapp.core.version.GZLMiniAppVersion
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIEvent
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Binds the mini app's services to a context. `app` keeps the constructor's mini app for the inner
 * classes.
 */
open class MiniAppContext(base: Context, miniApp: MiniApp, type: PageConfig?) :
    BaseMiniAppContext<MiniApp>(base, miniApp, type) {
    @JvmField
    var ready = false

    /**
     * Volatile so the double-checked locking in `channel` never lets a thread see a half-set
     * reference.
     */
    @Volatile
    private var cachedChannel: MiniAppChannel? = null

    private val app: MiniApp = miniApp

    override val containerVersion2: String
        get() = GZLMiniAppVersion.getContainerVersion()

    override fun dispose() {
        AppContext.unregister(miniAppHost())
    }

    /**
     * Resolves files and kit directories for this mini app on demand.
     */
    private inner class ResourceProviderImpl : MiniAppResourceProvider {
        private val kitNames: Set<String> by lazy {
            KitRegistry.kits().toSet()
        }

        /**
         * Resolves relativePath against the mini app's own directory. Returns null when that
         * directory can't be resolved or the file doesn't exist.
         */
        override fun findFile(relativePath: String): File? {
            val dir = MiniAppFileLocator.resolveDir(app.miniAppId)
            if (dir != null) {
                val file = File(dir, relativePath)
                if (file.exists()) return file
            }
            return null
        }

        /**
         * Keeps the input set's order and maps each name to whatever KitLocator gives. Capacity is
         * at least 16, so 3 names still get a capacity of 16.
         */
        override fun kitDirectories(kitNames: Set<String>): Map<String, String> {
            val map = LinkedHashMap<String, String>(kitNames.size.coerceAtLeast(16))
            for (name in kitNames) {
                map[name] = KitLocator.resolve(name)
            }
            return map
        }
    }

    /**
     * Kotlin's default lazy is synchronized, so one provider is built on first access and shared
     * after that.
     */
    private val resourceProviderLazy = lazy { ResourceProviderImpl() }
    override val resourceProvider: MiniAppResourceProvider
        get() = resourceProviderLazy.value

    /**
     * Read from KitRegistry once. Kits registered later are not reflected.
     */
    override val kitNames: Set<String> by lazy {
        KitRegistry.kits().toSet()
    }

    private inner class TrackBridgeImpl : TrackBridge {
        override fun flushRecords() {
            app.getNativeApiTracker().flushRecords()
        }
    }

    private val trackBridgeLazy = lazy { TrackBridgeImpl() }
    override val trackBridge: TrackBridge
        get() = trackBridgeLazy.value

    /**
     * The engine forwards every channel event to each listener in list order and ignores
     * channelName. The list is the channel's live list, so listeners added after the engine exists
     * still get events. Copy-on-write lets listeners be added or removed while events are being
     * dispatched.
     */
    protected open fun createEngine(miniappContext: MiniAppContext, eventListeners: CopyOnWriteArrayList<EventListener>): BaseApiChannel {
        return object : MiniAppEngine(app, miniappContext) {
            override fun handleChannelEvent(event: TUNIEvent<*>, channelName: String) {
                for (listener in eventListeners) {
                    listener.onChannelEvent(event)
                }
            }
        }
    }

    override val channel: PublicApiChannel
        get() {
            // Double-checked locking on the context instance, so concurrent first callers share
            // one channel.
            if (cachedChannel == null) {
                synchronized(this) {
                    if (cachedChannel == null) {
                        cachedChannel = createChannel()
                    }
                }
            }
            return requireNotNull(cachedChannel)
        }

    protected open fun createChannel(): MiniAppChannel = MiniAppChannel()

    /**
     * The parent is released first. Then the channel's engine is stopped, and dropping the channel
     * means later access builds a new one.
     */
    override fun release() {
        super.release()
        cachedChannel?.release()
        cachedChannel = null
    }

    /**
     * Routes API calls to a single engine per channel and holds the event listeners.
     */
    protected open inner class MiniAppChannel : PublicApiChannel {
        @Volatile
        private var cachedEngine: BaseApiChannel? = null

        private val listeners = CopyOnWriteArrayList<EventListener>()

        private val permissions: Map<String, Set<String>> by lazy {
            buildPermissionMap()
        }

        private fun buildPermissionMap(): Map<String, Set<String>> = LinkedHashMap()

        /**
         * The engine is started before it is published to cachedEngine, so other threads never get
         * an unstarted engine. This lock is on the channel, not the context.
         */
        private val engine: BaseApiChannel
            get() {
                if (cachedEngine == null) {
                    synchronized(this) {
                        if (cachedEngine == null) {
                            val engine = createEngine(MiniAppHostWrapper(this@MiniAppContext), listeners)
                            engine.start()
                            cachedEngine = engine
                        }
                    }
                }
                return requireNotNull(cachedEngine)
            }

        /**
         * Built once and reused for every denied call.
         */
        private val noPermissionResult: ThingPluginResult<Any> by lazy {
            ThingPluginResult<Any>().apply {
                errorCode = TUNIPluginError.METHOD_NO_PERMISSION.code
                errorMsg = TUNIPluginError.METHOD_NO_PERMISSION.message
            }
        }

        override fun removeEventListener(listener: EventListener) {
            listeners.remove(listener)
        }

        override fun addEventListener(listener: EventListener) {
            listeners.add(listener)
        }

        override fun invokeAsync(
            module: String,
            method: String,
            params: String?,
            success: ITUNIChannelCallback<String>?,
            fail: ITUNIChannelCallback<String>?
        ) {
            // On denial only `fail` is called, with the serialized error, and `success` is never
            // called.
            if (!hasPermission(module, method)) {
                fail?.onResult(JSON.toJSONString(noPermissionResult))
                return
            }
            // Null params are passed through as null, and "0" is sent as the callback id.
            engine.invokeAsync(
                module,
                method,
                params?.let { ObjectDecoder.fromJson(it) },
                "0",
                ChannelCallback(success, fail)
            )
        }

        /**
         * A denied call returns the error JSON instead of throwing.
         */
        override fun invokeSync(module: String, method: String, params: String?): String {
            if (!hasPermission(module, method)) {
                return JSON.toJSONString(noPermissionResult)
            }
            val result = engine.invokeSync(module, method, params?.let { ObjectDecoder.fromJson(it) })
            return result.toJson()
        }

        /**
         * Stops the engine if it exists. The next invoke creates and starts a new one.
         */
        fun release() {
            cachedEngine?.stop()
            cachedEngine = null
        }

        private fun hasPermission(module: String, method: String): Boolean {
            // Every module and method is allowed.
            return true
        }
    }

    /**
     * Turns engine results into JSON strings for the string callbacks. The code argument is
     * ignored, and a null result produces a null string.
     */
    private class ChannelCallback(
        private val success: ITUNIChannelCallback<String>?,
        private val fail: ITUNIChannelCallback<String>?
    ) : IApiResultCallback<ApiResult2> {
        override fun onFail(result: ApiResult2?, code: String?) {
            forwardToFail(result, code)
        }

        override fun onSuccess(result: ApiResult2?, code: String?) {
            forwardToSuccess(result, code)
        }

        private fun forwardToSuccess(result: ApiResult2?, callbackId: String?) {
            success?.onResult(result?.toJson())
        }

        private fun forwardToFail(result: ApiResult2?, callbackId: String?) {
            fail?.onResult(result?.toJson())
        }
    }
}
