/*
 * The UI settings of a home device card, applied straight to the card's views through its
 * describer. initial sets the grid features a card starts with (two name lines on a pad).
 */
package com.calverex.smart.uibizcomponents.home.devicecard.bean

import android.content.Context
import android.view.View
import com.calverex.smart.uibizcomponents.home.devicecard.api.IHomeDeviceCardUIBean
import com.calverex.smart.uibizcomponents.home.devicecard.feature.HomeDeviceGridCardFeatureBean
import unnamed.CardViewDescriberImp
import unnamed.DeviceInfo4

class ThingHomeDeviceCardUIBean(private val describer: CardViewDescriberImp) : IHomeDeviceCardUIBean {
    var featureBean: Any? = null
        private set

    fun initial(context: Context) {
        featureBean = HomeDeviceGridCardFeatureBean().apply {
            nameMaxLines = if (DeviceInfo4.isPad()) 2 else 1
        }
    }

    override fun setStatusViewText(text: CharSequence?) {
        describer.statusView()?.text = text
    }

    override fun setStatusViewTextColor(color: Int) {
        describer.statusView()?.setTextColor(color)
    }

    override fun setStatusViewVisible(visibility: Int) {
        describer.statusView()?.visibility = visibility
    }

    override fun setDivideViewVisible(visibility: Int) {
        describer.divideView()?.visibility = visibility
    }

    override fun getSwitchViewVisible(): Int = describer.switchView()?.visibility ?: View.GONE
}
