/*
 * Asks how the device action of a scene under construction controls devices: one device, or
 * several at once. The choice goes back to the construct tab as the fragment result
 * "new_construct_device_action_result" with "result_is_multi".
 */
package com.calverex.smart.scene.construct.guide

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import unnamed.TextRes

class NewConstructActionDeviceDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setItems(arrayOf(getString(TextRes.deviceControl), getString(TextRes.batchControl))) { _, which ->
                parentFragmentManager.setFragmentResult("new_construct_device_action_result", bundleOf("result_is_multi" to (which == 1)))
            }
            .create()

    companion object {
        fun newInstance(): NewConstructActionDeviceDialogFragment = NewConstructActionDeviceDialogFragment()
    }
}
