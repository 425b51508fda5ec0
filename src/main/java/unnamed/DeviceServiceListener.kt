/*
 * Receives device and group change callbacks from the device service and reacts only to renames,
 * by clearing the presenter's notify flag and then refreshing its conditions. Every other
 * callback, including removals and additions, does nothing, and the string builders are built and
 * discarded.
 */
package unnamed

import com.calverex.smart.commonbiz.api.OnDeviceServiceListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

class DeviceServiceListener internal constructor(private val presenter: DeviceListPresenter) : OnDeviceServiceListener {
    override fun onDeviceNameChanged(devId: String?, newName: String?) {
        StringBuilder().append("onDeviceNameChanged devId:").append(devId).append(" newName:").append(newName)
        // The flag is cleared before refreshConditions runs, so the refresh always sees it already
        // false.
        presenter.notifyEnabled = false
        presenter.refreshConditions()
    }

    /**
     * Unlike a rename, a removal triggers no condition refresh.
     */
    override fun onDeviceRemoved(devId: String?) {
    }

    override fun onDevicesAdd(devicesIds: List<String>?, roomRelationChanged: Boolean) {
        StringBuilder().append("onDevicesAdd roomRelationChanged:").append(roomRelationChanged)
    }

    override fun onGroupAdd(groupId: Long) {
    }

    override fun onGroupDissolved(groupId: Long) {
    }

    override fun onGroupNameChanged(groupId: Long, newName: String?) {
    }

    override fun onShareDeviceChanged(deviceBeans: List<DeviceBean>?) {
    }

    override fun onShareFamilyRemoved() {
    }

    override fun onShareGroupChanged(groupBeans: List<GroupBean>?) {
    }
}
