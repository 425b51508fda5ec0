/*
 * The device list's search presenter on the home page; when its owner is created it also has the
 * device list loaded from the cloud. It keeps the search conditions that the
 * current home offers (loaded from the cloud when its owner is created, and again when a device is
 * renamed) and the conditions the user has chosen in the search-condition dialog (the dialog
 * calls it back as its SearchConditionCallback). While conditions are chosen, each change of the
 * list's data ("device_list_refresh") is one emission of listChanges; a ThrottledToastCollector
 * takes them and, at most every two seconds, tells the user that the list changed and clears the
 * choice. For as long as its owner lives, it also hears the device service (DeviceServiceListener)
 * and passes network restores to the list's minor data event handler (NetworkObserver).
 */
package unnamed

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.data.NetworkObserver
import com.calverex.smart.home.adv.SearchConditionBusiness
import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean
import com.calverex.smart.home.adv.api.bean.SearchConditionBean
import com.calverex.smart.home.adv.api.interf.SearchConditionCallback
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class DeviceListPresenter : SimpleLifecycleWrapper(), SearchConditionCallback {
    val appContext: Context = ServiceLocator.getApplicationContext()

    /** Whether the next load of the conditions asks the list to show its data again. */
    var notifyEnabled = true

    /** The search conditions the current home offers, once loaded. */
    var conditions: SearchConditionBean? = null
        private set

    /** The conditions the user has chosen, or null when the list is not filtered. */
    var selection: DeviceSearchConditionsBean? = null

    override fun onConditionsSelected(conditions: DeviceSearchConditionsBean?) {
        selection = conditions
    }

    private val listChanges = MutableSharedFlow<Int>(extraBufferCapacity = 16)

    private val serviceListener = DeviceServiceListener(this)

    private val dataChangeObserver = Observer<Any?> {
        if (selection != null) {
            listChanges.tryEmit(1)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        serviceOf<AbsDeviceService>()?.addDeviceListener(serviceListener)
        serviceOf<AbsDeviceListService>()?.getDeviceListConfig()?.minorDataRepositoryProvider?.getEventHandler()?.let {
            owner.lifecycle.addObserver(NetworkObserver(it))
        }
        serviceOf<AbsHomeCommonLogicService>()?.observeEvent("device_list_refresh", owner, dataChangeObserver)
        owner.lifecycleScope.launch {
            listChanges.collect(ThrottledToastCollector(Ref.LongRef(), this@DeviceListPresenter))
        }
        refreshConditions()
        serviceOf<AbsDeviceListService>()?.refreshDeviceList()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        serviceOf<AbsDeviceService>()?.removeDeviceListener(serviceListener)
    }

    /** Loads the current home's search conditions again. */
    fun refreshConditions() {
        val homeId = serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: return
        val notify = notifyEnabled
        SearchConditionBusiness().getAllSearchConditions(homeId, object : Business.ResultListener<SearchConditionBean> {
            override fun onSuccess(bizResponse: BusinessResponse, bizResult: SearchConditionBean?, apiName: String) {
                conditions = bizResult
                notifyEnabled = true
                if (notify) {
                    serviceOf<AbsDeviceListService>()?.notifyDataChanged()
                }
            }

            override fun onFailure(bizResponse: BusinessResponse, bizResult: SearchConditionBean?, apiName: String) {
                notifyEnabled = true
            }
        })
    }

    fun showToast(context: Context, message: String) {
        ToastUtils2.showMessage(context, message)
    }

    /** Drops the chosen conditions and shows the whole list again. */
    fun clearSelection() {
        selection = null
        serviceOf<AbsDeviceListService>()?.notifyDataChanged()
    }
}
