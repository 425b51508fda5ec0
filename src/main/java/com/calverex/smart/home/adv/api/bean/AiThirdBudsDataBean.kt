/*
 * What the AI earbuds and AI translate cards show: the card's name, description and icon, the
 * page the card opens (homeUrl) and its quick widgets, each opening its own link. One card stands
 * for one content id; two beans show the same when all their fields match.
 */
package com.calverex.smart.home.adv.api.bean

import java.io.Serializable

data class AiThirdBudsDataBean(
    val contentId: String?,
    val cardName: String?,
    val cardDes: String?,
    val cardIcon: String?,
    val homeUrl: String?,
    val quickWidgets: List<QuickWidget> = emptyList(),
) : HomeCardDataDiff, Serializable {

    /** One quick entry of the card: its name, icon and the link it opens. */
    data class QuickWidget(val name: String?, val icon: String?, val linkUrl: String?) : Serializable

    override fun isSameObject(other: Any?): Boolean = other is AiThirdBudsDataBean && other.contentId == contentId

    override fun hasSameContent(other: Any?): Boolean = this == other

    override fun diff(other: Any?): Any? = null
}
