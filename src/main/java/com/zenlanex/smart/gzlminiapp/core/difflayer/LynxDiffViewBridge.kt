/*
 * Bridges Lynx UI elements to native diff-layer views. Each tag in a fixed table becomes a Lynx
 * Behavior whose UI wraps a registry-built layer view in a container. createView must run first,
 * on the main thread: it resolves the mini app, the sandbox path mapper and the layer, then
 * attaches the native view either at once or when the layer reports success. Props that arrive
 * before attachment are buffered and flushed on attach. Prop writes and UI method calls are
 * forwarded to the layer, while bus events are filtered by layer id, path-rewritten and re-emitted
 * as Lynx events until destroy unsubscribes.
 */
package com.zenlanex.smart.gzlminiapp.core.difflayer

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.MainThread
import androidx.lifecycle.Observer
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.IDiffLayerViewCreateCallback
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.InvokeParams
import com.zenlanex.smart.gzlminiapp.core.api.utils.Loggable
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.JavaOnlyMap
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.tasm.behavior.Behavior
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.StylesDiffMap
import com.zenlafen.tasm.behavior.ui.LynxBaseUI
import com.zenlafen.tasm.behavior.ui.LynxUI
import com.zenlafen.tasm.behavior.utils.LynxUIMethodInvoker
import com.zenlafen.tasm.behavior.utils.LynxUIMethodsCache
import com.zenlafen.tasm.behavior.utils.LynxUIMethodsExecutor
import com.zenlafen.tasm.behavior.utils.LynxUISetter
import com.zenlafen.tasm.event.LynxDetailEvent
import com.calverex.android.eventbus.ThingLiveBus
import com.calverex.android.universal.base.TUNIEvent
import java.lang.reflect.Method
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicInteger
import unnamed.AppContexts
import unnamed.CallbackDispatcher
import unnamed.DiffLayerImpl
import unnamed.DiffLayerRegistry
import unnamed.LogLevel
import unnamed.Logger2
import unnamed.MiniAppContext
import unnamed.SandboxPathMapper
import unnamed.SelfRenderView
import unnamed.TagLogger

object LynxDiffViewBridge {

    /**
     * Shared by every UI; incremented before use, so the first layer id is "lynx_dl_1" and no two
     * UIs in the process get the same id.
     */
    private val idCounter = AtomicInteger()

    /**
     * Each entry becomes one Behavior. The id is handed to the Behavior and to the UI as its view
     * type, arrives in createView as params, and selects the layer implementation in the registry.
     */
    private val viewTypeMap: Map<String, Int> = mapOf(
        "map" to 0,
        "native-video" to 1,
        "ipc-player" to 2,
        "camera" to 3,
        "web-view" to 4,
    )

    // 这些类型的容器在按下时会阻止父布局拦截触摸事件。
    private val supportedViewTypeIds: Set<Int> = setOf(
        viewTypeMap.getValue("map"),
    )

    /**
     * Container that holds the native view; it never intercepts touches itself, since it always
     * returns the FrameLayout default.
     */
    @SuppressLint("ViewConstructor")
    private class ConsumeGestureLayout(
        context: Context,
        private val consumesGesture: Boolean,
    ) : FrameLayout(context) {

        override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
            // Android clears a parent's disallow flag on each ACTION_DOWN, so requesting it here
            // keeps scrolling ancestors from stealing the rest of the gesture.
            if (consumesGesture && ev.actionMasked == MotionEvent.ACTION_DOWN) {
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            return super.onInterceptTouchEvent(ev)
        }
    }

    /**
     * Runs on first access to this object, e.g. through getBehaviors, so Lynx routes UI method
     * calls to invokeMethod before any DiffViewLynxUI exists.
     */
    init {
        LynxUIMethodsExecutor.registerMethodInvoker(
            DiffViewLynxUI::class.java,
            DiffViewMethodInvoker,
        )
    }

    fun getBehaviors(): List<Behavior> {
        return getBehaviorList()
    }

