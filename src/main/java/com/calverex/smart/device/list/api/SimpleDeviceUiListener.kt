/*
 * No-op IDeviceUiListener on top of SimpleLifecycleWrapper, so subclasses override only the view
 * callbacks they need.
 */
package com.calverex.smart.device.list.api

import android.view.View
import com.calverex.smart.device.list.api.ui.IDeviceUiListener
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper

open class SimpleDeviceUiListener : SimpleLifecycleWrapper(), IDeviceUiListener {
    override fun onViewShown(view: View) {}
    override fun onViewHidden(view: View) {}
    override fun onViewClicked(view: View) {}
}
