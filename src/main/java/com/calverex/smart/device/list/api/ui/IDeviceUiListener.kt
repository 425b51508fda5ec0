/*
 * Hears what happens to a device list's view: shown, hidden, clicked.
 */
package com.calverex.smart.device.list.api.ui

import android.view.View

interface IDeviceUiListener {
    fun onViewShown(view: View)
    fun onViewHidden(view: View)
    fun onViewClicked(view: View)
}
