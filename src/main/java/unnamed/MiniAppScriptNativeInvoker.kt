/*
 * Routes script calls into native code along two paths: one forwards a kit and method name with
 * JSON-encoded parameters to the mini app, and the other drives a React Native module through a
 * bridge object loaded by reflection. Both paths first point the mini app at the host activity and
 * make it current in the manager. The React Native path resolves the module class name, checks and
 * pads the arguments, and temporarily swaps the mini app's JS environment for a proxy that exposes
 * a shared runtime. It then calls the bridge and waits on a latch that the callback handlers count
 * down. Every outcome, whether synchronous, from a callback or a timeout, ends as a JSON string.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.facebook.react.bridge.BaseJavaModule
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.zenlanex.smart.gzlminiapp.core.api.IServiceJSEnvironment
import com.zenlanex.smart.gzlminiapp.core.api.bridge.RNBridgeProtocol
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.script.runtime.bridge.ScriptNativeInvoker
import com.thing.smart.v8.V8
import com.thing.smart.v8.V8Object
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

/**
 * Holds no state of its own; each invocation allocates its own holders, latch and bridge instance,
 * so concurrent calls never share results.
 */
internal class MiniAppScriptNativeInvoker : V8ScriptNativeInvoker {

    /**
     * Throws when the context has no mini app, before any host state is touched. A null or empty
     * parameter map is passed on as null rather than as an empty JSON object. Both callbacks get a
     * -7 fallback JSON instead of null.
     */
    override fun invokeAsync(
        context: ScriptInvokeContext,
        kitName: String,
        methodName: String,
        params: Map<String, Any?>?,
        timeoutMs: Long?,
        success: (String) -> Unit,
        fail: (String) -> Unit
    ) {
        val miniApp = context.getMiniApp() ?: throw IllegalArgumentException("miniApp is null")
        // Runs before dispatch so the mini app is already bound to the host activity and is
        // current in the manager when the kit method executes.
        syncHostState(context, miniApp, "TTT", "$kitName.$methodName")
        miniApp.getUniContext().channel.invokeAsync(
            kitName,
            methodName,
            params?.takeIf { it.isNotEmpty() }?.let { JSON.toJSONString(it) },
            { result -> onSuccess(success, result) },
            { error -> onFailure(fail, error) }
        )
    }

    /**
     * Runs a React Native module method with plain Kotlin arguments and returns JSON. A shared
     * helper and a shared runtime must come together; with both, the call runs on that runtime and
     * its executor. Otherwise a new DefaultJSHelper supplies a runtime for this call only. It
     * returns -7 for a missing pair, class name or bridge, and -1 for arguments that cannot be
     * serialized.
     */
    override fun invokeSync(
        context: ScriptInvokeContext,
        nativeName: String,
        methodName: String,
        arguments: List<Any?>,
        timeoutMs: Long?,
        sharedJsHelper: JSHelper<V8, V8Object>?,
        sharedRuntime: V8?,
        sharedRuntimeExecutor: ExecutorService?
    ): String {
        val miniApp = context.getMiniApp() ?: throw IllegalArgumentException("miniApp is null")
        syncHostState(context, miniApp, "RN", "$nativeName.$methodName")
        val hasShared = sharedJsHelper != null && sharedRuntime != null
        // Exactly one of the pair being null is rejected here, before the try block, so the
        // cleanup in finally never runs for this case.
        if ((sharedJsHelper != null) != (sharedRuntime != null)) {
            return JSON.toJSONString(
                ResultBean.create<Any>(-7, "invokeRNRaw: sharedJsHelper and sharedRuntime must both be set or both null")
            )
        }
        val jsHelper = sharedJsHelper ?: DefaultJSHelper()
        // hasShared guarantees sharedRuntime is non-null, so the !! cannot throw.
        val runtime = if (hasShared) sharedRuntime!! else jsHelper.createRuntime()
        try {
            // A missing class name returns -7 from inside the try, so the runtime cleanup below
            // still runs.
            val className = resolveClassName(context, nativeName, methodName) ?: return JSON.toJSONString(
                ResultBean.create<Any>(-7, "RN className not found for nativeName: $nativeName")
            )
            // Map keys are turned into strings first, so the scan that follows flags only
            // unsupported leaf values. For example, an Object nested in a list yields -1.
            val wrapped = wrapArguments(arguments)
            val nonSerializable = wrapped.firstNotNullOfOrNull { findNonSerializable(it) }
            if (nonSerializable != null) {
                return errorJson(-1, nonSerializable)
            }
            // Padding may append callback stubs or empty maps, so resolvedArgs can be longer than
            // arguments. This longer size is the one awaitResult uses for overload matching.
            val resolvedArgs = resolveArguments(jsHelper, runtime, className, methodName, wrapped)
            // Only an exception while building the array reports -1; a result that is not a
            // V8Object becomes null and is passed to the bridge as is.
            val argumentsArray = runCatching {
                jsHelper.newArray(runtime, resolvedArgs.toTypedArray()) as? V8Object
            }.getOrElse {
                return errorJson(-1, "arguments element not JSON-serializable")
            }
            // Single-slot arrays let the callback handler, possibly on another thread, publish a
            // value that the waiter reads after the latch opens. A count of one means the first
            // callback releases the waiter.
            val resultHolder = arrayOfNulls<String>(1)
            val errorHolder = arrayOfNulls<String?>(1)
            val latch = CountDownLatch(1)
            // Set only when the bridge exists, so that only real invocations wait on the latch.
            var called = false
            // The overrides are passed only in shared mode; a null runtime makes
            // withRuntimeOverride run the block against the mini app's own environment.
            val executor = if (hasShared) sharedRuntimeExecutor else null
            val activeRuntime = if (hasShared) runtime else null
            val syncOrEarlyJson = withRuntimeOverride(miniApp, activeRuntime, executor) {
                val core = instantiateBridge(miniApp, jsHelper)
                if (core != null) {
                    called = true
                    core.callRNApi(
                        nativeName,
                        methodName,
                        className,
                        RnCallbackHandler(resultHolder, latch, errorHolder),
                        argumentsArray
                    )
                } else {
                    JSON.toJSONString(ResultBean.create<Any>(-7, "RN bridge not found"))
                }
            }
            if (called) {
                return awaitResult(
                    className,
                    methodName,
                    resolvedArgs.size,
                    syncOrEarlyJson,
                    resultHolder,
                    errorHolder,
                    latch,
                    timeoutMs
                )
            }
            // When the bridge is missing, the block has already returned the -7 JSON, so this
            // throw only satisfies the type.
            return syncOrEarlyJson ?: throw IllegalArgumentException("bridge not found must produce JSON")
        } finally {
            // Only a runtime this call obtained is handed back to its helper; a shared runtime
            // stays with its caller.
            if (!hasShared) {
                jsHelper.releaseRuntime(runtime)
            }
        }
    }

