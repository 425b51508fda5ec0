/*
 * Layouts of the home device card's function shortcuts.
 */
package unnamed

import com.calverex.smart.R

object AppResources {
    @JvmField
    val functionItemLayout: Int = R.layout.item_device_function
}
