/*
 * Presenter of a camera's ONVIF authentication screen (CameraOnvifChangeAuthenticationActivity):
 * one checkable row, whether ONVIF clients (video recorders on the local network) must sign in to
 * the camera, shown when the camera has that data point. Checking or unchecking it sends it to the
 * camera while the screen shows its loading state, and the list is drawn again when the camera has
 * answered. The tree names no data-point code for it: "ipc_onvif_auth" is this build's name.
 */
package unnamed

import android.content.Context
import android.os.Message
import com.calverex.smart.R
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.view.IBaseListView
import com.calverex.smart.camera.devicecontrol.ThingMqttCameraDeviceManager

class CameraOnvifChangeAuthenticationPresenter(context: Context?, view: IBaseListView, devId: String?) :
    CameraFuncListPresenter(context, view) {

    init {
        funcs.add(BoolDpFunc(ThingMqttCameraDeviceManager(devId), DP_ONVIF_AUTH, R.string.ipc_onvif_auth_required, false, MSG_SENT))
        showList()
    }

    fun handleCheck(id: String?, isChecked: Boolean) {
        view.showLoading()
        operate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked)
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
        const val DP_ONVIF_AUTH = "ipc_onvif_auth"
        private const val MSG_SENT = 2201
    }
}