    /**
     * Variant for arguments that already live in the shared runtime as a V8Object. It skips
     * conversion, the serializability check and padding, and always installs the runtime override.
     * RnFallbackCallbackHandler collects the outcome, and the shared wait logic in awaitResult
     * applies.
     */
    override fun invokeV8Sync(
        context: ScriptInvokeContext,
        nativeName: String,
        methodName: String,
        arguments: V8Object,
        timeoutMs: Long?,
        sharedJsHelper: JSHelper<V8, V8Object>,
        sharedRuntime: V8,
        sharedRuntimeExecutor: ExecutorService?
    ): String {
        val miniApp = context.getMiniApp() ?: throw IllegalArgumentException("miniApp is null")
        syncHostState(context, miniApp, "RN", "$nativeName.$methodName")
        val className = resolveClassName(context, nativeName, methodName) ?: return JSON.toJSONString(
            ResultBean.create<Any>(-7, "RN className not found for nativeName: $nativeName")
        )
        val resultHolder = arrayOfNulls<String>(1)
        val errorHolder = arrayOfNulls<String?>(1)
        val latch = CountDownLatch(1)
        var called = false
        val syncOrEarlyJson = withRuntimeOverride(miniApp, sharedRuntime, sharedRuntimeExecutor) {
            val core = instantiateBridge(miniApp, sharedJsHelper)
            if (core != null) {
                called = true
                core.callRNApi(
                    nativeName,
                    methodName,
                    className,
                    RnFallbackCallbackHandler(resultHolder, latch, errorHolder),
                    arguments
                )
            } else {
                JSON.toJSONString(ResultBean.create<Any>(-7, "RN bridge not found"))
            }
        }
        if (!called) {
            return syncOrEarlyJson ?: throw IllegalArgumentException("bridge not found must produce JSON")
        }
        // Computed only after a real bridge call; an exception counts as zero arguments, and that
        // count then drives overload matching in awaitResult.
        val argsLen = try {
            sharedJsHelper.getLength(arguments)
        } catch (_: Exception) {
            0
        }
        return awaitResult(
            className,
            methodName,
            argsLen,
            syncOrEarlyJson,
            resultHolder,
            errorHolder,
            latch,
            timeoutMs
        )
    }

    /**
     * Substitutes a -7 result so the caller's callback never receives null.
     */
    private fun onSuccess(success: (String) -> Unit, result: String?) {
        success.invoke(result ?: JSON.toJSONString(ResultBean.create<Any>(-7, "TTT invoke failed")))
    }

    private fun onFailure(fail: (String) -> Unit, errorJson: String?) {
        fail.invoke(errorJson ?: JSON.toJSONString(ResultBean.create<Any>(-7, "TTT invoke failed")))
    }

