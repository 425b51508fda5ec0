/*
 * Sorts home cards with the comparator the caller passes in. Cards it rates as equal are ordered
 * by gmtModified, oldest first.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.home.adv.api.ui.HomeCardData

// Falls back to the card's modification time when the wrapped comparator sees a tie
class HomeCardComparator<T>(private val thisThenBy: Comparator<T>) : Comparator<T> {
    override fun compare(
        o1: T,
        o2: T
    ): Int {
        var r = thisThenBy.compare(o1, o2)
        return if (r != 0) {
            r
        } else {
            // Both items must be HomeCardData at runtime, or the casts throw.
            compareValues(
                (o1 as HomeCardData).gmtModified,
                (o2 as HomeCardData).gmtModified
            )
        }
    }
}
