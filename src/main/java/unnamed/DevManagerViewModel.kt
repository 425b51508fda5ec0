/*
 * State of the device management page: every device, the devices left after a bulk removal, the
 * names of those whose removal or unbinding failed, and a flow that asks the page to refresh.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.commonbiz.bean.DeviceRemovedBean
import com.calverex.smart.home.adv.api.bean.DeviceItemUIBean
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.atomic.AtomicInteger

class DevManagerViewModel : ViewModel() {
    val allDeviceList = MutableLiveData<List<DeviceItemUIBean>>()
    val remainingDevices = MutableLiveData<List<DeviceItemUIBean>>()
    val removeFailNames = MutableLiveData<String>()
    val unboundFailNames = MutableLiveData<String>()
    val refreshFlow = MutableSharedFlow<Int>(extraBufferCapacity = 1)

    /** Whether the device is one of those reported back, matched by id. */
    fun isInRemovedList(bean: DeviceItemUIBean, removed: List<DeviceRemovedBean>): Boolean =
        removed.any { it.devId == bean.id }

    companion object {
        val refreshCounter = AtomicInteger()
    }
}
