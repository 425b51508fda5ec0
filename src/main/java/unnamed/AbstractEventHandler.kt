/*
 * A handler of one kind of device message that the camera sends the app: it does the message's
 * work and answers through the result callback.
 */
package unnamed

import com.calverex.smart.camera.skt.api.msg.HandleEventResultCallback

abstract class AbstractEventHandler {
    abstract fun handle(event: DeviceMessage, resultCallback: HandleEventResultCallback)
}
