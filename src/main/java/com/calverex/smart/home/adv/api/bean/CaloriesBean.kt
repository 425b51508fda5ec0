/*
 * What the calories card shows: its icon. One calories card stands for one thing, so any two are
 * the same object; they show the same when their icons match.
 */
package com.calverex.smart.home.adv.api.bean

import java.io.Serializable

data class CaloriesBean(val icon: String?) : HomeCardDataDiff, Serializable {
    override fun isSameObject(other: Any?): Boolean = other is CaloriesBean

    override fun hasSameContent(other: Any?): Boolean = this == other

    override fun diff(other: Any?): Any? = null
}
