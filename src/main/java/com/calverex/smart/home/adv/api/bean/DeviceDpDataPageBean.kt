/*
 * One page of a data dashboard card: the card it belongs to, its index, and the data points it shows.
 */
package com.calverex.smart.home.adv.api.bean

import com.calverex.smart.home.adv.api.bean.datadashboard.DeviceDpDataCardBean

data class DeviceDpDataPageBean(
    val cardId: Long,
    val index: Int,
    val page: List<DeviceDpDataCardBean>
)
