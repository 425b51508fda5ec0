/*
 * Where a card's style change stands: state -1 none yet, 0 saving, 1 failed, 2 done; showStyle is
 * the style the user asked for, realStyle the style the card has now.
 */
package com.calverex.smart.home.adv.api.bean

class HomeDiyCardStyleResult(
    val cardDefaultStyle: Int,
    val changeStyle: HomeDiyCardStyle?,
) {
    var state: Int = -1
    var showStyle: Int = -1
    val realStyle: Int
        get() = if (isSucc()) showStyle else cardDefaultStyle

    fun isLoading(): Boolean = state == 0

    fun isSucc(): Boolean = state == 2

    fun hasSameContent(other: HomeDiyCardStyleResult?): Boolean =
        other != null && state == other.state && showStyle == other.showStyle &&
            cardDefaultStyle == other.cardDefaultStyle

    override fun equals(other: Any?): Boolean = other is HomeDiyCardStyleResult && hasSameContent(other)

    override fun hashCode(): Int = 31 * (31 * state + showStyle) + cardDefaultStyle
}
