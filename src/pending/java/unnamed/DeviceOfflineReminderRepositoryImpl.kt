/*
 * Implements the offline-reminder repository by passing each request and its result listener on to
 * a device manager or to the injected DeviceBusiness. The manager is fetched once, at
 * construction, and kept in a nullable field. The warning text request goes through business
 * instead. Nothing is returned directly, and results arrive only through the listeners.
 */
package unnamed

import android.annotation.SuppressLint
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.DeviceBusinessDataManager
import com.calverex.smart.device.offline.IDeviceOfflineReminderManager
import com.calverex.smart.device.offline.bean.IsSupportOffLineBean
import com.calverex.smart.device.offline.bean.OffLineStatusBean
import com.calverex.smart.device.offlinereminder.usecase.api.mode.bean.OffLineWarnText
import com.calverex.smart.device.offlinereminder.usecase.api.repository.IOfflineReminderRepository
import java.util.ArrayList
import javax.inject.Inject

@SuppressLint("ThingCheckDestroy")
class DeviceOfflineReminderRepositoryImpl @Inject constructor(
    private val business: DeviceBusiness
) : IOfflineReminderRepository {

    private var deviceManager: IDeviceOfflineReminderManager? = null;

    init {
        deviceManager = DeviceBusinessDataManager.getInstance().getDeviceOfflineReminderManager()
    }

    override fun a(
        hdId: String?,
        listener: Business.ResultListener<ArrayList<OffLineStatusBean>>
    ) {
        // If no manager was obtained at construction, this call and the other manager calls do
        // nothing, and the listener is never invoked.
        deviceManager?.getOfflineReminderStatus(hdId, listener)
    }

    override fun b(
        hdId: String?,
        resultListener: Business.ResultListener<IsSupportOffLineBean>
    ) {
        deviceManager?.getOfflineReminderSupportStatus(hdId, resultListener)
    }

    override fun c(resultListener: Business.ResultListener<OffLineWarnText>) {
        // This is the only request that does not depend on deviceManager being present.
        business.getOfflineWarnText(resultListener);
    }

    override fun d(
        hdid: String?,
        isWarn: Boolean,
        listener: Business.ResultListener<Boolean>
    ) {
        deviceManager?.updateOfflineReminderStatus(hdid, isWarn, listener)
    }
}
