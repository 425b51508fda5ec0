/*
 * What the activation tip card shows: the ids of the devices of the home still waiting to be
 * activated. One tip card stands for one thing; two show the same when their devices match.
 */
package com.calverex.smart.home.adv.data

import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import java.io.Serializable

data class HomeActivationTipBean(val devIds: List<String>?) : HomeCardDataDiff, Serializable {
    override fun isSameObject(other: Any?): Boolean = other is HomeActivationTipBean

    override fun hasSameContent(other: Any?): Boolean = this == other

    override fun diff(other: Any?): Any? = null
}
