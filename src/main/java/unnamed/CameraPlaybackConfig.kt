/*
 * Reads a per-device localStorage capability bitmask from device preferences and exposes single
 * bits of it as playback feature flags. Every check reads the stored value again, so it always
 * reflects the latest stored bits. When no preferences exist for devId, the value 1 is used. That
 * value sets only bit 0, so every flag here is false.
 */
package unnamed

class CameraPlaybackConfig(private val devId: String?) : PlaybackConfigBase() {
    private fun getLocalStorage(): Int {
        val deviceSp = DeviceSpManager.getInstance().getDeviceSp(devId)
        return if (deviceSp != null) {
            // A missing key also yields 1, the same as having no preferences.
            deviceSp.getInt("localStorage", 1)
        } else {
            Logger3.warn(TAG, """getLocalStorage: getSp Failed byDevId:$devId""")
            1
        }
    }

    fun isSupportDeleteByDay(): Boolean {
        val localStorage = getLocalStorage()
        Logger3.info(TAG, " isSupportDeleteByDay localStorage=$localStorage")
        // This is bit 16 (65536), so a localStorage of 65537 returns true.
        return (localStorage and (1 shl 16)) != 0
    }

    val isSupportDownload: Boolean
        get() {
            val localStorage = getLocalStorage()
            Logger3.info(TAG, " isSupportDownload localStorage=$localStorage")
            // This is bit 1, which the default of 1 leaves clear, so download is off when nothing
            // is stored.
            return (localStorage and 2) != 0
        }

    val isSupportEventTimePieceV2: Boolean
        get() {
            val localStorage = getLocalStorage()
            val isSupport = (localStorage and (1 shl 28)) != 0
            Logger3.info(TAG, " isSupportEventTimePieceV2 =$isSupport localStorage=$localStorage")
            return isSupport
        }

    val isSupportEventTimePiece: Boolean
        get() {
            val localStorage = getLocalStorage()
            // Bit 25 or bit 28 is enough, so a device that reports the V2 bit also counts as
            // supporting the plain event time piece.
            val isSupport =
                (localStorage and (1 shl 25)) != 0 || (localStorage and (1 shl 28)) != 0
            Logger3.info(TAG, " isSupportEventTimePiece =$isSupport localStorage=$localStorage")
            return isSupport
        }

    /**
     * localStorage 第 10~13 位任一置位即返回 true。
     */
    fun isSupportLocalStorageFlags(): Boolean {
        // The combined mask is 15360, so 1024 returns true and 16384 (bit 14) returns false.
        val localStorage = getLocalStorage()
        return (localStorage and (1 shl 10)) != 0 ||
                (localStorage and (1 shl 11)) != 0 ||
                (localStorage and (1 shl 12)) != 0 ||
                (localStorage and (1 shl 13)) != 0
    }

    companion object {
        private const val TAG = "CameraPlaybackConfigRep"
    }
}
