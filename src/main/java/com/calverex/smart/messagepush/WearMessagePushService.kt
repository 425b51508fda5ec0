/*
 * Implements the wear push service contract by handing every call to static helpers. Notification
 * permission requests, channel lists and enabled checks go to NotificationPermissionUtil.
 * Permission-code and support checks go to PermissionUtil. The call service, push status and
 * settings screen go through the CallPermissionManager singleton. The class keeps no state, so
 * each result is whatever the helper returns.
 */
package com.calverex.smart.messagepush

import android.app.Activity
import android.content.Context
import com.calverex.smart.messagepush.api.AbsWearMessagePushService
import com.calverex.smart.thingmodule_annotation.ThingService
import unnamed.CallPermissionManager
import unnamed.NotificationPermissionUtil
import unnamed.PermissionUtil

@ThingService
class WearMessagePushService : AbsWearMessagePushService() {
    override fun requestPermission(context: Activity, requestCode: Int) =
        NotificationPermissionUtil.requestPermission(context, requestCode)

    /**
     * Registering the push channel starts the call service on the shared manager.
     */
    override fun registerPushChannel(context: Context) {
        CallPermissionManager.getInstance().startCallService(context)
    }

    override fun getPushChannels(context: Context): List<Int> {
        return NotificationPermissionUtil.getPushChannels(context)
    }

    override fun isNotificationEnabled() = NotificationPermissionUtil.isNotificationEnabled()

    override fun hasPermission(permissionCode: String) =
        PermissionUtil.hasPermission(permissionCode)

    override fun isWearDeviceSupported() = PermissionUtil.isWearDeviceSupported()

    override fun isPushSupported(): Boolean {
        return PermissionUtil.isPushSupported()
    }

    override fun checkPushStatus(context: Context) =
        run { CallPermissionManager.getInstance().isPermissionGranted(context) }

    /**
     * This opens the app settings screen through the manager, not a notification-only screen.
     */
    override fun openNotificationSettings(context: Activity) {
        CallPermissionManager.getInstance().openAppSettings(context)
    }

}
