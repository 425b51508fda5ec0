/*
 * Receives the outcome of an AP hotspot scan and forwards it to the HotspotConnectFragment exactly
 * once. A shared AtomicBoolean gates all three callbacks, so whichever of success, error or
 * timeout arrives first wins and any later one returns at once. Every path clears the fragment's
 * timeoutJob. Success hides the loading indicator and, only while the fragment is added, gives the
 * raw results to the presenter before reporting the prefix-matched devices.
 */
package com.calverex.smart.activator.device.guide.ui.fragment

import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.ui.kit.utils.ApHotspotScanUtil
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import unnamed.AppLogger
import unnamed.LoadingHelper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * AP scan callback class
 *
 */
class ApScanCallback internal constructor(private val completed: AtomicBoolean, private val fragment: HotspotConnectFragment) : ApHotspotScanUtil.Callback {
    override fun onSuccess(prefixMatched: List<ThingActiveWifiInfoBean>, raw: List<WifiScanBean>) {
        // Atomic operator - Use delivery only once
        if (!completed.compareAndSet(false, true)) return
        // Cleared before the attachment check, so a finished scan leaves no timeout reference
        // behind even when the fragment is detached.
        fragment.timeoutJob = null
        AppLogger.info("ap scan onSuccess prefixMatched = $prefixMatched, raw size = ${raw.size}")
        LoadingHelper.hideLoading()
        // Skip when the fragment is no longer attached
        if (!fragment.isAdded) return
        fragment.presenter?.setScanResults(raw)
        fragment.onDeviceFounded(prefixMatched)
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        // Atomic operator - Use delivery only once
        if (!completed.compareAndSet(false, true)) return
        fragment.timeoutJob = null
        AppLogger.debug("ap scan onError ,errorCode = ${errorCode}, errorMsg:${errorMessage}")
        // Error and timeout share this failure path; only onSuccess hides the loading indicator
        // here.
        fragment.onScanFailed()
    }

    override fun onTimeout() {
        // Atomic operator - Use delivery only once
        if (!completed.compareAndSet(false, true)) return
        fragment.timeoutJob = null
        AppLogger.debug("ap scan timeout")
        fragment.onScanFailed()
    }
}
