/*
 * Connects a self-rendered page's message channel to the mini app. JS messages on the channel's
 * background and native targets become viewInvoke and other bridge calls on a private background
 * thread. viewInvoke first lets a pending snapshot callback take seed events, then detects the
 * view-load event, then hands everything to the mini app. Set the mini app and view before
 * bindMessageChannel, because the channel is read from the view and most handlers return early
 * while either is null. resetForNewPage clears the per-page flags so the bridge can serve another
 * page.
 */
package unnamed

import android.os.Handler
import android.os.HandlerThread
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.core.api.IWebViewBridge
import com.zenlanex.smart.gzlminiapp.core.api.utils.Loggable
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.view.render.selfrender.SelfRenderSeedEvents
import gzl.core.message.Message
import gzl.core.message.MessageCallback
import gzl.core.message.MessageChannel
import gzl.core.message.MessageReceiver
import gzl.core.message.MessageResponse
import gzl.core.message.MessageTarget
import gzl.core.util.FmlTaskRunner

internal class SelfRenderBridge : MiniAppWebViewBridge(), IWebViewBridge, Loggable {

    private val logger: TagLogger = TagLogger("GZLSelfRenderBridge")

    private var miniApp: MiniApp? = null
    private var selfRenderView: SelfRenderView? = null

    private var messageChannel: MessageChannel? = null
    /**
     * Created and started lazily on the first use of bgHandler, which is bindMessageChannel; both
     * receivers run on this thread's looper.
     */
    private val bgThread by lazy { HandlerThread("GZLSelfRenderBridge").apply { start() } }
    private val bgHandler by lazy { Handler(bgThread.looper) }
    private var backgroundReceiver: MessageReceiver? = null
    private var nativeReceiver: MessageReceiver? = null

    /**
     * Set by onViewLoaded, cleared by resetForNewPage and read through isViewLoaded.
     */
    private var viewLoaded: Boolean = false

    private var snapshotCallback: ((JSONObject) -> Unit)? = null
    /**
     * Makes the snapshot callback fire at most once per page: once true, handleSnapshot stops
     * intercepting until resetForNewPage.
     */
    private var snapshotCaptured: Boolean = false

    fun setSelfRenderView(selfRenderView: SelfRenderView?) {
        this.selfRenderView = selfRenderView
    }

    fun clearSelfRenderView() {
        selfRenderView = null
    }

    override fun getMiniApp(): MiniApp? = miniApp

    override fun getPageId(): String? {
        return selfRenderView?.getPageId()
    }

    override fun isEnabled(level: LogLevel): Boolean = logger.isEnabled(level)

    fun isViewLoaded(): Boolean = viewLoaded

    /**
     * 绑定消息通道
     */
    fun bindMessageChannel() {
        // The channel is read once, here, so a view set later is not picked up; with a null view
        // the receivers are still built but never subscribed.
        messageChannel = selfRenderView?.getMessageChannel()
        // The receivers are built on the background thread so their task runners attach to its
        // looper.
        bgHandler.post {
            setUpReceivers()
        }
    }

    private fun setUpReceivers() {
        // Each receiver gets its own task runner, but both come from the same looper, so
        // background and native messages are handled one after another on one thread.
        val bgTaskRunner = FmlTaskRunner.createFromLooper(bgHandler.looper)
        backgroundReceiver =
            BackgroundReceiver(bgTaskRunner).also {
                messageChannel?.subscribeMessage(MessageTarget.BACKGROUND, it)
                it.notifyReady()
            }
        val nativeTaskRunner = FmlTaskRunner.createFromLooper(bgHandler.looper)
        nativeReceiver = NativeReceiver(nativeTaskRunner).also {
            messageChannel?.subscribeMessage(MessageTarget.NATIVE, it)
            it.notifyReady()
        }
    }

    override fun logD(msg: String) {
        logger.logD(msg)
    }

    override fun logE(e: Exception, msg: String) {
        logger.logE(e, msg)
    }

    override fun logI(msg: String) {
        logger.logI(msg)
    }

    override fun logV(msg: String) {
        logger.logV(msg)
    }

    override fun logW(msg: String) {
        logger.logW(msg)
    }

    override fun logE(msg: String) {
        logger.logE(msg)
    }

    override fun nativeInvokes(args: String?, callbackId: Int) {
        super.nativeInvokes(args, callbackId)
    }

    override fun reportError(errorType: String?, message: String?, stack: String?) {
        super.reportError(errorType, message, stack)
    }

    /**
     * Service handler callbacks stop here and are not forwarded.
     */
    override fun serviceHandlerCallback(callbackId: Int, args: Any?) {}

    override fun viewHandlerMethodCallback(callbackId: Int, args: String?) {
        super.viewHandlerMethodCallback(callbackId, args)
    }

