/*
 * Connects a V8 script runtime to native code: it keeps retained V8 callbacks for the event
 * channel, global events and RN-style listeners, runs timers, forwards sync and async native
 * calls, and hands results back to script. Every call into JS goes through runOnRuntimeThread,
 * which runs inline on the constructing thread and otherwise submits to runtimeExecutor, waiting
 * only when asked. Run results use per-runId latches, so the order is prepareRun, then
 * onRunResult, then awaitRunResult. Most entry points take ownership of the V8 handles passed to
 * them and release them. destroy drops all retained handles and stops the timer scheduler.
 */
package com.zenlanex.smart.gzlminiapp.script.runtime.engine

import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.script.runtime.bridge.ScriptNativeInvoker
import com.thing.smart.v8.V8
import com.thing.smart.v8.V8Object
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import unnamed.LogUtil
import unnamed.ScriptInvokeContext
import unnamed.V8ScriptNativeInvoker

class ThingScriptV8BridgeHost(
    private val runtime: V8,
    private val helper: JSHelper<V8, V8Object>,
    private val context: ScriptInvokeContext,
    private val nativeInvoker: ScriptNativeInvoker,
    private val runtimeExecutor: ExecutorService
) {

    /**
     * Captured at construction, so the host must be built on the thread that owns the runtime;
     * calls made from that thread run their blocks inline.
     */
    private val runtimeThread: Thread = Thread.currentThread()
    /**
     * A null result is stored as an empty string because ConcurrentHashMap rejects null values.
     */
    private val runResults: ConcurrentHashMap<String, String> = ConcurrentHashMap()
    private val runLatches: ConcurrentHashMap<String, CountDownLatch> = ConcurrentHashMap()
    private val timerExecutor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private val timeoutTasks: ConcurrentHashMap<Int, ScheduledFuture<*>> = ConcurrentHashMap()
    private val intervalTasks: ConcurrentHashMap<Int, ScheduledFuture<*>> = ConcurrentHashMap()
    private val timerCallbacks: ConcurrentHashMap<Int, V8Object> = ConcurrentHashMap()
    /**
     * Maps the key "plugin#methodName" to a map from callbackId to a retained listener function.
     */
    private val rnListeners: ConcurrentHashMap<String, MutableMap<String, V8Object>> = ConcurrentHashMap()
    /**
     * Timeouts and intervals share this counter, so an id is never in both task tables.
     */
    private val timeoutIdCounter = AtomicInteger(1)
    private val rnCallbackIdCounter = AtomicInteger(1)

    private var eventChannelCallback: V8Object? = null
    private var globalEventCallback: V8Object? = null

    /**
     * Waiters already blocked in awaitRunResult keep their own latch and end by timeout, because
     * clearing runLatches does not count any latch down.
     */
    fun destroy() {
        eventChannelCallback?.let { helper.release(it) }
        globalEventCallback?.let { helper.release(it) }
        eventChannelCallback = null
        globalEventCallback = null
        rnListeners.values.forEach { map ->
            map.values.forEach { helper.release(it) }
        }
        rnListeners.clear()
        timeoutTasks.values.forEach { it.cancel(true) }
        intervalTasks.values.forEach { it.cancel(true) }
        timeoutTasks.clear()
        intervalTasks.clear()
        timerCallbacks.values.forEach { helper.release(it) }
        timerCallbacks.clear()
        // The scheduler cannot be restarted, so setTimeout or setInterval after destroy will fail
        // when they schedule.
        timerExecutor.shutdownNow()
        runLatches.clear()
        runResults.clear()
    }

    fun logDisposeError(runId: String, message: String?) {
        LogUtil.i("ThingScriptV8BridgeHost", "dispose error, runId=$runId, message=$message")
    }

    /**
     * Removes any stale result and installs a fresh latch, so a result left over from an earlier
     * run with the same id is never returned.
     */
    fun prepareRun(runId: String) {
        runResults.remove(runId)
        runLatches[runId] = CountDownLatch(1)
    }

    /**
     * If no latch exists yet, the result is still stored, but a later prepareRun removes it.
     */
    fun onRunResult(runId: String, resultJson: String?) {
        runResults[runId] = resultJson ?: ""
        runLatches[runId]?.countDown()
    }

    @Throws(InterruptedException::class)
    fun awaitRunResult(runId: String, timeoutMs: Long): String? {
        // Returns null at once when prepareRun was never called for this id or the result was
        // already awaited.
        val latch = runLatches[runId] ?: return null
        var result: String? = null
        if (latch.await(timeoutMs, TimeUnit.MILLISECONDS)) {
            result = runResults.remove(runId)
        }
        // The latch is dropped on timeout as well, so a late result stays in runResults until the
        // next prepareRun or destroy.
        runLatches.remove(runId)
        return result
    }

    fun onServiceLoaded() {}

    fun serviceInvoke(webViewId: String?, args: String?, callback: V8Object?) {
        // Only releases the handle, which keeps ownership consistent with the other entry points.
        helper.release(callback)
    }

    fun serviceInvokeNative(webViewId: String?, action: String?, data: String?) {}

    fun serviceHandlerMethodCallback(pageId: String?, callbackId: Int, args: Any?) {}

    fun setGlobalGZLEventHandler(callback: V8Object?) {
        globalEventCallback?.let { helper.release(it) }
        // Keeps a retained copy and then releases the incoming handle; passing null clears the
        // handler.
        globalEventCallback = callback?.let { helper.retain(it) }
        helper.release(callback)
    }

    fun dispatchGlobalEvent(eventName: String, payload: Any?, requestId: String? = null) {
        // With no handler installed, the event is dropped without calling into JS.
        val callback = globalEventCallback ?: return
        val mappedEvent = mapEventName(eventName)
        // wait = true blocks the caller until the JS handler returns; for example, "memoryWarning"
        // reaches JS as "TUNIMemoryWarningManager.memoryWarning".
        runOnRuntimeThread(wait = true) {
            helper.callFunction(runtime, callback, mappedEvent, payload, requestId)
        }
    }

    fun setEventChannel(callback: V8Object?) {
        eventChannelCallback?.let { helper.release(it) }
        eventChannelCallback = callback?.let { helper.retain(it) }
        helper.release(callback)
    }

    fun dispatchEventChannel(payload: Any?) {
        // With no channel installed, the payload is dropped.
        val callback = eventChannelCallback ?: return
        runOnRuntimeThread(wait = true) {
            helper.callFunction(runtime, callback, payload)
        }
    }

    /**
     * For plugin "A", methodName "b" and counter value 3, the returned id is "A#b#3" and it is
     * stored under key "A#b". Missing fields become empty strings, which gives the key "#".
     */
    fun addRNListener(options: V8Object, func: V8Object): String? {
        val plugin = helper.getValue(options, "plugin")?.toString().orEmpty()
        val methodName = helper.getValue(options, "methodName")?.toString().orEmpty()
        val key = buildRnListenerKey(plugin, methodName)
        val callbackId = "$key#${rnCallbackIdCounter.getAndIncrement()}"
        val map = rnListeners.getOrPut(key) { ConcurrentHashMap() }
        map[callbackId] = helper.retain(func)
        helper.release(options)
        helper.release(func)
        return callbackId
    }

    fun removeRNListener(options: V8Object) {
        val callbackId = helper.getValue(options, "callbackId")?.toString()
        if (!callbackId.isNullOrBlank()) {
            // Listener ids have the form "<plugin>#<methodName>#<counter>"
            val keyPart = callbackId.substringBeforeLast("#", callbackId)
            val map = rnListeners[keyPart]
            if (map != null) {
                map.remove(callbackId)?.let { helper.release(it) }
            }
            // Drops the bucket once its last listener is gone, so dispatch finds no empty maps.
            if (rnListeners[keyPart].isNullOrEmpty()) {
                rnListeners.remove(keyPart)
            }
        } else {
            // Without a callbackId, every listener for this plugin and methodName is removed and
            // released.
            val plugin = helper.getValue(options, "plugin")?.toString().orEmpty()
            val methodName = helper.getValue(options, "methodName")?.toString().orEmpty()
            val key = buildRnListenerKey(plugin, methodName)
            rnListeners.remove(key)?.values?.forEach { helper.release(it) }
        }
        helper.release(options)
    }

    fun dispatchRNListener(plugin: String, methodName: String, response: Any?) {
        // The lookup runs inside the block, so listeners added or removed before the block runs
        // are taken into account. Each listener gets the same response object.
        runOnRuntimeThread(wait = true) {
            val key = buildRnListenerKey(plugin, methodName)
            val map = rnListeners[key] ?: return@runOnRuntimeThread
            map.values.forEach { callback ->
                helper.callFunction(runtime, callback, response)
            }
        }
    }

    /**
     * The id is returned before the callback runs; the incoming handle is released and a retained
     * copy is held until the callback fires or is cleared.
     */
    fun setTimeout(callback: V8Object, delay: Int, vararg params: Any?): Int {
        val id = timeoutIdCounter.getAndIncrement()
        val persistent = helper.retain(callback)
        helper.release(callback)
        timerCallbacks[id] = persistent
        val future = timerExecutor.schedule({
            // The scheduler thread only hands the call to the runtime with wait = false, so a slow
            // callback never stalls other timers.
            runOnRuntimeThread(wait = false) {
                // Removing the id before the call makes a later clearTimeout for it a no-op; the
                // retained copy is released after the call.
                timeoutTasks.remove(id)
                if (timerCallbacks.remove(id) == null) return@runOnRuntimeThread
                try {
                    helper.callFunction(runtime, persistent, *params)
                } finally {
                    helper.release(persistent)
                }
            }
        }, delay.toLong(), TimeUnit.MILLISECONDS)
        timeoutTasks[id] = future
        return id
    }

    fun setInterval(callback: V8Object, delay: Int, vararg params: Any?): Int {
        val id = timeoutIdCounter.getAndIncrement()
        val persistent = helper.retain(callback)
        helper.release(callback)
        timerCallbacks[id] = persistent
        // The first run comes one period after scheduling, so delay 100 fires at about 100, 200
        // and 300 ms. A delay of 0 or less runs with the shortest period of 1 ms.
        val future = timerExecutor.scheduleAtFixedRate({
            runOnRuntimeThread(wait = false) {
                if (!timerCallbacks.containsKey(id)) return@runOnRuntimeThread
                helper.callFunction(runtime, persistent, *params)
            }
        }, delay.toLong(), delay.coerceAtLeast(1).toLong(), TimeUnit.MILLISECONDS)
        intervalTasks[id] = future
        return id
    }

    fun clearTimeout(id: Int) {
        // A call already handed to runtimeExecutor finds its callback gone and does nothing.
        // Unknown ids are ignored.
        val task = timeoutTasks.remove(id) ?: return
        task.cancel(true)
        timerCallbacks.remove(id)?.let { helper.release(it) }
    }

    fun clearInterval(id: Int) {
        val task = intervalTasks.remove(id) ?: return
        task.cancel(true)
        timerCallbacks.remove(id)?.let { helper.release(it) }
    }

    fun callNativeSync(moduleName: String, methodName: String, arguments: Any?): String {
        val paramMap = toParamMap(arguments)
        // Arguments that are missing, empty or cannot be parsed are sent as a null argsJson, not
        // as "{}".
        val argsJson = if (paramMap.isNullOrEmpty()) {
            null
        } else {
            JSON.toJSONString(paramMap)
        }
        val miniApp: MiniApp? = context.getMiniApp()
        // Failures come back as a JSON string with errorCode -7 instead of being thrown.
        if (miniApp == null) {
            return JSON.toJSONString(mapOf("errorCode" to -7, "errorMsg" to "miniApp is null in callNativeSync"))
        }
        return try {
            miniApp.getUniContext().channel.invokeSync(moduleName, methodName, argsJson)
        } catch (e: Throwable) {
            JSON.toJSONString(mapOf("errorCode" to -7, "errorMsg" to (e.message ?: "TTT sync invoke failed")))
        }
    }

    fun callNativeAsync(moduleName: String, methodName: String, arguments: Any?, callback: V8Object) {
        // The retained copy is released by dispatchLegacyCallbackObjectResult, whichever of
        // success or fail fires.
        val callbackRef = helper.retain(callback)
        helper.release(callback)
        nativeInvoker.invokeAsync(
            context,
            moduleName,
            methodName,
            toParamMap(arguments),
            null,
            { dispatchLegacyCallbackObjectResult(callbackRef, "success", it) },
            { dispatchLegacyCallbackObjectResult(callbackRef, "fail", it) }
        )
    }

    fun callNativeAsync(moduleName: String, methodName: String, arguments: Any?, callbackId: String) {
        // Results go to global bridge functions looked up by callbackId, not to a V8 object, so
        // nothing is retained here.
        nativeInvoker.invokeAsync(
            context,
            moduleName,
            methodName,
            toParamMap(arguments),
            null,
            { invokeLegacyCallback(callbackId, "naviteAsyncMethodSuccessCallback", it) },
            { invokeLegacyCallback(callbackId, "naviteAsyncMethodFailCallback", it) }
        )
    }

    fun onMessage(callback: V8Object?) {
        helper.release(callback)
    }

    fun postEventToIde(message: String?) {}

    fun reportError(errorType: String, message: String?, stack: String?) {
        LogUtil.d("ThingScriptV8BridgeHost", "$errorType $message $stack")
    }

    fun postMessage(type: String?, data: String?) {}

    fun evalExtraScript(data: String?, callback: V8Object?) {
        helper.release(callback)
    }

    @Throws(IllegalAccessException::class, InterruptedException::class)
    fun callRNApi(options: V8Object, callback: V8Object?, arguments: V8Object): String? {
        // Options that cannot be turned into JSON give an empty map, which leads to the error
        // branch below.
        val info = parseV8Map(options) ?: emptyMap()
        val plugin = info["plugin"]?.toString()
        val methodName = info["methodName"]?.toString()
        // All three handles are released before the early return, because the caller gives up
        // ownership of them.
        if (plugin.isNullOrBlank() || methodName.isNullOrBlank()) {
            helper.release(callback)
            helper.release(options)
            helper.release(arguments)
            return JSON.toJSONString(mapOf("errorCode" to -7, "errorMsg" to "callRNApi: plugin/methodName missing"))
        }
        // A non-blank extra.className overrides the context class name for this call only; the
        // finally block restores it even if the invoke throws.
        val extra = info["extra"] as? Map<*, *>
        val className = extra?.get("className")?.toString()
        val previousClassName = context.getClassName()
        val result = try {
            if (!className.isNullOrBlank()) {
                context.setClassName(className)
            }
            val invoker = nativeInvoker
            // A V8ScriptNativeInvoker receives the raw arguments object; any other invoker gets
            // the elements converted to Java values.
            if (invoker is V8ScriptNativeInvoker) {
                invoker.invokeV8Sync(context, plugin, methodName, arguments, null, helper, runtime, runtimeExecutor)
            } else {
                val paramList = convertArguments(arguments)
                nativeInvoker.invokeSync(context, plugin, methodName, paramList, null, helper, runtime, runtimeExecutor)
            }
        } catch (e: Throwable) {
            helper.release(callback)
            helper.release(options)
            helper.release(arguments)
            throw e
        } finally {
            context.setClassName(previousClassName)
        }
        // The callback is called synchronously on the calling thread, using its "success" or
        // "fail" member as chosen by isSuccessResult.
        if (callback != null) {
            val parsed = parseJsonOrRaw(result)
            val success = isSuccessResult(result)
            val responseObject = helper.getObject(callback, if (success) "success" else "fail")
            helper.callFunction(runtime, responseObject, parsed)
            helper.release(responseObject)
            helper.release(callback)
        }
        helper.release(options)
        helper.release(arguments)
        return result
    }

    // Calls window.gzlJSBridge.<methodName>(callbackId, result) in the JS runtime if it exists
    private fun invokeLegacyCallback(callbackId: String, methodName: String, result: String) {
        runOnRuntimeThread(wait = false) {
            if (!helper.isRuntimeAlive(runtime)) return@runOnRuntimeThread
            // The result is JSON-encoded as a string, so JS receives a string literal; for
            // example, {"a":1} arrives as the text {"a":1}, not as an object. The callbackId is
            // quoted the same way.
            val payloadJson = JSON.toJSONString(result)
            helper.executeScript(
                runtime,
                """
                (function() {
                  if (window.gzlJSBridge && typeof window.gzlJSBridge.$methodName === 'function') {
                    window.gzlJSBridge.$methodName(${JSON.toJSONString(callbackId)}, $payloadJson);
                  }
                })();
                """.trimIndent(),
                "thing_script_legacy_async_callback.js"
            )
        }
    }

    // Calls callback.<methodName>(result) and releases the callback afterwards
    private fun dispatchLegacyCallbackObjectResult(callback: V8Object, methodName: String, result: String) {
        // The callback is released exactly once: by the finally block if the task runs, or below
        // if the executor rejected it.
        val submitted = runOnRuntimeThread(wait = false) {
            try {
                // Skips the call when the runtime has gone or the callback is already released,
                // for example after the other result path has fired.
                if (!helper.isRuntimeAlive(runtime) || helper.isReleased(callback)) return@runOnRuntimeThread
                val parsed = parseJsonOrRaw(result)
                val resultFunction = helper.getObject(callback, methodName)
                try {
                    helper.callFunction(runtime, resultFunction, parsed)
                } finally {
                    helper.release(resultFunction)
                }
            } finally {
                helper.release(callback)
            }
        }
        if (!submitted) {
            helper.release(callback)
        }
    }

    // Runs the block on the runtime thread; returns false if the executor rejected it
    private fun runOnRuntimeThread(wait: Boolean = false, block: () -> Unit): Boolean {
        // Running inline here avoids a deadlock in which wait = true would block on a task queued
        // behind itself.
        if (Thread.currentThread() === runtimeThread) {
            block()
            return true
        }
        if (!wait) {
            return try {
                runtimeExecutor.execute(Runnable { runTask(block) })
                true
            } catch (ignored: RejectedExecutionException) {
                false
            }
        }
        // The latch is counted down in a finally block, so an exception in the block still
        // unblocks the caller; that exception is not rethrown here. The await has no timeout.
        val latch = CountDownLatch(1)
        return try {
            runtimeExecutor.execute(Runnable { runAndCountDown(block, latch) })
            latch.await()
            true
        } catch (ignored: RejectedExecutionException) {
            false
        }
    }

    private fun runTask(block: () -> Unit) {
        block()
    }

    private fun runAndCountDown(block: () -> Unit, latch: CountDownLatch) {
        try {
            block()
        } finally {
            latch.countDown()
        }
    }

    private fun convertArguments(argumentsObj: V8Object): List<Any?> {
        // A length of zero or less yields an empty list; each element goes through convertToJava,
        // which releases element V8Objects.
        val length = helper.getLength(argumentsObj)
        if (length <= 0) return emptyList()
        val list = ArrayList<Any?>(length)
        for (index in 0 until length) {
            val item = helper.getElement(argumentsObj, index)
            list.add(convertToJava(item))
        }
        return list
    }

    /**
     * Does not release obj, so callers release it themselves. Function members are lost in the
     * JSON round trip, and any failure gives null.
     */
    private fun parseV8Map(obj: V8Object?): Map<String, Any?>? {
        if (obj == null) return null
        return try {
            val json = helper.toJsonString(obj) ?: return null
            JSON.parseObject(json) as MutableMap<String, Any?>
        } catch (ignored: Throwable) {
            null
        }
    }

    /**
     * Map keys are stringified and values converted recursively. Strings must parse as a JSON
     * object, otherwise the result is null. V8Objects are parsed and released by parseV8Json.
     */
    private fun toParamMap(arguments: Any?): Map<String, Any?>? {
        return when (arguments) {
            null -> null
            is Map<*, *> -> arguments.entries.associate { (key, value) -> key.toString() to convertToJava(value) }
            is String -> try {
                JSON.parseObject(arguments).toMutableMap()
            } catch (ignored: Throwable) {
                null
            }
            is V8Object -> parseV8Json(arguments) as? Map<String, Any?>
            else -> null
        }
    }

    /**
     * For example, "{\"a\":1}" becomes a parsed object, while "abc" cannot be parsed and is
     * returned unchanged.
     */
    private fun parseJsonOrRaw(result: String?): Any? {
        return try {
            JSON.parse(result)
        } catch (ignored: Throwable) {
            result
        }
    }

    private fun isSuccessResult(result: String?): Boolean {
        return try {
            val json = JSON.parseObject(result)
            // getIntValue reads a missing errorCode as 0, so {} counts as success,
            // {"errorCode":-7} counts as failure, and unparsable text counts as success through
            // the catch.
            json.getIntValue("errorCode") == 0
        } catch (ignored: Throwable) {
            true
        }
    }

    /**
     * Works recursively: map keys become strings, and lists and arrays become mutable lists.
     * V8Objects are converted and their incoming handles released; other values pass through
     * unchanged.
     */
    private fun convertToJava(value: Any?): Any? {
        return when (value) {
            null -> null
            is Map<*, *> -> {
                val result = linkedMapOf<String, Any?>()
                for ((key, valueItem) in value) {
                    result[key.toString()] = convertToJava(valueItem)
                }
                result
            }
            is List<*> -> value.map { convertToJava(it) }.toMutableList()
            is Array<*> -> value.map { convertToJava(it) }.toMutableList()
            is V8Object -> convertV8Object(value)
            else -> value
        }
    }

    // Functions are kept as retained V8 objects, everything else is converted through JSON
    private fun convertV8Object(value: V8Object): Any? {
        // The retained copy stays valid after the original handle is released, and whoever
        // receives the converted arguments owns it.
        return if (helper.isFunction(value)) {
            try {
                helper.retain(value)
            } finally {
                helper.release(value)
            }
        } else {
            parseV8Json(value)
        }
    }

    /**
     * The handle is always released in the finally block, even when serialization fails or yields
     * null.
     */
    private fun parseV8Json(value: V8Object): Any? {
        return try {
            val string = helper.toJsonString(value) ?: return null
            JSON.parse(string)
        } catch (ignored: Throwable) {
            null
        } finally {
            helper.release(value)
        }
    }

    /**
     * The "#" separator must match how removeRNListener splits ids at their last "#".
     */
    private fun buildRnListenerKey(plugin: String, methodName: String): String = "$plugin#$methodName"

    private fun mapEventName(eventName: String): String {
        return if (eventName == "memoryWarning") {
            "TUNIMemoryWarningManager.memoryWarning"
        } else {
            eventName
        }
    }
}