    /**
     * Chooses between a callback outcome, the synchronous return value and a timeout. At each
     * check a stored error wins over a stored result. Worked case: resolved total 3000, the sync
     * payload is non-error and the overload takes a Callback. It polls at 0 ms, waits 5 ms, then
     * waits up to 2995 ms more. If nothing arrives it returns -6.
     */
    private fun awaitResult(
        className: String,
        methodName: String,
        argsLen: Int,
        syncOrEarlyJson: String?,
        resultHolder: Array<String?>,
        errorHolder: Array<String?>,
        latch: CountDownLatch,
        timeoutMs: Long?
    ): String {
        // A zero-length await only gives a callback that fired during the call a chance to be
        // picked up first; its return value is ignored and the holders are read directly.
        latch.await(0, TimeUnit.MILLISECONDS)
        errorHolder.getOrNull(0)?.let { return normalizeError(it) }
        resultHolder.getOrNull(0)?.let { return normalizeResponse(it, -7, "RN invoke failed") }
        // Also true when the class cannot be loaded or no overload matches the argument count;
        // resolveMethodError then explains those cases.
        val methodResolved = hasMatchingMethod(className, methodName, argsLen)
        // With no synchronous value, an overload that takes no Callback or Promise will never call
        // back. Its "null" is normalized into a success wrapping raw null. Otherwise a specific
        // error is returned at once instead of waiting.
        if (syncOrEarlyJson == null) {
            return if (!methodResolved) {
                normalizeResponse("null", -7, "RN invoke failed")
            } else {
                resolveMethodError(className, methodName, argsLen)
            }
        }
        // A synchronous object with a nonzero errorCode is final and is returned unchanged,
        // without waiting.
        if (isErrorPayload(syncOrEarlyJson)) return syncOrEarlyJson
        // The matched overload takes no Callback or Promise, so the synchronous value is the whole
        // answer.
        if (!methodResolved) {
            return normalizeResponse(syncOrEarlyJson, -7, "RN invoke failed")
        }
        // A short wait catches callbacks that fire just after the call returns, before the full
        // timeout is committed.
        latch.await(5, TimeUnit.MILLISECONDS)
        errorHolder.getOrNull(0)?.let { return normalizeError(it) }
        resultHolder.getOrNull(0)?.let { return normalizeResponse(it, -7, "RN invoke failed") }

        val total = TimeoutResolver.resolveMillis(timeoutMs)
        // The 5 ms already spent is subtracted and the result floored at zero, so a resolved total
        // below 5 waits no further.
        if (!latch.await((total - 5L).coerceAtLeast(0L), TimeUnit.MILLISECONDS)) {
            return JSON.toJSONString(ResultBean.create<Any>(-6, "RN invoke timeout"))
        }
        errorHolder.getOrNull(0)?.let { return normalizeError(it) }
        resultHolder.getOrNull(0)?.let { return normalizeResponse(it, -7, "RN invoke failed") }
        // Reached only if the latch opened with both holders still empty; it falls back to the
        // synchronous payload.
        return normalizeResponse(syncOrEarlyJson, -7, "RN invoke failed")
    }

    /**
     * Blank input gives the fallback code. An object with errorCode passes through, and other
     * objects or scalars are wrapped as a success under "raw". An array shaped like a React Native
     * error becomes -14 with its first message, e.g. [{"message":"x","code":"E","userInfo":{}}]
     * gives -14 "x". The exact failure-callback string becomes -13. Text that cannot be parsed
     * gives the fallback code with the text as its message.
     */
    private fun normalizeResponse(payload: String?, fallbackErrorCode: Int, fallbackErrorMsg: String): String {
        if (payload.isNullOrBlank()) {
            return JSON.toJSONString(ResultBean.create<Any>(fallbackErrorCode, fallbackErrorMsg))
        }
        return try {
            when (val parsed = JSON.parse(payload)) {
                is JSONObject -> {
                    if (parsed.containsKey("errorCode")) {
                        payload
                    } else {
                        JSON.toJSONString(ResultBean.success(mapOf("raw" to parsed)))
                    }
                }
                is JSONArray -> {
                    if (isErrorResponse(parsed)) {
                        val message = extractErrorMessage(parsed)
                        JSON.toJSONString(ResultBean.create<Any>(-14, message ?: payload))
                    } else {
                        JSON.toJSONString(ResultBean.success(mapOf("raw" to parsed)))
                    }
                }
                else -> {
                    if (isCallbackFailure(parsed)) {
                        JSON.toJSONString(ResultBean.create<Any>(-13, parsed.toString()))
                    } else {
                        JSON.toJSONString(ResultBean.success(mapOf("raw" to parsed)))
                    }
                }
            }
        } catch (_: Throwable) {
            JSON.toJSONString(ResultBean.create<Any>(fallbackErrorCode, payload))
        }
    }

