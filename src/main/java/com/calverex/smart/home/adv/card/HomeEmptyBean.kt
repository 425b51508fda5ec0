/*
 * What the empty-state card shows: the simplified form (when recommendation slots follow it),
 * whether the home has devices, whether the AI assistant guide may show, and whether any card list
 * is known yet (from the cloud or the cache). Until one is, the card stays hidden.
 */
package com.calverex.smart.home.adv.card

import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff

data class HomeEmptyBean(
    val simplify: Boolean,
    val hasDevices: Boolean,
    val isEnableNGAssistant: Boolean,
    val hasCardListData: Boolean
) : HomeCardDataDiff {

    val visible: Boolean
        get() = hasCardListData

    override fun isSameObject(other: Any?): Boolean = other is HomeEmptyBean

    override fun hasSameContent(other: Any?): Boolean = this == other

    override fun diff(other: Any?): Any? = null
}
