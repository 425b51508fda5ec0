/*
 * Declares a single-method callback that takes a PanelDeviceItemUIBean and returns a Boolean.
 */
package com.calverex.smart.device.list.management.panel

import com.calverex.smart.home.adv.api.bean.PanelDeviceItemUIBean

interface PanelDeviceItemClickListener {
    fun onItemClick(data: PanelDeviceItemUIBean): Boolean
}
