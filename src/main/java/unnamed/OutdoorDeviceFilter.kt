/*
 * Drops every list item the subclass's isOutdoor check accepts, with outdoor product codes
 * available from a feature switch.
 */
package unnamed

import com.calverex.smart.device.list.api.data.IDeviceFilter

abstract class OutdoorDeviceFilter<T> : IDeviceFilter<T> {

    /**
     * Read once per instance on first access; an empty switch value gives an empty list.
     */
    val outdoorProductCodes: List<String> by lazy {
        val productCodeString = FeatureSwitch.getString("outdoors_product_codes", "")!!
        if (productCodeString.isEmpty()) {
            arrayListOf()
        } else {
            productCodeString.split(",")
        }
    }

    abstract fun isOutdoor(data: T): Boolean

    override fun filter(list: List<T>): List<T> {
        return list.filterNot { isOutdoor(it) }
    }
}
