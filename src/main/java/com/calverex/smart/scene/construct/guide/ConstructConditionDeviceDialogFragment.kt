/*
 * The device picker of the device condition: lists the current home's devices, and the one picked
 * becomes the device condition of the scene under construction (the screen's shared view model).
 */
package com.calverex.smart.scene.construct.guide

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.calverex.smart.R
import com.calverex.smart.home.sdk.ThingHomeSdk
import unnamed.ConstructViewModel
import unnamed.SceneSwitches

class ConstructConditionDeviceDialogFragment : DialogFragment() {
    private val viewModel: ConstructViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val devices = ThingHomeSdk.getDataInstance().getHomeDeviceList(SceneSwitches.currentSpaceId()).orEmpty()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.scene_construct_choose_device)
            .setItems(devices.map { it.getName() }.toTypedArray()) { _, which -> viewModel.selectDevice(devices[which].getDevId()) }
            .create()
    }

    companion object {
        fun newInstance(): ConstructConditionDeviceDialogFragment = ConstructConditionDeviceDialogFragment()
    }
}
