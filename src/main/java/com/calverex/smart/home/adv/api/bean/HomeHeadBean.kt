/*
 * What the home page's head card shows: the home's name and whether the network is available.
 */
package com.calverex.smart.home.adv.api.bean

data class HomeHeadBean(val name: String?, val networkAvailable: Boolean) : HomeCardDataDiff {

    override fun isSameObject(other: Any?): Boolean = other is HomeHeadBean

    override fun hasSameContent(other: Any?): Boolean = this == other

    override fun diff(other: Any?): Any? = null
}
