/*
 * Forwards scan results to the activator core kit as a singleton implementation of
 * IThingActivator. Each scanned bean is first converted through DeviceConverter into search,
 * device or discovery data. It is then used to cancel lightning activation, remove devices or
 * switch Zigbee subdevices. Token purges and successful removals are followed by
 * DeviceConverter.forgetDevice, and one DevicePurgeHelper is shared across calls.
 */
package unnamed

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.inter.IThingActivator
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.MultiModeActivatorBean

object ActivatorFacade : IThingActivator {

    private val tokenHelper = DevicePurgeHelper()


    override fun a(devList: List<ThingActivatorScanDeviceBean>) {
        // An empty list skips the core kit call entirely.
        if (devList.isNotEmpty()) {
            val list =
                devList.map { dev ->
                    val searchInfo = DeviceConverter.toSearchDeviceInfo(dev)
                    searchInfo?.lightningSearchBean
                }.toList()
            ThingActivatorDeviceCoreKit.getActivatorInstance()
                .newLightningActivator().cancel(list)
        }
    }

    override fun b(tokens: MutableList<String>, devIdList: List<String>) {
        val inputTokens = ArrayList<String>()
        try {
            for (token in tokens) {
                // Keeps the eight characters at indices 2 through 9, so a token shorter than ten
                // characters throws and triggers the early return below.
                val substring = token.substring(2, 10)
                if (!TextUtils.isEmpty(substring)) {
                    inputTokens.add(substring)
                }
            }
        } catch (e: Exception) {
            // a malformed token aborts the whole removal
            return
        }
        if (inputTokens.isNotEmpty()) {

            // Devices are forgotten only after purging, and only when at least one token produced
            // a substring.
            tokenHelper.purge(inputTokens, devIdList)

            devIdList.forEach {
                DeviceConverter.forgetDevice(it)
            }
        }

    }

    /**
     * Forgetting is keyed by bean.uniqueId and happens only in onSuccess, so a failed removal
     * leaves the device known to DeviceConverter.
     */
    override fun c(bean: ThingActivatorScanDeviceBean) {
        val detectBean = DeviceConverter.toDeviceBean(bean)
        if (detectBean != null) {
            ThingActivatorDeviceCoreKit.newDeviceInstance(detectBean.devId)
                .removeDevice(object : IResultCallback {

                    override fun onError(code: String, error: String) {
                        // removal failures are ignored
                    }

                    override fun onSuccess() {
                        DeviceConverter.forgetDevice(bean.uniqueId)
                    }
                })

        }
    }

    override fun d(): IThingActiveManager {
        // A new instance is built on every call; nothing is cached.
        return ActiveManagerImpl()
    }


    override fun e(scanDeviceList: MutableList<ThingActivatorScanDeviceBean>, callback: IResultCallback) {

        if (scanDeviceList.isEmpty()) {
            AppLogger.d("scanDeviceList is null")
            return
        }
        for (device in scanDeviceList) {
            // Devices that fail conversion are skipped, and a converted device without
            // scanDeviceBean is skipped as well, so later devices are still processed.
            val discoverData = DeviceConverter.toDiscoverData(device) ?: continue
            val bean = MultiModeActivatorBean()
            if (discoverData.scanDeviceBean == null) {
                AppLogger.d("scanDevicebean is null")
                continue
            }
            bean.uuid = discoverData.scanDeviceBean!!.uuid
            bean.address = discoverData.scanDeviceBean!!.address
            bean.deviceType = discoverData.scanDeviceBean!!.deviceType
            bean.timeout = 10000
            // Every device starts its own request, and the same callback is handed to each one.
            ThingActivatorDeviceCoreKit.getActivator().newMultiModeActivator()
                .changeZigBeeSubToOldModel(bean, callback)
        }

    }
}
