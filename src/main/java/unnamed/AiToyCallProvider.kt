/*
 * Opens the call screen for a ThingCall, either through a router intent handed to a call service
 * or by routing straight to the page. a(call) wakes the screen, picks the path, and fills a single
 * Bundle with the call, its target id, a display title and content text. The title is the device
 * name, with the target id as the fallback.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils

import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.api.PushCenterService
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.ui.ICallInterfaceProvider

class AiToyCallProvider : ICallInterfaceProvider {

    /**
     * Tag passed to every CallModuleLog entry from this provider.
     */
    private val logTag = "AiToyCall_Provider"

    /**
     * 获取设备名称
     */
    private fun getDeviceName(uuid: String?, defaultName: String?): String? {
        // Returns defaultName when there is no device bean for uuid or its name is empty.
        val mDevBean = ThingOSDevice.getDeviceBean(uuid)
        return if (mDevBean != null && !TextUtils.isEmpty(mDevBean.name)) {
            mDevBean.name
        } else {
            defaultName
        }
    }

    /**
     * 唤醒屏幕
     */
    private fun wakeScreen(context: Context) {
        // Does nothing when the push center service is unavailable.
        val service = ServiceLocator.getService(PushCenterService::class.java.name) as PushCenterService?
        service?.wakeUpScreen(context)
    }

    override fun a(call: ThingCall) {
        val sessionId = call.sessionId
        // The !! throws if the app context is null.
        val context = ServiceLocator.getAppContext()!!

        // 唤醒屏幕
        wakeScreen(context)

        // 判断是否应该显示通知
        val isShowNotify = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                !OverlayPermissionHelper.canShowOverlay() &&
                !call.outgoing

        CallModuleLog.info(logTag, "launchUI isShowNotify=$isShowNotify outgoing=${call.outgoing} sessionId=$sessionId")

        // targetId is passed as both the lookup key and the fallback, so a device with no name
        // shows its id.
        val name = getDeviceName(call.targetId, call.targetId)

        // 准备传递参数
        val bundle = Bundle()
        bundle.putParcelable("thing_call", call)
        bundle.putString("extra_camera_uuid", call.targetId)
        bundle.putString("intent_title", name)
        bundle.putString("intent_content", context.getString(CallStringIds.a))

        if (isShowNotify) {
            // 需要显示通知时，发送路由 Intent
            val url = "${Router2.scheme()}://ai_toy_call?extra_camera_uuid=${call.targetId}"
            val intent = Intent().apply {
                action = "com.calverex.smart.action.router"
                // setPackage limits the intent to this app's own components.
                setPackage(context.packageName)
                putExtra("url", url)
                putExtra("params", bundle)
            }
            AiToyCallHandler.instance.startCallService(context, intent)
        } else {
            // 否则直接通过 Router 打开
            val routeBuilder = RouteBuilder(context, "ai_toy_call").withExtras(bundle)
            Router2.open(routeBuilder)
        }
    }
}
