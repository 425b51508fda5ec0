/*
 * Breaks ties of a wrapped comparator by panelDeviceId string order. A null id counts as empty and
 * sorts first, which keeps the order stable.
 */
package unnamed

import com.calverex.smart.home.adv.api.bean.PanelDeviceBean
import kotlin.comparisons.compareValues

internal class PanelDeviceIdTieBreaker(
    private val comparator: Comparator<PanelDeviceBean>
) : Comparator<PanelDeviceBean> {
    override fun compare(a: PanelDeviceBean, b: PanelDeviceBean): Int {
        val base = comparator.compare(a, b)
        if (base != 0) return base
        return compareValues(a.panelDeviceId ?: "", b.panelDeviceId ?: "")
    }
}
