/*
 * A device service listener that runs the given action when devices or groups are added to or
 * removed from the home (names changing need no reload).
 */
package unnamed

import com.calverex.smart.commonbiz.api.OnDeviceServiceListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

class RefreshCollector(private val onChanged: () -> Unit) : OnDeviceServiceListener {
    override fun onDeviceNameChanged(devId: String?, newName: String?) {}

    override fun onDeviceRemoved(devId: String?) = onChanged()

    override fun onDevicesAdd(devicesIds: List<String>?, roomRelationChanged: Boolean) = onChanged()

    override fun onGroupAdd(groupId: Long) = onChanged()

    override fun onGroupDissolved(groupId: Long) = onChanged()

    override fun onGroupNameChanged(groupId: Long, newName: String?) {}

    override fun onShareDeviceChanged(deviceBeans: List<DeviceBean>?) = onChanged()

    override fun onShareFamilyRemoved() = onChanged()

    override fun onShareGroupChanged(groupBeans: List<GroupBean>?) = onChanged()
}
