/*
 * Exposes vehicle alarm detection as a single camera settings switch. getDisplayableItemClassType
 * builds one middle-position SwitchItem whose checked state comes from the "ipc_alarm_vehicle" DP
 * code. isSupport requires that code to be supported and "motion_switch" to read true. onOperate
 * sends the switch's new state back under the same code.
 */
package unnamed

import android.content.Context
import android.os.Handler

import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.utils.DelegateUtil
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.calverex.smart.ipc.old.panelmore.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.NormaItem
import com.calverex.smart.camera.uiview.adapter.item.SwitchItem

class VehicleDetectionFunc(
    private val pushSuccessAction: Int, private val pushFailAction: Int,
    iThingSmartCamera: IThingMqttCameraDeviceManager,
) : CameraFunc(iThingSmartCamera) {
    override fun getDisplayableItemClassType(context: Context?): MutableList<IDisplayableItem<*>> {
        // Comparing with true == treats any result other than true, null included, as unchecked.
        var checkEnable = (true == mqttDeviceManager.w3("ipc_alarm_vehicle", Boolean::class.javaPrimitiveType))
        var functionList: MutableList<IDisplayableItem<*>> = mutableListOf()
        // context!! throws on a null context; id and nameResId resolve through the getId and
        // getNameResId overrides below.
        var vehicleDetectionItem: SwitchItem = DelegateUtil.generateSwitchItem(
            id,
            context!!.getString(nameResId),
            NormaItem.LOCATE.MIDDLE,
            checkEnable)
        functionList.add(vehicleDetectionItem)

        return functionList


    }

    override fun getId(): String {
        return FUNC_ID
    }

    override fun getNameResId(): Int {
        return ResourceIds20.X9
    }

    override fun isSupport(): Boolean {
        // Both conditions must hold, so a camera with motion_switch off hides the item even if the
        // vehicle code is supported.
        return mqttDeviceManager?.querySupportByDPCode("ipc_alarm_vehicle") == true &&
                (true == mqttDeviceManager?.w3("motion_switch", Boolean::class.javaPrimitiveType))
    }

    override fun onOperate(
        id: String?,
        type: ICameraFunc.OPERATE_TYPE?,
        status: Boolean,
        handler: Handler?,
    ) {
        // Only status is used, so every operate request sends the switch state whatever id or type
        // is passed.
        mqttDeviceManager?.K3("ipc_alarm_vehicle", status, createCallback(handler)) // 下发协议状态
    }

    /** Reports the command's outcome to the handler: pushSuccessAction, or pushFailAction. */
    private fun createCallback(handler: Handler?) = object : IPublishDpsCallback {
        override fun a() {
            handler?.sendEmptyMessage(pushSuccessAction)
        }

        override fun b(code: String?, message: String?) {
            handler?.sendEmptyMessage(pushFailAction)
        }
    }

    companion object {
        /**
         * The generated SwitchItem carries this value as its id, through getId.
         */
        const val FUNC_ID = "FuncVehicleDetection"
    }

}
