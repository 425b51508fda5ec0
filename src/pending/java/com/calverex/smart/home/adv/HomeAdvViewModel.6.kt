/*
 * Backs the home page with card state, navigation and loading progress. Device and group
 * add/remove callbacks from the home status listener are pushed into an observable that the page
 * can watch, and card clicks are sent to a route, dialog or data source according to the card's
 * type. Between onCreate and onDestroy the object is registered on the SDK event bus, so a
 * HomeRefreshEvent either triggers a full refresh or replaces the card list directly. Load stages
 * pass through authResultTemp, and stage 2 is the one that announces HomeLoadedEvent. singleFetch
 * feeds the single or multiple record list into shared loading slots and can start the IPC
 * auto-hide timer.
 */
package com.calverex.smart.home.adv

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.android.sec.storage.ThingSecurityUserSharePreferenceUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.adv.api.bean.CardInfoBean
import com.calverex.smart.home.adv.api.datasource.IMINIProgramDataSource
import com.calverex.smart.home.adv.api.datasource.IWeatherDataSource
import com.calverex.smart.home.adv.api.event.HomeRefreshEvent
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.card.PanelDeviceSwitchBinder
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener
import com.calverex.smart.homepage.getResString
import com.calverex.smart.scene.business.service.SceneHomeService
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import unnamed.RouteBuilder
import unnamed.Router2
import unnamed.Tracer
import unnamed.findService
import unnamed.HomeLiveData

class HomeAdvViewModel : BaseHomeViewModel(), IThingHomeStatusListener {

    // 底层设备/分组变化回传
    val deviceListViewModel = _deviceListViewModel.toObs()

    /**
     * These expose base-class layout holders through toObs, the same way deviceListViewModel wraps
     * its private holder.
     */
    val weather = layoutWeatherButton.toObs()

    val editText = layoutEditText.toObs()

    val bottomShadow = layoutBottomShadow.toObs()

    val ipcVisibility = layoutIPCVisibility.toObs()

    /**
     * The body runs only while _ipcVisibility.value is true, and it is reached from singleFetch
     * when the record list is empty. It arms a single delayed hide, so repeated calls restart the
     * wait instead of stacking timers.
     */
    private fun checkAutoHideIpc() {
        if (_ipcVisibility.value) {
            // 进入自动隐藏逻辑
            rxjava3.disposables.Disposables.auto(_ipcDisposable)

            // Waits PersistConstant.WAITING_IPC_TIMEOUT_MILLIS before firing; the timer callback
            // hops to the main thread before writing the visibility value.
            calveRexTimer(PersistConstant.WAITING_IPC_TIMEOUT_MILLIS, 0) {
                onDefaultMainThread {
                    _ipcVisibility.value = false
                }
            }.wrapper().toFlowable().subscribeAutoDispose(fragment!!) {
                // The same write happens on each emitted item, so the value ends up false
                // whichever of the two callbacks runs.
                onNext {
                    _ipcVisibility.value = false
                }
            }.bind(_ipcDisposable)
        }
    }

    /**
     * A null list means the data must be rebuilt, so refresh() runs, which also resets the loading
     * text. A non-null list is pushed straight into homeList with no reload.
     */
    fun onEventMainThread(event: HomeRefreshEvent) {
        if (event.list == null) {
            refresh()
        } else {
            // The !! is needed because event.list is another class's property and Kotlin cannot
            // smart-cast it after the null check.
            homeList.submitList(event.list!!)
        }
    }

    /**
     * Without an attached fragment there is nothing to navigate from, so the call returns
     * silently.
     */
    override fun entryAllDevicePage() {
        ThingDevicePanelRouter.toAllDevice(fragment ?: return, null, null)
    }

    override fun entryAllRoomPage() {
        ThingDevicePanelRouter.toAllRoom(fragment ?: return)
    }