    /**
     * Unlike normalizeResponse, nothing here becomes a success. An object with errorCode passes
     * through trimmed, shapes that look like React Native errors get -14, and everything else gets
     * -13 with the trimmed text as its message. Blank input yields -13 "RN callback onFail".
     */
    private fun normalizeError(payload: String?): String {
        if (payload.isNullOrBlank()) {
            return JSON.toJSONString(ResultBean.create<Any>(-13, "RN callback onFail"))
        }
        val trimmed = payload.trim()
        return runCatching {
            when (val parsed = JSON.parse(trimmed)) {
                is JSONArray -> {
                    if (isErrorResponse(parsed)) {
                        val message = extractErrorMessage(parsed)
                        JSON.toJSONString(ResultBean.create<Any>(-14, message ?: trimmed))
                    } else {
                        JSON.toJSONString(ResultBean.create<Any>(-13, trimmed))
                    }
                }
                is JSONObject -> {
                    if (parsed.containsKey("errorCode")) trimmed
                    else JSON.toJSONString(ResultBean.create<Any>(if (isErrorResponse(parsed)) -14 else -13, trimmed))
                }
                else -> JSON.toJSONString(ResultBean.create<Any>(-13, trimmed))
            }
        }.getOrElse {
            JSON.toJSONString(ResultBean.create<Any>(-13, trimmed))
        }
    }

    /**
     * Reads only the first element; an empty array, a non-object first element or a missing
     * message gives null, and callers then fall back to the raw text.
     */
    private fun extractErrorMessage(parsed: JSONArray): String? {
        if (parsed.isEmpty()) return null
        val first = parsed[0] as? JSONObject
        return first?.getString("message")
    }

    private fun isCallbackFailure(parsed: Any?): Boolean {
        // Exact match only; any other string scalar counts as a success value.
        return parsed is String && parsed == "RN method invoked failure callback"
    }

    /**
     * Only a JSON object whose integer errorCode is present and nonzero counts. errorCode 0, a
     * missing code, arrays and text that cannot be parsed all give false.
     */
    private fun isErrorPayload(payload: String): Boolean {
        if (payload.isBlank()) return false
        return runCatching {
            val parsed = JSON.parseObject(payload) ?: return false
            val errorCode = parsed.getInteger("errorCode") ?: return false
            val isError = errorCode != 0
            isError
        }.getOrElse { false }
    }

    // Recognizes React Native error payloads (message plus code and native stack or userInfo).
    private fun isErrorResponse(parsed: Any?): Boolean {
        // Array form: the first element needs message and code, and also userInfo unless it
        // carries a nativeStackAndroid array. The object form must also lack errorCode, so results
        // that are already normalized are never reclassified.
        return when (parsed) {
            is JSONArray -> {
                val first = parsed.getOrNull(0) as? JSONObject ?: return false
                if (!first.containsKey("message")) return false
                if (first["nativeStackAndroid"] is JSONArray) {
                    first.containsKey("code")
                } else {
                    first.containsKey("code") && first.containsKey("userInfo")
                }
            }
            is JSONObject -> {
                !parsed.containsKey("errorCode") &&
                    parsed.containsKey("code") &&
                    parsed.containsKey("message") &&
                    (
                        parsed["nativeStackAndroid"] is JSONArray || parsed.containsKey("userInfo")
                        )
            }
            else -> false
        }
    }

    /**
     * Depth-first through maps, lists and arrays; returns the message for the first unsupported
     * leaf or non-String map key, and null when everything is usable. Null values and null keys
     * are accepted.
     */
    private fun findNonSerializable(value: Any?): String? {
        if (value == null) return null
        if (value is String || value is Number || value is Boolean || value is Char) return null
        when (value) {
            is Map<*, *> -> {
                for ((k, v) in value) {
                    if (k != null && k !is String) return "arguments element not JSON-serializable"
                    val nested = findNonSerializable(v)
                    if (nested != null) return nested
                }
                return null
            }
            is List<*> -> {
                for (v in value) {
                    val nested = findNonSerializable(v)
                    if (nested != null) return nested
                }
                return null
            }
            is Array<*> -> {
                for (v in value) {
                    val nested = findNonSerializable(v)
                    if (nested != null) return nested
                }
                return null
            }
            else -> return "arguments element not JSON-serializable"
        }
    }

    private fun wrapArguments(arguments: List<Any?>): List<Any?> = arguments.map { convertValue(it) }

    /**
     * Copies maps into insertion-ordered maps with string keys, recursing into values and lists. A
     * null key becomes "", and keys that are equal after toString collapse so the later one wins:
     * {1:"x","1":"y"} becomes {"1":"y"}. Arrays and all other values pass through unchanged.
     */
    private fun convertValue(value: Any?): Any? {
        return when (value) {
            is Map<*, *> -> {
                val hashMap = linkedMapOf<String, Any?>()
                for ((k, v) in value) {
                    val key = k?.toString().orEmpty()
                    hashMap[key] = convertValue(v)
                }
                hashMap
            }

            is List<*> -> value.map { convertValue(it) }
            else -> value
        }
    }

