/*
 * The camera business service, looked up by this class name: whether a camera is on the blacklist,
 * whether a device is a camera (as the camera SDK knows it) or has camera abilities (none unless an
 * implementation says so),
 * and a device's P2P camera made with the given SDK provider (none unless an implementation makes it).
 */
package com.calverex.smart.ipc.panel.api

import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P
import unnamed.ServiceHandle

abstract class AbsCameraBizService : ServiceHandle() {
    abstract fun isIpcCameraBlacklisted(deviceId: String?): Boolean

    open fun isIpcDevice(deviceId: String?): Boolean = ThingIPCSdk.getCameraInstance().isIPCDevice(deviceId)

    /** Whether the device has camera abilities though it is no camera. */
    open fun hasIpcCapacity(deviceId: String?): Boolean = false

    open fun createCloudCameraInside(devId: String?): IThingCloudCamera? = ThingIPCSdk.createCloudCamera()

    open fun createCameraP2PInside(sdkProvider: Int, devId: String?, tag: Any?): IThingSmartCameraP2P<*>? = null
}
