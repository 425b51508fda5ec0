/*
 * Follows device groups for the home page. A group that another screen created is first marked
 * pending (addPendingGroup); when the device service reports it added, it is handed on. While the
 * page is hidden (setVisible(false)) the last group waits and is handed on when the page shows
 * again. syncGroupDevices hands on the pending groups that the home data already holds.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.commonbiz.api.OnDeviceServiceListener
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

class HomeDeviceGroupObserver(private val onGroup: (GroupBean?) -> Unit) : OnDeviceServiceListener {
    private val pendingGroups = LinkedHashMap<Long, GroupBean>()
    private var visible = true
    private var waiting: GroupBean? = null

    fun setVisible(visible: Boolean) {
        this.visible = visible
        if (visible) {
            waiting?.let {
                waiting = null
                onGroup(it)
            }
        }
    }

    fun addPendingGroup(group: GroupBean) {
        pendingGroups[group.id] = group
    }

    fun syncGroupDevices() {
        pendingGroups.keys.toList().forEach { id ->
            if (ThingHomeSdk.getDataInstance().getGroupBean(id) != null) {
                onGroupAdd(id)
            }
        }
    }

    private fun handOn(group: GroupBean?) {
        if (visible) onGroup(group) else waiting = group
    }

    override fun onGroupAdd(groupId: Long) {
        handOn(pendingGroups.remove(groupId) ?: ThingHomeSdk.getDataInstance().getGroupBean(groupId))
    }

    override fun onGroupDissolved(groupId: Long) {
        pendingGroups.remove(groupId)
    }

    override fun onDeviceNameChanged(devId: String?, newName: String?) {}

    override fun onDeviceRemoved(devId: String?) {}

    override fun onDevicesAdd(devicesIds: MutableList<String>?, roomRelationChanged: Boolean) {}

    override fun onGroupNameChanged(groupId: Long, newName: String?) {}

    override fun onShareDeviceChanged(deviceBeans: MutableList<DeviceBean>?) {}

    override fun onShareFamilyRemoved() {}

    override fun onShareGroupChanged(groupBeans: MutableList<GroupBean>?) {}
}