    // Pads missing trailing Callback / ReadableMap arguments when no overload matches the JS argument count.
    private fun resolveArguments(
        jsHelper: JSHelper<V8, V8Object>,
        runtime: V8,
        className: String,
        methodName: String,
        baseArgs: List<Any?>
    ): List<Any?> {
        // Arguments stay unchanged when the class or method is missing or some overload already
        // accepts the count. Otherwise the candidate is the overload with the fewest parameters,
        // then the fewest required, among those needing more than were given. If any missing slot
        // cannot be built, all padding is abandoned. Example: one argument against m(String,
        // Callback, Callback) appends two stubs.
        val clazz = loadClass(className) ?: return baseArgs
        val methods = clazz.methods.filter { it.name == methodName }
        if (methods.isEmpty()) return baseArgs
        if (methods.any { matchesArgCount(it, baseArgs.size) }) return baseArgs
        val candidate = methods
            .map { method -> Triple(method, countRequiredArgs(method), method.parameterTypes) }
            .filter { it.second > baseArgs.size }
            .minWithOrNull(compareBy({ it.third.size }, { it.second }))
            ?: return baseArgs
        val resolved = baseArgs.toMutableList()
        // Padding stops at the required count, so a trailing Promise parameter is never filled.
        for (i in baseArgs.size until candidate.second) {
            val argType = candidate.third[i]
            val padded = createArgument(jsHelper, runtime, argType) ?: return baseArgs
            resolved.add(padded)
        }
        return resolved
    }

    // Decides from the first arity-matching overload whether an async result is to be awaited.
    private fun hasMatchingMethod(className: String, methodName: String, jsArgCount: Int): Boolean {
        // An unloadable class, or no overload matching the count, yields true. When several
        // overloads match, the first one decides, and the reflection order of getMethods is not
        // specified.
        val clazz = loadClass(className) ?: return true
        for (method in clazz.methods) {
            if (method.name != methodName) continue
            val params = method.parameterTypes
            val matchesArity = when {
                jsArgCount == params.size -> true
                jsArgCount + 1 == params.size && params.isNotEmpty() && params.last() == Promise::class.java -> true
                else -> false
            }
            if (!matchesArity) continue
            return params.any { it == Callback::class.java } ||
                params.isNotEmpty() && params.last() == Promise::class.java
        }
        return true
    }

    /**
     * Used only when there is no synchronous value and no callback to wait for. The checks run in
     * order: class loadable (-7), BaseJavaModule subtype (-7), method name present (-11), then -7
     * if some overload fits the count and otherwise -12.
     */
    private fun resolveMethodError(className: String, methodName: String, jsArgCount: Int): String {
        val clazz = loadClass(className) ?: return errorJson(-7, "RN class not loadable")
        if (!BaseJavaModule::class.java.isAssignableFrom(clazz)) {
            return errorJson(-7, "ReactNative module isn't API module (need BaseJavaModule)")
        }
        if (clazz.methods.none { it.name == methodName }) {
            return errorJson(-11, "method not found")
        }
        for (method in clazz.methods) {
            if (method.name != methodName) continue
            val params = method.parameterTypes
            if (jsArgCount == params.size ||
                jsArgCount + 1 == params.size && params.isNotEmpty() && params.last() == Promise::class.java
            ) {
                return errorJson(-7, "RN invoke failed")
            }
        }
        return errorJson(-12, "RN method argument count mismatch")
    }

    /**
     * A method with no parameters matches only zero arguments. Otherwise the count must equal the
     * parameter count or be one short with a trailing Promise, e.g. (String, Promise) accepts 1 or
     * 2.
     */
    private fun matchesArgCount(method: Method, jsArraySize: Int): Boolean {
        val params = method.parameterTypes
        if (params.isEmpty()) return jsArraySize == 0
        if (jsArraySize == params.size) return true
        return jsArraySize + 1 == params.size && params.last() == Promise::class.java
    }

    /**
     * A trailing Promise is not counted: (String, Callback, Promise) needs 2.
     */
    private fun countRequiredArgs(method: Method): Int {
        val params = method.parameterTypes
        if (params.isEmpty()) return 0
        return if (params.last() == Promise::class.java) params.size - 1 else params.size
    }

    /**
     * Only Callback subtypes and exactly ReadableMap can be synthesized; null makes
     * resolveArguments drop the padding.
     */
    private fun createArgument(jsHelper: JSHelper<V8, V8Object>, runtime: V8, type: Class<*>): Any? {
        return when {
            Callback::class.java.isAssignableFrom(type) -> createCallbackStub(jsHelper, runtime)
            type == ReadableMap::class.java -> jsHelper.newObject(runtime, emptyMap<String, Any>())
            else -> null
        }
    }

