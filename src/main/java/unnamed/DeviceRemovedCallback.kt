/*
 * Sorts the devices of one removal request by whether they appear in the result lists reported
 * back, and publishes the outcome through the view model. onRemoveFailed separates listed devices,
 * whose names go out as one comma-joined string, from the rest, which are posted as the remaining
 * list. onUnbindFailed posts the names of devices missing from its list. Both read only the devices
 * list given at construction.
 */
package unnamed

import com.calverex.smart.commonbiz.api.callback.IDeviceRemovedResultCallback
import com.calverex.smart.commonbiz.bean.DeviceRemovedBean
import com.calverex.smart.home.adv.api.bean.DeviceItemUIBean

class DeviceRemovedCallback internal constructor(
    private val devices: ArrayList<DeviceItemUIBean>,
    private val viewModel: DevManagerViewModel
) : IDeviceRemovedResultCallback {

    override fun onRemoveFailed(devIds: List<DeviceRemovedBean>?) {
        val remaining = ArrayList<DeviceItemUIBean>()
        val matched = ArrayList<DeviceItemUIBean>()
        if (devIds != null && !devIds.isEmpty()) {
            for (bean in devices) {
                if (viewModel.isInRemovedList(bean, devIds)) {
                    matched.add(bean)
                } else {
                    remaining.add(bean)
                }
            }
        } else {
            // With a null or empty result every device counts as remaining, and no failure names
            // are posted.
            remaining.addAll(devices)
        }

        if (!matched.isEmpty()) {
            // A comma follows each name, so matched names A and B build "A,B," and "A,B" is
            // posted.
            val names = StringBuilder()
            val iterator = matched.iterator()

            while (iterator.hasNext()) {
                names.append(iterator.next().name)
                names.append(",")
            }

            // drop the trailing separator
            viewModel.removeFailNames.postValue(names.substring(0, names.length - 1))
        }

        // Guarded so that when every device matched, no new remaining list is posted.
        if (!remaining.isEmpty()) {
            viewModel.remainingDevices.postValue(remaining)
        }

        val size = viewModel.allDeviceList.value?.size
        StringBuilder().append("failResult _allDeviceLsit refresh:").append(size)
    }

    /**
     * Unlike onRemoveFailed, this keeps the devices not found in devIds, and a null or empty list
     * posts nothing at all.
     */
    override fun onUnbindFailed(devIds: List<DeviceRemovedBean>?) {
        val count = devIds?.size
        StringBuilder().append("failUnboundResult  :").append(count)
        if (devIds != null && !devIds.isEmpty()) {
            val unmatched = ArrayList<DeviceItemUIBean>()

            for (bean in devices) {
                if (!viewModel.isInRemovedList(bean, devIds)) {
                    unmatched.add(bean)
                }
            }

            if (!unmatched.isEmpty()) {
                val names = StringBuilder()
                val iterator = unmatched.iterator()

                while (iterator.hasNext()) {
                    names.append(iterator.next().name)
                    names.append(",")
                }

                // drop the trailing separator
                viewModel.unboundFailNames.postValue(names.substring(0, names.length - 1))
            }
        }
    }

    override fun onRemoveCompleted(successCount: Int, failCount: Int) {
        StringBuilder().append("removedCompleted:").append(successCount).append(",").append(failCount)
    }
}
