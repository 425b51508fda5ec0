/*
 * Receives device and group status callbacks, runs each one inside a block passed to
 * UpdateDispatcher.dispatch, and in that block updates the matching entry through
 * DeviceRepository2.ShortcutStatsReporter before calling refreshUi. Device info and data-point
 * changes both call updateInformation with the device id, and group changes do the same with the
 * group id. Online-state changes first look the device up, and they update it and refresh only
 * when a DeviceBean comes back.
 */
package unnamed

import android.os.Looper
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.commonbiz.api.OnDeviceStatusListener
import com.calverex.smart.commonbiz.api.OnGroupStatusListener
import com.calverex.smart.device.list.api.ui.IUIUpdater
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

class DeviceGroupStatusListener(
    private val looper: Looper, private val uiUpdater: IUIUpdater
) : OnDeviceStatusListener, OnGroupStatusListener {

    companion object {
        private const val TAG = "DeviceGroupStatusListener"
    }

    /**
     * Every handler path that changes an entry ends here, so all UI refreshes go through this one
     * call with false.
     */
    private fun refreshUi() {
        uiUpdater.updateUI(false)
    }

    private fun refreshDevice(devId: String?, listener: DeviceGroupStatusListener) {
        L.i(TAG, "onDevInfoUpdate, devId: $devId")
        DeviceRepository2.ShortcutStatsReporter.ofType(DeviceBean::class.java).updateInformation(devId)
        listener.refreshUi()
    }

    override fun onDevInfoUpdate(devId: String?) {
        UpdateDispatcher.dispatch {
            refreshDevice(devId, this)
        }
    }

    private fun refreshDeviceDps(devId: String?, dps: String?, listener: DeviceGroupStatusListener) {
        L.i(TAG, "onDpUpdate, devId: $devId, dps: $dps")
        // The dps string is only logged; the refresh goes through the same updateInformation call
        // as an info update, keyed by devId alone.
        DeviceRepository2.ShortcutStatsReporter.ofType(DeviceBean::class.java).updateInformation(devId)
        listener.refreshUi()
    }

    override fun onDpUpdate(devId: String?, dps: String?) {
        UpdateDispatcher.dispatch {
            refreshDeviceDps(devId, dps, this)
        }
    }

    private fun refreshGroupInfo(groupId: Long, listener: DeviceGroupStatusListener) {
        L.i(TAG, "onGroupInfoUpdate, groupId: $groupId")
        // The group path picks the GroupBean mapper and keys it by the Long group id instead of a
        // String device id.
        DeviceRepository2.ShortcutStatsReporter.ofType(GroupBean::class.java).updateInformation(groupId)
        listener.refreshUi()
    }

    private fun refreshGroupDps(
        groupId: Long, dps: String?, listener: DeviceGroupStatusListener
    ) {
        L.i(TAG, "onDpUpdate, groupId: $groupId, dps: $dps")
        DeviceRepository2.ShortcutStatsReporter.ofType(GroupBean::class.java).updateInformation(groupId)
        listener.refreshUi()
    }


    private fun updateDeviceOnline(devId: String?, listener: DeviceGroupStatusListener, online: Boolean) {
        val propertyMapper = DeviceRepository2.ShortcutStatsReporter.ofType(DeviceBean::class.java)
        // If the lookup returns anything but a DeviceBean, such as null for an unknown id, only a
        // warning is logged and the UI is not refreshed.
        when (val deviceBean = propertyMapper.find(devId)) {
            is DeviceBean -> {
                propertyMapper.updateOnlineStatus(deviceBean, online)
                listener.refreshUi()
            }
            else -> {
                L.w(TAG, "onStatusChanged, devId: $devId not found in sdk")
            }
        }
    }

    /**
     * This overload is picked by its Long id, so group data-point updates never reach the device
     * path taken by the String overload.
     */
    override fun onDpUpdate(groupId: Long, dps: String?) {
        UpdateDispatcher.dispatch {
            refreshGroupDps(groupId, dps, this)
        }
    }

    override fun onGroupInfoUpdate(groupId: Long) {
        UpdateDispatcher.dispatch {
            refreshGroupInfo(groupId, this)
        }
    }

    /**
     * The online flag is passed through unchanged to updateOnlineStatus once the device is found.
     */
    override fun onStatusChanged(devId: String?, online: Boolean) {
        UpdateDispatcher.dispatch {
            updateDeviceOnline(devId, this, online)
        }
    }
}