    /**
     * Card handling is delegated entirely to cardServiceContainer; nothing here looks at the bean.
     */
    override fun onCard(data: CardInfoBean) {
        cardServiceContainer.handleCard(data)
    }

    /**
     * Stage codes for authResultTemp: 0 for load start, 1 for card auth done, 2 for load end. Only
     * 2 has extra behaviour in the override below.
     */
    override fun onCardAuthDone()
        = authResultTemp(1)

    override fun onLoadEnd() = authResultTemp(2)

    override fun onLoadStart() = authResultTemp(0)

    /**
     * The base resume runs before card services are told about it, so they see the view model
     * already resumed.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        cardServiceContainer.triggerOnResume()
    }

    /**
     * Every refresh path, including HomeRefreshEvent with a null list and the confirm button of
     * the incomplete-data dialog, resets the loading text to NORMAL_PAGE before the base refresh
     * starts.
     */
    override fun refresh() {
        layoutLoadingText.value = LoadingText.NORMAL_PAGE
        super.refresh()
    }

    /**
     * The base class handles the stage first. HomeLoadedEvent goes out only for stage 2, after
     * that handling, so listeners react once loading has ended.
     */
    override fun authResultTemp(id: Int) {
        super.authResultTemp(id)
        if (id == 2) {
            ThingSdk.getEventBus().post(HomeLoadedEvent())
        }
    }

    /**
     * Converts the swipe state to the loading enum for the single-record slot. Loading and
     * Refreshing both become Loading, so slot 0 loses the difference between them. The when has no
     * else, so a new SwipeRefreshState value must be added here.
     */
    private val SwipeRefreshState.loadingStateEnum
        get() = when (this) {
            SwipeRefreshState.Loaded -> LoadingStateEnum.Loaded
            SwipeRefreshState.Loading -> LoadingStateEnum.Loading
            SwipeRefreshState.Refreshing -> LoadingStateEnum.Loading
        }

    /**
     * A new AddCardUseCase is built on every read from the current homeId, so switching homes is
     * picked up without caching.
     */
    override val addCardUseCase: AddCardUseCase
        get() = AddCardUseCase(homeId)

    /**
     * 获取编辑记录，处理编辑清单界面里面的逻辑
     */
    override fun singleFetch() {
        // SINGLE writes loading slot 0 and MULTIPLE writes slot 1. Any other record type marks
        // both slots Loaded at once, so the refresh indicator can finish without a fetch.
        when (layoutRecordType.value) {
            BaseHomeViewModel.SINGLE -> {
                if (layoutRecordIsOpen.value) {
                    // The fetch runs only while the record section is open. Its callback stores
                    // the converted state in slot 0 and then recomputes the combined loading state
                    // on the UI thread.
                    layoutRecordSingle.fetch {
                        loadingGroupStates[0] = it.loadingStateEnum
                        runOnUIThread {
                            updateLoadingState()
                        }
                    }
                }
                // The auto-hide check depends only on the record being empty, not on whether it is
                // open, so it can run even when no fetch was started.
                if (layoutRecordIsNone.value) {
                    checkAutoHideIpc()
                }
            }
            BaseHomeViewModel.MULTIPLE -> {
                if (layoutRecordIsOpen.value) {
                    // Unlike the single branch, slot 1 stores the callback value as it arrives,
                    // without the loadingStateEnum conversion.
                    layoutRecordMultiple.fetch {
                        loadingGroupStates[1] = it
                        // 更新刷新状态
                        runOnUIThread {
                            updateLoadingState()
                        }
                    }
                }
                if (layoutRecordIsNone.value) {
                    checkAutoHideIpc()
                }
            }
            else -> {
                // Here updateLoadingState is called directly rather than through runOnUIThread, so
                // it runs on whatever thread called singleFetch.
                loadingGroupStates[1] = SwipeRefreshState.Loaded
                loadingGroupStates[0] = SwipeRefreshState.Loaded
                updateLoadingState()
            }
        }
    }
}
