/*
 * Holds the pairing token for the hotspot (AP) pairing pages of this session, and the last
 * hotspot state a Wi-Fi scan showed (2 no scan, 1 a device hotspot seen, 0 none), which is also
 * reported as the statistics event "ap_hotspot_state".
 */
package unnamed

import com.calverex.smart.statapi.StatService

class HotspotManager private constructor() {
    var token: String? = null
        private set

    fun setToken(token: String?) {
        this.token = token
    }

    var hotspotState: Int = 2
        private set

    fun reportHotspotState(state: Int) {
        hotspotState = state
        (ServiceLocator.getService(StatService::class.java.name) as? StatService)
            ?.event("ap_hotspot_state", mapOf("state" to state.toString()))
    }

    companion object {
        private val instance = HotspotManager()

        @JvmStatic
        fun getInstance(): HotspotManager = instance
    }
}
