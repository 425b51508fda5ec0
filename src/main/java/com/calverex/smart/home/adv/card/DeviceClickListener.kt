/*
 * Turns a click on a device view into a "home_device_click" event sent to the home common-logic
 * service, with the device id under the key "id"; if no such service is found, the click does
 * nothing.
 */
package com.calverex.smart.home.adv.card

import android.os.Bundle
import android.view.View

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService

/**
 *
 * @param id 设备 id
 */
internal class DeviceClickListener(
    private val id: String
) : View.OnClickListener {

    override fun onClick(v: View?) {
        serviceOf<AbsHomeCommonLogicService>()?.run {
            val bundle = Bundle()
            bundle.putString("id", id)
            runLogicBlock("home_device_click", bundle)
        }
    }
}
