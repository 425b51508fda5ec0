/*
 * Adds a lamp management entry to the home hub; running it opens DeviceAdjustActivity for the room
 * currently selected in the device list service. The name and icon come from light module
 * resources, and the entry is always enabled. The launch is wrapped in runWithContext, using the
 * context held by MoreHubItem.
 */
package com.calverex.smart.homepage.light.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.home.ui.light.R
import com.calverex.smart.homepage.light.manage.DeviceAdjustActivity
import unnamed.ActivityLauncher
import unnamed.HomeRefresher

class MoreLampHubItem(
    context: Context,
    lifecycleOwner: LifecycleOwner,
) : MoreHubItem(
    context = context,
    lifecycleOwner = lifecycleOwner,
    blockName = "home_go_to_lamp_manage",
) {

    override fun getName(): String {
        return getContext().getString(R.string.thing_light_lamp_management)
    }

    override fun getIcon(): Int = R.drawable.light_home_ic_lamp_manage

    override fun isEnabled(): Boolean = true

    override fun run(bundle: Bundle?) {
        val context = getContext()
        HomeRefresher.SceneSessionProvider.runWithContext(context) {
            // This context is later cast to Activity, so the item must be built with an Activity
            // context or the launch throws.
            val activity = context
            val intent = Intent(
                activity,
                DeviceAdjustActivity::class.java,
            )
            val deviceListService = serviceOf(AbsDeviceListService::class) as AbsDeviceListService?

            // Pass the currently selected room, or 0 when none is selected
            if (deviceListService != null) {
                // If no device list service is found, current_room_id is left out of the intent
                // instead of being set to 0.
                intent.putExtra("current_room_id", deviceListService.getCurrentRoom()?.id ?: 0L)
            }

            intent.putExtra("key_mg_type", 0)
            ActivityLauncher.launchActivity(activity as Activity, intent, 3, false)
        }
    }
}
