/*
 * Hands out script interfaces for mini apps and for device or group panels, and caches one
 * interface per context id. Each request resolves its target, gets a context for its key from the
 * shared registry, and disposes the interface of any context that the registry evicted. It then
 * reuses or builds the interface, touches the context and stores the container before calling
 * back. Clearing, idle scans and evictions all dispose an interface before dropping it from the
 * map. While interfaces are held, an idle scan runs on the main thread once per eviction interval.
 */
package com.zenlanex.smart.gzlminiapp.script.runtime

import com.zenlanex.smart.gzlminiapp.script.api.AbsThingScriptService
import com.zenlanex.smart.gzlminiapp.script.api.ThingScriptCreateCallback
import com.zenlanex.smart.gzlminiapp.script.api.ThingScriptInterface
import com.zenlanex.smart.gzlminiapp.script.api.ThingScriptLifecycle
import com.zenlanex.smart.gzlminiapp.script.runtime.bridge.ScriptNativeInvoker
import com.calverex.smart.thingmodule_annotation.ThingService
import android.os.Handler
import android.os.Looper
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import unnamed.ContextRegistry
import unnamed.MiniAppResolver
import unnamed.MiniAppScriptInterface
import unnamed.MiniAppScriptNativeInvoker
import unnamed.ScriptContext

@ThingService
internal class ThingScriptServiceImpl : AbsThingScriptService() {

    private val registry = ContextRegistry()
    /**
     * Keyed by context id, not by mini app or panel key, so a replaced context never leaves a
     * stale interface under its new id.
     */
    private val interfaces = ConcurrentHashMap<String, MiniAppScriptInterface>()
    private val nativeInvoker: ScriptNativeInvoker = MiniAppScriptNativeInvoker()
    private val lifecycle = object : ThingScriptLifecycle { }
    private val idleScanHandler = Handler(Looper.getMainLooper())
    @Volatile
    private var idleScanPending = false

    override fun clearAllContexts() {
        // Interfaces are disposed before the map and the registry are emptied, so none is dropped
        // from the map without being disposed.
        interfaces.values.forEach { it.dispose() }
        interfaces.clear()
        registry.clear()
    }

    override fun clearContext(interfaceId: String) {
        // An unknown id is ignored, because remove returns null and dispose is skipped.
        interfaces.remove(interfaceId)?.dispose()
        registry.remove(interfaceId)
    }

    override fun getCachedInterface(interfaceId: String): ThingScriptInterface? = interfaces[interfaceId]

    override fun getLifecycle(): ThingScriptLifecycle = lifecycle

    internal fun getIdleEvictionIntervalSeconds(): Double = registry.ttlSeconds

    internal fun setIdleEvictionIntervalSeconds(seconds: Double) {
        registry.ttlSeconds = seconds
    }

    internal fun scanIdleContexts() {
        val toRemove = registry.evictIdle()
        // evictIdle hands back the dropped contexts, and their interfaces are matched by context
        // id.
        toRemove.forEach { ctx -> interfaces.remove(ctx.id)?.dispose() }
    }

    private fun scheduleIdleScan() {
        if (idleScanPending) return
        idleScanPending = true
        idleScanHandler.postDelayed({
            idleScanPending = false
            scanIdleContexts()
            if (interfaces.isNotEmpty()) scheduleIdleScan()
        }, (registry.ttlSeconds * 1000).toLong())
    }

    override fun scriptInterfaceForMiniAppId(
        miniAppId: String,
        container: Any?,
        env: Map<String, Any>?,
        callback: ThingScriptCreateCallback
    ) {
        val resolved = MiniAppResolver.resolveMiniApp(miniAppId, env, container)
        // On failure the registry and the interface map are left untouched.
        if (resolved == null) {
            callback.onFailure(IllegalStateException("MiniApp $miniAppId can not be resolved or constructed"))
            return
        }

        // The lambda builds a context with a random UUID id for this mini app key.
        val scoped = registry.getOrCreate(MiniAppResolver.keyFor(miniAppId)) {
            val id = UUID.randomUUID().toString()
            val key = MiniAppResolver.keyFor(miniAppId)
            ScriptContext(
                id = id,
                key = key,
                app = resolved.app,
                target = resolved.target,
                scriptPath = resolved.scriptPath,
                env = resolved.env
            )
        }
        // Dispose and remove any interface held by evicted context
        scoped.evictedContext?.let { ev ->
            interfaces.remove(ev.id)?.dispose()
        }

        val interfaceId = scoped.context.id
        // getOrPut reuses the interface already held for this context id, so repeated calls for
        // one mini app share one interface while its context lives.
        val iface = interfaces.getOrPut(interfaceId) {
            MiniAppScriptInterface(context = scoped.context, nativeInvoker = nativeInvoker)
        }
        // The touch and the container update also run on reuse, so the latest container replaces
        // the earlier one.
        scoped.context.touch()
        scoped.context.container.set(container)
        scheduleIdleScan()
        callback.onSuccess(iface, scoped.source)
    }

    override fun scriptInterfaceForPanelMiniAppId(
        deviceId: String?,
        groupId: String?,
        container: Any?,
        env: Map<String, Any>?,
        callback: ThingScriptCreateCallback
    ) {
        // This mirrors the mini app path, but the key comes from the device id and group id.
        val resolved = MiniAppResolver.resolvePanel(deviceId, groupId, env, container)
        if (resolved == null) {
            callback.onFailure(IllegalStateException("Panel target can not be resolved or constructed"))
            return
        }

        val scoped = registry.getOrCreate(MiniAppResolver.keyForPanel(deviceId, groupId)) {
            val id = UUID.randomUUID().toString()
            val key = MiniAppResolver.keyForPanel(deviceId, groupId)
            ScriptContext(
                id = id,
                key = key,
                app = resolved.app,
                target = resolved.target,
                scriptPath = resolved.scriptPath,
                env = resolved.env
            )
        }
        // An evicted context's interface is disposed here, the same way as in the mini app path.
        scoped.evictedContext?.let { ev ->
            interfaces.remove(ev.id)?.dispose()
        }

        val interfaceId = scoped.context.id
        val iface = interfaces.getOrPut(interfaceId) {
            MiniAppScriptInterface(context = scoped.context, nativeInvoker = nativeInvoker)
        }
        scoped.context.touch()
        scoped.context.container.set(container)
        scheduleIdleScan()
        callback.onSuccess(iface, scoped.source)
    }
}
