/*
 * The card that a device grid shows for each device: its layout, a hook once a card view is
 * inflated, whether cards shake in edit mode, and (as an IDeviceCard) how a card is filled.
 */
package com.calverex.smart.home.adv.api.ui

import android.view.View
import com.calverex.smart.device.list.management.adapter.IDeviceCard

interface IDeviceUIItemView : IDeviceCard {
    val layout: Int

    fun viewInflated(view: View)

    fun supportAnimation(): Boolean
}
