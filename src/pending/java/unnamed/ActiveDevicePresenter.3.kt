/*
 * Chooses which found devices to start activating and builds the stop-confirmation dialog text.
 * goNextDeviceActivate starts every activatable non-async device at once, then starts at most one
 * async device, and only when hasLoadingDevice is false. showStopDialog fills string resources
 * with device names and a count, then passes them with an ActivateDialogCallback to
 * FamilyDialogUtils.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

class ActiveDevicePresenter(
    private val context: Context,
    private val listView: ISearchDeviceListView
) {

    private var dialogShown = false

    /**
     * Read only in goNextDeviceActivate, where it must be true before a mesh sub-device can jump
     * ahead of selectNextActiveDevice.
     */
    private var allStarting = false

    /**
     * The default toString looks like "unnamed.ActiveDevicePresenter@1b6d3586", so index 1 keeps
     * the hash part and tells instances apart in logs.
     */
    private val logPrefix = "thing_log-> shark_device_active[${toString().split("@")[1]}] ->"

    @SuppressLint("StringFormatInvalid")
    private fun showStopDialog(
        deviceName: String,
        meshSubList: MutableList<ThingDisplayActiveBean>,
        activeMode: ActiveMode
    ) {
        // Names the other device in the list, which must have one entry, or two when the first
        // entry is deviceName itself.
        val deviceName1 = if (TextUtils.equals(meshSubList[0].deviceName, deviceName)) {
            meshSubList[1].deviceName
        } else {
            meshSubList[0].deviceName
        }
        // With four devices, the text names one other device and gives the count 3.
        val content = if (meshSubList.size > 2) {
            String.format(
                context.getString(R.string.activate_stop_dialog_content_muti_device),
                deviceName1,
                meshSubList.size - 1
            )
        } else {
            String.format(
                context.getString(R.string.activate_stop_dialog_content_one_device),
                deviceName1
            )
        }
        val title = String.format(
            context.getString(R.string.activate_stop_dialog_title), deviceName
        )
        FamilyDialogUtils.m(
            context,
            title,
            content,
            ActivateDialogCallback(meshSubList, activeMode)
        )
    }

    class ActivatorException(msg: String = "") : Exception()

}
