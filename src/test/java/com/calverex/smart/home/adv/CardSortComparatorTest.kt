/*
 * Checks that HomeCardComparator wrapping CardSortComparator puts higher sortNum first and, on
 * equal sortNum, the smaller gmtModified first.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.home.adv.api.ui.HomeCardData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CardSortComparatorTest {

    private fun card(id: Long, sort: Int, modified: Long) = HomeCardData(7, 1, id, "d$id").apply {
        sortNum = sort
        gmtModified = modified
    }

    @Test
    fun higherSortNumFirstAndOlderFirstOnTies() {
        // Cards 3 and 4 share sortNum 2, so card 4 (gmtModified 10) goes before card 3 (20); card
        // 2 with sortNum 3 leads and card 1 with 1 trails.
        val cards = listOf(card(1, 1, 0), card(2, 3, 0), card(3, 2, 20), card(4, 2, 10))
        val sorted = cards.sortedWith(HomeCardComparator(CardSortComparator()))
        assertEquals(listOf(2L, 4L, 3L, 1L), sorted.map { it.cardId })
    }
}
