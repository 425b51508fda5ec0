/*
 * Presenter of a camera's object outline screen (CameraObjectOutlineActivity): a switch that has
 * the camera outline the objects it detects in its picture, shown when the camera has that data
 * point. A switch sends it to the camera while the screen shows its loading state; the list is
 * drawn again when the camera has answered and when the screen comes back. The tree names no
 * data-point code for it: "ipc_smart_frame" is this build's name.
 */
package unnamed

import android.content.Context
import android.os.Message
import com.calverex.smart.R
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.view.IBaseListView
import com.calverex.smart.camera.devicecontrol.ThingMqttCameraDeviceManager

class CameraObjectOutlinePresenter(context: Context?, view: IBaseListView, devId: String?) :
    CameraFuncListPresenter(context, view) {

    init {
        funcs.add(BoolDpFunc(ThingMqttCameraDeviceManager(devId), DP_SMART_FRAME, R.string.ipc_smart_frame_switch, true, MSG_SENT))
        showList()
    }

    fun handleClick(id: String?) {
        operate(id, ICameraFunc.OPERATE_TYPE.CLICK, false)
    }

    fun handleSwitch(id: String?, isOpen: Boolean) {
        view.showLoading()
        operate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen)
    }

    override fun onResume() {
        showList()
    }

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what != MSG_SENT) {
            return super.handleMessage(msg)
        }
        view.hideLoading()
        showList()
        return true
    }

    companion object {
        const val DP_SMART_FRAME = "ipc_smart_frame"
        private const val MSG_SENT = 2101
    }
}