    private fun getBehaviorList(): List<Behavior> = behaviorsLazy.value

    /**
     * Built once; mapOf keeps insertion order, so the list follows viewTypeMap's order and later
     * calls get the same Behavior instances.
     */
    private val behaviorsLazy = lazy {
        viewTypeMap.map { (viewType, viewTypeId) ->
            createBehavior(viewType, viewTypeId)
        }
    }

    internal fun getViewTypeMap(): Map<String, Int> = viewTypeMap

    internal fun createBehavior(viewType: String, viewTypeId: Int): Behavior {
        return object : Behavior(viewType, viewTypeId) {
            /**
             * Every UI gets DiffViewPropSetter, so all property writes also flow through
             * updateProps.
             */
            override fun createUI(context: LynxContext): LynxUI<*> {
                return DiffViewLynxUI(context, viewTypeId).apply {
                    setPropSetter(DiffViewPropSetter)
                }
            }
        }
    }

    /**
     * Lynx element backed by a diff layer; the fields below are filled by createView and released
     * by destroy.
     */
    open class DiffViewLynxUI(
        lynxContext: LynxContext,
        viewTypeId: Int,
    ) : LynxUI<View>(lynxContext, viewTypeId), Loggable {

        private val log = TagLogger("DiffViewLynxUI")

        private var diffLayer: DiffLayerImpl? = null
        private var layerId: String? = null

        @Volatile
        private var miniApp: MiniApp? = null

        @Volatile
        private var pathMapper: SandboxPathMapper? = null

        private var container: FrameLayout? = null
        /**
         * Props received before the native view is attached; keys merge, later values win, and the
         * map is cleared when attach flushes it.
         */
        private var pendingProps: MutableMap<String, Any?>? = null

        /**
         * Kept together with busChannel because observeForever is not lifecycle-bound and destroy
         * needs both to unsubscribe.
         */
        private var eventObserver: Observer<TUNIEvent<*>>? = null
        private var busChannel: String? = null

        /**
         * Methods declared for the runtime class, so subclasses can add built-ins; an empty map
         * sends every call to the layer.
         */
        private val methodsLazy = lazy {
            LynxUIMethodsCache.getNativeMethodsForLynxUIClass(javaClass) ?: emptyMap()
        }

        override fun createView(context: Context, params: Any?): View? {
            // Throws IllegalStateException off the main thread; the container and layer setup
            // below assume it.
            check(Thread.currentThread() == Looper.getMainLooper().thread)
            val viewTypeId = params as? Int
            // Example: "map" (id 0) is in supportedViewTypeIds, so its container blocks parent
            // interception, while "camera" (id 3) does not; a non-Int params gives null, which is
            // not in the set.
            val consumesTouch = viewTypeId in supportedViewTypeIds
            val container = ConsumeGestureLayout(context, consumesTouch).also {
                this.container = it
            }

            val lynxView = lynxContext.lynxView as? SelfRenderView
            // Every early return hands Lynx the empty container, so later props stay in
            // pendingProps because the container has no child.
            if (lynxView == null) {
                Logger2.d(
                    "LynxDiffViewBridge",
                    "Create diff view failed: lynxView is not a GZLSelfRenderView",
                )
                return container
            }
            val miniApp = lynxView.getMiniApp()
            if (miniApp == null) {
                Logger2.d("LynxDiffViewBridge", "Create diff view failed: miniapp is null")
                return container
            }
            this.miniApp = miniApp

            // 构建沙箱路径映射器（uid + miniAppId）。
            val uid = AppContexts.getUserId()
            val appId = miniApp.getMiniAppId()
            if (!uid.isNullOrEmpty() && !appId.isNullOrEmpty()) {
                pathMapper = SandboxPathMapper.create(uid, appId)
            } else {
                Logger2.d(
                    "LynxDiffViewBridge",
                    "No sandbox path mapper: uid=$uid, miniAppId=$appId",
                )
            }

            val typeId = viewTypeId
            // Checked after the mini app and mapper are set, so those fields exist even when no
            // layer is created.
            if (typeId == null) {
                Logger2.d("LynxDiffViewBridge", "Create diff view failed: missing view type id")
                return container
            }
            val componentId = lynxView.getPageId()
            val callback = miniApp.getUniContext()
            // The id is assigned before the registry call, so even a failed creation consumes a
            // counter value.
            val layerId = "lynx_dl_${LynxDiffViewBridge.idCounter.incrementAndGet()}".also {
                this.layerId = it
            }
            val impl = DiffLayerRegistry.getInstance().createDiffLayer(typeId, componentId, layerId, callback)
            diffLayer = impl
            if (impl == null) {
                Logger2.d(
                    "LynxDiffViewBridge",
                    "Create diff view failed: no impl registered for type $viewTypeId",
                )
                return container
            }
            // The layer may return its view now or return null and call onSuccess later; both
            // paths end in attachNativeView, which returns early if the view is already in the
            // container.
            val view = impl.createView(
                defaultProps() ?: LinkedHashMap<String, Any?>(),
                object : IDiffLayerViewCreateCallback {
                    override fun onFailure() {
                        Logger2.d(
                            "LynxDiffViewBridge",
                            "Create diff view failed: type $typeId, id $layerId",
                        )
                    }

                    // Can fire on any thread; attachViewFromCallback moves the attach onto the
                    // main thread.
                    override fun onSuccess() {
                        attachViewFromCallback()
                    }
                },
            )
            if (view != null) {
                attachNativeView(view)
            }
            // Subscribes even while the view is still pending, so layer events reach Lynx as soon
            // as they carry this layer id.
            subscribeEvents(callback)
            return container
        }

        override fun afterPropsUpdated(props: StylesDiffMap?) {
            super.afterPropsUpdated(props)
            // A null or empty diff map is ignored; otherwise the whole batch goes to updateProps
            // as one map.
            if (props == null || props.isEmpty) return
            @Suppress("UNCHECKED_CAST")
            updateProps(props.mBackingMap.asHashMap() as Map<String, Any?>)
        }

        override fun destroy() {
            super.destroy()
            // Unsubscribes before anything is released, so no bus event reaches handleBusEvent
            // after the fields are nulled.
            eventObserver?.let { observer ->
                busChannel?.let { channel ->
                    ThingLiveBus.with(channel, TUNIEvent::class.java).removeObserver(observer)
                }
            }
            eventObserver = null
            busChannel = null
            miniApp = null
            pathMapper = null
            container?.removeAllViews()
            container = null
            diffLayer?.onDestroy()
            diffLayer = null
        }

        /**
         * Override point for subclasses; null makes createView pass an empty LinkedHashMap to the
         * layer.
         */
        protected open fun defaultProps(): Map<String, Any?>? = null

        /**
         * Example: "src" arrives before attach and pendingProps becomes {src}; "muted" then gives
         * {src, muted}; attach sends both in one change call.
         */
        fun updateProps(propsMap: Map<String, Any?>) {
            // 1. 原生视图还没附加，先保存 props，附加完成后再通过 change 应用。
            if (!hasChildViews()) {
                val pending = pendingProps ?: mutableMapOf<String, Any?>().also { pendingProps = it }
                pending.putAll(propsMap)
                return
            }
            // 2. 其它阶段直接转发给底层插件。
            diffLayer?.change(propsMap.wrapPropsAsData())
        }

        /**
         * Example: {"show-controls": true} becomes {"data": {"showControls": true}}. If two keys
         * camel-case to the same name, the one iterated last wins.
         */
        protected fun Map<String, Any?>.wrapPropsAsData(): Map<String, Any?> {
            val data = mutableMapOf<String, Any?>()
            forEach { (key, value) ->
                data[key.toCamelCase()] = value
            }
            return mutableMapOf<String, Any?>("data" to data)
        }

        /**
         * Examples: "object-fit" becomes "objectFit"; "a--b" becomes "aB" because empty parts are
         * skipped; "-x" becomes "X" since the empty first part adds nothing.
         */
        protected fun String.toCamelCase(): String {
            if (!contains('-')) return this
            val parts = split('-')
            if (parts.isEmpty()) return this
            return buildString(length) {
                append(parts.first())
                for (part in parts.drop(1)) {
                    if (part.isEmpty()) continue
                    append(part.replaceFirstChar { it.uppercaseChar() })
                }
            }
        }

        /**
         * Insets the native view to the element's content box. Example: padding 8 plus border 2 on
         * each side gives a container padding of 10. Setting equal values is skipped so no extra
         * relayout is requested.
         */
        override fun onLayoutUpdated() {
            super.onLayoutUpdated()
            val container = container ?: return
            val left = paddingLeft + borderLeftWidth
            val top = paddingTop + borderTopWidth
            val right = paddingRight + borderRightWidth
            val bottom = paddingBottom + borderBottomWidth
            if (container.paddingLeft == left && container.paddingTop == top &&
                container.paddingRight == right && container.paddingBottom == bottom
            ) {
                return
            }
            if (isEnabled(LogLevel.D)) {
                logD("Inset diff layer view by border/padding: $left,$top,$right,$bottom")
            }
            container.setPadding(left, top, right, bottom)
        }

        /**
         * Built-in methods on this class take priority. Otherwise params become strings: strings
         * pass as-is, null entries are dropped and others are JSON-encoded (12 becomes "12").
         * Layer results reach the callback with code 0 and errors with code 1, both
         * path-rewritten; with no layer the callback is never called.
         */
        fun invokeMethod(methodName: String, params: ReadableMap?, callback: Callback?) {
            val method = getNativeMethods()[methodName]
            if (method != null) {
                invokeBuiltInMethod(method, params, callback)
                return
            }
            val invokeParams = InvokeParams().apply {
                apiName = methodName
                this.params = mutableMapOf()
                params?.asHashMap()?.forEach { entry ->
                    when (val value = entry.value) {
                        is String -> this.params[entry.key] = value
                        null -> Unit
                        else -> this.params[entry.key] = JSON.toJSONString(value)
                    }
                }
            }
            diffLayer?.invoke(
                invokeParams,
                { result -> callback?.invoke(0, toJavaOnlyMapFromObject(result)) },
                { error -> callback?.invoke(1, toJavaOnlyMapFromObject(error)) },
            )
        }

        /**
         * Dispatches on the parameter signature: none, a ReadableMap, a Callback, or ReadableMap
         * then Callback. Any other signature answers code 4, and any thrown exception answers code
         * 1.
         */
        private fun invokeBuiltInMethod(method: Method, params: ReadableMap?, callback: Callback?) {
            try {
                when {
                    method.parameterTypes.isEmpty() -> method.invoke(this)
                    method.parameterTypes.size == 1 && method.parameterTypes[0] == ReadableMap::class.java ->
                        method.invoke(this, params)
                    method.parameterTypes.size == 1 && method.parameterTypes[0] == Callback::class.java ->
                        method.invoke(this, callback)
                    method.parameterTypes.size >= 2 &&
                        method.parameterTypes[0] == ReadableMap::class.java &&
                        method.parameterTypes[1] == Callback::class.java ->
                        method.invoke(this, params, callback)
                    else -> callback?.invoke(4)
                }
            } catch (e: Exception) {
                if (isEnabled(LogLevel.E)) {
                    logE(e, "Invoke built-in ui method ${method.name} failed: ${e.message}")
                }
                callback?.invoke(1)
            }
        }

        private fun getNativeMethods(): Map<String, Method> {
            return methodsLazy.value
        }

        /**
         * A child in the container is the signal that the native view is attached.
         */
        private fun hasChildViews(): Boolean = (container?.childCount ?: 0) > 0

        @MainThread
        private fun attachNativeView(nativeView: View? = null) {
            // Gives up when destroyed; without an explicit view it asks the layer, and returning
            // when the view is already in the container makes repeated attaches harmless.
            val container = container ?: return
            val view = nativeView ?: diffLayer?.getView() ?: return
            if (view.parent === container) return

            (view.parent as? ViewGroup)?.removeView(view)
            container.removeAllViews()
            container.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

            // The buffer is cleared before change is called, so it is flushed once and later
            // updates go straight to the layer.
            val props = pendingProps
            pendingProps = null
            if (props != null && props.isNotEmpty()) {
                diffLayer?.change(props.wrapPropsAsData())
            }
        }

        private fun attachViewFromCallback() {
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                attachNativeView()
            } else {
                // Posting through the container means nothing is scheduled after destroy has
                // nulled it.
                container?.post(::attachViewOnMainThread)
            }
        }

