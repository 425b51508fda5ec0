/*
 * Wraps an RN callback so that, when the given lifecycle owner is destroyed, its entry under key
 * is removed from the shared callback map and the per-owner state held by the service is cleared.
 * The observer compares key with keys the service rebuilds for the IR panel and light library
 * flows, and resets the matching temporary field on the service. If the map still held the
 * callback, every matching entry in the service's page enter stack is removed as well.
 */
package com.calverex.smart.scene.business.service

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.android.common.utils.L

/**
 * The map, key and service belong to the caller; this class only removes entries from them or
 * resets their fields on destroy.
 */
class LifecycleOneShotRNCallback(
    actual: Callback,
    isEnterFromRN: Boolean,
    private val lifecycleOwner: LifecycleOwner,
    private val callbackMap: MutableMap<String, Callback>,
    private val key: String,
    private val service: SceneRNRouterService
) : BaseRNCallback(actual, isEnterFromRN) {

    init {
        // Drops the callback and its related state once the owner is destroyed
        Handler(Looper.getMainLooper()).post {
            lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    lifecycleOwner.lifecycle.removeObserver(this)
                    // Cleanup is skipped only when the key is already gone and the callback
                    // reports itself consumed; a missing but unconsumed key still runs the field
                    // resets below.
                    if (!callbackMap.containsKey(key)) {
                        if (isConsumed()) {
                            // callback already consumed, nothing to clean up
                            return
                        }
                    }
                    val callbackInMap = callbackMap.remove(key)
                    L.i(
                        TAG,
                        "callback key: $key removed when lifecycle owner destroyed, succeed? ${callbackInMap != null}"
                    )

                    // Using the owner's identity hash lets the rebuilt keys match the ones built
                    // for this same owner.
                    val lifecycleOwnerId = System.identityHashCode(lifecycleOwner)
                    val irKey =
                        service.buildCallbackKey("key_open_native_from_mini_router_openIRPanel", lifecycleOwnerId)
                    if (key == irKey) {
                        service.tmpIrPanelExtBean?.let {
                            service.tmpIrPanelExtBean = null
                            L.i(TAG, "tmpIrPanelExtBean reset to null when biz owner destroyed.")
                        }
                    }

                    val scenarioLibKey =
                        service.buildCallbackKey("key_open_native_from_mini_router_lightLibraryFeature", lifecycleOwnerId)
                    if (key == scenarioLibKey) {
                        service.tmpScenarioLibJumpUrl?.let {
                            service.tmpScenarioLibJumpUrl = null
                            L.i(TAG, "tmpScenarioLibJumpUrl reset to null when biz owner destroyed.")
                        }
                    }

                    // Page stack entries are dropped only when this destroy call actually removed
                    // the callback from the map.
                    callbackInMap?.let {
                        with(service.rnPageEnterStack.iterator()) {
                            while (hasNext()) {
                                // The loop walks the whole stack, so duplicate entries of this key
                                // are all removed.
                                val key = next()
                                if (key == this@LifecycleOneShotRNCallback.key) {
                                    remove()
                                    L.i(TAG, "pageStack key: $key removed.")
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    companion object {
        private const val TAG = "SceneRNRouterService_LifecycleOneShotRNCallback"
    }
}