    override fun viewHandler(callbackId: Int, name: String?) {
        if (miniApp == null || selfRenderView == null) {
            logE("viewHandler: miniApp or selfRenderView is null")
            return
        }

        // The name travels as the data of a "message"-type Message to the MAIN target, with no
        // response callback.
        if (null != name) {
            messageChannel?.sendMessage(
                Message(MessageTarget.MAIN, "message", name),
                null
            )
        }
    }

    override fun viewInvoke(args: String?, callbackId: Int) {
        if (miniApp == null || selfRenderView == null) {
            logE("viewInvoke: miniApp or selfRenderView is null")
            return
        }

        // A snapshot event that was taken (captured or discarded) is not forwarded to the mini
        // app.
        if (handleSnapshot(args)) {
            return
        }

        // Detecting the load event does not stop forwarding: onViewLoaded runs first, then the
        // same event still reaches handleViewInvoke.
        if (isViewLoadEvent(args)) {
            logD("viewInvoke: received window.onViewLoad, triggering onViewLoaded")
            onViewLoaded()
        }
        miniApp!!.handleViewInvoke(selfRenderView?.getPageId(), callbackId, args)
    }

    fun viewInvokeNative(action: String, data: String?) {}

    fun viewPerformanceData(data: String?) {
        // Only a parsed object with a pageReady key does anything; for example {"pageReady":1234}
        // posts 1234 to the view on the main thread.
        val jsonData = JSON.parseObject(data)
        if (jsonData != null && jsonData.containsKey("pageReady")) {
            val pageReadyTime = jsonData.getLong("pageReady")
            ThreadUtils.runOnMainThread {
                notifyPageReadyTime(pageReadyTime)
            }
        }
    }

    override fun onIDEDomChange(data: String?) {}

    /**
     * For example {"$eventName":"window.onViewLoad"} gives true; text that fails to parse is
     * logged and counts as not a load event.
     */
    private fun isViewLoadEvent(args: String?): Boolean {
        if (args.isNullOrEmpty()) return false
        return try {
            val json = JSON.parseObject(args)
            json?.getString("\$eventName") == "window.onViewLoad"
        } catch (e: Exception) {
            if (isEnabled(LogLevel.E)) logE(e, "Parse event name failed")
            false
        }
    }

    private fun handleSnapshot(args: String?): Boolean {
        // Events are intercepted only while a callback is set and no seed has been captured yet
        // for this page.
        if (snapshotCallback == null || snapshotCaptured) return false
        val result = SelfRenderSeedEvents.parse(args)
        // Ignored leaves the event to normal handling; Discarded and Seed both return true.
        // Discarded does not set snapshotCaptured, so later events are still parsed for a seed.
        when (result) {
            is SelfRenderSeedEvents.SnapshotResult.Ignored -> return false
            is SelfRenderSeedEvents.SnapshotResult.Discarded -> {
                logE("[seed] snapshot discarded: ${result.reason}")
            }

            is SelfRenderSeedEvents.SnapshotResult.Seed -> {
                // The flag is set before the callback runs, so later events pass straight through
                // to normal handling.
                snapshotCaptured = true
                logI(
                    "[seed] snapshot captured (full): route=${result.route}, top-level keys=${result.seed.keys}"
                )
                snapshotCallback?.invoke(result.seed)
            }
        }
        return true
    }

    /**
     * Resets the per-page state so the bridge can be reused for another page.
     */
    fun resetForNewPage() {
        // The mini app, view, channel, receivers and snapshot callback are kept; only the per-page
        // flags are cleared.
        viewLoaded = false
        snapshotCaptured = false
    }

    fun onViewLoaded() {
        logI("GZLJsBridgeWeb.onViewLoaded")
        // The flag is set even when the null check below returns early.
        viewLoaded = true
        val miniApp = this.miniApp
        val selfRenderView = this.selfRenderView
        if (miniApp == null || selfRenderView == null) {
            logE("----onViewJSLoaded.miniApp is null or selfRenderView is null!!!----")
            return
        }
        // With no page id nothing is notified. Otherwise the mini app learns of the load on the
        // calling thread, and fragment creation plus onPageReady follow on the main thread.
        this.getPageId()?.let { pageId ->
            miniApp.onPageViewLoaded(pageId)
            ThreadUtils.runOnMainThread {
                notifyPageLoaded(pageId)
            }
        }
    }

    private fun notifyPageLoaded(pageId: String) {
        selfRenderView?.onFragmentCreated()
        miniApp?.onPageReady(pageId)
    }

    fun setMiniApp(miniApp: MiniApp?) {
        this.miniApp = miniApp
    }

    fun setSnapshotCallback(cb: ((JSONObject) -> Unit)?) {
        snapshotCallback = cb
    }

    private fun notifyPageReadyTime(pageReadyTime: Long?) {
        selfRenderView?.notifyPageLoaded(pageReadyTime)
    }

