/*
 * Builds analytics parameter maps for overlay adorn results and close events, then passes them
 * with a fixed event key to a lazily looked-up StatService. Both report paths share the protocol
 * marker and the overlay-visibility flag. The result path also adds timing, clock-skew and
 * app-state fields, plus any optional fields that are non-null.
 */
package unnamed

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.desktop.adorn.mqtt.AdornData
import com.calverex.smart.desktop.adorn.overlay.OverlayController
import com.calverex.smart.statapi.StatService

object AdornStatsReporter {

    private const val EVENT_KEY = "thing_ZN5DF48gTjGQKBKMOhc8e77uhq1nyAui"

    /**
     * The lookup runs on the first report and its value is cached, a null included; a null service
     * means every report is skipped.
     */
    private val serviceLazy: Lazy<StatService?> = lazy {
        serviceOf(StatService::class)
    }

    fun reportAdornResult(
        adornData: AdornData?,
        action: String?,
        result: String,
        delayMs: Long,
        clockSkew: Boolean,
        pkgHit: Boolean? = null,
        pkgVer: Int? = null,
    ) {
        val params = mutableMapOf<String, Any>()

        params["protocol"] = 9000
        params["result"] = result
        params["delayMs"] = delayMs
        params["clockSkew"] = clockSkew
        params["overlayVisible"] = OverlayController.isRunning()
        params["appState"] = currentAppState()

        // Optional fields are added only when non-null, so a missing value leaves its key out of
        // the map, which cannot hold null.
        adornData?.msgId?.let { params["msgId"] = it }
        action?.let { params["action"] = it }
        adornData?.bizCode?.let { params["bizCode"] = it }
        adornData?.actionKey?.let { params["actionKey"] = it }
        // A cached package counts as a hit, otherwise it had to be downloaded
        pkgHit?.let { params["pkgHit"] = if (it) "hit" else "download" }
        pkgVer?.let { params["pkgVer"] = it }

        getStatService()?.A2(EVENT_KEY, params)
    }

    fun reportClosed(msgId: String?) {
        val params = mutableMapOf<String, Any>(
            "protocol" to 9000,
            "result" to "closed",
        )
        msgId?.let { params["msgId"] = it }
        params["overlayVisible"] = OverlayController.isRunning()

        getStatService()?.A2(EVENT_KEY, params)
    }

    private fun getStatService(): StatService? = serviceLazy.value

    private fun currentAppState(): String {
        val hasVisibleActivity = ActivityTracker.getTopActivity() != null
        return if (hasVisibleActivity) "foreground" else "background"
    }
}
