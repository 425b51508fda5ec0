/*
 * State of the device management page: every device, the devices left after a bulk removal, the
 * names of those whose removal or unbinding failed, and a flow that asks the page to refresh. Before
 * devices that carry a mall credential of the home are removed, it asks the user in a remove dialog.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.R
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.bean.DeviceRemovedBean
import com.calverex.smart.device.management.bean.MallCredentialResult
import com.calverex.smart.device.management.utils.RemoveTipDialogUtil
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

    /** The home whose devices the page manages: the current home. */
    val homeId: Long
        get() = serviceOf(AbsFamilyService::class)?.getCurrentHomeId() ?: 0L

    /** Whether a credential that the home holds was issued for one of the devices to be removed. */
    fun hasMallCredential(results: List<MallCredentialResult>?, targetIds: List<String>, homeId: String): Boolean =
        results.orEmpty().any { it.objectId in targetIds && it.objectOwner == homeId }

    /**
     * Asks before the removal: in simple mode the options are cancel and remove; otherwise the
     * first option opens the credential's mini app, followed by remove (when canRemove) and
     * cancel. Remove runs onConfirm.
     */
    fun showRemoveDialog(context: Context, fromBatch: Boolean, canRemove: Boolean, miniAppUrl: String?,
                         simple: Boolean, onConfirm: () -> Unit) {
        val cancel = context.getString(R.string.cancel)
        val remove = context.getString(R.string.device_remove_confirm)
        val options = when {
            simple -> arrayOf(cancel, remove)
            canRemove -> arrayOf(context.getString(R.string.device_remove_view_service), remove, cancel)
            else -> arrayOf(context.getString(R.string.device_remove_view_service), cancel)
        }
        val tip = context.getString(if (fromBatch) R.string.device_remove_mall_tip_batch else R.string.device_remove_mall_tip)
        RemoveTipDialogUtil.show(context, tip, options,
            RemoveTipChooseListener(simple, onConfirm, miniAppUrl, options, context))
    }

    companion object {
        val refreshCounter = AtomicInteger()
    }
}
