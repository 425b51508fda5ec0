/*
 * A camera setting held in one true/false data point, shown as one row when the camera has the
 * data point: a switch, or a checkable row. Turning the row over sends the new value to the
 * camera; sentMsg then tells the list's handler to draw it again, whether the camera took it or not.
 */
package unnamed

import android.content.Context
import android.os.Handler
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.utils.DelegateUtil
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem
import com.calverex.smart.camera.uiview.adapter.item.NormaItem
import com.calverex.smart.ipc.old.panelmore.adapter.item.IDisplayableItem

class BoolDpFunc(
    camera: IThingMqttCameraDeviceManager,
    private val dpCode: String,
    private val nameResId: Int,
    private val asSwitch: Boolean,
    private val sentMsg: Int,
) : CameraFunc(camera) {
    override fun getId(): String = dpCode

    override fun getNameResId(): Int = nameResId

    override fun isSupport(): Boolean = mqttDeviceManager.querySupportByDPCode(dpCode)

    override fun getDisplayableItemClassType(context: Context): List<IDisplayableItem<*>> {
        val on = true == mqttDeviceManager.w3(dpCode, Boolean::class.javaObjectType)
        val title = context.getString(nameResId)
        return listOf(
            if (asSwitch) {
                DelegateUtil.generateSwitchItem(dpCode, title, NormaItem.LOCATE.MIDDLE, on)
            } else {
                DelegateUtil.generateCheckClickItem(dpCode, title, "", NormaItem.LOCATE.MIDDLE,
                    if (on) CheckClickItem.CHECK_STATUS.CHECK else CheckClickItem.CHECK_STATUS.UNCHECK, false)
            }
        )
    }

    override fun onOperate(id: String?, type: ICameraFunc.OPERATE_TYPE?, value: Boolean, handler: Handler?) {
        if (type != (if (asSwitch) ICameraFunc.OPERATE_TYPE.SWITCH else ICameraFunc.OPERATE_TYPE.CHECK)) {
            return
        }
        mqttDeviceManager.K3(dpCode, value, object : IPublishDpsCallback {
            override fun a() {
                handler?.sendEmptyMessage(sentMsg)
            }

            override fun b(code: String?, message: String?) {
                handler?.sendEmptyMessage(sentMsg)
            }
        })
    }
}
