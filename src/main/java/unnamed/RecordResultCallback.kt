/*
 * Hands a P2P recording's outcome to a device message's result callback: 0 and the camera's data
 * when the recording started, the camera's error code otherwise.
 */
package unnamed

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.skt.api.msg.HandleEventResultCallback

class RecordResultCallback(private val callback: HandleEventResultCallback) : OperationDelegateCallBack {
    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
        callback.onResult(0, data)
    }

    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
        callback.onResult(errCode, null)
    }
}