    // Defines a no-op JS function on the global object and returns it as a callback placeholder.
    private fun createCallbackStub(jsHelper: JSHelper<V8, V8Object>, runtime: V8): V8Object? {
        // The nanoTime suffix gives successive stubs distinct global names, so one stub does not
        // replace another.
        val fnName = "__gzl_lw_rn_cb_${System.nanoTime()}"
        jsHelper.executeScript(
            runtime,
            """
            (function(){
              var g = typeof globalThis !== 'undefined' ? globalThis : this;
              g['$fnName'] = function(){};
            })();
            """.trimIndent(),
            "gzl_lightweight_rn_pad.js"
        )
        // Tries globalThis, then global; any failure or absence returns null, which abandons
        // padding.
        val global = try {
            runtime.getObject("globalThis") ?: runtime.getObject("global")
        } catch (_: Exception) {
            null
        } ?: return null
        return try {
            jsHelper.getValue(global, fnName) as? V8Object
        } catch (_: Exception) {
            null
        } finally {
            jsHelper.release(global)
        }
    }

    /**
     * Tries the plugin loader, the thread context loader and this class's loader, deduplicated and
     * in that order, then Class.forName. Any throwable moves on to the next option, and the result
     * is null if all fail.
     */
    private fun loadClass(className: String): Class<*>? {
        val pluginLoader = runCatching { AppVersionHelper.getClassLoader() }.getOrNull()
        val loaders = listOfNotNull(
            pluginLoader,
            Thread.currentThread().contextClassLoader,
            MiniAppScriptNativeInvoker::class.java.classLoader
        ).distinct()

        for (loader in loaders) {
            try {
                return loader.loadClass(className)
            } catch (_: Throwable) {
                continue
            }
        }

        return runCatching {
            Class.forName(className)
        }.getOrNull()
    }

    /**
     * Builds a bare errorCode/errorMsg map rather than a ResultBean; isErrorPayload and the
     * errorCode checks in the normalizers recognize it by that key.
     */
    private fun errorJson(errorCode: Int, errorMessage: String): String {
        return JSON.toJSONString(mapOf("errorCode" to errorCode, "errorMsg" to errorMessage))
    }

    /**
     * Priority is a non-blank class name on the context, then the rnClassMap entry in extras keyed
     * by nativeName, then the resolver. A blank map entry is not filtered out.
     */
    fun resolveClassName(context: ScriptInvokeContext, nativeName: String, methodName: String?): String? {
        return context.getClassName()?.takeIf { it.isNotBlank() }
            ?: (context.getExtras()["rnClassMap"] as? Map<*, *>)?.get(nativeName) as? String
            ?: NativeClassResolver.instance.resolve(nativeName, methodName)
    }

    /**
     * Rebinds through o2 only when the stored activity is a different instance. The manager update
     * runs even without an activity, while the remaining calls need one. The log compares the
     * manager's current mini app by identity.
     */
    private fun syncHostState(context: ScriptInvokeContext, miniApp: MiniApp, invokeType: String, targetName: String) {
        val hostActivity = findHostActivity(context)
        if (hostActivity != null && miniApp.getHostActivity() !== hostActivity) {
            miniApp.setHostActivity(hostActivity)
        }
        GZLMiniAppManager.getInstance().setCurrentMiniApp(miniApp)
        if (hostActivity != null) {
            miniApp.setHostActivity(hostActivity)
            miniApp.setForeground(true)
        }
        Logger2.debug(
            "ThingScript",
            "syncMiniAppHostState type=$invokeType target=$targetName hasActivity=${hostActivity != null} " +
                "deviceId=${context.getDeviceId()} groupId=${context.getGroupId()} miniAppId=${miniApp.getMiniAppId()} " +
                "curMiniAppMatches=${GZLMiniAppManager.getInstance().getCurrentMiniApp() === miniApp}"
        )
    }

    /**
     * Falls back to the top activity from ActivityTracker when the reference is cleared or leads to
     * no Activity.
     */
    private fun findHostActivity(context: ScriptInvokeContext): Activity? {
        val ref = context.getActivityRef()
        val activity = findActivityOf(ref.get()) ?: ActivityTracker.getTopActivity()
        return activity
    }

    /**
     * Fragments yield their attached activity, which is null once detached; views and plain
     * contexts are unwrapped through findActivity.
     */
    private fun findActivityOf(container: Any?): Activity? {
        return when (container) {
            null -> null
            is Activity -> container
            is Fragment -> container.activity
            is android.app.Fragment -> container.activity
            is View -> findActivity(container.context)
            is Context -> findActivity(container)
            else -> null
        }
    }

