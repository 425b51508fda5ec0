/*
 * Fills a device card's view with one device row.
 */
package com.calverex.smart.device.list.management.adapter

import android.view.View
import com.calverex.smart.home.adv.api.bean.DeviceItemUIBean

interface IDeviceCard {
    fun setData(itemView: View, data: DeviceItemUIBean)
}
