/*
 * The reset page of one pairing mode; names the argument key under which reset pages get their
 * product's guide.
 */
package com.calverex.smart.activator.device.guide.ui.fragment

import androidx.fragment.app.Fragment

class DeviceResetStepModeFragment : Fragment() {
    companion object {
        @JvmStatic
        fun getGuideInfoKey(): String = "guide_info"
    }
}
