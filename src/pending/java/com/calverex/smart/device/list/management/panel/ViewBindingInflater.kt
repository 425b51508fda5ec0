/*
 * Adapts the panel management screen's binding inflate function into a reusable function object.
 */
package com.calverex.smart.device.list.management.panel

import android.view.LayoutInflater
import com.calverex.smart.device.list.management.databinding.ActivityPanelDeviceManagementBinding

/**
 * Delegation forwards every invoke call to inflate.
 */
private object ViewBindingInflater : (LayoutInflater) -> ActivityPanelDeviceManagementBinding by ActivityPanelDeviceManagementBinding::inflate
