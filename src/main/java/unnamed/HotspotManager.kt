/*
 * Holds the pairing token for the hotspot (AP) pairing pages of this session.
 */
package unnamed

class HotspotManager private constructor() {
    var token: String? = null
        private set

    fun setToken(token: String?) {
        this.token = token
    }

    companion object {
        private val instance = HotspotManager()

        @JvmStatic
        fun getInstance(): HotspotManager = instance
    }
}
