/*
 * Decides whether a device id counts as an eligible camera: the id must be non-empty, recognised
 * as an IPC device by the camera SDK, and not blacklisted.
 */
package unnamed

import android.text.TextUtils

import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.ipc.panel.api.AbsCameraBizService

object IpcBlacklistChecker {

    @JvmStatic
    fun isEligibleIpcDevice(deviceId: String?, service: AbsCameraBizService?): Boolean {
        return checkEligibleIpcDevice(deviceId, service)
    }

    private fun checkEligibleIpcDevice(deviceId: String?, absCameraBizService: AbsCameraBizService?): Boolean {
        if(TextUtils.isEmpty(deviceId)){
            return false
        }
        if(!ThingIPCSdk.getCameraInstance().isIPCDevice(deviceId)){
            return false
        }
        // When the service is null, the blacklist check is skipped and the device stays eligible.
        if(absCameraBizService!=null && absCameraBizService.isIpcCameraBlacklisted(deviceId)){
            return false
        }
        return true
    }
}
