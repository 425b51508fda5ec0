/*
 * Orders panel devices by ascending sortOrder with compareValues, so a null sortOrder sorts first
 * and equal values tie.
 */
package unnamed

import com.calverex.smart.home.adv.api.bean.PanelDeviceBean
import kotlin.comparisons.compareValues

internal class PanelDeviceSortComparator : Comparator<PanelDeviceBean> {
    override fun compare(a: PanelDeviceBean, b: PanelDeviceBean): Int {
        return compareValues(a.sortOrder, b.sortOrder)
    }
}
