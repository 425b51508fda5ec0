/*
 * Reports a multi-grid click through the camera event report service, if one is registered. The
 * service is looked up once, when the object first loads, and kept for the rest of the process.
 */
package unnamed

import android.annotation.SuppressLint
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService

/**
 * 相机事件跟踪器
 *
 * 使用 Kotlin object 实现的单例模式，用于处理相机相关的事件跟踪
 */
object CameraEventTracker {

    @SuppressLint("StaticFieldLeak")
    private val eventService : AbsCameraEventReportService? = serviceOf<AbsCameraEventReportService>()

    /**
     * 跟踪多宫格点击事件
     * @param pageType 页面类型
     * @param entry 入口
     */
    @JvmStatic
    fun trackMultiClick(pageType: String, entry: String) {
        // Any exception while building or sending the report is logged and swallowed, so tracking
        // never breaks the caller. A null service turns the call into a no-op.
        try {
            val map = HashMap<String, Any>()
            map["pageType"] = pageType
            map["entry"] = entry
            map["isMultiPrview"] = true
            eventService?.sendEntryReportLog(map)
        } catch (e: Exception) {
            L.e("clickTracker", "clickMulitEventData error")
        }
    }
}
