/*
 * Device list ids name a device as "dev-<devId>"; toDevId gives back the device's own id.
 */
package unnamed

object DeviceIdUtils {
    private const val DEVICE_PREFIX = "dev-"

    @JvmStatic
    fun toDevId(id: String?): String? = id?.removePrefix(DEVICE_PREFIX)
}
