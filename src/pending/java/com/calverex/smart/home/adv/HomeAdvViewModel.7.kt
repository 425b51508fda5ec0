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
     * Holds the block registered on the previous device-card long press so it can be removed
     * before a new one is added, keeping at most one registered.
     */
    private var lastLongPressBlock: DeviceLongPressBlock? = null
    /**
     * Both onMeshAdded and onResume post to this, and reading a lateinit property before
     * assignment throws.
     */
    private lateinit var _deviceListViewModel: MutableValue<Any>

    override fun onLongPressed(
        view: View,
        viewController: ViewController,
        data: HomeCardData
    ) {
        // With no fragment the press is ignored entirely, including the vibration.
        val fragment = this.getFragment() ?: return

        vibrate(view.context)

        when {
            // Types 7 and 8 inspect the card's data first, while every other type goes straight to
            // home editing.
            data.cardType != 7 && data.cardType != 8 -> {

                val options = viewController.getSupportedOptions(data)

                if (null != options) {
                    // Only the first option is used, and a null Location makes both index and
                    // distance fall back to -1.
                    val option = (options[0] as Option).data as Location?

                    editHome(
                        option?.index ?: -1,
                        option?.distance ?: -1
                    )

                }
            }

            else -> {
                // Null data on a type 7 or 8 card ends handling after the vibration.
                val home = data.data ?: return

                when (home) {
                    is HomeDeviceCardUIBean -> {

                        // GHA devices do not support long press on the device card
                        if (home.homeItemUIBean?.isGHADev == true)
                            return

                        serviceOf(AbsHomeCommonLogicService::class)?.let {
                            // Removing the earlier block first stops repeated long presses from
                            // piling up blocks in the service.
                            lastLongPressBlock?.let { block ->
                                it.removeLogicBlock(block.blockName, block)
                            }
                            DeviceLongPressBlock(fragment, this, viewController, data).also { block ->
                                it.addLogicBlock(block)
                                lastLongPressBlock = block
                            }
                        }
                        // The controller is notified even when the common logic service is absent.
                        home.homeItemUIBean?.let{
                            controller.onItemLongPressed(it)
                        }
                    }

                    else -> {
                        // Non-device data on these card types takes the same home-edit path as the
                        // other card types.
                        val options = viewController.getSupportedOptions(data)

                        if (null != options) {
                            val option = (options[0] as Option).data as Location?

                            editHome(
                                option?.index ?: -1,
                                option?.distance ?: -1
                            )

                        }
                    }

                }
            }
        }
    }


    override fun onMeshAdded(meshId: String?) {
        // The mesh id, possibly null, and the lifecycle owner posted in onResume both go into the
        // same value, so observers receive values of different types.
        _deviceListViewModel.postValue(meshId)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        _deviceListViewModel.postValue(owner)
    }

    fun onShareOrGroupDeviceChanged() {
        refreshHomeCardListDelayTime(
            200,batch = true
        )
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


    override fun refresh() {
        L.i("HomeAdvViewModel", "refresh");
        // Pending messages with what 1 are dropped even when the refresh below is then skipped.
        handler.removeMessages(1)

        // A current home id of 0 skips the refresh, and the !! throws if the family service is
        // unavailable.
        if (serviceOf(AbsFamilyService::class)!!.getCurrentHomeId() != 0L) {
            startRefresh(true)
        }

    }

    override fun refreshCache() {
        serviceOf(AbsDeviceListService::class)?.refreshCache()
    }

}
