/*
 * What a data dashboard card shows: its pages of data points.
 */
package com.calverex.smart.home.adv.api.bean

data class DpDashBoardCardBean(val cardId: Long, val pages: List<DeviceDpDataPageBean>) : HomeCardDataDiff {

    /** "pages" when the pages differ from the other card's. */
    fun diffList(other: DpDashBoardCardBean?): List<String> =
        if (other == null || other.pages == pages) emptyList() else listOf("pages")

    override fun isSameObject(other: Any?): Boolean = other is DpDashBoardCardBean && other.cardId == cardId

    override fun hasSameContent(other: Any?): Boolean = this == other

    override fun diff(other: Any?): Any? = diffList(other as? DpDashBoardCardBean)
}
