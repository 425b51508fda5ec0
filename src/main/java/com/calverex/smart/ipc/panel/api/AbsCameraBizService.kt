/*
 * The camera business service, looked up by this class name: whether a camera is on the blacklist.
 */
package com.calverex.smart.ipc.panel.api

import unnamed.ServiceHandle

abstract class AbsCameraBizService : ServiceHandle() {
    abstract fun isIpcCameraBlacklisted(deviceId: String?): Boolean
}
