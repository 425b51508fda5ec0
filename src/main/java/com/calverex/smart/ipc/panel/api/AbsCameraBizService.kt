/*
 * The camera business service, looked up by this class name: whether a camera is on the blacklist,
 * and a device's P2P camera made with the given SDK provider (none unless an implementation makes it).
 */
package com.calverex.smart.ipc.panel.api

import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P
import unnamed.ServiceHandle

abstract class AbsCameraBizService : ServiceHandle() {
    abstract fun isIpcCameraBlacklisted(deviceId: String?): Boolean

    open fun createCameraP2PInside(sdkProvider: Int, devId: String?, tag: Any?): IThingSmartCameraP2P<*>? = null
}
