/*
 * What a device card shows: the device's list item.
 */
package com.calverex.smart.home.adv.api.bean

import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean

class HomeDeviceCardUIBean(val homeItemUIBean: HomeItemUIBean?) : HomeCardDataDiff {
    override fun isSameObject(other: Any?): Boolean =
        other is HomeDeviceCardUIBean && other.homeItemUIBean?.id == homeItemUIBean?.id

    override fun hasSameContent(other: Any?): Boolean =
        other is HomeDeviceCardUIBean && isSameObject(other) && homeItemUIBean?.diff(other.homeItemUIBean) == null

    /** The same device showing the same: the home list's diff keeps such a card where it is. */
    override fun equals(other: Any?): Boolean = hasSameContent(other)

    override fun hashCode(): Int = homeItemUIBean?.id.hashCode()

    override fun diff(other: Any?): Any? = (other as? HomeDeviceCardUIBean)?.let { homeItemUIBean?.diff(it.homeItemUIBean) }
}
