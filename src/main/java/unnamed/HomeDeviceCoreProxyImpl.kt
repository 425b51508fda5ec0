/*
 * Reads the devices from the home SDK's data cache.
 */
package unnamed

import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.homepage.repo.api.IHomeDeviceCoreProxy
import com.calverex.smart.sdk.bean.DeviceBean

class HomeDeviceCoreProxyImpl : IHomeDeviceCoreProxy {
    override fun getDeviceBean(devId: String?): DeviceBean? =
        devId?.let { ThingHomeSdk.getDataInstance().getDeviceBean(it) }
}