        @MainThread
        private fun subscribeEvents(miniApp: MiniAppContext) {
            // Guards against a second observer on the same channel.
            if (eventObserver != null) return
            val channel = CallbackDispatcher.getEventChannel(miniApp)
            val observer = Observer<TUNIEvent<*>> { event -> handleBusEvent(event) }
            busChannel = channel
            eventObserver = observer
            ThingLiveBus.with(channel, TUNIEvent::class.java).observeForever(observer)
        }

        @MainThread
        private fun handleBusEvent(event: TUNIEvent<*>?) {
            // Only native events from the diff layer manager are handled; all other bus traffic is
            // ignored.
            if (event == null || event.eventName != "TUNIDiffLayerManager.onNativeEvent") return
            val id = layerId ?: return
            val data = event.data ?: return
            // Serializing and reparsing turns any payload type into a JSONObject. A parse failure
            // is logged and the event is dropped, as is a null result.
            val payload = runCatching { JSON.parseObject(JSON.toJSONString(data)) }
                .getOrElse {
                    Logger2.d("LynxDiffViewBridge", "Parse diff layer native event failed: ${it.message}")
                    return
                } ?: return
            // Example: a payload {"id":"lynx_dl_3","eventName":"tap","data":{...}} is only
            // delivered by the UI whose layerId is "lynx_dl_3".
            if (payload.getString("id") != id) return
            val eventName = payload.getString("eventName")
            if (eventName.isNullOrEmpty()) return
            rewriteObjectPaths(payload)
            val detail = payload.getJSONObject("data")
            sendLynxEvent(eventName, detail)
        }

