/*
 * Told which device row of a device management list was tapped (and from which view, when known).
 */
package com.calverex.smart.device.management.adapter

import android.view.View
import com.calverex.smart.home.adv.api.bean.DeviceItemUIBean

fun interface ItemClickListener {
    fun onItemClick(item: DeviceItemUIBean, view: View?)
}
