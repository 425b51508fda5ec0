/*
 * The page of one device reset step; the step's index, pairing mode and guide come in the
 * arguments.
 */
package com.calverex.smart.activator.device.guide.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

class DeviceResetStepFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance(args: Bundle): DeviceResetStepFragment = DeviceResetStepFragment().apply { arguments = args }
    }
}