        /**
         * Rewrites in place: setValue on the entries changes the object itself, and nested
         * containers are handled through rewritePathValue.
         */
        private fun rewriteObjectPaths(json: JSONObject) {
            json.entries.forEach { entry ->
                entry.setValue(rewritePathValue(entry.value))
            }
        }

        private fun rewriteArrayPaths(array: JSONArray) {
            for (index in 0 until array.size) {
                array[index] = rewritePathValue(array[index])
            }
        }

        private fun rewritePathValue(value: Any?): Any? {
            return when (value) {
                is String -> {
                    val rewritten = when {
                        value.startsWith("thingotherfile://") -> {
                            // thingotherfile:// 路径加入当前小程序的文件白名单，路径本身不变。
                            miniApp?.let {
                                it.addFileToWhitelist(value)
                                if (isEnabled(LogLevel.D)) {
                                    logD("Whitelist app file for ${it.getMiniAppId()}: $value")
                                }
                            }
                            value
                        }
                        pathMapper != null -> {
                            pathMapper?.mapPath(value)?.also {
                                if (isEnabled(LogLevel.D)) {
                                    logD("Replace absolute path: $value -> $it")
                                }
                            } ?: value
                        }
                        else -> value
                    }
                    rewritten
                }
                is JSONObject -> value.also { rewriteObjectPaths(it) }
                is JSONArray -> value.also { rewriteArrayPaths(it) }
                else -> value
            }
        }

