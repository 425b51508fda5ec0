/*
 * Adds a camera settings entry that is offered only when the device reports the ipc_parking_select
 * DP code. It builds a single clickable row whose title comes from a string resource. A click
 * forwards an empty message to the caller's handler so the hosting screen can react. No state is
 * kept between calls.
 */
package unnamed

import android.content.Context
import android.os.Handler
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.utils.DelegateUtil
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem
import com.calverex.smart.ipc.old.panelmore.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.NormaItem
import java.util.ArrayList

class ParkingSelectFunc(iThingSmartCamera : IThingMqttCameraDeviceManager) : CameraFunc(iThingSmartCamera) {

    override fun getId(): String = "FuncParkingSelect"

    override fun getNameResId(): Int = 0

    override fun isSupport(): Boolean {
        // A null device manager makes the feature unsupported (false) instead of throwing.
        return this.mqttDeviceManager?.querySupportByDPCode("ipc_parking_select") ?: false
    }

    /**
     * Falls back to an empty title when no context is given.
     */
    protected fun getItemTitle(context: Context?): String = context?.getString(ResourceIds20.parking_select_title) ?: ""

    override fun getDisplayableItemClassType(context: Context?): List<IDisplayableItem<Any>> {
        val checkClickItem = DelegateUtil.generateCheckClickItem(
            id,
            getItemTitle(context),
            "",
            NormaItem.LOCATE.MIDDLE,
            CheckClickItem.CHECK_STATUS.NONE,
            true
        )

        // A fresh list is built on every call, so callers always get a single new item.
        val displayableItems: MutableList<IDisplayableItem<Any>> = ArrayList()
        displayableItems.add(checkClickItem)
        return displayableItems
    }

    override fun onOperate(
        id: String?,
        type: ICameraFunc.OPERATE_TYPE?,
        status: Boolean,
        handler: Handler?
    ) {
        // Every other operation type is ignored, and a null handler drops the click silently.
        if (type == ICameraFunc.OPERATE_TYPE.CLICK && handler != null) {
            // Click message handled by the hosting screen
            handler.sendEmptyMessage(1687)
        }
    }

    companion object
}
