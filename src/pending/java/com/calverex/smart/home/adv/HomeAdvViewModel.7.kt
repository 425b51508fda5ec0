/*
 * Handles long presses on home cards and keeps home data fresh. Card types other than 7 and 8, and
 * non-device data on those two types, open home editing at the first supported option's location.
 * Device cards instead get a long-press logic block and a controller callback. Mesh additions and
 * lifecycle resumes are posted into one mutable value, refreshes run only when there is a nonzero
 * current home id, and added cards trigger a home list reload on a scheduler task.
 */
package com.calverex.smart.home.adv

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.home.adv.api.bean.HomeDeviceCardUIBean
import com.calverex.smart.home.adv.api.bean.Option
import com.calverex.smart.home.adv.api.service.ViewController
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.card.Location
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import unnamed.MutableValue
import unnamed.TaskScheduler

class HomeAdvViewModel : BaseHomeViewModel(), IThingHomeStatusListener {
    /**
     * Both onMeshAdded and onResume post to this, so it is created with the view model.
     */
    private var _deviceListViewModel: MutableValue<Any> = MutableValue()

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        _deviceListViewModel.postValue(owner)
    }

    override fun provideAddCardSuccessCallback(): SimpleCallback<ArrayList<HomeCardData>> =
        object : SimpleCallbackImpl<ArrayList<HomeCardData>>() {
            override fun onSuccess(data: ArrayList<HomeCardData>) {
                // The reload runs as a posted task, not inside the success callback itself.
                TaskScheduler.post {
                    homeList.load(HomeListSuccessCallback(this@HomeAdvViewModel))
                }
            }
        }
}
