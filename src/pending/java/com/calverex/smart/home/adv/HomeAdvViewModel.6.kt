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
import unnamed.mvh

class HomeAdvViewModel : BaseHomeViewModel(), IThingHomeStatusListener {
    /**
     * The value type is Any? because device callbacks post String ids and group callbacks post
     * Long ids into the same holder; only the read-only view below is public, so only this class
     * can write it.
     */
    private var _deviceListViewModel: mvh<Any?> = mvh()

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
     * The body runs only while _ipcVisibility.value is false, and it is reached from singleFetch
     * when the record list is empty. It arms a single delayed hide, so repeated calls restart the
     * wait instead of stacking timers.
     */
    private fun checkAutoHideIpc() {
        if (!_ipcVisibility.value) {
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
     * Added and removed devices post the same thing, just the id. An observer cannot tell which
     * event happened from the value and has to re-read the current device list. A null devId is
     * posted unchanged.
     */
    override fun onDeviceAdded(devId: String?) {
        _deviceListViewModel.postValue(devId)
    }

    override fun onDeviceRemoved(devId: String?) {
        _deviceListViewModel.postValue(devId)
    }

    /**
     * The Long group id is posted as a boxed value into the Any? holder, next to String device
     * ids.
     */
    override fun onGroupAdded(groupId: Long) {
        _deviceListViewModel.postValue(groupId)
    }

    /**
     * Posts exactly as onGroupAdded does, so observers see no difference between a group being
     * added and one being removed.
     */
    override fun onGroupRemoved(groupId: Long) {
        _deviceListViewModel.postValue(groupId)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
    }

    /**
     * 检查当前首页卡片是否绑定了被删除的设备/分组：
     * - 比对 cardContentId；
     * - 面板设备卡片（cardType 21）：比对解析出的 realDeviceId。
     * 命中即调用 refreshHomeCardList()。
     */
    fun onDeviceOrGroupRemoved(id: String) {
        // Scans the current card list and stops at the first hit, so refreshHomeCardList runs at
        // most once per call. An empty list or no match does nothing. Example: for id "d1", a card
        // with cardContentId "c9", cardType 21 and a resolved realDeviceId of "d1" matches and
        // triggers the refresh.
        val currentList = homeList.list
        for (data in currentList) {
            // The panel lookup runs only when the direct id check fails and cardType is 21. If
            // resolvePanelDevice returns null, the comparison becomes null == id, which is false
            // because id is a non-null String.
            val matched = data.cardContentId == id ||
                    (data.cardType == 21 && PanelDeviceSwitchBinder.resolvePanelDevice(data)?.realDeviceId == id)
            if (matched) {
                logHome("device or group $id removed, try deactivate card")
                refreshHomeCardList()
                return
            }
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
     * 处理首页卡片点击事件的路由分发逻辑。
     */
    override fun onClicked(data: HomeCardData) {
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        // fragment is read once into a local value, so the checks, the dialog and every route
        // below use the same non-null reference even if the property changes.
        val activity = fragment
        if (activity == null) {
            Tracer.note(0)
            Tracer.mark()
            return
        }

        // 有关联内容但没有卡片数据时，提示用户并尝试刷新
        if (data.cardContentId != null && data.data == null) {
            val tipTextId = R.string.home_adv_card_data_incomplete_tips
            val refreshTextId = R.string.home_adv_card_data_incomplete_refresh
            // The dialog passes empty strings for the second text and the cancel label. It is
            // shown instead of routing: after it appears the method returns, whichever button is
            // pressed later.
            FamilyDialogUtils.showConfirmAndCancelDialog(
                activity.requireContext(),
                getResString(tipTextId), "",
                getResString(refreshTextId), "",
                object : BooleanConfirmAndCancelListener {
                    // Cancel closes the dialog with no further action; returning true is the same
                    // as on confirm.
                    override fun onCancel(p0: Any?): Boolean {
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        return true
                    }

                    // Confirm reloads the home page, which should bring in the missing card data;
                    // the card is not opened afterwards.
                    override fun onConfirm(p0: Any?): Boolean {
                        refresh()
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.mark()
                        Tracer.note(0)
                        Tracer.mark()
                        Tracer.mark()
                        return true
                    }
                }
            )
            Tracer.mark()
            Tracer.note(0)
            Tracer.note(0)
            Tracer.mark()
            Tracer.note(0)
            Tracer.note(0)
            Tracer.note(0)
            Tracer.mark()
            Tracer.note(0)
            Tracer.mark()
            Tracer.note(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.note(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.note(0)
            Tracer.note(0)
            Tracer.mark()
            Tracer.note(0)
            Tracer.note(0)
            Tracer.mark()
            Tracer.note(0)
            Tracer.mark()
            Tracer.note(0)
            Tracer.note(0)
            Tracer.note(0)
            Tracer.note(0)
            Tracer.note(0)
            Tracer.mark()
            // Returning here keeps a card with missing data from reaching the cardType routing
            // below.
            return
        }

        // Routing by card type: 13 opens message settings, 9 the whole-house dashboard, 2 and 3
        // the all-device and all-room pages, 1 the weather source, 4 a scene and 5 a mini program.
        // Any other type does nothing.
        when (data.cardType) {
            // The choice depends on the per-user stored flag "nodisturb_switch_main_alarm": true
            // opens the "message_nodisturb" route and false opens "push_setting".
            13 -> if (ThingSecurityUserSharePreferenceUtil.getBoolean("nodisturb_switch_main_alarm")) {
                Router2.route(Router2.createRoute(activity.context, "message_nodisturb"))
            } else {
                Router2.route(Router2.createRoute(activity.context, "push_setting"))
            }
            9 -> {
                // If the family service or its role manager is missing, the user is treated as
                // lacking manage permission.
                val hasPermission = findService(AbsFamilyService::class)?.getRoleManager()?.hasManagePermission() ?: false
                // Both conditions must hold to block entry: the current home follows the default
                // DIY config and the user cannot manage it. The no-permission tip is given an
                // empty callback, and the method returns without navigating.
                if (DiyHomeConfig.isCurrentHomeFollowDefaultDiyConfig() && !hasPermission) {
                    findService(AbsFamilyService::class)?.getRoleManager()?.showNoPermissionTips(activity.requireContext()) {
                    }
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.note(0)
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.note(0)
                    Tracer.mark()
                    Tracer.mark()
                    return
                }
                // A missing family service yields 0, and only a positive id navigates, so an
                // unknown home makes the click do nothing. Example: home id 1234 and card id 7
                // route to "wholehouse_dp_dashboard" with homeId=1234 and cardId=7 in the bundle.
                val familyId = serviceOf(AbsFamilyService::class)?.getCurrentHomeId() ?: 0L
                if (familyId > 0L) {
                    val bundle = Bundle().apply {
                        putLong("homeId", familyId)
                        putLong("cardId", data.cardId)
                    }
                    Router2.route(Router2.createRouteWithExtras(activity.context, "wholehouse_dp_dashboard", bundle))
                }
            }
            2 -> {
                entryAllDevicePage()
            }
            3 -> {
                entryAllRoomPage()
            }
            1 -> {
                // The data source for type 1 is cast to IWeatherDataSource. If the service or the
                // data source is null the click does nothing; a different type would fail the cast
                // with ClassCastException.
                serviceOf(AbsHomeAdvCardService::class)
                    ?.getDataSource(1, data.viewStyle)
                    ?.let { (it as IWeatherDataSource).route(activity.requireContext()) }
            }
            4 -> {
                // cardContentId is passed as the scene id, along with the fixed source tag "home";
                // a missing service skips the call.
                serviceOf(SceneHomeService::class)?.openScene(activity.requireActivity(), data.cardContentId, "home")
            }
            5 -> {
                // A null cardInfo skips routing. Otherwise the type-5 data source is cast to
                // IMINIProgramDataSource and given the activity and the card info.
                data.cardInfo?.also { cardInfo ->
                    serviceOf(AbsHomeAdvCardService::class)
                        ?.getDataSource(5, data.viewStyle)
                        ?.let { (it as IMINIProgramDataSource).route(activity.requireActivity(), cardInfo) }
                }
            }
        }
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.note(0)
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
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

    override fun onCreate(owner: LifecycleOwner) {
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        // The bus registration comes before super.onCreate, so a HomeRefreshEvent posted while the
        // base class initialises can already reach onEventMainThread.
        ThingSdk.getEventBus().register(this)
        super.onCreate(owner)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Unregistering mirrors onCreate and comes before the base teardown, so no bus event
        // reaches this object while it is being destroyed.
        ThingSdk.getEventBus().unregister(this)
        super.onDestroy(owner)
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

    override fun manageScene(id: String) {
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        // With no fragment there is no context for the route, so the call returns without opening
        // anything.
        val host = fragment
        if (host == null) {
            Tracer.note(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.note(0)
            Tracer.note(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            return
        }
        // Opens the "editSmartScene" route with the given id passed as the "sceneId" string extra.
        val builder = RouteBuilder(host.context, "editSmartScene")
        builder.putString("sceneId", id)
        Router2.route(builder)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.note(0)
        Tracer.note(0)
        Tracer.mark()
        Tracer.note(0)
    }

}