    /**
     * Walks the ContextWrapper base chain, so a theme wrapper around an Activity yields that
     * Activity, while an application context yields null.
     */
    private fun findActivity(context: Context): Activity? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return current as? Activity
    }

    // Temporarily swaps the mini app's JS environment field so the block sees the overridden runtime.
    fun <T> withRuntimeOverride(
        miniApp: MiniApp,
        runtimeOverride: Any?,
        runtimeExecutorOverride: ExecutorService?,
        block: () -> T
    ): T {
        // With no override, no environment or no accessible field, the block runs unchanged. The
        // original environment is restored in finally even when the block throws. Other threads
        // that read the field during the block see the proxy. Swaps run one at a time, so each
        // one saves and restores the mini app's own environment, never another call's proxy.
        if (runtimeOverride == null) return block()
        return synchronized(runtimeOverrideLock) {
            val env = miniApp.getJsEnvironment() ?: return block()
            val field = runCatching { MiniApp::class.java.getDeclaredField("jsEnvironment").also { it.isAccessible = true } }
                .getOrNull() ?: return block()
            val proxy = wrapEnvironment(env, runtimeOverride, runtimeExecutorOverride)
            field.set(miniApp, proxy)
            try {
                block()
            } finally {
                field.set(miniApp, env)
            }
        }
    }

    /**
     * Builds a dynamic proxy per call. runtime() returns the override, and getJSWorkerThread
     * returns an ExecutorRuntime built from the executor and the calling thread, captured now, but
     * only when an executor was given. Every other method, including equals, hashCode and
     * toString, is forwarded to the delegate. The delegate's class loader is preferred.
     */
    fun wrapEnvironment(
        delegate: IServiceJSEnvironment<*, *>,
        runtimeOverride: Any,
        runtimeExecutorOverride: ExecutorService?
    ): IServiceJSEnvironment<*, *> {
        val loader = delegate.javaClass.classLoader ?: IServiceJSEnvironment::class.java.classLoader
        val executor = runtimeExecutorOverride?.let { ExecutorRuntime(it, Thread.currentThread()) }
        return Proxy.newProxyInstance(
            loader,
            arrayOf(IServiceJSEnvironment::class.java)
        ) { _, method, args ->
            if (method.name == "runtime" && method.parameterCount == 0) {
                return@newProxyInstance runtimeOverride
            }
            if (method.name == "getJSWorkerThread" && method.parameterCount == 0 && executor != null) {
                return@newProxyInstance executor
            }
            return@newProxyInstance if (method.declaringClass == Any::class.java) {
                method.invoke(delegate, *(args ?: emptyArray()))
            } else {
                method.invoke(delegate, *(args ?: emptyArray()))
            }
        } as IServiceJSEnvironment<*, *>
    }

    /**
     * A new bridge instance is created per invocation through a public (MiniApp, JSHelper)
     * constructor. A missing class or a failed construction is logged and returns null, which
     * callers turn into -7 "RN bridge not found".
     */
    private fun instantiateBridge(miniApp: MiniApp, helper: JSHelper<V8, V8Object>): RNBridgeProtocol<V8Object>? {
        val bridgeClassName = "com.zenlanex.smart.gzlminiapp.miniapp_rnbridge.ScriptRuntimeRNBridgeCore"
        val bridgeClass = loadClassFromLoaders(bridgeClassName, miniApp, helper)
            ?: run {
                Logger2.i(
                    "MiniAppScriptNativeInvoker",
                    "RN bridge class not on classpath: $bridgeClassName. Add dependency on miniapp_rnbridge (com.zenlanex.smart.gzlminiapp:miniapp_rnbridge) to the host app."
                )
                return null
            }
        return runCatching {
            val constructor = bridgeClass.getConstructor(
                MiniApp::class.java,
                JSHelper::class.java
            )
            @Suppress("UNCHECKED_CAST")
            constructor.newInstance(miniApp, helper) as RNBridgeProtocol<V8Object>
        }.getOrElse {
            Logger2.i("MiniAppScriptNativeInvoker", "RN bridge instantiate failed: ${it.message}")
            null
        }
    }

    /**
     * Uses forName without initialization across six loaders, deduplicated, including those of the
     * mini app and helper instances, then a plain Class.forName as a last resort.
     */
    private fun loadClassFromLoaders(className: String, miniApp: MiniApp, helper: JSHelper<*, *>): Class<*>? {
        val loaders = listOfNotNull(
            runCatching { AppVersionHelper.getClassLoader() }.getOrNull(),
            Thread.currentThread().contextClassLoader,
            MiniAppScriptNativeInvoker::class.java.classLoader,
            javaClass.classLoader,
            miniApp.javaClass.classLoader,
            helper.javaClass.classLoader
        ).distinct()
        for (loader in loaders) {
            try {
                return Class.forName(className, false, loader)
            } catch (_: Throwable) {
                continue
            }
        }
        return runCatching { Class.forName(className) }.getOrNull()
    }

    /**
     * Written from bridge callbacks: the first success or failure counts the latch down to zero.
     * Later calls still overwrite the holders, but the waiter may already have read them. Both
     * failure overloads ignore code, message and error, and keep only the failure's string. The
     * received callback objects are released after the latch opens.
     */
    private class RnCallbackHandler(
        private val resultHolder: Array<String?>,
        private val latch: CountDownLatch,
        private val errorHolder: Array<String?>
    ) : RCTCallbackResponseHandler<V8Object> {

        override fun successCallback(runtime: V8, successCb: V8Object, success: Any?) {
            resultHolder[0] = normalizeValue(success)
            latch.countDown()
            cleanup(successCb, null)
        }

        override fun failureCallback(runtime: V8, failureCb: V8Object, failure: Any?) {
            errorHolder[0] = normalizeError(failure?.toString())
            latch.countDown()
            cleanup(null, failureCb)
        }

        override fun failureCallback(
            runtime: V8,
            failureCb: V8Object,
            failure: Any?,
            code: Int,
            message: String,
            error: Any?
        ) {
            errorHolder[0] = normalizeError(failure?.toString())
            latch.countDown()
            cleanup(null, failureCb)
        }

        private fun cleanup(successCb: V8Object?, failureCb: V8Object?) {
            runCatching { successCb?.release() }
            runCatching { failureCb?.release() }
        }

        /**
         * Strings pass through and are normalized again by awaitResult. Numbers and booleans are
         * wrapped under "value", e.g. 42 gives a success {"value":42}. A ReadableMap becomes the
         * result body itself, and a ReadableArray goes under "value". Other objects are serialized
         * directly, and null becomes -7.
         */
        private fun normalizeValue(value: Any?): String {
            return value?.let {
                when (it) {
                    is String -> it
                    is Number, is Boolean -> JSON.toJSONString(ResultBean.success(mapOf("value" to it)))
                    is ReadableMap -> JSON.toJSONString(ResultBean.success(it.toHashMap()))
                    is ReadableArray -> JSON.toJSONString(
                        ResultBean.success(mapOf("value" to it.toArrayList()))
                    )
                    else -> JSON.toJSONString(it)
                }
            } ?: JSON.toJSONString(ResultBean.create<Any>(-7, "RN invoke failed"))
        }

        /**
         * A null failure becomes a -13 result; anything else stays raw text for the outer
         * normalizeError.
         */
        private fun normalizeError(errorMessage: String?): String {
            return errorMessage ?: JSON.toJSONString(ResultBean.create<Any>(-13, "RN callback onFail"))
        }
    }

    /**
     * Behaves the same as RnCallbackHandler; invokeRNShared uses it to collect the outcome of a
     * call on the shared runtime.
     */
    private class RnFallbackCallbackHandler(
        private val resultHolder: Array<String?>,
        private val latch: CountDownLatch,
        private val errorHolder: Array<String?>
    ) : RCTCallbackResponseHandler<V8Object> {

        override fun successCallback(runtime: V8, successCb: V8Object, success: Any?) {
            resultHolder[0] = normalizeValue(success)
            latch.countDown()
            cleanup(successCb, null)
        }

        override fun failureCallback(runtime: V8, failureCb: V8Object, failure: Any?) {
            errorHolder[0] = normalizeError(failure?.toString())
            latch.countDown()
            cleanup(null, failureCb)
        }

        override fun failureCallback(
            runtime: V8,
            failureCb: V8Object,
            failure: Any?,
            code: Int,
            message: String,
            error: Any?
        ) {
            errorHolder[0] = normalizeError(failure?.toString())
            latch.countDown()
            cleanup(null, failureCb)
        }

        private fun cleanup(successCb: V8Object?, failureCb: V8Object?) {
            runCatching { successCb?.release() }
            runCatching { failureCb?.release() }
        }

        private fun normalizeValue(value: Any?): String {
            return value?.let {
                when (it) {
                    is String -> it
                    is Number, is Boolean -> JSON.toJSONString(ResultBean.success(mapOf("value" to it)))
                    is ReadableMap -> JSON.toJSONString(ResultBean.success(it.toHashMap()))
                    is ReadableArray -> JSON.toJSONString(
                        ResultBean.success(mapOf("value" to it.toArrayList()))
                    )
                    else -> JSON.toJSONString(it)
                }
            } ?: JSON.toJSONString(ResultBean.create<Any>(-7, "RN invoke failed"))
        }

        private fun normalizeError(errorMessage: String?): String {
            return errorMessage ?: JSON.toJSONString(ResultBean.create<Any>(-13, "RN callback onFail"))
        }
    }

    companion object {
        private val runtimeOverrideLock = Any()
    }
}
