/*
 * Wraps a device-list request callback. On success it logs the elapsed time and passes the data
 * source to the data manager, whose completion lambda decides whether to refresh minor data and
 * pop views. It then forwards the result to the wrapped callback. On error it dismisses loading
 * and reports the error first to the wrapped callback, then to the business proxy.
 */
package unnamed

import android.os.SystemClock
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.data.IDeviceListDataSource
import com.calverex.smart.device.list.api.data.IDeviceRequestCallback
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.data.business.IDeviceDataBusiness
import com.calverex.smart.home.AbsPopViewService
import com.calverex.smart.interior.api.IThingDevicePlugin

/**
 * IDeviceRequestCallback 的装饰器，主要用于实现以下功能：
 * 1. 记录设备请求成功后的耗时
 * 2. 请求成功后，根据条件决定是否刷新次要数据与 Pop View
 * 3. 当出错时，向业务代理报告错误
 */
class DeviceRequestCallbackWrapper(
    private val delegate: IDeviceRequestCallback?,
    private val businessProxy: IDeviceDataBusiness,
    private val requestName: String
) : IDeviceRequestCallback {
    /**
     * Timing starts when the wrapper is built, so it must be created as the request is sent.
     * elapsedRealtime is not affected by wall-clock changes.
     */
    private val startTimeMillis = SystemClock.elapsedRealtime()

    override fun onSuccess(dataSource: IDeviceListDataSource, isLoadFromLocalCache: Boolean) {
        val costMillis = SystemClock.elapsedRealtime() - startTimeMillis
        logDeviceList("request success: cache: $isLoadFromLocalCache, cost: $costMillis ms")
        RecorderManager.startRecording(false, requestName, isLoadFromLocalCache)
        get(dataSource, isLoadFromLocalCache)
        delegate?.onSuccess(dataSource, isLoadFromLocalCache)
    }

    override fun onError(errorCode: String?, errorMsg: String?) {
        LoadingHelper.dismiss()
        delegate?.onError(errorCode, errorMsg)
        businessProxy.onError(errorCode, errorMsg)
    }

    private fun get(dataSource: IDeviceListDataSource, isLoadFromLocalCache: Boolean) {
        DeviceRepository2.getDataManager().updateDataSource(dataSource, true) {
            refreshAfterLoad(isLoadFromLocalCache)
        }
    }

    private fun isServerConnected(): Boolean {
        val bizBundleDeviceService =
            PluginManager.service(IThingDevicePlugin::class.java)
        val connected = bizBundleDeviceService.serverInstance.isServerConnect
        return connected
    }

    private fun refreshAfterLoad(isLoadFromLocalCache: Boolean) {
        // 已连接长连接且数据来自缓存时，不刷新次要数据与 Pop View
        if (isServerConnected() && isLoadFromLocalCache) return

        serviceOf(AbsDeviceListService::class)?.getDeviceListConfig()?.minorDataRepositoryProvider?.getEventHandler()
            ?.onEvent(256)
        serviceOf(AbsPopViewService::class)?.start()
    }
}