        @MainThread
        private fun sendLynxEvent(eventName: String, detail: Map<String, Any?>?) {
            // With no emitter the event is dropped. sign addresses the event to this element, and
            // a null detail sends it without details.
            val eventEmitter = lynxContext?.eventEmitter ?: return
            val event = LynxDetailEvent(sign, eventName)
            detail?.forEach { (key, value) ->
                event.addDetail(key, value)
            }
            if (isEnabled(LogLevel.D)) {
                logD("Send lynx event: $eventName, detail=$detail")
            }
            eventEmitter.sendCustomEvent(event)
        }

        @MainThread
        private fun attachViewOnMainThread() {
            attachNativeView()
        }

        /**
         * Nested maps, including JSONObject values, become nested JavaOnlyMaps; lists and scalars
         * are stored unchanged.
         */
        private fun toJavaOnlyMap(map: Map<String, Any?>): JavaOnlyMap {
            val target = JavaOnlyMap()
            map.forEach { (key, value) ->
                when (value) {
                    is Map<*, *> -> {
                        @Suppress("UNCHECKED_CAST")
                        target.putMap(key, toJavaOnlyMap(value as Map<String, Any?>))
                    }
                    else -> target.put(key, value)
                }
            }
            return target
        }

        fun wrapAsJavaOnlyMap(obj: Any?): JavaOnlyMap = toJavaOnlyMapFromObject(obj)

