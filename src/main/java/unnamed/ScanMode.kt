/*
 * How the activator looks for iBeacon devices: through the companion device manager (CDM) or
 * through a location-permission scan (LOCATION). rawValue is the number the feature flag
 * "support_ibeacon_mode" and the app's integer resource hold.
 */
package unnamed

enum class ScanMode(val rawValue: Int) {
    CDM(0),
    LOCATION(1);

    companion object {
        /** The mode whose rawValue is [value], or null when no mode has it. */
        @JvmStatic
        fun fromRawValue(value: Int): ScanMode? = values().firstOrNull { it.rawValue == value }
    }
}
