/*
 * What a medium mini program card shows: its code, a title, an icon, a description and a detail.
 */
package com.calverex.smart.home.adv.api.bean

data class MiniProgramMediumDataBean(
    val code: String?,
    val title: String?,
    val icon: String?,
    val desc: String? = null
) : HomeCardDataDiff {
    var detail: String = ""

    /** The names of the fields that differ from the other card's. */
    fun diffList(other: MiniProgramMediumDataBean?): List<String> {
        other ?: return emptyList()
        val diff = ArrayList<String>()
        if (title != other.title) diff.add("title")
        if (icon != other.icon) diff.add("icon")
        if (desc != other.desc) diff.add("desc")
        if (detail != other.detail) diff.add("detail")
        return diff
    }

    override fun isSameObject(other: Any?): Boolean = other is MiniProgramMediumDataBean && other.code == code

    override fun hasSameContent(other: Any?): Boolean = other is MiniProgramMediumDataBean && diffList(other).isEmpty()

    override fun diff(other: Any?): Any? = diffList(other as? MiniProgramMediumDataBean)
}
