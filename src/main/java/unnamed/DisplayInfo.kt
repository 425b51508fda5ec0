/*
 * What the screen allows: several columns of room rows side by side (on a pad).
 */
package unnamed

object DisplayInfo {
    @JvmStatic
    fun isMultiColumn(): Boolean = DeviceInfo4.isPad()
}
