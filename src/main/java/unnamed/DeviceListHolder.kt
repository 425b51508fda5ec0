/*
 * Holds a mutable list of DeviceItem entries, exposed as a Java field.
 */
package unnamed

class DeviceListHolder {
    @JvmField
    val items = ArrayList<DeviceItem>()
}