    // --- JS 调 Native 的内容处理 -----
    private inner class BackgroundReceiver(taskRunner: FmlTaskRunner) :
        MessageReceiver(taskRunner), Loggable {

        /**
         * Sends each background message's data through viewInvoke on the bridge's background
         * thread.
         */
        private val logger: TagLogger = TagLogger("BackgroundMessageReceiver")

        override fun isEnabled(level: LogLevel): Boolean = logger.isEnabled(level)

        override fun logD(msg: String) {
            logger.logD(msg)
        }

        override fun logE(e: Exception, msg: String) {
            logger.logE(e, msg)
        }

        override fun logI(msg: String) {
            logger.logI(msg)
        }

        override fun logV(msg: String) {
            logger.logV(msg)
        }

        override fun logW(msg: String) {
            logger.logW(msg)
        }

        /**
         * The reply is an empty MessageResponse when the mini app or view is missing or viewInvoke
         * throws, and echoes the original data on success.
         */
        override fun onMessageArrived(message: Message, callback: MessageCallback?) {
            val data = message.data
            if (isEnabled(LogLevel.D)) {
                logD("onMessageArrived message: $data")
            }
            if (miniApp == null || selfRenderView == null) {
                logE("onMessageArrived: miniApp or selfRenderView is null")
                callback?.onResponse(MessageResponse(""))
                return
            }
            try {
                // Passes -99 as the callback id, the same value dispatchNativeCall uses.
                viewInvoke(data, -99)
                callback?.onResponse(MessageResponse(data))
            } catch (e: Exception) {
                if (isEnabled(LogLevel.E)) logE(e, "viewInvoke failed: $data")
                callback?.onResponse(MessageResponse(""))
            }
        }
        override fun logE(msg: String) {
            logger.logE(msg)
        }
    }

    /**
     * Decodes native_call messages shaped like {"name":"viewInvoke","args":[...]} and routes them
     * by name to the bridge methods. It never uses the response callback.
     */
    private inner class NativeReceiver(taskRunner: FmlTaskRunner) :
        MessageReceiver(taskRunner), Loggable {

        private val logger: TagLogger = TagLogger("NativeMessageReceiver")

        override fun isEnabled(level: LogLevel): Boolean = logger.isEnabled(level)

        override fun logD(msg: String) {
            logger.logD(msg)
        }

        override fun logE(e: Exception, msg: String) {
            logger.logE(e, msg)
        }

        override fun logI(msg: String) {
            logger.logI(msg)
        }

        override fun logV(msg: String) {
            logger.logV(msg)
        }

        override fun logW(msg: String) {
            logger.logW(msg)
        }

        override fun logE(msg: String) {
            logger.logE(msg)
        }

        override fun onMessageArrived(message: Message, callback: MessageCallback?) {
            // Other message types are dropped without any response.
            if (message.type != "native_call") return
            val json = try {
                JSON.parseObject(message.data)
            } catch (e: Exception) {
                if (isEnabled(LogLevel.E)) logE(e, "Parse native_call failed")
                null
            } ?: return
            // A missing or non-string name ends handling silently, as does an empty one below.
            val func = json.get("name") as? String ?: return
            if (func.isEmpty()) return
            dispatchNativeCall(func, (json.get("args") as? List<*>)?.toTypedArray())
        }

        private fun dispatchNativeCall(func: String, args: Array<Any?>?) {
            if (isEnabled(LogLevel.D)) logD("Js calls native: $func($args)")
            // Arguments are read by position, and a failed cast gives null. For
            // viewHandlerMethodCallback, nativeInvokes and viewInvokeNative, a null required
            // argument skips the call. Names not listed here are ignored.
            when (func) {
                "viewInvoke" -> {
                    val json = args?.getOrNull(0) as? String
                    viewInvoke(json, -99)
                }

                "viewHandlerMethodCallback" -> {
                    // The request id must already be an Int to be accepted; for example args ["a",
                    // "b"] leaves it null and nothing is called.
                    val requestId = args?.getOrNull(0) as? Int
                    val result = args?.getOrNull(1) as? String
                    if (requestId != null) viewHandlerMethodCallback(requestId, result)
                }

                "nativeInvokes" -> {
                    val webData = args?.getOrNull(0) as? String
                    // The second argument, an Int, becomes the callbackId of nativeInvokes.
                    val model = args?.getOrNull(1) as? Int
                    if (model != null) nativeInvokes(webData, model)
                }

                "reportError" -> {
                    val errorType = args?.getOrNull(0) as? String
                    val message = args?.getOrNull(1) as? String
                    val stack = args?.getOrNull(2) as? String
                    // The bridge's reportError receives every argument, even null ones.
                    reportError(errorType, message, stack)
                }

                "viewPerformanceData" -> {
                    val info = args?.getOrNull(0) as? String
                    viewPerformanceData(info)
                }

                "viewInvokeNative" -> {
                    val action = args?.getOrNull(0) as? String
                    val data = args?.getOrNull(1) as? String
                    if (action != null) viewInvokeNative(action, data)
                }

            }
        }
    }
}