        /**
         * Layer results and errors go through the same path rewriting as bus events before Lynx
         * sees them.
         */
        private fun toJavaOnlyMapFromObject(obj: Any?): JavaOnlyMap {
            val json = JSON.parseObject(JSON.toJSONString(obj))
            rewriteObjectPaths(json)
            @Suppress("UNCHECKED_CAST")
            return toJavaOnlyMap(json as Map<String, Any?>)
        }

        /**
         * The Loggable members all delegate to the tagged logger.
         */
        override fun isEnabled(level: LogLevel): Boolean = log.isEnabled(level)

        override fun logD(message: String) = log.logD(message)

        override fun logE(ex: Exception, message: String) = log.logE(ex, message)

        override fun logI(message: String) = log.logI(message)

        override fun logV(message: String) = log.logV(message)

        override fun logW(message: String) = log.logW(message)

        override fun logE(message: String) = log.logE(message)
    }

    /**
     * Sets Lynx's standard properties first, then forwards each property to the diff layer as a
     * one-entry map; a name missing from the diff map is forwarded with a null value.
     */
    object DiffViewPropSetter : LynxUISetter<DiffViewLynxUI> {

        /**
         * Resolved once on first use; a null result leaves only the forwarding to the diff layer.
         */
        private val baseSetterLazy = lazy<LynxUISetter<LynxBaseUI>?> { PropsSetterFactory() }

        private fun getBaseSetter(): LynxUISetter<LynxBaseUI>? = baseSetterLazy.value

        override fun setProperty(ui: LynxBaseUI, name: String, props: StylesDiffMap?) {
            getBaseSetter()?.setProperty(ui, name, props)
            // 统一的属性配置：任何属性都转而下发给底层 Diff 组件。
            val value = props?.mBackingMap?.asHashMap()?.get(name)
            (ui as? DiffViewLynxUI)?.updateProps(mutableMapOf<String, Any?>(name to value))
        }
    }

    /**
     * Stateless: it holds no data of its own and hands each call to the target UI's invokeMethod.
     */
    object DiffViewMethodInvoker : LynxUIMethodInvoker<DiffViewLynxUI>, Loggable {

        private val log = TagLogger("DiffViewMethodInvoker")

        override fun invoke(ui: DiffViewLynxUI, methodName: String, params: ReadableMap?, callback: Callback?) {
            ui.invokeMethod(methodName, params, callback)
        }

        override fun isEnabled(level: LogLevel): Boolean = log.isEnabled(level)

        override fun logD(message: String) = log.logD(message)

        override fun logE(ex: Exception, message: String) = log.logE(ex, message)

        override fun logI(message: String) = log.logI(message)

        override fun logV(message: String) = log.logV(message)

        override fun logW(message: String) = log.logW(message)

        override fun logE(message: String) = log.logE(message)
    }
}
