/*
 * Whether two device rows show the same thing: every shown field and the selection agree.
 */
package unnamed

import com.calverex.smart.home.adv.api.bean.DeviceItemUIBean

object DeviceItemComparator {
    fun areEqual(oldItem: DeviceItemUIBean, newItem: DeviceItemUIBean): Boolean =
        oldItem == newItem && oldItem.isSelect == newItem.isSelect
}
