/*
 * Orders cards by sort number, highest first, using padSortNum on pads and sortNum otherwise, with
 * equal numbers counting as equal.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.home.adv.api.ui.HomeCardData
import unnamed.DeviceInfo4

class CardSortComparator : Comparator<HomeCardData> {
    override fun compare(o1: HomeCardData, o2: HomeCardData): Int {
        return (if (DeviceInfo4.isPad()) o2.padSortNum else o2.sortNum).compareTo(if (DeviceInfo4.isPad()) o1.padSortNum else o1.sortNum)
    }
}
