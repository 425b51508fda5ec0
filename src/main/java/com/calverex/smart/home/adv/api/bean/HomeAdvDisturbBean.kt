/*
 * What the do-not-disturb card (type 13) shows: its name, a line of content (the next enabled
 * period, or that none is on), its icon (bundled or the card's) and the message do-not-disturb
 * periods. Two beans show the same when name, content and periods match; the icon is the card's,
 * not fetched, and doesn't count.
 */
package com.calverex.smart.home.adv.api.bean

import java.io.Serializable

class HomeAdvDisturbBean : HomeCardDataDiff, Serializable {
    var name: String? = null
    var content: String? = null
    var iconRes: Int = 0
    var icon: String? = null
    var noDisturbUIBeans: List<NoDisturbUIBean>? = null

    override fun isSameObject(other: Any?): Boolean = other is HomeAdvDisturbBean

    override fun hasSameContent(other: Any?): Boolean =
        other is HomeAdvDisturbBean && other.name == name && other.content == content &&
            other.noDisturbUIBeans.orEmpty() == noDisturbUIBeans.orEmpty()

    override fun diff(other: Any?): Any? = null

    override fun toString(): String = "HomeAdvDisturbBean(name=$name, content=$content, periods=${noDisturbUIBeans?.size})"
}

/** One message do-not-disturb period: from startTime to endTime ("HH:mm"), on the days of loops ("1" per weekday from Sunday), on or off. */
data class NoDisturbUIBean(
    val id: Long,
    val startTime: String?,
    val endTime: String?,
    val loops: String?,
    val open: Boolean,
) : Serializable {
    val timeText: String
        get() = "$startTime-$endTime"
}

/** A period as the card lists it, with its place (0 to 2). */
data class DisturbCardSubDataBean(val index: Int, val uiBean: NoDisturbUIBean) : Serializable
