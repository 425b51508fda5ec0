/*
 * What a vibe-coding card shows: the card's name, its content's name and its icon. Two beans are
 * the same object when their card names match, and show the same when all three match.
 */
package com.calverex.smart.home.adv.api.bean

import java.io.Serializable

data class VibeCodingBean(val cardName: String?, val contentName: String?, val icon: String?) :
    HomeCardDataDiff, Serializable {
    override fun isSameObject(other: Any?): Boolean = other is VibeCodingBean && other.cardName == cardName

    override fun hasSameContent(other: Any?): Boolean = this == other

    override fun diff(other: Any?): Any? = null
}
