/*
 * A message that a camera sends the app: the device, the message's parameters, and the camera
 * context it arrived in (the device's P2P camera).
 */
package unnamed

import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P

class DeviceMessage(val devId: String?, val params: Map<String, Any?>, val cameraContext: CameraContext) {
    class CameraContext(val cameraP2P: ICameraP2P<*>)
}
