/*
 * Turns a disturb bean's UI list into at most three sub-beans, each tagged with its position.
 */
package com.calverex.smart.home.adv.data

import com.calverex.smart.home.adv.api.bean.DisturbCardSubDataBean
import com.calverex.smart.home.adv.api.bean.HomeAdvDisturbBean

fun HomeAdvDisturbBean.getDisturbCardSubDataBean(): List<DisturbCardSubDataBean>? {
    val list = ArrayList<DisturbCardSubDataBean>()
    // When noDisturbUIBeans is null the loop is skipped and an empty list is returned, never null.
    // Indexes run 0 to 2.
    noDisturbUIBeans?.take(3)?.forEachIndexed { index, uiBean ->
        list.add(DisturbCardSubDataBean(index, uiBean))
    }

    return list
}
