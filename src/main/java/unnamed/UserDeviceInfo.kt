/*
 * Provides static accessors for the current timestamp, the phone's device ID and the signed-in
 * user's partner identity and UID, plus a suspending lookup of a DeviceBean. The lookup gets the
 * device list manager from the plugin service and tries its local cache first. On a miss it starts
 * an asynchronous query, and DeviceQueryCallback resumes the suspended coroutine when that query
 * answers. Every outcome arrives as a Result rather than a thrown exception, so callers check
 * success or failure.
 */
package unnamed

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.PhoneUtil
import com.calverex.smart.android.network.util.TimeStampManager
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingDeviceListManager
import com.calverex.smart.sdk.bean.DeviceBean
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class UserDeviceInfo {
    companion object {
        @JvmStatic
        val timestampSeconds: Long
            // 获取当前时间戳（秒）
            get() = TimeStampManager.instance().currentTimeStamp

        /**
         * Derived by scaling the seconds value, so 5 seconds becomes 5000 milliseconds and
         * sub-second precision is never present.
         */
        @JvmStatic
        val timestampMillis: Long
            // 获取当前时间戳（毫秒）
            get() = TimeStampManager.instance().currentTimeStamp * 1000

        @JvmStatic
        val deviceId: String
            // 获取设备ID
            get() = PhoneUtil.getDeviceID(ServiceLocator.getApplication())

        /**
         * Falls back to an empty string when no user object is available, and uid below does the
         * same.
         */
        @JvmStatic
        val partnerIdentity: String
            // 获取合作方标识
            get() = ThingHomeSdk.getUserInstance().user?.partnerIdentity ?: ""

        @JvmStatic
        val uid: String
            // 获取用户UID
            get() = ThingHomeSdk.getUserInstance().user?.uid ?: ""

        // 根据设备ID获取设备对象，失败时返回包含异常的 Result
        @JvmStatic
        suspend fun getDeviceBean(deviceId: String): Result<DeviceBean> =
            suspendCancellableCoroutine { continuation ->
                // 获取设备实例
                val deviceInstance: IThingDeviceListManager? =
                    PluginManager.service(IThingDevicePlugin::class.java)?.thingSmartDeviceInstance
                // A missing plugin service is reported as a failed Result instead of an exception,
                // so the coroutine still resumes.
                if (deviceInstance == null) {
                    continuation.resume(Result.failure(Exception("deviceInstance is null")))
                } else {
                    // 优先尝试从本地缓存获取设备对象
                    val deviceBean = deviceInstance.getDev(deviceId)
                    // On a cache miss the coroutine stays suspended until the query's callback
                    // resumes it.
                    if (deviceBean == null) {
                        // 缓存未找到时，通过异步调用获取设备对象
                        CallModuleLog.debug("ThingCallModuleUtil", "deviceBean cache is null")
                        deviceInstance.queryDev(
                            deviceId,
                            DeviceQueryCallback(continuation)  // 使用外部类处理回调
                        )
                    } else {
                        // 缓存命中，直接返回设备对象
                        continuation.resume(Result.success(deviceBean))
                    }
                }
            }
    }

    class DeviceQueryCallback(private val continuation: CancellableContinuation<Result<DeviceBean>>) :
        IThingDataCallback<DeviceBean> {
        // 操作成功回调
        override fun onSuccess(deviceBean: DeviceBean?) {
            // A successful callback with a null payload is still turned into a failure.
            continuation.resume(
                if (deviceBean == null) Result.failure(Exception("deviceBean is null"))
                else Result.success(deviceBean)
            )
        }

        // 操作失败回调
        override fun onError(code: String?, error: String?) {
            // Code and message are joined by the string template, so code "1" with error "x" gives
            // "1, x", and nulls appear as "null".
            continuation.resume(Result.failure(Exception("$code, $error")))
        }
    }
}
